/*
 * Static helpers for the duplicate-check screens. They parse comma-separated ids, open the
 * employee picker to choose managers from an activity or a fragment, keep only fields with full
 * permission, and pick one object type's results out of a grouped search response.
 */
package com.sybefen.plugin.crm.checkrepeat.checkresult;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.fs.beans.beans.SimpleEmployeeInfo;
import com.sybefen.dataimpl.utils.StartActForResultImpl;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.checkrepeat.beans.CheckRepeatResultInfo;
import com.sybefen.plugin.crm.checkrepeat.beans.DuplicateSearchByTypeResult;
import com.sybefen.plugin.crm.checkrepeat.beans.DuplicateSearchObjectInfo;
import com.sybefen.plugin.crm.custom_field.auth.UDFAuthDataHelper;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;

import java.util.ArrayList;
import java.util.List;

public class CheckRepeatUtils {
    public static ArrayList<Integer> parseIntList(String content) {
        // A null or empty content gives an empty list; tokens that fail parsing are skipped, so
        // "1,x,3" gives [1, 3] and " 2" with a space is dropped.
        ArrayList<Integer> list = new ArrayList<>();
        if (!TextUtils.isEmpty(content)) {
            for (String str : content.split(",")) {
                try {
                    list.add(Integer.parseInt(str));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    // 选择管理员列表
    public static void selectManagers(Activity activity, List<SimpleEmployeeInfo> checkManagers) {
        // The current managers' ids are passed in as pre-checked, so the picker opens with the
        // existing selection ticked.
        ArrayList<Integer> checkedPersonIds = new ArrayList<Integer>() ;
        for(SimpleEmployeeInfo em : checkManagers){
            checkedPersonIds.add(em.EmployeeID);
        }
        // Both overloads pass the same request code, so whatever handles the picker's result must
        // check for that value.
        Shell.selectEmployees(activity, 7575, "选择管理员", false, false,
                true, -1, null, null, new int[0], checkedPersonIds, false);
    }

    // 选择管理员列表
    public static void selectManagers(Fragment fragment, List<SimpleEmployeeInfo> checkManagers) {
        ArrayList<Integer> checkedPersonIds = new ArrayList<Integer>() ;
        for(SimpleEmployeeInfo em : checkManagers){
            checkedPersonIds.add(em.EmployeeID);
        }
        // Wrapping the fragment sends the picker's result back to the fragment instead of its host
        // activity.
        Shell.selectEmployeesForResult(new StartActForResultImpl(fragment), 7575, "选择管理员", false, false,
                true, -1, null, null, new int[0], checkedPersonIds, false);
    }

    // 按权限过滤允许的字段
    public static ArrayList<UserDefineFieldDataInfo> filterAuthorizedFields(int objectType, ArrayList<UserDefineFieldDataInfo> fields) {
        ArrayList<UserDefineFieldDataInfo> authFields = new ArrayList<>();

        // Keeps the input order and drops every field without full permission for this object
        // type.
        for (UserDefineFieldDataInfo fieldDataInfo : fields) {
            if (UDFAuthDataHelper.isFullAuth(objectType, fieldDataInfo.mFieldname)) {
                authFields.add(fieldDataInfo);
            }
        }
        return authFields;
    }

    /**
     * 在查询结果集合中查找特定对象类型的结果
     *
     * @param objectType   待查对象类型
     * @param searchResult 查询结果列表
     * @return 该对象类型的查重结果，未找到时为null
     */
    public static List<CheckRepeatResultInfo> findSearchResults(ServiceObjectType objectType, DuplicateSearchByTypeResult searchResult) {
        if (searchResult != null && searchResult.getDsObjectInfos() != null) {
            for (DuplicateSearchObjectInfo info : searchResult.getDsObjectInfos()) {
                // Returns the first group whose type value matches; null means the response was
                // absent or had no group for this type, and callers must check for it.
                if (info.getObjectType() == objectType.value) {
                    return info.getSearchInfo();
                }
            }
        }
        return null;
    }
}
