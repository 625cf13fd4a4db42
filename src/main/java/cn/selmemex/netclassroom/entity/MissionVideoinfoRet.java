/*
 * Both fields share one bean type, so the same player code can handle mission videos and lecture
 * videos. Each field has no initializer and stays null unless the response fills it, so readers
 * must check which one is present. The nested bean holds the stream, the resume points, the rules
 * for voice asks and seeking, the exam unlock state and the pop-up pages.
 */
package cn.selmemex.netclassroom.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Play information of a mission video (trainsubjectmissionvideoplayinfo) or of a lecture video
 * (videoplaninfo).
 */
public class MissionVideoinfoRet extends Result {
    private TrainsubjectmissionvideoplayinfoBean trainsubjectmissionvideoplayinfo;
    private TrainsubjectmissionvideoplayinfoBean videoplaninfo;

    public TrainsubjectmissionvideoplayinfoBean getTrainsubjectmissionvideoplayinfo() {
        return trainsubjectmissionvideoplayinfo;
    }

    public TrainsubjectmissionvideoplayinfoBean getVideoplaninfo() {
        return videoplaninfo;
    }

    /**
     * A static nested class, so it can be built without an outer response and referred to as
     * MissionVideoinfoRet.TrainsubjectmissionvideoplayinfoBean, as ExamLockEvent does.
     */
    public static class TrainsubjectmissionvideoplayinfoBean implements Serializable {
        private int videobaseid;
        private String name;
        private String videotitle;
        private String videourl;
        /**
         * Two separate second counts. The code gives no link between them, so keep them apart.
         */
        private int lastplaypoint_second;
        private int lasttimepoint_second;
        private String isallowvoiceask;
        /**
         * The two fields with setters. Code can flip them on the loaded bean in place, and that
         * same instance can be passed in an ExamLockEvent.
         */
        private String iscancontrolprogress;
        private String isunlockedexam;
        /**
         * Kept as a raw string and never parsed here.
         */
        private String examenddatetime;
        /**
         * These two use camelCase keys, unlike the lowercase fields above.
         */
        private String documentsStatus;
        private String documentsFlag;
        private List<ModulelistBean> modulelist;
        /**
         * Pop-up pages, each with its own second mark. It is null when the response lacks it.
         */
        private List<VideopopinfolistBean> videopopinfolist;

        public int getVideobaseid() {
            return videobaseid;
        }

        public String getName() {
            return name;
        }

        public String getVideotitle() {
            return videotitle;
        }

        public String getVideourl() {
            return videourl;
        }

        public int getLastplaypoint_second() {
            return lastplaypoint_second;
        }

        public int getLasttimepoint_second() {
            return lasttimepoint_second;
        }

        public String getIsallowvoiceask() {
            return isallowvoiceask;
        }

        public String getIscancontrolprogress() {
            return iscancontrolprogress;
        }

        public void setIscancontrolprogress(String iscancontrolprogress) {
            this.iscancontrolprogress = iscancontrolprogress;
        }

        public String getIsunlockedexam() {
            return isunlockedexam;
        }

        public void setIsunlockedexam(String isunlockedexam) {
            this.isunlockedexam = isunlockedexam;
        }

        public String getExamenddatetime() {
            return examenddatetime;
        }

        public String getDocumentsStatus() {
            return documentsStatus;
        }

        public String getDocumentsFlag() {
            return documentsFlag;
        }

        public List<ModulelistBean> getModulelist() {
            return modulelist;
        }

        public List<VideopopinfolistBean> getVideopopinfolist() {
            return videopopinfolist;
        }

        /**
         * A page that pops up at poppoint_second of the video.
         */
        public static class VideopopinfolistBean implements Serializable {
            private int poppoint_second;
            private String videopopurl;

            public int getPoppoint_second() {
                return poppoint_second;
            }

            public String getVideopopurl() {
                return videopopurl;
            }
        }
    }
}
