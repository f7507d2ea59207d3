/*
 * Base screen for one CRM record's detail view. It reads the record id and optional object from
 * the launching intent or from saved state, and builds a header fragment slot, a tab strip and a
 * ViewPager of scrollable pages inside a ScrollableLayout with pull-to-refresh. It then hands
 * loading to a presenter from the subclass. The order in onCreate matters: initData, then
 * initView, then createPresenter, so every view listener wired in initView must cope with a null
 * presenter. The presenter starts only if the object type passes the licence check. Bus
 * subscribers hand a REFRESH_ code to postOnResume, and doOnResume maps those same codes to
 * presenter reloads, while approval and lock events reload at once.
 */
package com.sybefen.plugin.crm.commondetail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.bpm.beans.ObjectUnCompletedTask;
import com.mibetra.fs.bpm.events.BpmRefreshDetailEvent;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.crmlicenceconfig.CrmLicenceDataManager;
import com.mibetra.fs.crmlicenceconfig.bean.CrmLayoutRightCode;
import com.mibetra.fs.metadata.actions.MetaLockContext;
import com.mibetra.fs.metadata.beans.Layout;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.beans.components.Component;
import com.mibetra.fs.metadata.beans.components.GroupComponent;
import com.mibetra.fs.metadata.detail.fragment.DetailTabFrag;
import com.mibetra.fs.metadata.events.LockEvent;
import com.mibetra.fs.metadata.events.MetaDataAddEvent;
import com.mibetra.fs.metadata.events.MetaDataDelEvent;
import com.mibetra.fs.metadata.events.MetaDataInvalidEvent;
import com.mibetra.fs.metadata.events.MetaDataRecoverEvent;
import com.mibetra.fs.metadata.events.MetaDataRelationEvent;
import com.mibetra.fs.metadata.events.MetaDataUnRelationEvent;
import com.mibetra.fs.metadata.events.MetaDataUpdateEvent;
import com.mibetra.fs.metadata.events.UnLockEvent;
import com.mibetra.fs.pluginapi.contact.beans.User;
import com.mibetra.fs.pluginapi.crm.beans.ICrmBizDesc;
import com.mibetra.fs.pluginapi.file.beans.FileInfo;
import com.mibetra.fs.pluginapi.fsmail.models.FSMailModel;
import com.mibetra.fs.pluginapi.fsmail.models.FSMailSendStatusModel;
import com.mibetra.fs.pluginapi.refresh_event.crm.SalesRecordEvent;
import com.mibetra.fs.workflow.events.ApproveActionEvent;
import com.mibetra.fs.workflow.factory.ChangeTaskHandlerHelper;
import com.mibetra.fs.workflow.http.instance.beans.ProgressResult;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.attach.api.AttachUtils;
import com.sybefen.plugin.crm.basic_setting.CrmCommonOpsEnum;
import com.sybefen.plugin.crm.basic_setting.event.AbolishOpsEvent;
import com.sybefen.plugin.crm.basic_setting.event.ChangeOwnerOpsEvent;
import com.sybefen.plugin.crm.basic_setting.event.DeleteOpsEvent;
import com.sybefen.plugin.crm.bizevent.BizAction;
import com.sybefen.plugin.crm.bizevent.BizHelper;
import com.sybefen.plugin.crm.common_view.BottomActionBarFrag;
import com.sybefen.plugin.crm.common_view.IDetailScrollFragment;
import com.sybefen.plugin.crm.common_view.scrollable_view.ScrollableLayout;
import com.sybefen.plugin.crm.common_view.scrollable_view.ScrollableLayoutContainer;
import com.sybefen.plugin.crm.common_view.scrollable_view.ViewPagerAdapter;
import com.sybefen.plugin.crm.common_view.scrollable_view.motion_listener.CanScrollVerticallyDelegate;
import com.sybefen.plugin.crm.common_view.scrollable_view.motion_listener.OnFlingOverListener;
import com.sybefen.plugin.crm.common_view.scrollable_view.motion_listener.OnScrollChangedListener;
import com.sybefen.plugin.crm.common_view.scrollable_view.tabs.TabLayoutUtils;
import com.sybefen.plugin.crm.common_view.scrollable_view.tabs.TabsLayout;
import com.sybefen.plugin.crm.commondetail.contract.BaseDetailContract;
import com.sybefen.plugin.crm.crm_discuss.CrmDiscussHelper;
import com.sybefen.plugin.crm.custom_field.framework.BaseUsersDefinedInfoFrag;
import com.sybefen.plugin.crm.customer.salesgroup.SelectMemberTypeAndPermissionActivity;
import com.sybefen.plugin.crm.mail.controller.MailController;
import com.sybefen.plugin.crm.relationobj.CrmObjsFragment;
import com.sybefen.plugin.crm.relationobj.events.RelationObjEvent;
import com.sybefen.plugin.crm.returnorder.ReturnOrderRelatedProductsFrag;
import com.sybefen.plugin.crm.risk.RunTimeParamCheckUtil;
import com.sybefen.plugin.crm.utils.CallContactUtil;
import com.sybefen.plugin.crm.utils.CrmUtils;
import com.sybefen.plugin.crm.visit.visitflow.VisitFlowFragment;
import com.lidroid.xutils.util.SystemActionsUtils;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.MainSubscriber;
import de.greenrobot.event.core.PublisherEvent;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * O is the detail object type kept in mObj, and it is saved across recreation only if it is
 * Serializable. T is the presenter that createPresenter returns. Subclasses must also supply
 * getTitles and getFragments, which initView reads before the presenter exists.
 */
public abstract class BaseDetailAct<O, T extends BaseDetailContract.Presenter> extends BaseActivity implements
        MetaLockContext, ScrollableLayoutContainer.IRefreshListener, BaseDetailContract.View<T> {
    /**
     * Bundle key for the ScrollableLayout offset, written in onSaveInstanceState and read back in
     * initView so the header keeps its scroll position after recreation.
     */
    private static final String ARG_LAST_SCROLL_Y = "arg.LastScrollY";
    public static final String KEY_DETAIL_ID = "detail_id";
    /**
     * Read from the intent extra on first start and from the saved bundle on recreation.
     * KEY_DETAIL_ID, by contrast, is only read from the saved bundle, because a fresh start gets
     * its id through CrmDiscussHelper.
     */
    public static final String KEY_DETAIL_OBJ = "detail_obj";
    protected String mId;
    protected O mObj;
    /**
     * Set by onRefresh and cleared in onPullToRefreshComplete, so the container's refresh
     * indicator is closed once and only for a refresh the user started by pulling.
     */
    public boolean mPullToRefresh;
    /**
     * Content heights reported by the pages through addListViewHeights. Only the largest one feeds
     * setScrollableLayoutMaxScroll. The list is cleared on every pull-to-refresh so old heights do
     * not survive a reload.
     */
    private ArrayList<Integer> mLvHeights;
    /**
     * Uuid of the mail built in showEmailDialog. The send-status subscriber compares incoming
     * events against it, then sets it back to null.
     */
    public String mMailUuid;
    private ScrollableLayoutContainer mContainer;
    private ScrollableLayout mScrollableLayout;
    protected TabsLayout mTabs;
    protected ViewPager mViewPager;
    protected DetailTabFrag mNewInfoFrag;
    private View mHeader;
    protected ViewPagerAdapter mAdapter;
    /**
     * Replaced in initView by the result of getFragments, or by an empty list if that returns
     * null.
     */
    protected ArrayList<IDetailScrollFragment> mFragments = new ArrayList<>();

    protected T mPresenter;
    protected final int BOTTOM_ACTION_FRAG_ID = R.id.bottom_action_bar_frag;
    protected BottomActionBarFrag mBottomActionFrag;
    protected final int DETAIL_FRAG_CONTAINER_ID = R.id.detail_frag_container;
    private Fragment mDetailFrag;
    protected final int VIEW_PAGER_ID = R.id.view_pager;

    /**
     * Codes passed to postOnResume by the event subscribers and switched on in doOnResume.
     * REFRESH_UDO leads to a component-only refresh, and the other three restart the presenter.
     */
    public static final int REFRESH_BPM = 16;
    public static final int REFRESH_UDO = 17;
    public static final int REFRESH_SALES_RECORD = 18;
    public static final int REFRESH_RELATION_OBJ = 19;
    private OnPageTickedListener mOnPageTickedListener;

    /**
     * Checked in onPageSelected before the built-in per-tab tracking runs. A null listener lets
     * tracking run for every page.
     */
    public interface OnPageTickedListener {
        /**
         * @param curPage 当前的page
         * @param position page index
         * @return true 表示已处理，不再上报切换 tab 的统计
         */
        boolean onPageTick(Fragment curPage, int position);
    }

    /**
     * This class never assigns it, yet onActivityResult reads its sourceObjType, opens attachments
     * through it, and forwards every result to it.
     */
    protected CrmObjsFragment objsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView, since initView looks up every view and fragment by id in this
        // layout.
        setContentView(getLayoutId());
        initData(savedInstanceState);
        initView(savedInstanceState);
        // Created after initView, so the page listener registered there returns early on null
        // until this line runs.
        mPresenter = createPresenter();
        if (mPresenter != null) {
            // If the object type has no licence right, a message dialog is shown, the presenter is
            // never started, and its positive button closes the screen.
            if (!checkModuleRight(mPresenter.getObjectType())) {
                DialogFragmentWrapper.showMessageDialog(this, "当前模块不可用", new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        BaseDetailAct.this.finish();
                    }
                });
            } else {
                mPresenter.start();
            }
        }
    }

    /**
     * Maps each supported object type to its licence code and asks CrmLicenceDataManager for that
     * right. For example, Order looks up CustomerOrder. A type that is not in the map returns
     * false, which blocks the screen in onCreate. The map is rebuilt on every call.
     */
    private boolean checkModuleRight(ServiceObjectType objectType) {
        HashMap<ServiceObjectType, CrmLayoutRightCode> map = new HashMap<>();
        map.put(ServiceObjectType.Customer, CrmLayoutRightCode.Customer);
        map.put(ServiceObjectType.Opportunity, CrmLayoutRightCode.Opportunity);
        map.put(ServiceObjectType.Contact, CrmLayoutRightCode.Contact);
        map.put(ServiceObjectType.SalesClue, CrmLayoutRightCode.SalesClue);
        map.put(ServiceObjectType.Order, CrmLayoutRightCode.CustomerOrder);
        map.put(ServiceObjectType.ReturnOrder, CrmLayoutRightCode.ReturnOrder);
        map.put(ServiceObjectType.Contract, CrmLayoutRightCode.Contract);
        map.put(ServiceObjectType.Payment, CrmLayoutRightCode.TradePayment);
        map.put(ServiceObjectType.Refund, CrmLayoutRightCode.Refund);
        map.put(ServiceObjectType.Bill, CrmLayoutRightCode.TradeBill);
        map.put(ServiceObjectType.Visit, CrmLayoutRightCode.Visit);
        map.put(ServiceObjectType.Inventory, CrmLayoutRightCode.Inventory);
        map.put(ServiceObjectType.Product, CrmLayoutRightCode.Product);
        map.put(ServiceObjectType.MarketingEvent, CrmLayoutRightCode.MarketingEvent);
        CrmLayoutRightCode rightCode = map.get(objectType);
        if (rightCode == null) {
            return false;
        }
        return CrmLicenceDataManager.getInstance().getCrmLayoutRightByCode(rightCode);
    }

    public void setOnPageTickedListener(OnPageTickedListener onPageTickedListener) {
        this.mOnPageTickedListener = onPageTickedListener;
    }

    protected abstract T createPresenter();

    /**
     * A subclass may supply another layout, but it must still contain every id that initView and
     * the constant fields look up.
     */
    protected int getLayoutId() {
        return R.layout.layout_base_detail;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (!TextUtils.isEmpty(mId)) {
            outState.putString(KEY_DETAIL_ID, mId);
        }
        // The object is saved only when its runtime class is Serializable. Otherwise recreation
        // relies on the id alone.
        if (mObj != null && mObj instanceof Serializable) {
            outState.putSerializable(KEY_DETAIL_OBJ, (Serializable) mObj);
        }
        // Saved here and restored by the post in initView.
        outState.putInt(ARG_LAST_SCROLL_Y, mScrollableLayout.getScrollY());
        super.onSaveInstanceState(outState);
        //不保存Fragment状态，重建时不恢复旧的Fragment
        outState.remove("android:support:fragments");
    }

    /**
     * On a fresh start the id and object come from the intent. On recreation they come from the
     * keys written in onSaveInstanceState. If the bundle has no object, mObj is null.
     */
    protected void initData(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            if (getIntent() != null) {
                mId = CrmDiscussHelper.getCrmIdOrDetailId(getIntent());
                mObj = (O) getIntent().getSerializableExtra(KEY_DETAIL_OBJ);
            }
        } else {
            mId = savedInstanceState.getString(KEY_DETAIL_ID);
            mObj = (O) savedInstanceState.getSerializable(KEY_DETAIL_OBJ);
        }
        // An empty or null id is reported through RunTimeParamCheckUtil unless a subclass turns
        // this off with forceKillWhenIllegalParam.
        if (TextUtils.isEmpty(mId) && forceKillWhenIllegalParam()) {
            RunTimeParamCheckUtil.reportIllegalParam(this, "传入id不能为空！");
        }
    }

    /**
     * Subclasses return false when they can work without an incoming id.
     */
    protected boolean forceKillWhenIllegalParam() {
        return true;
    }

    protected void initView(Bundle savedInstanceState) {
        mLvHeights = new ArrayList<>();
        initTitleEx();
        // Looked up from the inflated layout. setScrollableLayoutMaxScroll later reads its
        // rootView position.
        mBottomActionFrag = (BottomActionBarFrag) getSupportFragmentManager().findFragmentById(BOTTOM_ACTION_FRAG_ID);
        mContainer = (ScrollableLayoutContainer) findViewById(R.id.scrollable_container);
        mContainer.setRefreshListener(this);
        mHeader = findViewById(R.id.detail_frag_container);
        mTabs = (TabsLayout) findViewById(R.id.tabs);
        // Runs on every layout pass of the container. The max-scroll computation does nothing
        // until at least one page has reported a height.
        mContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                setScrollableLayoutMaxScroll();
            }
        });
        mScrollableLayout = (ScrollableLayout) findViewById(R.id.scrollable_layout);
        mScrollableLayout.setDraggableView(mTabs);
        mViewPager = (ViewPager) findViewById(VIEW_PAGER_ID);
        // Whatever getFragments returns must hold IDetailScrollFragment items. A null result is
        // replaced with an empty list so the adapter always gets a list.
        mFragments = (ArrayList<IDetailScrollFragment>) getFragments();
        if (mFragments == null) mFragments = new ArrayList<>();
        mAdapter = new ViewPagerAdapter(getSupportFragmentManager(), getResources(), IDetailScrollFragment.helper.toFragments
                (mFragments));
        // Keeps up to three pages on each side of the current one alive, so switching tabs does
        // not destroy nearby pages and their reported heights.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(mAdapter);
        TabLayoutUtils.applyDefaultStyle(mTabs);
        mTabs.setBottomDivierBg(mContext.getResources().getColor(R.color.divider_gray_1));
        mTabs.setViewPager(mViewPager);
        mTabs.setTitles(getTitles());
        mTabs.updateCursorWidth();
        mTabs.setCurrentItem(0);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The presenter is created only after initView returns, so page selections before
                // then are neither tracked nor passed to the listener.
                if (mPresenter == null) {
                    return;
                }
                Fragment f = mAdapter.getItem(position);
                // A listener that returns true takes over the event, and none of the tracking
                // below runs.
                if (mOnPageTickedListener == null || !mOnPageTickedListener.onPageTick(f, position)) {
                    // Identity with mNewInfoFrag is tested first, so that page is logged as
                    // InfoTab even if it also matches a later type. A page type with no branch is
                    // not logged.
                    if (f == mNewInfoFrag) {
                        BizHelper.trackDetailActionWithApiName(mPresenter.getObjectType(), BizAction.InfoTab,
                                mPresenter.getObjApiName(), mPresenter.getObjectId());
                    } else if (f instanceof VisitFlowFragment) {
                        BizHelper.trackDetailActionWithApiName(mPresenter.getObjectType(), BizAction.FlowTab,
                                mPresenter.getObjApiName(), mPresenter.getObjectId());
                    } else if (f instanceof CrmObjsFragment) {
                        BizHelper.trackDetailActionWithApiName(mPresenter.getObjectType(), BizAction.RelateTab,
                                mPresenter.getObjApiName(), mPresenter.getObjectId());
                    } else if (f instanceof BaseOtherInfosFrag) {
                        BizHelper.trackDetailActionWithApiName(mPresenter.getObjectType(), BizAction.OtherTab,
                                mPresenter.getObjApiName(), mPresenter.getObjectId());
                    } else if (f instanceof BaseUsersDefinedInfoFrag) {
                        BizHelper.trackDetailActionWithApiName(mPresenter.getObjectType(), BizAction.InfoTab,
                                mPresenter.getObjApiName(), mPresenter.getObjectId());
                    } else if (f instanceof ReturnOrderRelatedProductsFrag) {
                        BizHelper.trackDetailActionWithApiName(mPresenter.getObjectType(), BizAction.ProductTab,
                                mPresenter.getObjApiName(), mPresenter.getObjectId());
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        setScrollLayoutListener();
        if (savedInstanceState != null) {
            // The scroll is posted rather than applied now, so it runs after the layout has been
            // measured and can actually reach that offset.
            final int a = savedInstanceState.getInt(ARG_LAST_SCROLL_Y);
            mScrollableLayout.post(new Runnable() {
                @Override
                public void run() {
                    mScrollableLayout.scrollTo(0, a);
                }
            });
        }
    }

    public T getPresenter() {
        return mPresenter;
    }

    protected abstract List<String> getTitles();

    /**
     * Connects the outer ScrollableLayout to whichever page is showing: scroll checks and leftover
     * fling both go to the current ViewPager item.
     */
    private void setScrollLayoutListener() {
        mScrollableLayout.setCanScrollVerticallyDelegate(new CanScrollVerticallyDelegate() {
            @Override
            public boolean canScrollVertically(int direction) {
                // The adapter decides, for the current page only, whether its content can still
                // scroll in this direction, which lets the outer layout know when to take over.
                return mAdapter.canScrollVerticallyAt(mViewPager.getCurrentItem(), direction);
            }
        });
        mScrollableLayout.setOnFlingOverListener(new OnFlingOverListener() {
            @Override
            public void onFlingOver(int y, long duration) {
                Fragment f = mAdapter.getItem(mViewPager.getCurrentItem());
                // A fling that runs past the outer layout is passed on only to pages that
                // implement OnFlingOverListener. Other pages drop the rest of it.
                if (f instanceof OnFlingOverListener) {
                    ((OnFlingOverListener) f).onFlingOver(y, duration);
                }
            }
        });
        mScrollableLayout.setOnScrollChangedListener(new OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int y, int oldY, int maxY) {
                // Up to maxY the header and tabs scroll normally. Past it they are shifted by the
                // overshoot. For example, with maxY 300 and y 350 both are moved down by 50, so
                // they stay where they were at 300.
                float h = y < maxY ? 0 : y - maxY;
                mTabs.setTranslationY(h);
                mHeader.setTranslationY(h);
            }
        });
    }

    @Override
    public void onRefresh() {
        // The heights are cleared before reloading so the max scroll is worked out again from the
        // new content.
        mPullToRefresh = true;
        mLvHeights.clear();
        mPresenter.pullToRefreshDetail();
    }

    @Override
    public void onPullToRefreshComplete() {
        // Only a refresh started by pulling resets the container, so reloads from other paths
        // leave it alone.
        if (mPullToRefresh) {
            mPullToRefresh = false;
            mContainer.onRefreshComplete();
        }
    }

    /**
     * Duplicates are kept, but only the largest value is used.
     */
    public void addListViewHeights(int h) {
        mLvHeights.add(h);
    }

    /**
     * Limits how far the header may scroll, based on the tallest page content and the space
     * between the tabs and the bottom action bar.
     */
    private void setScrollableLayoutMaxScroll() {
        if (mLvHeights.isEmpty()) {
            return;
        }
        Object[] ar = mLvHeights.toArray();
        // Sorting the Integer array in reverse order puts the largest reported height in ar[0].
        Arrays.sort(ar, Collections.reverseOrder());
        int[] a = new int[2];
        mTabs.getLocationOnScreen(a);
        int[] b = new int[2];
        mBottomActionFrag.rootView.getLocationOnScreen(b);
        //底部actionBar距离顶部的距离 - (tab距离顶部的距离 + tab的高度) - 已经滚动的高度
        int h1 = b[1] - (a[1] + mTabs.getHeight()) - mScrollableLayout.getScrollY();
        int h2 = h1 + mContainer.getHeaderViewVisibleHeight();
        // If the content already fits in the free space, the header is locked (max scroll 0). With
        // h2 = 1100 and a largest height of 900, the header does not scroll.
        if (h2 >= (Integer) ar[0]) {
            mScrollableLayout.setAutoMaxScroll(false);
            mScrollableLayout.setMaxScrollY(0);
        } else {
            mScrollableLayout.setAutoMaxScroll(true);
            // Otherwise the header scrolls by the overflow, capped at its own height. With a
            // largest height of 1500, h2 = 1100 and a header height of 300, the result is min(400,
            // 300) = 300.
            mScrollableLayout.setMaxScrollY(Math.min((Integer) ar[0] - h2, mHeader.getHeight()));
        }
    }

    @Override
    public void showErrorInfo(boolean back, String msg) {
        // An empty message is replaced with the no_data text. back=true shows a dialog and then
        // closes the screen, and back=false only shows a toast.
        if (TextUtils.isEmpty(msg)) {
            msg = getString(R.string.no_data);
        }
        if (back) {
            CrmUtils.showDialogThenFinish(this, msg);
        } else {
            ToastUtils.show(msg);
        }
    }

    @Override
    public void updateHeadBpmComponentView(List<ObjectUnCompletedTask> unCompletedTaskList) {
        // Only a BaseObjDetailFrag header can show BPM tasks. Any other fragment, or none, ignores
        // the update.
        if (mDetailFrag instanceof BaseObjDetailFrag) {
            ((BaseObjDetailFrag) mDetailFrag).showBpmTasks(unCompletedTaskList, mPresenter.getComponentsRelatedParams());
        }
    }

    @Override
    public void hideHeadBpmComponentView() {
        if (mDetailFrag instanceof BaseObjDetailFrag) {
            ((BaseObjDetailFrag) mDetailFrag).clearBpmTasks();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.resume();
        }
        // Runs on every resume, whether or not a presenter exists.
        CallContactUtil.onCallFinished(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mPresenter != null) {
            mPresenter.stop();
        }
    }

    public BottomActionBarFrag getBottomActionFrag() {
        return mBottomActionFrag;
    }

    public void setBottomActionCallback(Object target) {
        mBottomActionFrag.setActionTarget(target);
    }

    public void replaceDetailFrag(Fragment frag) {
        // The fragment is stored here so later BPM and flow updates reach it through mDetailFrag.
        mDetailFrag = frag;
        replaceFrag(DETAIL_FRAG_CONTAINER_ID, frag);
    }

    private void replaceFrag(int container, Fragment frag) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(container, frag);
        ft.commit();
    }

    protected abstract List<IDetailScrollFragment> getFragments();

    @Override
    protected List<ISubscriber> onGetEvents() {
        // Starts from the parent's subscribers and adds this screen's subscribers to that list.
        List<ISubscriber> list = super.onGetEvents();
        list.add(new MainSubscriber<SalesRecordEvent>() {
            @Override
            public void onEventMainThread(SalesRecordEvent event) {
                // Sales record, relation and BPM events postpone their reload with postOnResume
                // instead of reloading while the screen is in the background.
                postOnResume(REFRESH_SALES_RECORD);
            }
        });
        list.add(new MainSubscriber<RelationObjEvent>() {
            @Override
            public void onEventMainThread(RelationObjEvent event) {
                postOnResume(REFRESH_RELATION_OBJ);
            }
        });
        list.add(new MainSubscriber<BpmRefreshDetailEvent>() {
            @Override
            public void onEventMainThread(BpmRefreshDetailEvent event) {
                postOnResume(REFRESH_BPM);
            }
        });
        // Every metadata add, delete, invalid, recover, relation, unrelation and update event maps
        // to the same component-only refresh, REFRESH_UDO.
        list.add(new MainSubscriber<MetaDataAddEvent>() {
            @Override
            public void onEventMainThread(MetaDataAddEvent event) {
                postOnResume(REFRESH_UDO);
            }
        });
        list.add(new MainSubscriber<MetaDataDelEvent>() {
            @Override
            public void onEventMainThread(MetaDataDelEvent event) {
                postOnResume(REFRESH_UDO);
            }
        });
        list.add(new MainSubscriber<MetaDataInvalidEvent>() {
            @Override
            public void onEventMainThread(MetaDataInvalidEvent event) {
                postOnResume(REFRESH_UDO);
            }
        });
        list.add(new MainSubscriber<MetaDataRecoverEvent>() {
            @Override
            public void onEventMainThread(MetaDataRecoverEvent event) {
                postOnResume(REFRESH_UDO);
            }
        });
        list.add(new MainSubscriber<MetaDataRelationEvent>() {
            @Override
            public void onEventMainThread(MetaDataRelationEvent event) {
                postOnResume(REFRESH_UDO);
            }
        });
        list.add(new MainSubscriber<MetaDataUnRelationEvent>() {
            @Override
            public void onEventMainThread(MetaDataUnRelationEvent event) {
                postOnResume(REFRESH_UDO);
            }
        });
        list.add(new MainSubscriber<MetaDataUpdateEvent>() {
            @Override
            public void onEventMainThread(MetaDataUpdateEvent event) {
                postOnResume(REFRESH_UDO);
            }
        });
        //邮件发送成功时刷新相关邮件列表
        list.add(new MainSubscriber<FSMailSendStatusModel>() {
            @Override
            public void onEventMainThread(FSMailSendStatusModel model) {
                if (model != null) {
                    boolean result = model.email_send_status;
                    String uuid = model.email_uuid;
                    // Related mails are reloaded only for a successful send whose uuid matches the
                    // mail composed from this screen.
                    if (result && TextUtils.equals(mMailUuid, uuid)) {
                        if (mPresenter != null) {
                            mPresenter.getRelatedMailComponents();
                        }
                    }
                    // Cleared after any status event, including a failure or another uuid, so only
                    // the first status after composing can trigger a reload.
                    mMailUuid = null;
                }
            }
        });
        //工作流审批操作结果事件
        list.add(new MainSubscriber<ApproveActionEvent>() {
            @Override
            public void onEventMainThread(ApproveActionEvent approveActionEvent) {
                // Approval results reload the detail at once rather than on resume.
                mPresenter.pullToRefreshDetail();
            }
        });
        //detail的uo加锁
        list.add(new MainSubscriber<LockEvent>() {
            @Override
            public void onEventMainThread(LockEvent event) {
                // Lock and unlock both trigger a full reload of all detail data at once.
                mPresenter.refreshAllDetailData();
            }
        });
        //detail的uo解锁
        list.add(new MainSubscriber<UnLockEvent>() {
            @Override
            public void onEventMainThread(UnLockEvent event) {
                mPresenter.refreshAllDetailData();
            }
        });
        return list;
    }

    @Override
    protected void doOnResume(int what) {
        super.doOnResume(what);
        switch (what) {
            case REFRESH_BPM: {
                mPresenter.start();
                break;
            }
            case REFRESH_UDO: {
                mPresenter.refreshUDOComponentInfos();
                break;
            }
            case REFRESH_SALES_RECORD: {
                mPresenter.start();
                break;
            }
            case REFRESH_RELATION_OBJ: {
                mPresenter.start();
                break;
            }
        }
    }

    @Override
    public void showCallDialog(ServiceObjectType objectType, List<String> numberList) {
        // A null or empty list shows a toast that names the object type. Otherwise the numbers are
        // offered in a list dialog, and the text of the chosen row is passed to onCallSelected.
        if (numberList == null || numberList.isEmpty()) {
            ToastUtils.show(getString(R.string.no_phone, objectType.description));
        } else {
            DialogFragmentWrapper.showListDialog(this, getString(R.string.phone_dialog_title, objectType.description),
                    numberList.toArray(new String[numberList.size()]), new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                            onCallSelected(text.toString());
                        }
                    });
        }
    }

    /**
     * Passes the number to SystemActionsUtils.delPhone. Call tracking starts only when mObj
     * implements ICrmBizDesc, and it is skipped when mObj is null.
     */
    protected void onCallSelected(String number) {
        SystemActionsUtils.delPhone(this, number);
        if (mObj instanceof ICrmBizDesc) {
            CallContactUtil.startTracking((ICrmBizDesc) mObj);
        }
    }

    @Override
    public void showEmailDialog(ServiceObjectType objectType, List<String> mailList) {
        if (mailList == null || mailList.isEmpty()) {
            ToastUtils.show(getString(R.string.no_email, objectType.description));
        } else {
            // isUseFsMail returns true by default, so the plain list dialog is used only when a
            // subclass overrides it to return false.
            if (isUseFsMail()) {
                FSMailModel mailModel = MailController.buildMailModel(mId, objectType, mailList);
                // The uuid is stored before the mail screen opens so the send-status subscriber
                // can recognize this mail.
                mMailUuid = mailModel.uuid;
                MailController.checkBindingAndOpen(this, mailModel, this);
            } else {
                DialogFragmentWrapper.showListDialog(this, getString(R.string.email_dialog_title, objectType.description),
                        mailList.toArray(new String[mailList.size()]), new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                                onEmailSelected(text.toString());
                            }
                        });
            }
        }
    }

    protected boolean isUseFsMail() {
        return true;
    }

    protected void onEmailSelected(String mail) {
        SystemActionsUtils.sendMail(this, mail);
    }

    /**
     * Handles each result code in the branches below, then passes every result, whatever its code,
     * to objsFragment and ChangeTaskHandlerHelper.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 13065 && resultCode == RESULT_OK) {
            if (data != null) {
                // The selection comes from Shell rather than from the intent, and only the first
                // selected user is used. That user's id opens the member-type screen under request
                // 2222, which the next branch handles.
                List<User> users = Shell.getSelectedUsers();
                if (users != null && !users.isEmpty()) {
                    User user = users.get(0);
                    Intent intent = SelectMemberTypeAndPermissionActivity.getIntent(mContext, objsFragment.sourceObjType, user.getId());
                    startActivityForResult(intent, 2222);
                }
            }
        } else if (requestCode == 2222 && resultCode == RESULT_OK) {
            //成员类型和权限选择的返回
            if (data != null) {
                // Missing extras fall back to -1 for the id type and to 1 for the option and
                // permission values before they go to changeOwnerStep2.
                int pickId = data.getIntExtra("key_new_owner_id_type", -1);
                int mOptionType = data.getIntExtra("key_option_type", 1);
                ArrayList<Integer> typeList = data.getIntegerArrayListExtra("key_team_member_type");
                int permissionType = data.getIntExtra("key_team_member_permission", 1);
                mPresenter.changeOwnerStep2(pickId, mOptionType, typeList, permissionType);
            }
        } else if (requestCode == 35192 && resultCode == RESULT_OK) {
            if (data != null) {
                mPresenter.remindStep2(data);
            }
        } else if (requestCode == mPresenter.getDiscussRequestCode() && resultCode == RESULT_OK) {
            if (data != null) {
                mPresenter.onDiscussChooseResult(data);
            }
        } else if (requestCode == 101 && resultCode == RESULT_OK) {
            if (data != null) {
                List list = data.getParcelableArrayListExtra("com.mibetra.fs.ui.message.IMAGES");
                if (list != null && list.size() > 0) {
                    // The picked images are turned into FileInfo entries and opened as
                    // attachments. A missing or empty list opens nothing.
                    List<FileInfo> attachments = AttachUtils.buildFileInfos(list);
                    objsFragment.openAttachments(attachments);
                }
            }
        } else if (requestCode == 102 && resultCode == RESULT_OK) {
            // The path is read from objsFragment.getRelationTitle, and an attachment is opened
            // only if a file exists at that path.
            File f = new File(objsFragment.getRelationTitle());
            if (f != null && f.exists()) {
                FileInfo fileInfo = new FileInfo();
                fileInfo.Path = f.getAbsolutePath();
                fileInfo.Name = f.getName();
                List<FileInfo> list = new ArrayList<>();
                list.add(fileInfo);
                objsFragment.openAttachments(list);
            }
        } else if (requestCode == 100 && resultCode == RESULT_OK) {
            //文件选择页面的选择文件请求
            if (data != null) {
                // The extra is cast straight to a FileInfo list. A null or empty list opens
                // nothing.
                List<FileInfo> fileDatas = (List<FileInfo>) data.getSerializableExtra("fileinfo_key");
                if (fileDatas != null && fileDatas.size() > 0) {
                    objsFragment.openAttachments(fileDatas);
                }
            }
        }
        objsFragment.onActivityResult(requestCode, resultCode, data);
        ChangeTaskHandlerHelper.onActivityResult(requestCode, resultCode, this);
    }

    @Override
    public void pageFinish(CrmCommonOpsEnum opsEnum) {
        // Abolish, delete and change-owner each post their own bus event before the screen closes.
        // Any other value closes the screen without posting.
        switch (opsEnum) {
            case abolish: {
                PublisherEvent.post(new AbolishOpsEvent());
                break;
            }
            case delete: {
                PublisherEvent.post(new DeleteOpsEvent());
                break;
            }
            case changeOwner: {
                PublisherEvent.post(new ChangeOwnerOpsEvent());
                break;
            }
        }
        finish();
    }

    @Override
    public void dismissLoadingDelay() {
        // The Handler is tied to the calling thread's Looper, and the loading view is hidden 200
        // ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
            }
        }, 200);
    }

    @Override
    protected boolean isSwipeBack() {
        return true;
    }

    @Override
    public void updateWorkFlowComponentView(ProgressResult progressResult) {
        // The flow is drawn only when the presenter asks for it and the header is a
        // BaseObjDetailFrag, using the core object type and the object's api names.
        if (mPresenter.isNeedGetApproveFlow()) {
            if (mDetailFrag instanceof BaseObjDetailFrag) {
                ((BaseObjDetailFrag) mDetailFrag).showFlow(progressResult, mPresenter.getComponentsRelatedParams().coreObjType.apiName, mPresenter
                        .getComponentsRelatedParams().apiName);
            }
        }
    }

    @Override
    public void updateMetaInfoFrag(ObjectDescribe objectDescribe, ObjectData objectData, Layout layout) {
        // Does nothing when no info tab exists. layout must be non-null, and the group component
        // is null if the layout has no "detailInfo" group.
        if (mNewInfoFrag != null) {
            DetailTabFrag.DetailNormalTabArg arg = new DetailTabFrag.DetailNormalTabArg();
            arg.groupComponent = (GroupComponent) getInfoComponent(layout.getComponents());
            arg.masterObjectData = objectData;
            arg.masterObjectDescribe = objectDescribe;
            mNewInfoFrag.setTabArg(arg);
        }
    }

    /**
     * Returns the first GroupComponent whose api name is "detailInfo". It returns null for a null
     * or empty list and when nothing matches.
     */
    protected Component getInfoComponent(List<Component> components) {
        if (components != null && components.size() > 0) {
            for (Component component : components) {
                if (component instanceof GroupComponent && TextUtils.equals("detailInfo", component.getApiName())) {
                    return component;
                }
            }
        }
        return null;
    }

    /**
     * Builds an ObjectData from an empty map that carries only the given id.
     */
    protected ObjectData getObjectData(String id) {
        ObjectData objectData = new ObjectData(new HashMap<String, Object>());
        objectData.setId(id);
        return objectData;
    }

    /**
     * Time of the last ACTION_DOWN checked by isFastDoubleClick, in milliseconds. It is 0 until
     * the first touch, so the first touch always passes.
     */
    long lastClickTime;
    private static final long sClickInterval = 100L;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked. A blocked down is consumed by returning true, while the
        // later move and up events of that gesture are still dispatched.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (isFastDoubleClick()) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Updates lastClickTime on every call, including blocked ones, so taps keep blocking each
     * other while they come close together. For taps at 0, 80 and 160 ms, the second is blocked
     * because it is 80 ms after the first, and the third is blocked because it is 80 ms after the
     * second.
     */
    protected boolean isFastDoubleClick() {
        final long curTime = System.currentTimeMillis();
        final long timeDiff = curTime - lastClickTime;
        lastClickTime = curTime;
        if (timeDiff <= sClickInterval) {
            return true;
        }

        return false;
    }
}
