package cn.selmemex.netclassroom.entity;

/**
 * Number of exam marking batches the teacher has not finished.
 */
public class GetunfinishedmissioncountRet extends Result {
    private int unfinishedmissioncount;

    public int getUnfinishedmissioncount() {
        return unfinishedmissioncount;
    }
}
