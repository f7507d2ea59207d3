/*
 * Opens the leads transfer screen for a clue id under request code 1. customerActionCallback
 * reports success only when that request returns RESULT_OK, and any other result only reaches the
 * superclass.
 */
package com.sybefen.plugin.crm.metadataImpl;

import android.app.Activity;
import android.content.Intent;

import com.mibetra.fs.bpm.actions.AbsClueTransformAction;
import com.sybefen.plugin.crm.metadata.leadstransfer.activity.LeadsTransferMenuAct;

/**
 * 移交
 */
public class BpmClueTransferAction extends AbsClueTransformAction {
	public BpmClueTransferAction(Activity context) {
		super(context);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			customerActionCallback.onSuccess();
		}
	}

	@Override
	public void execute(String clueId) {
		Intent intent = LeadsTransferMenuAct.getIntent(getContext(), clueId);
		startActivityForResult(intent, 1);
	}
}
