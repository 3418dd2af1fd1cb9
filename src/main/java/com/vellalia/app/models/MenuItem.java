package com.vellalia.app.models;

/**
 * One row of the navigation drawer: its title and its icon, a drawable name or a picture path.
 */
public class MenuItem {

    private String title;
    private String icon;

    public MenuItem(String title, String icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }
}
