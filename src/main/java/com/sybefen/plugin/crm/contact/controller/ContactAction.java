/*
 * Static entry points let other modules post contact add, update and delete events on the event
 * bus and open the add, edit, business-card and local-contact screens. The callers match results
 * by request code: 111 for add, 222 for edit and 10935 for every local-contact pick. The two
 * picker methods that take a relation bean attach a visit preprocessing handler only for a visit
 * with a non-empty setting id. The H5 add menu is built from ContactAddWMController's static
 * items.
 */
package com.sybefen.plugin.crm.contact.controller;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.mibetra.fs.pluginapi.crm.beans.ContactInfo;
import com.mibetra.fs.pluginapi.crm.beans.VisitInfo;
import com.sybefen.cmviews.custom_fragment.FsFragment;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.contact.AddOrEditContactActivity;
import com.sybefen.plugin.crm.contact.Mp2Activity;
import com.sybefen.plugin.crm.contact.event.ContactAddEvent;
import com.sybefen.plugin.crm.contact.event.ContactDeleteEvent;
import com.sybefen.plugin.crm.contact.event.ContactUpdateEvent;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.preprocess.AddOrEditObjPreProcessUtil;
import com.sybefen.plugin.crm.leads.event.Leads2ContactEvent;
import com.sybefen.plugin.crm.local_contact.SelectLocalContactAct;
import com.sybefen.plugin.crm.relationobj.beans.RelationObjBean;
import com.sybefen.plugin.crm.visit.preprocess.VisitPreProcessHandler;
import com.sybefen.plugin.crm.webmenu.WebMenuItem2;

import de.greenrobot.event.core.PublisherEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理其他模块跳入相关操作方法的工具方法集合
 */
public class ContactAction {
    /**
     * 通知添加联系人
     */
    public static void notifyContactAdded() {
        PublisherEvent.post(new ContactAddEvent());
        // Lead-to-contact subscribers are notified on every contact add, not only on conversions.
        PublisherEvent.post(new Leads2ContactEvent());
    }

    /**
     * 通知更新联系人
     */
    public static void notifyContactUpdated() {
        PublisherEvent.post(new ContactUpdateEvent());
    }

    /**
     * 通知删除联系人
     */
    public static void notifyContactDeleted(String detailId) {
        // detailId goes into the event's contactId as given, with no null or empty check.
        PublisherEvent.post(new ContactDeleteEvent(detailId));
    }

    /**
     * 开始进入添加联系人界面
     *
     * @param activity
     */
    public static void startAddContactForResult(Activity activity) {

        Intent i = AddOrEditContactActivity.getAddedToDetailIntent(activity);
        // Request code 111 marks the add result in the caller's onActivityResult.
        activity.startActivityForResult(i, 111);
    }

    public static void startMp2Page(BaseActivity activity) {
        Mp2Activity.startMPPage2(activity);
    }

    /**
     * This overload is for callers inside a Fragment, and it passes both the fragment and its host
     * activity on to Mp2Activity.
     */
    public static void startMp2Page(Fragment fsFragment, Activity activity) {
        Mp2Activity.startMPPage2(fsFragment, activity);
    }

    /**
     * 选择本地联系人
     */
    public static void selectLocalContact(Activity activity) {
        // This variant never attaches the visit handler, yet it shares code 10935 with the
        // startSelectLocalContact overloads, so one result branch must handle all three.
        activity.startActivityForResult(SelectLocalContactAct.getIntent(activity, "选择本地联系人"), 10935);
    }

    /**
     * 选择本地联系人
     */
    public static void startSelectLocalContact(Fragment fragment, RelationObjBean relationObjBean) {
        Intent intent = SelectLocalContactAct.getIntent(fragment.getContext(), "选择本地联系人");
        // All four checks must pass: a non-null bean, source type Visit, source data that is a
        // VisitInfo (which guards the cast) and a non-empty visitSettingId. For example, a visit
        // whose setting id is empty gets no handler.
        if (relationObjBean != null && relationObjBean.sourceObjType == ServiceObjectType.Visit
                && relationObjBean.sourceData instanceof VisitInfo &&
                !TextUtils.isEmpty(((VisitInfo) relationObjBean.sourceData).visitSettingId)) {
            VisitPreProcessHandler handler = new VisitPreProcessHandler();
            AddOrEditObjPreProcessUtil.attachHandlerToIntent(intent, handler);
        }
        // Starting from the fragment delivers the result to the fragment's own onActivityResult.
        fragment.startActivityForResult(intent, 10935);
    }

    /**
     * 选择本地联系人
     */
    public static void startSelectLocalContact(Activity activity, RelationObjBean relationObjBean) {
        // Same checks as the Fragment overload, but the result goes to the activity.
        Intent intent = SelectLocalContactAct.getIntent(activity, "选择本地联系人");
        if (relationObjBean != null && relationObjBean.sourceObjType == ServiceObjectType.Visit
                && relationObjBean.sourceData instanceof VisitInfo &&
                !TextUtils.isEmpty(((VisitInfo) relationObjBean.sourceData).visitSettingId)) {
            VisitPreProcessHandler handler = new VisitPreProcessHandler();
            AddOrEditObjPreProcessUtil.attachHandlerToIntent(intent, handler);
        }
        activity.startActivityForResult(intent, 10935);
    }

    /**
     * 开始编辑联系人
     */
    public static void startEditContact(Activity activity, ContactInfo contactInfo, ArrayList<UserDefineFieldDataInfo> objDataList) {

        // contactInfo must not be null, because mIntroducer is read before anything else.
        if (!TextUtils.isEmpty(contactInfo.mIntroducer)) {
            ContactInfo introducer = new ContactInfo();
            introducer.mContactID = contactInfo.mIntroducer;
            introducer.mName = contactInfo.mIntroducerName;
        }
        Intent intent = AddOrEditContactActivity.getEditIntent(activity, contactInfo, objDataList);
        // Request code 222 marks the edit result.
        activity.startActivityForResult(intent, 222);
    }

    /**
     * Hands off to Shell's shared contact picker; no request code is set here.
     */
    public static void openContactShell(Activity activity) {
        Shell.shareContactPicker(activity);
    }

    /**
     * 联系人添加规则
     */
    public enum FROMSOURCE {
        HOME, CONTACTLIST, CUSTOMERLIST, LEADLIST, LEADSPOOLLIST
    }

    /**
     * Listener with a start callback and two outcomes: the resulting contact on success or an
     * error message on failure.
     */
    public interface ContactMoreOpsListner {
        void onStart();

        void onSuccess(ContactInfo contactInfo);

        void onFail(String errorMsg);
    }

    /**
     * 返回给H５不同的menuinfo
     *
     * @see ContactAddWMController
     */
    public static List<WebMenuItem2> getContactMenuItems(boolean beShowScanCard) {
        List<WebMenuItem2> items = new ArrayList<>();

        // The flag gates only the smart-form item, which goes first. For example, true gives
        // [smartForm, scanCard, localContact] and false gives [scanCard, localContact].
        if (beShowScanCard) {
            items.add(ContactAddWMController.smartFormAddMenu);
        }
        // These two statics are assigned in the ContactAddWMController constructor, so an instance
        // must exist first or these entries are null.
        items.add(ContactAddWMController.scanCardItem);
        items.add(ContactAddWMController.localContactItem);
        return items;
    }
}
