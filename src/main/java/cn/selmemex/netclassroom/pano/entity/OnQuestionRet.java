/*
 * Extends the shared Result response with a data field of type OnQuestionEntity, read and written
 * through getData and setData.
 */
package cn.selmemex.netclassroom.pano.entity;

import cn.selmemex.netclassroom.entity.Result;

import java.io.Serializable;

public class OnQuestionRet extends Result implements Serializable{
	private static final long serialVersionUID = 1L;
	private OnQuestionEntity data;
	public OnQuestionEntity getData() {
		return data;
	}
	public void setData(OnQuestionEntity data) {
		this.data = data;
	}
	
}
