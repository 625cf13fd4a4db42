package cn.selmemex.netclassroom.event;

import cn.selmemex.netclassroom.entity.ModulelistBean;

import java.util.List;

/**
 * The module list of the user was loaded.
 */
public class ModuleEvent {
    private List<ModulelistBean> moduleList;

    public ModuleEvent(List<ModulelistBean> moduleList) {
        this.moduleList = moduleList;
    }

    public List<ModulelistBean> getModuleList() {
        return moduleList;
    }
}
