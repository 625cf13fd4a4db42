/*
 * Response holding the noticelist key as a list of NewestnoticeBean entries on top of Result. It
 * is null until set and never replaced by an empty list.
 */
package cn.selmemex.netclassroom.entity;

import java.io.Serializable;
import java.util.List;

/**
 * GetNoticeListRet
 */
public class GetNoticeListRet extends Result implements Serializable{

    private static final long serialVersionUID = 1L;

    private List<NewestnoticeBean> noticelist;

    public List<NewestnoticeBean> getNoticelist() {
        return noticelist;
    }

    public void setNoticelist(List<NewestnoticeBean> noticelist) {
        this.noticelist = noticelist;
    }

}
