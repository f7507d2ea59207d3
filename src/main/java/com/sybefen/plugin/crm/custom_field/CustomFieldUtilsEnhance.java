/*
 * Prepares a list of custom-field model views for a form, and carries their pending "needs
 * activity result" state across lists. preprocessAsync runs a fixed chain of linking, cascade,
 * calculation and validation set-up off the main thread and brackets it with the listener's
 * onBegin and onEnd. getNeedActResultFields records which views are pending, and
 * markNeedActResultFields reapplies that flag to another view list by field name. bindActForResult
 * gives each view the launcher it uses to start an activity for a result.
 */
package com.sybefen.plugin.crm.custom_field;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.mibetra.fs.pluginapi.IStartActForResult;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.custom_field.beans.NeedActResultField;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.calculate.CalculateUtils;
import com.sybefen.plugin.crm.custom_field.cascade.CascadeDataUtil;
import com.sybefen.plugin.crm.custom_field.cascade.CityCascadeHandler;

import java.util.ArrayList;
import java.util.List;

public class CustomFieldUtilsEnhance {

    private static final String logTag=CustomFieldUtilsEnhance.class.getSimpleName();

    /**
     * Returns without calling the listener when the list is null or empty or the listener is null,
     * so onBegin and onEnd are only called as a pair and only when work actually runs.
     */
    public static void preprocessAsync(final String triggerExp, final List<CustomFieldModelView> customFieldModelViews,
                                       final IPreprocessCustomFieldModelView preprocessCustomFieldModelViewListener) {
        if (customFieldModelViews == null || (customFieldModelViews.size() < 1)) {
            return;
        }
        if (preprocessCustomFieldModelViewListener == null) {
            return;
        }
        // onBegin runs on the calling thread before the task is started; onEnd comes from
        // onPostExecute, which AsyncTask delivers on the main thread.
        preprocessCustomFieldModelViewListener.onBegin();
        CrmLog.d(logTag,"preprocessAsyncly onBegin");
        new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object[] params) {

                // The six steps run one after another on the AsyncTask worker thread, each over
                // the whole list, so the views are being modified off the main thread until onEnd
                // is called.
                CustomFieldUtils.setIntroducerSelectAll(customFieldModelViews);
                CustomFieldUtils.linkLookupModels(customFieldModelViews);
                CascadeDataUtil.linkCascadeFields(customFieldModelViews);
                CalculateUtils.calculateFields(triggerExp, customFieldModelViews);
                CityCascadeHandler.bindAddressListeners(customFieldModelViews);
                CustomFieldUtils.setEmailFocusValidation(customFieldModelViews);
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                preprocessCustomFieldModelViewListener.onEnd();
                CrmLog.d(logTag,"preprocessAsyncly onEnd");
            }
        }.execute();
    }

    /**
     * Always returns a new list, empty when models is null or empty, holding one entry built from
     * the field info of each view whose isPending() is true.
     */
    public static List<NeedActResultField> getNeedActResultFields(List<CustomFieldModelView> models){
        List<NeedActResultField>  needActonResultFields =new ArrayList<NeedActResultField>();
        if(models!=null  && models.size()>0){
            for(CustomFieldModelView model:models){
                if(model.isPending()){
                    NeedActResultField needActonResultField=new NeedActResultField(model.getTag());
                    needActonResultFields.add(needActonResultField);
                }
            }
        }
        return needActonResultFields;
    }

    /**
     * Compares each view's field name with every saved entry and sets pending to true on a match;
     * views without a match are left as they are, never reset to false. Example: saved entries for
     * "a" and "b", views "a" and "c" gives only "a" marked. Nothing is done when either list is
     * null or empty.
     */
    public static void markNeedActResultFields(List<CustomFieldModelView> models,List<NeedActResultField> needActResultFields){
        if(models==null||models.size()<1||needActResultFields==null||needActResultFields.size()<1){
            return;
        }
        for(CustomFieldModelView model:models){
            UserDefinedFieldInfo info=model.getTag();
            for(NeedActResultField needActonResultField : needActResultFields){
                UserDefinedFieldInfo mfieldInfo=needActonResultField.mFieldInfo;
                if(TextUtils.equals(info.mFieldname ,mfieldInfo.mFieldname) )
                    model.setPending(true);
            }
        }
    }

    /**
     * Does nothing unless the list is non-empty and the launcher non-null; otherwise every view
     * receives the same launcher instance.
     */
    public static void bindActForResult(List<CustomFieldModelView> modelViews, IStartActForResult iStartActForResult) {
        if (modelViews != null && modelViews.size() > 0 && iStartActForResult != null) {
            for (CustomFieldModelView modelView : modelViews) {
                modelView.setStartActForResult(iStartActForResult);
            }
        }
    }
}
