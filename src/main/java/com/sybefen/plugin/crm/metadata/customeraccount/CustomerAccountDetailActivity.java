/*
 * Opens the detail screen for one record through the shared metadata detail activity, supplying a
 * customer-account tab fragment provider and presenter in place of the generic ones. It also
 * relays each generic metadata update it hears as a CustomerAccountUpdateEvent.
 */
package com.sybefen.plugin.crm.metadata.customeraccount;

import android.content.Context;
import android.content.Intent;

import com.mibetra.fs.metadata.detail.MetaDataDetailAct;
import com.mibetra.fs.metadata.detail.contract.MetaDataDetailContract;
import com.mibetra.fs.metadata.detail.fragment.DetailTabFragProvider;
import com.mibetra.fs.metadata.events.MetaDataUpdateEvent;
import com.sybefen.plugin.crm.metadata.customeraccount.events.CustomerAccountUpdateEvent;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.MainSubscriber;
import de.greenrobot.event.core.PublisherEvent;

import java.util.List;

public class CustomerAccountDetailActivity extends MetaDataDetailAct {
    /**
     * Builds the launch Intent, which carries the API name and record ID as the "detail_api_name"
     * and "detail_id" extras.
     */
    public static Intent getIntent(Context context, String objectApiName, String dataId) {
        Intent intent = new Intent(context, CustomerAccountDetailActivity.class);
        intent.putExtra("detail_api_name", objectApiName);
        intent.putExtra("detail_id", dataId);
        return intent;
    }

    @Override
    protected DetailTabFragProvider createFragmentProvider() {
        return new CustomerAccountDetailTabFragProvider();
    }

    @Override
    protected MetaDataDetailContract.Presenter createPresenter() {
        return new CustomerAccountDetailPresenter(mApiName, mDataId, this, mMetaDataRepository);
    }

    @Override
    protected List<ISubscriber> onGetEvents() {
        // Extends the inherited subscriber list with a relay that runs on the main thread; if the
        // base returns null, no relay is added and null is passed on.
        List<ISubscriber> subscribers = super.onGetEvents();
        if (subscribers != null) {
            subscribers.add(new MainSubscriber<MetaDataUpdateEvent>() {
                @Override
                public void onEventMainThread(MetaDataUpdateEvent event) {
                    PublisherEvent.post(new CustomerAccountUpdateEvent());
                }
            });

        }
        return subscribers;
    }


}
