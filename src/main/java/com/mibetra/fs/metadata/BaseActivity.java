/*
 * Base screen for this module that ties together lifecycle logging, a swipe-back layout, event
 * subscriptions, a reference-counted loading dialog and deferred on-resume work. onCreate attaches
 * the swipe layout, registers the subscribers returned by onGetEvents and restores the hash code
 * that onSaveInstanceState saved through ActivityCallBackSender. onDestroy and finish take the
 * dialog and subscriptions back down. postOnResume and onResume share mRefreshTags and mStat, so
 * work posted while the screen is not resumed runs at the next onResume. A flag set through
 * interceptTouchDispatch swallows touch events and the back key until it is cleared.
 */
package com.mibetra.fs.metadata;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.metadata.detail.groupfield.ITouchInterceptedView;
import com.mibetra.fs.modelviews.ActivityCallBackSender;
import com.mibetra.fs.modelviews.IActivityDestroyed;
import com.mibetra.fs.modelviews.MultiContext;
import com.sybefen.cmviews.SwipeBackLayout;
import com.sybefen.fscommon.util.ImmerseLayoutUtil;
import com.sybefen.fscommon_res.common_view.CommonTitleView;
import com.sybefen.fscommon_res.permission.PermissionExecuter;
import com.sybefen.fxlog.module.CrmLog;

import de.greenrobot.event.core.ISubscriber;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseActivity extends FragmentActivity implements ILoadingView, ITouchInterceptedView, IActivityDestroyed {
    protected BaseActivity mContext;
    public CommonTitleView mCommonTitleView;
    protected final String TAG = getClass().getSimpleName();
    /**
     * Starts as DESTROYED before onCreate; only RESUME lets postOnResume run work at once.
     */
    protected Stat mStat = Stat.DESTROYED;
    /**
     * Maps a postOnResume tag to whether its work is still pending for the next onResume.
     */
    protected SparseBooleanArray mRefreshTags = new SparseBooleanArray();
    protected MaterialDialog mLoadingProDialog;
    /**
     * Counts showLoading calls not yet matched by dismissLoading, so the shared dialog closes only
     * when the last caller is done.
     */
    private AtomicInteger mLoadingDialogCounter = new AtomicInteger(0);
    /**
     * Owned here: unRegisterEvents clears this list and drops it.
     */
    protected List<ISubscriber> mSubscribers;

    protected SwipeBackLayout mSwipeBackLayout;

    protected Bundle mActivitySavedInstanceState;
    /**
     * Only consulted by isDestroyed on platforms older than API 17.
     */
    private boolean mDestroyed;//判断是否销毁了， 默认false；
    /**
     * When true, dispatchTouchEvent consumes every touch and onBackPressed does nothing.
     */
    private boolean mInterruptTouch = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The swipe-back layout wraps the activity right after super.onCreate, before any subclass
        // content is set; overriding isSwipeBack to return false skips it.
        if (isSwipeBack()) {
            mSwipeBackLayout = (SwipeBackLayout) LayoutInflater.from(this).inflate(R.layout.swipe_back_layout, null);
            mSwipeBackLayout.attachToActivity(this);
        }
        mContext = this;
        mActivitySavedInstanceState = savedInstanceState;
        CrmLog.v(TAG, "createEditView");
        // registerEvents calls onGetEvents here, so a subclass override runs before the subclass's
        // own onCreate body.
        registerEvents();
        // Pairs with saveDestroyedActHashCode in onSaveInstanceState so a recreated activity can
        // be matched to the instance it replaces.
        ActivityCallBackSender.getInstance().restoreActHashCode(this, savedInstanceState);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // The window background is cleared once the layout is set, and the immersive title setup
        // looks for the view with id title in that layout.
        getWindow().setBackgroundDrawable(null);
        ImmerseLayoutUtil.setImmerseTitleView(this, R.id.title);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ActivityCallBackSender.getInstance().saveDestroyedActHashCode(this, outState);
    }

    /**
     * 是否需要主动调用GC
     */
    protected boolean dispatchSystemGCDestroy() {
        return false;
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

        // Each pending tag runs once and is reset to false, so a tag posted several times while
        // paused still runs only once here. Putting an existing key only replaces its value, so
        // the indexes stay valid during the loop.
        for (int i = 0; i < mRefreshTags.size(); i++) {
            if (mRefreshTags.valueAt(i)) {
                final int key = mRefreshTags.keyAt(i);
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
        // The loading dialog is dismissed and focus cleared before super.onDestroy, while the
        // window still exists.
        forceDismissLoading();
        if (getCurrentFocus() != null) {
            getCurrentFocus().clearFocus();
        }
        super.onDestroy();

        // Set after super.onDestroy so that isDestroyed reports true on older platforms from here
        // on.
        mDestroyed = true;
        mStat = Stat.DESTROYED;
        CrmLog.v(TAG, "onDestroy");

        unRegisterEvents();
        mLoadingProDialog = null;
    }

    @Override
    public void finish() {
        // The callback sender is told before super.finish runs; the dialog is then dismissed and
        // dropped, so a later showLoading builds a new one.
        ActivityCallBackSender.getInstance().onFinish(this);
        super.finish();
        forceDismissLoading();
        mLoadingProDialog = null;
    }

    // =================================================  处理onResume  ===================================================================

    enum Stat {
        RESUME,
        PAUSE,
        DESTROYED,
    }

    /**
     * 请在onResume 里面放的代码 统一放在这个方法中实现。
     */
    public void postOnResume(int tag) {
        // Example: tag 3 posted while paused is stored as true, and doOnResume(3) runs at the next
        // onResume; posted while resumed, it runs right away and stays false.
        if (mStat == Stat.RESUME) {
            doOnResume(tag);
            mRefreshTags.put(tag, false);
        } else {
            mRefreshTags.put(tag, true);
        }
    }

    /**
     * Hook for work posted with postOnResume; the tag tells which piece to run. Empty by default.
     */
    protected void doOnResume(int tag) {

    }

    /**
     * 判断页面是否已经被销毁了
     */
    @Override
    public boolean isDestroyed() {
        // API 17 and up report the platform state; older versions fall back to the flag set in
        // onDestroy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return super.isDestroyed();
        } else {
            return mDestroyed;
        }
    }

    public boolean isUiSafety() {
        return !isFinishing() && !isDestroyed();
    }

    // =================================================  标题  ===================================================================

    protected void initTitleEx() {
        initTitleCommon();
    }

    /**
     * 更新标题
     */
    @Override
    public void updateTitle(String title) {
        // A missing title view or a null or empty title leaves the title unchanged.
        if (mCommonTitleView != null && !TextUtils.isEmpty(title)) {
            mCommonTitleView.setTitle(title);
        }
    }

    protected void initTitleCommon() {
        // The title view is looked up once by id and cached; if the layout has no such view, the
        // field stays null and no color is set.
        if (mCommonTitleView == null) {
            mCommonTitleView = (CommonTitleView) findViewById(R.id.title);
        }
        if (mCommonTitleView != null) {
            mCommonTitleView.setBackgroundColor(Color.parseColor("#3C394B"));
        }

    }

    // =================================================  输入法等收起，显示  ===================================================================

    /**
     * 隐藏 输入法
     */
    @Override
    public void hideInput() {
        InputMethodManager manager = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Both input methods act only when some view has focus, since that view supplies the
        // window token or target.
        if (getCurrentFocus() != null)
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    0);
    }

    /**
     * 显示输入法
     */
    @Override
    public void showInput() {

        InputMethodManager manager = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null)
            manager.showSoftInput(getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);
    }

    // =================================================  加载相关  ===================================================================

    @Override
    public final void showLoading() {
        // A null or empty string from getLoadingContentStr falls back to the loading_data
        // resource.
        String title = getLoadingContentStr();
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.loading_data);
        }
        // One dialog is created lazily and reused by every call until finish or onDestroy drops
        // it.
        if (mLoadingProDialog == null) {
            mLoadingProDialog = DialogFragmentWrapper.createProgressDialog(this, title, false);
        }
        mLoadingProDialog.setContent(title);
        mLoadingDialogCounter.incrementAndGet();
        // When the dialog is not on screen, the count restarts at 1, so stale counts left by
        // forceDismissLoading or extra dismiss calls do not carry over. Example: two showLoading
        // calls give a count of 2. The first dismissLoading leaves 1 and the dialog stays; the
        // second reaches 0 and closes it. While finishing, the count still rises but nothing is
        // shown.
        if (!mLoadingProDialog.isShowing() && !isFinishing()) {
            mLoadingDialogCounter.set(1);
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
    public final void dismissLoading() {
        // The count can drop below zero when dismiss calls outnumber show calls; the next
        // showLoading that finds the dialog closed resets it.
        if (mLoadingDialogCounter.decrementAndGet() <= 0 && mLoadingProDialog != null && mLoadingProDialog.isShowing() && !isFinishing()) {
            mLoadingProDialog.dismiss();
        }
    }

    @Override
    public final void updateLoadingContent(String content) {
        CrmLog.d("updateLoadingContent", content);
        // Does nothing until showLoading has created the dialog; it writes the text straight into
        // the dialog's content view.
        if (mLoadingProDialog != null) {
            mLoadingProDialog.getContentView().setText(content);
        }
    }

    /**
     * Closes the dialog regardless of the count; the count is left as is and is reset by the next
     * showLoading.
     */
    public final void forceDismissLoading() {
        if (mLoadingProDialog != null) {
            mLoadingProDialog.dismiss();
        }
    }

    /**
     * Override to give the loading dialog its text; null selects the default string.
     */
    protected String getLoadingContentStr() {
        return null;
    }

    public void showErrorDialog(String msg, final boolean finishAfterDlgClose) {
        DialogFragmentWrapper.showMessageDialog(this, msg, new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                // With finishAfterDlgClose set, the positive button also finishes this activity.
                if (finishAfterDlgClose) {
                    BaseActivity.this.finish();
                }
            }
        });
    }

     /*
     * ====================================事件相关=======================
     */

    /**
     * 需要注册的事件
     */
    protected List<ISubscriber> onGetEvents() {
        // A null return is allowed and registers nothing. The returned list is cleared on
        // unregister, so a subclass should not return a list it keeps using.
        return new ArrayList<>();
    }

    protected Object getEventsListenerObj() {
        return this;
    }

    protected final void registerEvents() {
        // Earlier subscribers are unregistered first, so calling this twice does not register them
        // twice.
        unRegisterEvents();

        mSubscribers = onGetEvents();
        if (null != mSubscribers) {
            for (ISubscriber s : mSubscribers) {
                s.register();
            }
        }
    }

    protected final void unRegisterEvents() {
        if (null != mSubscribers) {
            for (ISubscriber s : mSubscribers) {
                s.unregister();
            }
            mSubscribers.clear();
            mSubscribers = null;
        }
    }

    protected boolean isSwipeBack() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is also forwarded to ActivityCallBackSender, wrapped in a MultiContext for
        // this activity.
        ActivityCallBackSender.getInstance().onActivityResult(new MultiContext(this), requestCode, resultCode, data);
    }

    @Override
    public void interceptTouchDispatch(boolean bIntercept) {
        this.mInterruptTouch = bIntercept;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mInterruptTouch) {
            return true;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    public void onBackPressed() {
        // While touch interception is on, the back key is ignored as well.
        if (!mInterruptTouch) {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionExecuter.notifyPermissionsChange(permissions, grantResults); //代理分发
    }
}
