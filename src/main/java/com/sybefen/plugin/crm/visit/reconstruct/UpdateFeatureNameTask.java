/*
 * Runs one address search off the main thread and reports a single feature name back on it.
 * doInBackground hands the first location to the location manager's searchAddress. onPostExecute
 * passes the returned list to deliverFeatureName, which gives the callback the first non-empty
 * feature name, or an empty string when there is none.
 */
package com.sybefen.plugin.crm.visit.reconstruct;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.sybefen.location.api.FsLocationResult;
import com.sybefen.location.api.IFsMultiLocationManager;
import com.sybefen.plugin.crm.risk.RunTimeParamCheckUtil;

import java.util.ArrayList;

public class UpdateFeatureNameTask extends AsyncTask<FsLocationResult, Void, ArrayList<FsLocationResult>> {

    private IFsMultiLocationManager locationManager;
    private IGetFeatureName featureNameCallback;

    /**
     * Both collaborators are required. The null checks run after the fields are assigned, so a
     * null argument is reported through the check utility rather than by the assignment.
     */
    public UpdateFeatureNameTask(IFsMultiLocationManager locationManager, IGetFeatureName featureNameCallback) {
        this.locationManager = locationManager;
        this.featureNameCallback = featureNameCallback;

        RunTimeParamCheckUtil.checkNotNull(locationManager, "mFsMultiLocationManager == null!");
        RunTimeParamCheckUtil.checkNotNull(featureNameCallback, "mIGetFeatureName == null!");
    }

    /**
     * Runs on the background thread; the list it returns becomes the argument of onPostExecute on
     * the main thread.
     */
    @Override
    protected ArrayList<FsLocationResult> doInBackground(FsLocationResult... params) {
        return searchAddress(params);
    }

    @Override
    protected void onPostExecute(ArrayList<FsLocationResult> fsLocationResults) {
        deliverFeatureName(fsLocationResults);
    }

    /**
     * Only results[0] is searched and any further arguments are ignored, so execute() must be
     * given at least one location or the array index throws.
     */
    protected ArrayList<FsLocationResult> searchAddress(FsLocationResult... results) {
        ArrayList<FsLocationResult> listData = locationManager.searchAddress(results[0]);
        return listData;
    }

    /**
     * Every path ends in exactly one callback invocation, so the caller always gets an answer even
     * when nothing was found.
     */
    protected void deliverFeatureName(ArrayList<FsLocationResult> listData) {
        super.onPostExecute(listData);
        if (listData == null || listData.size() == 0) {
            featureNameCallback.onGetFeatureName("");
            return;
        }

        // Entries with null or empty names are skipped. For names [null, "", "Park", "Mall"] only
        // "Park" is delivered.
        for (FsLocationResult searchResult : listData) {
            if (!TextUtils.isEmpty(searchResult.getFeatureName())) {
                //  取第一个有featureName的
                String featureName = searchResult.getFeatureName();
                featureNameCallback.onGetFeatureName(featureName);
                return;
            }
        }
        // Reached when the list is non-empty but no entry carries a name.
        featureNameCallback.onGetFeatureName("");
    }

    public interface IGetFeatureName {
        void onGetFeatureName(String featureName);
    }
}
