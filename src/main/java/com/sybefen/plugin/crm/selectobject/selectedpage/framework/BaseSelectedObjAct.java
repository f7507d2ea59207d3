/*
 * Generic activity for a page listing already-selected objects. It places a content fragment
 * supplied by the subclass and a bottom bar fragment, and adds a close action and a select-all
 * toggle to the title bar. The bar reaches this activity through IBarAction to trigger removal and
 * to ask whether anything is checked. The list fragment reaches it through IGetObserver to obtain
 * the bar's DataSetObserver. onCreate runs initData before initTitleEx and loadFragment, so the
 * title and any subclass state are ready first.
 */
package com.sybefen.plugin.crm.selectobject.selectedpage.framework;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;

public abstract class BaseSelectedObjAct<D> extends BaseActivity implements IBarAction, IGetObserver {
    public static final String KEY_TITLE = "title";

    private BaseSelectedObjFragment<D> mFragment;
    private SelectedObjectBarFrag mBarFragment;
    private String mTitle;
    private TextView mSelectAllBtn;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initData(savedInstanceState);
        initTitleEx();
        loadFragment();
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putString(KEY_TITLE, mTitle);
        }
    }

    int getLayoutId() {
        return R.layout.layout_selected_object;
    }

    protected void initData(final Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            mTitle = getIntent().getStringExtra(KEY_TITLE);
        } else {
            mTitle = savedInstanceState.getString(KEY_TITLE);
        }
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        // An empty or missing title falls back to a fixed default label.
        if (TextUtils.isEmpty(mTitle)) {
            mTitle = "通用已选对象列表";
        }
        mCommonTitleView.setTitle(mTitle);
        mCommonTitleView.addRightAction(R.drawable.return_before_new_normal, new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                finish();
            }
        });
        mSelectAllBtn = (TextView) mCommonTitleView.addRightAction("全选", new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                mFragment.checkAllAction();
                if (mFragment.isAllChecked()) {
                    mSelectAllBtn.setText("反选");
                } else {
                    mSelectAllBtn.setText("全选");
                }
            }
        });
    }

    private void loadFragment() {
        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        mFragment = makeFragment();
        if (mFragment != null) {
            ft.replace(R.id.frag_container, mFragment).commitAllowingStateLoss();
        }
        final FragmentTransaction ft2 = getSupportFragmentManager().beginTransaction();
        mBarFragment = SelectedObjectBarFrag.newInstance();
        ft2.replace(R.id.bottom_fragment, mBarFragment).commitAllowingStateLoss();

        // Keeps the select-all label in step when the user toggles single rows; the reverse label
        // shows only when all items are checked.
        mFragment.setCheckListChangeListener(new BaseSelectedObjAdapter.OnCheckListChangeListener() {
            @Override
            public void onCheckListChanged(final int checkNum, final boolean allSelect) {
                if (allSelect) {
                    mSelectAllBtn.setText("反选");
                } else {
                    mSelectAllBtn.setText("全选");
                }
            }
        });
    }

    @Override
    public void onClickConfirm(final View view) {
        mFragment.deleteAction();
    }

    @Override
    public boolean hasChecked() {
        return mFragment.hasChecked();
    }

    @Override
    public DataSetObserver getDataObserver() {
        return mBarFragment.getDataObserver();
    }

    /**
     * 获取fragment的子类
     */
    protected abstract BaseSelectedObjFragment makeFragment();

}
