/*
 * Result of posting an answer, adding only the numeric answerid, which stays 0 until set.
 */
package cn.selmemex.netclassroom.entity;

import java.io.Serializable;

/**
 * AskAnswerT
 */
public class AskAnswerTRet extends Result implements Serializable {
    /**
     * answerid : 3
     */
    private static final long serialVersionUID = 1L;
    private int answerid;

    public int getAnswerid() {
        return answerid;
    }

    public void setAnswerid(int answerid) {
        this.answerid = answerid;
    }
}
