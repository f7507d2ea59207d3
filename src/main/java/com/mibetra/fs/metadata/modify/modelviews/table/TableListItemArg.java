/*
 * Holds one detail-table row: its record type, its data, and separate list and edit layouts. It
 * also holds pending images per field. updateTNImageData2ObjectData merges those images into
 * objectData as reference-document maps, and clearImageData filters each side by whether its path
 * starts with "N_" before the two lists are joined.
 */
package com.mibetra.fs.metadata.modify.modelviews.table;

import android.text.TextUtils;

import com.mibetra.fs.metadata.beans.Layout;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.beans.fields.RefDocument;
import com.mibetra.fs.metadata.list.beans.ListItemArg;
import com.mibetra.fs.metadata.utils.MultiImageUtils;
import com.mibetra.fs.pluginapi.pic.bean.GeneralStatePathImageBean;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TableListItemArg extends ListItemArg {
    /**
     * editLayout is held separately from the inherited layout; getListLayout returns the inherited
     * one.
     */
    private Layout editLayout;
    public String recordType;
    public String recordTypeLable;
    // 是否是编辑占位Item
    public boolean isFakeItem = false;
    /**
     * The key is a field name in objectData, and the value is the images to merge into that field.
     */
    public Map<String, List<GeneralStatePathImageBean>> toUploadImgs;

    public TableListItemArg(String recordType, ObjectData objectData, Layout editLayout, Layout layout, ObjectDescribe objectDescribe){
        super(objectData, layout, objectDescribe);
        this.recordType = recordType;
        this.editLayout = editLayout;
    }

    public Layout getListLayout(){
       return layout;
    }

    public Layout getEditLayout(){
        return editLayout;
    }

    /**
     * It returns at once when objectData or toUploadImgs is null, and it skips fields whose image
     * list is null or empty. For example, an existing list [N_a, x] merged with a new list [N_b,
     * y] is first filtered to [N_a] and [y], then joined into [N_a, y].
     */
    public void updateTNImageData2ObjectData() {
        if(objectData == null || toUploadImgs == null){
            return;
        }
        for(Map.Entry<String, List<GeneralStatePathImageBean>> entry : toUploadImgs.entrySet()){
            if(entry.getValue() == null || entry.getValue().isEmpty()){
                continue;
            }
            // The unchecked cast assumes the field already holds a list of maps; any other value
            // throws ClassCastException.
            List<Map<String, Object>> list = (List<Map<String, Object>>) objectData.get(entry.getKey());
            if(list == null){
                // When the field has no list yet, the converted images are stored unfiltered, so
                // new "N_" paths survive in this case.
                objectData.put(entry.getKey(), MultiImageUtils.toRefDocumentMaps(entry.getValue()));
            }else{
                List<Map<String, Object>> newList =  MultiImageUtils.toRefDocumentMaps(entry.getValue());
                clearImageData(newList, false);
                clearImageData(list, true);
                if(newList != null){
                    // The existing list is modified in place, so the merged result stays in the
                    // list objectData already holds.
                    list.addAll(newList);
                }
            }
        }
    }

    // 已有数据只保留 N_ 开头的图片，新数据去掉 N_ 开头的图片
    private void clearImageData(List<Map<String, Object>> list, boolean isExisteData){
        if(list == null || list.isEmpty()){
            return;
        }
        Iterator<Map<String, Object>> refDocumentIterator = list.iterator();
        while(refDocumentIterator.hasNext()){
            // Each map is wrapped in a RefDocument only to read its path; removal acts on the
            // underlying list through the iterator.
            RefDocument refDocument = new RefDocument(refDocumentIterator.next());
            if(isExisteData){
                // An empty or null path is dropped from existing data but kept in new data.
                if(TextUtils.isEmpty(refDocument.getPath()) || !refDocument.getPath().startsWith("N_")){
                    refDocumentIterator.remove();
                }
            }else{
                if(!TextUtils.isEmpty(refDocument.getPath()) && refDocument.getPath().startsWith("N_")){
                    refDocumentIterator.remove();
                }
            }
        }
    }
}
