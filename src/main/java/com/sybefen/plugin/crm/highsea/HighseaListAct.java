/*
 * Screen that hosts HighseaListFrag under a title bar and moves a background image as the list
 * scrolls. The refresh flag and the optional prefetched high-seas result arrive as intent extras
 * and are passed on to the fragment through its arguments. In onResume a scroll-distance listener
 * is attached once to the fragment's list. Each scroll delta then shifts the background's top
 * margin, which is kept at or below zero.
 */
package com.sybefen.plugin.crm.highsea;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.crm_home.view.ListScrollDistanceCalculator;
import com.sybefen.plugin.crm.customer.beans.GetMyHighSeasResult;

public class HighseaListAct extends BaseActivity {
    /**
     * These extra keys are also used as the fragment's argument keys.
     */
    public final static String REFRESH_NOW = "refresh_now",
            HIGH_SEA_LIST = "high_sea_list";
    private HighseaListFrag mFrag;
    private GetMyHighSeasResult mData;
    private boolean mRefreshNow;
    private ImageView mBg;

    /**
     * Packs the refresh flag and the result, which may be null, as extras for starting this
     * screen.
     */
    public static Intent getIntent(Activity cxt, boolean refreshNow, GetMyHighSeasResult highSeasResult) {
        Intent i = new Intent(cxt, HighseaListAct.class);
        i.putExtra(REFRESH_NOW, refreshNow);
        i.putExtra(HIGH_SEA_LIST, highSeasResult);
        return i;
    }

    private void parseIntent(Intent i) {
        if (i != null) {
            // The refresh flag defaults to true when the extra is absent. The data stays null when
            // no result was passed.
            mRefreshNow = i.getBooleanExtra(REFRESH_NOW, true);
            mData = (GetMyHighSeasResult) i.getSerializableExtra(HIGH_SEA_LIST);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_highsea_list);
        mBg = (ImageView) findViewById(R.id.iv_bg);
        parseIntent(getIntent());
        // The fragment is built before the title is set up and is added to ll_content by the
        // transaction below.
        mFrag = HighseaListFrag.newInstance(mRefreshNow, mData);

        initTitleEx();
        final FragmentManager fm = this.getSupportFragmentManager();
        fm.beginTransaction().replace(R.id.ll_content, mFrag).commit();
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        mCommonTitleView.setTitle("公海");
        // The left action, shown with a search icon, closes this screen when tapped.
        mCommonTitleView.addLeftAction(R.drawable.ic_titlebar_search_normal, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HighseaListAct.this.finish();
            }
        });
    }

    private ListScrollDistanceCalculator mScrollListener;

    @Override
    protected void onResume() {
        super.onResume();
        // The null check means the listener is created and attached only once per activity
        // instance, even though onResume runs again after each pause.
        if (mScrollListener == null) {
            // 创建ListScrollDistanceCalculator
            mScrollListener = new ListScrollDistanceCalculator();
            // 设置ListScrollDistanceCalculator回调监听
            mScrollListener
                    .setListener(new ListScrollDistanceCalculator.ScrollDistanceListener() {
                        @Override
                        public void onScrollDistanceChanged(int delta, int totalDistance) {
                            // 随列表滚动移动背景
                            updateBgLocation(delta);
                        }
                    });
            mFrag.getListView().setOnScrollListener(mScrollListener);
        }
    }

    final void updateBgLocation(float y) {
        if (mFrag.getListView().getLastVisiblePosition() == mFrag.getListView().getCount() - 1) {
            // 已滚到列表底部时不移动背景
            return;
        }
        float scrollY = y;
        if (mFrag.getListView().getFirstVisiblePosition() == 0) {
            // 回到列表顶部时背景复位
            scrollY = Integer.MAX_VALUE;
        }
        RelativeLayout.LayoutParams la = (RelativeLayout.LayoutParams) mBg
                .getLayoutParams();
        // Example: with topMargin -120, a delta of -30 gives -150. At the top of the list, -120 +
        // Integer.MAX_VALUE in float arithmetic casts to Integer.MAX_VALUE, and the clamp below
        // turns that into 0.
        la.topMargin = (int) (la.topMargin + scrollY);
        // Keeps the margin at zero or below, so the background never moves down past its starting
        // position.
        if (la.topMargin >= 0) {
            la.topMargin = 0;
        }
        mBg.setLayoutParams(la);
    }
}
