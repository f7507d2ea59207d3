/*
 * List fragment that filters a fixed set of CRM menus by title. When a result is tapped, it either
 * starts a quick add or opens the menu, depending on the entry type. The menus and entry type come
 * from the arguments on first creation and from saved state afterwards. The adapter starts empty
 * and is filled only by search results. search ignores empty keywords, runs SearchObjFieldTask
 * with a substring matcher and shows the empty view when nothing matches. Pull refresh and load
 * more are turned off, so onRefresh and onLoadMore have nothing to do.
 */
package com.sybefen.plugin.crm.crm_home.menu;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.sybefen.cmviews.custom_fragment.XListFragment;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.crm_home.menu.adapter.CrmMenuManageAdapter;
import com.sybefen.plugin.crm.data_manager.protocol.Clearable;
import com.sybefen.plugin.crm.selectfield.search.SearchObjFieldTask;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchCrmObjFragment extends XListFragment implements Clearable {
    private CrmMenuManageAdapter adapter;
    private List<CrmMenu> menus;
    private String keyword;
    private SearchCrmObjAct.EntryType entryType;

    public static SearchCrmObjFragment newInstance(List<CrmMenu> menuList, SearchCrmObjAct.EntryType entryType) {
        SearchCrmObjFragment fragment = new SearchCrmObjFragment();
        Bundle bundle = createArguments(false);
        // These keys must match the ones read in initContent and written in onSaveInstanceState.
        bundle.putSerializable("key_menus", (Serializable) menuList);
        bundle.putSerializable("key_entry_type", entryType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Keeps the host activity; the later casts to BaseActivity depend on this assignment.
        this.fragmentActivity = (BaseActivity) activity;
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);

        if (savedInstanceState == null) {
            // Without arguments, menus and entryType stay null.
            if (getArguments() != null) {
                menus = (List<CrmMenu>) getArguments().getSerializable("key_menus");
                entryType = (SearchCrmObjAct.EntryType) getArguments().getSerializable("key_entry_type");
            }
        } else {
            menus = (List<CrmMenu>) savedInstanceState.getSerializable("key_menus");
            entryType = (SearchCrmObjAct.EntryType) savedInstanceState.getSerializable("key_entry_type");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("key_menus", (Serializable) menus);
        outState.putSerializable("key_entry_type", entryType);
    }

    @Override
    protected void onListReady() {
        super.onListReady();

        getListView().setDividerHeight(0);
        getListView().setPullLoadEnable(false);
        getListView().setPullRefreshEnable(false);
        getListView().setEnablePullLoad(false);
        getListView().setPullOutHeadViewEnable(false);
        getListView().setHeaderDividersEnabled(false);
        getListView().setFooterDividersEnabled(false);
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CrmMenu menu = (CrmMenu) getListView().getItemAtPosition(position);
                if (menu != null) {
                    // With a null entryType a tap does nothing.
                    if (entryType == SearchCrmObjAct.EntryType.NEW) {
                        CrmMenuUtils.quickAddMenu((BaseActivity) fragmentActivity, menu);
                    } else if (entryType == SearchCrmObjAct.EntryType.LIST) {
                        CrmMenuUtils.openMenu((BaseActivity) fragmentActivity, view, menu);
                    }
                }
            }
        });

        // Starts with an empty list, so nothing is shown until the first search completes.
        adapter = new CrmMenuManageAdapter(fragmentActivity, new ArrayList<CrmMenu>());
        setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public boolean isEmpty() {
        // Reports empty before onListReady has created the adapter as well.
        return adapter == null || adapter.isEmpty();
    }

    @Override
    public boolean canLoadMore() {
        return false;
    }

    @Override
    public void clear() {
        if (adapter != null) {
            // Only the shown rows are cleared; the source menus are kept, so a later search still
            // works.
            adapter.updateItems(new ArrayList<CrmMenu>());
        }
    }

    public void search(String keyword) {
        // A null or empty keyword is ignored, and the previous results stay on screen.
        if (!TextUtils.isEmpty(keyword)) {
            this.keyword = keyword;
            filterMenus();
        }
    }

    // Filters the menus by title locally and shows the empty view when nothing matches
    private void filterMenus() {
        showLoading();
        // Filters the menus held by this fragment with the matcher below, then hands the matching
        // menus to onSearchComplete.
        new SearchObjFieldTask<>(keyword, true, menus, new SearchObjFieldTask.OnSearchComplete<CrmMenu>() {

            @Override
            public void onSearchComplete(List<CrmMenu> filterList) {
                // Hides the loading indicator that showLoading showed.
                dismissLoading();
                // The adapter is null if the list was never set up; in that case only the
                // empty-view check runs.
                if (adapter != null) {
                    adapter.updateItems(filterList);
                }
                if (getEmptyView() != null) {
                    // Checked after the update, so the empty view reflects the new results.
                    if (isEmpty()) {
                        getEmptyView().setVisibility(View.VISIBLE);
                    } else {
                        getEmptyView().setVisibility(View.GONE);
                    }
                }
            }

        }, new SearchObjFieldTask.IMatcher<String, CrmMenu>() {

            @Override
            public boolean isMatch(String kw, CrmMenu crmMenu) {
                boolean isMatch;
                isMatch = matchesKeyword(kw, crmMenu);
                return isMatch;
            }

            public boolean matchesKeyword(String keyword, CrmMenu crmMenu) {
                // The match is a case-sensitive substring test on the title. For example, "Cust"
                // matches "Customer", but "cust" does not.
                return crmMenu != null && !TextUtils.isEmpty(keyword)
                        && crmMenu.getTitle().contains(keyword);
            }
        }).execute();
    }

    public void showLoading() {
        // Skips calling into the activity when the fragment is not active.
        if (isActive()) {
            ((BaseActivity) fragmentActivity).showLoading();
        }
    }

    public void dismissLoading() {
        if (isActive()) {
            ((BaseActivity) fragmentActivity).dismissLoading();
        }
    }

}
