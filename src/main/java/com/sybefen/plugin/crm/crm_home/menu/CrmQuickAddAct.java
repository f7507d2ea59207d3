/*
 * Shows the CRM menus a user can tap to start creating a record, and closes itself when a quick
 * add finishes. onCreate reads optional home permissions from the launching intent. If they are
 * present, the menus are built on a background task; if not, the permissions are fetched from the
 * server first and the menus are built once that succeeds. The loading indicator stays up from
 * initView until the menus are applied or the fetch ends without data. A search row, shown only
 * when Shell.isDevRelease() is true, opens SearchCrmObjAct in NEW mode with the adapter's current
 * menus.
 */
package com.sybefen.plugin.crm.crm_home.menu;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.cmviews.dragable_listfragment.DragSortListView;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.crm_home.api.HomePageService;
import com.sybefen.plugin.crm.crm_home.beans.GetHomePermissionsResult;
import com.sybefen.plugin.crm.crm_home.menu.adapter.CrmMenuManageAdapter;
import com.sybefen.plugin.crm.metadata.addbridge.QuickAddFinishEvent;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.MainSubscriber;

import java.util.ArrayList;
import java.util.List;

public class CrmQuickAddAct extends BaseActivity {
    private static final String KEY_HOME_PERMISSION = "key_home_permission";
    private DragSortListView mDSortListView;
    private List<CrmMenu> mMenusList = new ArrayList<>();
    private CrmMenuManageAdapter mAdapter;
    /**
     * Null until it is passed in or fetched. The background task reads it, so it must be set
     * before asyncLoadMenuData starts.
     */
    private GetHomePermissionsResult mHomePermissions;

    public static Intent getIntent(Context context) {
        // Stores a null extra, which makes initView fetch the permissions itself.
        return getIntent(context, null);
    }

    public static Intent getIntent(Context context, GetHomePermissionsResult result) {
        Intent it = new Intent(context, CrmQuickAddAct.class);
        it.putExtra(KEY_HOME_PERMISSION, result);
        return it;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_add);
        // Has to follow setContentView because it looks up views in that layout.
        initSearchLayout();
        // Read before initView, because initView chooses between loading the menus now and
        // fetching the permissions first.
        mHomePermissions = (GetHomePermissionsResult) getIntent().getSerializableExtra(KEY_HOME_PERMISSION);
        initView();
    }

    private void initView() {
        initTitleEx();
        mDSortListView = (DragSortListView) findViewById(R.id.list);

        // Dragging and index control are turned off, so the sortable list behaves as a plain,
        // fixed list.
        mDSortListView.setIsIndexControl(false);
        mDSortListView.setDivider(null);
        mDSortListView.setDividerHeight(0);
        mDSortListView.setDragEnabled(false);
        // Pauses image loading while the list scrolls and while it flings.
        mDSortListView.setOnScrollListener(
                new PauseOnScrollListener(ImageLoader.getInstance(), true, true, null));
        mAdapter = new CrmMenuManageAdapter(this, mMenusList);
        mDSortListView.setAdapter(mAdapter);

        mDSortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CrmMenu menu = (CrmMenu) mDSortListView.getItemAtPosition(position);
                // Taps on positions that resolve to no menu are ignored.
                if (menu != null) {
                    CrmMenuUtils.quickAddMenu(CrmQuickAddAct.this, menu);
                }
            }
        });

        showLoading();
        if (mHomePermissions != null) {
            asyncLoadMenuData();
        } else {
            // Permissions were not passed in, fetch them before building the menu list
            HomePageService.fetchHomePermissions(new WebApiExecutionCallbackWrapper<GetHomePermissionsResult>(GetHomePermissionsResult.class) {
                @Override
                public void handleResult(GetHomePermissionsResult getHomePermissionsResult) {
                    // The callback can arrive after the screen is gone, so nothing is touched in
                    // that case.
                    if (!CrmQuickAddAct.this.isDestroyed()) {
                        // A null result leaves the list empty and only hides the loading
                        // indicator.
                        if (getHomePermissionsResult != null) {
                            mHomePermissions = getHomePermissionsResult;
                            asyncLoadMenuData();
                        } else {
                            dismissLoading();
                        }
                    }
                }

                @Override
                public void showToast(String s) {
                    super.showToast(s);
                    ToastUtils.show(s);
                    dismissLoading();
                }
            });
        }
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        mCommonTitleView.setTitle("快速新建");
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void asyncLoadMenuData() {
        // getHomeMenus runs off the main thread. The adapter update and dismissLoading run in
        // onPostExecute on the main thread.
        new AsyncTask<Void, Integer, List<CrmMenu>>() {
            @Override
            protected List<CrmMenu> doInBackground(Void... params) {
                return loadMenus(params);
            }

            @Override
            protected void onPostExecute(List<CrmMenu> menus) {
                applyMenus(menus);
            }

            protected List<CrmMenu> loadMenus(Void... params) {
                return CrmMenuUtils.getHomeMenus(CrmQuickAddAct.this, mHomePermissions);
            }

            protected void applyMenus(List<CrmMenu> menus) {
                mAdapter.updateItems(menus);
                dismissLoading();
            }
        }.execute();
    }

    @Override
    protected List<ISubscriber> onGetEvents() {
        List<ISubscriber> subscribers = super.onGetEvents();
        // Any QuickAddFinishEvent closes this screen, and it is handled on the main thread.
        subscribers.add(new MainSubscriber<QuickAddFinishEvent>() {
            @Override
            public void onEventMainThread(QuickAddFinishEvent event) {
                finish();
            }
        });
        return subscribers;
    }

    private void initSearchLayout() {
        View searchLayout = findViewById(R.id.search_layout);
        TextView hintView = (TextView) findViewById(R.id.search_text);
        hintView.setText(String.format(getString(R.string.create), "Crm对象"));
        searchLayout.setVisibility(Shell.isDevRelease() ? View.VISIBLE : View.GONE);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menus are read from the adapter at click time, so a click before loading
                // finishes passes whatever the adapter holds then.
                startActivity(SearchCrmObjAct.getIntent(v.getContext(),
                        mAdapter.getMenus(), SearchCrmObjAct.EntryType.NEW));
            }
        });
    }
}
