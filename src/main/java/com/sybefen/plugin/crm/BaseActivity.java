/*
 * Base for the plugin's screens: it ties lifecycle callbacks to logging, event subscriptions,
 * swipe-back, a shared title bar and a reference-counted loading dialog. onCreate registers the
 * subscribers a subclass returns from onGetEvents, and onDestroy unregisters them. A lifecycle
 * state field lets postOnResume either run refresh work at once or queue it until the next
 * onResume. showLoading and dismissLoading share a counter, so nested callers keep the dialog up
 * until the last one is done, while finish and onDestroy force it closed. Activity results and
 * permission results are forwarded to shared dispatchers before or after the framework's own
 * handling.
 */
package com.sybefen.plugin.crm;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.metadata.ILoadingView;
import com.mibetra.fs.modelviews.ActivityCallBackSender;
import com.mibetra.fs.modelviews.IActivityDestroyed;
import com.mibetra.fs.modelviews.MultiContext;
import com.sybefen.cmviews.SwipeBackLayout;
import com.sybefen.fscommon.util.ImmerseLayoutUtil;
import com.sybefen.fscommon_res.common_view.CommonTitleView;
import com.sybefen.fscommon_res.permission.PermissionExecuter;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.risk.ComplexLog;
import com.sybefen.plugin.crm.utils.CrmExternalEntranceChecker;

import de.greenrobot.event.core.ISubscriber;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 基类Activity
 *
 */
public abstract class BaseActivity extends FragmentActivity implements ILoadingView, IActivityDestroyed {
    protected final String TAG = getClass().getSimpleName();

    enum Stat {
        RESUME, PAUSE, DESTROYED
    }

    protected BaseActivity mContext;

    protected SwipeBackLayout mSwipeBackLayout;

    protected final String TAG_ACT_NAME = "act=";

    /**
     * Starts as DESTROYED, so postOnResume queues tags until the first onResume.
     */
    protected Stat mStat = Stat.DESTROYED;
    /**
     * Set in onDestroy and read by isDestroyed only on API levels below 17.
     */
    private boolean mDestroyed;
    protected List<ISubscriber> mSubscribers;

    /**
     * Pending refresh tags, kept unique by postOnResume and drained in arrival order by onResume.
     */
    private LinkedBlockingQueue<Integer> mRefreshTags = new LinkedBlockingQueue<Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs inside super.onCreate of subclasses, so the swipe layout is attached before
        // they call setContentView; a subclass turns it off by overriding isSwipeBack.
        if (isSwipeBack()) {
            mSwipeBackLayout = (SwipeBackLayout) LayoutInflater.from(this).inflate(R.layout.swipe_back_layout, null);
            mSwipeBackLayout.attachToActivity(this);
        }

        mContext = this;
        CrmLog.v(TAG, "onCreate");
        CrmLog.d(TAG_ACT_NAME, getClass().getSimpleName() + "[" + getClass().getName() + "]");
        registerEvents();
        CrmExternalEntranceChecker.syncPendingData();
        // Reads back what onSaveInstanceState stored through saveDestroyedActHashCode;
        // savedInstanceState is null on a fresh start.
        ActivityCallBackSender.getInstance().restoreActHashCode(this, savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Runs after every layout change and targets the view with id title in the new layout.
        ImmerseLayoutUtil.setImmerseTitleView(this, R.id.title);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ComplexLog.logVerbose("BaseActivity onStart ", this.toString());
        CrmLog.v(TAG, "onStart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        mStat = Stat.RESUME;
        CrmLog.v(TAG, "onResume");
        // Drains the tags queued while not resumed; for example, tags 3 then 5 queued give
        // doOnResume(3) then doOnResume(5).
        while (mRefreshTags.peek() != null) {
            doOnResume(mRefreshTags.poll().intValue());
        }
        CrmExternalEntranceChecker.checkLicenceRemind(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mStat = Stat.PAUSE;
    }

    @Override
    protected void onStop() {
        super.onStop();
        CrmLog.v(TAG, "onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDestroyed = true;
        mStat = Stat.DESTROYED;
        CrmLog.v(TAG, "onDestroy");
        // Dismisses and resets the counter before the reference is dropped, so a later showLoading
        // starts from a new dialog and a zero count.
        forceDismissLoading();
        unRegisterEvents();
        mLoadingProDialog = null;
    }

    @Override
    public void finish() {
        super.finish();
        // Closed here as soon as finishing starts, because dismissLoading skips dismissal once
        // isFinishing is true.
        forceDismissLoading();
        mLoadingProDialog = null;
        ActivityCallBackSender.getInstance().onFinish(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ActivityCallBackSender.getInstance().saveDestroyedActHashCode(this, outState);
    }

    /**
     * Runs the refresh now when resumed, otherwise queues it once. Example: while paused,
     * postOnResume(1), postOnResume(2), postOnResume(1) leave the queue as [1, 2], so the next
     * onResume calls doOnResume(1) then doOnResume(2).
     */
    public void postOnResume(int refreshTag) {
        if (mStat == Stat.RESUME) {
            doOnResume(refreshTag);
        } else if (!mRefreshTags.contains(refreshTag)) {
            mRefreshTags.offer(refreshTag);
        }
    }

    /**
     * Hook for subclasses; the default ignores the tag.
     */
    protected void doOnResume(int refreshTag) {
    }

    @Override
    public boolean isDestroyed() {
        // Uses the framework value from API 17 on, and below that the flag set in onDestroy.
        return (Build.VERSION.SDK_INT >= 17) ? super.isDestroyed() : mDestroyed;
    }

    protected void initTitleEx() {
        initTitleCommon();
    }

    /**
     * 更新标题
     */
    @Override
    public void updateTitle(String title) {
        // A null or empty title, or a missing title view, leaves the current title unchanged.
        if (!TextUtils.isEmpty(title)) {
            if (mCommonTitleView != null) {
                mCommonTitleView.setTitle(title);
            }
        }
    }

    protected CommonTitleView mCommonTitleView;

    protected void initTitleCommon() {
        // Looked up only while still null, so later calls reuse the cached view.
        if (mCommonTitleView == null) {
            mCommonTitleView = (CommonTitleView) findViewById(R.id.title);
        }
        if (mCommonTitleView != null) {
            // Applies a fixed title background color each time this runs.
            mCommonTitleView.setBackgroundColor(Color.parseColor("#3C394B"));
        }
    }


    @Override
    public void hideInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when no view has focus; the same holds for showInput.
        if (getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public void showInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null) {
            inputMethodManager.showSoftInput(getCurrentFocus(), 0);
        }
    }

    //------------------加载进度框相关-----------------------------
    private MaterialDialog mLoadingProDialog;
    private int loadingFlag = 0;

    @Override
    public final synchronized void showLoading() {
        // Text comes from getLoadingContentStr, falling back to the loading_data string when that
        // is null or empty.
        String str = getLoadingContentStr();
        if (TextUtils.isEmpty(str))
            str = getString(R.string.loading_data);
        if (mLoadingProDialog == null) {
            mLoadingProDialog = DialogFragmentWrapper.createProgressDialog(this, str, false);
        }
        // Each call raises the count by one, even when the dialog is already showing.
        loadingFlag++;
        mLoadingProDialog.getContentView().setText(str);
        // Shown only if hidden and the screen is not finishing; otherwise only its text is
        // refreshed.
        if (mLoadingProDialog != null && !mLoadingProDialog.isShowing() && !isFinishing()) {
            mLoadingProDialog.show();
        }
    }

    public Dialog getLoadingProDialog() {
        return mLoadingProDialog;
    }

    public final boolean isProDialogVisible() {
        return mLoadingProDialog != null && mLoadingProDialog.isShowing();
    }

    @Override
    public final synchronized void dismissLoading() {
        // Lowers the count, never below zero, and dismisses only when it reaches zero. Example:
        // two showLoading calls then one dismissLoading leave the count at 1 and the dialog up; a
        // second dismissLoading brings it to 0 and closes it.
        loadingFlag--;
        if (loadingFlag < 0) {
            loadingFlag = 0;
        }
        if (mLoadingProDialog != null && mLoadingProDialog.isShowing() && !isFinishing() && loadingFlag < 1) {
            mLoadingProDialog.dismiss();
        }
    }

    @Override
    public final void updateLoadingContent(String content) {
        CrmLog.d("updateLoadingContent", content);
        if (mLoadingProDialog != null) {
            mLoadingProDialog.getContentView().setText(content);
        }
    }

    /**
     * Ignores the count, closing the dialog and resetting the count to zero; if no dialog was ever
     * built, the count is left as is.
     */
    public final void forceDismissLoading() {
        if (mLoadingProDialog != null) {
            mLoadingProDialog.dismiss();
            loadingFlag = 0;
        }
    }

    protected String getLoadingContentStr() {
        return null;
    }

    /**
     * Subclasses return the subscribers to register in onCreate; the default registers none.
     */
    protected List<ISubscriber> onGetEvents() {
        return new ArrayList<>();
    }

    private void registerEvents() {
        // Unregisters any earlier set first, so a repeated call never registers subscribers twice.
        unRegisterEvents();
        mSubscribers = onGetEvents();
        if (mSubscribers != null) {
            for (ISubscriber subscriber : mSubscribers) {
                subscriber.register();
            }
        }
    }

    private void unRegisterEvents() {
        if (mSubscribers != null) {
            for (ISubscriber subscriber : mSubscribers) {
                subscriber.unregister();
            }
            mSubscribers.clear();
            // Cleared and set to null, so a second unRegisterEvents call, for example after
            // onDestroy, does nothing.
            mSubscribers = null;
        }
    }

    /**
     * 是否支持侧滑返回，默认支持
     *
     * @return
     */
    protected boolean isSwipeBack() {
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every permission result is also passed to PermissionExecuter after the framework handles
        // it.
        PermissionExecuter.notifyPermissionsChange(permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded to the shared dispatcher, wrapped in a MultiContext, before the framework
        // handles the result.
        ActivityCallBackSender.getInstance().onActivityResult(new MultiContext(this), requestCode, resultCode, data);
        ComplexLog.logVerbose("BaseActivity onActivityResult ", this.toString());
        super.onActivityResult(requestCode, resultCode, data);
    }
}
