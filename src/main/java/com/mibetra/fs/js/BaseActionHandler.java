/*
 * Base class for JavaScript-bridge actions. The string form of handle stores the bridge's response
 * callback, parses the message as a JSON object and passes it to the overload that subclasses
 * override. The sendCallback helpers then answer the page through that stored callback, either
 * with a result object or with an errorCode/errorMessage JSON from JSApiOpenError.
 * needAutoConsumeCallbackAfterHandle is the negation of needStartActivityForResult, and
 * activity-result handling does nothing by default.
 */
package com.mibetra.fs.js;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public abstract class BaseActionHandler {

	boolean needStartActivityForResult;
	private WebViewJavascriptBridge.WVJBResponseCallback mCallback;

	/**
	 * 通过JS bridge注册的 java api 方法在这里实现
	 * (handlers written on the parsed message override the JSONObject form below)
	 */
	public void handle(Activity activity,
			String data, String msg, int requestCode,
			WebViewJavascriptBridge.WVJBResponseCallback callback) {
		// The callback must be stored before the delegate runs, because every sendCallback helper
		// reads mCallback. If no callback was stored, replies are dropped.
		mCallback = callback;
		// The data string is passed on as the action argument of the overload.
		handle(activity, data, JSON.parseObject(msg), requestCode, callback);
	}

	public void handle(Activity activity, String action, JSONObject data, int requestCode,
			WebViewJavascriptBridge.WVJBResponseCallback callback) {
	}

	/**
	 * result must not be null; it is sent as its JSON string.
	 */
	protected void sendCallback(JSONObject result) {
		if (mCallback != null) {
			mCallback.callback(result.toJSONString());
		}
	}

	/**
	 * For example, sendCallbackOfInvalidParameter sends a JSON object with errorCode 40000 and the
	 * matching INVALID_PARAMETERS message.
	 */
	protected void sendCallback(int errorCode, String errorMessage) {
		if (mCallback != null) {
			mCallback.callback(JSApiOpenError.toJsonErrorString(errorCode, errorMessage));
		}
	}

	protected void sendCallbackOfSuccess() {
		sendCallback(JSApiOpenError.ErrorCode.SUCCESS, JSApiOpenError.ErrorMsg.SUCCESS);
	}

	protected void sendCallbackOfInvalidParameter() {
		sendCallback(JSApiOpenError.ErrorCode.INVALID_PARAMETERS, JSApiOpenError.ErrorMsg.INVALID_PARAMETERS);
	}

	protected void sendCallbackOfCanceledByUser() {
		sendCallback(JSApiOpenError.ErrorCode.CANCELED_BY_USER, JSApiOpenError.ErrorMsg.CANCELED_BY_USER);
	}

	protected void sendCallbackOfDataAccessFailure() {
		sendCallback(JSApiOpenError.ErrorCode.DATA_ACCESS_FAILURE, JSApiOpenError.ErrorMsg.DATA_ACCESS_FAILURE);
	}

	protected void sendCallbackOfUnknown() {
		sendCallback(JSApiOpenError.ErrorCode.UNKNOWN, JSApiOpenError.ErrorMsg.UNKNOWN);
	}

	/**
	 * 默认空实现，子类按需重载
	 */
	protected void onActivityResult(Activity activity,
			int requestCode, int resultCode, Intent data, String msg,
			WebViewJavascriptBridge.WVJBResponseCallback callback) {
	}

	/**
	 * A handler that sets needStartActivityForResult returns false here, so the callback is kept
	 * for the activity result.
	 */
	protected boolean needAutoConsumeCallbackAfterHandle() {
		return !needStartActivityForResult;
	}

	protected boolean needAutoConsumeCallbackAfterActivityResult() {
		return true;
	}
}
