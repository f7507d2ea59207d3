/*
 * Click handler for a MyDialog's two buttons: either button dismisses the dialog first and then
 * calls its matching optional callback, while other view ids are ignored.
 */
package com.sybefen.fscommon_res.dialog;

import android.view.View;

import com.mibetra.fs.dialogs.MyDialog;
import com.sybefen.fscommon_res.R;

/**
 * 点击监听类主要用来控制点击后dialog消失，并实现点击回调接口
 * 
 * 
 */
final class ComDialogListener implements MyDialog.myDiaLogListener {
	View.OnClickListener cancelListener;
	View.OnClickListener enterListener;
	/**
	 * Must be set before any button click, since onClick dismisses it without a null check.
	 */
	MyDialog dialog;

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.button_mydialog_cancel) {
			dialog.dismiss();
			if (cancelListener != null)
				cancelListener.onClick(v);
		} else if (v.getId() == R.id.button_mydialog_enter) {
			dialog.dismiss();
			if (enterListener != null)
				enterListener.onClick(v);
		}
	}
}
