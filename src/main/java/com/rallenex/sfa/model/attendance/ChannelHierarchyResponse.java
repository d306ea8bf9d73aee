package com.rallenex.sfa.model.attendance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A channel hierarchy level from GetChannelHierarchy: {"ChannelHierarchyId":5,"Name":"RT"}.
 * toString gives the name shown in the hierarchy spinner.
 */
public class ChannelHierarchyResponse {

    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("ChannelHierarchyId")
    @Expose
    private int channelHierarchyId;

    public ChannelHierarchyResponse(String name, int channelHierarchyId) {
        this.name = name;
        this.channelHierarchyId = channelHierarchyId;
    }

    public String getName() {
        return name;
    }

    public int getChannelHierarchyId() {
        return channelHierarchyId;
    }

    @Override
    public String toString() {
        return name;
    }
}
