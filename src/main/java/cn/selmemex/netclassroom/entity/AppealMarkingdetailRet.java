/*
 * Response body for a student's marking appeal. It adds to Result the complaint text, its image
 * list, the disputed answer with its marking, and the subject being marked. toMissionInfo
 * repackages that subject into the mission type from ExamSubjectmissioninfoRet.
 */
package cn.selmemex.netclassroom.entity;

import java.io.Serializable;
import java.util.List;

/**
 * AppealMarkingdetailRet
 */
public class AppealMarkingdetailRet extends Result implements Serializable {


    /**
     * stuuserexamcomplaininfo : {"answerandmarkinginfo":{"answerInfo":{"useranswerimgurl":"","useranswerlist":["uploadfile/answer/2019-01-05-13-19-15/f56f0ebddb028ce0fab138dd2635d353.jpg"]},"isanswer":"1","ismarking":"1","markinginfo":{"isright":"0","markingimgurl":"","markinguserid":11150001,"score":"0"},"userexamdetailid":427,"userexamid":89,"userid":94830000},"complaincomm":"可使用test标志位进行登录进行登录","complainimgurllist":["uploadfile/appealbasefile/file-f7cec050-9284-498f-bfca-6e45eaf96fd8.jpg"],"markingsubjectinfo":{"examsubjectid":478,"isallmarkover":"1","markingsubjectid":428,"markstatus":"1","onoff":"0","questiontitle":"无线电信号发送器","questtype":"6","regrantstatus":"1","subjectname":"1","subjectuseranswer":"20190105063445","subquestnum":"1","totalscoresource":"10"}}
     */

    private StuuserexamcomplaininfoBean stuuserexamcomplaininfo;

    public StuuserexamcomplaininfoBean getStuuserexamcomplaininfo() {
        return stuuserexamcomplaininfo;
    }

    public void setStuuserexamcomplaininfo(StuuserexamcomplaininfoBean stuuserexamcomplaininfo) {
        this.stuuserexamcomplaininfo = stuuserexamcomplaininfo;
    }

    /**
     * Returns null when the response or its complaint info is null. Otherwise it builds a fresh
     * MissioninfoBean that carries only markingsubjectinfo, stored by reference, not copied.
     * markingtype and teacherhadmarkingueidlist stay null and totalmissionnum stays 0, so
     * consumers of the result must tolerate those defaults.
     */
    public static ExamSubjectmissioninfoRet.MissioninfoBean toMissionInfo(AppealMarkingdetailRet item){
        if(item==null || item.getStuuserexamcomplaininfo()==null){
            return null;
        }
        ExamSubjectmissioninfoRet.MissioninfoBean missioninfo = new ExamSubjectmissioninfoRet.MissioninfoBean();
        // A null markingsubjectinfo is passed through unchanged, so the returned mission can still
        // lack subject info.
        missioninfo.setMarkingsubjectinfo(item.getStuuserexamcomplaininfo().getMarkingsubjectinfo());
        return missioninfo;
    }


    /**
     * Groups the parts of one appeal: the student's answer and marking as an
     * AnswerandmarkinginfoBean, the complaint text, its supporting image paths, and the subject
     * info that toMissionInfo reuses.
     */
    public static class StuuserexamcomplaininfoBean implements Serializable {
        /**
         * answerandmarkinginfo : {"answerInfo":{"useranswerimgurl":"","useranswerlist":["uploadfile/answer/2019-01-05-13-19-15/f56f0ebddb028ce0fab138dd2635d353.jpg"]},"isanswer":"1","ismarking":"1","markinginfo":{"isright":"0","markingimgurl":"","markinguserid":11150001,"score":"0"},"userexamdetailid":427,"userexamid":89,"userid":94830000}
         * complaincomm : 可使用test标志位进行登录进行登录
         * complainimgurllist : ["uploadfile/appealbasefile/file-f7cec050-9284-498f-bfca-6e45eaf96fd8.jpg"]
         * markingsubjectinfo : {"examsubjectid":478,"isallmarkover":"1","markingsubjectid":428,"markstatus":"1","onoff":"0","questiontitle":"无线电信号发送器","questtype":"6","regrantstatus":"1","subjectname":"1","subjectuseranswer":"20190105063445","subquestnum":"1","totalscoresource":"10"}
         */

        private AnswerandmarkinginfoBean answerandmarkinginfo;
        /**
         * Complaint text; nothing here checks its length or whether it is empty.
         */
        private String complaincomm;
        private MarkingsubjectinfoBean markingsubjectinfo;
        /**
         * Server-relative image paths supporting the complaint, beginning with uploadfile/ in the
         * sample.
         */
        private List<String> complainimgurllist;

        public AnswerandmarkinginfoBean getAnswerandmarkinginfo() {
            return answerandmarkinginfo;
        }

        public void setAnswerandmarkinginfo(AnswerandmarkinginfoBean answerandmarkinginfo) {
            this.answerandmarkinginfo = answerandmarkinginfo;
        }

        public String getComplaincomm() {
            return complaincomm;
        }

        public void setComplaincomm(String complaincomm) {
            this.complaincomm = complaincomm;
        }

        public MarkingsubjectinfoBean getMarkingsubjectinfo() {
            return markingsubjectinfo;
        }

        public void setMarkingsubjectinfo(MarkingsubjectinfoBean markingsubjectinfo) {
            this.markingsubjectinfo = markingsubjectinfo;
        }

        public List<String> getComplainimgurllist() {
            return complainimgurllist;
        }

        public void setComplainimgurllist(List<String> complainimgurllist) {
            this.complainimgurllist = complainimgurllist;
        }

    }
}
