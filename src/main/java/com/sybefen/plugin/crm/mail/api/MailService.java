/*
 * Builds the four mail requests of the CRM mail feature and sends them asynchronously. Every
 * method posts to the same endpoint path with its own operation string. Each one packs its
 * arguments into a WebApiParameterList under positional keys M1, M2 and so on, in the order the
 * arguments are declared, and hands the typed callback to WebApiUtils.postAsync. All methods are
 * static and void, so results reach the caller through the callback; they share no state and may
 * be called in any order.
 */
package com.sybefen.plugin.crm.mail.api;

import android.support.annotation.NonNull;

import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiParameterList;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.plugin.crm.mail.beans.EmailListInfo;
import com.sybefen.plugin.crm.mail.beans.EmailRenderInfo;
import com.sybefen.plugin.crm.mail.beans.EmailTemplateListInfo;
import com.sybefen.plugin.crm.mail.beans.EmailTemplatePreInfo;

/**
 * 邮箱接口类
 */
public class MailService {

    /**
     * 加载对应邮箱的邮件
     *
     * @param pageNo        页码
     * @param pageNum       每页数量
     * @param crmApiName    客户apiName
     * @param crmObjectId   客户Id
     * @param folderType    邮箱类型
     * @param callback      回调
     */
    public static void loadEmailInfo(int pageNo, int pageNum, String crmApiName, String crmObjectId,
                                     int folderType, WebApiExecutionCallback<EmailListInfo> callback) {
        // All four methods use this same url; only the operation string and the parameters differ
        // between them.
        String url = "FHE/EM1ACRMTemplate";
        String operation = "emailInfoApi/getEmailInfo";
        // Keys are positional: M1 carries pageNo, M2 pageNum, and so on. Reordering the with calls
        // or the method's parameters changes which value goes under which key. folderType is sent
        // as a raw int, for example EmailListInfo.FolderType.InBox.key, which is 1.
        WebApiParameterList parameterList = WebApiParameterList.create()
                .with("M1", pageNo)
                .with("M2", pageNum)
                .with("M3", crmApiName)
                .with("M4", crmObjectId)
                .with("M5", folderType);
        WebApiUtils.postAsync(url, operation, parameterList, callback);
    }

    /**
     * 加载用户模板
     *
     * @param appId         应用Id
     * @param callback      回调
     */
    public static void loadUserTemplates(@NonNull String appId,
                                 WebApiExecutionCallback<EmailTemplateListInfo> callback) {
        String url = "FHE/EM1ACRMTemplate";
        String operation = "emailSendApi/getUserTemplate";
        // The @NonNull mark only guides static checks; at runtime a null appId is still put into
        // the parameter list.
        WebApiParameterList parameterList = WebApiParameterList.create().with("M1", appId);
        WebApiUtils.postAsync(url, operation, parameterList, callback);
    }

    /**
     * 获取邮件渲染信息
     *
     * @param templateId    邮件Id
     * @param masterId      对象记录Id
     * @param targetId      详细信息Id
     * @param callback      回调
     */
    public static void loadSingleEmailRenderInfo(String templateId, String masterId, String targetId,
                                                 WebApiExecutionCallback<EmailRenderInfo> callback) {
        String url = "FHE/EM1ACRMTemplate";
        String operation = "emailSendApi/getSingleEmailRenderInfo";
        // The three ids go under M1 to M3 in argument order and are passed on without any null or
        // empty check.
        WebApiParameterList parameterList = WebApiParameterList.create()
                .with("M1", templateId)
                .with("M2", masterId)
                .with("M3", targetId);
        WebApiUtils.postAsync(url, operation, parameterList, callback);
    }

    /**
     * 获取可编辑邮件内容信息
     *
     * @param templateId    邮件Id
     * @param callback      回调
     */
    public static void loadTemplatePreInfo(String templateId, WebApiExecutionCallback<EmailTemplatePreInfo> callback) {
        String url = "FHE/EM1ACRMTemplate";
        String operation = "emailTemplateAdminApi/get";
        WebApiParameterList parameterList = WebApiParameterList.create().with("M1", templateId);
        WebApiUtils.postAsync(url, operation, parameterList, callback);
    }
}
