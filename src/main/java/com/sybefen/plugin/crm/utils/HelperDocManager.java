/*
 * Opens in-app help pages. Each HelperDoc constant pairs a page title with a page address.
 * openHelperDoc copies both into a BaseWebConfig and starts the activity returned by
 * BaseWebAct.getIntent.
 */
package com.sybefen.plugin.crm.utils;

import android.content.Context;

import com.sybefen.plugin.crm.BaseWebAct;
import com.sybefen.plugin.crm.BaseWebConfig;

public class HelperDocManager {
    public static void openHelperDoc(Context context, HelperDoc helperDoc) {
        BaseWebConfig config = new BaseWebConfig.Builder().setTitle(helperDoc.name).setUrl(helperDoc.url).build();
        context.startActivity(BaseWebAct.getIntent(context, config));
    }

    /**
     * The public name field holds the displayed title and is separate from Enum.name(), which
     * still returns the identifier such as HOME.
     */
    public enum HelperDoc {
        HOME("CRM帮助", "http://www.vendor.example/mob/guide/newcrm/index.html"),
        /**
         * These entries share one guide page and differ only in their path query parameter.
         */
        NEW_CUSTOMER("新建客户帮助", "http://www.vendor-pages.example/mob/guide/crm/index.html?path=kehu"),
        SALES_STEP("销售流程帮助", "http://www.vendor-pages.example/mob/guide/crm/index.html?path=liucheng"),
        NEW_TRADE("新建成交帮助", "http://www.vendor-pages.example/mob/guide/crm/index.html?path=chengjiao"),
        NEW_PAYMENT("新建回款帮助", "http://www.vendor-pages.example/mob/guide/crm/index.html?path=huikuan"),
        NEW_LEADS("新建线索帮助", "http://www.vendor-pages.example/mob/guide/crm/index.html?path=xiansuo"),
        LEADS_INFO("线索详情帮助", "http://www.vendor-pages.example/mob/guide/crm/index.html?path=clxioasuo"),
        HIGH_SEAS_ALL("公海帮助", "http://www.vendor-pages.example/mob/guide/crm/index.html?path=gonghai");
        public String name;
        public String url;

        HelperDoc(String name, String url) {
            this.name = name;
            this.url = url;
        }
    }
}
