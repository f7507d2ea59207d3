/*
 * Lets the user pick team member types, an access permission and, for some object types, related
 * object types, and returns them to the caller as Intent extras. It runs in one of two modes,
 * adding team members or handling the former owner, decided in parseIntent by whether the start
 * Intent carries a new owner id. onCreate must parse the Intent before building the title bar and
 * views, since both branch on the mode and the service object type. Sub-pickers report back
 * through onActivityResult, which updates the shared selection fields that the confirm action
 * later packs into the result Intent.
 */
package com.sybefen.plugin.crm.customer.salesgroup;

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
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.customer.salesgroup.beans.TeamMemberPermissionTypeEnum;
import com.sybefen.plugin.crm.customer.salesgroup.beans.TeamMemberTypeEnum;
import com.sybefen.plugin.crm.customer.salesgroup.controller.SalesMemberTypePicker;
import com.sybefen.plugin.crm.customer.salesgroup.controller.SalesSelectObjectTypePicker;
import com.sybefen.plugin.crm.customer.salesgroup.salesgrouputils.SaleGroupUtils;
import com.sybefen.plugin.crm.selectobjecttype.SelectObjTypeAct;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:
 * 选择团队成员角色和权限:1.添加团队成员时的团队成员类型和权限选择
 * 2.处理原负责人时的添加原负责人的团队成员类型和权限选择
 */

public class SelectMemberTypeAndPermissionActivity extends BaseActivity {

    /**
     * Extra keys shared by the start Intent and the result Intent; callers read the result with
     * the same constants.
     */
    public static final String KEY_SERVICE_OBJECT_TYPE = "key_service_object_type";
    public static final String KEY_NEW_OWMER_ID_TYPE = "key_new_owner_id_type";//newOwnerId
    public static final String KEY_OPTION_TYPE = "key_option_type";//optionType
    public static final String KEY_MEMBER_PERMISSION = "key_team_member_permission";//permission
    public static final String KEY_MEMBER_TYPE = "key_team_member_type";//memberIDs
    public static final String KEY_OBJECT_TYPES = "key_object_types";//objectTypes
    public static final String KEY_CHANGE_SCOPE = "key_change_scope";//objectApiNames

    public static final int REQUEST_CODE_SELECT_MEMBER_TYPE_PERMISSION = 2222;
    public static final int REQUEST_CODE_SELECT_CHANGE_SCOPE = 1111;

    /**
     * Objects chosen on the change-scope screen; null until that screen returns data, and sent
     * back as api names only.
     */
    private ArrayList<CoreObjType> mChangeScope;
    private ServiceObjectType mServiceObjectType;

    private LinearLayout mLayoutTopView;

    private TextView mTextMemberType;
    private TextView mTextPermission;
    //处理团队成员的相关view
    private LinearLayout mLayoutMemberType;
    private LinearLayout mLayoutObjectType;
    private LinearLayout mLayoutBottom;
    private LinearLayout mLayoutPermission;
    private TextView mTextObjectType;

    private View mViewObjectDivider;
    private ImageView mArrowMember;

    //处理原负责人的相关view
    private LinearLayout mLayoytHandleOwner;
    private TextView mTextChangeScope;
    private TextView mTextHandleOwner;

    private Intent intent;

    /**
     * Starts at 1 in initData and is recomputed from the permission label when the user confirms,
     * so the dialog itself never writes it.
     */
    private int mTeamMemberPermission;
    /**
     * Starts as a single NormalStaff entry and is replaced whole when the member-type picker
     * returns a non-null selection.
     */
    private List<Integer> mTeamMemberTypeIds;
    private List<Integer> mObjectTypeIds;
    private String mPermissionStr;

    /**
     * Filled only in change-owner mode; it is echoed back unchanged in the result.
     */
    private int mNewOwnerId;
    /**
     * 1 means the former owner leaves the team and 2 means they stay with a type and permission;
     * change-owner mode starts at 1.
     */
    private int optionType;

    /**
     * Set true only for Customer or Opportunity and never reset to false, so it keeps its default
     * false for other types.
     */
    private boolean isFromCustomerOrOppprtunity;

    /**
     * Static so the factories can set it before any instance exists; parseIntent overwrites it on
     * every launch.
     */
    private static boolean isFromChangeOwner = false;

    /**
     * Mode is held in the static isFromChangeOwner, set again in parseIntent from whether the Intent
     * carries the new owner id. Start this screen only through one of these two factories.
     */
    public static Intent getIntent(Context context, ServiceObjectType serviceObjectType) {
        Intent intent = new Intent(context, SelectMemberTypeAndPermissionActivity.class);
        intent.putExtra(KEY_SERVICE_OBJECT_TYPE, serviceObjectType);
        isFromChangeOwner = false;
        return intent;
    }


    /**
     * The new owner id extra is what parseIntent uses to select change-owner mode, so it must
     * always be put here.
     */
    public static Intent getIntent(Context context, ServiceObjectType code, int newOwnerId) {
        Intent intent = new Intent(context, SelectMemberTypeAndPermissionActivity.class);
        intent.putExtra(KEY_SERVICE_OBJECT_TYPE, code);
        intent.putExtra(KEY_NEW_OWMER_ID_TYPE, newOwnerId);
        isFromChangeOwner = true;
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_select_teammember_type_and_permission);
        // Must run before initTitleEx and initView, which both read the mode and service object
        // type set here.
        parseIntent(getIntent());
        initTitleEx();
        initView();
        // Runs after initView because it attaches listeners to views that initView looks up.
        initData();
    }

    private void initData() {
        if (mTeamMemberTypeIds == null) {
            mTeamMemberTypeIds = new ArrayList<>();
        }
        if (mObjectTypeIds == null) {
            mObjectTypeIds = new ArrayList<>();
        }
        mTeamMemberPermission = 1;
        // Adds to the list even if it already existed, so the default entry comes first.
        mTeamMemberTypeIds.add(TeamMemberTypeEnum.NormalStaff.value);

        // Only Customer and Opportunity let the user change member types; for other types the row
        // has no click action.
        if (isFromCustomerOrOppprtunity) {
            mLayoutMemberType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker's selection is read from SalesMemberTypePicker in
                    // onActivityResult, not from the returned Intent.
                    startActivityForResult(SaleMemberTypeListActivity.getIntent(mContext, mTeamMemberTypeIds, mServiceObjectType), 1212);
                }
            });
        }

        mLayoutPermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPermissionDialog();
            }
        });

        mLayoutObjectType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(SaleGroupSelectObjectActivity.getIntent(mContext, mObjectTypeIds, mServiceObjectType), 1214);
            }
        });
    }

    private void showPermissionDialog() {
        // Only the shown label is stored; saveData and saveChangeOwnerData turn it back into a
        // permission value by comparing text.
        DialogFragmentWrapper.showListDialog(this, SaleGroupUtils.getAccessModeNames(), new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                mTextPermission.setText(charSequence);
            }
        });
    }

    private void showHandleDialog() {
        DialogFragmentWrapper.showListDialog(this, SaleGroupUtils.getTransferOptionNames(), new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                mTextHandleOwner.setText(charSequence);
                // The choice is told apart by its label text; any label other than this one counts
                // as keeping the former owner (type 2).
                if (TextUtils.equals(charSequence, "移出团队")) {
                    optionType = 1;
                    // Removing the owner needs no type or permission, so the member section is
                    // hidden.
                    mLayoutBottom.setVisibility(View.GONE);
                } else {
                    optionType = 2;
                    mLayoutBottom.setVisibility(View.VISIBLE);
                    // The member-type arrow matches whether the member-type row is clickable,
                    // which initData enables only for Customer or Opportunity.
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
        mLayoutObjectType = (LinearLayout) findViewById(R.id.layout_object_type);
        mArrowMember = (ImageView) findViewById(R.id.arrow_member);
        mLayoutPermission = (LinearLayout) findViewById(R.id.layout_member_permission);
        mLayoutMemberType = (LinearLayout) findViewById(R.id.layout_member_type);
        mTextMemberType = (TextView) findViewById(R.id.text_member_type);
        mTextPermission = (TextView) findViewById(R.id.text_permission_type);
        mTextObjectType = (TextView) findViewById(R.id.text_object_type);
        mViewObjectDivider = findViewById(R.id.divider_object_type);
        mLayoytHandleOwner = (LinearLayout) findViewById(R.id.layout_handle_owner);
        mTextHandleOwner = (TextView) findViewById(R.id.text_handle_owner);
        mTextChangeScope = (TextView) findViewById(R.id.text_change_scope);
        LinearLayout layoutChangeScope = (LinearLayout) findViewById(R.id.layout_change_scope);
        layoutChangeScope.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(SelectObjTypeAct.getIntent(mContext, mChangeScope), REQUEST_CODE_SELECT_CHANGE_SCOPE);
            }
        });

        // The change-scope row appears only when handling the former owner of a Customer.
        if ((mServiceObjectType == ServiceObjectType.Customer) && isFromChangeOwner) {
            layoutChangeScope.setVisibility(View.VISIBLE);
        } else {
            layoutChangeScope.setVisibility(View.GONE);
        }

        if (isFromChangeOwner) {
            mLayoutTopView.setVisibility(View.VISIBLE);
            // The member section stays hidden until showHandleDialog picks the keep option, which
            // matches optionType starting at 1.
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
                // Shows the object-type row, its divider and the member arrow together for
                // Customer and Opportunity.
                isShowObjectView(true);
            } else {
                isShowObjectView(false);
            }
        }

    }

    /**
     * Toggles the object-type row, its divider and the member-type arrow as one group.
     */
    private void isShowObjectView(boolean isShow) {
        if (isShow) {
            mLayoutObjectType.setVisibility(View.VISIBLE);
            mViewObjectDivider.setVisibility(View.VISIBLE);
            mArrowMember.setVisibility(View.VISIBLE);
        } else {
            mLayoutObjectType.setVisibility(View.GONE);
            mViewObjectDivider.setVisibility(View.GONE);
            mArrowMember.setVisibility(View.GONE);
        }
    }

    private void parseIntent(Intent intent) {
        if (null != intent) {
            mServiceObjectType = (ServiceObjectType) intent.getSerializableExtra(KEY_SERVICE_OBJECT_TYPE);
            // Presence of the key alone sets the mode, overwriting whatever the static factories
            // left behind.
            isFromChangeOwner = intent.hasExtra(KEY_NEW_OWMER_ID_TYPE);
            if (isFromChangeOwner) {
                // Falls back to -1 only if the key exists but does not hold an int.
                mNewOwnerId = intent.getIntExtra(KEY_NEW_OWMER_ID_TYPE, -1);
                optionType = 1;
            }
            if (mServiceObjectType == ServiceObjectType.Customer||mServiceObjectType==ServiceObjectType.Opportunity) {
                isFromCustomerOrOppprtunity = true;
            }
        }

    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        // Both modes share Cancel, which finishes with no result set; only the confirm action
        // differs.
        if (isFromChangeOwner) {
            mCommonTitleView.setTitle("处理原负责人");
            mCommonTitleView.addLeftAction("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            mCommonTitleView.addRightAction("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveChangeOwnerData();
                }
            });
        } else {
            mCommonTitleView.setTitle("添加团队成员");
            mCommonTitleView.addLeftAction("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            mCommonTitleView.addRightAction("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveData();
                }
            });
        }
    }

    private void saveChangeOwnerData() {
        intent = new Intent();
        intent.putExtra(KEY_OPTION_TYPE, optionType);
        intent.putExtra(KEY_NEW_OWMER_ID_TYPE, mNewOwnerId);
        // Reads the label rather than a stored value: if it equals the ReadAndWrite description
        // the result is ReadAndWrite, and any other text, including an untouched label, gives
        // ReadOnly.
        mPermissionStr = mTextPermission.getText().toString().trim();

        if (TextUtils.equals(mPermissionStr, TeamMemberPermissionTypeEnum.ReadAndWrite.description)) {
            mTeamMemberPermission = TeamMemberPermissionTypeEnum.ReadAndWrite.value;
        } else {
            mTeamMemberPermission = TeamMemberPermissionTypeEnum.ReadOnly.value;
        }
        intent.putExtra(KEY_MEMBER_PERMISSION, mTeamMemberPermission);//权限
        // The casts need these lists to be ArrayList instances, or a ClassCastException is thrown
        // here.
        intent.putIntegerArrayListExtra(KEY_MEMBER_TYPE, (ArrayList<Integer>) mTeamMemberTypeIds);
        intent.putIntegerArrayListExtra(KEY_OBJECT_TYPES, (ArrayList<Integer>) mObjectTypeIds);
        // Sent as api names; an unset scope becomes an empty list, not null.
        intent.putStringArrayListExtra(KEY_CHANGE_SCOPE, transferChangeScopeData(mChangeScope));
        setResult(RESULT_OK, intent);
        finish();
    }


    private void saveData() {

        mPermissionStr = mTextPermission.getText().toString().trim();
        if (TextUtils.equals(mPermissionStr, TeamMemberPermissionTypeEnum.ReadAndWrite.description)) {
            mTeamMemberPermission = TeamMemberPermissionTypeEnum.ReadAndWrite.value;
        } else {
            mTeamMemberPermission = TeamMemberPermissionTypeEnum.ReadOnly.value;
        }
        // Add-member mode returns only permission, member types and object types, with no option
        // type, owner id or scope.
        intent = new Intent();
        intent.putExtra(KEY_MEMBER_PERMISSION, mTeamMemberPermission);//权限
        intent.putIntegerArrayListExtra(KEY_MEMBER_TYPE, (ArrayList<Integer>) mTeamMemberTypeIds);
        intent.putIntegerArrayListExtra(KEY_OBJECT_TYPES, (ArrayList<Integer>) mObjectTypeIds);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1212 && resultCode == RESULT_OK) {
            // The member-type screen returns its choice through the static picker, so the result
            // Intent is ignored here.
            ArrayList<TeamMemberTypeEnum> selectedTypes = SalesMemberTypePicker.getSelectedTypes();
            if (selectedTypes != null) {
                mTeamMemberTypeIds = SaleGroupUtils.toMemberTypeValues(selectedTypes);
            }
            // The label is updated even when the selection is null, unlike the object-type branch
            // below.
            mTextMemberType.setText(SaleGroupUtils.joinMemberTypeEnumNames(selectedTypes));
        } else if (requestCode == 1214 && resultCode == RESULT_OK) {
            ArrayList<ServiceObjectType> serviceTypes = SalesSelectObjectTypePicker.getSelectedTypes();
            if (serviceTypes != null) {
                mObjectTypeIds = SaleGroupUtils.toObjectTypeValues(serviceTypes);
            }
            String joinedObjectTypeNames = SaleGroupUtils.joinObjectTypeNames(serviceTypes);
            // A null joined name leaves the previous label in place.
            if (joinedObjectTypeNames != null) {
                mTextObjectType.setText(joinedObjectTypeNames);
            }
        } else if (requestCode == REQUEST_CODE_SELECT_CHANGE_SCOPE && resultCode == RESULT_OK) {
            if (data != null) {
                // The change-scope screen returns its list under the "selected_data" extra.
                mChangeScope = (ArrayList<CoreObjType>) data.getSerializableExtra("selected_data");
                String changeScopeStr = "";
                if(mChangeScope!=null){
                    // Joins descriptions with "、", e.g. three objects A, B, C give "A、B、C"; a null
                    // list gives an empty label.
                    for (int i=0;i<mChangeScope.size();i++){
                        changeScopeStr+=mChangeScope.get(i).description;
                        if(i<mChangeScope.size()-1){
                            changeScopeStr+="、";
                        }
                    }
                }
                mTextChangeScope.setText(changeScopeStr);
            }
        }

    }

    /**
     * Maps each selected object to its apiName in order; null input gives an empty list.
     */
    private ArrayList<String> transferChangeScopeData(ArrayList<CoreObjType> changeScope) {
        ArrayList<String> db = new ArrayList<>();
        if (changeScope != null) {
            for (CoreObjType item : changeScope) {
                db.add(item.apiName);
            }
        }
        return db;
    }
}
