/*
 * Opens built-in web help pages. Each enum constant pairs a page title with its URL, and
 * startHelperDoc builds a web-screen config from that pair and starts the web activity with it.
 */
package com.sybefen.plugin.crm.crm_home.utils;

import android.content.Context;

import com.sybefen.plugin.crm.BaseWebAct;
import com.sybefen.plugin.crm.BaseWebConfig;

public class HelperDocManager {

    /**
     * The context must be able to start activities, and helperDoc must not be null because its
     * fields are read directly.
     */
    public static void startHelperDoc(Context context, HelperDoc helperDoc) {
        context.startActivity(BaseWebAct.getIntent(context, new BaseWebConfig.Builder()
                .setTitle(helperDoc.name)
                .setUrl(helperDoc.url)
                .build()));
    }

    public enum HelperDoc {
        HOME("CRM帮助", "http://www.crmvendor.example/mob/guide/6.1.0/crm/index.html"),
        NEW_CUSTOMER("新建客户帮助", "http://www.helppages.example/mob/guide/crm/index.html?path=kehu"),
        SALES_STEP("销售流程帮助", "http://www.helppages.example/mob/guide/crm/index.html?path=liucheng"),
        NEW_TRADE("新建成交帮助", "http://www.helppages.example/mob/guide/crm/index.html?path=chengjiao"),
        NEW_PAYMENT("新建回款帮助", "http://www.helppages.example/mob/guide/crm/index.html?path=huikuan"),
        NEW_LEADS("新建线索帮助", "http://www.helppages.example/mob/guide/crm/index.html?path=xiansuo"),
        LEADS_INFO("线索详情帮助", "http://www.helppages.example/mob/guide/crm/index.html?path=clxioasuo"),
        HIGH_SEAS_ALL("公海帮助", "http://www.helppages.example/mob/guide/crm/index.html?path=gonghai"),
        ;


        /**
         * These fields are public and not final, so reassigning one at runtime changes every later
         * launch of that constant.
         */
        public String name;
        public String url;

        HelperDoc(String name, String url) {
            this.name = name;
            this.url = url;
        }
    }
}
