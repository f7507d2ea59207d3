/*
 * An activity that lists the saved CRM menu entries in a drag-sortable list and lets the user open
 * one, or reorder them and save the new order. Menus load from preferences in a background task
 * into the adapter; in normal mode a tap opens the entry and then finishes the activity. The right
 * title action doubles as the mode flag, its text switching between sort and save. Entering sort
 * mode enables dragging, snapshots the order into mPreMenus for the cancel button, and turns
 * double taps into move-to-top. Saving runs SaveMenuTask, which posts CrmMenuOrderChangeEvent on
 * success; dev releases also get a search bar and long-press move-to-top.
 */
package com.sybefen.plugin.crm.crm_home.menu;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.HostInterfaceManager;
import com.mibetra.fs.pluginapi.config.ReleaseType;
import com.sybefen.cmviews.dragable_listfragment.DragSortController;
import com.sybefen.cmviews.dragable_listfragment.DragSortListView;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.crm_home.menu.adapter.CrmMenuManageAdapter;
import com.sybefen.plugin.crm.crm_home.menu.event.CrmMenuOrderChangeEvent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import de.greenrobot.event.core.PublisherEvent;

import java.util.ArrayList;
import java.util.List;

public class CrmMenuManageAct extends BaseActivity {
    DragSortListView mDList;
    CrmMenuManageAdapter mAdapter;
    SectionController mController;
    TextView mRightMenu;
    /**
     * The right action's text is the only record of the mode: the click handler compares it to
     * MENU_SORT to choose between entering sort mode and saving, so the two labels must stay
     * distinct.
     */
    private static final String MENU_SORT = "编辑排序";
    private static final String MENU_SAVE = "保存";
    private View mSearchLayout;

    /**
     * 快速点击
     */
    private long mInternalTime;
    /**
     * Counts taps on mDoubleClickMenu within a chain of 300 ms gaps. mDoubleClickMenu is compared
     * by reference, and mInternalTime holds the last tap time, with 0 meaning no tap yet.
     */
    private int mClickNumber;
    private CrmMenu mDoubleClickMenu;

    public static Intent getIntent(Context context) {
        final Intent intent = new Intent(context, CrmMenuManageAct.class);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_crm_menu_manage);
        // initSearchLayout must run before initTitleEx, because initTitleEx calls changeLeftBtn,
        // which sets mSearchLayout's visibility.
        initSearchLayout();
        initTitleEx();
        mDList = (DragSortListView) findViewById(R.id.list);
        mDList.setIsIndexControl(false);
        mDList.setDivider(null);
        mDList.setDividerHeight(0);
        mAdapter = new CrmMenuManageAdapter(this, new ArrayList<CrmMenu>());
        // The controller drags rows by the view with id iv_drag and is registered as both the
        // float view manager and the touch listener of the list.
        mController = new SectionController(mDList, mAdapter);
        mDList.setFloatViewManager(mController);
        mDList.setOnTouchListener(mController);
        // Dragging starts off and is enabled only in sort mode; the item click handler branches on
        // this flag.
        mDList.setDragEnabled(false);

        mDList.setAdapter(mAdapter);
        mDList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CrmMenu crmMenu = (CrmMenu) mDList.getItemAtPosition(position);
                if (crmMenu != null) {
                    // In sort mode a tap only feeds the double-tap detector and opens nothing.
                    if (mDList.isDragEnabled()) {
                        checkAndMoveTopIfNeed(crmMenu);
                    } else {
                        CrmMenuUtils.openMenu(mContext, view, crmMenu);

                        // finish is deferred until the main thread's message queue goes idle
                        // instead of running right after openMenu; returning false removes the
                        // handler after its single run.
                        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                            @Override
                            public boolean queueIdle() {
                                finish();
                                return false;
                            }
                        });
                    }
                }
            }
        });

        // Only DEV release types get long-press move-to-top. It moves the entry within the
        // adapter's own list and returns true, so the press is consumed.
        if (HostInterfaceManager.getHostInterface().getReleaseType().equals(ReleaseType.DEV)) {
            mDList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                    final List<CrmMenu> menuBeans = mAdapter.getMenus();
                    final CrmMenu menu = menuBeans.get(position);
                    menuBeans.remove(menu);
                    menuBeans.add(0, menu);
                    mAdapter.notifyDataSetChanged();
                    return true;
                }
            });
        }
        // The two true flags pause image loading both while the list scrolls and while it flings.
        final PauseOnScrollListener listener = new PauseOnScrollListener(ImageLoader
                .getInstance(), true, true, null);
        mDList.setOnScrollListener(listener);

        showLoading();

        // doInBackground reads the saved menus off the main thread, and onPostExecute hands them
        // to onMenusLoaded on the main thread. That method fills the adapter and closes the
        // loading indicator opened just before.
        new AsyncTask() {

            @Override
            protected Object doInBackground(final Object[] params) {
                return loadMenus((Void[]) params);
            }

            @Override
            protected void onPostExecute(final Object o) {
                onMenusLoaded((List) o);
            }

            protected List<CrmMenu> loadMenus(final Void... params) {
                return CrmMenuUtils.getMenusFromPref(CrmMenuManageAct.this, null, false);
            }

            protected void onMenusLoaded(final List<CrmMenu> menus) {
                super.onPostExecute(menus);
                mAdapter.updateItems(menus);
                dismissLoading();
            }
        }.execute(new Void[0]);

    }

    /**
     * Detects a double tap in sort mode. For example, a tap on A at 1000 ms stores A, time 1000
     * and count 1. Another tap on A at 1200 ms falls within 300 ms, so the time becomes 1200, the
     * count 2, and A moves to the top. A tap at 1600 ms comes 400 ms later and restarts at count
     * 1. A tap on a different menu always restarts the count.
     */
    private void checkAndMoveTopIfNeed(CrmMenu crmMenu) {
        if (mInternalTime != 0 && mDoubleClickMenu == crmMenu) {
            long nowTime = System.currentTimeMillis();
            if (nowTime - mInternalTime > 300) {
                mDoubleClickMenu = crmMenu;
                mInternalTime = System.currentTimeMillis();
                mClickNumber = 1;
                return;
            }
            mInternalTime = nowTime;
            mClickNumber++;
            if (mClickNumber >= 2) {
                List<CrmMenu> menuList = mAdapter.getMenus();
                // remove uses CrmMenu.equals, so the first entry with the same id is taken out
                // before the menu is put back at index 0. Further quick taps keep the count at 2
                // or more and repeat the move.
                menuList.remove(crmMenu);
                menuList.add(0, crmMenu);
                mAdapter.notifyDataSetChanged();
            }
        } else {
            mDoubleClickMenu = crmMenu;
            mInternalTime = System.currentTimeMillis();
            mClickNumber = 1;
        }
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        mCommonTitleView.setTitle("CRM入口管理");
        changeLeftBtn(true);
        mRightMenu = (TextView) mCommonTitleView.addRightAction(MENU_SORT, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals(mRightMenu.getText(), MENU_SORT)) {
                    mAdapter.setDragMode(true);
                    mAdapter.notifyDataSetChanged();
                    mDList.setDragEnabled(true);
                    mRightMenu.setText(MENU_SAVE);
                    changeLeftBtn(false);
                    // A shallow copy of the current order, holding the same menu objects, which
                    // the cancel button restores.
                    mPreMenus = new ArrayList<CrmMenu>();
                    mPreMenus.addAll(mAdapter.getMenus());
                } else {
                    // Sort mode stays on until SaveMenuTask reports success; the task closes this
                    // loading indicator in both outcomes.
                    showLoading();

                    new SaveMenuTask().execute(new Void[0]);
                }

            }
        });
    }

    /**
     * isRevert true restores normal mode, with a back arrow that finishes and, on dev releases,
     * the search bar. False shows a cancel button and hides the search bar. Removing all left
     * actions first keeps buttons from piling up across mode switches.
     */
    private void changeLeftBtn(boolean isRevert) {
        mSearchLayout.setVisibility(Shell.isDevRelease() && isRevert ? View.VISIBLE : View.GONE);
        mCommonTitleView.removeAllLeftActions();

        if (isRevert) {
            mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            mCommonTitleView.addLeftAction("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mRightMenu.setText(MENU_SORT);
                    mAdapter.setDragMode(false);
                    // Restores the order snapshotted when sort mode was entered, discarding any
                    // drags.
                    mAdapter.updateItems(mPreMenus);
                    mDList.setDragEnabled(false);
                    changeLeftBtn(true);
                }
            });
        }
    }

    /**
     * Stays null until sort mode is first entered; only the sort-mode branch of the right action
     * sets it.
     */
    List<CrmMenu> mPreMenus = null;

    private void initSearchLayout() {
        mSearchLayout = findViewById(R.id.search_layout);
        TextView tv = (TextView) findViewById(R.id.search_text);
        tv.setText(String.format(getString(R.string.search), "Crm对象"));
        mSearchLayout.setVisibility(Shell.isDevRelease() ? View.VISIBLE : View.GONE);
        mSearchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the adapter's current menus to the search screen as a LIST entry.
                startActivity(SearchCrmObjAct.getIntent(v.getContext(), mAdapter.getMenus(), SearchCrmObjAct.EntryType.LIST));
            }
        });
    }

    private class SectionController extends DragSortController {
        DragSortListView mListView;

        public SectionController(DragSortListView listView, CrmMenuManageAdapter adapter) {
            // iv_drag is the drag handle's view id; removal is disabled, so rows can only be
            // moved.
            super(listView, R.id.iv_drag, 0, 0);
            setRemoveEnabled(false);
            mListView = listView;
            mAdapter = adapter;
        }

        /**
         * Overridden with an empty body, so nothing is done when the floating drag view is
         * destroyed.
         */
        @Override
        public void onDestroyFloatView(final View v) {

        }
    }

    public class SaveMenuTask extends AsyncTask {

        @Override
        protected Object doInBackground(final Object[] params) {
            return saveMenusInBackground((Void[]) params);
        }

        @Override
        protected void onPostExecute(final Object o) {
            onSaveFinished((List) o);
        }

        /**
         * saveMenus reports success as a boolean. The list is returned on success and null on
         * failure, and onSaveFinished treats null as the failure signal.
         */
        protected List<CrmMenu> saveMenusInBackground(final Void... params) {
            final List<CrmMenu> menus = mAdapter.getMenus();
            if (CrmMenuUtils.saveMenus(mContext, menus)) {
                return menus;
            }
            return null;
        }

        protected void onSaveFinished(final List<CrmMenu> menus) {
            if (menus != null) {
                ToastUtils.show("保存成功");
                // Posts the order-change event so subscribers can reload, then leaves sort mode
                // showing the saved list.
                PublisherEvent.post(new CrmMenuOrderChangeEvent());
                mRightMenu.setText(MENU_SORT);
                mAdapter.setDragMode(false);
                mAdapter.updateItems(menus);
                mDList.setDragEnabled(false);
                changeLeftBtn(true);
            } else {
                // On failure, sort mode, the snapshot and the cancel button all stay, so the user
                // can retry or cancel.
                ToastUtils.show("保存失败");
            }
            dismissLoading();
        }
    }
}
