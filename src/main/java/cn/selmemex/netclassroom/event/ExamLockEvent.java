package cn.selmemex.netclassroom.event;

import cn.selmemex.netclassroom.entity.MissionVideoinfoRet;

/**
 * The mission video was watched to its end and its exam is unlocked.
 */
public class ExamLockEvent {
    private MissionVideoinfoRet.TrainsubjectmissionvideoplayinfoBean trainsubjectmissionvideoplayinfoBean;

    public ExamLockEvent(MissionVideoinfoRet.TrainsubjectmissionvideoplayinfoBean trainsubjectmissionvideoplayinfoBean) {
        this.trainsubjectmissionvideoplayinfoBean = trainsubjectmissionvideoplayinfoBean;
    }

    public MissionVideoinfoRet.TrainsubjectmissionvideoplayinfoBean getTrainsubjectmissionvideoplayinfoBean() {
        return trainsubjectmissionvideoplayinfoBean;
    }
}
