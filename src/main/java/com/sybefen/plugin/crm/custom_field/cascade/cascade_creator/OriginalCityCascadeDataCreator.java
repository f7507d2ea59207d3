/*
 * Builds cascade lists from the old country cache. The first entry's children form the main list,
 * and every later entry is grouped under a synthetic item from createOtherCountryItem. Each call
 * rereads the cache, runs CascadeDataTransform on it, then shapes the result by level. COUNTRY
 * gets a sorted flat list, PROVINCE and CITY get the synthetic item plus trimmed copies, and
 * DISTRICT gets the synthetic item plus the first entry's full children.
 */
package com.sybefen.plugin.crm.custom_field.cascade.cascade_creator;

import com.mibetra.fs.metadata.beans.fields.group.AreaNode;
import com.sybefen.plugin.crm.DataManager;
import com.sybefen.plugin.crm.custom_field.beans.EnumDetailInfo;
import com.sybefen.plugin.crm.custom_field.beans.GetEnumByNamesResult;
import com.sybefen.plugin.crm.custom_field.cascade.CascadeDataTransform;
import com.sybefen.plugin.crm.sync.beans.SyncInfoType;

import java.util.ArrayList;
import java.util.List;

/**
 * 原始的城市联动数据创建器
 */
public class OriginalCityCascadeDataCreator extends BaseCityCascadeDataCreator {

    public OriginalCityCascadeDataCreator(ILoadCascadeDataCallback callback) {
        super(callback);

    }

    @Override
    public List<EnumDetailInfo> createCityCascadeData(AreaNode areaNode) {
        // A null level returns null before the cache is read.
        if (areaNode == null){
            return null;
        }
        cascadeData = DataManager.getInstance().getOldCascadeDataManager().getDataList(SyncInfoType.CASCADE_COUNTRY);
        List<EnumDetailInfo> areaItemList = null;
        // An empty or missing cache yields null rather than an empty list.
        if (!isEmpty(cascadeData)){
            areaItemList = new ArrayList<>();
            //转换数据
            CascadeDataTransform.transform(new GetEnumByNamesResult(cascadeData),null);
            //根据城市联动层级生成不同的数据
            switch (areaNode){
                // Adds copies without children, so the cached items keep theirs and appear flat here.
                case COUNTRY:
                    //国家
                    for (EnumDetailInfo item : cascadeData){
                        //把dataItem中的mChildren置为null
                        areaItemList.add(copyItem(item, false));
                    }
                    //按照拼音排序
                    sortByPinYin(areaItemList);
                    break;
                // PROVINCE falls through to CITY, and trimChildrenByNode then uses the level:
                // PROVINCE keeps only the first entry's children, while CITY also keeps one level
                // below them.
                case PROVINCE:
                    //省份
                case CITY:
                    //城市
                    //把<其他国家>加入表头，再加入第一项的下级数据，并按层级裁剪其下属数据
                    areaItemList.add(createOtherCountryItem());
                    // When the first entry has no children, the list holds only the synthetic
                    // item.
                    if (!isEmpty(cascadeData.get(0).mChildren)){
                        // The items are copied so trimming does not change the cached objects.
                        List<EnumDetailInfo> chinaProvinceList = new ArrayList<>();
                        for (EnumDetailInfo province : cascadeData.get(0).mChildren){
                            chinaProvinceList.add(copyItem(province, true));
                        }
                        trimChildrenByNode(chinaProvinceList,areaNode);
                        areaItemList.addAll(chinaProvinceList);
                    }
                    break;
                case DISTRICT:
                    //区县
                    //把<其他国家>加入表头，再加入第一项的全部下级数据
                    areaItemList.add(createOtherCountryItem());
                    if (!isEmpty(cascadeData.get(0).mChildren)){
                        // DISTRICT adds the cached children untrimmed, so every level below them
                        // stays.
                        areaItemList.addAll(cascadeData.get(0).mChildren);
                    }
                    break;
            }
        }
        return areaItemList;
    }

    /**
     * Gives the synthetic item every cache entry after the first as children, in a new list
     * holding the same objects. With three entries its children are entries 1 and 2; with one
     * entry mChildren is left unset.
     */
    private EnumDetailInfo createOtherCountryItem(){
        EnumDetailInfo otherCountry = new EnumDetailInfo();
        otherCountry.mItemcode = "10000";
        otherCountry.mItemname = "其他国家";
        otherCountry.mPinYinStr = "QITADIQU";
        if (cascadeData.size() > 1) {
            otherCountry.mChildren = new ArrayList<>(cascadeData.subList(1, cascadeData.size()));
        }
        return otherCountry;
    }
}
