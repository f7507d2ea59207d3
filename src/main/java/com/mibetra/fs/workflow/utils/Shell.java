/*
 * Bridges the workflow module to the host application: it resolves users and departments from the
 * host contacts service, opens contact and web pages, and builds image-loading options. Most calls
 * first check isHostApp and a non-null contacts service, and otherwise return null, an empty
 * value, or do nothing. The static contacts field is shared state, reassigned from
 * ContactsHostManager by each call that uses it. getDepartmentNames chains getDepartmentIds, which
 * calls getUser, with getOrganizationName for each id.
 */
package com.mibetra.fs.workflow.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.mibetra.fs.pluginapi.AccountManager;
import com.mibetra.fs.pluginapi.ContactsHostManager;
import com.mibetra.fs.pluginapi.HostInterfaceManager;
import com.mibetra.fs.pluginapi.IContacts;
import com.mibetra.fs.pluginapi.contact.beans.AEmpSimpleEntity;
import com.mibetra.fs.pluginapi.contact.beans.User;
import com.mibetra.fs.workflow.R;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.fxlog.FCLog;
import com.lidroid.xutils.util.ReflectXUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Shell {

    /**
     * Reassigned before each use instead of being cached, so it reflects whatever
     * ContactsHostManager currently returns.
     */
    private static IContacts contacts;

    /**
     * Compares the running app's package name with FCLog.g_HostPkgName, ignoring case. A missing
     * host interface or app leaves the name null, so the result is false; any exception also gives
     * false.
     */
    public static boolean isHostApp() {
        String hostPackageName = null;
        try {
            if (HostInterfaceManager.getHostInterface() != null && HostInterfaceManager.getHostInterface().getApp() != null) {
                hostPackageName = HostInterfaceManager.getHostInterface().getApp().getPackageName();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return FCLog.g_HostPkgName.equalsIgnoreCase(hostPackageName);
    }

    public static User getUser(String userId) {
        User user = null;
        // These two fixed ids are answered locally with a synthetic user whose employee id is -1,
        // without asking the contacts service.
        if (TextUtils.equals("workflow_user", userId) || TextUtils.equals("-10000", userId)) {
            AEmpSimpleEntity entity = new AEmpSimpleEntity();
            entity.employeeID = -1;
            entity.name = "系统";
            user = new User(entity);
        } else {
            contacts = ContactsHostManager.getContacts();
            if (isHostApp() && contacts != null) {
                // The contacts service is queried with the numeric form of the id from
                // ReflectXUtils.parseInt.
                user = contacts.getUniformUser(ReflectXUtils.parseInt(userId));
            }
        }
        return user;
    }

    /**
     * 获取用户的部门
     *
     * @param userId
     * @return
     */
    public static String getDepartmentNames(String userId) {
        String names = "";
        // An id whose parse result is Integer.MIN_VALUE gets a masked placeholder instead of
        // department names.
        if (ReflectXUtils.parseInt(userId) == Integer.MIN_VALUE) {
            names = "*****"; // 隐藏部门
        } else {
            List<Integer> arr = getDepartmentIds(userId);
            String[] result = new String[arr.size()];
            for (int i = 0; i < arr.size(); i++) {
                result[i] = getOrganizationName(arr.get(i));
            }
            // Names are joined with commas in the order of the user's department ids; a user with
            // no departments gives an empty string.
            names = TextUtils.join(",", result);
        }
        return names;
    }

    /**
     * Reads the comma-separated department field of the user's entity and parses each piece, so a
     * field of 12,34 gives [12, 34]. An unknown user or an empty field gives an empty list.
     */
    public static List<Integer> getDepartmentIds(String userId) {
        List<Integer> deptIds = new ArrayList<>();

        if (ReflectXUtils.parseInt(userId) != Integer.MIN_VALUE) {
            User u = getUser(userId);
            if (u != null && u.mAEmpSimpleEntity != null) {
                String organizationIds = u.mAEmpSimpleEntity.department;
                if (!TextUtils.isEmpty(organizationIds)) {
                    String[] organizationIdArr = organizationIds.split(",");
                    for (int i = 0; i < organizationIdArr.length; i++) {
                        deptIds.add(ReflectXUtils.parseInt(organizationIdArr[i]));
                    }
                }
            }
        }
        return deptIds;
    }

    /**
     * 得到部门名称
     *
     * @param departmentId
     */
    public static String getOrganizationName(int departmentId) {
        // Resolves a department id to its name through the host contacts organization lookup.
        contacts = ContactsHostManager.getContacts();
        return contacts.getOrganization(departmentId).getName();
    }

    /**
     * 打开用户详情页面
     * if userId == AccountManager.getEmployeeId()   个人信息编辑
     * else  用户详情
     *
     * @param context
     * @param userId
     */
    public static void openUserInfo(Context context, int userId) {
        contacts = ContactsHostManager.getContacts();

        // Ids of zero or below, or running outside the host, open nothing; the current user's own
        // id opens their own page rather than the user info page.
        if (userId > 0 && isHostApp() && contacts != null) {
            if (TextUtils.equals(getCurrentEmployeeId(), String.valueOf(userId))) {
                contacts.go2MyPage(context, userId);
            } else {
                contacts.go2UserInfoPage(context, userId);
            }
        }
    }

    /**
     * 获取当前登录用户的id
     *
     * @return
     */
    public static String getCurrentEmployeeId() {
        // Returns an empty string outside the host.
        return isHostApp() ? AccountManager.getAccount().getEmployeeId() : "";
    }

    /**
     * Passing 0 selects the default head drawable in buildImageOptions; both this method and
     * createImageOptions keep memory caching on.
     */
    public static DisplayImageOptions createDefaultImageOptions(Context context) {
        return buildImageOptions(context, 0, true);
    }

    public static DisplayImageOptions createImageOptions(Context context, int loadingDrawable) {
        return buildImageOptions(context, loadingDrawable, true);
    }

    public static DisplayImageOptions buildImageOptions(Context context, int loadingDrawable, boolean inMemory) {
        // A loadingDrawable of zero or below falls back to the default user head resource. The
        // same drawable is shown while loading, for empty URIs and on failure; disk caching is
        // always on and images decode as RGB_565.
        if (loadingDrawable <= 0) {
            loadingDrawable = R.drawable.user_head;
        }
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingDrawable) // resource or drawable
                .showImageForEmptyUri(loadingDrawable) // resource or drawable
                .showImageOnFail(loadingDrawable) // resource or drawable
                .cacheInMemory(inMemory)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY) // default ImageScaleType.IN_SAMPLE_POWER_OF_2
                .bitmapConfig(Bitmap.Config.RGB_565) // default  Bitmap.Config.ARGB_8888
                .build();
    }

    public static void selectEmployees(Activity mActivity, int type, String label, boolean mulitSelect, boolean selectMyDirect, boolean isEnableSelectOuter, int disableType, String description, Map<Integer, String> selectedEmployees,
                                       int[] outerTypes, ArrayList<Integer> deptIds, boolean needSort) {
        // Passes every argument to the host employee picker, with a trailing null.
        contacts = ContactsHostManager.getContacts();
        if (isHostApp() && contacts != null) {
            contacts.selectEmpPage(mActivity, type, label, mulitSelect, selectMyDirect, isEnableSelectOuter, disableType, description, selectedEmployees, outerTypes, deptIds, needSort, null);
        }
    }

    /**
     * Returns null outside the host or when there is no contacts service.
     */
    public static List<User> getSelectedUsers() {
        List<User> users = null;
        contacts = ContactsHostManager.getContacts();
        if (isHostApp() && contacts != null) {
            users = contacts.getSelectedUser();
        }
        return users;
    }

    /**
     * 获取当前登录用户的id
     *
     * @return
     */
    public static int getCurrentEmployeeIntId() {
        // Returns -1 outside the host.
        return isHostApp() ? AccountManager.getAccount().getEmployeeIntId() : -1;
    }

    /**
     * 配置审批流程
     *
     * @param context
     */
    public static void openApproveFlowConfig(Context context, String flowId) {
        String url = WebApiUtils.getWebViewRequestUrl();
        // An http base URL is switched to https; then the approval-flow page path, the instanceId
        // query parameter and the flow fragment are appended, and the page opens in the host's JS
        // API web activity.
        if (url != null && url.startsWith("http:")) {
            url = url.replace("http:", "https:");
        }
        url = url + "/fsh5/approveflow/5.7/index.html?instanceId=" + flowId + "#flow";
        HostInterfaceManager.getHostInterface().getJsApiWebActivity().startActivity(context, url, "流程配置");
    }

}
