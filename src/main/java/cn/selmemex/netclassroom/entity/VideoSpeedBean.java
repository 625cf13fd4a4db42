/*
 * One row of the speed picker. Both fields can be changed, so a list can move the selection by
 * toggling the flags.
 */
package cn.selmemex.netclassroom.entity;

import java.io.Serializable;

/**
 * One playing speed to pick.
 */
public class VideoSpeedBean implements Serializable {
    private String speedName;
    /**
     * Starts as false, so no speed is marked until one is set.
     */
    private boolean selected;

    public String getSpeedName() {
        return speedName;
    }

    public void setSpeedName(String speedName) {
        this.speedName = speedName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
