/*
 * Process-wide holder of the host app's message handler and the shared request parameters.
 * getInstance creates the single instance on first use and ignores its context.
 */
package com.evteria.utils;

import android.content.Context;
import android.os.Handler;

import com.evteria.data.request.RequestParams;

/**
 * @Description: SDK消息中心，每个进程一个
 */
public class MsgManager {

	private static MsgManager instance;

	/** 接收SDK消息的handler，由宿主应用设置 */
	private Handler msgHandler;

	private RequestParams requestParams = new RequestParams();

	private MsgManager() {
	}

	/**
	 * Synchronized so that two threads calling at first use cannot create two instances.
	 */
	public static synchronized MsgManager getInstance(Context context) {
		if (instance == null) {
			instance = new MsgManager();
		}
		return instance;
	}

	public Handler getMsgHandler() {
		// Null until the host app sets a handler.
		return msgHandler;
	}

	public void setMsgHandler(Handler msgHandler) {
		this.msgHandler = msgHandler;
	}

	public RequestParams getRequestParams() {
		return requestParams;
	}
}
