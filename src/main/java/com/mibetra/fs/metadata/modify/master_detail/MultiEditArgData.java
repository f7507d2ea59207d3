/*
 * Serializable input for one form: its record data, back-fill infos and whether it is an edit or a
 * new record.
 */
package com.mibetra.fs.metadata.modify.master_detail;

import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.modify.backfill.BackFillInfos;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MultiEditArgData implements Serializable {
    public ObjectData objectData;
    public BackFillInfos backFillInfos;
    public boolean isEditType;

    public MultiEditArgData(ObjectData objectData, BackFillInfos backFillInfos, boolean isEditType) {
        this.objectData = objectData;
        this.backFillInfos = backFillInfos;
        this.isEditType = isEditType;
    }

    /**
     * Builds the map passed to Weex, holding "objectData" (with "map" and "extMap") and
     * "backFill"; objectData and backFillInfos must both be non-null here.
     */
    public Map<String, Object> getWeexArgs(){
        Map<String, Object> arg = new HashMap<>();

        Map<String, Object> objectDataMap = new HashMap<>();
        objectDataMap.put("map", objectData.getMap());
        objectDataMap.put("extMap", objectData.getExtMap());
        arg.put("objectData", objectDataMap);
        arg.put("backFill", backFillInfos.getBackFillInfoMap());
        return arg;
    }
}
