package com.obrevio.entity;

/**
 * A choice in a list menu (the sort options): its title, whether it is the current choice, and
 * a description.
 */
public class SelectableItem {
    private String title;
    private boolean selected;
    private String description;

    public SelectableItem(String title, boolean selected, String description) {
        this.title = title;
        this.selected = selected;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }
}
