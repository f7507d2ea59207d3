/*
 * Sends the result of a marketing-event add or edit form to MarketingEventService. The overrides
 * receive either the collected field data or a failure message. Each request shows a loading
 * indicator, and its callback hides it before toasting either the server message or a success
 * note. On success it posts an AddMarketingEvent or EditMarketingEvent bus event. The screen then
 * closes with RESULT_OK or, after an add in alternate mode, opens the new event's detail page.
 */
package com.sybefen.plugin.crm.marketingevent.presenter;

import android.app.Activity;
import android.content.Intent;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.beans.MarketingEventInfo;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseAddOrEditPresenter;
import com.sybefen.plugin.crm.marketingevent.api.MarketingEventService;
import com.sybefen.plugin.crm.marketingevent.beans.AddMarketingEventResult;
import com.sybefen.plugin.crm.marketingevent.beans.UpdateMarketingEventResult;
import com.sybefen.plugin.crm.marketingevent.contracts.AddOrEditMarketingEventContract;
import com.sybefen.plugin.crm.marketingevent.events.AddMarketingEvent;
import com.sybefen.plugin.crm.marketingevent.events.EditMarketingEvent;
import com.sybefen.plugin.crm.sync.beans.FieldOwnerType;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;

import de.greenrobot.event.core.PublisherEvent;

import java.util.List;

public class AddOrEditMarketingEventPresenter extends BaseAddOrEditPresenter<AddOrEditMarketingEventContract.View> implements AddOrEditMarketingEventContract, AddOrEditMarketingEventContract.Presenter {
    /**
     * The event being edited. Only its ID is read, in onEditSuccess; onAddSuccess never touches
     * it.
     */
    private MarketingEventInfo marketingEvent;

    public AddOrEditMarketingEventPresenter(BaseActivity context, FieldOwnerType recordType, boolean isAddMode, boolean isAltMode, List<UserDefineFieldDataInfo> updateFieldDatas, AddOrEditMarketingEventContract.View view, MarketingEventInfo marketingEvent) {
        super(context, recordType, isAddMode, isAltMode, updateFieldDatas, view);
        this.marketingEvent = marketingEvent;
    }

    @Override
    protected void onEditSuccess(List<UserDefineFieldDataInfo> updateFieldDatas) {
        // Loading stays visible until one of the two callback methods dismisses it.
        view.showLoading();
        MarketingEventService.updateMarketingEvent(marketingEvent.getMarketingEventID(), updateFieldDatas, new WebApiExecutionCallbackWrapper<UpdateMarketingEventResult>(UpdateMarketingEventResult.class) {
            @Override
            public void showToast(String msg) {
                view.dismissLoading();
                ToastUtils.show(msg);
            }

            @Override
            public void handleResult(UpdateMarketingEventResult updateMarketingEventResult) {
                view.dismissLoading();
                ToastUtils.show("操作成功");
                PublisherEvent.post(new EditMarketingEvent());
                // A successful edit returns RESULT_OK with no extra data.
                view.destroy(Activity.RESULT_OK, null);
            }
        });
    }

    @Override
    protected void onAddSuccess(List<UserDefineFieldDataInfo> updateFieldDatas) {
        view.showLoading();
        MarketingEventService.addMarketingEvent(updateFieldDatas, new WebApiExecutionCallbackWrapper<AddMarketingEventResult>(AddMarketingEventResult.class) {
            @Override
            public void showToast(String msg) {
                view.dismissLoading();
                ToastUtils.show(msg);
            }

            @Override
            public void handleResult(AddMarketingEventResult result) {
                view.dismissLoading();
                ToastUtils.show("新建成功");
                PublisherEvent.post(new AddMarketingEvent());
                // With a null result, loading is hidden and the bus event is still posted, but the
                // screen stays open and sets no result.
                if (result != null) {
                    // In alternate mode, the new event's detail page opens instead of returning
                    // data to the caller.
                    if (isAltMode) {
                        view.go2ObjDetailAct(FieldOwnerType.MARKETING_EVENT, result.getMarketingEventID());
                    } else {
                        // The new ID goes under both dataID and key_add_id, and the name goes
                        // under key_add_name, so callers reading either key get the ID.
                        Intent data = new Intent();
                        data.putExtra("dataID", result.getMarketingEventID());
                        data.putExtra("key_add_id", result.getMarketingEventID());
                        data.putExtra("key_add_name", result.getMarketingEventName());
                        view.destroy(Activity.RESULT_OK, data);
                    }
                }
            }
        });
    }

    @Override
    protected void onAddFailed(String msg) {
        view.dismissLoading();
        ToastUtils.show(msg);
    }

    @Override
    protected void onEditFailed(String msg) {
        view.dismissLoading();
        ToastUtils.show(msg);
    }
}
