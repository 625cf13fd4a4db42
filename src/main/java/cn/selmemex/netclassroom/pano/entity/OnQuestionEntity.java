/*
 * Wraps the user's questions as a list of AskEntity; getDataList returns null, not an empty list,
 * when nothing filled the field.
 */
package cn.selmemex.netclassroom.pano.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The questions of the user.
 */
public class OnQuestionEntity implements Serializable {
    private List<AskEntity> dataList;

    public List<AskEntity> getDataList() {
        return dataList;
    }
}
