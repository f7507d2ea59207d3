/*
 * Adds a record related to the current one. It first asks whether a lookup record may be added,
 * using the older CRM operation when the source is an old Sfa object and MetaDataRepository
 * otherwise. If the answer is yes, it either hands the context to the host's add-CRM-object
 * action, when one exists and the target is an old Sfa object, or runs the inherited back-fill add
 * flow. A refusal shows a dialog and an error shows a toast.
 */
package com.mibetra.fs.metadata.actions;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.beans.fields.Field;
import com.mibetra.fs.metadata.beans.fields.ObjectReferenceFiled;
import com.mibetra.fs.metadata.config.MetaDataConfig;
import com.mibetra.fs.metadata.data.source.MetaDataRepository;
import com.mibetra.fs.metadata.data.source.MetaDataSource;
import com.mibetra.fs.metadata.utils.MetaDataUtils;
import com.mibetra.fs.metadata.utils.OldCrmObjUtil;

public class MetaAddRelatedAction extends MetaDataBackFillAddAction<AddRelatedContext> {
    /**
     * Null when the host factory provides none, as DefaultMetaDataActions does, and then every add
     * takes the back-fill path.
     */
    private AbsMetaAddCrmObjAction crmObjAction;

    public MetaAddRelatedAction(Activity activity) {
        super(activity);
        // Built once at construction from the configured factory and reused for every execute.
        crmObjAction = MetaDataConfig.getOptions().getActions().createAddCrmObjAction(getActivity());
    }

    @Override
    public void execute(AddRelatedContext data) {
        this.data = data;
        // data must be stored first, because addOrFallback reads this.data rather than the
        // parameter.
        checkAndAddRelated(data);
    }

    private void checkAndAddRelated(final AddRelatedContext context) {
        showLoading();
        requestLookupAdd(context, new MetaDataSource.CanAddLookUpDataCallBack() {
            @Override
            public void onSuccess() {
                // The add flow is started before the loading indicator is dismissed.
                addOrFallback();
                dismissLoading();
            }

            @Override
            public void onFailure(String message) {
                dismissLoading();
                // This cast requires the host activity to be a FragmentActivity.
                DialogFragmentWrapper.showOkDialog((FragmentActivity) getActivity(), message);
            }

            @Override
            public void onError(String message) {
                dismissLoading();
                ToastUtils.show(message);
            }
        });
    }

    private void addOrFallback() {
        // The target api name is tested here, while requestLookupAdd tests the source api name, so
        // the two choices are made independently.
        if (crmObjAction != null && MetaDataUtils.isOldSfaObject(data.getTargetApiName())) {
            crmObjAction.execute(data);
        } else {
            // This is the fallback: MetaDataBackFillAddAction's flow, which opens the add screen
            // for result with the context's back-fill data.
            super.execute(data);
        }
    }

    /**
     * Both branches report through the same callback, so checkAndAddRelated handles their answers
     * identically.
     */
    private void requestLookupAdd(AddRelatedContext data, MetaDataSource.CanAddLookUpDataCallBack callBack) {
        //调用旧服务（CRM域的业务）接口
        if (MetaDataUtils.isOldSfaObject(data.getApiName())) {
            // The reference field is looked up by api name in the associated describe and may be
            // absent.
            Field fieldWithReferenceTo = data.getAssociatedObjDescribe().getFields().get(data.getAssociatedFieldApiName());
            // When the field is missing, filed is null, and the null is passed on to both the
            // query builder and the check.
            ObjectReferenceFiled filed = fieldWithReferenceTo == null ? null : fieldWithReferenceTo.to(ObjectReferenceFiled.class);
            MetaDataConfig.getOptions().getOperation().checkCanAddLookUpData(data.getApiName(), data.getObjectData().getID(),
                    data.getTargetApiName(), OldCrmObjUtil.buildQueryInfoWithoutData(filed), filed, callBack);
        } else {
            //新对象（新接口）
            MetaDataRepository.getInstance().canAddLookUpData(data.getApiName(), data.getObjectData().getID(),
                    data.getTargetApiName(), data.getAssociatedFieldApiName(), callBack);
        }
    }

}
