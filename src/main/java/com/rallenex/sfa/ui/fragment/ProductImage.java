/*
 * Holds one product image record: a model name, an image URL, a tab flag that ProductFragment
 * matches against tab labels, and a selection flag.
 */
package com.rallenex.sfa.ui.fragment;

public class ProductImage {

    private boolean isSelected;
    private String Model;
    private String Path;
    private String TabFlag;

    /**
     * Returns the Model field, which ProductFragment shows as a spinner label.
     */
    public String getName() {
        return Model;
    }

    public void setName(String name) {
        this.Model = name;
    }

    public String getUrl() {
        return Path;
    }

    public void setUrl(String url) {
        this.Path = url;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getTabFlag() {
        return TabFlag;
    }

    public void setTabFlag(String tabFlag) {
        TabFlag = tabFlag;
    }
}
