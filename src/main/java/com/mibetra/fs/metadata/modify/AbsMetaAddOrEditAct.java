/*
 * Base activity for adding or editing a record through one master fragment and optional detail
 * fragments, shown in a ViewPager with a tab indicator. On first launch the config comes from the
 * intent. On recreation it comes from the saved bundle: the fragments are found again by the tags
 * written in onSaveInstanceState, and the provider state, pager contents and last tab are restored
 * once from onRestoreInstanceState. The title bar gives a left cancel or back action and a right
 * save or submit action that calls onSaveClick, which is empty here. An event subscription records
 * when the master fragment has finished rendering, and onDestroy releases the provider and the
 * helpers registered for this activity.
 */
package com.mibetra.fs.metadata.modify;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.mibetra.fs.metadata.BaseActivity;
import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.commonviews.ExactTabPagerIndicator;
import com.mibetra.fs.metadata.commonviews.ITabReSelectedListener;
import com.mibetra.fs.metadata.dataconverter.converter.AreaDataConvertRunner;
import com.mibetra.fs.metadata.events.MasterFragRenderEndEvent;
import com.mibetra.fs.metadata.modify.count.CountManager;
import com.mibetra.fs.metadata.modify.master_detail.IMetaModifyFragContainer;
import com.mibetra.fs.metadata.modify.master_detail.IModifyDetailFrag;
import com.mibetra.fs.metadata.modify.master_detail.IModifyMasterFrag;
import com.mibetra.fs.metadata.modify.remote_calculate.RemoteExpressionExecutor;
import com.mibetra.fs.modelviews.MultiContext;
import com.viewpagerindicator.TabPageIndicator;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.MainSubscriber;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsMetaAddOrEditAct extends BaseActivity implements IAddOrEditProviderContainer, IMetaModifyFragContainer {

    /**
     * Key used both for the intent extra and for the saved-state entry holding the
     * MetaModifyConfig.
     */
    protected static final String MODIFY_CONFIG = "modify_config";

    //SaveInstance Key
    protected final String KEY_SAVE_PROVIDER_STATE = "KEY_SAVE_PROVIDER_STATE";
    protected final String KEY_SAVE_LAST_TAB_POSITION = "KEY_SAVE_LAST_TAB_POSITION";

    protected MetaModifyConfig mConfig;
    protected AddOrEditProvider mAddOrEditProvider;

    protected MetaModifyPagerAdapter mPagerAdapter;

    protected ExactTabPagerIndicator mPagerIndicator;
    protected ViewPager mViewPager;
    protected MultiContext mMultiContext;

    protected final String mMasterFragTagSaveKey = "Key_Master_Frag_Tag_Save_Key";
    protected final String mDetailFragListSaveKey = "Key_Detail_Frag_Tag_List_Save_Key";

    protected IModifyMasterFrag mMasterFrag;

    protected List<IModifyDetailFrag> mDetailFragList;

    /**
     * True when onCreate received a saved bundle, and set again by initFragFromSaveInstanceStat;
     * restoring only happens when this is true.
     */
    protected boolean isInitFromReCreate = false;

    /**
     * Stops restoreInstanceState from running more than once for this instance.
     */
    protected boolean recoverDone = false;

    /**
     * Set by MasterFragRenderEndEvent and carried across recreation in the saved bundle.
     */
    protected boolean masterFragRenderEnd = false;

    protected final String KEY_SAVE_MASTER_RENDER_END = "KEY_SAVE_MASTER_RENDER_END";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_metadata_add_or_edit);
        mMultiContext = new MultiContext(this);
        isInitFromReCreate = savedInstanceState != null;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Restore only once, and only when the activity was recreated
        if (isInitFromReCreate && !recoverDone && mActivitySavedInstanceState != null) {
            restoreInstanceState(mActivitySavedInstanceState);
            recoverDone = true;
        }
    }

    /**
     * Needs initView to have run first, because it uses mPagerAdapter and mPagerIndicator
     * directly. The provider state is restored before the pager is refreshed.
     */
    protected void restoreInstanceState(Bundle savedInstanceState) {
        if (mAddOrEditProvider != null) {
            mAddOrEditProvider.restoreInstanceState(savedInstanceState.getBundle(KEY_SAVE_PROVIDER_STATE));
        }
        notifyPagerFragChanged();

        int savedTabIndex = savedInstanceState.getInt(KEY_SAVE_LAST_TAB_POSITION, 0);
        int totalTabs = mPagerAdapter.getCount();
        // Index 0 and out-of-range values both select the first tab. For example, a saved index of
        // 3 with only 2 tabs selects tab 0.
        if (savedTabIndex > 0 && savedTabIndex < totalTabs) {
            mPagerIndicator.setCurrentItem(savedTabIndex);
        } else {
            mPagerIndicator.setCurrentItem(0);
        }
    }

    /**
     * Returns false when neither the intent nor the saved bundle holds a config. On recreation it
     * also reads the render flag and links the fragments again.
     */
    protected boolean initData(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            mConfig = (MetaModifyConfig) getIntent().getSerializableExtra(MODIFY_CONFIG);
        } else {
            mConfig = (MetaModifyConfig) savedInstanceState.getSerializable(MODIFY_CONFIG);
            masterFragRenderEnd = savedInstanceState.getBoolean(KEY_SAVE_MASTER_RENDER_END);
            initFragFromSaveInstanceStat(savedInstanceState);
        }
        return mConfig != null;
    }

    /**
     * Looks up the fragments FragmentManager has already recreated, by their saved tags, instead
     * of creating new ones. Empty tags and tags that no longer match a fragment are skipped, and
     * mDetailFragList stays null if nothing is found.
     */
    protected void initFragFromSaveInstanceStat(Bundle savedInstanceState) {
        isInitFromReCreate = true;
        FragmentManager fragmentManager = getSupportFragmentManager();

        String masterTag = savedInstanceState.getString(mMasterFragTagSaveKey);

        if (!TextUtils.isEmpty(masterTag)) {
            mMasterFrag = (IModifyMasterFrag) fragmentManager.findFragmentByTag(masterTag);
        }

        List<String> tagList = savedInstanceState.getStringArrayList(mDetailFragListSaveKey);

        if (tagList != null) {
            for (String tag : tagList) {
                if (!TextUtils.isEmpty(tag)) {
                    IModifyDetailFrag detailFrag = (IModifyDetailFrag) fragmentManager.findFragmentByTag(tag);
                    if (detailFrag != null) {
                        if (mDetailFragList == null) {
                            mDetailFragList = new ArrayList<>();
                        }
                        mDetailFragList.add(detailFrag);
                    }
                }
            }
        }
    }


    /**
     * Saves the master tag and the tag of every detail fragment that is attached, so
     * initFragFromSaveInstanceStat can find them. The tag list is written only if it is non-empty.
     * mViewPager must already exist.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(MODIFY_CONFIG, mConfig);
        if (mMasterFrag != null && mMasterFrag.getFragment() != null){
            outState.putString(mMasterFragTagSaveKey, mMasterFrag.getFragment().getTag());
        }

        if (mDetailFragList != null && !mDetailFragList.isEmpty()) {
            ArrayList<String> tagList = new ArrayList<>();
            for (IPagerAdapterFrag detailFrag: mDetailFragList) {
                if (detailFrag != null && detailFrag.getFragment() != null) {
                    tagList.add(detailFrag.getFragment().getTag());
                }

            }

            if (!tagList.isEmpty()) {
                outState.putStringArrayList(mDetailFragListSaveKey, tagList);
            }
        }

        if (mAddOrEditProvider != null) {
            outState.putBundle(KEY_SAVE_PROVIDER_STATE, mAddOrEditProvider.assembleInstanceState());
        }
        outState.putInt(KEY_SAVE_LAST_TAB_POSITION, mViewPager.getCurrentItem());
        outState.putBoolean(KEY_SAVE_MASTER_RENDER_END, masterFragRenderEnd);

        super.onSaveInstanceState(outState);
    }

    /**
     * 可重写
     */
    protected void initView() {
        // Creates the adapter and binds the pager and indicator. notifyPagerFragChanged and
        // restoreInstanceState depend on these objects.
        initTitleEx();
        mPagerAdapter = new MetaModifyPagerAdapter(getSupportFragmentManager(), this);
        mPagerIndicator = (ExactTabPagerIndicator) findViewById(R.id.indicator);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
            }
        });
        mViewPager.setAdapter(mPagerAdapter);
        mPagerIndicator.setViewPager(mViewPager);

        // Tapping the current tab again is passed on to the fragment only if it implements
        // ITabReSelectedListener.
        mPagerIndicator.setOnTabReselectedListener(new TabPageIndicator.OnTabReselectedListener() {
            @Override
            public void onTabReselected(int position) {
                Fragment fragment = mPagerAdapter.getItem(position);
                if (fragment != null && fragment instanceof ITabReSelectedListener) {
                    ((ITabReSelectedListener) fragment).onTabReSelected();
                }
            }
        });

    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();

        // Edit mode shows a text cancel button and add mode a back arrow; both go through
        // onBackPressed.
        if (isEditType()) {
            mCommonTitleView.addLeftTextAction("取消", R.drawable.btn_title_back, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        } else {
            mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }

        // Only the label depends on the mode; both labels call onSaveClick.
        mCommonTitleView.addRightAction(isEditType() ? "保存" : "提交", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSaveClick();
            }
        });
    }

    /**
     * Does nothing by default; subclasses override it to run the save or submit.
     */
    protected void onSaveClick() {

    }


    @Override
    protected void onStart() {
        super.onStart();

        // Calls cancelUpload on the provider every time the activity starts, including when it
        // returns from another screen.
        if (mAddOrEditProvider != null) {
            mAddOrEditProvider.cancelUpload();
        }
    }

    /**
     * The provider gets isFinishing(), which is false when the activity is destroyed only to be
     * recreated. Registrations in RemoteExpressionExecutor, AreaDataConvertRunner and CountManager
     * that are keyed by this activity are then removed.
     */
    @Override
    protected void onDestroy() {
        if (mAddOrEditProvider != null) {
            mAddOrEditProvider.release(isFinishing());
            mAddOrEditProvider = null;
        }

        RemoteExpressionExecutor.destroy(this);
        AreaDataConvertRunner.getInstance().removeTasksForContext(this);
        CountManager.removeInstance(this);
        mMasterFrag = null;
        if (mDetailFragList != null) {
            mDetailFragList.clear();
        }
        mDetailFragList = null;

        super.onDestroy();
    }


    @Override
    public final IModifyMasterFrag getMasterFragment() {
        return mMasterFrag;
    }

    @Override
    public final List<IModifyDetailFrag> getDetailFragments() {
        return mDetailFragList;
    }


    /**
     * The tab indicator is shown only when detail fragments exist. The offscreen limit covers the
     * master plus every detail page, so 3 details give a limit of 4 and all 4 pages stay loaded.
     */
    public void notifyPagerFragChanged() {
        if (mDetailFragList != null && !mDetailFragList.isEmpty()) {
            mPagerIndicator.setVisibility(View.VISIBLE);
        } else {
            mPagerIndicator.setVisibility(View.GONE);
        }

        mPagerAdapter.notifyDataSetChanged();

        int offscreenPageLimit = mDetailFragList != null ? (1 + mDetailFragList.size()) : 1;
        mViewPager.setOffscreenPageLimit(offscreenPageLimit);
        mPagerIndicator.notifyDataSetChanged();
    }

    @Override
    protected boolean isSwipeBack() {
        return false;
    }

    /**
     * A missing config counts as edit mode.
     */
    public boolean isEditType() {
        return mConfig == null || mConfig.isEditType();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Hides the soft keyboard as decided by MetaModifyUtil, then lets the touch go through
        // normal dispatch.
        MetaModifyUtil.hideInputOnTouch(this, this, event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public AddOrEditProvider getAddOrEditProvider() {
        return mAddOrEditProvider;
    }

    public boolean isMasterFragRenderEnd() {
        return masterFragRenderEnd;
    }

    @Override
    protected List<ISubscriber> onGetEvents() {
        // Adds a main-thread subscriber to the base list; the flag it sets can be read through
        // isMasterFragRenderEnd.
        List<ISubscriber> events = super.onGetEvents();
        events.add(new MainSubscriber<MasterFragRenderEndEvent>() {
            @Override
            public void onEventMainThread(MasterFragRenderEndEvent event) {
                masterFragRenderEnd = true;
            }
        });
        return events;
    }
}
