/*
 * Shows one visit's details and its user-defined fields on top of the shared user-defined-info
 * fragment, and tints the bracketed tail of sign-in and sign-out address values. newInstance packs
 * the visit and both field lists into arguments. buildPresenter builds the presenter from the base
 * class's info, fieldInfos and fieldDatas. Later data arrives through bindData, which hands it to
 * updateVisitInfo so the presenter is updated before the base class rebinds. onModelViewCreated
 * runs for each field view after the base class has handled it.
 */
package com.sybefen.plugin.crm.visit;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

import com.mibetra.fs.pluginapi.crm.beans.VisitInfo;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.attach.beans.AttachSrc;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.TextModel;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedInfoContract;
import com.sybefen.plugin.crm.custom_field.framework.BaseUsersDefinedInfoFrag;
import com.sybefen.plugin.crm.custom_field.presenters.basic.FieldModelViewArg;
import com.sybefen.plugin.crm.visit.contracts.VisitInfoContract;
import com.sybefen.plugin.crm.visit.presenters.VisitInfoPresenter;

import java.util.ArrayList;
import java.util.List;

public class VisitInfoFrag extends BaseUsersDefinedInfoFrag implements VisitInfoContract.View {

    /**
     * Untyped entry point from the contract; the first argument must be a VisitInfo or the cast
     * throws ClassCastException.
     */
    @Override
    public void bindData(Object visitInfo, List templateInfos, List dataInfos) {
        updateVisitInfo((VisitInfo) visitInfo, templateInfos, dataInfos);
    }

    @Override
    protected BaseUserDefinedInfoContract.Presenter createPresenter() {
        // The narrower return type of buildPresenter is what lets updateVisitInfo cast the
        // presenter to VisitInfoContract.Presenter, so an override of buildPresenter keeps that
        // cast valid.
        return buildPresenter();
    }

    public static VisitInfoFrag newInstance(VisitInfo visitInfo,
                                            ArrayList<UserDefinedFieldInfo> templateInfos,
                                            ArrayList<UserDefineFieldDataInfo> dataInfos) {
        // The three keys carry the visit, the template list and the data list; the lists are typed
        // ArrayList because Bundle.putSerializable needs a Serializable.
        Bundle args = new Bundle();
        args.putSerializable("info", visitInfo);
        args.putSerializable("user_defined_template", templateInfos);
        args.putSerializable("user_defined_data", dataInfos);
        VisitInfoFrag fragment = new VisitInfoFrag();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * This cast assumes the presenter came from buildPresenter. The presenter gets the new data
     * before the base class refreshes with it.
     */
    public void updateVisitInfo(VisitInfo visitInfo, List<UserDefinedFieldInfo> templateInfos, List<UserDefineFieldDataInfo> dataInfos) {
        ((VisitInfoContract.Presenter) presenter).updateDefinedInfos(visitInfo, templateInfos, dataInfos);
        super.bindData(visitInfo, templateInfos, dataInfos);
    }

    /**
     * No extra views are added beyond the template-driven fields.
     */
    @Override
    protected List<CustomFieldModelView> createOtherModelViews() {
        return new ArrayList<>();
    }

    protected VisitInfoContract.Presenter buildPresenter() {
        // Uses the base class's info, fieldInfos and fieldDatas as they are at the moment of the
        // call.
        return new VisitInfoPresenter(this, (VisitInfo) info, fieldInfos, fieldDatas);
    }

    @Override
    protected String getObjectId() {
        // info must hold a VisitInfo, otherwise the cast throws.
        VisitInfo visitInfo = ((VisitInfo) info);
        return visitInfo.visitId;
    }

    @Override
    protected AttachSrc getAttachSrc() {
        return AttachSrc.VISIT;
    }

    @Override
    public ServiceObjectType getServiceObjectType() {
        return ServiceObjectType.Visit;
    }

    @Override
    protected void onModelViewCreated(CustomFieldModelView modelView, View contentView) {
        super.onModelViewCreated(modelView, contentView);
        // Views with no tag, no arg, or an arg of another type are left as the base class rendered
        // them.
        if (modelView.getTag() == null || modelView.getArg() == null || !(modelView.getArg() instanceof FieldModelViewArg)) {
            return;
        }
        FieldModelViewArg viewArg = (FieldModelViewArg) modelView.getArg();
        // Only these four address field names get the highlight; every other field keeps its plain
        // text.
        if (TextUtils.equals(modelView.getTag().mFieldname, "Visit_SignInAddress") || TextUtils.equals(modelView.getTag().mFieldname, "Visit_SignOutAddress")
                || TextUtils.equals(modelView.getTag().mFieldname, "Assist_Visit_SignInAddress")
                || TextUtils.equals(modelView.getTag().mFieldname, "Assist_Visit_SignOutAddress")) {
            if (!(modelView instanceof TextModel)) {
                return;
            }
            String value = viewArg.dataInfo.mFieldvalue.mValue;
            if (TextUtils.isEmpty(value)) {
                return;
            }
            // The highlight starts at the last opening parenthesis, so for "Main Rd 5 (near gate)"
            // only "(near gate)" is tinted; a value with no parenthesis stays plain.
            int pos = value.lastIndexOf("(");
            if (pos == -1) {
                return;
            }
            SpannableString normalSp = VisitUtils.highlightFrom(value, pos);

            ((TextModel) modelView).getContentView().setText(normalSp);
        }
    }
}
