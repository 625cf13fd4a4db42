/*
 * Extends Result with a StsTokenInfoBean payload held in data.
 */
package cn.selmemex.netclassroom.pano.entity;

import cn.selmemex.netclassroom.entity.Result;

import java.io.Serializable;

public class StstokeninfoRet extends Result implements Serializable{
	private static final long serialVersionUID = 1L;
	private StsTokenInfoBean data;
	
	public StsTokenInfoBean getData() {
		return data;
	}
	public void setData(StsTokenInfoBean data) {
		this.data = data;
	}
	
	/**
	 * Copies only code and msg from the given Result; data stays null until setData is called.
	 */
	public StstokeninfoRet(Result result) {  
		this.setCode(result.getCode());
		this.setMsg(result.getMsg());
	}  

}
