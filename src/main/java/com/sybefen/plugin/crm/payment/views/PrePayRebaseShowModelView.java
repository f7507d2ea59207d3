/*
 * Shows a pre-pay amount and a pre-rebate amount inside an expandable cell. It switches between a
 * load-failure panel, the two amount rows and a "not used" panel. showAmounts sets the state and
 * the texts, and showLayouts reads that state so that toggling rows after a failed load redraws
 * the failure panel. setContentVisible shows or hides the root view and an optional linked view
 * together. All panels are looked up in onCreateView, so the show methods depend on it having run
 * first.
 */
package com.sybefen.plugin.crm.payment.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.ExpandModelView;
import com.sybefen.plugin.crm.utils.CrmStrUtils;

public class PrePayRebaseShowModelView extends ExpandModelView {

    /**
     * Sentinel checked with == in showAmounts, so passing this exact constant for either amount
     * marks the load as failed.
     */
    public static double invalidAmount      = -999999.0;


    /**
     * Records how the last showAmounts call ended; showLayouts reads it to decide whether row
     * flags apply.
     */
    public enum AmountState {
        INIT,//尚未加载
        SUCCESS,
        FAIL;
    }

    private View     loadFailLayout;
    private View     prePayLayout;
    private View     preRebaseLayout;
    private View     notUsePrePayLayout;

    private TextView prePayResult;
    private TextView preRebaseResult;
    private TextView refreshView;

    /**
     * Stays INIT until the first showAmounts call, and showLayouts treats INIT like SUCCESS.
     */
    private AmountState   amountState   = AmountState.INIT;

    private OnRefreshListener refreshListener;

    public interface OnRefreshListener {
        void onRefresh();
    }

    private View inflateLayout() {
        return LayoutInflater.from(getContext()).inflate(R.layout.item_pre_pay_rebate_money_view, null);
    }

    public PrePayRebaseShowModelView(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(Context context) {
        View view = inflateLayout();
        prePayLayout = view.findViewById(R.id.prePayLayout);
        preRebaseLayout = view.findViewById(R.id.preRebaseLayout);
        loadFailLayout = view.findViewById(R.id.loadFailLayout);
        notUsePrePayLayout = view.findViewById(R.id.notUsePrePayLayout);
        prePayResult = (TextView) view.findViewById(R.id.prePayResult);
        preRebaseResult = (TextView) view.findViewById(R.id.preRebaseResult);
        refreshView = (TextView) view.findViewById(R.id.refreshView);
        // The listener field is read at click time, so it may be set before or after the view is
        // created; with none set, the tap does nothing.
        refreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (refreshListener != null){
                    refreshListener.onRefresh();
                }
            }
        });
        return view;
    }

    /**
     * Optional view that setContentVisible shows and hides in step with this cell; when it is
     * null, only the cell changes.
     */
    private View linkedView;

    public void setLinkedView(View view){
        this.linkedView = view;
    }

    public void setOnRefreshListener(OnRefreshListener listener){
        this.refreshListener = listener;
    }
    /**
     * @param prePay  预收款
     * @param preRebase   预返点
     * @param prePayShow  是否展示预收款
     * @param preRebaseShow 是否展示预返点
     */
    public void showAmounts(double prePay,double preRebase,boolean prePayShow,boolean preRebaseShow){

        // A sentinel in either argument fails both amounts: both rows are hidden whatever the show
        // flags say, and both texts are reset to "-".
        if (prePay == invalidAmount || preRebase == invalidAmount){
            amountState = AmountState.FAIL;
            loadFailLayout.setVisibility(View.VISIBLE);
            prePayLayout.setVisibility(View.GONE);
            preRebaseLayout.setVisibility(View.GONE);
            prePayResult.setText("-");
            preRebaseResult.setText("-");
            return;
        }

        amountState =AmountState.SUCCESS;

        loadFailLayout.setVisibility(View.GONE);
        // The show flags take effect only on a successful load.
        prePayLayout.setVisibility(prePayShow ? View.VISIBLE : View.GONE);
        preRebaseLayout.setVisibility(preRebaseShow ? View.VISIBLE : View.GONE);

        prePayResult.setText(CrmStrUtils.formatGroupedDouble(prePay));
        preRebaseResult.setText(CrmStrUtils.formatGroupedDouble(preRebase));

    }

    /**
     * 切换预收款和预返点的显示；两者都不显示时隐藏整个cell
     */
    public void showLayouts(boolean prePayShow,boolean preRebaseShow){
        // In INIT or SUCCESS only row visibility changes and the texts are kept. In FAIL it
        // re-runs the failure branch, so the rows stay hidden.
        if (amountState != AmountState.FAIL) {
            prePayLayout.setVisibility(prePayShow ? View.VISIBLE : View.GONE);
            preRebaseLayout.setVisibility(preRebaseShow ? View.VISIBLE : View.GONE);
        }else {
            showAmounts(invalidAmount,invalidAmount,prePayShow,preRebaseShow);
        }

        // Example: (false, false) hides the whole cell and the linked view; (true, false) keeps
        // the cell with only the pre-pay row.
        boolean contentVisible = prePayShow || preRebaseShow;
        setContentVisible(contentVisible);
    }

    /**
     * Hides the failure panel and both amount rows without changing amountState, so a later
     * showLayouts still follows the last load result.
     */
    public void showNotUsePrePay(boolean show){
        loadFailLayout.setVisibility(View.GONE);
        prePayLayout.setVisibility(View.GONE);
        preRebaseLayout.setVisibility(View.GONE);
        notUsePrePayLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        setContentVisible(show);
    }


    public void setContentVisible(boolean visible){
        // mRootView comes from ExpandModelView.
        mRootView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (linkedView != null){
            linkedView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public Object getFormulaResultValue() {
        return null;
    }
}
