/*
 * Holds one inbox message as a mutable, Serializable bean of plain fields with no logic. A message
 * has schedule and content IDs, a title, a description, an image URL, time text, a numeric id and
 * an int viewed value, each with its own getter and setter.
 */
package com.rallenex.sfa.model.inbox;

import java.io.Serializable;

public class MessageModel implements Serializable {
    private String ScheduleID;
    private int id;
    /**
     * An int rather than a boolean, so it defaults to 0 until set; nothing here limits which
     * values it may hold.
     */
    private int viewed;

    public int getViewed() {
        return viewed;
    }

    public void setViewed(int viewed) {
        this.viewed = viewed;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


    public String getScheduleID() {
        return ScheduleID;
    }

    public void setScheduleID(String scheduleID) {
        ScheduleID = scheduleID;
    }

    public String getContentID() {
        return ContentID;
    }

    public void setContentID(String contentID) {
        ContentID = contentID;
    }

    /**
     * These fields sit below the accessors that use them. Java lets methods refer to fields
     * declared later, so moving them would not change behaviour.
     */
    private String ContentID;
    private String Title;
    private String Description;
    private String ImgUrl;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    /**
     * Kept as raw text; nothing here parses or checks its format.
     */
    private String Time;
}
