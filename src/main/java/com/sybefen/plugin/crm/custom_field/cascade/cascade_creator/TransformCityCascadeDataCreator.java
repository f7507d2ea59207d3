/*
 * Builds cascade lists from the transform cache. For COUNTRY, the first entry's children are used
 * and a copy of the old cache's first entry from createChinaItem is added, so this class reads
 * both caches. For PROVINCE and CITY, the first entry goes in whole and later entries are trimmed
 * by level.
 */
package com.sybefen.plugin.crm.custom_field.cascade.cascade_creator;

import com.mibetra.fs.metadata.beans.fields.group.AreaNode;
import com.sybefen.plugin.crm.DataManager;
import com.sybefen.plugin.crm.custom_field.beans.EnumDetailInfo;
import com.sybefen.plugin.crm.custom_field.cascade.CascadeDataTransformManager;
import com.sybefen.plugin.crm.sync.beans.SyncInfoType;

import java.util.ArrayList;
import java.util.List;

/**
 * 转换后的联动数据创建器
 */
public class TransformCityCascadeDataCreator extends BaseCityCascadeDataCreator{

    public TransformCityCascadeDataCreator(ILoadCascadeDataCallback callback) {
        super(callback);
    }

    /**
     * 创建联动数据
     */
    @Override
    public List<EnumDetailInfo> createCityCascadeData(AreaNode areaNode) {
        // A null level returns null without reading either cache.
        if (areaNode == null){
            return null;
        }
        CascadeDataTransformManager manager = DataManager.getInstance().getCascadeDataTransformManager();
        manager.isCacheEmpty("cascade_data_transform");
        cascadeData = manager.getDataList("cascade_data_transform");
        List<EnumDetailInfo> itemList = null;
        // An empty transform cache yields null.
        if (!isEmpty(cascadeData)){
            itemList = new ArrayList<>();
            switch (areaNode){
                case COUNTRY:
                    //国家
                    //取出第一项的下级数据，再加入<中国>，按拼音排序
                    if (!isEmpty(cascadeData.get(0).mChildren)){
                        itemList.addAll(cascadeData.get(0).mChildren);
                    }
                    // Null when the old cache is empty, which leaves only the first entry's
                    // children.
                    EnumDetailInfo china = createChinaItem();
                    if (china != null){
                        itemList.add(china);
                    }
                    // Sorts only the new list; the cached children list keeps its order because
                    // addAll copied references into itemList.
                    sortByPinYin(itemList);
                    break;
                case PROVINCE:
                    //省份
                case CITY:
                    //城市
                    //先加入第一项，其余项按层级裁剪下属数据后加入
                    itemList.add(cascadeData.get(0));
                    if (cascadeData.size() > 1){
                        List<EnumDetailInfo> provinceList = new ArrayList<>(cascadeData.subList(1, cascadeData.size()));
                        // For CITY, entries after the first keep their children but those children
                        // lose theirs; for PROVINCE they lose all children.
                        trimChildrenByNode(provinceList,areaNode);
                        itemList.addAll(provinceList);
                    }
                    break;
                case DISTRICT:
                    //区县
                    //直接使用转换后的数据
                    itemList = cascadeData;
                    break;
            }
        }
        return itemList;
    }

    /**
     * Copies the first entry of the old cache without its children, so the cached entry keeps
     * them, and overwrites the copy's pinyin key so it sorts among the countries. Returns null
     * when the cache is empty.
     */
    private EnumDetailInfo createChinaItem(){
        EnumDetailInfo china = null;
        List<EnumDetailInfo> localCountryList = DataManager.getInstance().getOldCascadeDataManager().getDataList(SyncInfoType.CASCADE_COUNTRY);
        if (!isEmpty(localCountryList)){
            china = copyItem(localCountryList.get(0), false);
            china.mPinYinStr = "ZHONGGUO";
        }
        return china;
    }
}
