/*
 * AsyncTask that brackets one cascade build. onPreExecute reports onLoadStart on the UI thread,
 * doInBackground runs the creator on a worker thread, and onPostExecute hands the result to
 * onLoadFinish. A null callback silences both notifications.
 */
package com.sybefen.plugin.crm.custom_field.cascade.cascade_creator;

import android.os.AsyncTask;

import com.mibetra.fs.metadata.beans.fields.group.AreaNode;
import com.sybefen.plugin.crm.custom_field.beans.EnumDetailInfo;

import java.util.List;

public class LoadCascadeDataTask extends AsyncTask<AreaNode,Integer,List<EnumDetailInfo>> {
    private ILoadCascadeDataCallback callback;
    private ICityCascadeDataCreator creator;

    public LoadCascadeDataTask(ILoadCascadeDataCallback callback, ICityCascadeDataCreator creator) {
        this.callback = callback;
        this.creator = creator;
    }

    @Override
    protected void onPreExecute() {
        if (callback != null){
            callback.onLoadStart();
        }
    }

    @Override
    protected List<EnumDetailInfo> doInBackground(AreaNode... params) {
        // Runs off the UI thread, so the creators' cache reads happen here.
        return createCascadeData(params);
    }

    @Override
    protected void onPostExecute(List<EnumDetailInfo> enumDetailInfoList) {
        notifyLoadFinish(enumDetailInfoList);
    }

    /**
     * Returns null when there is no creator. Only the first level is used, and no level defaults
     * to DISTRICT: execute() builds DISTRICT, and execute(CITY, COUNTRY) builds CITY.
     */
    protected List<EnumDetailInfo> createCascadeData(AreaNode... areaNodes){
        List<EnumDetailInfo> itemList = null;
        if (creator ==  null) {
            return null;
        }
        if (areaNodes == null || areaNodes.length ==0){
            itemList = creator.createCityCascadeData(AreaNode.DISTRICT);
        }
        else {
            itemList = creator.createCityCascadeData(areaNodes[0]);
        }
        return itemList;
    }

    protected void notifyLoadFinish(List<EnumDetailInfo> enumDetailInfoList) {
        if (callback != null) {
            callback.onLoadFinish(enumDetailInfoList);
        }
    }

}
