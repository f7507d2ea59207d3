/*
 * Base behaviour for adding a new object from inside a selection screen. specifyTitleRightOpsViews
 * or defaultAddObject stores the activity and config in fields. The add button tracks the action
 * and then calls defaultAddObject, which subclasses extend to launch an editor. When the editor
 * returns, handleAddResponse reads the new ids and fetches the full objects. It then posts a
 * MultiSelectObjEvent, which holds the beans on success and is empty on failure. releaseRes clears
 * the shared fields, so no result should be handled after it.
 */
package com.sybefen.plugin.crm.selectobject.add;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.mibetra.fs.pluginapi.crm.beans.ICrmBizDesc;
import com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean;
import com.mibetra.fs.pluginapi.crm.config.CrmObjectSelectConfig;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.bizevent.BizAction;
import com.sybefen.plugin.crm.bizevent.BizHelper;
import com.sybefen.plugin.crm.commonlist.beans.TitleButtonDesc;
import com.sybefen.plugin.crm.selectobject.SelectObjectByAddUtil;
import com.sybefen.plugin.crm.selectobject.SelectObjectContract;
import com.sybefen.plugin.crm.selectobject.event.MultiSelectObjEvent;

import de.greenrobot.event.core.PublisherEvent;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAddSelectObject implements IAddSelectObject{
    /**
     * These fields are shared between the button listener, defaultAddObject and the fetch
     * callbacks. They are null until one of the two storing methods runs.
     */
    protected BaseActivity activity;
    protected CrmObjectSelectConfig config;

    @Override
    public void releaseRes() {
        activity = null;
        config = null;
    }

    @Override
    public void defaultAddObject(BaseActivity activity, CrmObjectSelectConfig config) {
        this.activity = activity;
        this.config = config;
    }

    @Override
    public void handleAddResponse(int requestCode, int resultCode, Intent data, SelectObjectContract.Presenter presenter) {
        // This step only runs on an OK result that has data and a presenter. It dereferences
        // config and activity, so one of the storing methods must have run first and releaseRes
        // must not have run since.
        if(data != null && resultCode == Activity.RESULT_OK && presenter != null){
            SelectObjectByAddUtil.fetchSelectObjects(config.mSelectObjectType, getAddIds(data), new SelectObjectByAddUtil.IProcessCrmObj() {
                @Override
                public void onStart() {
                    activity.showLoading();
                }

                @Override
                public void onSuccess(List<SelectObjectBean> beans) {
                    activity.dismissLoading();
                    PublisherEvent.post(MultiSelectObjEvent.ofList(beans));
                }

                @Override
                public void onFail(String msg) {
                    activity.dismissLoading();
                    // On failure the empty event is still posted, so listeners get an answer
                    // either way.
                    PublisherEvent.post(MultiSelectObjEvent.create());
                }
            });
        }
    }

    @Override
    public List<TitleButtonDesc> specifyTitleRightOpsViews(BaseActivity activity, CrmObjectSelectConfig config) {
        // The fields are stored here as well as in defaultAddObject because the click listener
        // below reads them later, through the outer instance.
        this.activity = activity;
        this.config = config;

        List<TitleButtonDesc> descList = new ArrayList<>();
        descList.add(new TitleButtonDesc(R.drawable.barbuttonicon_add, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tracking only happens when config and its source type are set. The factory id
                // stays null unless the object being added for carries an ICrmBizDesc id.
                if(BaseAddSelectObject.this.config != null && BaseAddSelectObject.this.config.mSourceObjectType != null){
                    String factoryID = null;
                    if(BaseAddSelectObject.this.config.mForAddObject instanceof ICrmBizDesc){
                        factoryID = ((ICrmBizDesc)BaseAddSelectObject.this.config.mForAddObject).id();
                    }
                    BizHelper.trackDetailActionWithCardType(ServiceObjectType.valueOfCore(BaseAddSelectObject.this.config.mSourceObjectType),
                            BizAction.CardAdd,
                            ServiceObjectType.valueOfCore(BaseAddSelectObject.this.config.mSelectObjectType),
                            factoryID);
                }
                // This call runs even when tracking was skipped, so it always goes through the
                // subclass's launch logic.
                defaultAddObject(BaseAddSelectObject.this.activity, BaseAddSelectObject.this.config);
            }
        }));
        return descList;
    }

    /**
     * Merges the single id extra and the id list extra, single id first. For example, "a" plus
     * ["b","c"] gives ["a","b","c"]; duplicates are kept. An empty single id or an empty list adds
     * nothing. Any exception while reading leaves whatever was collected before it.
     */
    protected List<String> getAddIds(Intent data){
        List<String> addIds = new ArrayList<>();
        try {
            String addId = data.getStringExtra("key_add_id");
            if (!TextUtils.isEmpty(addId)) {
                addIds.add(addId);
            }

            List<String> addIdList = (List<String>) data.getSerializableExtra("key_add_id_list");
            if(addIdList != null && !addIdList.isEmpty()){
                addIds.addAll(addIdList);
            }
        } catch (Exception e) {
        }
        return addIds;
    }

}
