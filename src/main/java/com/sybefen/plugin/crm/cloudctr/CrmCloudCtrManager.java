/*
 * Routes the host's cloud-control changes to CRM processors chosen by key. A static block
 * registers one UploadUDFP and one HideVABEP in a map keyed by their cloud-control keys, and it
 * builds one shared listener. registerListener and unregisterListener attach and detach that
 * listener on the host manager, so processors get changes only between those calls. On each change
 * the listener finds the processor whose key matches. It parses the old and new values into that
 * processor's bean class and hands both to it.
 */
package com.sybefen.plugin.crm.cloudctr;

import android.text.TextUtils;

import com.mibetra.fs.common_utils.JsonHelper;
import com.mibetra.fs.pluginapi.HostInterfaceManager;
import com.mibetra.fs.pluginapi.cloudctrl.OnConfigChangeListener;
import com.sybefen.plugin.crm.cloudctr.processor.HideVABEP;
import com.sybefen.plugin.crm.cloudctr.processor.UploadUDFP;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * 该类专门处理crm的云控配置逻辑
 * </p>
 */
public class CrmCloudCtrManager {
    /**
     * cloudCtrKey - processor
     */
    private static Map<String, ICrmCloudCtrProcessor> processors = new HashMap<>();
    private static OnConfigChangeListener configListener = null;//配置文件改变监听

    static {
        //监听配置文件的改变情况，当配置文件改变后做相应的处理
        UploadUDFP processor = new UploadUDFP();
        // A later processor with the same key would replace this one, so each key maps to a single
        // processor.
        processors.put(processor.cloudCtrKey(), processor);

        HideVABEP processor1 = new HideVABEP();
        processors.put(processor1.cloudCtrKey(), processor1);

        configListener = new OnConfigChangeListener() {
            @Override
            public void onConfigChanged(String key, String oldValue, String newValue) {
                for (Map.Entry<String, ICrmCloudCtrProcessor> entry : processors.entrySet()) {
                    if (entry == null) continue;
                    ICrmCloudCtrProcessor processor = entry.getValue();
                    if (processor == null) continue;
                    // TextUtils.equals accepts a null key. Because the map is keyed by these same
                    // keys, at most one processor matches a change.
                    if (TextUtils.equals(key, processor.cloudCtrKey())) {
                        // Either argument may be null, since an empty value or a parse failure
                        // yields null, so processors must handle null configs.
                        processor.onConfigChanged(
                                parseJson(oldValue, processor.beanCreator()),
                                parseJson(newValue, processor.beanCreator()));
                    }
                }
            }
        };
    }

    /**
     * 获取特定的<i>ICrmCloudCtrProcessor</i>
     *
     * @param cloudCtrKey 指定云控的key
     */
    public static ICrmCloudCtrProcessor getProcessor(String cloudCtrKey) {
        // A null or empty key returns null without a lookup, and an unknown key also returns null.
        return TextUtils.isEmpty(cloudCtrKey) ? null : processors.get(cloudCtrKey);
    }

    /**
     * 注册配置改变监听
     */
    public static void registerListener() {
        HostInterfaceManager.getCloudCtrlManager().registerConfigChangedListener(configListener);
    }

    /**
     * 取消注册配置改变监听
     */
    public static void unregisterListener() {
        HostInterfaceManager.getCloudCtrlManager().unregisterConfigChangedListener(configListener);
    }

    /**
     * Returns null for empty JSON, a null class or an IOException from the parser. The result is
     * an unchecked cast, so T must match clz.
     */
    public static <T> T parseJson(String json, Class clz) {
        T config = null;
        if (!TextUtils.isEmpty(json) && clz != null) {
            try {
                config = (T) JsonHelper.fromJsonString(json, clz);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return config;
    }

}
