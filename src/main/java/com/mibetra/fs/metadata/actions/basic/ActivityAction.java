/*
 * Base for actions that open another screen and wait for its result. It keeps a starter bound to
 * the activity, or to the fragment once setContext supplies one. Starts and stack registration go
 * through the shared ActivityCallBackSender, keyed by this action's hash code. Across state loss,
 * assembleInstanceState stores that hash, and restore injects the data before restoreInstanceState
 * hands the hash back to the sender.
 */
package com.mibetra.fs.metadata.actions.basic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.mibetra.fs.metadata.ILoadingView;
import com.mibetra.fs.modelviews.ActivityCallBackSender;
import com.mibetra.fs.modelviews.IActivityCallBack;
import com.mibetra.fs.modelviews.MultiContext;
import com.mibetra.fs.pluginapi.IStartActForResult;
import com.sybefen.dataimpl.utils.StartActForResultImpl;

/**
 * 需要开启新页面的行为
 */
public abstract class ActivityAction<T> extends ContextAction<T> implements IActionSaveActResult<T>, IActivityCallBack {
    protected final int requestCode = 1001;
    private final String hashKey = "Key_Save_Action_Hash";
    protected IStartActForResult activityStarter;

    public ActivityAction(Activity context) {
        super(context);
        activityStarter = new StartActForResultImpl(context);
    }

    @CallSuper
    @Override
    public void setContext(@NonNull MultiContext context) {
        super.setContext(context);
        // Without a fragment, the activity-based starter created in the constructor is kept.
        if (context.getFragment() != null) {
            activityStarter = new StartActForResultImpl(context.getFragment());
        }
    }

    /**
     * 获取第一层主Activity
     */
    public final Activity getActivity() {
        // Assumes the current context is an Activity; any other Context type fails the cast.
        return (Activity) getContext();
    }

    //*********下面是加载框的快捷方式
    public void showLoading() {
        // Loading is shown only when the context implements ILoadingView; otherwise the call does
        // nothing.
        if (getContext() instanceof ILoadingView) {
            ((ILoadingView) getContext()).showLoading();
        }
    }

    public void dismissLoading() {
        if (getContext() instanceof ILoadingView) {
            ((ILoadingView) getContext()).dismissLoading();
        }
    }

    //*********下面是生命周期
    @Override
    public void onNewIntent(Intent data) {}

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {}

    //*******从StartActivityForResult()保存、恢复必要的信息
    @CallSuper
    @Override
    public Bundle assembleInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putInt(hashKey, hashCode());
        return bundle;
    }

    @Override
    public final void restore(@Nullable Bundle saveBundle, T dataToInject) {
        // The data is injected first so that it is in place before restoreInstanceState resumes
        // callbacks.
        this.data = dataToInject;
        this.restoreInstanceState(saveBundle);
    }

    /**
     * 恢复现场
     *
     * @param savedInstanceState 非绝对可靠的savedInstanceState，可能为空
     */
    @CallSuper
    @Override
    public void restoreInstanceState(@Nullable Bundle savedInstanceState) {
        // A null bundle skips resuming, leaving the action unattached to any pending result.
        if (savedInstanceState != null) {
            ActivityCallBackSender.getInstance().resumeFromOutState(multiContext, this, savedInstanceState.getInt(hashKey));
        }
    }

    /**
     * 发起Intent动作
     */
    protected void startActivityForResult(Intent intent, int requestCode) {
        ActivityCallBackSender.getInstance().startActivityForResult(multiContext, this, intent, requestCode);
    }

    protected final void pushToStack() {
        // Registers this action with the sender for the current context. Subclasses call it just
        // before launching a screen whose result they handle.
        ActivityCallBackSender.getInstance().addStartActivityToStack(multiContext, this);
    }
}
