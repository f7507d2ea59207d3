/*
 * Drives the opportunity step of a lead transfer. It shows the opportunity's user-defined fields
 * and checks the typed opportunity name against the opportunities of the associated customer. It
 * also gives its host a way to validate the fields and build the opportunity data. The host
 * activity must be a LeadsTransferTabAct, because the fragment casts it to read the customer ID
 * and to report a successful upload. Name checks go to the LeadsToOpportPresenter, whose answer
 * comes back through onCheckOpportunityResult and shows or hides the notice bar set up in
 * initViews.
 */
package com.sybefen.plugin.crm.metadata.leadstransfer.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.attach.beans.AttachSrc;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.EditTextModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.LookupModel;
import com.sybefen.plugin.crm.custom_field.beans.BaseAddOrEditBean;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedAddOrEditContract;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedAddOrEditFrag;
import com.sybefen.plugin.crm.leads.beans.AddOpportunityInfo;
import com.sybefen.plugin.crm.metadata.leadstransfer.activity.LeadsTransferTabAct;
import com.sybefen.plugin.crm.metadata.leadstransfer.contract.LeadsToOpportContract;
import com.sybefen.plugin.crm.metadata.leadstransfer.presenter.LeadsToOpportPresenter;
import com.sybefen.plugin.crm.sync.beans.FieldOwnerType;

import java.util.ArrayList;
import java.util.List;

public class LeadsToOpportFrag extends BaseUserDefinedAddOrEditFrag implements LeadsToOpportContract.View {

    private static final String TAG = LeadsToOpportFrag.class.getSimpleName().toString();

    private String associateCustomerId; // 关联的客户ID，用于重名检测等
    private TextView tipView;
    private View noticeLayout;

    /**
     * Wraps the given field data in a BaseAddOrEditBean and stores it in the arguments Bundle
     * through createBeanBundle.
     */
    public static LeadsToOpportFrag newInstance(ArrayList<UserDefineFieldDataInfo> mDataInfos) {
        LeadsToOpportFrag fragment = new LeadsToOpportFrag();
        BaseAddOrEditBean addOrEditBean = new BaseAddOrEditBean();
        addOrEditBean.mDataInfos = mDataInfos;
        fragment.setArguments(createBeanBundle(addOrEditBean));
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_leads_to_opportunity;
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        // The notice bar starts hidden; after this, only showTip shows or hides it, using the
        // noticeLayout and tipView found here.
        noticeLayout = rootView.findViewById(R.id.top_notice_layout);
        noticeLayout.setVisibility(View.GONE);
        noticeLayout.findViewById(R.id.exist_tip_layout).setBackgroundColor(Color.parseColor("#F2F2F2"));
        tipView = (TextView) noticeLayout.findViewById(R.id.tip);
        tipView.setTextColor(Color.parseColor("#ADADAD"));
    }

    @Override
    protected void onModelViewsReady(List modelViews) {
        super.onModelViewsReady(modelViews);
        if (modelViews != null && !modelViews.isEmpty()) {
            for (Object object : modelViews) {
                if (object instanceof EditTextModel) {
                    final EditTextModel editTextModel = (EditTextModel) object;
                    UserDefinedFieldInfo userDefinedFieldInfo = editTextModel.getTag();
                    if (userDefinedFieldInfo != null && "Name".equals(userDefinedFieldInfo.mFieldname)) {   // 检测商机名称是否已存在
                        // A check runs at once with the prefilled name, so a duplicate is flagged
                        // even if the user never touches the field. The customer ID is read again
                        // from the activity on every check.
                        String opportunityName = editTextModel.getContentEdit().getText().toString().trim();
                        associateCustomerId = ((LeadsTransferTabAct)activity).getAssociateCustomerId();
                        ((LeadsToOpportContract.Presenter)presenter).checkOpportunityName(associateCustomerId, opportunityName);
                        editTextModel.getContentEdit().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                // The name is checked again only when focus leaves the field. When
                                // focus comes back, showTip(false, ...) hides the notice whatever
                                // the message is, so an old warning does not stay over text being
                                // edited.
                                if (!hasFocus) {
                                    String opportunityName = editTextModel.getContentEdit().getText().toString().trim();
                                    associateCustomerId = ((LeadsTransferTabAct)activity).getAssociateCustomerId();
                                    ((LeadsToOpportContract.Presenter)presenter).checkOpportunityName(associateCustomerId, opportunityName);
                                } else {
                                    showTip(false, "客户下已有相同商机名称");
                                }
                            }
                        });
                    }
                } else if (object instanceof LookupModel) {
                    LookupModel lookupModel = (LookupModel) object;
                    UserDefinedFieldInfo tag = lookupModel.getTag();
                    // Takes the first selected customer from the lookup. The Name branch above
                    // also sets associateCustomerId from the activity, so which value is kept
                    // depends on the order of the views in the list.
                    if (tag != null && "CustomerID".equals(tag.mFieldname)) {
                        List<String> selectedIds = lookupModel.getSelectedIds();
                        if (selectedIds != null && selectedIds.size() > 0) {
                            associateCustomerId = selectedIds.get(0);
                        }
                    }
                }

            }
        }
    }

    @Override
    protected void onSaveState(Bundle outState) {

    }

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {

    }

    /**
     * Removes the first field named CustomerID from the given list in place and returns that same
     * list. A null or empty input is returned unchanged.
     */
    @Override
    protected ArrayList toFieldList(List fields) {
        if (fields != null && !fields.isEmpty()) {
            for (Object object : fields) {
                UserDefinedFieldInfo fieldInfo = (UserDefinedFieldInfo) object;
                if (TextUtils.equals(fieldInfo.mFieldname, "CustomerID")) {
                    // The break right after remove is needed: going on with the for-each over an
                    // ArrayList that was just changed would throw ConcurrentModificationException
                    // on the next step.
                    fields.remove(fieldInfo);
                    break;
                }
            }
        }
        return (ArrayList) fields;
    }

    @Override
    public BaseUserDefinedAddOrEditContract.Presenter createPresenter() {
        return getOpportPresenter();
    }

    /**
     * Returns the current presenter if there is one. Otherwise it builds a LeadsToOpportPresenter
     * for OPPORTUNITY, with both flags false, the field data from addOrEditBean (null if there is
     * no bean) and this fragment as the view.
     */
    public LeadsToOpportContract.Presenter getOpportPresenter() {
        if (presenter == null) {
            return new LeadsToOpportPresenter((BaseActivity) activity, FieldOwnerType.OPPORTUNITY, false, false,
                    addOrEditBean == null ? null : addOrEditBean.mDataInfos,
                    this);
        }

        return (LeadsToOpportContract.Presenter) presenter;
    }


    @Override
    public void performSave() {
        super.performSave();
    }

    /**
     * The presenter passes true when a same-named opportunity already exists under the customer,
     * which shows the notice; false hides it.
     */
    @Override
    public void onCheckOpportunityResult(boolean canSubmit) {
        showTip(canSubmit, "客户下已有相同商机名称");
    }

    @Override
    public void onUploadSuccess() {
        ((LeadsTransferTabAct)activity).onOpportunityUploadSuccess();
    }

    /**
     * True shows the bar with the message; false hides the bar and leaves the old text in place.
     */
    private void showTip(boolean canSubmit, String message) {
        if (canSubmit) {
            noticeLayout.setVisibility(View.VISIBLE);
            tipView.setText(message);
        } else {
            noticeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Both this method and buildOpportunityInfo cast presenter to LeadsToOpportPresenter and work
     * on the current modelViews.
     */
    public boolean validateEdit() {
        return ((LeadsToOpportPresenter) presenter).validateEdit(modelViews);
    }

    /**
     * Only the user-defined field data is set on the new AddOpportunityInfo.
     */
    public AddOpportunityInfo buildOpportunityInfo() {
        AddOpportunityInfo result = new AddOpportunityInfo();
        result.setUDFieldDatas(((LeadsToOpportPresenter) presenter).buildFieldData(modelViews));
        return result;
    }

    @Override
    protected FieldOwnerType getFieldOwnerType() {
        return FieldOwnerType.OPPORTUNITY;
    }

    @Override
    protected AttachSrc getAttachSrc() {
        return AttachSrc.OPPORTUNITY;
    }

    @Override
    protected String getObjectApiName() {
        return "";
    }

}
