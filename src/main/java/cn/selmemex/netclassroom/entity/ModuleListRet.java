package cn.selmemex.netclassroom.entity;

import java.util.List;

/**
 * The modules (tabs, menus, pages) of the user.
 */
public class ModuleListRet extends Result {
    private List<ModulelistBean> modulelist;

    public List<ModulelistBean> getModulelist() {
        return modulelist;
    }
}
