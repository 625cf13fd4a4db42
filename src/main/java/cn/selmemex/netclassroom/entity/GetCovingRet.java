/*
 * Response holding imginfolist, a list of CovingInfo entries that carry the index and path shown
 * in the sample above. The list is null until set.
 */
package cn.selmemex.netclassroom.entity;

import java.io.Serializable;
import java.util.List;

/**
 * GetCovingRet
 */
public class GetCovingRet extends Result implements Serializable{

    /**
     * imgindex : 1
     * imgurl : uploadfile/coverimg/2018-11-08/000001.png
     */

    private static final long serialVersionUID = 1L;
    private List<CovingInfo> imginfolist;

    public List<CovingInfo> getImginfolist() {
        return imginfolist;
    }

    public void setImginfolist(List<CovingInfo> imginfolist) {
        this.imginfolist = imginfolist;
    }

}
