// Stand-in for the host app's services behind HostInterfaceManager. Screens opened for a result answer
// the caller's onActivityResult with values built from the call and the host data file; screens that
// only show something are logged, as are pickers of things this stand-in does not hold (files, camera).
package com.mibetra.fs.pluginapi.host;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.mibetra.fs.pluginapi.AccountManager;
import com.mibetra.fs.pluginapi.ICrmRemote;
import com.mibetra.fs.pluginapi.IFeed;
import com.mibetra.fs.pluginapi.IFileAttach;
import com.mibetra.fs.pluginapi.IFileViewer;
import com.mibetra.fs.pluginapi.IMap;
import com.mibetra.fs.pluginapi.IPicService;
import com.mibetra.fs.pluginapi.IPickTime;
import com.mibetra.fs.pluginapi.ISelectNetDiskFile;
import com.mibetra.fs.pluginapi.ISessionMsg;
import com.mibetra.fs.pluginapi.IStartActForResult;
import com.mibetra.fs.pluginapi.app_upgrade.AntaeusInfoResult;
import com.mibetra.fs.pluginapi.app_upgrade.CheckAppUpgradeCallBack;
import com.mibetra.fs.pluginapi.app_upgrade.IAppUpgradeReminder;
import com.mibetra.fs.pluginapi.bi.IBIGoPage;
import com.mibetra.fs.pluginapi.cloudctrl.ICloudCtrl;
import com.mibetra.fs.pluginapi.cloudctrl.OnConfigChangeListener;
import com.mibetra.fs.pluginapi.crm.CrmDiscussType;
import com.mibetra.fs.pluginapi.crm.beans.FeedExResForCrmWrapper;
import com.mibetra.fs.pluginapi.crm.biz_api.IAddCrmObject;
import com.mibetra.fs.pluginapi.crm.config.CrmFeedConfig;
import com.mibetra.fs.pluginapi.crm.old_beans.FCustomerEntity;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.mibetra.fs.pluginapi.feed.beans.RemindRawData;
import com.mibetra.fs.pluginapi.fs.IFsPluginApi;
import com.mibetra.fs.pluginapi.location.PluginFsLocationResult;
import com.mibetra.fs.pluginapi.msg.beans.SelectSessionArgs;
import com.mibetra.fs.pluginapi.pic.bean.ImageBean;
import com.mibetra.fs.pluginapi.pic.bean.ImageObjectVO;
import com.mibetra.fs.pluginapi.pic.bean.ImgData;
import com.mibetra.fs.pluginapi.pic.bean.LegWorkPhotoVO;
import com.sybefen.dataimpl.msg.MsgDataController;
import com.sybefen.fxdblib.beans.SessionListRec;
import com.sybefen.fxdblib.beans.SessionParticipantSLR;
import com.sybefen.fxdblib.beans.SessionMessageTemp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class HostServices implements ISessionMsg, IPicService, ICrmRemote, IFeed, IFileAttach, IFileViewer, ISelectNetDiskFile,
        IPickTime, IMap, IBIGoPage, IAppUpgradeReminder, ICloudCtrl, IFsPluginApi, IAddCrmObject {
    private final List<OnConfigChangeListener> configListeners = new ArrayList<>();

    private static void cancel(Object target, int requestCode, String what) {
        HostResults.log(what + ": nothing to choose from, cancelled");
        HostResults.deliver(target, requestCode, Activity.RESULT_CANCELED, null);
    }

    // messenger
    @Override
    public void go2SendMsg(Activity activity, int maxNumber) {
        HostResults.log("open chat picker (max " + maxNumber + ")");
    }

    @Override
    public void go2SendMsg(Activity activity, SessionListRec session, int sessionId, SessionMessageTemp message) {
        HostResults.log("send message to session " + (session == null ? null : session.getSessionId()));
    }

    @Override
    public void go2SendMsg(Activity activity, List<Integer> members, CrmDiscussType type, int sessionId, SessionMessageTemp message) {
        HostResults.log("send " + type + " message to " + members);
    }

    @Override
    public void go2QixinWithTeamMembers(Activity activity, int requestCode, SelectSessionArgs args) {
        session(activity, requestCode, args);
    }

    @Override
    public void go2QixinWithTeamMembers(IStartActForResult starter, int requestCode, SelectSessionArgs args) {
        session(starter, requestCode, args);
    }

    /**
     * The session picker answers with a session: the first preferred one, else the customer's team
     * session (made when missing) of the current employee and the members already chosen.
     */
    private static void session(Object target, int requestCode, SelectSessionArgs args) {
        SessionListRec s = null;
        if (args.preferredSessions != null && !args.preferredSessions.isEmpty()) s = args.preferredSessions.get(0);
        MsgDataController data = MsgDataController.getInstace(null);
        String sub = args.customerId == null ? null : "CrmCustomer-" + args.customerId;
        if (s == null && sub != null) s = data.getSessionBySubCategory(sub);
        if (s == null) {
            s = new SessionListRec();
            s.setSessionId(s.makeTempSessionId(sub != null ? sub : String.valueOf(System.currentTimeMillis())));
            s.setSessionCategory("D");
            s.setSessionSubCategory(sub);
            s.setSessionName(args.customerName != null ? args.customerName : args.title);
            s.getParticipants().add(new SessionParticipantSLR(AccountManager.getAccount().getEmployeeIntId()));
            if (args.empsMap != null) {
                for (Integer id : args.empsMap.keySet()) s.getParticipants().add(new SessionParticipantSLR(id));
            }
            s.setOrderingTime(System.currentTimeMillis());
            data.addSession(s);
        }
        Intent result = new Intent();
        result.putExtra("sessioninfo", s);
        HostResults.deliver(target, requestCode, Activity.RESULT_OK, result);
    }

    // pictures: the gallery holds no pictures of its own, so the picker returns what was already chosen;
    // the viewer returns the list it was shown (nothing deleted)
    private static void pics(Object target, List<ImageObjectVO> selected, int requestCode) {
        Intent data = new Intent();
        ArrayList<ImageBean> images = new ArrayList<>();
        if (selected != null) {
            for (ImageObjectVO vo : selected) images.add(new ImageBean(vo));
        }
        data.putParcelableArrayListExtra("com.mibetra.fs.ui.message.IMAGES", images);
        HostResults.deliver(target, requestCode, Activity.RESULT_OK, data);
    }

    @Override
    public void selectLocalPic(Activity activity, List<ImageObjectVO> selected, int maxCount, String label, boolean crop, int requestCode) {
        pics(activity, selected, requestCode);
    }

    @Override
    public void selectLocalPic(IStartActForResult starter, List<ImageObjectVO> selected, int maxCount, String label, boolean crop, int requestCode) {
        pics(starter, selected, requestCode);
    }

    @Override
    public void go2View(Activity activity, List<ImgData> images, int position, boolean isWorkCircleImage, boolean a4, boolean a5, int viewNumState) {
        HostResults.log("view " + (images == null ? 0 : images.size()) + " pictures at " + position);
    }

    @Override
    public void go2View(IStartActForResult starter, List<ImgData> images, int position, boolean isWorkCircleImage, boolean a4, boolean a5, int viewNumState) {
        Intent data = new Intent();
        data.putExtra("upload_picture_key", images == null ? new ArrayList<ImgData>() : new ArrayList<>(images));
        HostResults.deliver(starter, viewNumState, Activity.RESULT_OK, data);
    }

    @Override
    public void go2ViewList(Activity activity, List<ImgData> images) {
        HostResults.log("view picture list of " + (images == null ? 0 : images.size()));
    }

    @Override
    public void go2WatermarkCameraPreviewActivity(IStartActForResult starter, LegWorkPhotoVO vo, int requestCode) {
        cancel(starter, requestCode, "watermark camera");
    }

    // CRM feed screens
    @Override
    public void go2SendSalesRecord(Activity activity, FCustomerEntity customer, Object a2, Object a3) {
        HostResults.log("open sales record editor");
    }

    @Override
    public void go2SendSalesRecordGeneral(Activity activity, ArrayList<FeedExResForCrmWrapper> objects) {
        HostResults.log("open sales record editor for " + objects.size() + " objects");
    }

    @Override
    public Intent go2SendSalesRecordGeneralIntent(Activity activity, ArrayList<FeedExResForCrmWrapper> objects) {
        HostResults.log("sales record editor intent for " + objects.size() + " objects");
        return null;
    }

    @Override
    public void go2SendSRGeneralWithContent(Activity activity, ArrayList<FeedExResForCrmWrapper> objects, String content) {
        HostResults.log("open sales record editor with content");
    }

    @Override
    public void go2SendScheduleGeneral(Activity activity, ArrayList<FeedExResForCrmWrapper> objects) {
        HostResults.log("open schedule editor");
    }

    @Override
    public void go2CrmInfo(Activity activity, CrmFeedConfig config) {
        HostResults.log("open CRM info feed");
    }

    @Override
    public void go2SaleRecord(Activity activity, CrmFeedConfig config) {
        HostResults.log("open sales record feed");
    }

    // feed: the remind screen answers a remind for the current employee, an hour from now
    @Override
    public void go2SelectRemindRawData(Activity activity, boolean a1, int requestCode) {
        RemindRawData r = new RemindRawData();
        r.mDate = new Date(System.currentTimeMillis() + 3600_000L);
        r.mContent = "";
        r.mEmps = new ArrayList<>(Collections.singletonList(AccountManager.getAccount().getEmployeeIntId()));
        Intent data = new Intent();
        data.putExtra("remind_data", r);
        HostResults.deliver(activity, requestCode, Activity.RESULT_OK, data);
    }

    @Override
    public void go2FeedDetailPage(Activity activity, int feedId) {
        HostResults.log("open feed " + feedId);
    }

    // files
    @Override
    public void goToAttach(Activity activity, int maxNumber, Object a2, Object a3, String from, ComponentName receiver) {
        HostResults.log("local file picker (" + from + ") for " + receiver + ": no files");
    }

    @Override
    public void goToAttach(Activity activity, int requestCode, int maxNumber, boolean a3, Object a4, String from, Object a6, ComponentName receiver) {
        cancel(activity, requestCode, "local file picker (" + from + ")");
    }

    @Override
    public void goToAttach(IStartActForResult starter, int maxNumber, Object a2, Object a3, String from, ComponentName receiver) {
        HostResults.log("local file picker (" + from + ") for " + receiver + ": no files");
    }

    @Override
    public void go2ViewFile(Activity activity, String filePath, String fileName, String privilege, long fileSize, boolean showUtilsBar, int fileType) {
        HostResults.log("view file " + fileName + " at " + filePath + " (" + fileSize + " bytes)");
    }

    @Override
    public void go2SelectFile(Activity activity, int requestCode, ComponentName receiver) {
        cancel(activity, requestCode, "net-disk file picker");
    }

    @Override
    public void go2SelectFile(IStartActForResult starter, int requestCode, ComponentName receiver) {
        cancel(starter, requestCode, "net-disk file picker");
    }

    // time picker: answers the time of the call
    private static void time(Object target, int requestCode) {
        Intent data = new Intent();
        data.putExtra("SELECTED_TIME", new Date());
        HostResults.deliver(target, requestCode, Activity.RESULT_OK, data);
    }

    @Override
    public void go2PickTime(Activity activity, int requestCode) {
        time(activity, requestCode);
    }

    @Override
    public void go2PickTime(IStartActForResult starter, int requestCode) {
        time(starter, requestCode);
    }

    // map: the chosen place is the one the screen was opened on
    private static void address(Object target, PluginFsLocationResult current, int requestCode) {
        Intent data = new Intent();
        if (current != null) data.putExtra("select_address", (android.os.Parcelable) current);
        HostResults.deliver(target, requestCode, current == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
    }

    @Override
    public void selectAddress(Activity activity, PluginFsLocationResult current, boolean a2, int requestCode) {
        address(activity, current, requestCode);
    }

    @Override
    public void selectAddress(IStartActForResult starter, PluginFsLocationResult current, boolean a2, int requestCode) {
        address(starter, current, requestCode);
    }

    @Override
    public void selectSignAddress(Activity activity, PluginFsLocationResult current, int requestCode) {
        address(activity, current, requestCode);
    }

    @Override
    public void showAddress(Context context, PluginFsLocationResult location) {
        HostResults.log("show on map " + location);
    }

    // reports
    @Override
    public void go2BIHome(Activity activity) {
        HostResults.log("open reports home");
    }

    @Override
    public void go2BIRptDetailWebAct(Activity activity, String a1, String id) {
        HostResults.log("open report " + id);
    }

    @Override
    public void go2BIDataBoard(Activity activity) {
        HostResults.log("open data board");
    }

    // upgrade: this host has no newer version
    @Override
    public void manualCheckUpgrade(CheckAppUpgradeCallBack callBack) {
        callBack.onFailed("no upgrade");
    }

    @Override
    public void showUpdateDialogInMainTabAct(AntaeusInfoResult info, boolean force) {
        HostResults.log("show upgrade dialog");
    }

    // remote configuration: the "cloudConfig" object of the host data file
    private JSONObject config() {
        JSONObject c = HostData.get().getJSONObject("cloudConfig");
        return c == null ? new JSONObject() : c;
    }

    @Override
    public boolean getBooleanConfig(String key, boolean def) {
        Boolean v = config().getBoolean(key);
        return v == null ? def : v;
    }

    @Override
    public String getStringConfig(String key, String def) {
        String v = config().getString(key);
        return v == null ? def : v;
    }

    @Override
    public synchronized void registerConfigChangedListener(OnConfigChangeListener listener) {
        configListeners.add(listener);
    }

    @Override
    public synchronized void unregisterConfigChangedListener(OnConfigChangeListener listener) {
        configListeners.remove(listener);
    }

    // hand-writing signature
    @Override
    public void go2HandWriteSignAct(IStartActForResult starter, int requestCode) {
        cancel(starter, requestCode, "hand-writing signature");
    }

    // CRM objects
    @Override
    public void go2AddCrmObjectForResult(Activity activity, String apiName, Bundle extras, int requestCode) {
        cancel(activity, requestCode, "add " + apiName);
    }

    @Override
    public void go2ViewCrmObject(Activity activity, CoreObjType type, String id) {
        HostResults.log("open " + type + " " + id);
    }

    // payment: this host takes no payments
    public void go2PaymentActivity(Activity activity, String payData, int requestCode) {
        HostResults.log("payment requested: not paid");
        HostResults.deliver(activity, requestCode, Activity.RESULT_CANCELED, null);
    }

    // CRM edition of the enterprise
    public int getCrmVersion(Context context) {
        return HostData.get().getIntValue("crmVersion");
    }
}
