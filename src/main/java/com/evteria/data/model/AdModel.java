/*
 * Holds one ad as plain fields: two message texts, an integral value kept as text, a picture
 * address and the already fetched picture bytes, which the ad bars read through these getters and
 * setters.
 */
package com.evteria.data.model;

/**
 * @Description: 一条广告
 */
public class AdModel {

	private String message;
	private String message2;
	/** 积分 */
	private String integral;
	private String picurl;
	/** 图片字节 */
	private byte[] picdata;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMessage2() {
		return message2;
	}

	public void setMessage2(String message2) {
		this.message2 = message2;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	/**
	 * Returns the stored array itself, so changes made through it show in the model.
	 */
	public byte[] getPicdata() {
		return picdata;
	}

	public void setPicdata(byte[] picdata) {
		this.picdata = picdata;
	}
}
