/*
 * Shows a small form for adding a team member, or for deciding what happens to the previous owner,
 * and returns the choices to the caller through setResult. The two getIntent factories choose the
 * mode by the change-owner flag. onCreate reads that flag, the object's API name and the new owner
 * id before any view is built, because initTitleEx and initView branch on them. initView then
 * shows or hides parts of the layout, initData seeds the defaults and attaches click listeners,
 * and the title's confirm action packs the result. Permission labels, member type ids and the
 * option type are kept in fields between the dialogs and the final save.
 */
package com.mibetra.fs.metadata.detail.relatedteam;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.metadata.BaseActivity;
import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.detail.relatedteam.beans.TeamMemberPermissionTypeEnum;
import com.mibetra.fs.metadata.detail.relatedteam.beans.TeamMemberTypeEnum;

import java.util.ArrayList;
import java.util.List;

public class SelectMemberTypeAndPermissionActivity extends BaseActivity {
    /**
     * Extra holding the chosen member type ids, as a string list of enum values.
     */
    public static final String KEY_MEMBER_TYPE = "key_team_member_type";
    public static final String KEY_MEMBER_PERMISSION = "key_team_member_permission";
    /**
     * Extra holding the object API name; parseIntent compares it with "AccountObj" and
     * "OpportunityObj".
     */
    public static final String KEY_DESCRIBE_API_NAME = "key_service_object_type";
    public static final String KEY_OBJECT_TYPES = "key_object_types";
    /**
     * Private because only the two getIntent factories set it; it selects between the add-member
     * and change-owner modes.
     */
    private static final String KEY_IS_FROMCHANGE_OWNER = "key_is_from_change_owner";
    public static final String KEY_NEW_OWMER_ID_TYPE = "key_new_owner_id_type";
    /**
     * Result extra telling the caller what to do with the old owner: 1 or 2, as set in
     * showHandleDialog.
     */
    public static final String KEY_OPTION_TYPE = "key_option_type";
    /**
     * Request code for the member type list screen, checked in onActivityResult.
     */
    private static final int REQUEST_TEAM_MEMBER_TYPE = 18;

    private TextView mTextPermission;
    private LinearLayout mLayoutPermission;
    private TextView mTextHandleOwner;
    private LinearLayout mLayoytHandleOwner;
    private LinearLayout mLayoutTopView;
    private LinearLayout mLayoutBottom;
    private LinearLayout mLayoutMemberType;
    private TextView mTextMemberType;
    private ImageView mArrowMember;
    private View mViewObjectDivider;
    private Intent intent;
    private String mDescribeApiName;

    private String mPermissionStr;
    /**
     * Member type ids as strings; initData seeds the list with the normal-staff value and the type
     * picker replaces it.
     */
    private List<String> mTeamMemberTypeIds;
    /**
     * Permission value sent back; it is computed again from the permission label at save time, not
     * when the dialog is picked.
     */
    private int mTeamMemberPermission;
    private List<Integer> mObjectTypeIds;
    /**
     * True only when the API name is "AccountObj" or "OpportunityObj"; only then can the member
     * type row be tapped and its arrow shown.
     */
    private boolean isFromCustomerOrOppprtunity;
    /**
     * Id of the new owner, passed through unchanged to the change-owner result; -1 when the intent
     * carries none.
     */
    private int mNewOwnerId;
    private boolean isFromChangeOwner;
    /**
     * 1 by default in change-owner mode; showHandleDialog switches it between 1 and 2.
     */
    private int optionType;

    /**
     * Builds the add-member intent; the change-owner flag is set to false explicitly, so
     * parseIntent chooses the add-member title and layout.
     */
    public static Intent getIntent(Context context, String describeApiName) {
        Intent intent = new Intent(context, SelectMemberTypeAndPermissionActivity.class);
        intent.putExtra(KEY_DESCRIBE_API_NAME, describeApiName);
        intent.putExtra(KEY_IS_FROMCHANGE_OWNER, false);
        return intent;
    }

    /**
     * Builds the change-owner intent, carrying the new owner id and a true change-owner flag.
     */
    public static Intent getIntent(Context context, String describeApiName, int ownerId) {
        Intent intent = new Intent(context, SelectMemberTypeAndPermissionActivity.class);
        intent.putExtra(KEY_DESCRIBE_API_NAME, describeApiName);
        intent.putExtra(KEY_NEW_OWMER_ID_TYPE, ownerId);
        intent.putExtra(KEY_IS_FROMCHANGE_OWNER, true);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meta_layout_select_teammember_type_and_permission);
        // Must run first: the title, the views and the data setup all read the flags it fills in,
        // and initData needs the views found by initView.
        parseIntent(savedInstanceState);
        initTitleEx();
        initView();
        initData();
    }

    /**
     * Lists are created only when null, so a list that already exists is kept. The normal-staff
     * type id and permission 1 are then added as defaults, so confirming without touching anything
     * still returns one member type.
     */
    private void initData() {
        if (mTeamMemberTypeIds == null) {
            mTeamMemberTypeIds = new ArrayList<>();
        }
        if (mObjectTypeIds == null) {
            mObjectTypeIds = new ArrayList<>();
        }

        mTeamMemberPermission = 1;
        mTeamMemberTypeIds.add(TeamMemberTypeEnum.NormalStaff.value + "");

        // The member type row opens the type list only for customer or opportunity objects.
        // Otherwise the row keeps its default and can't be tapped.
        if (isFromCustomerOrOppprtunity) {
            mLayoutMemberType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the current ids so the list screen can start from the present
                    // selection. The result comes back in onActivityResult.
                    startActivityForResult(TeamMemberTypeListActivity.getIntent(mContext, mTeamMemberTypeIds, mDescribeApiName), REQUEST_TEAM_MEMBER_TYPE);
                }
            });
        }
        mLayoutPermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPermissionDialog();
            }
        });
    }

    /**
     * Only changes the visible label. saveData and saveChangeOwnerData turn the label into a
     * permission value later.
     */
    private void showPermissionDialog() {
        DialogFragmentWrapper.showListDialog(this, TeamMemberUtils.getReadWriteOptions(), new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                mTextPermission.setText(text);
            }
        });
    }

    /**
     * Choosing the option whose text matches the string below sets optionType 1 and hides the
     * member section. Any other choice sets optionType 2 and shows that section, with the type
     * arrow only for customer or opportunity objects.
     */
    private void showHandleDialog() {
        DialogFragmentWrapper.showListDialog(this, TeamMemberUtils.getRemoveOptions(), new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                mTextHandleOwner.setText(text);
                if (TextUtils.equals(text, "\u79fb\u51fa\u56e2\u961f")) {//移出团队
                    optionType = 1;
                    mLayoutBottom.setVisibility(View.GONE);
                } else {
                    optionType = 2;
                    mLayoutBottom.setVisibility(View.VISIBLE);
                    if (isFromCustomerOrOppprtunity) {
                        mArrowMember.setVisibility(View.VISIBLE);
                    } else {
                        mArrowMember.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void initView() {
        mLayoutTopView = (LinearLayout) findViewById(R.id.layout_choice);
        mLayoutBottom = (LinearLayout) findViewById(R.id.layout_choice_member);
        mArrowMember = (ImageView) findViewById(R.id.arrow_member);
        mLayoutPermission = (LinearLayout) findViewById(R.id.layout_member_permission);
        mLayoutMemberType = (LinearLayout) findViewById(R.id.layout_member_type);
        mTextMemberType = (TextView) findViewById(R.id.text_member_type);
        mTextPermission = (TextView) findViewById(R.id.text_permission_type);
        mViewObjectDivider = findViewById(R.id.divider_object_type);
        mLayoytHandleOwner = (LinearLayout) findViewById(R.id.layout_handle_owner);
        mTextHandleOwner = (TextView) findViewById(R.id.text_handle_owner);

        // In change-owner mode the handling row is shown and the member section stays hidden until
        // the handling dialog asks for it. In add-member mode the member section is shown at once.
        if (isFromChangeOwner) {
            mLayoutTopView.setVisibility(View.VISIBLE);
            mLayoutBottom.setVisibility(View.GONE);
            mLayoytHandleOwner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showHandleDialog();
                }
            });
        } else {
            mLayoutTopView.setVisibility(View.GONE);
            mLayoutBottom.setVisibility(View.VISIBLE);
            if (isFromCustomerOrOppprtunity) {
                isShowObjectView(true);
            } else {
                isShowObjectView(false);
            }
        }
    }

    /**
     * Shows or hides the object-type divider and the member type arrow together.
     */
    private void isShowObjectView(boolean isShow) {
        if (isShow) {
            mViewObjectDivider.setVisibility(View.VISIBLE);
            mArrowMember.setVisibility(View.VISIBLE);
        } else {
            mViewObjectDivider.setVisibility(View.GONE);
            mArrowMember.setVisibility(View.GONE);
        }
    }

    /**
     * A fresh start reads the intent. A recreated activity reads the bundle written by
     * onSaveInstanceState under the same keys, so both paths fill the same three fields.
     */
    private void parseIntent(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            mDescribeApiName = getIntent().getStringExtra(KEY_DESCRIBE_API_NAME);
            isFromChangeOwner = getIntent().getBooleanExtra(KEY_IS_FROMCHANGE_OWNER, false);
            mNewOwnerId = getIntent().getIntExtra(KEY_NEW_OWMER_ID_TYPE, -1);
        } else {
            mDescribeApiName = savedInstanceState.getString(KEY_DESCRIBE_API_NAME);
            isFromChangeOwner = savedInstanceState.getBoolean(KEY_IS_FROMCHANGE_OWNER);
            mNewOwnerId = savedInstanceState.getInt(KEY_NEW_OWMER_ID_TYPE);
        }

        // In change-owner mode the option type starts at 1. This matches the member section being
        // hidden at first, and it only changes when a choice is made in the handling dialog.
        if (isFromChangeOwner) {
            optionType = 1;
        }

        if ("AccountObj".equals(mDescribeApiName) || "OpportunityObj".equals(mDescribeApiName)) {
            isFromCustomerOrOppprtunity = true;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only these three values are stored. parseIntent works out optionType and the
        // customer/opportunity flag again from them.
        outState.putString(KEY_DESCRIBE_API_NAME, mDescribeApiName);
        outState.putBoolean(KEY_IS_FROMCHANGE_OWNER, isFromChangeOwner);
        outState.putInt(KEY_NEW_OWMER_ID_TYPE, mNewOwnerId);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        // Both modes get cancel and confirm actions; only the title and the confirm handler
        // differ.
        if (isFromChangeOwner) {
            mCommonTitleView.setTitle("\u5904\u7406\u539f\u8d1f\u8d23\u4eba");//处理原负责人
            mCommonTitleView.addLeftAction("\u53d6\u6d88", new View.OnClickListener() {///*取消*/
                @Override
                public void onClick(View v) {
                    SelectMemberTypeAndPermissionActivity.this.finish();
                }
            });
            mCommonTitleView.addRightAction("\u786e\u5b9a", new View.OnClickListener() {///*确定*/
                @Override
                public void onClick(View v) {
                    saveChangeOwnerData();
                }
            });
        } else {
            mCommonTitleView.setTitle("\u6dfb\u52a0\u56e2\u961f\u6210\u5458");//添加团队成员
            mCommonTitleView.addLeftAction("\u53d6\u6d88", new View.OnClickListener() {///*取消*/
                @Override
                public void onClick(View v) {
                    SelectMemberTypeAndPermissionActivity.this.finish();
                }
            });
            mCommonTitleView.addRightAction("\u786e\u5b9a", new View.OnClickListener() {///*确定*/
                @Override
                public void onClick(View v) {
                    saveData();
                }
            });
        }
    }

    /**
     * Builds the change-owner result from optionType and the new owner id, plus the same
     * permission, member type and object type extras that saveData sends.
     */
    private void saveChangeOwnerData() {
        intent = new Intent();
        intent.putExtra(KEY_OPTION_TYPE, optionType);
        intent.putExtra(KEY_NEW_OWMER_ID_TYPE, mNewOwnerId);
        mPermissionStr = mTextPermission.getText().toString().trim();
        // The trimmed label is compared with the read-write description; anything else, including
        // an untouched or empty label, maps to read-only.
        if (TextUtils.equals(mPermissionStr, TeamMemberPermissionTypeEnum.ReadAndWrite.description)) {
            mTeamMemberPermission = TeamMemberPermissionTypeEnum.ReadAndWrite.value;
        } else {
            mTeamMemberPermission = TeamMemberPermissionTypeEnum.ReadOnly.value;
        }
        intent.putExtra(KEY_MEMBER_PERMISSION, mTeamMemberPermission);
        // The casts assume both lists are ArrayList instances, as initData creates them.
        intent.putStringArrayListExtra(KEY_MEMBER_TYPE, (ArrayList<String>) mTeamMemberTypeIds);
        intent.putIntegerArrayListExtra(KEY_OBJECT_TYPES, (ArrayList<Integer>) mObjectTypeIds);
        setResult(RESULT_OK, intent);
        finish();
    }


    /**
     * Finishes with RESULT_OK and the permission, member type ids and object type ids. For
     * example, with defaults untouched the ids hold only the normal-staff value and the permission
     * is whatever the label maps to.
     */
    private void saveData() {
        mPermissionStr = mTextPermission.getText().toString().trim();
        if (TextUtils.equals(mPermissionStr, TeamMemberPermissionTypeEnum.ReadAndWrite.description)) {
            mTeamMemberPermission = TeamMemberPermissionTypeEnum.ReadAndWrite.value;
        } else {
            mTeamMemberPermission = TeamMemberPermissionTypeEnum.ReadOnly.value;
        }

        intent = new Intent();
        intent.putExtra(KEY_MEMBER_PERMISSION, mTeamMemberPermission);
        intent.putStringArrayListExtra(KEY_MEMBER_TYPE, (ArrayList<String>) mTeamMemberTypeIds);
        intent.putIntegerArrayListExtra(KEY_OBJECT_TYPES, (ArrayList<Integer>) mObjectTypeIds);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TEAM_MEMBER_TYPE && resultCode == RESULT_OK) {
            // The selection is read from TeamMemberTypePicker rather than from the returned
            // intent.
            ArrayList<TeamMemberTypeEnum> types = TeamMemberTypePicker.getSelectedTypes();
            if (types != null) {
                // The ids are replaced only when a selection exists. The label is updated from the
                // same list either way.
                mTeamMemberTypeIds = TeamMemberUtils.toValueList(types);
            }
            mTextMemberType.setText(TeamMemberUtils.joinDescriptions(types));
        }
    }
}
