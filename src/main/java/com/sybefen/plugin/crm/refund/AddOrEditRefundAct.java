/*
 * Hosts the add-or-edit form for a trade refund on top of the shared user-defined-field form, and
 * supplies the refund-specific owner type, attachment source, presenter and title bar. The refund
 * being edited comes in through the intent under KEY_INFO and is kept across recreation through
 * the saved-state bundle under the same key. initData must run before initView, because the title
 * bar reads the refund's status. After the base class builds the custom field views,
 * updateCustomViews puts a "--" placeholder into two read-only fields whose codes are still empty.
 */
package com.sybefen.plugin.crm.refund;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.mibetra.fs.pluginapi.crm.beans.TradeRefundInfo;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.attach.beans.AttachSrc;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.EditTextModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.LookupModel;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedAddOrEditAct;
import com.sybefen.plugin.crm.refund.beans.RefundStat;
import com.sybefen.plugin.crm.refund.contract.AddOrEditRefundContract;
import com.sybefen.plugin.crm.refund.presenters.AddOrEditRefundPresenter;
import com.sybefen.plugin.crm.sync.beans.FieldOwnerType;

import java.util.ArrayList;
import java.util.List;

public class AddOrEditRefundAct extends BaseUserDefinedAddOrEditAct<AddOrEditRefundContract.Presenter> implements AddOrEditRefundContract.View {

    /**
     * Sets no KEY_INFO extra, so in add mode mTradeRefundInfo stays null and getAttachDataId
     * returns null.
     */
    public static Intent getAddIntent(Context context) {
        Intent intent = new Intent(context, AddOrEditRefundAct.class);
        intent.putExtra("is_edit_model", false);
        return intent;
    }

    /**
     * Like getAddIntent, but also sets the "is_added_to_detail" flag.
     */
    public static Intent getAddedToDetailIntent(Context context) {
        Intent intent = new Intent(context, AddOrEditRefundAct.class);
        intent.putExtra("is_edit_model", false);
        intent.putExtra("is_added_to_detail", true);
        return intent;
    }

    /**
     * Edit mode needs the refund itself, since initView reads its status, and also the field
     * values already filled in.
     */
    public static Intent getEditIntent(Context context, TradeRefundInfo tradeRefundInfo, ArrayList<UserDefineFieldDataInfo> dataInfos) {
        Intent intent = new Intent(context, AddOrEditRefundAct.class);
        intent.putExtra("is_edit_model", true);
        intent.putExtra(KEY_INFO, tradeRefundInfo);
        intent.putExtra("defined_data_infos", dataInfos);
        return intent;
    }

    TradeRefundInfo mTradeRefundInfo;
    /**
     * Used as both the intent extra key and the saved-state key, so a restored bundle and a fresh
     * intent are read the same way.
     */
    private static final String KEY_INFO = "key_info";

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // A saved bundle wins over the intent, so whatever onSaveInstanceState wrote is restored
        // rather than the original extra.
        if (savedInstanceState != null) {
            mTradeRefundInfo = ((TradeRefundInfo) savedInstanceState.getSerializable(KEY_INFO));
        } else {
            mTradeRefundInfo = ((TradeRefundInfo) getIntent().getSerializableExtra(KEY_INFO));
        }
    }

    @Override
    protected void initView() {
        super.initView();
        mCommonTitleView.setTitle(mIsEditModel ? this.getResources().getString(R.string.edit_refund) : this.getResources().getString(R.string.add_refund));
        // Clears the base class's right-hand actions so that only the single button added below
        // remains.
        mCommonTitleView.getRightLayout().removeAllViews();
        // Add mode always shows "submit". In edit mode a refund whose status equals
        // RefundStat.TURN_DOWN.key also shows "submit", and any other status shows the add_new_str
        // label. Edit mode dereferences mTradeRefundInfo, so getEditIntent must have supplied it.
        String rightStr = mIsEditModel ?
                (RefundStat.TURN_DOWN.key == mTradeRefundInfo.status ? getString(R.string.submit) : getString(R.string.add_new_str))
                : getString(R.string.submit);
        mCommonTitleView.addRightAction(rightStr, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSaveClick();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Written before super so the refund is in the bundle together with the base class's own
        // state.
        outState.putSerializable(KEY_INFO, mTradeRefundInfo);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected FieldOwnerType getFieldOwnerType() {
        return FieldOwnerType.TRADE_REFUND;
    }

    @Override
    protected AttachSrc getAttachSrc() {
        return AttachSrc.REFUND;
    }

    @Override
    protected String getAttachDataId() {
        // Null when adding, because no refund id exists yet.
        return mTradeRefundInfo == null ? null : mTradeRefundInfo.tradeRefundID;
    }

    @Override
    protected AddOrEditRefundContract.Presenter getPresenter() {
        // Passes the activity twice and hands over the mode flags, the field data and the refund,
        // so it sees the refund only if initData has already run.
        return new AddOrEditRefundPresenter(this, FieldOwnerType.TRADE_REFUND, mIsEditModel, mIsAddedToDetail, mDataInfos, this, mTradeRefundInfo);
    }

    @Override
    public void updateCustomViews(List<UserDefinedFieldInfo> info, List<UserDefineFieldDataInfo> defineFieldDataInfos) {
        // The base call builds the field views first; the lookups below find nothing until it has
        // run.
        super.updateCustomViews(info, defineFieldDataInfos);
        // Only an existing refund with no code gets the "--" placeholder in its read-only code
        // field. Add mode leaves the field as the base built it.
        if (mIsEditModel && mTradeRefundInfo != null && TextUtils.isEmpty(mTradeRefundInfo.tradeRefundCode)) {
            CustomFieldModelView modelView = getUnEditableModelView("TradeRefundCode");
            if (modelView != null && modelView instanceof EditTextModel) {
                ((EditTextModel) modelView).setContentText("--");
            }
        }

        // Same rule for the linked trade. With no tradeCode the lookup shows "--" and an empty id,
        // which stands for no selection.
        if (mIsEditModel && mTradeRefundInfo != null && TextUtils.isEmpty(mTradeRefundInfo.tradeCode)) {
            CustomFieldModelView modelView = getUnEditableModelView("CustomerTradeID");
            if (modelView != null && modelView instanceof LookupModel) {
                ((LookupModel) modelView).setSingleSelected("","--");
            }
        }
    }
}
