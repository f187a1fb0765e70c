/*
 * Keeps one process-wide query string, and every RequestParams instance returns that same string
 * for the ad wall.
 */
package com.evteria.data.request;

/**
 * @Description: SDK请求的公共参数
 */
public class RequestParams {

	/** 请求公共查询字符串，以"?"开头，由宿主应用设置，如"?appid=42" */
	public static String query = "?";

	/** 广告墙地址后追加的查询字符串 */
	public String getWallParams() {
		return query;
	}
}
