/*
 * Screen for creating or editing a sales lead together with its user-defined fields, built on a
 * generic add/edit base activity. The static factories put the mode flags, any preset field data
 * and, when editing, the lead entity into the intent. initData reads the entity back from saved
 * state or the intent, and getPresenter and getAttachDataId take the lead id from it. On save, the
 * checkbox choice is handed to the presenter. When the presenter reports duplicates through
 * go2CheckResult, a check-result screen opens, and an OK result from it resumes the save in the
 * current mode.
 */
package com.sybefen.plugin.crm.leads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.mibetra.fs.pluginapi.crm.beans.LeadsEntity;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.attach.beans.AttachSrc;
import com.sybefen.plugin.crm.checkrepeat.beans.DuplicateSearchByTypeResult;
import com.sybefen.plugin.crm.checkrepeat.checkresult.activity.CheckResultAct;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedAddOrEditAct;
import com.sybefen.plugin.crm.leads.contract.AddOrEditLeadsContract;
import com.sybefen.plugin.crm.leads.presenter.AddOrEditLeadsPresenter;
import com.sybefen.plugin.crm.sync.beans.FieldOwnerType;

import java.util.ArrayList;

public class AddOrEditLeadsAct extends BaseUserDefinedAddOrEditAct<AddOrEditLeadsContract.Presenter> implements AddOrEditLeadsContract.View {

    /**
     * Matches the check-result screen's reply in onActivityResult.
     */
    public static final int REQUEST_CODE_CHECK_RESULT = 8777;
    /**
     * Used both as the intent extra and as the saved-state key, so either source fills
     * mLeadsEntity.
     */
    private static final String KEY_LEADS_ENTITY = "key_leads_entity";

    private LeadsEntity mLeadsEntity;
    private CheckBox mCreatorAddToTeamMember;


    public static Intent getAddIntent(Context context) {
        Intent intent = new Intent(context, AddOrEditLeadsAct.class);
        intent.putExtra("is_edit_model", false);
        return intent;
    }

    /**
     * Same as the plain add intent, plus field data under "defined_data_infos".
     */
    public static Intent getAddIntent(Context context, ArrayList<UserDefineFieldDataInfo> datas) {
        Intent intent = new Intent(context, AddOrEditLeadsAct.class);
        intent.putExtra("is_edit_model", false);
        intent.putExtra("defined_data_infos", datas);
        return intent;
    }

    /**
     * Add mode with "is_added_to_detail" set and no entity or field data.
     */
    public static Intent getAddedToDetailIntent(Context context) {
        Intent intent = new Intent(context, AddOrEditLeadsAct.class);
        intent.putExtra("is_edit_model", false);
        intent.putExtra("is_added_to_detail", true);
        return intent;
    }

    /**
     * Only factory that passes an entity, so in every add mode mLeadsEntity stays null.
     */
    public static Intent getEditIntent(Context context, LeadsEntity dbEntity, ArrayList<UserDefineFieldDataInfo> datas) {
        Intent intent = new Intent(context, AddOrEditLeadsAct.class);
        intent.putExtra("is_edit_model", true);
        intent.putExtra("defined_data_infos", datas);
        intent.putExtra(KEY_LEADS_ENTITY, dbEntity);
        return intent;
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.layout_add_or_edit_leads;
    }

    @Override
    protected void initView() {
        super.initView();
        // The config block is shown only when creating a lead.
        if (mIsEditModel) {
            findViewById(R.id.config_layout).setVisibility(View.GONE);
        } else {
            findViewById(R.id.config_layout).setVisibility(View.VISIBLE);
        }

        // May be null if the layout lacks this view; isAddCreatorToTeamMember guards against that.
        mCreatorAddToTeamMember = (CheckBox) findViewById(R.id.add_creator_to_team_member);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Saved state wins over the intent, so the entity written in onSaveInstanceState survives
        // recreation.
        if (savedInstanceState != null) {
            mLeadsEntity = (LeadsEntity) savedInstanceState.getSerializable(KEY_LEADS_ENTITY);
        } else {
            mLeadsEntity = (LeadsEntity) getIntent().getSerializableExtra(KEY_LEADS_ENTITY);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_LEADS_ENTITY, mLeadsEntity);
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        mCommonTitleView.setTitle(mIsEditModel ? getString(R.string.edit_leads) : getString(R.string.add_leads));
    }

    @Override
    protected FieldOwnerType getFieldOwnerType() {
        return FieldOwnerType.LEADS;
    }

    @Override
    protected AttachSrc getAttachSrc() {
        return AttachSrc.LEAD;
    }

    @Override
    protected String getAttachDataId() {
        // Null in add mode, where there is no entity and therefore no id yet.
        return mLeadsEntity == null ? null : mLeadsEntity.salesClueID;
    }

    @Override
    protected AddOrEditLeadsContract.Presenter getPresenter() {
        // Reads mLeadsEntity, so the id is null unless initData has already run and found an
        // entity.
        return new AddOrEditLeadsPresenter(this, FieldOwnerType.LEADS,
                mLeadsEntity == null ? null : mLeadsEntity.salesClueID, mIsEditModel, mIsAddedToDetail, mDataInfos, this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK does not call the presenter, so the interrupted save is not
        // resumed.
        if (requestCode == REQUEST_CODE_CHECK_RESULT) {
            if (resultCode == Activity.RESULT_OK) { // 编辑或新建 仍然保存
                if (mIsEditModel) {
                    mPresenter.onUpdateContinue();
                } else {
                    mPresenter.onAddContinue();
                }
            }
        }
    }


    @Override
    public void go2CheckResult(String desc, DuplicateSearchByTypeResult searchByTypeResult) {

        String leftBtnMsg;
        if (mIsEditModel) {
            leftBtnMsg = getString(R.string.save_still);
        } else {
            leftBtnMsg = getString(R.string.create_still);
        }
        // The left button says "save still" when editing and "create still" when adding.
        Intent intent = CheckResultAct.getIntentFromAddNew(this, true, CoreObjType.SalesClue.apiName, leftBtnMsg, searchByTypeResult);
        startActivityForResult(intent, REQUEST_CODE_CHECK_RESULT);
    }

    @Override
    protected void onSaveClick() {
        // The base save logic runs first, and only then is the creator flag sent to the presenter.
        super.onSaveClick();
        mPresenter.setCreatorAddToTeamMember(isAddCreatorToTeamMember());
    }

    /**
     * Treated as unchecked when the checkbox is missing.
     */
    private boolean isAddCreatorToTeamMember() {
        return mCreatorAddToTeamMember != null ? mCreatorAddToTeamMember.isChecked() : false;
    }
}
