package cn.selmemex.netclassroom.event;

import cn.selmemex.netclassroom.entity.AskinfolistBean;

/**
 * An ask was answered, moved or changed: the list of answerType reloads, and an open detail of the
 * same ask refetches it.
 */
public class AskEvent {
    private int position;
    private String answerType;
    private String operateType;
    private AskinfolistBean askinfolistBean;

    public AskEvent(int position, String answerType, String operateType, AskinfolistBean askinfolistBean) {
        this.position = position;
        this.answerType = answerType;
        this.operateType = operateType;
        this.askinfolistBean = askinfolistBean;
    }

    public String getAnswerType() {
        return answerType;
    }

    public AskinfolistBean getAskinfolistBean() {
        return askinfolistBean;
    }
}
