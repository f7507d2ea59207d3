/*
 * Tracks a phone call placed from a CRM record and, when the call ends, posts a sales-record feed
 * about it. startTracking stores the record and the start time in static fields. onCallFinished
 * builds the feed entries and a description sentence only if tracking is active, sends them
 * through Shell, and then resets. startTracking must therefore come before onCallFinished, and
 * each finish consumes one start.
 */
package com.sybefen.plugin.crm.utils;

import android.app.Activity;

import com.mibetra.fs.pluginapi.crm.beans.FeedExResForCrmData;
import com.mibetra.fs.pluginapi.crm.beans.FeedExResForCrmWrapper;
import com.mibetra.fs.pluginapi.crm.beans.ICrmBizDesc;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.basic_setting.controller.CrmCommonAction;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class CallContactUtil {
    private static boolean tracking;
    private static ICrmBizDesc bizDesc;

    /**
     * Set in milliseconds by startTracking. reset leaves it unchanged.
     */
    public static String lastCallTime = "0";

    /**
     * 开始追踪
     */
    public static void startTracking(ICrmBizDesc bizDesc) {
        tracking = true;
        CallContactUtil.bizDesc = bizDesc;
        CallContactUtil.lastCallTime = String.valueOf(System.currentTimeMillis());
    }

    private static void reset() {
        tracking = false;
        bizDesc = null;
    }

    /**
     * 是否在追踪
     */
    private static boolean isTracking() {
        // Both the flag and a record are required.
        return tracking && bizDesc != null;
    }

    public static void onCallFinished(Activity activity) {
        if (isTracking()) {
            sendCallFeed(activity);
        }
        // Resets even when nothing was sent, so a later finish without a new start posts nothing.
        reset();
    }

    /**
     * 生成通话记录并交给 Shell 发送
     */
    private static void sendCallFeed(Activity activity) {
        // Time at minute precision, formatted with Locale.CHINA.
        String timeString = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());

        ArrayList<FeedExResForCrmWrapper> feeds = new ArrayList<>();
        FeedExResForCrmData feedExResForCrmData = new FeedExResForCrmData();
        if (bizDesc != null) {
            String mainField = bizDesc.mainField();
            CoreObjType objType = bizDesc.objType();
            feedExResForCrmData.mName = mainField;
            feedExResForCrmData.mContent = "这是一条crm" + objType.description;
            // The first entry describes the tracked record itself.
            feeds.add(new FeedExResForCrmWrapper(bizDesc.id(), feedExResForCrmData, objType));

            if (objType != CoreObjType.Customer) {
                // For any type other than Customer, the list and record are also passed to
                // CrmCommonAction.addCustomerFeed before sending.
                CrmCommonAction.addCustomerFeed(feeds, bizDesc);
            }

            shareToShell(activity, feeds, bizDesc.objType(), bizDesc.mainField(), timeString);
        }
    }

    private static void shareToShell(Activity act, ArrayList<FeedExResForCrmWrapper> feedPool, CoreObjType objType, String mainField, String time) {
        String content = buildDescription(objType, mainField, time);
        Shell.sendSalesRecordGeneralWithContent(act, feedPool, content);
    }

    private static String buildDescription(CoreObjType objType, String name, String time) {
        StringBuilder builder = new StringBuilder();
        // Customer and Contact read "called <type> <name>". Other types read "made a call, linked
        // record <type> <name>".
        if (CoreObjType.Customer == objType || CoreObjType.Contact == objType) {
            builder.append("我于").append(time).append("给").append(objType.description).append(" ").append(name).append("拨打了一个电话");
        } else {
            builder.append("我于").append(time).append("拨打了一个电话, 关联记录").append(objType.description).append(" ").append(name);
        }
        return builder.toString();
    }
}
