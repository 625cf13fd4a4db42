/*
 * Response carrying a single count, faultsetcount, on top of Result; as an int it reads 0 until
 * set.
 */
package cn.selmemex.netclassroom.entity;

import java.io.Serializable;

/**
 * ExamFaultsetCountRet
 */
public class ExamFaultsetCountRet extends Result implements Serializable{

    private int faultsetcount;

    public int getFaultsetcount() {
        return faultsetcount;
    }

    public void setFaultsetcount(int faultsetcount) {
        this.faultsetcount = faultsetcount;
    }
}
