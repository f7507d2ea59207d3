/*
 * Contact search screen built on the base web search activity. initView creates a ContactsFragment
 * in search mode, which getContentFragment returns, and onSearchContent passes each keyword to it
 * as the search key. The hint text and the search type are both taken from the contact type.
 */
package com.sybefen.plugin.crm.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.sybefen.plugin.crm.BaseWebSearchActivity;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.utils.SearchHintUtil;

public class NewContactSearchAct extends BaseWebSearchActivity {

    ContactsFragment mListFrag;

    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, NewContactSearchAct.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mListFrag = ContactsFragment.newSearchInstance();
    }

    @Override
    protected String getHintStr() {
        return SearchHintUtil.getSearchHint(ServiceObjectType.Contact);
    }

    @Override
    protected Fragment getContentFragment() {
        return mListFrag;
    }

    @Override
    protected void onSearchContent(String keyWord) {
        // mListFrag stays null until initView runs, so a keyword that arrives earlier is dropped.
        if (mListFrag != null) {
            mListFrag.setSearchKey(keyWord);
        }
    }

    @Override
    protected SearchType getSearchKey() {
        return SearchType.CONTACT;
    }
}
