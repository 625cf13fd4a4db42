/*
 * The data a player needs for one live plan: a title, a stream URL, a resume point and the modules
 * to show.
 */
package cn.selmemex.netclassroom.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Play information of one live video plan.
 */
public class LivevideoplaninfoBean implements Serializable {
    private String name;
    private String videourl;
    /**
     * A whole number of seconds.
     */
    private int lasttimepoint_second;
    /**
     * A string flag rather than a boolean, so readers compare its text.
     */
    private String isallowvoiceask;
    private String livepagemoduleurl;
    /**
     * Uses the same module type as the module list, so one renderer can handle both.
     */
    private List<ModulelistBean> modulelist;

    public String getName() {
        return name;
    }

    public String getVideourl() {
        return videourl;
    }

    public int getLasttimepoint_second() {
        return lasttimepoint_second;
    }

    public String getIsallowvoiceask() {
        return isallowvoiceask;
    }

    public String getLivepagemoduleurl() {
        return livepagemoduleurl;
    }

    public List<ModulelistBean> getModulelist() {
        return modulelist;
    }
}
