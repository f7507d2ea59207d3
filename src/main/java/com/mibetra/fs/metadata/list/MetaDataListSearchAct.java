/*
 * Search screen for records of one object describe: the describe arrives in the launch intent, and
 * the content is a MetaDataListFrag for its API name. Each search string becomes a name LIKE
 * filter passed to that fragment.
 */
package com.mibetra.fs.metadata.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.mibetra.fs.metadata.BaseWebSearchActivity;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.beans.fields.FilterInfo;

public class MetaDataListSearchAct extends BaseWebSearchActivity {
    public static final String OBJECT_DESCRIBE = "object_describe";
    private ObjectDescribe mObjectDescribe;
    public static Intent getIntent(Context context, ObjectDescribe objectDescribe){
        Intent intent = new Intent(context, MetaDataListSearchAct.class);
        // ObjectDescribe travels as a Serializable extra and is read back with
        // getSerializableExtra.
        intent.putExtra(OBJECT_DESCRIBE, objectDescribe);
        return intent;
    }
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Intent intent = getIntent();
        // On recreation the saved copy is used instead of the intent extra.
        if (savedInstanceState == null) {
            mObjectDescribe = (ObjectDescribe) intent.getSerializableExtra(OBJECT_DESCRIBE);
        } else {
            mObjectDescribe = (ObjectDescribe) savedInstanceState.getSerializable(OBJECT_DESCRIBE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(OBJECT_DESCRIBE, mObjectDescribe);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected Fragment getContentFragment() {
        // Relies on initData having set mObjectDescribe; the fragment is created without an
        // immediate refresh.
        return MetaDataListFrag.newInstance(mObjectDescribe.getApiName(), false);
    }

    @Override
    protected void onSearchContent(String searchStr) {
        // Matches the name field with LIKE against the raw search text; setFilterInfo also clears
        // the fragment's sort order.
        FilterInfo filterInfo = new FilterInfo("name", "LIKE", new Object[]{searchStr});
        ((MetaDataListFrag)contentFragment).setFilterInfo(filterInfo);
    }

    @Override
    protected String getSearchKey() {
        // Keyed per object, so each object type keeps its own search key.
        return "metadata_" + mObjectDescribe.getApiName();
    }

    @Override
    protected String getHintStr() {
        // With no display name the hint is the prefix alone.
        return "搜索" + (TextUtils.isEmpty(mObjectDescribe.getDisplayName()) ? "" : mObjectDescribe.getDisplayName());
    }
}
