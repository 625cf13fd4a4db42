/*
 * One module entry. All of its fields are strings that are compared as text, and none of them can
 * change after it is built.
 */
package cn.selmemex.netclassroom.entity;

import java.io.Serializable;

/**
 * One module; isdefalult "YES" marks the tab shown first.
 */
public class ModulelistBean implements Serializable {
    private String modulecode;
    private String modulename;
    private String moduleurl;
    private String moduledescribe;
    /**
     * The spelling must match the incoming key exactly, so renaming this field would leave it
     * unset.
     */
    private String isdefalult;
    private String isneednewflag;
    /**
     * A free-form placement value that this bean does not interpret.
     */
    private String location;

    public String getModulecode() {
        return modulecode;
    }

    public String getModulename() {
        return modulename;
    }

    public String getModuleurl() {
        return moduleurl;
    }

    public String getModuledescribe() {
        return moduledescribe;
    }

    public String getIsdefalult() {
        return isdefalult;
    }

    public String getIsneednewflag() {
        return isneednewflag;
    }

    public String getLocation() {
        return location;
    }
}
