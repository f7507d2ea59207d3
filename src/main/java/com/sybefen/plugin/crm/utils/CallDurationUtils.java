/*
 * Looks up the call log in the background and builds a call-description sentence that includes a
 * call's duration. A caller sets name, startTime, objType and responseCallback on a Task, then
 * executes it with a Context as the first parameter. queryCallRecords reads calls dated at or
 * after startTime whose cached name equals name, newest first, and turns each row into a
 * CallRecord with readable type, date and duration. onPostExecute takes the duration from the last
 * record in that list and passes the finished description to the callback.
 */
package com.sybefen.plugin.crm.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.CallLog;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.mibetra.fs.pluginapi.crm.type.CoreObjType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 用于获取此次通话总时长，拼接文本用于发送feed使用
 */

public class CallDurationUtils {
    private static final String TAG = CallDurationUtils.class.getSimpleName();


    /**
     * 查询通话记录
     *
     * @param context
     * @param params  时间，名称
     * @return
     */
    @TargetApi(16)
    private static List<CallRecord> queryCallRecords(Context context, String[] params) {
        //查询通话记录的Uri
        Uri contactUri = CallLog.Calls.CONTENT_URI;
        //查询的字段
        String[] projection = {CallLog.Calls.CACHED_NAME,//名字
                CallLog.Calls.NUMBER,    //号码
                CallLog.Calls.TYPE,      //类型
                CallLog.Calls.DATE,      //日期
                CallLog.Calls.DURATION//时长
        };

        // Without READ_CALL_LOG the result is empty, and the description then carries no duration.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
            return Collections.emptyList();
        }

        //根据日期查询最后通话记录
        Cursor cursor = context.getContentResolver().query(contactUri, projection,
                CallLog.Calls.DATE + ">= ?" + " and " + CallLog.Calls.CACHED_NAME + "= ?", params, CallLog.Calls.DATE + " DESC");
        // A missing cursor or zero rows gives an empty list. The cursor is still closed when
        // present.
        if (null == cursor || cursor.getCount() == 0) {
            if (null != cursor) {
                cursor.close();
            }
            return Collections.emptyList();
        } else {
            List<CallRecord> callRecordList = new ArrayList<>();
            // Columns are read by index in projection order: name, number, type, date, duration.
            cursor.moveToFirst();
            //当前列为有效数据行
            while (!cursor.isAfterLast()) {
                CallRecord callRecord = new CallRecord();
                callRecord.setName(cursor.getString(0));
                callRecord.setNumber(cursor.getString(1));
                String callType = callTypeName(cursor.getString(2));
                callRecord.setType(callType);
                String callDate = formatDate(cursor.getString(3));
                callRecord.setDate(callDate);
                String duration = formatDuration(cursor.getString(4));
                callRecord.setDuration(duration);
                callRecordList.add(callRecord);
                cursor.moveToNext();
            }

            cursor.close();
            Log.d(TAG, "获取通话记录条数为：callRecordList.size()=" + callRecordList.size() + "\n" + callRecordList.toString());
            return callRecordList;
        }
    }

    private static String formatDuration(String duration) {
        String durationFormat = "";
        // Whole seconds become minutes and seconds, e.g. 125 gives "2分5秒". Non-numeric text throws
        // NumberFormatException.
        int callDuration = Integer.parseInt(duration);
        int minutes = callDuration / 60;
        int secondes = callDuration % 60;
        durationFormat = minutes + "分" + secondes + "秒";
        return durationFormat;
    }

    private static String formatDate(String date) {
        String dateFormat = "";
        // The value is epoch milliseconds, rendered as "yyyy-MM-dd HH:mm".
        long lCallDate = Long.parseLong(date);
        Date dat = new Date(lCallDate);//将毫秒解析为日期
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        dateFormat = sdf.format(dat);
        return dateFormat;
    }

    private static String callTypeName(String type) {
        // Incoming, outgoing and missed calls get labels. Any other type code is returned
        // unchanged as its numeric string.
        switch (Integer.parseInt(type)) {
            case CallLog.Calls.INCOMING_TYPE:
                type = "呼入";
                break;
            case CallLog.Calls.OUTGOING_TYPE:
                type = "呼出";
                break;
            case CallLog.Calls.MISSED_TYPE:
                type = "未接";
                break;
        }
        return type;
    }

    private static String buildDescription(String name, String startTime, String duration, CoreObjType objType) {
        StringBuilder builder = new StringBuilder();
        if (CoreObjType.Customer == objType || CoreObjType.Contact == objType) {
            // startTime is a millisecond string, formatted the same way as the call log dates.
            builder.append("我于").append(formatDate(startTime)).append("给").append(objType.description).append(" ").append(name).append("拨打了一个电话").append(" ").append(duration);
        } else {
            builder.append("我于").append(formatDate(startTime)).append("拨打了一个电话, 关联记录").append(objType.description).append(" ").append(name).append(duration);
        }
        return builder.toString();
    }

    /**
     * Holds one call-log row as display strings. Only the duration is read back.
     */
    protected static class CallRecord {
        /**
         * 姓名、号码、通话类型、日期、通信时长
         */
        private String name;
        private String number;
        private String type;
        private String date;
        private String duration;

        public CallRecord() {
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        @Override
        public String toString() {
            return "CallRecord{" +
                    "mName='" + name + '\'' +
                    ", mNumber='" + number + '\'' +
                    ", mType='" + type + '\'' +
                    ", mDate='" + date + '\'' +
                    ", mDuration='" + duration + '\'' +
                    '}';
        }
    }


    interface ICallRecordResponse {
        void onCallRecordResponse(String content);
    }

    /**
     * The fields must be set before execute, because the background query and the description both
     * read them.
     */
    static class Task extends AsyncTask {
        String name;        // 名字
        String startTime;   // 开始时间
        CoreObjType objType;
        ICallRecordResponse responseCallback;

        @Override
        protected Object doInBackground(Object[] params) {
            // params[0] must be a Context.
            return queryRecords((Context) params[0]);
        }

        @Override
        protected void onPostExecute(Object o) {
            notifyResponse((List<CallRecord>) o);
        }

        protected List<CallRecord> queryRecords(Context... context) {
            // A null Context gives an empty list instead of a query.
            if (context[0] == null) {
                return Collections.emptyList();
            }
            // startTime and name fill the two placeholders of the selection, in that order.
            return CallDurationUtils.queryCallRecords(context[0], new String[]{startTime, name});
        }

        protected void notifyResponse(List<CallRecord> records) {
            if (responseCallback != null) {
                String duration = "";
                if (records != null && records.size() != 0) {
                    // Rows are sorted by date descending, so the last element is the earliest call
                    // at or after startTime.
                    duration = "通话时长：" + records.get(records.size() - 1).getDuration();
                }

                // Built even when no call matched, in which case the duration part is empty.
                String description = CallDurationUtils.buildDescription(name, startTime, duration, objType);
                responseCallback.onCallRecordResponse(description);
            }
        }
    }

}
