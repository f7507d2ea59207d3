/*
 * Confirms receipt of one order by sending its id to OrderService as a one-item list. On success
 * it shows a toast and notifies customerActionCallback. Otherwise the first failed entry goes
 * through showToast, which clears loading and reports the failure.
 */
package com.sybefen.plugin.crm.metadataImpl;

import android.app.Activity;

import com.mibetra.fs.bpm.actions.AbsConfirmReceiveAction;
import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.plugin.crm.order.api.OrderService;
import com.sybefen.plugin.crm.order.beans.ConfirmReceiveResult;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;

import java.util.ArrayList;
import java.util.List;

public class BpmConfirmReceiveAction extends AbsConfirmReceiveAction {
	public BpmConfirmReceiveAction(Activity context) {
		super(context);
	}

	@Override
	public void execute(final String orderId) {
		confirmReceive(orderId);
	}

	private void confirmReceive(String orderId) {
		List<String> orderIdList = new ArrayList<String>();
		orderIdList.add(orderId);
		showLoading();
		OrderService.confirmReceive(orderIdList, new WebApiExecutionCallbackWrapper<ConfirmReceiveResult>(ConfirmReceiveResult.class) {
			@Override
			public void handleResult(ConfirmReceiveResult data) {
				dismissLoading();
				boolean isSuccess;
				// A null reply, a null failed list or an empty one all count as success. A
				// non-empty list fails, and its first entry is the message shown and reported.
				if (data == null || data.getFailedList() == null || data.getFailedList().isEmpty()) {
					isSuccess = true;
				} else {
					isSuccess = false;
				}

				if (isSuccess) {
					ToastUtils.show("操作成功");
					customerActionCallback.onSuccess();

				} else {
					String errorMsg = data.getFailedList().get(0);
					showToast(errorMsg);
				}
			}

			@Override
			public void showToast(String msg) {
				super.showToast(msg);
				dismissLoading();

				customerActionCallback.onFailure(msg);
			}
		});
	}
}
