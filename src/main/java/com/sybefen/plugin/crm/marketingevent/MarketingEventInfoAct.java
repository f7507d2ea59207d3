/*
 * Shows a marketing event together with its user-defined field templates and values, using
 * BaseUserDefinedInfoAct. getIntent packs the event and both field lists into the intent.
 * getPresenter builds a MarketingEventInfoPresenter from the activity's mInfo, mFieldInfos and
 * mFieldDatas fields, so those fields must be filled before it is called. The title bar is set up
 * with a fixed title and a back action that goes through onBackPressed.
 */
package com.sybefen.plugin.crm.marketingevent;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.mibetra.fs.pluginapi.crm.beans.MarketingEventInfo;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.attach.beans.AttachSrc;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedInfoAct;
import com.sybefen.plugin.crm.marketingevent.contracts.MarketingEventInfoContract;
import com.sybefen.plugin.crm.marketingevent.presenter.MarketingEventInfoPresenter;

import java.util.ArrayList;

@Deprecated
public class MarketingEventInfoAct extends BaseUserDefinedInfoAct<MarketingEventInfo, MarketingEventInfoContract.Presenter> implements MarketingEventInfoContract.View {
    /**
     * The extra keys are the same strings MarketingInfoFrag.newInstance uses for its arguments.
     * The lists are typed as ArrayList so they can travel as Serializable extras.
     */
    public static Intent getIntent(Context context, MarketingEventInfo infoObj, ArrayList<UserDefinedFieldInfo> fieldInfos, ArrayList<UserDefineFieldDataInfo> fieldValueList) {
        Intent i = new Intent(context, MarketingEventInfoAct.class);
        i.putExtra("info", infoObj);
        i.putExtra("user_defined_template", fieldInfos);
        i.putExtra("user_defined_data", fieldValueList);
        return i;
    }

    protected MarketingEventInfoContract.Presenter getPresenter() {
        // Makes a new presenter on every call rather than caching one.
        return new MarketingEventInfoPresenter(this, this.mInfo, this.mFieldInfos, this.mFieldDatas);
    }

    protected String getInfoId() {
        // Reads the id from mInfo, so mInfo must be non-null here.
        return this.mInfo.getMarketingEventID();
    }

    protected AttachSrc getAttachSrc() {
        return AttachSrc.MARKET_ACTIVITY;
    }

    protected void initTitleEx() {
        // The base setup runs first and the title is set afterwards, so this title is the one
        // shown.
        super.initTitleEx();
        this.mCommonTitleView.setTitle("市场活动信息");
        this.mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            public void onClick(View v) {
                MarketingEventInfoAct.this.onBackPressed();
            }
        });
    }

    @Override
    public ServiceObjectType getServiceObjectType() {
        return ServiceObjectType.MarketingEvent;
    }
}
