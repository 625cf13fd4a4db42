package cn.selmemex.netclassroom.receiver;

import java.io.Serializable;

/**
 * 观察者观察数据
 */
public interface Observer<T> extends Serializable {

    /**
     * 事件响应
     *
     * @param t 事件
     */
    void onEvent(T t);
}
