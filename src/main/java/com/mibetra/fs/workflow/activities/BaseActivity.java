/*
 * Base class for the workflow screens. It tracks a coarse lifecycle state and defers tagged
 * refresh work until the activity is resumed. It also manages one shared loading dialog with a
 * nesting counter, and keeps event subscribers registered for the activity's lifetime. onCreate
 * optionally attaches a swipe-back layout, sets mContext and registers the subscribers; onDestroy
 * unregisters them and drops the dialog. Subclasses call initTitleEx after setContentView. They
 * override doOnResume, onGetEvents, getLoadingContentStr and isSwipeBack to plug in behaviour.
 */
package com.mibetra.fs.workflow.activities;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.workflow.R;
import com.sybefen.cmviews.SwipeBackLayout;
import com.sybefen.fscommon_res.common_view.CommonTitleView;
import com.sybefen.fscommon_res.permission.PermissionExecuter;
import com.sybefen.fxlog.module.CrmLog;

import de.greenrobot.event.core.ISubscriber;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends FragmentActivity {
    protected final String TAG = getClass().getSimpleName();

    protected BaseActivity mContext;

    enum Stat {
        RESUME, PAUSE, DESTROYED
    }

    /**
     * Starts as DESTROYED, so postOnResume calls made before the first onResume are queued rather
     * than run.
     */
    protected Stat mStat = Stat.DESTROYED;
    /**
     * Maps each tag to a pending flag. true means doOnResume(tag) still has to run on the next
     * resume.
     */
    private SparseArray<Boolean> mRefreshTags = new SparseArray<>();

    private boolean mDestroyed;
    protected CommonTitleView mCommonTitleView;
    protected SwipeBackLayout mSwipeBackLayout;
    private MaterialDialog mLoadingProDialog;
    protected List<ISubscriber> mSubscribers;
    private int loadingFlag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isSwipeBack()) {
            // Runs only when isSwipeBack returns true, which is the default.
            mSwipeBackLayout = (SwipeBackLayout) LayoutInflater.from(this).inflate(R.layout.swipe_back_layout, null);
            mSwipeBackLayout.attachToActivity(this);
        }
        mContext = this;
        CrmLog.v(TAG, "onCreate");
        // registerEvents unregisters any existing subscribers first, so subscribers are never
        // registered twice.
        registerEvents();
    }

    @Override
    protected void onStart() {
        super.onStart();
        CrmLog.v(TAG, "onStart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        mStat = Stat.RESUME;
        CrmLog.v(TAG, "onResume");
        // Putting a new value for an existing key keeps the SparseArray's size and order, so this
        // index loop stays valid while flags are cleared. For example, postOnResume(3) while
        // paused runs doOnResume(3) once here, and a later resume skips it.
        int len = mRefreshTags.size();
        for (int i = 0; i < len; i++) {
            if (mRefreshTags.valueAt(i)) {
                int key = mRefreshTags.keyAt(i);
                doOnResume(key);
                mRefreshTags.put(key, false);
            }
        }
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
        forceDismissLoading();
        unRegisterEvents();
        mLoadingProDialog = null;
    }

    @Override
    public void finish() {
        super.finish();
        forceDismissLoading();
        // finish and onDestroy both drop the dialog reference, so the next showLoading builds a
        // new dialog.
        mLoadingProDialog = null;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Removing the support library's saved fragment state stops fragments from being restored
        // after recreation. The subclasses rebuild their fragments in onCreate.
        outState.remove("android:support:fragments");
    }

    public void postOnResume(int tag) {
        if (mStat == Stat.RESUME) {
            doOnResume(tag);
            mRefreshTags.put(tag, false);
        } else {
            mRefreshTags.put(tag, true);
        }
    }

    protected void doOnResume(int tag) {

    }

    @Override
    public boolean isDestroyed() {
        // Before API 17 the framework method is not available, so the flag set in onDestroy is
        // used instead.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? super.isDestroyed() : mDestroyed;
    }

    protected void initTitleEx() {
        initTitleCommon();
    }

    public void updateTitle(String title) {
        if (!TextUtils.isEmpty(title) && mCommonTitleView != null) {
            mCommonTitleView.setTitle(title);
        }
    }

    protected void initTitleCommon() {
        // The title view is looked up once, so a layout containing R.id.title must already be set.
        if (mCommonTitleView == null)
            mCommonTitleView = (CommonTitleView) findViewById(R.id.title);
        if (mCommonTitleView != null) {
            mCommonTitleView.setBackgroundColor(Color.parseColor("#3C394B"));
        }

    }


    /**
     * 隐藏输入法键盘
     */
    public void hideInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }


    /**
     * 显示输入法键盘
     */
    public void showInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null) {
            imm.showSoftInput(getCurrentFocus(), 0);
        }
    }


    /**
     * 显示等待提示对话框
     */
    public synchronized final void showLoading() {
        String content = getLoadingContentStr();
        if (TextUtils.isEmpty(content))
            content = getString(R.string.loading_data);
        if (mLoadingProDialog == null) {
            mLoadingProDialog = DialogFragmentWrapper.createProgressDialog(this, content, false);
        }
        // Each call raises the nesting counter, even when the dialog is already showing, and
        // updates the text to the latest content.
        loadingFlag++;
        mLoadingProDialog.getContentView().setText(content);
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

    /**
     * 隐藏等待提示对话框
     */
    public synchronized final void dismissLoading() {
        loadingFlag--;
        if (loadingFlag < 0) {
            loadingFlag = 0;
        }
        // This dismisses whatever the counter says, and the counter only drops by one.
        // noEnforcedismissLoading dismisses only when the counter reaches 0, so two showLoading
        // calls need two of its calls.
        if (mLoadingProDialog != null && mLoadingProDialog.isShowing() && !isFinishing()) {
            mLoadingProDialog.dismiss();
        }
    }

    public synchronized final void noEnforcedismissLoading() {
        loadingFlag--;
        if (loadingFlag < 0) {
            loadingFlag = 0;
        }
        if (mLoadingProDialog != null && mLoadingProDialog.isShowing() && !isFinishing() && (loadingFlag < 1)) {
            mLoadingProDialog.dismiss();
        }
    }

    /**
     * 强制更新加载框的内容，用在当前正在显示加载动态画四的情况下，需要更新里面文字的情况
     */
    public final void updateLoadingContent(String content) {
        CrmLog.d("updateLoadingContent", content);
        if (mLoadingProDialog != null)
            mLoadingProDialog.getContentView().setText(content);
    }

    public final void forceDismissLoading() {
        // The nesting counter is left as it is.
        if (mLoadingProDialog != null)
            mLoadingProDialog.dismiss();
    }

    protected String getLoadingContentStr() {
        return null;
    }

    protected List<ISubscriber> onGetEvents() {
        return new ArrayList<>();
    }

    protected Object getEventsListenerObj() {
        return this;
    }

    private void registerEvents() {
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
            // clear empties the list that onGetEvents returned, so overrides should return a new
            // list each time, as the default does.
            mSubscribers.clear();
            mSubscribers = null;
        }
    }

    protected boolean isSwipeBack() {
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Grant results are passed on to PermissionExecuter; the request code is not used.
        PermissionExecuter.notifyPermissionsChange(permissions, grantResults);

    }
}
