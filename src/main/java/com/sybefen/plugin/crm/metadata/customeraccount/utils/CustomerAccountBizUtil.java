/*
 * Starts creating a new record in a related list shown on a detail screen, after settling which
 * record type to use. The list of record types decides the path: several types open a picker
 * dialog, exactly one goes straight to the form, and none triggers an asynchronous fetch that
 * re-enters launchForRecordTypes with the result. startAddOrEdit builds the form config from the
 * related list's object api name and the chosen type. It pre-fills a read-only customer field
 * taken from the master record through buildBackFillInfos.
 */
package com.sybefen.plugin.crm.metadata.customeraccount.utils;

import android.content.Context;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.metadata.beans.RecordType;
import com.mibetra.fs.metadata.data.source.MetaDataRepository;
import com.mibetra.fs.metadata.data.source.MetaDataSource;
import com.mibetra.fs.metadata.detail.fragment.DetailMDTabFrag;
import com.mibetra.fs.metadata.modify.MetaDataAddOrEditAct;
import com.mibetra.fs.metadata.modify.MetaModifyConfig;
import com.mibetra.fs.metadata.modify.backfill.BackFillInfo;
import com.mibetra.fs.metadata.modify.backfill.BackFillInfos;

import java.util.List;

public class CustomerAccountBizUtil {

    /**
     * A null or empty list is not an error; it makes the method fetch the types itself. The loop
     * ends because the fetch callback only calls back in with a non-empty list.
     */
    public static void launchForRecordTypes(List<RecordType> recordTypes, Context context, DetailMDTabFrag.DetailMDFragArg arg){

        if(recordTypes != null && recordTypes.size() > 0){

            if(recordTypes.size() > 1){

                showRecordTypePicker(recordTypes, context, arg);

            }else {

                RecordType r = recordTypes.get(0);
                startAddOrEdit(context,r.apiName,arg);
            }

        }else{

            loadRecordTypesAndLaunch(context,arg);
        }

    }


    private static void loadRecordTypesAndLaunch(Context context, DetailMDTabFrag.DetailMDFragArg arg){

        if(arg != null && arg.component != null){

            // The callback can arrive after the screen has gone; it captures context and arg and
            // uses them as they are then.
            MetaDataRepository.getInstance().getRecordTypeList(arg.component.getRefObjectApiName(), true, new MetaDataSource.GetRecordTypeListCallBack() {
                @Override
                public void onSuccess(List<RecordType> t) {

                    if (t != null && !t.isEmpty()) {

                            launchForRecordTypes(t, context, arg);
                    }
                }

                // A failed fetch is ignored, so the user sees nothing happen and no form opens.
                @Override
                public void onFailure(String msg) {

                }
            });
        }

    }


    /**
     * Labels are copied in list order, so the index the dialog reports in which is also the index
     * into recordTypes for the chosen type.
     */
    public static void showRecordTypePicker(final List<RecordType> recordTypes, final Context context, final DetailMDTabFrag.DetailMDFragArg arg){

        if(recordTypes != null && !recordTypes.isEmpty()){

            CharSequence[] items = new CharSequence[recordTypes.size()];

            if (recordTypes != null) {
                for (int i = 0; i < recordTypes.size(); i++) {
                    RecordType recordType = recordTypes.get(i);
                    items[i] = recordType.label;
                }
            }

            new MaterialDialog.Builder(context)
                    .title("选择类型").items(items).itemsCallback(new MaterialDialog.ListCallback() {
                @Override
                public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {

                    RecordType rt = recordTypes.get(which);

                    startAddOrEdit(context,rt.apiName,arg);

                }

            }).show();
        }
    }


    /**
     * Does nothing unless arg, its component and context are all non-null. The recordTypeId
     * callers pass is a RecordType's apiName, not a numeric id.
     */
    public static void startAddOrEdit(Context context, String recordTypeId, DetailMDTabFrag.DetailMDFragArg arg){

        if (arg != null && arg.component != null && context != null) {

            MetaModifyConfig.Builder builder = MetaModifyConfig.builder();

            builder.setApiName(arg.component.getRefObjectApiName())
                    .setRecordTypeId(recordTypeId)
                    .setEditType(false)
                    .setBackFillInfos(buildBackFillInfos(arg));

            context.startActivity(MetaDataAddOrEditAct.getIntent(context,builder.build()));
        }
    }

    /**
     * Always returns a BackFillInfos holding exactly one entry. When arg or its pieces are
     * missing, that entry keeps BackFillInfo's default values.
     */
    public static BackFillInfos buildBackFillInfos(DetailMDTabFrag.DetailMDFragArg arg){

        BackFillInfo info = new BackFillInfo();

        if(arg != null && arg.masterObjectData != null && arg.component != null && arg.masterObjectData.getMap() != null){

            info.editable = false;

            String apiname = arg.component.getRefObjectApiName();
            // The target field depends on the related object. For any api name other than the two
            // listed, fieldName keeps its default while value and content are still filled.
            if("PrepayDetailObj".equals(apiname)){

                info.fieldName = "target_related_list_prepay_customer";

            }else if("RebateIncomeDetailObj".equals(apiname)){

                info.fieldName = "target_related_list_rebate_income_customer";
            }

            info.value = arg.masterObjectData.getMap().get("customer_id");
            info.content = arg.masterObjectData.getMap().get("customer_id__r");

            // Value and content are kept only as a pair. For example, a master record with
            // customer_id but no customer_id__r ends with both cleared, so the form never shows an
            // id without its display text.
            if(info.value == null || info.content == null){
                info.value = null;
                info.content = null;
            }
        }


        return BackFillInfos.builder().add(info).build();
    }

}
