/*
 * Records a statistics event sent from the web page. It reads the "event" object and takes its M1
 * or m1 member as the event id. The values of all other members, ordered by their upper-cased
 * keys, are passed as arguments to StatEngine.tick. The callback gets a 40000 error for malformed
 * params or a missing id, and a code-0 success string otherwise.
 */
package com.mibetra.fs.js.handler.util;

import android.app.Activity;

import com.mibetra.fs.js.BaseActionHandler;
import com.mibetra.fs.js.JSApiOpenError;
import com.mibetra.fs.js.WebViewJavascriptBridge;
import com.mibetra.fs.js.comparators.StringComparator;
import com.sybefen.stat_engine.StatEngine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class TraceActionHandler extends BaseActionHandler
{

    @Override
    public void handle(Activity activity, String action, String params, int callbackId, WebViewJavascriptBridge.WVJBResponseCallback callback)
    {
        String actualEventId = "";
        List<Object> eventParams = new ArrayList<Object>();

        try {
            JSONObject json = new JSONObject(params);
            JSONObject eventJson = json.getJSONObject("event");

            // Upper-case M1 wins when both spellings exist; without either, nothing is recorded.
            if(eventJson.has("M1"))
                actualEventId = eventJson.getString("M1");
            else if(eventJson.has("m1"))
                actualEventId = eventJson.getString("m1");
            else
            {
                callback.callback(JSApiOpenError.toJsonErrorString(40000, "参数错误"));
                return;
            }

            Iterator<String> iter = eventJson.keys();
            List<String> eventParamsKeys = new ArrayList<String>();

            String key;
            while(iter.hasNext()) {
                key = iter.next();
                // The case-insensitive test drops both M1 and m1. Other keys are stored
                // upper-cased, so the loop below tries that form first and then lower case; "a1"
                // is stored as "A1" and read back from "a1".
                if(!key.equalsIgnoreCase("M1"))
                    eventParamsKeys.add(key.toUpperCase());
            }
            // Sorting fixes the argument order passed to tick regardless of the JSON key order.
            Collections.sort(eventParamsKeys, new StringComparator());
            for(String eventParamsKey : eventParamsKeys)
            {
                if(eventJson.has(eventParamsKey))
                    eventParams.add(eventJson.getString(eventParamsKey));
                else
                    eventParams.add(eventJson.getString(eventParamsKey.toLowerCase()));
            }

            StatEngine.tick(actualEventId, eventParams.toArray());
        }catch (Exception e)
        {
            // Any exception from parsing or from tick ends here with 40000, so success is reported
            // only after tick returns.
            e.printStackTrace();
            callback.callback(JSApiOpenError.toJsonErrorString(40000, "参数错误"));
            return;
        }
        //成功
        callback.callback(JSApiOpenError.toJsonErrorString(0, "操作成功"));
    }
}
