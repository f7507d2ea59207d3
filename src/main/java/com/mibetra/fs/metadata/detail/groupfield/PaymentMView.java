/*
 * Shows a record's payment state as a clickable badge and starts payment from it. bindField reads
 * the status and amount fields named by the payment group field and picks the text, background and
 * click action. Clicking an unpaid record with an amount asks the repository for a payment URL,
 * opens it in the web activity and posts PayEvent. The view must exist before bindField is called,
 * since bindField writes to statusText and mRootView.
 */
package com.mibetra.fs.metadata.detail.groupfield;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.Shell;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.fields.group.GroupField;
import com.mibetra.fs.metadata.beans.fields.group.PaymentGroupField;
import com.mibetra.fs.metadata.data.source.MetaDataRepository;
import com.mibetra.fs.metadata.data.source.MetaDataSource;
import com.mibetra.fs.metadata.detail.groupfield.base.BaseGroupFieldMView;
import com.mibetra.fs.metadata.events.PayEvent;
import com.mibetra.fs.metadata.tick.MetaDataBizOpID;
import com.mibetra.fs.metadata.tick.MetaDataBizTick;
import com.mibetra.fs.metadata.utils.MetaDataUtils;

import de.greenrobot.event.core.PublisherEvent;

/**
 * 收款字段
 */
public class PaymentMView extends BaseGroupFieldMView {
    private TextView statusText;

    private ViewGroup container;

    private ObjectData objectData;

    private String payStatus = "incomplete";

    public PaymentMView(Context context, ViewGroup container) {
        super(context);
        // container is used only for layout parameters when inflating; the view is not attached to
        // it.
        this.container = container;
    }

    @Override
    protected View onCreateView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_pay_group_field, container, false);
        statusText = ((TextView) view.findViewById(R.id.content));
        return view;
    }

    @Override
    public boolean isEmpty() {
        // Always false, so the field counts as having content whatever the record holds.
        return false;
    }

    private View.OnClickListener payClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            requestPayment();
        }
    };

    private void requestPayment() {
        // A click before bindField has stored a record does nothing.
        if (objectData == null) return;
        showLoadingView();
        MetaDataRepository.getInstance().getPaymentUrl(objectData.getObjectDescribeApiName(),
                objectData.getID(), new MetaDataSource.GetPaymentUrlCallBack() {
                    @Override
                    public void onSuccess(String jsUrl) {
                        dismissLoadingView();
                        openPayUrl(jsUrl);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        dismissLoadingView();
                        ToastUtils.show(errorMsg);
                    }
                });

        // The tick is recorded as soon as the request is sent, before either callback runs and
        // whatever the outcome.
        MetaDataBizTick.tickDetail(MetaDataBizOpID.gathering, objectData.getObjectDescribeApiName(), objectData.getID());
    }

    private void openPayUrl(String payOpenUrl) {
        // getContext must be an Activity here, or the cast throws.
        Shell.startJsApiWebActivity((Activity) getContext(), payOpenUrl);
        //支付成功之前、支付成功要通知外部、通知详情页刷新数据
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                PublisherEvent.post((new PayEvent()));
            }
        },300);
        // One PayEvent is posted now and a second one 300 ms later.
        PublisherEvent.post((new PayEvent()));
    }

    @Override
    public void bindField(GroupField groupField, ObjectData objectData) {
        this.objectData = objectData;
        PaymentGroupField _groupField = groupField.to(PaymentGroupField.class);
        Object payAmount = objectData.get(_groupField.getPayAmountField());

        // Only the exact string complete counts as paid; a null or any other status takes the
        // unpaid branch.
        if ("complete".equals(objectData.getString(_groupField.getPayStatusField()))) {
            statusText.setText("已收款");
            mRootView.setOnClickListener(null);
            mRootView.setBackgroundResource(R.drawable.gray_round_rect);
        } else{
            if(MetaDataUtils.isEmptyValue(payAmount)){
                // An unpaid record with no amount stays clickable, but a click only shows a toast
                // and never requests payment.
                statusText.setText("待收款(--)");
                mRootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtils.show("收款金额为空");
                    }
                });
            } else {
                // For an amount of 12.5 the text reads 待收款(12.5元).
                statusText.setText("待收款(" + payAmount + "元)");
                mRootView.setOnClickListener(payClickListener);
            }
            mRootView.setBackgroundResource(R.drawable.pay_orange_round_rect);
        }
    }

    @Override
    public void refreshData() {
    }
}
