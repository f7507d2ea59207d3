/*
 * Lists the business processes related to one BpmMViewArg. The argument is read from the intent on
 * first launch and from the saved bundle after recreation, then passed to a BpmRelatedListFrag
 * placed in the container. The title bar gets a back action that finishes the screen.
 */
package com.mibetra.fs.bpm.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mibetra.fs.bpm.fragments.BpmRelatedListFrag;
import com.mibetra.fs.bpm.modelviews.beans.BpmMViewArg;
import com.mibetra.fs.metadata.BaseActivity;
import com.mibetra.fs.metadata.R;

/**
 * 业务流程列表页
 */
public class BpmRelatedListAct extends BaseActivity {
    private final static String TASK_ARG_KEY = "task_arg_key";
    private BpmRelatedListFrag mListFrag;
    private BpmMViewArg mBpmMViewArg;

    public static Intent getIntent(Context context, BpmMViewArg arg) {
        Intent intent = new Intent(context, BpmRelatedListAct.class);
        intent.putExtra(TASK_ARG_KEY, arg);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bpm_related_list);
        initData(savedInstanceState);
        initView();
    }

    private void initData(Bundle savedInstanceState) {
        // The intent is fetched on every creation, but it is only used when there is no saved
        // state.
        Intent intent = getIntent();
        if (savedInstanceState == null) {
            mBpmMViewArg = (BpmMViewArg) intent.getSerializableExtra(TASK_ARG_KEY);
        } else {
            mBpmMViewArg = (BpmMViewArg) savedInstanceState.getSerializable(TASK_ARG_KEY);
        }
    }

    private void initView() {
        initTitleCommon();
        mCommonTitleView.setTitle("业务流程");
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mListFrag = (BpmRelatedListFrag) getSupportFragmentManager().findFragmentById(R.id.container);
        // A restored fragment keeps the argument it was created with; newInstance runs only when
        // the container holds no fragment.
        if (mListFrag == null) {
            mListFrag = BpmRelatedListFrag.newInstance(mBpmMViewArg);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, mListFrag)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The argument is saved under the same key as the intent extra, so initData reads it the
        // same way in both branches.
        outState.putSerializable(TASK_ARG_KEY, mBpmMViewArg);
    }
}
