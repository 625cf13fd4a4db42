/*
 * Holds one page of training subjects. The paging totals cover every page, while the list holds
 * only this page's entries.
 */
package cn.selmemex.netclassroom.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the training subjects.
 */
public class TrainsubjectListRet extends Result {
    private PaginationinfoBean paginationinfo;
    private List<TrainsubjectinfolistBean> trainsubjectinfolist;

    public PaginationinfoBean getPaginationinfo() {
        return paginationinfo;
    }

    public List<TrainsubjectinfolistBean> getTrainsubjectinfolist() {
        return trainsubjectinfolist;
    }

    /**
     * Serializable, so a single subject can be passed along without its page.
     */
    public static class TrainsubjectinfolistBean implements Serializable {
        private int id;
        private String name;
        private String coverimgurl;
        /**
         * Both dates use camelCase keys and are kept as unparsed strings.
         */
        private String startDate;
        private String lastUpdateDate;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCoverimgurl() {
            return coverimgurl;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getLastUpdateDate() {
            return lastUpdateDate;
        }
    }
}
