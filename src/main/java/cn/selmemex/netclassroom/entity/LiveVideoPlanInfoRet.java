package cn.selmemex.netclassroom.entity;

/**
 * Play information of one live video plan.
 */
public class LiveVideoPlanInfoRet extends Result {
    private LivevideoplaninfoBean livevideoplaninfo;

    public LivevideoplaninfoBean getLivevideoplaninfo() {
        return livevideoplaninfo;
    }
}
