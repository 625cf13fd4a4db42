/*
 * Extends Result with a ThirdTokenLivingBean payload held in data.
 */
package cn.selmemex.netclassroom.pano.entity;

import cn.selmemex.netclassroom.entity.Result;

import java.io.Serializable;

public class ThirdTokenLivingRet extends Result implements Serializable{
	private static final long serialVersionUID = 1L;
	private ThirdTokenLivingBean data;
	
	public ThirdTokenLivingBean getData() {
		return data;
	}
	public void setData(ThirdTokenLivingBean data) {
		this.data = data;
	}
	
	/**
	 * Copies only code and msg from the given Result; data stays null until setData supplies the
	 * ThirdTokenLivingBean.
	 */
	public ThirdTokenLivingRet(Result result) {  
		this.setCode(result.getCode());
		this.setMsg(result.getMsg());
	}  

}
