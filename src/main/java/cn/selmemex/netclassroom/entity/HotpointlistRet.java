/*
 * Wraps a video's hotpoint list, which stays null until it is filled.
 */
package cn.selmemex.netclassroom.entity;

import java.util.List;

/**
 * Hotpoints of a video.
 */
public class HotpointlistRet extends Result {
    private List<HotpointListBean> hotpointList;

    public List<HotpointListBean> getHotpointList() {
        return hotpointList;
    }
}
