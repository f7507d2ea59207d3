/*
 * Serves the CRM side of the metadata screens' operations. Sharing an object to a chat takes two
 * steps in order: editObjectForResult starts the chat picker under the caller's request code, and
 * when that result comes back, onObjectIntent gets the returned Intent and sends the card. Both
 * steps build the card with toDiscussBean, so the picker and the send see the same id, apiName and
 * title. The class keeps no state between calls. The empty methods are hooks the interface
 * requires.
 */
package com.sybefen.plugin.crm.metadataImpl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.mibetra.fs.metadata.ILoadingView;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.beans.fields.ObjectReferenceFiled;
import com.mibetra.fs.metadata.config.contract.IOperationService;
import com.mibetra.fs.metadata.data.source.MetaDataSource;
import com.mibetra.fs.pluginapi.IStartActForResult;
import com.mibetra.fs.pluginapi.crm.beans.CommonQueryInfo;
import com.mibetra.fs.pluginapi.crm.beans.FeedExResForCrmWrapper;
import com.mibetra.fs.pluginapi.crm.config.CrmFeedConfig;
import com.mibetra.fs.pluginapi.crm.config.CrmObjectSelectConfig;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.plugin.crm.App;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.crm_discuss.MetaDiscussHelper;
import com.sybefen.plugin.crm.selectobject.SelectObjectAct;

import java.util.ArrayList;

/**
 * What metadata screens ask of the CRM: its object picker, the sales records of an object and
 * forwarding an object to a chat (editObjectForResult picks the chat, onObjectIntent sends).
 */
public class MetaDataOperationService implements IOperationService {

    /**
     * No metadata screen asks for this; adding goes through the navigator's modify screen.
     */
    @Override
    public void startAddObject(Activity context, int requestCode) {
    }

    /**
     * Sends the object to the chat picked for it.
     */
    @Override
    public void onObjectIntent(Activity context, Intent data, ObjectDescribe objectDescribe, ObjectData objectData) {
        // data must be the result of the picker started by editObjectForResult; a card is built
        // again from the same describe and data.
        MetaDiscussHelper.handleMetaIntent(context, toDiscussBean(objectDescribe, objectData), data);
    }

    /**
     * Shows the sales records of the object.
     */
    @Override
    public void editObject(Activity context, ObjectData objectData) {
        // This builds a one-item list: the object's ID and the core type found from its describe
        // apiName, with the second argument left null.
        ArrayList<FeedExResForCrmWrapper> objects = new ArrayList<>();
        objects.add(new FeedExResForCrmWrapper(objectData.getID(), null,
                CoreObjType.valueOfApiName(objectData.getObjectDescribeApiName())));
        // The sales record screen gets a fixed title string and only this single object.
        Shell.goSaleRecord(context, new CrmFeedConfig.Builder()
                .setCrmObjDataList(objects)
                .setTitle("销售记录")
                .build());
    }

    /**
     * No metadata screen asks for this; adding goes through the navigator's modify screen.
     */
    @Override
    public void addObject(Activity context, ObjectDescribe objectDescribe, ObjectData original) {
    }

    /**
     * No metadata screen asks for this; saving goes through the metadata repository.
     */
    @Override
    public void saveObjectFromIntent(ILoadingView view, Intent data, String apiName, String regionCode) {
    }

    /**
     * Lets the user pick a chat for the object; the choice comes back under requestCode.
     */
    @Override
    public void editObjectForResult(final IStartActForResult context, ObjectDescribe objectDescribe, ObjectData objectData, final int requestCode) {
        // The wrapper ignores the code the helper asks with and always uses the caller's
        // requestCode, so the result arrives where the caller waits for it.
        MetaDiscussHelper.startMetaDiscuss(new IStartActForResult() {
            @Override
            public void startActivityForResult(Intent intent, int code) {
                context.startActivityForResult(intent, requestCode);
            }
        }, toDiscussBean(objectDescribe, objectData));
    }

    @Override
    public void selectCrmObject(IStartActForResult startAct, CrmObjectSelectConfig config, int requestCode) {
        // The picker Intent is built on the application context, not on the caller's, and is
        // started through startAct so the result goes back to the caller.
        startAct.startActivityForResult(SelectObjectAct.getIntent(App.getInstance(), config), requestCode);
    }

    /**
     * CRM objects take related records without a prior check; saving them is checked by the
     * server.
     */
    @Override
    public void checkCanAddLookUpData(String apiName, String selectedApiName, String searchTemplateId, CommonQueryInfo commonQueryInfo,
                                      ObjectReferenceFiled field, MetaDataSource.CanAddLookUpDataCallBack callback) {
        // The callback succeeds at once, on the calling thread, before this method returns.
        callback.onSuccess();
    }

    /**
     * Opens a sales record.
     */
    @Override
    public void startViewObject(Activity context, int referenceId) {
        Shell.goFeedDetail(context, referenceId);
    }

    /**
     * The object as a chat card; its owner is the team offered first.
     */
    private static MetaDiscussHelper.Bean toDiscussBean(ObjectDescribe objectDescribe, ObjectData objectData) {
        MetaDiscussHelper.Bean bean = new MetaDiscussHelper.Bean();
        bean.id = objectData.getID();
        // If objectDescribe is null, the apiName comes from the data's describe apiName and the
        // subtitle below is empty.
        bean.apiName = objectDescribe != null ? objectDescribe.getApiName() : objectData.getObjectDescribeApiName();
        bean.dataTitle = objectData.getName();
        bean.dataSubtitle = objectDescribe != null ? objectDescribe.getDisplayName() : "";
        bean.teamIds = new ArrayList<>();
        String ownerId = objectData.getOwnerId();
        // The owner is added only if the id is non-empty and all digits. For example "1024" adds
        // 1024, while "" or "u12" leaves teamIds empty.
        if (!TextUtils.isEmpty(ownerId) && TextUtils.isDigitsOnly(ownerId)) {
            bean.teamIds.add(Integer.parseInt(ownerId));
        }
        return bean;
    }
}
