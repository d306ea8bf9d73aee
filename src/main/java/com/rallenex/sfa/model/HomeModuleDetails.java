package com.rallenex.sfa.model;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the home menu/grid: the module id (a number as text, also used as the menu item
 * id), its title and its icon drawable.
 */
public class HomeModuleDetails {

    @SerializedName("Id")
    private String id;
    @SerializedName("Name")
    private String name;
    @SerializedName("Image")
    private int image;

    public HomeModuleDetails(String id, String name, int image) {
        this.id = id;
        this.name = name;
        this.image = image;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getImage() {
        return image;
    }
}
