/*
 * Process-wide configuration for the JavaScript API, created on first use. It holds the app id and
 * two flags, and initConfig also passes the allowed API list to JsApiPermissionManager. The
 * configuration counts as valid only while the app id is non-empty. reset clears just the app id,
 * so the flags and API list are kept.
 */
package com.mibetra.fs.js;

import android.text.TextUtils;

import java.util.List;

public class JSApiConfigManager {
	private static final String TAG = JSApiConfigManager.class.getSimpleName();
	private String mAppId = null;
	private boolean mIsInWhiteList = false;
	private static JSApiConfigManager mInstance = null;
	private boolean mIsInternalUse = false;

	/**
	 * Synchronized, so concurrent first calls still create only one instance.
	 */
	public synchronized static JSApiConfigManager getInstance() {
		if (null == mInstance) {
			mInstance = new JSApiConfigManager();
		}

		return mInstance;
	}

	public void initConfig(String appId, boolean isInWhiteList, boolean isInternalUse, List<String> jsApiList) {
		this.mAppId = appId;
		this.mIsInWhiteList = isInWhiteList;
		this.mIsInternalUse = isInternalUse;
		JsApiPermissionManager.getInstance().setJsApiList(jsApiList);
	}

	public String getAppId() {
		return mAppId;
	}

	public void setAppId(String mAppId) {
		this.mAppId = mAppId;
	}

	public boolean getIsInWhiteList() {
		return mIsInWhiteList;
	}

	public void setIsInWhiteList(boolean mIsInWhiteList) {
		this.mIsInWhiteList = mIsInWhiteList;
	}

	public boolean isConfigurationValid() {
		return !TextUtils.isEmpty(mAppId);
	}

	public boolean getIsInternalUse() {
		return mIsInternalUse;
	}

	public void reset() {
		this.mAppId = null;
	}

}
