/*
 * Static helpers and constants for reporting JavaScript API outcomes. A code and message become
 * either a JSON string with keys errorCode and errorMessage, or an Intent whose extras use the
 * ItKey names. ErrorCode and ErrorMsg pair each code with its message by constant name.
 */
package com.mibetra.fs.js;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;

public class JSApiOpenError {

	/**
	 * The private constructor stops instantiation, so the class is used only through its static
	 * members.
	 */
	private JSApiOpenError() {
	}
	
	/**
	 * For example, (40000, INVALID_PARAMETERS message) gives a JSON object with errorCode 40000
	 * and that text under errorMessage.
	 */
	public static String toJsonErrorString(int code, String msg) {
		JSONObject object = new JSONObject();
		object.put("errorCode", code);
		object.put("errorMessage", msg);
		
		return object.toString();
	}
	
	/**
	 * The extras use ItKey names, so the message key here is "ErrorMessage", while the JSON form
	 * uses "errorMessage". Readers must use ItKey.
	 */
	public static Intent toResultIntent(int code, String msg) {
		Intent data = new Intent();
		data.putExtra(ItKey.ErrorCode, code);
		data.putExtra(ItKey.ErrorMsg, msg);
		
		return data;
	}
	
	public interface ItKey{
		public static final String ErrorCode = "ErrorCode";
		public static final String ErrorMsg = "ErrorMessage";
	}
	
	/**
	 * Codes are grouped by range: 0 is success, 3xxxx relate to the bridge, 4xxxx to API call
	 * failures, and 50000 is unknown. Each constant has a message of the same name in ErrorMsg.
	 */
	public class ErrorCode {
		public static final int SUCCESS = 0;
		public static final int JS_TICKET_SIGNATURE_CHECK_FAILED = 40001;
		public static final int INVALID_PARAMETERS = 40000;
		public static final int BRIDGE_NOT_EXIST = 30000;
		public static final int BRIDGE_HAVE_NOT_INITIALED = 30001;
		public static final int BRIDGE_INIT_FAILED = 30002;
		public static final int JSAPI_AUTHORIZATION_FAILED = 40003;
		public static final int API_NOT_EXIST = 40004;
		public static final int NETWORK_REQUEST_FAILURE = 40005;
		public static final int CONFIGURATION_EXCEPTION = 40006;
		public static final int PAY_FAILURE = 40007;
		public static final int DATA_ACCESS_FAILURE = 40010;
		public static final int FAILURE = 40052;
		public static final int SERVER_ERROR = 40503;
		public static final int UNCERTAIN = 40051;
		public static final int CANCELED_BY_USER = 40050;
		public static final int UNKNOWN = 50000;
	}
	
	public class ErrorMsg {
		public static final String SUCCESS = "操作成功";
		public static final String JS_TICKET_SIGNATURE_CHECK_FAILED = "JSTICKET签名校验失败";
		public static final String INVALID_PARAMETERS = "参数错误";
		public static final String BRIDGE_NOT_EXIST = "Bridge不存在";
		public static final String BRIDGE_HAVE_NOT_INITIALED = "Bridge还未初始化";
		public static final String BRIDGE_INIT_FAILED = "Bridge初始化失败";
		public static final String JSAPI_AUTHORIZATION_FAILED = "JSAPI授权失败";
		public static final String API_NOT_EXIST = "API不存在";
		public static final String NETWORK_REQUEST_FAILURE = "网络请求出错";
		public static final String CONFIGURATION_EXCEPTION = "配置异常";
		public static final String PAY_FAILURE = "支付失败";
		public static final String DATA_ACCESS_FAILURE = "资源查询失败";
		public static final String FAILURE = "接口调用失败";
		public static final String SERVER_ERROR = "后台服务错误";
		public static final String CANCELED_BY_USER = "用户取消";
		public static final String UNKNOWN = "未知错误";
	}

}
