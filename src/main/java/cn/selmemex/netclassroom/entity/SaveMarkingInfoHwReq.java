/*
 * Request body holding a token, the submission and homework ids, and three string lists for
 * pictures, student picture ids and mark info. All of it is set once through the constructor, and
 * the lists are stored as passed, not copied.
 */
package cn.selmemex.netclassroom.entity;

import java.util.List;

public class SaveMarkingInfoHwReq {
    private String token;
    private String stusubmitid;
    private List<String> piclist;
    private String homeworkid;
    private List<String> stupicidlist;
    private List<String> markinfolist;

    public SaveMarkingInfoHwReq(String token,String stusubmitid,List<String> piclist,String homeworkid,List<String> stupicidlist,List<String> markinfolist){
        this.token = token;
        this.stusubmitid = stusubmitid;
        this.piclist = piclist;
        this.homeworkid = homeworkid;
        this.stupicidlist = stupicidlist;
        this.markinfolist = markinfolist;
    }
}
