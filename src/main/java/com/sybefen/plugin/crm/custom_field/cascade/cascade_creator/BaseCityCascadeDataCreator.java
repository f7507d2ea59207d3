/*
 * Shared base of both cascade creators. runOnAsyncTask hands this object to a LoadCascadeDataTask,
 * whose background step calls the subclass's createCityCascadeData and passes the result to the
 * callback. Subclasses keep the cache list they read in cascadeData and use the helpers here to
 * copy, trim and sort items.
 */
package com.sybefen.plugin.crm.custom_field.cascade.cascade_creator;

import com.mibetra.fs.metadata.beans.fields.group.AreaNode;
import com.sybefen.plugin.crm.custom_field.beans.EnumDetailInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class BaseCityCascadeDataCreator implements IAsyncTaskCreator,ICityCascadeDataCreator{
    /**
     * Overwritten by each createCityCascadeData call with the cache list just read; subclass
     * helpers such as createOtherCountryItem read it afterwards.
     */
    protected List<EnumDetailInfo> cascadeData;
    protected ILoadCascadeDataCallback callback;

    public BaseCityCascadeDataCreator(ILoadCascadeDataCallback callback) {
        this.callback = callback;
    }

    @Override
    public void runOnAsyncTask(AreaNode areaNode) {
        new LoadCascadeDataTask(callback,this).execute(areaNode);
    }

    /**
     * Cuts children in place by level. PROVINCE sets each item's mChildren to null. CITY applies
     * PROVINCE to each item's children, so items keep their children but those children lose
     * theirs. Other levels and empty lists change nothing.
     */
    public void trimChildrenByNode(List<EnumDetailInfo> cascadeData, AreaNode areaNode){
        if (!isEmpty(cascadeData)){
            for (EnumDetailInfo item : cascadeData){
                if (areaNode == AreaNode.PROVINCE){
                    item.mChildren = null;
                }
                else if (areaNode == AreaNode.CITY){
                    trimChildrenByNode(item.mChildren,AreaNode.PROVINCE);
                }
            }
        }
    }

    /**
     * Sorts in place by mPinYinStr, which must be non-null on every non-null item.
     */
    public void sortByPinYin(List<EnumDetailInfo> itemList){
        Collections.sort(itemList, new Comparator<EnumDetailInfo>() {
            @Override
            public int compare(EnumDetailInfo o1, EnumDetailInfo o2) {
                if (o1 != null && o2 != null) {
                    return o1.mPinYinStr.compareTo(o2.mPinYinStr);
                }
                return 0;
            }
        });
    }

    /**
     * Copies only code, name and pinyin, plus the whole subtree rebuilt recursively when
     * withChildren is set, so trimming the copy leaves the source intact.
     */
    protected EnumDetailInfo copyItem(EnumDetailInfo source, boolean withChildren){
        EnumDetailInfo copy = new EnumDetailInfo();
        copy.mItemcode = source.mItemcode;
        copy.mItemname = source.mItemname;
        copy.mPinYinStr = source.mPinYinStr;
        if (withChildren && source.mChildren != null) {
            ArrayList<EnumDetailInfo> children = new ArrayList<>();
            for (EnumDetailInfo child : source.mChildren) {
                children.add(copyItem(child, true));
            }
            copy.mChildren = children;
        }
        return copy;
    }

    public static boolean isEmpty(List list){
        return list == null || list.isEmpty();
    }
}
