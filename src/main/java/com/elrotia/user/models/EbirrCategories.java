package com.elrotia.user.models;

/**
 * One Ebirr service tile: its title and the name of its drawable.
 */
public class EbirrCategories {

    private String title;
    private String image;
    public boolean isSelected;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
