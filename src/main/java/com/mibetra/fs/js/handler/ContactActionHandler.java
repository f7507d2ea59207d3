/*
 * Serves three contact actions from page scripts through IContacts from ContactsHostManager.
 * contactSelectPeoples and contactSelectCircles only open a picker with the given requestCode.
 * Their answer is produced later in onActivityResult, which reads the host's current selection and
 * replies through the callback passed to it. getContactInfo answers at once by looking up users by
 * id. Every reply is a JSON string with errorCode and errorMessage, or an error from
 * JSApiOpenError.
 */
package com.mibetra.fs.js.handler;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mibetra.fs.js.BaseActionHandler;
import com.mibetra.fs.js.JSApiOpenError;
import com.mibetra.fs.js.WebViewJavascriptBridge;
import com.mibetra.fs.pluginapi.AccountManager;
import com.mibetra.fs.pluginapi.ContactsHostManager;
import com.mibetra.fs.pluginapi.IContacts;
import com.mibetra.fs.pluginapi.contact.beans.Organization;
import com.mibetra.fs.pluginapi.contact.beans.SelectInDepLevelConfig;
import com.mibetra.fs.pluginapi.contact.beans.User;
import com.sybefen.fshttp.web.http.WebApiUtils;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * 通讯录选人等操作
 */
public class ContactActionHandler extends BaseActionHandler {
    /**
     * Pickers are launched from this activity; handle uses it rather than its own activity
     * argument.
     */
    private Activity mContext;

    public ContactActionHandler(
            Activity mContext) {
        this.mContext = mContext;
    }

    @Override
    public void handle(Activity activity, String actionName, String data, int requestCode, WebViewJavascriptBridge.WVJBResponseCallback responseCallback) {

        // Multi-select picker capped at 100 people; nothing is replied here, and the result
        // arrives through onActivityResult. If contacts are unavailable, the reply is error 40000.
        if (actionName.equals("contactSelectPeoples")) {//选择员工
            IContacts iContacts = ContactsHostManager.getContacts();
            if (null != iContacts) {
                iContacts.selectEmpPage(mContext, requestCode, "选择员工", false, true, false, 100,
                        "超出最大选择数量", null, null, null, false, null);
            } else
                responseCallback.callback(JSApiOpenError.toJsonErrorString(40000, "参数错误"));
        } else if (actionName.equals("contactSelectCircles")) {//选择部门
            IContacts iContacts = ContactsHostManager.getContacts();
            if (null != iContacts) {
                // Department picker with the same 100 cap and from value 3; the result is again
                // reported in onActivityResult.
                iContacts.selectInDepLevel(mContext, requestCode, new SelectInDepLevelConfig.Builder()
                        .setTitle("选择部门")
                        .setSingleChoose(false)
                        .setMaxChooseCount(100)
                        .setMultiChoosePrompt("超出最大选择数量")
                        .setFrom(3)
                        .build()
                );
            } else
                responseCallback.callback(JSApiOpenError.toJsonErrorString(40000, "参数错误"));
        } else if (actionName.equals("getContactInfo")) {//获取员工信息
            // data may be null or lack "selectedPeople"; in both cases the ids fall back to the
            // logged-in employee.
            JSONObject jsonObject = JSON.parseObject(data);
            JSONArray selectedPeopleArray = null;
            if (jsonObject != null && jsonObject.containsKey("selectedPeople")) {
                selectedPeopleArray = jsonObject.getJSONArray("selectedPeople");
            }
            // TreeSet sorts and removes duplicates, so the input [5,3,5] becomes the lookup set
            // {3,5}.
            Set<Integer> ids = new TreeSet<Integer>();
            if (selectedPeopleArray != null) {
                for (int i = 0; i < selectedPeopleArray.size(); i++) {
                    ids.add(selectedPeopleArray.getInteger(i));
                }
            } else {
                //如果没有选择员工，默认返回当前登录员工的信息
                ids.add(Integer.parseInt(AccountManager.getAccount().getEmployeeId()));
            }
            IContacts iContacts = ContactsHostManager.getContacts();
            if (iContacts != null) {
                try {
                    List<User> users = iContacts.getUserByIds(ids);

                    JSONObject result = new JSONObject();
                    // Any matched user gives a success reply. No match or a RuntimeException
                    // during lookup gives error 40000, and missing contacts give error 40010.
                    if (users != null && users.size() > 0) {
                        JSONArray userArray = new JSONArray();
                        for (User user : users) {
                            JSONObject userItem = new JSONObject();
                            userItem.put("peopleID", user.getId());
                            userItem.put("peopleName", user.getName());
                            // Unlike the picker results, the image URL goes through WebApiUtils
                            // with argument 4 before it is returned.
                            userItem.put("headerImage", WebApiUtils.getWebViewDownloadUrlForImg(user.getImageUrl(), 4));
                            userArray.add(userItem);
                        }
                        result.put("selectedPeoplesInfo", userArray);
                        result.put("errorCode", 0);
                        result.put("errorMessage", "操作成功");
                        responseCallback.callback(result.toJSONString());
                    } else {
                        responseCallback.callback(JSApiOpenError.toJsonErrorString(40000, "参数错误"));
                    }

                } catch (RuntimeException e) {
                    responseCallback.callback(JSApiOpenError.toJsonErrorString(40000, "参数错误"));
                }

            } else {
                responseCallback.callback(JSApiOpenError.toJsonErrorString(40010, "资源查询失败"));
            }
        }

    }

    /**
     * Dispatch is by actionName alone: requestCode, resultCode and the Intent are not read, so the
     * reply always reflects whatever the host currently reports as selected.
     */
    @Override
    public void onActivityResult(Activity mContext, int requestCode, int resultCode, Intent data, String actionName, WebViewJavascriptBridge.WVJBResponseCallback responseCallback) {

        if (actionName.equals("contactSelectPeoples")) {//选择员工
            processSelectEmployee(responseCallback);
        } else if (actionName.equals("contactSelectCircles")) {
            processSelectCircles(responseCallback);
        }
    }

    /**
     * The reply is always errorCode 0. The "selectPeoples" array appears only when at least one
     * user is selected, for example {"selectPeoples":[{"peopleID":7,...}],"errorCode":0,...}; with
     * no selection only the two status keys are sent. Image URLs are passed through unchanged.
     */
    private void processSelectEmployee(WebViewJavascriptBridge.WVJBResponseCallback responseCallback) {
        JSONObject result = new JSONObject();
        IContacts iContacts = ContactsHostManager.getContacts();
        List<User> selectedUsers = iContacts.getSelectedUser();
        if (selectedUsers != null && selectedUsers.size() > 0) {
            JSONArray userArray = new JSONArray();
            for (User user : selectedUsers) {
                JSONObject userItem = new JSONObject();
                userItem.put("peopleID", user.getId());
                userItem.put("peopleName", user.getName());
                userItem.put("headerImage", user.getImageUrl());
                userArray.add(userItem);
            }
            result.put("selectPeoples", userArray);
        }
        result.put("errorCode", 0);
        result.put("errorMessage", "操作成功");
        responseCallback.callback(result.toJSONString());
    }

    /**
     * Same shape as processSelectEmployee, listing circleName and circleID under "selectCircles"
     * only when organizations were selected.
     */
    private void processSelectCircles(WebViewJavascriptBridge.WVJBResponseCallback responseCallback) {
        JSONObject result = new JSONObject();
        IContacts iContacts = ContactsHostManager.getContacts();
        List<Organization> organizations = iContacts.getSelectedOrg();
        if (organizations != null && organizations.size() > 0) {
            JSONArray orgArray = new JSONArray();
            for (Organization organization : organizations) {
                JSONObject orgItem = new JSONObject();
                orgItem.put("circleName", organization.getName());
                orgItem.put("circleID", organization.getId());
                orgArray.add(orgItem);
            }
            result.put("selectCircles", orgArray);
        }
        result.put("errorCode", 0);
        result.put("errorMessage", "操作成功");
        responseCallback.callback(result.toJSONString());
    }
}
