/*
 * Dialog subclass with one protected constructor that takes no arguments.
 */
package com.mibetra.fs.dialogs;

import android.app.Dialog;

/**
 * 显示 加载中 的Dialog。
 * 
 */
public class LoadingProDialog extends Dialog {

	protected LoadingProDialog() {
		super(null);
	}

}
