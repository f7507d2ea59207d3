/*
 * Remembers which object record the user is about to call and, once the call ends, opens a share
 * screen with text describing the call. setCallTarget must run before onCallEnded, and the target
 * lives in static fields that both use. onCallEnded clears the target whether or not anything was
 * shared, so each recorded call is shared at most once.
 */
package com.mibetra.fs.metadata.utils;

import android.app.Activity;

import com.mibetra.fs.metadata.Shell;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.pluginapi.crm.beans.FeedExResForCrmData;
import com.mibetra.fs.pluginapi.crm.beans.FeedExResForCrmWrapper;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 通话后发送企信，工具类。
 */
public class CallUtil {
    // 上次调用拨打电话的时间戳
    public static String lastCallTime = "0";

    // 是否记录了拨打对象
    private static boolean active = false;
    // 拨打哪个对象
    private static ObjectDescribe describe;
    private static ObjectData data;

    /**
     * 记录拨打的对象信息
     */
    public static void setCallTarget(ObjectDescribe describe, ObjectData data) {
        active = true;
        CallUtil.describe = describe;
        CallUtil.data = data;
        // Stored as epoch milliseconds in text form; clearing the target leaves this value
        // unchanged.
        lastCallTime = String.valueOf(System.currentTimeMillis());
    }

    /**
     * 清除拨打的对象信息
     */
    private static void clearCallTarget() {
        active = false;
        describe = null;
        data = null;
    }

    private static boolean hasCallTarget() {
        // All three must hold: the flag alone is not enough if either object is null.
        return active && describe != null && data != null;
    }

    /**
     * 检查是否有必要发送企信。
     * 如果有，那么发送，并且清空信息。
     */
    public static void onCallEnded(Activity ctx) {
        // 如果记录了要分享的数据，那么显示分享sheet，并且清除数据。
        if (hasCallTarget()) {
            sendCallFeed(ctx);
        }
        // Runs even when nothing was shared, so the next call starts with no target.
        clearCallTarget();
    }

    private static void sendCallFeed(Activity context) {
        // Uses the time the call ended, to the minute, not lastCallTime.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());

        final ArrayList<FeedExResForCrmWrapper> _list = new ArrayList<>();

        FeedExResForCrmData crmData = new FeedExResForCrmData();

        if (describe != null && data != null) {
            crmData.mName = data.getName();
            // Customer records get a content line that names the customer kind; other types use
            // the generic line.
            if (CoreObjType.Customer.apiName.equals(describe.getApiName())) {
                crmData.mContent = "这是一条crm客户" + describe.getDisplayName();
            } else {
                crmData.mContent = "这是一条crm" + describe.getDisplayName();
            }
            // The attached resource points at the record by its describe API name and ID.
            _list.add(FeedExResForCrmWrapper.createUserDefineData(data.getObjectDescribeApiName(), data.getID(), crmData));
            shareFeed(context, _list, describe, data, time);
        }
    }

    private static void shareFeed(Activity context, ArrayList<FeedExResForCrmWrapper> list, ObjectDescribe describe, ObjectData result, String time) {
        Shell.go2SendSRGeneralWithContent(context, list, buildFeedText(describe, result, time));
    }

    private static String buildFeedText(ObjectDescribe describe, ObjectData result, String time) {
        StringBuilder sb = new StringBuilder();
        // Customer and contact calls read as a call made to the person, and other types read as a
        // call with a related record; both are followed by the display name and the record name.
        if (CoreObjType.Customer.apiName.equals(describe.getApiName())
                || CoreObjType.Contact.apiName.equals(describe.getApiName())) {
            sb.append("我于").append(time).append("给").append(describe.getDisplayName()).append(" ")
                    .append(result.getName()).append("拨打了一个电话");
        } else {
            sb.append("我于").append(time).append("拨打了一个电话, 关联记录")
                    .append(describe.getDisplayName()).append(" ").append(result.getName());
        }
        return sb.toString();
    }
}
