/*
 * Search screen that hosts a SearchCrmObjFragment to filter a menu list passed in by intent.
 * EntryType sets the hint text and what a tapped result does inside the fragment. On first
 * creation the list and entry type come from the intent, and after recreation they come from saved
 * state. getContentFragment reuses the fragment already in the container before it builds a new
 * one. Each search string is forwarded to that fragment's search method.
 */
package com.sybefen.plugin.crm.crm_home.menu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.sybefen.plugin.crm.BaseWebSearchActivity;
import com.sybefen.plugin.crm.R;

import java.io.Serializable;
import java.util.List;

public class SearchCrmObjAct extends BaseWebSearchActivity {
    private static final String KEY_MENUS = "key_menus";
    private static final String KEY_ENTRY_TYPE = "key_entry_type";
    private List<CrmMenu> mMenuList;
    private EntryType mEntryType;
    private SearchCrmObjFragment mFragment;

    public static Intent getIntent(Context context, List<CrmMenu> menuList, EntryType entryType) {
        Intent intent = new Intent(context, SearchCrmObjAct.class);
        // The cast requires the caller's list implementation to be Serializable; otherwise it
        // throws ClassCastException.
        intent.putExtra(KEY_MENUS, (Serializable) menuList);
        intent.putExtra(KEY_ENTRY_TYPE, entryType);
        return intent;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves both values so initData can restore them when the activity is recreated.
        outState.putSerializable(KEY_MENUS, (Serializable) mMenuList);
        outState.putSerializable(KEY_ENTRY_TYPE, mEntryType);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // A null bundle means first creation, so the values come from the intent extras.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            mMenuList = (List<CrmMenu>) intent.getSerializableExtra(KEY_MENUS);
            mEntryType = (EntryType) intent.getSerializableExtra(KEY_ENTRY_TYPE);
        } else {
            mMenuList = (List<CrmMenu>) savedInstanceState.getSerializable(KEY_MENUS);
            mEntryType = (EntryType) savedInstanceState.getSerializable(KEY_ENTRY_TYPE);
        }
    }

    @Override
    protected Fragment getContentFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_container);
        // Reuses the fragment already in content_container, such as one restored after recreation.
        // Only otherwise does it build a new one from the current menus and entry type.
        if (fragment == null || !(fragment instanceof SearchCrmObjFragment)) {
            fragment = SearchCrmObjFragment.newInstance(mMenuList, mEntryType);
        }
        return fragment;
    }

    @Override
    protected void onSearchContent(String s) {
        // The fragment is looked up once, on the first search, and then kept.
        if (mFragment == null) {
            mFragment = (SearchCrmObjFragment) getContentFragment();
        }
        mFragment.search(s);
    }

    @Override
    protected SearchType getSearchKey() {
        return SearchType.CRM_OBJECT;
    }

    @Override
    protected String getHintStr() {
        // NEW selects the create string; LIST or null selects the search string.
        return String.format(getString(mEntryType == EntryType.NEW ? R.string.create : R.string.search), "Crm对象");
    }

    public enum EntryType {
        NEW("新建"), LIST("列表");
        private String desc;

        EntryType(String desc) {
            this.desc = desc;
        }
    }
}
