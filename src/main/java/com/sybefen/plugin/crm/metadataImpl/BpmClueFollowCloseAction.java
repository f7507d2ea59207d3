/*
 * Records the follow-up or invalid outcome for a sales clue in a workflow. execute opens the leads
 * result screen, onActivityResult reads the entered text and send flag, and handleCloseResult
 * posts them to LeadsService with outcome 1 or 2. On success customerActionCallback is told, and
 * if sending was asked for, a follow-up event referencing the clue is posted. execute stores the
 * clue context in the inherited data field, and the later asynchronous steps read it again, so
 * execute must run before any result arrives.
 */
package com.sybefen.plugin.crm.metadataImpl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.bpm.actions.AbsClueFollowCloseAction;
import com.mibetra.fs.bpm.actions.IBpmClueContext;
import com.mibetra.fs.pluginapi.crm.beans.FeedExResForCrmData;
import com.mibetra.fs.pluginapi.crm.beans.FeedExResForCrmWrapper;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiParameterList;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.plugin.crm.leads.LeadsHandleResultAct;
import com.sybefen.plugin.crm.leads.api.LeadsService;
import com.sybefen.plugin.crm.leads.beans.DealOrCloseSalesClueResult;

import java.util.ArrayList;
import java.util.Date;

public class BpmClueFollowCloseAction extends AbsClueFollowCloseAction {
	public BpmClueFollowCloseAction(Activity context) {
		super(context);
	}

	@Override
	public void execute(IBpmClueContext data) {
		// A null context, or a clue status other than 1 or 2, starts nothing.
		if (data != null) {
			this.data = data;
			int clueStatus = data.getClueStatus();
			// Status picks the request code and so the outcome sent later. Status 1 uses request 1
			// and ends as outcome 1, and status 2 uses request 2 and ends as outcome 2. Both open
			// the same screen with an empty argument.
			if (clueStatus == 1) {
				Intent intent = LeadsHandleResultAct.getIntent(getContext(), "");
				startActivityForResult(intent, SALESCLUE_HANDLE_RESULT_SUCCESS_RESULT_FOLLOW);
			} else if (clueStatus == 2) {
				Intent intent = LeadsHandleResultAct.getIntent(getContext(), "");
				startActivityForResult(intent, SALESCLUE_HANDLE_RESULT_SUCCESS_RESULT_INVALID);
			}

		}
	}

	/**
	 * These request codes equal the outcome values that onActivityResult passes to
	 * handleCloseResult.
	 */
	private static final int SALESCLUE_HANDLE_RESULT_SUCCESS_RESULT_FOLLOW = 1;
	private static final int SALESCLUE_HANDLE_RESULT_SUCCESS_RESULT_INVALID = 2;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The superclass sees every result first. Only RESULT_OK with non-null data is handled
		// here, so a cancelled screen sends nothing.
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK && data != null) {
			switch (requestCode) {
				case SALESCLUE_HANDLE_RESULT_SUCCESS_RESULT_FOLLOW://跟进
					// A missing text extra gives null, and the send flag defaults to false, so no
					// follow-up event is posted unless the screen set it.
					String strResult1 = data.getStringExtra("key_handle_result");
					final boolean isSend1 = data.getBooleanExtra("key_handle_is_send", false);
					handleCloseResult(isSend1, strResult1, 1);
					break;
				case SALESCLUE_HANDLE_RESULT_SUCCESS_RESULT_INVALID://无效
					String strResult2 = data.getStringExtra("key_handle_result");
					boolean isSend2 = data.getBooleanExtra("key_handle_is_send", false);
					handleCloseResult(isSend2, strResult2, 2);
					break;
			}
		}
	}

	/**
	 * Shows loading, then sends the clue owner id, the text and the outcome. Both completed and
	 * failed clear loading before customerActionCallback is notified.
	 */
	private void handleCloseResult(final boolean isSend, final String strResult, int handleResult) {//handleResult = 1 或 2
		showLoading();
		LeadsService.dealOrCloseSalesClue(data.getOwnerId(), strResult, handleResult, new WebApiExecutionCallback<DealOrCloseSalesClueResult>() {
			@Override
			public void completed(Date expireTime, final DealOrCloseSalesClueResult result) {
				dismissLoading();
				customerActionCallback.onSuccess();
				// The follow-up event goes out only after the server accepted the outcome, with
				// the same text that was submitted.
				if (isSend) {
					addFollowFeed(strResult);
				}
			}

			// Gives the wrapped response type for parsing, while getTypeReferenceFHE returns the
			// bare result class.
			public TypeReference<WebApiResponse<DealOrCloseSalesClueResult>> getTypeReference() {
				return new TypeReference<WebApiResponse<DealOrCloseSalesClueResult>>() {
				};
			}

			@Override
			public Class<DealOrCloseSalesClueResult> getTypeReferenceFHE() {
				return DealOrCloseSalesClueResult.class;
			}

			@Override
			public void failed(WebApiFailureType failureType, int httpStatusCode, String errorMessage) {
				// Base failure handling runs first, then loading is cleared and the callback
				// receives the server's error message.
				super.failed(failureType, httpStatusCode, errorMessage);
				dismissLoading();

				customerActionCallback.onFailure(errorMessage);

			}
		});

	}

	/**
	 * Builds a one-item external resource list naming the clue id with a fixed description. The
	 * serialized list is attached only when non-empty, and the post has a null callback, so its
	 * outcome is not reported.
	 */
	private void addFollowFeed(String followContent) {
		ArrayList<FeedExResForCrmWrapper> externalResourcesList = new ArrayList<FeedExResForCrmWrapper>();
		FeedExResForCrmData feedExResForCrmData = new FeedExResForCrmData();
		feedExResForCrmData.mName = data.getClueId();
		feedExResForCrmData.mContent = "这是一条crm线索";
		FeedExResForCrmWrapper feedExResForCrmDataWrapper = new FeedExResForCrmWrapper(data.getOwnerId(), feedExResForCrmData, CoreObjType.SalesClue);
		externalResourcesList.add(feedExResForCrmDataWrapper);

		WebApiParameterList requestJSON = WebApiParameterList.create();
		requestJSON.with("feedContent", followContent);
		String crm_external_list = FeedExResForCrmWrapper.serializeList(externalResourcesList);
		if (!TextUtils.isEmpty(crm_external_list)) {
			requestJSON.with("externalResources", crm_external_list);
		}
		WebApiUtils.postAsync("Event", "AddCrmEvent", requestJSON, null);
	}
}
