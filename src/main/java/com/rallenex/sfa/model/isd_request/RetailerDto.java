/*
 * Request body carrying a channel hierarchy ID and a user ID, both as strings, under Gson key
 * names. With no @Expose, Gson drops these fields if it is built with
 * excludeFieldsWithoutExposeAnnotation.
 */
package com.rallenex.sfa.model.isd_request;

import com.google.gson.annotations.SerializedName;

public class RetailerDto {
    @SerializedName("ChannelHierarchyId")
    String channelHierarchyId;
    @SerializedName("UserId")
    String userId;

    public String getChannelHierarchyId() {
        return channelHierarchyId;
    }

    public void setChannelHierarchyId(String channelHierarchyId) {
        this.channelHierarchyId = channelHierarchyId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
