/*
 * Response describing a marking mission: Result plus one MissioninfoBean holding the subject to
 * mark, a marking type code, the total number of mission items and a list of integer ids.
 * AppealMarkingdetailRet.toMissionInfo also builds MissioninfoBean instances but fills only the
 * subject, so code reading this type must allow for the other fields being unset.
 */
package cn.selmemex.netclassroom.entity;

import java.io.Serializable;
import java.util.List;

/**
 * ExamSubjectmissioninfoRet
 */
public class ExamSubjectmissioninfoRet extends Result implements Serializable {
    /**
     * missioninfo : {"markingsubjectinfo":{"examsubjectid":101229,"isallmarkover":"1","markingsubjectid":101231,"markstatus":"3","onoff":"0","questiontitle":"测试科目0731添加科目（客观）_客观题_多选题","questtype":"5","regrantstatus":"1","subjectname":"1","subjectuseranswer":"20190731061751","subquestnum":"1","totalscoresource":"10"},"markingtype":"1","totalmissionnum":41,"teacherhadmarkingueidlist":[11150100,11150022,89110000,11150011,11150010,11150005,11150003,11150004,11150001,11150021,11150023,11150028,11150025,11150027,11150024,11150026,11150002]}
     */
    private static final long serialVersionUID = 1L;
    private MissioninfoBean missioninfo;

    public MissioninfoBean getMissioninfo() {
        return missioninfo;
    }

    public void setMissioninfo(MissioninfoBean missioninfo) {
        this.missioninfo = missioninfo;
    }

    /**
     * Static nested, so it can be created without an outer instance, as toMissionInfo does with
     * new ExamSubjectmissioninfoRet.MissioninfoBean().
     */
    public static class MissioninfoBean implements Serializable{
        /**
         * markingsubjectinfo : {"examsubjectid":101229,"isallmarkover":"1","markingsubjectid":101231,"markstatus":"3","onoff":"0","questiontitle":"测试科目0731添加科目（客观）_客观题_多选题","questtype":"5","regrantstatus":"1","subjectname":"1","subjectuseranswer":"20190731061751","subquestnum":"1","totalscoresource":"10"}
         * markingtype : 1
         * totalmissionnum : 41
         * teacherhadmarkingueidlist : [11150100,11150022,89110000,11150011,11150010,11150005,11150003,11150004,11150001,11150021,11150023,11150028,11150025,11150027,11150024,11150026,11150002]
         */
        private static final long serialVersionUID = 1L;
        private MarkingsubjectinfoBean markingsubjectinfo;
        /**
         * A text code ("1" in the sample) that stays null in missions built by toMissionInfo.
         */
        private String markingtype;
        /**
         * A primitive int, 41 in the sample, that reads 0 when unset, including in missions built
         * by toMissionInfo.
         */
        private int totalmissionnum;
        /**
         * Boxed Integer ids; the list itself is null when never set, as in missions built by
         * toMissionInfo.
         */
        private List<Integer> teacherhadmarkingueidlist;

        public MarkingsubjectinfoBean getMarkingsubjectinfo() {
            return markingsubjectinfo;
        }

        public void setMarkingsubjectinfo(MarkingsubjectinfoBean markingsubjectinfo) {
            this.markingsubjectinfo = markingsubjectinfo;
        }

        public String getMarkingtype() {
            return markingtype;
        }

        public void setMarkingtype(String markingtype) {
            this.markingtype = markingtype;
        }

        public int getTotalmissionnum() {
            return totalmissionnum;
        }

        public void setTotalmissionnum(int totalmissionnum) {
            this.totalmissionnum = totalmissionnum;
        }

        public List<Integer> getTeacherhadmarkingueidlist() {
            return teacherhadmarkingueidlist;
        }

        public void setTeacherhadmarkingueidlist(List<Integer> teacherhadmarkingueidlist) {
            this.teacherhadmarkingueidlist = teacherhadmarkingueidlist;
        }
    }
}
