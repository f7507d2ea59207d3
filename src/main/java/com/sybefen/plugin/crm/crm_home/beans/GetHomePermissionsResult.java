/*
 * Decodes the home page permission response: feature flags, a list of function rights and a JSON
 * string of user-defined object menus. The creator constructor also derives two unserialized lists
 * from these. It converts each function right to AllAuthData and parses the menu JSON into
 * UserDefinedObjectItem entries, falling back to empty lists. It reports serial number -2 to the
 * comparison helper, and equals compares the flags, the rights list and the raw menu JSON.
 */
package com.sybefen.plugin.crm.crm_home.beans;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthData;
import com.mibetra.fs.pluginapi.crm.authority.CrmFunctionRightInfo;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.crm_home.datactrl.IComparisHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetHomePermissionsResult implements IComparisHelper, Serializable {
    @JSONField(name = "M1")
    public boolean mShowSalesCluePool;
    @JSONField(name = "M2")
    public boolean mShowHighSeas;
    @JSONField(name = "M3")
    public boolean mShowLowers;
    @JSONField(name = "M4")
    public boolean mShowObserverCircle;
    @JSONField(name = "M5")
    public boolean mIsOponCustomerFind;
    @JSONField(name = "M6")
    public boolean mIsShowDataBoard;
    @JSONField(name = "M7")// 是否自动计算折扣
    public boolean mIsDiscountAutoCalculated;
    @JSONField(name = "M8")//是否支持员工自定义目标
    public boolean mIsAllowedSetPersonalGoal;
    @JSONField(name = "M9")//业务对象中的客户名称是否可编辑
    public boolean mIsAllowedToEditCustomerName;

    /**
     * The creator replaces a null or empty list with a new empty one, so equals can call equals on
     * it.
     */
    @JSONField(name = "M10")
    public List<CrmFunctionRightInfo> crmFunctionRightInfoDatas;
    @JSONField(name = "M11")//是否展示工作台重复检索提醒
    public boolean mIsShowDuplicateSearch;

    /**
     * Raw JSON kept alongside the parsed menus; equals compares this string, not mObjMenus.
     */
    @JSONField(name = "M12")
    public String mUserDefinedObjectsJson;

    /**
     * Neither sent nor read as JSON; filled only by the creator constructor, with one entry per
     * function right in the same order.
     */
    @JSONField(deserialize = false, serialize = false)
    public List<AllAuthData> mAuthList; // 转化为公用权限数据
    @JSONField(serialize = false, deserialize = false)//借用自定义对象数据结构
    public List<UserDefinedObjectItem> mObjMenus;


    @JSONField(name = "M14")
    public boolean mIsShowUpgradePrompt;


    /**
     * Fixed value -2 for the comparison helper.
     */
    @Override
    public int getSerialNumber() {
        return -2;
    }

    /**
     * Leaves every list null and every flag false.
     */
    public GetHomePermissionsResult() {

    }

    @JSONCreator
    public GetHomePermissionsResult(@JSONField(name = "M1") boolean showSalesCluePool,
                                    @JSONField(name = "M2") boolean showHighSeas,
                                    @JSONField(name = "M3") boolean showLowers,
                                    @JSONField(name = "M4") boolean showObserverCircle,
                                    @JSONField(name = "M5") boolean isOponCustomerFind,
                                    @JSONField(name = "M6") boolean isShowDataBoard,
                                    @JSONField(name = "M7") boolean isDiscountAutoCalculated,
                                    @JSONField(name = "M8") boolean isAllowedSetPersonalGoal,
                                    @JSONField(name = "M9") boolean isAllowedToEditCustomerName,
                                    @JSONField(name = "M10") List<CrmFunctionRightInfo> crmFunctionRightInfoDatas,
                                    @JSONField(name = "M11") boolean isShowDuplicateSearch,
                                    @JSONField(name = "M12") String userDefinedObjectsJson,
                                    @JSONField(name = "M14") boolean isShowUpgradePrompt
    ) {
        mShowSalesCluePool = showSalesCluePool;
        mShowHighSeas = showHighSeas;
        mShowLowers = showLowers;
        mShowObserverCircle = showObserverCircle;
        mIsOponCustomerFind = isOponCustomerFind;
        mIsShowDataBoard = isShowDataBoard;
        mIsDiscountAutoCalculated = isDiscountAutoCalculated;
        mIsAllowedSetPersonalGoal = isAllowedSetPersonalGoal;
        mIsAllowedToEditCustomerName = isAllowedToEditCustomerName;
        this.crmFunctionRightInfoDatas = crmFunctionRightInfoDatas;
        mIsShowDuplicateSearch = isShowDuplicateSearch;
        mUserDefinedObjectsJson = userDefinedObjectsJson;

        // The auth list is always created, and stays empty when no rights arrive.
        mAuthList = new ArrayList<>();
        // A null or empty rights list is normalised to a new empty list, so a null M10 and an
        // empty M10 compare equal.
        if (crmFunctionRightInfoDatas != null && crmFunctionRightInfoDatas.size() > 0) {
            for (CrmFunctionRightInfo info : crmFunctionRightInfoDatas) {
                //转化为公用权限数据
                AllAuthData authdata = AllAuthData.transAuthData(info);
                mAuthList.add(authdata);
            }
        } else {
            this.crmFunctionRightInfoDatas = new ArrayList<>();
        }

        //自定义对象管理菜单
        try {
            // Logs the raw menu JSON at debug level before parsing it.
            CrmLog.d(GetHomePermissionsResult.class.getSimpleName(), userDefinedObjectsJson);
            mObjMenus = JSON.parseArray(userDefinedObjectsJson, UserDefinedObjectItem.class);
            // A null parse result is replaced, so mObjMenus is never null after this constructor.
            if (mObjMenus == null) {
                mObjMenus = new ArrayList<>();
            }
        } catch (Exception e) {
            // Malformed JSON also yields an empty menu list; the error is only printed, not
            // rethrown.
            mObjMenus = new ArrayList<>();
            e.printStackTrace();
        }

        mIsShowUpgradePrompt = isShowUpgradePrompt;
    }


    /**
     * Compares the eight flags M1 to M5 and M7 to M9, the rights list and the raw menu JSON. The
     * data-board, duplicate-search and upgrade-prompt flags and the derived lists are left out, so
     * results that differ only there count as equal. Null or any other type is unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof GetHomePermissionsResult) {
            GetHomePermissionsResult rt = (GetHomePermissionsResult) o;
            return mShowSalesCluePool == rt.mShowSalesCluePool &&
                    mShowHighSeas == rt.mShowHighSeas &&
                    mShowLowers == rt.mShowLowers &&
                    mShowObserverCircle == rt.mShowObserverCircle &&
                    mIsOponCustomerFind == rt.mIsOponCustomerFind &&
                    mIsDiscountAutoCalculated == rt.mIsDiscountAutoCalculated &&
                    mIsAllowedSetPersonalGoal == rt.mIsAllowedSetPersonalGoal &&
                    mIsAllowedToEditCustomerName == rt.mIsAllowedToEditCustomerName &&
                    crmFunctionRightInfoDatas.equals(rt.crmFunctionRightInfoDatas) &&
                    TextUtils.equals(mUserDefinedObjectsJson, rt.mUserDefinedObjectsJson);
        }
        return false;
    }


}
