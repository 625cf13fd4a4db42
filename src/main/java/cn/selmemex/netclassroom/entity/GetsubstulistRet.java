package cn.selmemex.netclassroom.entity;

import java.util.List;

/**
 * The students who handed in one homework.
 */
public class GetsubstulistRet extends Result {
    private List<SubmitstulistBean> submitstulist;

    public List<SubmitstulistBean> getSubmitstulist() {
        return submitstulist;
    }
}
