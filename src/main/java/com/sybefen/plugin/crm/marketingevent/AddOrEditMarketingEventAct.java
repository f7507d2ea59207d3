/*
 * The add-or-edit screen for a marketing event, built on the shared user-defined-field add/edit
 * activity. Static factories produce the intents: add and added-to-detail intents set
 * is_edit_model false, while the edit intent sets it true and carries the event and its field
 * data. initData takes the event from the saved state when one exists, else from the intent, and
 * getPresenter hands it, with the mode flags and field data, to the presenter.
 */
package com.sybefen.plugin.crm.marketingevent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mibetra.fs.pluginapi.crm.beans.MarketingEventInfo;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.attach.beans.AttachSrc;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedAddOrEditAct;
import com.sybefen.plugin.crm.marketingevent.contracts.AddOrEditMarketingEventContract;
import com.sybefen.plugin.crm.marketingevent.presenter.AddOrEditMarketingEventPresenter;
import com.sybefen.plugin.crm.sync.beans.FieldOwnerType;

import java.util.ArrayList;

public class AddOrEditMarketingEventAct extends BaseUserDefinedAddOrEditAct<AddOrEditMarketingEventContract.Presenter>
        implements AddOrEditMarketingEventContract.View {
    /**
     * Key used both for the intent extra and for the saved-state entry holding the event.
     */
    private static final String MARKETINGEVENT_INFO = "marketingevent_info";

    private MarketingEventInfo mMarketingEventInfo;

    /**
     * Add intents carry no event, so mMarketingEventInfo stays null and getAttachDataId returns
     * null.
     */
    public static Intent getAddIntent(Context context) {
        Intent intent = new Intent(context, AddOrEditMarketingEventAct.class);
        intent.putExtra("is_edit_model", false);
        return intent;
    }

    /**
     * Same as an add intent but also sets is_added_to_detail to true.
     */
    public static Intent getAddedToDetailIntent(Context context) {
        Intent intent = new Intent(context, AddOrEditMarketingEventAct.class);
        intent.putExtra("is_edit_model", false);
        intent.putExtra("is_added_to_detail", true);
        return intent;
    }

    public static Intent getEditIntent(Context context, MarketingEventInfo marketingEventInfo, ArrayList<UserDefineFieldDataInfo> dataInfos) {
        Intent intent = new Intent(context, AddOrEditMarketingEventAct.class);
        intent.putExtra("is_edit_model", true);
        intent.putExtra(MARKETINGEVENT_INFO, marketingEventInfo);
        intent.putExtra("defined_data_infos", dataInfos);
        return intent;
    }

    /**
     * Saving the event here lets initData restore it from the bundle after the activity is
     * recreated, instead of rereading the intent.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(MARKETINGEVENT_INFO, mMarketingEventInfo);
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        mCommonTitleView.setTitle(getString(mIsEditModel ?
                R.string.edit_marketing_event : R.string.add_new_marketing_event));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        if (savedInstanceState == null) {
            mMarketingEventInfo = (MarketingEventInfo) getIntent().getSerializableExtra(MARKETINGEVENT_INFO);
        } else {
            mMarketingEventInfo = (MarketingEventInfo) savedInstanceState.getSerializable(MARKETINGEVENT_INFO);
        }
    }

    @Override
    protected FieldOwnerType getFieldOwnerType() {
        return FieldOwnerType.MARKETING_EVENT;
    }

    @Override
    protected AttachSrc getAttachSrc() {
        return AttachSrc.MARKET_ACTIVITY;
    }

    /**
     * Null for a new event; otherwise the event's marketing event id.
     */
    @Override
    protected String getAttachDataId() {
        return mMarketingEventInfo == null ? null : mMarketingEventInfo.getMarketingEventID();
    }

    /**
     * Passes this activity twice, in both parameter positions, and the restored event, which is
     * null in add mode.
     */
    @Override
    protected AddOrEditMarketingEventContract.Presenter getPresenter() {
        return new AddOrEditMarketingEventPresenter(this, FieldOwnerType.MARKETING_EVENT, mIsEditModel,
                mIsAddedToDetail, mDataInfos, this, mMarketingEventInfo);
    }

}
