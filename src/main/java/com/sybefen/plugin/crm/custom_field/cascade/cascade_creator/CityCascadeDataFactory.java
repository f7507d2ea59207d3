/*
 * Chooses which creator builds the city cascade data and starts it on a background task, first
 * seeding the old country cache from remote data when needed.
 */
package com.sybefen.plugin.crm.custom_field.cascade.cascade_creator;

import android.support.annotation.Nullable;

import com.mibetra.fs.metadata.beans.fields.group.AreaNode;
import com.sybefen.plugin.crm.DataManager;
import com.sybefen.plugin.crm.custom_field.beans.EnumDetailInfo;
import com.sybefen.plugin.crm.sync.beans.SyncInfoType;

import java.util.List;

public class CityCascadeDataFactory {

    @Nullable
    public static void loadCascadeData(AreaNode areaNode, List<EnumDetailInfo> remoteData, ILoadCascadeDataCallback callback){
        IAsyncTaskCreator creator = createCreator(remoteData,callback);
        if (creator != null){
            creator.runOnAsyncTask(areaNode);
        }
    }

    /**
     * Runs on the caller's thread before the task starts. An empty transform cache selects the
     * original creator, and remoteData is first written into an empty old cache so that creator
     * has something to read; otherwise remoteData is ignored. A non-empty transform cache selects
     * the transform creator.
     */
    private static IAsyncTaskCreator createCreator(List<EnumDetailInfo> remoteData, ILoadCascadeDataCallback callback){
        List<EnumDetailInfo> localOrigData = DataManager.getInstance().getOldCascadeDataManager().getDataList(SyncInfoType.CASCADE_COUNTRY);
        IAsyncTaskCreator taskCreator;
        if (isEmpty(DataManager.getInstance().getCascadeDataTransformManager().getDataList("cascade_data_transform"))){
            if (isEmpty(localOrigData) && !isEmpty(remoteData)){
                DataManager.getInstance().getOldCascadeDataManager().replaceDataList(SyncInfoType.CASCADE_COUNTRY,remoteData);
            }
            taskCreator = new OriginalCityCascadeDataCreator(callback);
        }
        else {
            taskCreator = new TransformCityCascadeDataCreator(callback);
        }
        return taskCreator;
    }

    public static boolean isEmpty(List list){
        return list == null || list.isEmpty();
    }
}
