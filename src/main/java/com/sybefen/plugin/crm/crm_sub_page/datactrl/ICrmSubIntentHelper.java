/*
 * Describes a sub-page: its titles, its tab fragments in display order, a tab index, a data id,
 * and optional permission, month-goal and page-type values.
 */
package com.sybefen.plugin.crm.crm_sub_page.datactrl;

import android.support.v4.app.Fragment;

import com.sybefen.plugin.crm.crm_home.beans.GetHomePermissionsResult;
import com.sybefen.plugin.crm.crm_home.beans.HomePageType;

import java.util.LinkedHashMap;

public interface ICrmSubIntentHelper {
    GetHomePermissionsResult getPermission();
    String getMonthGoal();
    HomePageType getHomePageType();
    LinkedHashMap<String, Fragment> getMapFragments();
    String getTitle();
    String getRawTitle();
    int getIndex();
    int getDataId();
}
