package com.obrevio.entity;

/**
 * A share target in the list of cloud and share apps: its id (also its icon index), whether it is
 * shown, and its name.
 */
public class CloudItem {
    private int id;
    private boolean enabled;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() { return id; }
    public boolean isSelected() { return enabled; }
    public void setSelected(boolean selected) { this.enabled = selected; }
}
