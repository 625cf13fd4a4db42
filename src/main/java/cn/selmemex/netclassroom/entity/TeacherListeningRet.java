/*
 * Reply listing recorded lesson videos a teacher can listen to, as a list of the nested
 * LivevideoPlanListEningBean entries. Each entry ties a listening record to its live video and
 * live plan by id and name. It also carries the playback address, the length in minutes and a
 * selection flag.
 */
package cn.selmemex.netclassroom.entity;

import java.io.Serializable;
import java.util.List;

public class TeacherListeningRet extends Result implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Null until setLivevideoPlanListEning is called, so readers must allow for both a null and an
     * empty list.
     */
    private List<LivevideoPlanListEningBean> livevideoPlanListEning;

    public List<LivevideoPlanListEningBean> getLivevideoPlanListEning() {
        return livevideoPlanListEning;
    }

    public void setLivevideoPlanListEning(List<LivevideoPlanListEningBean> livevideoPlanListEning) {
        this.livevideoPlanListEning = livevideoPlanListEning;
    }

    /**
     * Static nested, so an entry holds no reference to an outer reply and can be serialized or
     * passed around on its own.
     */
    public static class LivevideoPlanListEningBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private int livevideoid;                    //直播视频id
        private String livevideoname;               //直播视频名称
        private int livevideoplanid;                //直播计划id
        private int livevideoplanlisteningid;       //听课id
        private String livevideoplanlisteningname;  //听课名称
        /**
         * The address used to play this recording, kept apart from the live video's own id and
         * name.
         */
        private String livevideoplanlisteningurl;   //听课视频地址
        private String livevideoplanname;           //直播计划名称
        /**
         * Whole minutes; for example 90 means an hour and a half.
         */
        private int duration;                       //时长：分钟
        /**
         * Starts false and changes only through setSelected. Because the class is Serializable,
         * the current value travels with the entry when it is serialized.
         */
        private boolean isSelected = false;         //是否选中

        public int getLivevideoid() {
            return livevideoid;
        }

        public void setLivevideoid(int livevideoid) {
            this.livevideoid = livevideoid;
        }

        public String getLivevideoname() {
            return livevideoname;
        }

        public void setLivevideoname(String livevideoname) {
            this.livevideoname = livevideoname;
        }

        public int getLivevideoplanid() {
            return livevideoplanid;
        }

        public void setLivevideoplanid(int livevideoplanid) {
            this.livevideoplanid = livevideoplanid;
        }

        public int getLivevideoplanlisteningid() {
            return livevideoplanlisteningid;
        }

        public void setLivevideoplanlisteningid(int livevideoplanlisteningid) {
            this.livevideoplanlisteningid = livevideoplanlisteningid;
        }

        public String getLivevideoplanlisteningname() {
            return livevideoplanlisteningname;
        }

        public void setLivevideoplanlisteningname(String livevideoplanlisteningname) {
            this.livevideoplanlisteningname = livevideoplanlisteningname;
        }

        public String getLivevideoplanlisteningurl() {
            return livevideoplanlisteningurl;
        }

        public void setLivevideoplanlisteningurl(String livevideoplanlisteningurl) {
            this.livevideoplanlisteningurl = livevideoplanlisteningurl;
        }

        public String getLivevideoplanname() {
            return livevideoplanname;
        }

        public void setLivevideoplanname(String livevideoplanname) {
            this.livevideoplanname = livevideoplanname;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public boolean isSelected() {
            return isSelected;
        }

        /**
         * The setter drops the "is" prefix while the getter keeps it as isSelected(), which fits
         * JavaBean naming for a boolean property.
         */
        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }
}
