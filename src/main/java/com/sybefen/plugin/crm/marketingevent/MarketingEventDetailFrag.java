/*
 * Shows the detail of one marketing event on top of the generic detail fragment typed on
 * MarketingEventInfo, and tags it as the MarketingEvent object type. It reports that a customer
 * name exists but supplies empty values. It adds nothing of its own when the detail is bound.
 * Beyond the base subscribers, it listens for EditMarketingEvent and then asks the injected
 * presenter to reload the detail.
 */
package com.sybefen.plugin.crm.marketingevent;

import com.mibetra.fs.pluginapi.crm.beans.MarketingEventInfo;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.commondetail.BaseObjDetailFrag;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.marketingevent.contracts.MarketingEventDetailContract;
import com.sybefen.plugin.crm.marketingevent.events.EditMarketingEvent;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.MainSubscriber;

import java.util.List;

/**
 * Detail fragment for a marketing event. Its customer id and name are always empty strings.
 */
public class MarketingEventDetailFrag extends BaseObjDetailFrag<MarketingEventInfo> {


    /**
     * Injected from outside instead of built here; the fragment's only use of it is the
     * refreshDetail call in the edit subscriber.
     */
    private MarketingEventDetailContract.Presenter marketingEventPresenter;

    /**
     * Returns a fragment with no arguments. setPresenter must be called before an
     * EditMarketingEvent arrives, because the subscriber calls marketingEventPresenter directly.
     */
    public static MarketingEventDetailFrag newInstance() {
        final MarketingEventDetailFrag f = new MarketingEventDetailFrag();
        return f;
    }

    public void setPresenter(MarketingEventDetailContract.Presenter marketingEventPresenter) {
        this.marketingEventPresenter = marketingEventPresenter;
    }

    @Override
    public ServiceObjectType getObjectType() {
        return ServiceObjectType.MarketingEvent;
    }

    /**
     * Left empty, so binding a detail adds nothing beyond what the base class already does.
     */
    @Override
    public void onDetailBound(MarketingEventInfo infoObj, List<UserDefinedFieldInfo> fieldInfos, List<UserDefineFieldDataInfo> fieldDataList) {

    }

    @Override
    public boolean hasCustomerName() {
        return true;
    }

    @Override
    public String getCustomerName(MarketingEventInfo infoObj) {
        return "";
    }

    @Override
    public String getCustomerId(MarketingEventInfo infoObj) {
        return "";
    }

    @Override
    protected List<ISubscriber> createSubscribers() {
        // Starts from the base class list so its subscribers stay registered, and the edit
        // subscriber is appended after them.
        List<ISubscriber> subscribers = super.createSubscribers();
        subscribers.add(new MainSubscriber<EditMarketingEvent>() {
            @Override
            public void onEventMainThread(EditMarketingEvent event) {
                // onEventMainThread is the greenrobot EventBus callback that runs on the main
                // thread, so the refresh can touch views directly.
                marketingEventPresenter.refreshDetail(false, true, true,false);
            }
        });
        return subscribers;
    }
}
