/*
 * Confirms delivery of one order in a workflow. execute asks for a delivery note in an input
 * dialog, and the entered text plus the order id go to OrderService as a one-item delivery list.
 * The reply is judged by its failed list. Success shows a toast and notifies
 * customerActionCallback, and failure goes through showToast, which also clears loading and
 * reports the message to the callback.
 */
package com.sybefen.plugin.crm.metadataImpl;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.bpm.actions.AbsConfirmDeliveryAction;
import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.plugin.crm.order.api.OrderService;
import com.sybefen.plugin.crm.order.beans.ConfirmDeliveryResult;
import com.sybefen.plugin.crm.order.beans.CustomerOrderDeliveryInfo;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;

import java.util.ArrayList;
import java.util.List;

public class BpmConfirmDeliveryAction extends AbsConfirmDeliveryAction {

	public BpmConfirmDeliveryAction(Activity context) {
		super(context);
	}

	@Override
	public void execute(final String orderId) {
		// Input is capped at 500 characters over at most three lines. The service call starts only
		// from the input callback.
		DialogFragmentWrapper.showInputDialogWithConfig((FragmentActivity) getActivity(), "填写发货备注", "取消", "确定", "填写发货备注(500字以内)", "", true, 500,
				new DialogFragmentWrapper.EditTextConfig.Builder()
						.setHeight(FSScreen.dip2px(76.0F))
						.setMaxLines(3)
						.setSingleLine(false)
						.build(),
				new MaterialDialog.ButtonCallback() {
					@Override
					public void onPositive(MaterialDialog dialog) {
						// Only the default positive-button handling runs here; the request itself
						// is sent from onInput.
						super.onPositive(dialog);
					}
				}, new MaterialDialog.InputCallback() {
					@Override
					public void onInput(MaterialDialog materialDialog, CharSequence s) {
						String noteStr = s.toString();
						confirmDelivery(noteStr, orderId);
					}
				});
	}

	public void confirmDelivery(String orderNote, String orderId) {
		List<CustomerOrderDeliveryInfo> deliveryInfosList = new ArrayList<>();
		CustomerOrderDeliveryInfo deliveryInfo = new CustomerOrderDeliveryInfo();
		deliveryInfo.setCustomerOrderID(orderId);
		deliveryInfo.setDeliveryMemo(orderNote);
		deliveryInfosList.add(deliveryInfo);
		showLoading();
		OrderService.confirmDelivery(deliveryInfosList, new WebApiExecutionCallbackWrapper<ConfirmDeliveryResult>(ConfirmDeliveryResult.class) {
			@Override
			public void handleResult(ConfirmDeliveryResult data) {
				dismissLoading();

				boolean isSuccess = false;
				// A null reply, a null failed list or an empty one all count as success. Only a
				// non-empty failed list fails, and its first entry becomes the message. Example:
				// failed list ["x"] sends "x" to showToast.
				if (data != null && data.getFailedList() != null && !data.getFailedList().isEmpty()) {
					isSuccess = false;
				} else {
					isSuccess = true;
				}
				if (isSuccess) {
					ToastUtils.show("操作成功");
					customerActionCallback.onSuccess();
				} else {
					String errorMsg = data.getFailedList().get(0);
					showToast(errorMsg);
				}
			}

			// Besides showing the message, this override clears loading and reports failure to
			// customerActionCallback. handleResult calls it for the first failed entry.
			@Override
			public void showToast(String msg) {
				super.showToast(msg);
				dismissLoading();

				customerActionCallback.onFailure(msg);
			}
		});
	}
}
