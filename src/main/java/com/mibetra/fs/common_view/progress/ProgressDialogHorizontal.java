/*
 * Progress dialog with a custom horizontal layout that shows the value both as a bar and as
 * percentage text.
 */
package com.mibetra.fs.common_view.progress;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sybefen.cmviews.R;

public class ProgressDialogHorizontal extends ProgressDialog {
	ProgressBar progressBar;
	Context context;
	TextView percentText;
	TextView backProgressText;

	public ProgressDialogHorizontal(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.progress_horizontal);
		initViews();
	}

	private void initViews() {
		progressBar = (ProgressBar) findViewById(R.id.progress);
		backProgressText = (TextView) findViewById(R.id.back_progress);
		percentText = (TextView) findViewById(R.id.tv_des);
	}

	@Override
	public void setProgress(int value) {
		percentText.setText(value + "%");
		progressBar.setProgress(value);
	}
}
