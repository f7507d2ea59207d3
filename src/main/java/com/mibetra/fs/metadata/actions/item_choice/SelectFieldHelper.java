/*
 * Converts between chosen items and the field infos used by the external select-field service.
 * Only items that are Option instances take part: each becomes a DefaultObjFieldInfo of its value
 * and label, and a returned field matches an item only when its uniqueId equals the value and its
 * field description equals the label. Items of any other type are skipped in every conversion, so
 * they are never offered to the selector and never matched from its results.
 */
package com.mibetra.fs.metadata.actions.item_choice;

import android.text.TextUtils;

import com.mibetra.fs.metadata.beans.fields.Option;
import com.mibetra.fs.metadata.config.contract.ISelectObjFieldService;
import com.mibetra.fs.pluginapi.crm.controller.objfield.SelectObjFieldConfig;
import com.mibetra.fs.pluginapi.crm.controller.objfield.bean.DefaultObjFieldInfo;
import com.mibetra.fs.pluginapi.crm.controller.objfield.bean.IObjFieldInfo;
import com.mibetra.fs.pluginapi.crm.controller.objfield.view.IObjFieldViewType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectFieldHelper<T> {
    /**
     * Returns true when the service is missing or disabled, which callers take as the signal to
     * use their built-in dialog instead of the selector.
     */
    public boolean canUseSelector(ISelectObjFieldService selectService) {
        return selectService == null || !selectService.isEnabled();
    }

    /**
     * 构造字段选择器的配置
     * @param title 字段选择器的标题
     * @param onlyChooseOne 是否只能选一个
     * @param allFieldInfos 全部字段
     * @param recoverList 已经选择的字段，用在选择器中标记
     */
    public SelectObjFieldConfig buildConfig(String title, boolean onlyChooseOne, List<IObjFieldInfo> allFieldInfos, List<IObjFieldInfo> recoverList) {
        return new SelectObjFieldConfig.Builder()
                .title(title)
                .onlyChooseOne(onlyChooseOne)
                .dataSource(allFieldInfos)
                .recoverList(recoverList)
                .displayViewType(IObjFieldViewType.DEFAULT)
                .build();
    }

    /**
     * Gives an immutable empty list for null, an empty list for a non-Option item, and otherwise a
     * single entry.
     */
    public List<IObjFieldInfo> toFieldInfos(T selected) {
        if (selected == null) {
            return Collections.emptyList();
        } else {
            ArrayList<IObjFieldInfo> objFieldInfos = new ArrayList<IObjFieldInfo>();
            if (selected instanceof Option) {
                Option option = (Option) selected;
                DefaultObjFieldInfo info = new DefaultObjFieldInfo(option.getValue(), option.getLabel());
                objFieldInfos.add(info);
            }
            return objFieldInfos;
        }
    }

    /**
     * Keeps the order of selectedIndexes, so [2, 0] yields the infos for items 2 then 0; null or
     * empty indexes give an empty list.
     */
    public List<IObjFieldInfo> getFieldInfosByIndexes(List<T> items, Integer[] selectedIndexes) {
        List<IObjFieldInfo> fieldInfos = new ArrayList<>();
        if (selectedIndexes != null && selectedIndexes.length > 0) {
            for (Integer selectedIndex: selectedIndexes) {
                T itemAtIndex = items.get(selectedIndex);
                if (itemAtIndex instanceof Option) {
                    Option o = (Option) itemAtIndex;
                    fieldInfos.add(new DefaultObjFieldInfo(o.getValue(), o.getLabel()));
                }
            }
        }
        return fieldInfos;
    }

    /**
     * 构造所有选项
     */
    public List<IObjFieldInfo> getAllFieldInfos(List<T> items) {
        // Returns an immutable empty list for null or empty input, so callers must not add to the
        // cached result.
        if (items == null || items.isEmpty()) {
            return Collections.emptyList();
        } else {
            List<IObjFieldInfo> allFiledInfos = new ArrayList<>();
            for (T item: items) {
                if (item instanceof Option) {
                    Option option = (Option) item;
                    allFiledInfos.add(new DefaultObjFieldInfo(option.getValue(), option.getLabel()));
                }
            }
            return allFiledInfos;
        }
    }

    public T findMatchingItem(List<T> items, IObjFieldInfo objFieldInfo) {
        if (items == null || items.isEmpty()) {
            return null;
        } else {
            for (T item: items) {
                if (item instanceof Option) {
                    Option option = (Option) item;
                    // TextUtils.equals treats two nulls as equal, so an Option with null value and
                    // label matches a field with null id and description.
                    if (TextUtils.equals(option.getValue(), objFieldInfo.uniqueId()) && TextUtils.equals(option.getLabel(), objFieldInfo.getFieldDescription())) {
                        return item;
                    }
                }
            }
            return null;
        }
    }

    /**
     * 构造出所选选项的索引
     */
    public Integer[] getIndexesOf(List<T> items, List<IObjFieldInfo> fieldInfos) {
        // Returns an empty array, not null, when there are no fields; callers holding indexes read
        // that as an empty selection rather than none.
        if (fieldInfos == null || fieldInfos.isEmpty()) {
            return new Integer[0];
        } else {
            int resultLen = 0;
            List<Integer> results = new ArrayList<>();
            // Each field maps to the first matching index, so two fields matching the same item
            // add that index twice; for items [A(v1,x), B(v2,y)] and fields [(v2,y), (v3,z)] the
            // result is [1].
            for (IObjFieldInfo fieldInfo: fieldInfos) {
                int indexFound = indexOfItem(items, fieldInfo);
                if (indexFound != -1) {
                   resultLen++;
                   results.add(indexFound);
                }
            }
            return results.toArray(new Integer[resultLen]);
        }
    }


    /**
     * Returns the index of the first matching Option, or -1 for a null or empty list or no match.
     */
    public int indexOfItem(List<T> items, IObjFieldInfo fieldInfo) {
        if (items  == null || items.isEmpty()) {
            return -1;
        } else {
            for (int i = 0; i < items.size(); i++) {
                T item = items.get(i);
                if (item instanceof Option) {
                    Option option = (Option) item;
                    if (TextUtils.equals(option.getValue(), fieldInfo.uniqueId()) && TextUtils.equals(option.getLabel(), fieldInfo.getFieldDescription())) {
                        return i;
                    }
                }
            }
            return -1;
        }
    }
}
