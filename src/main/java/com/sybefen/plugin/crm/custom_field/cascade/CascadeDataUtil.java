/*
 * Links the custom-field views that implement ICascade into parent/child cascades, then narrows
 * each child's options to its parent's current value. For each field that has children, its
 * cascade relations are grouped by target field. Each target receives a map from parent item ID to
 * its own matching options, and parent and child are bound to each other. A second pass reads each
 * child's parent result. A child with no parent selection or no cascade data is disabled;
 * otherwise it gets the options for that value and a flag saying whether its own selection is
 * missing from them.
 */
package com.sybefen.plugin.crm.custom_field.cascade;

import android.text.TextUtils;

import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.custom_field.beans.CascadeEnumRelation;
import com.sybefen.plugin.crm.custom_field.beans.EnumDetailInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 级联
 */
public class CascadeDataUtil {
    public static final String TAG = CascadeDataUtil.class.getSimpleName().toString();

    public static void linkCascadeFields(List<CustomFieldModelView> mCustomFieldList) {
        if (mCustomFieldList != null && mCustomFieldList.size() > 0) {
            // Only views that implement ICascade take part; all other fields are ignored.
            List<ICascade> mCascadeList = new ArrayList<>();
            for (CustomFieldModelView v : mCustomFieldList) {
                if (v instanceof ICascade) {
                    mCascadeList.add((ICascade) v);
                }
            }
            /**
             * 1、加载级联可选项
             * 2、根据上级已选值设置下级级联的可选项
             */
            linkCascades(mCascadeList);
            // Must run after linkCascades, which binds the parents and sets the cascade maps that
            // this pass reads.
            applyParentSelections(mCascadeList);
        }
    }

    /**
     * 填充级联可选项
     *
     * @param mCascadeList
     */
    public static void linkCascades(List<ICascade> mCascadeList) {
        if (mCascadeList == null || mCascadeList.size() < 1) {
            return;
        }
        // Keyed by field name; if two fields share a name, the later one wins.
        Map<String, ICascade> map = new HashMap<>();
        for (ICascade c : mCascadeList) {
            map.put(c.getFieldName(), c);
        }
        for (ICascade c : mCascadeList) {
            if (c.hasChildren()) {
                linkCascade(c, map);
            }
        }
    }

    /**
     *
     * @param send 有下级级联的字段
     * @return 级联关系map，key:(下级级联字段名)，value:(指向该下级字段的级联项)
     */
    private static Map<String, List<CascadeEnumRelation>> buildRelationMap(ICascade send) {
        Map<String, List<CascadeEnumRelation>> map = new HashMap<>();
        if (send != null) {
            List<CascadeEnumRelation> rList = send.getCascadeRelations();
            for (CascadeEnumRelation r : rList) {
                String key = r.getCascadeFieldName();
                List<CascadeEnumRelation> lists = map.get(key);
                if (lists == null) {
                    lists = new ArrayList<>();
                    map.put(key, lists);
                }
                lists.add(r);
            }
        }
        return map;
    }

    /**
     *
     * @param cascadeMap      级联map <key->(级联字段名:getFieldName()), value->(级联)>
     * @param relationMap   级联上下级关系map
     */
    private static void applyCascadeDatas(Map<String, ICascade> cascadeMap,
                                          Map<String, List<CascadeEnumRelation>> relationMap) {
        if (cascadeMap != null && cascadeMap.size() >= 1
                && relationMap != null && relationMap.size() >= 1) {
            for (Map.Entry<String, List<CascadeEnumRelation>> entry : relationMap.entrySet()) {
                String key = entry.getKey();
                List<CascadeEnumRelation> value = entry.getValue();

                // Relations that name a field absent from the list are dropped.
                ICascade send = cascadeMap.get(key);
                //send 是下级字段，按上级选项分组其可选项
                if (send != null) {
                    Map<String, List<EnumDetailInfo>> dataMap = new HashMap<>();
                    for (CascadeEnumRelation r : value) {
                        // Example: relations (parent A, child code x), (A, y) and (B, z) give {A:
                        // [x, y], B: [z]}. A child code that findDetailInfoByCode cannot resolve
                        // is skipped, but its parent ID still gets a list, which may be empty.
                        String pKey = r.getItemID();// 上级选项ID
                        List<EnumDetailInfo> lists = dataMap.get(pKey);
                        if (lists == null) {
                            lists = new ArrayList<>();
                            dataMap.put(pKey, lists);
                        }
                        EnumDetailInfo info = send.findDetailInfoByCode(r.getCascadeItemID());
                        if (info != null) {
                            lists.add(info);
                        }
                    }
                    // The map passed here is built only from this parent's relations.
                    send.setCascadeDatas(dataMap);
                }
            }
        }
    }

    /**
     * 建立上下级关系
     *
     * @param send
     * @param cascadeMap cascade为级联列表
     */
    private static void linkChildren(ICascade send, Map<String, ICascade> cascadeMap) {
        // Child names with no matching field are skipped, so no link is made for them.
        List<String> childNames = send.getChildrenNames();
        for (String cName : childNames) {
            ICascade child = cascadeMap.get(cName);
            if (child != null) {
                //建立上下级关系 send<--->child
                send.addChild(child);
                child.bindParent(send);
            }
        }
    }

    /**
     * 上下级关系，级联支援
     *
     * @param send
     * @param cascadeMap
     */
    private static void linkCascade(ICascade send, Map<String, ICascade> cascadeMap) {
        Map<String, List<CascadeEnumRelation>> relationMap = buildRelationMap(send);
        applyCascadeDatas(cascadeMap, relationMap);

        linkChildren(send, cascadeMap);
    }

    /**
     * 根据上级已选值设置下级级联的可选项，上级未选或无级联数据时禁用
     * @param mCascadeList
     */
    private static void applyParentSelections(List<ICascade> mCascadeList) {
        // Fields without a parent keep whatever options they already have.
        for (ICascade c : mCascadeList) {
            if (c.hasParent()) {
                ICascade parent = c.getParent();
                // No parent selection means no option group applies, so the child is disabled.
                if(TextUtils.isEmpty(parent.getResult())){
                    c.disable();
                    continue;
                }
                if (c.getCascadeDatas() != null) {
                    // Looks up options using the parent's result as the item ID; the list is null
                    // when that value has no group. Example: parent result A, map {A: [x, y]},
                    // child result y gives options [x, y] with absent false, while child result q
                    // gives absent true.
                    List<EnumDetailInfo> cascadeDatas = c.getCascadeDatas().get(parent.getResult());

                    boolean isCodeAbsent = isCodeAbsent(c.getResult(), cascadeDatas);
                    c.setCurrentDatas(cascadeDatas, isCodeAbsent);
                } else {
                    c.disable();
                }
            }
        }
    }

    /**
     * 在子级联数据中没有查找到当前已选数据
     * @param selectItemCode
     * @param cascadeDatas
     * @return
     */
    private static boolean isCodeAbsent(String selectItemCode, List<EnumDetailInfo> cascadeDatas) {
        // No selection or no options both count as absent.
        if (TextUtils.isEmpty(selectItemCode) || cascadeDatas == null || cascadeDatas.isEmpty()) {
            return true;
        }
        for (EnumDetailInfo data : cascadeDatas) {
            if (data == null) {
                // Null entries are skipped instead of failing the comparison.
                continue;
            }
            if (TextUtils.equals(selectItemCode, data.mItemcode)) {
                return false;
            }

        }
        return true;
    }

}
