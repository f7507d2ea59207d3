/*
 * Static facade through which the plugin reaches the host app's services: account data, contact
 * pickers and lookups, picture, file and net-disk pickers, message sessions, CRM and feed pages,
 * maps, time picking, BI pages and upgrade checks. Most forwarding methods first re-read the
 * needed service from HostInterfaceManager or ContactsHostManager into a static field. They
 * forward only when isHostPackage confirms that the running app's package matches
 * FCLog.g_HostPkgName and the service is non-null; otherwise they return null, "", -1 or nothing.
 * The image-option builders and the department-name helpers sit on top of these lookups and add no
 * host state of their own.
 */
package com.sybefen.plugin.crm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.AccountManager;
import com.mibetra.fs.pluginapi.ContactsHostManager;
import com.mibetra.fs.pluginapi.HostInterfaceManager;
import com.mibetra.fs.pluginapi.IContacts;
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
import com.mibetra.fs.pluginapi.account.bean.BusinessCardInfo;
import com.mibetra.fs.pluginapi.app_upgrade.AntaeusInfoResult;
import com.mibetra.fs.pluginapi.app_upgrade.CheckAppUpgradeCallBack;
import com.mibetra.fs.pluginapi.app_upgrade.IAppUpgradeReminder;
import com.mibetra.fs.pluginapi.bi.IBIGoPage;
import com.mibetra.fs.pluginapi.config.ReleaseType;
import com.mibetra.fs.pluginapi.contact.beans.Organization;
import com.mibetra.fs.pluginapi.contact.beans.SelectInDepLevelConfig;
import com.mibetra.fs.pluginapi.contact.beans.User;
import com.mibetra.fs.pluginapi.crm.CrmDiscussConfig;
import com.mibetra.fs.pluginapi.crm.CrmDiscussType;
import com.mibetra.fs.pluginapi.crm.beans.FeedExResForCrmWrapper;
import com.mibetra.fs.pluginapi.crm.config.CrmFeedConfig;
import com.mibetra.fs.pluginapi.crm.old_beans.FCustomerEntity;
import com.mibetra.fs.pluginapi.location.PluginFsLocationResult;
import com.mibetra.fs.pluginapi.msg.beans.SelectSessionArgs;
import com.mibetra.fs.pluginapi.pic.bean.ImageObjectVO;
import com.mibetra.fs.pluginapi.pic.bean.ImgData;
import com.mibetra.fs.pluginapi.pic.bean.LegWorkPhotoVO;
import com.sybefen.fxdblib.beans.SessionListRec;
import com.sybefen.fxdblib.beans.SessionMessageTemp;
import com.sybefen.fxlog.FCLog;
import com.sybefen.location.api.FsLocationResult;
import com.sybefen.location.api.IFsMultiLocationManager;
import com.sybefen.location.impl.FsMultiLocationManager;
import com.lidroid.xutils.util.ReflectXUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds only static members and is never instantiated in the shown code, so every caller shares
 * the same service fields.
 */
public class Shell {
    public static final String TAG = Shell.class.getSimpleName().toString();

    /**
     * Service handles shared by all callers. Each one is reassigned from the host at the start of
     * every method that uses it, before the host check, so a value left from an earlier call is
     * never the one that gets used.
     */
    private static IFeed feed;
    private static IContacts contacts;
    private static IFileViewer fileViewer;
    private static IFileAttach fileAttach;
    private static ISelectNetDiskFile selectNetDiskFile;
    private static ISessionMsg sessionMsg;
    private static IPicService picService;
    private static ICrmRemote crmRemote;
    private static IPickTime pickTime;
    private static IBIGoPage biGoPage;
    /**
     * Besides being reassigned at the start of checkAppUpgrade, this field is also read later
     * inside that method's upgrade callback, so the callback sees whatever value the field holds
     * when it fires.
     */
    private static IAppUpgradeReminder appUpgradeReminder;

    /**
     * Decides whether the plugin is running inside the expected host. The result is true only when
     * the host interface and its App are both present and the App's package name equals
     * FCLog.g_HostPkgName, ignoring case. Almost every forwarding method below returns early when
     * this is false.
     */
    public static boolean isHostPackage() {
        String PkgName = null;
        try {
            if ((HostInterfaceManager.getHostInterface() != null)
                    && (HostInterfaceManager.getHostInterface().getApp() != null)) {
                PkgName = HostInterfaceManager.getHostInterface().getApp().getPackageName();
            }
        } catch (Exception e) {
            // Any failure while reading the host interface is printed and treated as not being in
            // the host, so callers get their default value instead of an exception.
            e.printStackTrace();
            return false;
        }
        // If the host interface or its App was null, PkgName is still null here, and
        // equalsIgnoreCase returns false for a null argument. Case is ignored, so "com.a.B"
        // matches "COM.A.b".
        return FCLog.g_HostPkgName.equalsIgnoreCase(PkgName);
    }

    /**
     * Compares the host's release type with DEV by key string rather than by object identity, so a
     * ReleaseType instance with the same key also counts as a dev release.
     */
    public static boolean isDevRelease() {

        ReleaseType releaseTyoe = HostInterfaceManager.getHostInterface().getReleaseType();
        return ReleaseType.DEV.getKey().equals(releaseTyoe.getKey());
    }

    //企业账号和员工id拼接一个key，方便区分用户
    public static String getEnterpriseEmployeeKey() {
        // Example: enterprise account "ent01" and employee id "1001" give "ent01_1001". Outside
        // the host both parts are empty strings, so every such caller gets the same key "_".
        return getEnterpriseAccount() + "_" + getEmployeeId();
    }

    /**
     * Head-image options with memory caching on; a loadingResId of 0 or below falls back to the
     * default user_head drawable inside getCachedHeadOptions.
     */
    public static DisplayImageOptions getHeadOptions(int loadingResId) {
        return getCachedHeadOptions(loadingResId, true);
    }

    /**
     * Uses one drawable for the loading, empty-URI and failure states, caches in memory and on
     * disk, and decodes to RGB_565, which uses 2 bytes per pixel instead of ARGB_8888's 4 and has
     * no alpha. The corner radius is given in dp and converted to pixels with FSScreen.dip2px
     * before it reaches RoundedBitmapDisplayer.
     */
    public static DisplayImageOptions getRoundedOptions(int cornerRadiusDp, int loadingResId) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingResId)
                .showImageForEmptyUri(loadingResId)
                .showImageOnFail(loadingResId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(FSScreen.dip2px(cornerRadiusDp)))
                .build();
    }

    /**
     * Fixed corner radius of 3 dp; unlike the head options, this does not substitute user_head
     * when loadingResId is 0.
     */
    public static DisplayImageOptions getCornerOptions(int loadingResId) {
        return getRoundedOptions(3, loadingResId);
    }

    /**
     * Passing 0 makes getCachedHeadOptions choose user_head for all three placeholder states.
     */
    public static DisplayImageOptions getDefaultHeadOptions() {
        return getCachedHeadOptions(0, true);
    }

    /**
     * Disk caching is always on and only memory caching is configurable. No displayer is set, so
     * images are shown without the rounding that getRoundedOptions applies.
     */
    public static DisplayImageOptions getCachedHeadOptions(int resId, boolean cachInMemory) {
        // Any non-positive resId, for example 0 or -1, becomes R.drawable.user_head, while a
        // positive id is used unchanged.
        int errResId = resId <= 0 ? R.drawable.user_head : resId;
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(errResId)
                .showImageForEmptyUri(errResId)
                .showImageOnFail(errResId)
                .cacheInMemory(cachInMemory)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Returns an empty string outside the host; inside it, the value comes straight from the host
     * account.
     */
    public static String getEmployeeId() {
        String employeeId = "";
        if (isHostPackage()) {
            employeeId = AccountManager.getAccount().getEmployeeId();
        }
        return employeeId;
    }

    /**
     * The -1 returned by getEmployeeIntId outside the host maps to null here. Inside the host,
     * getUser can still return null when the contacts service is missing or the id is unknown, so
     * callers must null-check in both cases.
     */
    public static User getCurrentUser() {
        int eid = getEmployeeIntId();
        if (eid == -1) {
            return null;
        } else {
            return getUser(eid);
        }
    }

    /**
     * -1 is the outside-host sentinel that getCurrentUser tests for.
     */
    public static int getEmployeeIntId() {
        int employeeId = -1;
        if (isHostPackage()) {
            employeeId = AccountManager.getAccount().getEmployeeIntId();
        }
        return employeeId;
    }

    /**
     * Empty string outside the host; getEnterpriseEmployeeKey concatenates this value directly.
     */
    public static String getEnterpriseAccount() {
        String employeeIntId = "";
        if (isHostPackage()) {
            employeeIntId = AccountManager.getAccount().getEnterpriseAccount();
        }
        return employeeIntId;
    }

    /**
     * Null outside the host; otherwise the host account's current card.
     */
    public static BusinessCardInfo getBusinessCardInfo(Context context) {
        BusinessCardInfo cardInfo = null;
        if (isHostPackage()) {
            cardInfo = AccountManager.getAccount().getBusinessCardInfo();
        }
        return cardInfo;
    }

    /**
     * Outside the host the update is dropped without any signal to the caller.
     */
    public static void setBusinessCardInfo(Context context, BusinessCardInfo businessCardInfo) {
        if (isHostPackage()) {
            AccountManager.getAccount().updateBusinessCardInfo(businessCardInfo);
        }
    }

    /**
     * 挑选本地照片
     */
    public static void pickLocalPics(IStartActForResult activity, int requestCode,
                                     List<ImageObjectVO> hasSelectedPics, int maxCanSelectCount,
                                     String label, Class<?> cropActivityClass) {
        // The field is refreshed before the host check, so it is updated even when the method then
        // returns early.
        picService = HostInterfaceManager.getIPicService();
        if (!isHostPackage()) return;
        if (picService == null) return;
        // Cropping is always requested from the host picker; the result is delivered under
        // requestCode.
        boolean mIsCropPhoto = true;
        picService.selectLocalPic(activity, hasSelectedPics, maxCanSelectCount, label,
                mIsCropPhoto, requestCode);
    }

    /**
     * Opens the host image viewer at imagePosition within selectedViewData; the two false
     * arguments to go2View are fixed for every call made from here.
     */
    public static void viewPics(Activity activity, List<ImgData> selectedViewData,
                                int imagePosition,
                                boolean isWorkcirleImage, int viewNumState) {
        picService = HostInterfaceManager.getIPicService();
        if (!isHostPackage()) return;
        if (picService == null) return;
        picService.go2View(activity, selectedViewData, imagePosition, isWorkcirleImage, false,
                false, viewNumState);
    }

    /**
     * Same arguments as viewPics, but the caller is an IStartActForResult, which selects the
     * go2View overload for that type.
     */
    public static void viewPicsForResult(IStartActForResult activity, List<ImgData> selectedViewData,
                                         int imagePosition,
                                         boolean isWorkcirleImage, int viewNumState) {
        picService = HostInterfaceManager.getIPicService();
        if (!isHostPackage()) return;
        if (picService == null) return;
        picService.go2View(activity, selectedViewData, imagePosition, isWorkcirleImage, false,
                false, viewNumState);
    }

    /**
     * Shows the images as a list in the host, with no starting position or view-state flags.
     */
    public static void viewPicList(Activity activity, List<ImgData> selectedViewData) {
        picService = HostInterfaceManager.getIPicService();
        if (!isHostPackage()) return;
        if (picService == null) return;
        picService.go2ViewList(activity, selectedViewData);
    }

    /**
     * Starts the host's watermark camera with the given photo data; the result comes back under
     * requestCode through the IStartActForResult caller.
     */
    public static void openWatermarkCamera(IStartActForResult activity,
                                           LegWorkPhotoVO workPhotoVo, int requestCode) {
        picService = HostInterfaceManager.getIPicService();
        if (!isHostPackage()) return;
        if (picService == null) return;
        picService.go2WatermarkCameraPreviewActivity(activity, workPhotoVo, requestCode);
    }

    /**
     * 选择员工页面
     *
     * @param activity            宿主的acitivity对象
     * @param uniqueValue         唯一标记一次调用
     * @param title               标题
     * @param chooseOne           是否单选
     * @param mutilDep            是否多选部门
     * @param isReturn            if true,the {@link #getSelectedUsers()} and
     *                            {@link  #getSelectedOrgs()} can get the data
     *                            select by user
     * @param selectedIdCode
     * @param selectedFlagContent
     * @param containsEmpIds      需要包含的
     * @param filtEmpIds          需要过滤的
     */
    public static void selectEmployees(Activity activity, int uniqueValue, String title,
                                       boolean chooseOne, boolean mutilDep, boolean isReturn,
                                       int selectedIdCode, String selectedFlagContent,
                                       Map<Integer, String> containsEmpIds, int[] filtEmpIds,
                                       ArrayList<Integer> notAllowSelectEmpIds,
                                       boolean isNeedJudgeReadTime) {
        // The final argument to selectEmpPage is always null from this wrapper. Results are read
        // afterwards through getSelectedUsers or getSelectedOrgs when isReturn is true.
        contacts = ContactsHostManager.getContacts();
        if (!isHostPackage()) return;
        if (contacts == null) return;
        contacts.selectEmpPage(activity, uniqueValue, title, chooseOne, mutilDep, isReturn,
                selectedIdCode, selectedFlagContent, containsEmpIds, filtEmpIds,
                notAllowSelectEmpIds, isNeedJudgeReadTime, null);
    }

    /**
     * 选择员工页面,需要获取返回值
     *
     * @param activity            宿主的acitivity对象
     * @param uniqueValue         唯一标记一次调用
     * @param title               标题
     * @param chooseOne           是否单选
     * @param mutilDep            是否多选部门
     * @param isReturn            if true,the {@link #getSelectedUsers()} and
     *                            {@link  #getSelectedOrgs()} can get the data
     *                            select by user
     * @param selectedIdCode
     * @param selectedFlagContent
     * @param containsEmpIds      需要包含的
     * @param filtEmpIds          需要过滤的
     */
    public static void selectEmployeesForResult(IStartActForResult activity, int uniqueValue, String title,
                                                boolean chooseOne, boolean mutilDep, boolean isReturn,
                                                int selectedIdCode, String selectedFlagContent,
                                                Map<Integer, String> containsEmpIds, int[] filtEmpIds,
                                                ArrayList<Integer> notAllowSelectEmpIds,
                                                boolean isNeedJudgeReadTime) {
        // Forwards exactly the same arguments as selectEmployees; only the caller type differs,
        // which picks the IStartActForResult overload of selectEmpPage.
        contacts = ContactsHostManager.getContacts();
        if (!isHostPackage()) return;
        if (contacts == null) return;
        contacts.selectEmpPage(activity, uniqueValue, title, chooseOne, mutilDep, isReturn,
                selectedIdCode, selectedFlagContent, containsEmpIds, filtEmpIds,
                notAllowSelectEmpIds, isNeedJudgeReadTime, null);
    }

    public static void selectInDepLevel(final Activity activity, final int requestCode,
                                        SelectInDepLevelConfig config) {
        // Passes the config object through unchanged; the result comes back under requestCode.
        contacts = ContactsHostManager.getContacts();
        if (!isHostPackage()) return;
        if (contacts == null) return;
        contacts.selectInDepLevel(activity, requestCode, config);
    }

    public static void selectDepartments(IStartActForResult activity, int uniqueValue, String title,
                                         Map<Integer, String> containsEmpIds,
                                         ArrayList<Integer> notAllowSelectEmpIds,
                                         int deepLevel) {
        // deepLevel is handed to the host department picker as is; no range check happens here.
        contacts = ContactsHostManager.getContacts();
        if (!isHostPackage()) return;
        if (contacts == null) return;
        contacts.selectDepPage(activity, uniqueValue, title, containsEmpIds, notAllowSelectEmpIds, deepLevel);
    }

    public static void selectEmployeesSimple(Activity activity, int uniqueValue, String title,
                                             boolean chooseOne, boolean isReturn,
                                             int[] filtEmpIds) {
        // Fills the full selectEmpPage call with defaults: no multi-department selection,
        // selectedIdCode -1, empty flag content, no pre-included employees, no not-allowed list,
        // no read-time check and a null last argument.
        contacts = ContactsHostManager.getContacts();
        if (!isHostPackage()) return;
        if (contacts == null) return;
        contacts.selectEmpPage(activity, uniqueValue, title, chooseOne, false, isReturn,
                -1, "", null, filtEmpIds, null, false, null);

    }

    public static void selectEmployeesSimpleForResult(IStartActForResult activity, int uniqueValue, String title,
                                                      boolean chooseOne,
                                                      boolean isReturn, int[] filtEmpIds) {
        // Same defaults as selectEmployeesSimple, routed through the IStartActForResult overload.
        contacts = ContactsHostManager.getContacts();
        if (!isHostPackage()) return;
        if (contacts == null) return;
        contacts.selectEmpPage(activity, uniqueValue, title, chooseOne, false, isReturn,
                -1, "", null, filtEmpIds, null, false, null);

    }

    /**
     * Private helper; in this class only shareContactPicker calls it.
     */
    private static void selectUsers(Activity activity, int uniqueValue, String title,
                                    boolean chooseOne, boolean isReturn,
                                    Map<Integer, String> containsEmpIds, int[] filtEmpIds) {
        contacts = ContactsHostManager.getContacts();
        if (!isHostPackage()) return;
        if (contacts == null) return;
        contacts.selectUserPage(activity, uniqueValue, title, chooseOne, isReturn, containsEmpIds, filtEmpIds);
    }

    /**
     * 选择员工、部门页面，并设置范围。
     *
     * @param activity            宿主的Activity
     * @param uniqueValue         选择结果的标识，避免返回值冲突
     * @param title               标题
     * @param chooseOne           是否单选
     * @param notNeedAllDep
     * @param selectedFlagContent 已选择的标识，格式:{"3":"(下属)","4":"(下属)","5":"(下属)","6":"(参与)","7":"(参与)"}
     * @param rightMaxDepCount    部门的最大勾选数
     * @param selectedIdCode
     * @param filtIds             需过滤掉的Id。如果不需要的话，传null
     * @param selectedmaps
     * @param filtmaps
     */

    public static void selectEmployeeAndDepRange(IStartActForResult activity, int uniqueValue, String title,
                                                 boolean chooseOne, boolean notNeedAllDep, String selectedFlagContent,
                                                 int rightMaxDepCount, String selectedIdCode, int[] filtIds,
                                                 Map<Integer, String> selectedmaps, Map<Integer, String> filtmaps) {
        // Both guards are combined into one condition here; the effect is the same as the separate
        // checks used in the other methods.
        contacts = ContactsHostManager.getContacts();
        if (!isHostPackage() || contacts == null) {
            return;
        }
        contacts.selectRangeOnlyEmpAndDepPage(activity, uniqueValue, title, chooseOne, notNeedAllDep, selectedFlagContent, rightMaxDepCount,
                selectedIdCode, filtIds, selectedmaps, filtmaps);
    }


    /**
     * Returns null when outside the host or when no contacts service is present, so callers cannot
     * tell "not available" apart from the service itself returning null.
     */
    public static List<User> getSelectedUsers() {
        contacts = ContactsHostManager.getContacts();
        if (!isHostPackage()) return null;
        if (contacts == null) return null;
        return contacts.getSelectedUser();
    }

    /**
     * Same null contract as getSelectedUsers, but for organizations chosen in the last picker.
     */
    public static List<Organization> getSelectedOrgs() {
        contacts = ContactsHostManager.getContacts();
        if (!isHostPackage()) return null;
        if (contacts == null) return null;
        return contacts.getSelectedOrg();
    }

    /**
     * Ids only; null under the same conditions as getSelectedUsers.
     */
    public static List<Integer> getSelectedUserIds() {
        contacts = ContactsHostManager.getContacts();
        if (!isHostPackage()) return null;
        if (contacts == null) return null;
        return contacts.getSelectedUserId();
    }

    /**
     * Organization ids only; null under the same conditions.
     */
    public static List<Integer> getSelectedOrgIds() {
        contacts = ContactsHostManager.getContacts();
        if (!isHostPackage()) return null;
        if (contacts == null) return null;
        return contacts.getSelectedOrgId();
    }

    /**
     * 获取用户信息
     *
     * @param userId 用户的id
     */
    public static User getUser(int userId) {
        // Looks the user up through getUniformUser, so the returned User may belong to another
        // enterprise; go2UserProfile checks isUniformUser to tell the cases apart.
        contacts = ContactsHostManager.getContacts();
        if (!isHostPackage()) return null;
        if (contacts == null) return null;
        User user = contacts.getUniformUser(userId);
        return user;
    }

    /**
     * Null outside the host or without a contacts service; otherwise the service's result for
     * departId.
     */
    public static Organization getOrganization(int departId) {
        contacts = ContactsHostManager.getContacts();
        if (!isHostPackage()) return null;

        if (contacts == null) return null;
        return contacts.getOrganization(departId);
    }


    /**
     * 通过ID获取用户信息
     */
    public static List<User> getUsersByIds(List<Integer> ids) {
        // Null outside the host; the id list is passed through without filtering.
        contacts = ContactsHostManager.getContacts();
        if (!isHostPackage()) return null;
        if (contacts == null) return null;
        return contacts.getUniformUserByIds(ids);
    }


    /**
     * 跳转到用户信息页面.
     *
     * @param context
     * @param employId
     */
    public static void go2UserProfile(Context context, int employId) {
        // Picks one of three host pages. Ids of 0 or below are ignored. If the id equals the
        // current employee id, go2MyPage opens. Otherwise, if the user is unknown or not a uniform
        // user, the ordinary info page opens; if not, the outside-profile page opens using the
        // user's own enterprise account. Example: with the current id "1001", 1001 opens my page,
        // and 2002 resolving to a uniform user opens the outside profile.
        contacts = ContactsHostManager.getContacts();
        if (employId > 0) {
            if (isHostPackage() && contacts != null) {
                // Compared as strings because getEmployeeId returns a String; TextUtils.equals
                // tolerates null on either side.
                if (TextUtils.equals(Shell.getEmployeeId(), String.valueOf(employId))) {
                    contacts.go2MyPage(context, employId);
                } else {
                    User user = contacts.getUniformUser(employId);
                    if (user == null || !user.isUniformUser()) {
                        contacts.go2UserInfoPage(context, employId);
                    } else {
                        contacts.go2OutProfileUserInfoPage(context, user.getEnterpriseAccount(), user.getId());
                    }
                }
            }
        }
    }

    /**
     * 跳转到部门信息页面
     *
     * @param context
     * @param deptId  部门Id
     * @param name    部门名称
     */
    public static void go2DepartmentPage(Context context, int deptId, String name) {
        // Non-positive department ids are ignored; the id is passed to the host as a string
        // together with the display name.
        contacts = ContactsHostManager.getContacts();
        if (deptId > 0) {
            if (!isHostPackage()) return;
            if (contacts == null) return;
            contacts.goDepartmentPage(context, String.valueOf(deptId), name);
        }

    }

    /**
     * 文件浏览页面
     *
     * @param activity              宿主的acitivity对象
     * @param filePath              文件路径
     * @param fileName              文件名称
     * @param privilege             文件权限
     * @param fileSize              文件大小
     * @param isShowUtilsBar        是否显示工具栏
     * @param fileType              文件类型
     */
    public static void viewFile(Activity activity, String filePath, String fileName,
                                String privilege, long fileSize, boolean isShowUtilsBar, int fileType) {
        // Every argument is forwarded unchanged to the host viewer.
        fileViewer = HostInterfaceManager.getIFileViewer();
        if (!isHostPackage()) return;
        if (fileViewer == null) return;
        fileViewer.go2ViewFile(activity, filePath, fileName, privilege, fileSize, isShowUtilsBar, fileType);
    }

    /**
     * Builds a ComponentName that points at the given plugin class inside the plugin's App context
     * and hands it to the host attach service, together with the fixed label "FileMainActivity"
     * and two null arguments.
     */
    public static void goToAttachFile(Activity activity, int maxNumber, Class<?> clazz)
    {
        fileAttach = HostInterfaceManager.getIFileAttach();
        if(!Shell.isHostPackage())
        {
            return;
        }
        if(fileAttach == null)
        {
            return;
        }
        ComponentName mPickerIntent = new ComponentName(App.getInstance(), clazz);
        fileAttach.goToAttach(activity, maxNumber, null, null, "FileMainActivity", mPickerIntent);
    }

    /**
     * Same ComponentName and arguments as goToAttachFile, dispatched through the
     * IStartActForResult overload of goToAttach.
     */
    public static void goToAttachFileForResult(IStartActForResult activity, int maxNumber, Class<?> clazz) {
        fileAttach = HostInterfaceManager.getIFileAttach();
        if(!Shell.isHostPackage())
        {
            return;
        }
        if(fileAttach == null)
        {
            return;
        }
        ComponentName mPickerIntent = new ComponentName(App.getInstance(), clazz);
        fileAttach.goToAttach(activity, maxNumber, null, null, "FileMainActivity", mPickerIntent);
    }


    /**
     * Gives the host net-disk picker a ComponentName for the plugin class className; uniqueValue
     * identifies the pick.
     */
    public static void selectNetDiskFile(Activity fragmentator, int uniqueValue, Class<?> className) {
        selectNetDiskFile = HostInterfaceManager.getISelectNetDiskFile();
        if (!isHostPackage()) return;
        if (selectNetDiskFile == null) return;
        ComponentName mPickerIntent = new ComponentName(App.getInstance(), className);
        selectNetDiskFile.go2SelectFile(fragmentator, uniqueValue, mPickerIntent);
    }

    /**
     * IStartActForResult variant; otherwise identical to selectNetDiskFile.
     */
    public static void selectNetDiskFileForResult(IStartActForResult fragmentator, int uniqueValue, Class<?> className) {
        selectNetDiskFile = HostInterfaceManager.getISelectNetDiskFile();
        if (!isHostPackage()) return;
        if (selectNetDiskFile == null) return;
        ComponentName mPickerIntent = new ComponentName(App.getInstance(), className);
        selectNetDiskFile.go2SelectFile(fragmentator, uniqueValue, mPickerIntent);
    }

    /**
     * Not gated by isHostPackage; always returns the shared FsMultiLocationManager singleton.
     */
    public static IFsMultiLocationManager getLocationManager() {
        return FsMultiLocationManager.getInstance();
    }

    /**
     * 跳转到发送消息页面
     *
     * @param fragmentator
     * @param maxNumber
     */
    public static void sendMsg(Activity fragmentator, int maxNumber) {
        // maxNumber is passed unchanged to the host's send-message page.
        sessionMsg = HostInterfaceManager.getISessionMsg();
        if (!isHostPackage()) return;
        if (null == sessionMsg) return;
        sessionMsg.go2SendMsg(fragmentator, maxNumber);
    }

    /**
     * 会话内转发
     *
     * @param activity
     * @param sessionId 会话ID
     */
    public static void sendMsgToSession(Activity activity, SessionListRec sessionListRec, int sessionId, SessionMessageTemp sessionMessageTemp) {
        // Forwards the session record, its id and the message template so the host can forward
        // within that session.
        sessionMsg = HostInterfaceManager.getISessionMsg();
        if (!isHostPackage()) return;
        if (null == sessionMsg) return;
        sessionMsg.go2SendMsg(activity, sessionListRec, sessionId, sessionMessageTemp);
    }

    /**
     * 会话内转发
     *
     * @param activity
     * @param sessionId 自定义一个id
     */
    public static void sendMsgToMembers(Activity activity, List<Integer> members,
                                        CrmDiscussType type, int sessionId,
                                        SessionMessageTemp sessionMessageTemp) {
        // Forwards to a member list instead of an existing session; type and sessionId are passed
        // through without checks.
        sessionMsg = HostInterfaceManager.getISessionMsg();
        if (!isHostPackage()) return;
        if (null == sessionMsg) return;
        sessionMsg.go2SendMsg(activity, members, type, sessionId, sessionMessageTemp);
    }

    public static void selectQixinMembers(Activity fragmentator, int uniqueValue, String title, boolean isReturnSelected,
                                          boolean isRequestSession, Map<Integer, String> selectedEmpIds, int[] filtEmpIds,
                                          CrmDiscussConfig crmDiscussConfig, String customerId, String customerName,
                                          ArrayList<Integer> newTabSpecifiedEmpList, String newTabName,
                                          boolean newTabShowChooseByCircle,
                                          ArrayList<SessionListRec> preferredSessions) {
        // Refreshed before the host check, like the other service fields.
        sessionMsg = HostInterfaceManager.getISessionMsg();
        if (!isHostPackage()) return;
        if (null == sessionMsg) return;
        // Note that isReturnSelected is the value that fills setChooseOne. Unlike the ForResult
        // variant, this builder also sets preferredSessions.
        SelectSessionArgs.Builder builder = new SelectSessionArgs.
                Builder()
                .setTitle(title)
                .setChooseOne(isReturnSelected)
                .setRequestSession(isRequestSession)
                .setEmpsMap(selectedEmpIds)
                .setFiltEmpIds(filtEmpIds)
                .setCrmDiscussConfig(crmDiscussConfig)
                .setCustomerId(customerId)
                .setCustomerName(customerName)
                .setNewTabSpecifiedEmpList(newTabSpecifiedEmpList)
                .setNewTabName(newTabName)
                .setNewTabShowChooseByCircle(newTabShowChooseByCircle)
                .setPreferredSessions(preferredSessions);
        // The args object is built once and handed to the host; nothing in this class keeps it.
        SelectSessionArgs mSelectSessionArgs = builder.build();
        sessionMsg.go2QixinWithTeamMembers(fragmentator, uniqueValue, mSelectSessionArgs);
    }


    public static void selectQixinMembersForResult(IStartActForResult fragmentator, int uniqueValue, String title,
                                                   boolean isReturnSelected, boolean isRequestSession,
                                                   Map<Integer, String> selectedEmpIds, int[] filtEmpIds,
                                                   CrmDiscussConfig crmDiscussConfig, String customerId, String customerName,
                                                   ArrayList<Integer> newTabSpecifiedEmpList,
                                                   String newTabName, boolean newTabShowChooseByCircle) {
        // Fetched before the host check; isHostPackage and a null check guard the call below.
        sessionMsg = HostInterfaceManager.getISessionMsg();
        if (!isHostPackage()) return;
        if (null == sessionMsg) return;
        // Same builder chain as selectQixinMembers, minus preferredSessions, which this variant
        // does not accept.
        SelectSessionArgs.Builder builder = new SelectSessionArgs.
                Builder()
                .setTitle(title)
                .setChooseOne(isReturnSelected)
                .setRequestSession(isRequestSession)
                .setEmpsMap(selectedEmpIds)
                .setFiltEmpIds(filtEmpIds)
                .setCrmDiscussConfig(crmDiscussConfig)
                .setCustomerId(customerId)
                .setCustomerName(customerName)
                .setNewTabSpecifiedEmpList(newTabSpecifiedEmpList)
                .setNewTabName(newTabName)
                .setNewTabShowChooseByCircle(newTabShowChooseByCircle);
        SelectSessionArgs mSelectSessionArgs = builder.build();
        // Dispatched through the IStartActForResult overload of go2QixinWithTeamMembers.
        sessionMsg.go2QixinWithTeamMembers(fragmentator, uniqueValue, mSelectSessionArgs);
    }

    /**
     * 跳转到发布销售记录界面，关联的客户是自己指定的
     *
     * @param fragmentator 业务方的activity
     * @param customerID   关联的客户ID
     * @param name         关联的客户名称
     */
    @Deprecated
    public static void sendSalesRecordWithCustomer(Activity fragmentator, String customerID, String name) {
        // Fetches the CRM service, then exits early outside the host or when the service is
        // missing.
        crmRemote = HostInterfaceManager.getICrmRemote();
        if (!isHostPackage()) return;
        //如果HostInterface未初始化，则直接返回
        if (null == crmRemote) return;
        // Only customerID and name are set on the entity; its other fields keep their defaults,
        // and the two trailing arguments to go2SendSalesRecord are null.
        FCustomerEntity entity = new FCustomerEntity();
        entity.customerID = customerID;
        entity.name = name;
        crmRemote.go2SendSalesRecord(fragmentator, entity, null, null);
    }


    /**
     * Same call as sendSalesRecordWithCustomer but with no customer entity attached.
     */
    public static void sendSalesRecord(Activity fragmentator) {
        crmRemote = HostInterfaceManager.getICrmRemote();
        if (!isHostPackage()) return;
        //如果HostInterface未初始化，则直接返回
        if (null == crmRemote) return;
        crmRemote.go2SendSalesRecord(fragmentator, null, null, null);
    }


    /**
     * 共享联系人
     *
     * @param fragmentator
     */
    public static void shareContactPicker(Activity fragmentator) {
        // Opens a multi-select user picker with the fixed uniqueValue 3056 and a fixed title, with
        // isReturn true and no include or filter lists. The choices are read afterwards through
        // the selection getters.
        selectUsers(fragmentator, 3056,
                "共享联系人", false, true, null, null);
    }

    /**
     * 选择日程分类
     *
     * @param fragmentator
     */
    public static void selectRemindRawData(Activity fragmentator, int requestCode) {
        // The true flag passed to go2SelectRemindRawData is fixed; requestCode identifies the
        // returned choice.
        feed = HostInterfaceManager.getIFeed();
        if (!isHostPackage()) return;
        //如果HostInterface未初始化，则直接返回
        if (null == feed) return;
        feed.go2SelectRemindRawData(fragmentator, true, requestCode);
    }

    /**
     * 跳转到Feed详情页面
     *
     * @param activity 业务方的activity
     * @param feedId   Feed Id
     */
    public static void goFeedDetail(Activity activity, int feedId) {
        // Opens the host's feed detail page for feedId; no check is made on the id here.
        feed = HostInterfaceManager.getIFeed();
        if (!isHostPackage()) return;
        //如果HostInterface未初始化，则直接返回
        if (null == feed) return;
        feed.go2FeedDetailPage(activity, feedId);
    }

    /**
     * 跳转到CRM信息页面
     *
     * @param activity 业务方的activity
     * @param config   {@link CrmFeedConfig}
     */
    public static void goCrmInfo(Activity activity, CrmFeedConfig config) {
        // The config object is forwarded unchanged to the host CRM page.
        crmRemote = HostInterfaceManager.getICrmRemote();
        if (!isHostPackage()) return;
        //如果HostInterface未初始化，则直接返回
        if (null == crmRemote) return;
        crmRemote.go2CrmInfo(activity, config);
    }

    /**
     * 根据部门ID，返回部门名称
     *
     * @param orgId 组织ID
     * @return 部门名称
     */
    public static String getOrganizationName(int orgId) {
        // Reads the contacts service directly and dereferences the returned organization;
        // getDepartmentNames calls it once per department id.
        contacts = ContactsHostManager.getContacts();
        return contacts.getOrganization(orgId).getName();
    }

    /**
     * 时间选择器
     *
     * @param activity    业务方的activity
     * @param requestCode 时间选择器，requestCode必传
     */
    public static void pickTime(final IStartActForResult activity, final int requestCode) {
        // Requires an IStartActForResult caller, because the picked time comes back under
        // requestCode.
        pickTime = HostInterfaceManager.getIPickTime();
        if (!isHostPackage()) return;
        //如果HostInterface未初始化，则直接返回
        if (null == pickTime) return;
        pickTime.go2PickTime(activity, requestCode);
    }


    /**
     * 跳转到发布日程界面,同时可以关联多个客户
     */
    public static void sendScheduleGeneral(Activity activity, ArrayList<FeedExResForCrmWrapper> feedExResForCrmWrappers) {
        // The wrapper list is forwarded as is, and can link several customers to one schedule.
        crmRemote = HostInterfaceManager.getICrmRemote();
        if (!isHostPackage()) return;
        //如果HostInterface未初始化，则直接返回
        if (null == crmRemote) return;
        crmRemote.go2SendScheduleGeneral(activity, feedExResForCrmWrappers);
    }

    /**
     * 跳转到发布销售记录界面,同时可以关联多个客户
     */
    public static void sendSalesRecordGeneral(Activity activity, ArrayList<FeedExResForCrmWrapper> feedExResForCrmWrappers) {
        // Same pattern as sendScheduleGeneral, but opens the sales-record page.
        crmRemote = HostInterfaceManager.getICrmRemote();
        if (!isHostPackage()) return;
        //如果HostInterface未初始化，则直接返回
        if (null == crmRemote) return;
        crmRemote.go2SendSalesRecordGeneral(activity, feedExResForCrmWrappers);
    }


    /**
     * Returns the Intent instead of launching it. The result is null outside the host or without
     * the CRM service, so callers must check it before starting an activity.
     */
    public static Intent sendSalesRecordGeneralIntent(Activity activity, ArrayList<FeedExResForCrmWrapper> feedExResForCrmWrappers) {
        crmRemote = HostInterfaceManager.getICrmRemote();
        if (!isHostPackage()) return null;
        //如果HostInterface未初始化，则直接返回
        if (null == crmRemote) return null;
        return crmRemote.go2SendSalesRecordGeneralIntent(activity, feedExResForCrmWrappers);
    }

    /**
     * 跳转到发布销售记录界面,同时可以关联多个客户,并带上内容
     */
    public static void sendSalesRecordGeneralWithContent(Activity activity,
                                                         ArrayList<FeedExResForCrmWrapper> feedExResForCrmWrappers, String content) {
        // content is forwarded with the wrappers to prefill the sales record.
        crmRemote = HostInterfaceManager.getICrmRemote();
        if (!isHostPackage()) return;
        //如果HostInterface未初始化，则直接返回
        if (null == crmRemote) return;
        crmRemote.go2SendSRGeneralWithContent(activity, feedExResForCrmWrappers, content);
    }

    /**
     * A null position returns first, before the host check. Only latitude and longitude are copied
     * into PluginFsLocationResult; any other fields of FsLocationResult do not reach the host map.
     */
    public static void selectSignAddress(Activity activity, FsLocationResult position, int locationActivityRequestCode) {
        IMap iMap = HostInterfaceManager.getIMap();
        if (position == null) return;
        if (!isHostPackage()) return;
        if (iMap == null) return;
        PluginFsLocationResult PluginFsLocationResult = new PluginFsLocationResult(position.getLatitude(), position.getLongitude());
        iMap.selectSignAddress(activity, PluginFsLocationResult, locationActivityRequestCode);
    }

    /**
     * 跳转到写跟进界面
     *
     * @param activity 业务方的activity
     * @param config   {@link CrmFeedConfig}
     */
    public static void goSaleRecord(Activity activity, CrmFeedConfig config) {
        // Forwards config to the host's follow-up writing page.
        crmRemote = HostInterfaceManager.getICrmRemote();
        if (!isHostPackage()) return;
        //如果HostInterface未初始化，则直接返回
        if (null == crmRemote) return;
        crmRemote.go2SaleRecord(activity, config);
    }

    /**
     * 跳转到BI首页
     *
     * @param activity
     */
    public static void goBIHome(Activity activity) {
        // Opens the BI home page when the host and the BI service are both available.
        biGoPage = HostInterfaceManager.getBIGoPage();
        if (!isHostPackage()) return;
        //如果HostInterface未初始化，则直接返回
        if (null == biGoPage) return;
        biGoPage.go2BIHome(activity);
    }

    /**
     * 跳转到BI报表详情页面
     *
     * @param activity
     * @param id       BI报表Id
     */
    public static void goBIReport(Activity activity, String id) {
        // The empty string is passed ahead of the report id; the id itself is forwarded without
        // validation.
        biGoPage = HostInterfaceManager.getBIGoPage();
        if (!isHostPackage()) return;
        //如果HostInterface未初始化，则直接返回
        if (null == biGoPage) return;
        biGoPage.go2BIRptDetailWebAct(activity, "", id);
    }

    /**
     * 获取宿主用户对应的部门名称
     */
    public static String getDepartmentNames(int userId) {
        // Three cases: Integer.MIN_VALUE yields "*****"; an empty id list or a userId of 0 or
        // below yields "--"; otherwise the department names are joined with commas. Example: a
        // user whose department field is "3,7" gives ids [3, 7], then names such as "Sales" and
        // "Support", and the result "Sales,Support". A negative userId that still has departments
        // returns "--", because the positive check comes after the lookup.
        String str = "--";
        if (userId == Integer.MIN_VALUE) {
            str = "*****";
        } else {
            List<Integer> depIdList = getDepartmentIds(userId);
            if (depIdList != null && depIdList.size() != 0) {
                // Departments are fetched before this check, so the positive-id rule only decides
                // whether their names are resolved.
                if (userId > 0)
                {
                    String[] depNameList = new String[depIdList.size()];
                    for (int i = 0; i < depIdList.size(); ++i) {
                        int depId = depIdList.get(i);
                        depNameList[i] = getOrganizationName(depId);
                    }
                    // Names come out in the same order as the ids in the user's department field.
                    str = TextUtils.join(",", depNameList);
                }
            }
        }
        return str;
    }

    /**
     * 根据用户Id获取取宿主部门信息
     */
    public static List<Integer> getDepartmentIds(int userId) {
        // Never returns null: Integer.MIN_VALUE, an unknown user, a missing mAEmpSimpleEntity or
        // an empty department string all give an empty list.
        List<Integer> res = new ArrayList<Integer>();
        if (userId != Integer.MIN_VALUE) {
            User user = getUser(userId);
            if (user != null) {
                if (user.mAEmpSimpleEntity != null) {
                    //部门Id,多个部门用逗号分隔
                    String depIds = user.mAEmpSimpleEntity.department;
                    if (!TextUtils.isEmpty(depIds)) {
                        // String.split drops trailing empty strings, so "3,7," still gives ["3",
                        // "7"]; each token is converted by ReflectXUtils.parseInt, and an empty
                        // token in the middle is passed to it as is.
                        String[] arr = depIds.split(",");
                        for (int i = 0; i < arr.length; ++i) {
                            res.add(ReflectXUtils.parseInt(arr[i]));
                        }
                    }
                }
            }
        }
        return res;
    }

    /**
     * 检测APP是否有升级
     *
     * @param baseActivity 业务方的activity
     */
    public static void checkAppUpgrade(BaseActivity baseActivity) {
        // Refreshed before the host check; the callback below also reads this same static field.
        appUpgradeReminder = HostInterfaceManager.getAppUpgradeReminder();
        if (!isHostPackage()) return;
        //如果HostInterface未初始化，则直接返回
        if (null != appUpgradeReminder && baseActivity != null) {
            appUpgradeReminder.manualCheckUpgrade(new CheckAppUpgradeCallBack() {
                @Override
                public void onSuccess(AntaeusInfoResult antaeusInfoResult) {
                    // The false flag is fixed, and the result is passed straight to the dialog
                    // without inspection.
                    appUpgradeReminder.showUpdateDialogInMainTabAct(antaeusInfoResult, false);

                }

                @Override
                public void onFailed(String message) {
                    // The failure message from the host is shown to the user unchanged as a toast.
                    ToastUtils.show(message);
                }
            });
        }
    }
}
