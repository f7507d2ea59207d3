/*
 * Search screen that reuses BpmListFragment, created with false, and passes each search string to
 * its setKeyword. It supplies the "BPM_ENTRY" search key and the hint text to the base search
 * activity.
 */
package com.mibetra.fs.bpm.activity;

import android.support.v4.app.Fragment;

import com.mibetra.fs.bpm.fragments.BpmListFragment;
import com.mibetra.fs.metadata.BaseWebSearchActivity;

public class BpmListSearchAct extends BaseWebSearchActivity {

    @Override
    protected Fragment getContentFragment() {
        return BpmListFragment.newInstance(false);
    }

    @Override
    protected void onSearchContent(String str) {
        ((BpmListFragment)contentFragment).setKeyword(str);
    }

    @Override
    protected String getSearchKey() {
        return "BPM_ENTRY";
    }

    @Override
    protected String getHintStr() {
        return "搜索业务流程";
    }

}
