/*
 * Subclasses Dialog with only a protected constructor, callable from subclasses or this package.
 */
package com.mibetra.fs.dialogs;

import android.app.Dialog;
import android.content.Context;

/**
 * 显示 加载中 的Dialog。
 * 
 */
public class LoadingProDialog extends Dialog {

	protected LoadingProDialog(Context context) {
		super(context);
	}

}
