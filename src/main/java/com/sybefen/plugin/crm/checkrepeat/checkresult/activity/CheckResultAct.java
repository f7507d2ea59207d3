/*
 * Shows the outcome of a duplicate check as a title, a notice line that sums up the matching
 * counts for each object type, and a tabbed pager with one result fragment per object type. The
 * launch arguments come from one of two intent builders. initData reads them from the intent on
 * first creation, or from the saved bundle after recreation, and onSaveInstanceState writes them
 * back under the same keys. onCreate loads the data before building views because the title, tips
 * and tabs all read mCheckResult, mIsFromAdd and mMasterApiName. The master-object fragment, when
 * one exists, also receives employee selections returned through onActivityResult.
 */
package com.sybefen.plugin.crm.checkrepeat.checkresult.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.cmviews.view.TopNoticeView;
import com.sybefen.cmviews.viewpager.ViewPagerCtrl;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.checkrepeat.beans.DuplicateMode;
import com.sybefen.plugin.crm.checkrepeat.beans.DuplicateSearchByTypeResult;
import com.sybefen.plugin.crm.checkrepeat.beans.DuplicateSearchObjectInfo;
import com.sybefen.plugin.crm.checkrepeat.checkresult.fragment.BaseCheckResultFrag;
import com.sybefen.plugin.crm.checkrepeat.checkresult.fragment.ContactCheckResultFrag;
import com.sybefen.plugin.crm.checkrepeat.checkresult.fragment.CustomerCheckResultFrag;
import com.sybefen.plugin.crm.checkrepeat.checkresult.fragment.OpportunityCheckResultFrag;
import com.sybefen.plugin.crm.checkrepeat.checkresult.fragment.SalesClueCheckResultFrag;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.utils.ViewPagerCtrlUtils;

import java.util.ArrayList;
import java.util.List;

public class CheckResultAct extends BaseActivity {

    /**
     * True only when the activity was built through getIntentFromAddNew with isFromAdd set. It
     * decides whether a separate master tab is built and whether a zero master count appears in
     * the tips.
     */
    private boolean mIsFromAdd;
    private String mMasterApiName;
    /**
     * Set only by getIntentFromCheckTool; it stays null for the add-new path or when that builder
     * got a null list.
     */
    private ArrayList<UserDefineFieldDataInfo> mUDFDInfos;
    private String mAddNewDescription;


    private TopNoticeView mNoticeView;
    private ViewPagerCtrl mPagerCtrl;

    /**
     * Built only when mIsFromAdd is false and the master api name matches one of the four known
     * types; otherwise it stays null.
     */
    private BaseCheckResultFrag mMasterFrag;//主导对象的
    private DuplicateSearchByTypeResult mCheckResult;

    /**
     * This builder puts no field data, so mUDFDInfos stays null and every fragment is created with
     * a null field list.
     */
    public static Intent getIntentFromAddNew(Context context, boolean isFromAdd, String masterApiName, String addNewDescription, DuplicateSearchByTypeResult checkResult) {
        Intent intent = new Intent(context, CheckResultAct.class);
        intent.putExtra("master_api_name", masterApiName);
        intent.putExtra("is_from_add", isFromAdd);
        intent.putExtra("add_new_description", addNewDescription);
        intent.putExtra("check_repeat_result", checkResult);
        return intent;
    }

    /**
     * is_from_add is never put here, so initData reads its default of false. The list is copied
     * into an ArrayList because putExtra needs a Serializable type, and List alone is not one.
     */
    public static Intent getIntentFromCheckTool(Context context, String masterApiName, List<UserDefineFieldDataInfo> fieldDataInfos, DuplicateSearchByTypeResult checkResult) {
        Intent intent = new Intent(context, CheckResultAct.class);
        intent.putExtra("master_api_name", masterApiName);
        intent.putExtra("check_repeat_result", checkResult);
        if (fieldDataInfos != null) {
            ArrayList<UserDefineFieldDataInfo> fieldDataList = new ArrayList<>();
            fieldDataList.addAll(fieldDataInfos);
            intent.putExtra("check_repeat_field_data", fieldDataList);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        // Data must load before initView, since the title, notice and tabs all read the fields set
        // here.
        initData(savedInstanceState);
        initView();
    }

    protected int getLayoutResId() {
        return R.layout.layout_check_repeat_result;
    }

    /**
     * A non-null bundle means the activity is being recreated, so it restores from saved state
     * instead of the intent. The keys must match those in onSaveInstanceState.
     */
    protected void initData(Bundle bundle) {
        if (bundle == null) {
            mMasterApiName = getIntent().getStringExtra("master_api_name");
            mIsFromAdd = getIntent().getBooleanExtra("is_from_add", false);
            mAddNewDescription = getIntent().getStringExtra("add_new_description");
            mUDFDInfos = (ArrayList<UserDefineFieldDataInfo>) getIntent().getSerializableExtra("check_repeat_field_data");
            mCheckResult = (DuplicateSearchByTypeResult) getIntent().getSerializableExtra("check_repeat_result");
        } else {
            mMasterApiName = bundle.getString("master_api_name");
            mIsFromAdd = bundle.getBoolean("is_from_add");
            mAddNewDescription = bundle.getString("add_new_description");
            mUDFDInfos = (ArrayList<UserDefineFieldDataInfo>) bundle.getSerializable("check_repeat_field_data");
            mCheckResult = (DuplicateSearchByTypeResult) bundle.getSerializable("check_repeat_result");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("master_api_name", mMasterApiName);
        outState.putBoolean("is_from_add", mIsFromAdd);
        outState.putString("add_new_description", mAddNewDescription);
        outState.putSerializable("check_repeat_field_data", mUDFDInfos);
        outState.putSerializable("check_repeat_result", mCheckResult);
        super.onSaveInstanceState(outState);
    }

    protected void initView() {
        initTitleEx();
        initCheckResultTips();
        initFragments();
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        mCommonTitleView.addLeftAction(R.drawable.return_before_new_normal, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (mCheckResult != null) {
            // The raw mode int is compared with SAME's value: a match gives the "duplicate data"
            // title and any other value gives "similar data".
            mCommonTitleView.setTitle(mCheckResult.getDuplicateMode() == DuplicateMode.SAME.mode ? "重复数据" : "相似数据");
            if (mIsFromAdd) {
                // A right action is offered only for LIKE results in the add flow; it reports
                // RESULT_OK to the caller and closes. A SAME result gets no such action.
                if (DuplicateMode.valueOf(mCheckResult.getDuplicateMode()) == DuplicateMode.LIKE) {
                    mCommonTitleView.addRightAction(mAddNewDescription, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
                }
            }
        }
    }

    protected void initCheckResultTips() {
        mNoticeView = (TopNoticeView) findViewById(R.id.notice_view);
        String tips = getTips();
        // An empty or null tip hides the notice. The tip text is still passed to the view below as
        // long as a result exists.
        if (TextUtils.isEmpty(tips)) {
            mNoticeView.setVisibility(View.GONE);
        } else {
            mNoticeView.setVisibility(View.VISIBLE);
        }
        if (mCheckResult == null) {
            return;
        }
        // Only SAME and LIKE set the notice text, and SAME passes true as the strengthen flag.
        switch (DuplicateMode.valueOf(mCheckResult.getDuplicateMode())) {
            case SAME:
                mNoticeView.setTipAndStrengthen(tips, true);
                break;
            case LIKE:
                mNoticeView.setTipAndStrengthen(tips, false);
                break;
        }

    }

    /**
     * Concatenates one fragment per entry, each starting with a full-width comma. For example,
     * with no add flow, a master-type entry with count 0 and another type with count 2 give
     * "，0条<mode><master>，2条相似<other>". The first comma is then stripped and the "系统中存在" prefix
     * added.
     */
    private String getTips() {
        if (mCheckResult == null || mCheckResult.getDsObjectInfos() == null || mCheckResult.getDsObjectInfos().size() == 0) {
            return null;
        }
        String modeDes = DuplicateMode.valueOf(mCheckResult.getDuplicateMode()).description;
        String tips = "";
        for (int i = 0; i < mCheckResult.getDsObjectInfos().size(); i++) {
            DuplicateSearchObjectInfo info = mCheckResult.getDsObjectInfos().get(i);
            tips += getTipsByObjType(CoreObjType.valueOf(info.getObjectType()), info.getTotalCount(), modeDes);
        }
        // Only the first separator is removed; substring(1) works because the full-width comma is
        // a single char.
        if (tips.startsWith("，")) {
            tips = tips.substring(1);
        }
        // When every fragment was skipped, this returns "" rather than null; initCheckResultTips
        // treats both as empty.
        if (!TextUtils.isEmpty(tips)) {
            tips = "系统中存在" + tips;
        }
        return tips;
    }

    private String getTipsByObjType(CoreObjType objType, int count, String modeDes) {
        String objectTips = "";
        if (TextUtils.equals(objType.apiName, mMasterApiName)) {
            // The condition equals !mIsFromAdd || count > 0. From the check tool, the master type
            // is listed even with a zero count; from the add flow, only when the count is
            // positive. Other types always use the "similar" wording, whatever the mode.
            if ((mIsFromAdd && count > 0) || !mIsFromAdd) {
                objectTips += "，" + count + "条" + modeDes + objType.description;
            }
        } else {
            if (count > 0) {
                objectTips += "，" + count + "条相似" + objType.description;
            }
        }
        return objectTips;
    }

    private void initFragments() {
        mPagerCtrl = (ViewPagerCtrl) findViewById(R.id.view_pager);
        ViewPagerCtrlUtils.applyTabStyleWithActivity(this, mPagerCtrl);
        // Returning here skips setupViewPager, so the pager is left with no tabs.
        if (mCheckResult == null || mCheckResult.getDsObjectInfos() == null) {
            return;
        }
        int fragCount = 0;
        // In the add flow no master fragment is made; the master type can instead get an ordinary
        // tab in the loop below.
        if (!mIsFromAdd) {
            if (TextUtils.equals(mMasterApiName, CoreObjType.Customer.apiName)) {//客户
                mMasterFrag = CustomerCheckResultFrag.create(mIsFromAdd, mUDFDInfos, mCheckResult);
            } else if (TextUtils.equals(mMasterApiName, CoreObjType.Contact.apiName)) {//联系人
                mMasterFrag = ContactCheckResultFrag.create(mIsFromAdd, mUDFDInfos, mCheckResult);
            } else if (TextUtils.equals(mMasterApiName, CoreObjType.Opportunity.apiName)) {//商机
                mMasterFrag = OpportunityCheckResultFrag.create(mIsFromAdd, mUDFDInfos, mCheckResult);
            } else if (TextUtils.equals(mMasterApiName, CoreObjType.SalesClue.apiName)) {//销售线索
                mMasterFrag = SalesClueCheckResultFrag.create(mIsFromAdd, mUDFDInfos, mCheckResult);
            }
        }
        if (mMasterFrag != null) {
            // The master tab takes index 0 and fragCount moves on, so the other tabs follow it in
            // list order.
            mPagerCtrl.addTab(0, CoreObjType.valueOfApiName(mMasterApiName).description, mMasterFrag);
            fragCount++;
        }
        for (int i = 0; i < mCheckResult.getDsObjectInfos().size(); i++) {
            DuplicateSearchObjectInfo info = mCheckResult.getDsObjectInfos().get(i);
            CoreObjType objType = CoreObjType.valueOf(info.getObjectType());
            // Outside the add flow the master type was handled above, so it gets no second tab.
            // This holds even when no master fragment was built.
            if (!mIsFromAdd && TextUtils.equals(objType.apiName, mMasterApiName)) {
                continue;
            }
            // Types without search info get no tab. Each fragment that is created receives the
            // whole mCheckResult, not just its own entry.
            if (info.getSearchInfo() == null || info.getSearchInfo().isEmpty()) {
                continue;
            }
            // Object types other than these four add no tab and leave fragCount unchanged.
            switch (objType) {
                case Customer:
                    //客户
                    mPagerCtrl.addTab(fragCount++, objType.description,
                            CustomerCheckResultFrag.create(mIsFromAdd, mUDFDInfos, mCheckResult));
                    break;
                case Contact:
                    //联系人
                    mPagerCtrl.addTab(fragCount++, objType.description,
                            ContactCheckResultFrag.create(mIsFromAdd, mUDFDInfos, mCheckResult));
                    break;
                case SalesClue:
                    //销售线索
                    mPagerCtrl.addTab(fragCount++, objType.description,
                            SalesClueCheckResultFrag.create(mIsFromAdd, mUDFDInfos, mCheckResult));
                    break;
                case Opportunity:
                    //商机
                    mPagerCtrl.addTab(fragCount++, objType.description,
                            OpportunityCheckResultFrag.create(mIsFromAdd, mUDFDInfos, mCheckResult));
                    break;
            }
        }
        // With one tab the tab strip is hidden; with zero tabs setupViewPager is never called.
        if (fragCount == 1) {
            mPagerCtrl.getTitleLayout().setVisibility(View.GONE);
            mPagerCtrl.setupViewPager();
        } else if (fragCount > 1) {
            mPagerCtrl.setupViewPager();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 7978: request code of the user selection for the discussion
        if (resultCode == RESULT_OK && requestCode == 7978) {
            // Only the master fragment gets the selection. In the add flow mMasterFrag is null, so
            // a returned selection is dropped.
            if (mMasterFrag != null) {
                List<Integer> selectedEmployees = Shell.getSelectedUserIds();
                mMasterFrag.onEmployeesSelected(selectedEmployees);
            }
        }
    }

}
