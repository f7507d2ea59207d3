package com.mibetra.fs.js;

import android.app.Activity;
import android.content.Intent;

public abstract class BaseActionHandler {

	boolean needStartActivityForResult;

	/**
	 * 通过JS bridge注册的 java api 方法在这里实现
	 */
	public abstract void handle(Activity activity,
			String data, String msg, int requestCode,
			WebViewJavascriptBridge.WVJBResponseCallback callback);

	/**
	 * 默认空实现，子类按需重载
	 */
	protected void onActivityResult(Activity activity,
			int requestCode, int resultCode, Intent data, String msg,
			WebViewJavascriptBridge.WVJBResponseCallback callback) {
	}

	protected boolean needAutoConsumeCallbackAfterHandle() {
		return !needStartActivityForResult;
	}

	protected boolean needAutoConsumeCallbackAfterActivityResult() {
		return true;
	}
}
