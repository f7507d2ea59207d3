/*
 * Abstract activity base for tabbed add, edit and copy screens. It reads its launch options either
 * from the Intent extras or, after recreation, from the saved state under the same keys. It packs
 * them into a BaseAddOrEditBean, then fills a ViewPagerCtrl: the subclass's basic-info fragment
 * goes first, followed by any extra tab fragments. onCreate must run initData, makeupAddOrEditBean
 * and initView in that order. The title bar's right action saves through the basic-info fragment,
 * while Cancel and back report RESULT_CANCELED.
 */
package com.sybefen.plugin.crm.custom_field.framework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.cmviews.custom_fragment.FsFragment;
import com.sybefen.cmviews.viewpager.ViewPagerCtrl;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.commondetail.contract.UDFDataCopyAbstractVo;
import com.sybefen.plugin.crm.custom_field.beans.BaseAddOrEditBean;
import com.sybefen.plugin.crm.custom_field.beans.CrmSourceObject;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.presenters.FieldModelViewController;
import com.sybefen.plugin.crm.risk.RunTimeParamCheckUtil;
import com.sybefen.plugin.crm.utils.ViewPagerCtrlUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 编辑页中包含基本信息的多页面的基类
 */

public abstract class BaseTabUserDefinedAddOrEditAct extends BaseActivity implements BaseTabUserDefinedAddOrEditCallback {
    /**
     * Key for the edit flag, used in Intent extras and in saved state; the flag picks the title
     * prefix and the right button's label.
     */
    public static final String IS_EDIT_MODEL = "is_edit_model";
    public static final String DATA_ID = "dataID";
    /**
     * Key for the CrmSourceObject; initData also looks it up inside the extra_data bundle when the
     * direct lookup gives null.
     */
    public static final String RO_SOURCE_OBJECT = "relatedObjectSourceObject";
    public static final String DEFINED_DATA_INFOS = "defined_data_infos";
    public static final String IS_ADDED_TO_DETAIL = "is_added_to_detail";

    /**
     * Set together with KEY_IS_COPY_STATE only by getCopyIntent.
     */
    public static final String KEY_COPY_EXTRA_VO = "copy_extra_vo";
    public static final String KEY_IS_COPY_STATE = "is_copy_state";
    /**
     * Bundle kept under "extra_data" and saved with the rest of the state; here it is read only as
     * a fallback source of the CrmSourceObject.
     */
    protected Bundle mExtraData;

    private static final String TAG_BASIC_INFO = "basic_info";
    private BaseUserDefinedAddOrEditFrag mBasicInfoFrag;
    private ViewPagerCtrl mViewPagerCtrl;
    protected FieldModelViewController mModelViewController;

    protected boolean mIsEditModel;
    protected boolean mIsAddedToDetail;
    protected List<UserDefineFieldDataInfo> mDataInfos;
    protected CrmSourceObject mROCrmSourceObject;
    /**
     * Id that initView looks up; a subclass that overrides getLayoutResId can point this at its
     * own pager id.
     */
    protected int VIEW_PAGER_ID = R.id.view_pager;
    protected UDFDataCopyAbstractVo mCopyExtraVo;
    protected boolean mIsCopyState;
    protected BaseAddOrEditBean mAddOrEditBean;


    /**
     * Returns null when context or clazz is null; the source object is attached only when given,
     * and the edit flag is not set, so initData reads it as false.
     */
    public static Intent getAddIntentWithRO( Context context, Class<? extends BaseTabUserDefinedAddOrEditAct> clazz, CrmSourceObject sourceObject ) {
        Intent intent = null;
        if ( context != null && clazz != null ) {
            intent = new Intent( context, clazz );
            if ( sourceObject != null ) {
                intent.putExtra( RO_SOURCE_OBJECT, sourceObject );
            }
        }
        return intent;
    }


    /**
     * Returns null when context or clazz is null; otherwise sets both copy state and
     * added-to-detail to true, and stores dataInfos and extraVo even if they are null. The edit
     * flag stays unset, so the title gets the new-item prefix.
     */
    public static Intent getCopyIntent( Context context, Class<? extends BaseTabUserDefinedAddOrEditAct> clazz, ArrayList<UserDefineFieldDataInfo> dataInfos, UDFDataCopyAbstractVo extraVo ) {
        Intent res = null;
        if ( context != null && clazz != null ) {
            res = new Intent( context, clazz );
            res.putExtra( DEFINED_DATA_INFOS, dataInfos );
            res.putExtra( KEY_COPY_EXTRA_VO, extraVo );
            res.putExtra( KEY_IS_COPY_STATE, true );
            res.putExtra( IS_ADDED_TO_DETAIL, true );
        }
        return res;
    }

    @Override
    protected boolean isSwipeBack() {
        return false;
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        // ADJUST_RESIZE shrinks the window when the soft keyboard opens instead of letting the
        // keyboard cover the form.
        getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE );
        setContentView( getLayoutResId() );
        // makeupAddOrEditBean copies the fields that initData sets, and initView hands the bean to
        // getBasicInfoFrag, so reordering these calls would pass defaults or a null bean.
        initData( savedInstanceState );
        makeupAddOrEditBean();
        initView();
    }

    protected int getLayoutResId() {
        return R.layout.layout_add_or_edit_defined_tab;
    }

    protected void initData( Bundle savedInstanceState ) {
        // A null savedInstanceState means a first launch, so values come from the Intent;
        // otherwise they come from what onSaveInstanceState wrote.
        if ( savedInstanceState == null ) {
            mIsEditModel = getIntent().getBooleanExtra( IS_EDIT_MODEL, false );
            mIsAddedToDetail = getIntent().getBooleanExtra( IS_ADDED_TO_DETAIL, false );
            // getCopyIntent stores an ArrayList, hence the cast; a missing extra gives null, which
            // makeupAddOrEditBean treats as an empty list.
            mDataInfos = (ArrayList<UserDefineFieldDataInfo>) getIntent().getSerializableExtra( DEFINED_DATA_INFOS );
            mROCrmSourceObject = (CrmSourceObject) getIntent().getSerializableExtra( RO_SOURCE_OBJECT );
            mCopyExtraVo = (UDFDataCopyAbstractVo) getIntent().getSerializableExtra( KEY_COPY_EXTRA_VO );
            mIsCopyState = getIntent().getBooleanExtra( KEY_IS_COPY_STATE, false );
            mExtraData = getIntent().getBundleExtra( "extra_data");
        } else {
            mIsEditModel = savedInstanceState.getBoolean( IS_EDIT_MODEL );
            mIsAddedToDetail = savedInstanceState.getBoolean( IS_ADDED_TO_DETAIL );
            mDataInfos = (List<UserDefineFieldDataInfo>) savedInstanceState.getSerializable( DEFINED_DATA_INFOS );
            mROCrmSourceObject = (CrmSourceObject) savedInstanceState.getSerializable( RO_SOURCE_OBJECT );
            mCopyExtraVo = (UDFDataCopyAbstractVo) savedInstanceState.getSerializable( KEY_COPY_EXTRA_VO );
            mIsCopyState = savedInstanceState.getBoolean( KEY_IS_COPY_STATE, false );
            mExtraData = savedInstanceState.getBundle( "extra_data");
        }
        // A source object inside extra_data is used only when none was found under its own key.
        if ( mROCrmSourceObject == null && mExtraData != null ) {
            mROCrmSourceObject = (CrmSourceObject) mExtraData.get( RO_SOURCE_OBJECT );
        }
    }

    @Override
    protected void onSaveInstanceState( Bundle outState ) {
        // Writes every value that initData reads, under the same keys; mDataInfos must be a
        // Serializable list, and lists read from the Intent are ArrayLists.
        outState.putBoolean( IS_EDIT_MODEL, mIsEditModel );
        outState.putBoolean( IS_ADDED_TO_DETAIL, mIsAddedToDetail );
        outState.putSerializable( DEFINED_DATA_INFOS, (Serializable) mDataInfos );
        outState.putSerializable( RO_SOURCE_OBJECT, mROCrmSourceObject );
        outState.putSerializable( KEY_COPY_EXTRA_VO, mCopyExtraVo );
        outState.putBoolean( KEY_IS_COPY_STATE, mIsCopyState );
        outState.putBundle( "extra_data", mExtraData );
        super.onSaveInstanceState( outState );
    }

    protected void makeupAddOrEditBean() {
        // getAddOrEditBean is an overridable factory, so a subclass may supply a bean subtype;
        // only the base fields are filled here.
        mAddOrEditBean = getAddOrEditBean();
        mAddOrEditBean.mCopyExtraVo = mCopyExtraVo;
        // The bean gets its own list (empty when mDataInfos is null), so adding to or removing
        // from it leaves the saved mDataInfos unchanged, though the elements are shared.
        mAddOrEditBean.mDataInfos = new ArrayList<>();
        if(mDataInfos != null){
            mAddOrEditBean.mDataInfos.addAll(mDataInfos);
        }
        mAddOrEditBean.mIsAddedToDetail = mIsAddedToDetail;
        mAddOrEditBean.mIsCopyState = mIsCopyState;
        mAddOrEditBean.mROCrmSourceObject = mROCrmSourceObject;
        mAddOrEditBean.mIsEditModel = mIsEditModel;
    }

    protected void initView() {
        initTitleEx();
        mViewPagerCtrl = (ViewPagerCtrl) findViewById( VIEW_PAGER_ID );
        if ( mViewPagerCtrl == null ) {
            RunTimeParamCheckUtil.reportIllegalParam( this, "找不到ViewPagerCtrl！" );
        }
        ViewPagerCtrlUtils.applyTabStyleWithActivity( this, mViewPagerCtrl );
        mBasicInfoFrag = getBasicInfoFrag( mAddOrEditBean, TAG_BASIC_INFO );
        if ( mBasicInfoFrag == null ) {
            RunTimeParamCheckUtil.reportIllegalParam( this, "基本信息fragment不能为空！" );
        }
        // Basic info always sits at index 0 under TAG_BASIC_INFO, so the extra tabs are numbered
        // from 1.
        mViewPagerCtrl.addTabWithTag( 0, "基本信息", mBasicInfoFrag, TAG_BASIC_INFO );
        // Map keys become tab titles, and each entry's tag is taken by position: entry n (counting
        // from 1) uses tags.get(n - 1). tags must therefore hold at least as many items as the
        // map, in the same order; for example, tags [a, b] with {"Notes"→f1, "Files"→f2} give tab
        // 1 "Notes" tagged a and tab 2 "Files" tagged b.
        List<String> tags = getOtherFragTags();
        LinkedHashMap<String, FsFragment> fsFrags = getOtherFrags( tags );
        if ( fsFrags != null && fsFrags.size() > 0 ) {
            int index = 1;
            for ( Map.Entry<String, FsFragment> entry : fsFrags.entrySet() ) {
                mViewPagerCtrl.addTabWithTag( index, entry.getKey(), entry.getValue(), tags.get( index - 1 ) );
                ++index;
            }
        }
        // Called once, after every tab has been added.
        mViewPagerCtrl.setupViewPager();
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        // Title is the mode prefix plus the object type's description, or the prefix alone when
        // getObjType returns null.
        mCommonTitleView.setTitle( ( mIsEditModel ? "编辑" : "新建" ) + ( getObjType() == null ? "" : getObjType().description ) );
        mCommonTitleView.addLeftAction( getString( R.string.cancel ), new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                onBackPressed();
            }
        } );
        // Saving goes only through the basic-info fragment; nothing is done if that fragment was
        // never created.
        mCommonTitleView.addRightAction( mIsEditModel ? getString( R.string.add_new_str ) : getString( R.string.submit ), new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                if ( mBasicInfoFrag != null ) {
                    mBasicInfoFrag.performSave();
                }
            }
        } );
    }

    /**
     * Default factory used by makeupAddOrEditBean.
     */
    protected BaseAddOrEditBean getAddOrEditBean() {
        return new BaseAddOrEditBean();
    }

    @Override
    public void onBackPressed() {
        // Both the back key and the Cancel action (which calls this method) set RESULT_CANCELED
        // before finishing, so a caller waiting for a result sees a cancellation.
        setResult( RESULT_CANCELED );
        super.onBackPressed();
    }

    protected abstract CoreObjType getObjType();

    /**
     * Called from initView with the filled bean and TAG_BASIC_INFO; a null return is reported as
     * an illegal parameter.
     */
    protected abstract BaseUserDefinedAddOrEditFrag getBasicInfoFrag( BaseAddOrEditBean addOrEditBean, String tag );

    protected abstract List<String> getOtherFragTags();

    /**
     * Receives the list from getOtherFragTags; a null or empty map leaves the screen with the
     * basic-info tab only.
     */
    protected abstract LinkedHashMap<String, FsFragment> getOtherFrags( List<String> tags );

    @Override
    public void onNewIntent( Intent intent ) {
        super.onNewIntent( intent );
        // A new Intent is forwarded only to the basic-info fragment; it is dropped if that
        // fragment does not exist.
        if ( mBasicInfoFrag != null ) {
            mBasicInfoFrag.forwardIntent( intent );
        }
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );
    }
}
