/*
 * Base tab fragment for an add-or-edit form that holds an AddOrEditProvider and an
 * AddOrEditMViewGroup. It saves both into its state bundle and, after recreation, restores them
 * once from onViewStateRestored. Calls for loading, input and the title are passed to the host
 * activity, which must implement ILoadingView. Activity results are passed to
 * ActivityCallBackSender with this fragment's MultiContext. onDestroy releases the provider and
 * removes tasks registered for the context.
 */
package com.mibetra.fs.metadata.modify;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mibetra.fs.metadata.ILoadingView;
import com.mibetra.fs.metadata.dataconverter.converter.AreaDataConvertRunner;
import com.mibetra.fs.metadata.modify.modelviews.AddOrEditMViewGroup;
import com.mibetra.fs.metadata.modify.presenter.ModifyBottomActionPresenter;
import com.mibetra.fs.metadata.modify.remote_calculate.RemoteExpressionExecutor;
import com.mibetra.fs.modelviews.ActivityCallBackSender;
import com.mibetra.fs.modelviews.MultiContext;
import com.sybefen.cmviews.custom_fragment.TabFragment;

public abstract class AbsMetaAddOrEditFrag extends TabFragment implements ILoadingView, IAddOrEditProviderContainer {
    protected AddOrEditProvider addOrEditProvider;
    protected ModifyBottomActionPresenter bottomActionPresenter;

    protected ScrollView scrollView;

    protected TextView titleView;

    protected ViewGroup contentContainer;
    protected AddOrEditMViewGroup modifyViewGroup;
    protected MultiContext multiContext;

    /**
     * Same string as the activity's provider key, but each one is stored in a separate state
     * bundle, so they do not clash.
     */
    protected final String providerStateKey = "KEY_SAVE_PROVIDER_STATE";
    protected boolean isInitFromReCreate = false;

    protected boolean recoverDone = false;

    protected final String formSaveDataKey = "Key_Form_Save_Data";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        multiContext = new MultiContext(this);
        isInitFromReCreate = savedInstanceState != null;
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // onViewStateRestored runs after the view is created, so fields set while the view was
        // built are available. The restore runs at most once per instance, and a field that is
        // still null is skipped.
        if (isInitFromReCreate && !recoverDone && savedInstanceState != null) {
            restoreFormState(savedInstanceState);
            recoverDone = true;
        }
    }

    protected void restoreFormState(Bundle savedInstanceState) {
        if (addOrEditProvider != null) {
            addOrEditProvider.restoreInstanceState(savedInstanceState.getBundle(providerStateKey));
        }

        if (modifyViewGroup != null) {
            modifyViewGroup.restoreInstanceState(savedInstanceState.getBundle(formSaveDataKey));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (addOrEditProvider != null) {
            addOrEditProvider.cancelUpload();
        }
    }

    @Override
    public void onDestroy() {

        if (addOrEditProvider != null) {
            // getActivity() must still be non-null here; the provider is told whether the host
            // activity is finishing.
            addOrEditProvider.release(getActivity().isFinishing());
            addOrEditProvider = null;
        }
        RemoteExpressionExecutor.destroy(getContext());
        AreaDataConvertRunner.getInstance().removeTasksForContext(getContext());
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (modifyViewGroup != null) {
            outState.putBundle(formSaveDataKey, modifyViewGroup.assembleInstanceState());
        }


        if (addOrEditProvider != null) {
            outState.putBundle(providerStateKey, addOrEditProvider.assembleInstanceState());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on with this fragment's MultiContext so ActivityCallBackSender can route
        // them to the views that asked for them.
        ActivityCallBackSender.getInstance().onActivityResult(multiContext, requestCode, resultCode, data);
    }

    @Override
    public void showLoading() {
        ((ILoadingView) activity).showLoading();
    }

    @Override
    public void dismissLoading() {
        ((ILoadingView) activity).dismissLoading();
    }

    @Override
    public void updateLoadingContent(String content) {
        ((ILoadingView) activity).updateLoadingContent(content);
    }

    @Override
    public void showInput() {
        ((ILoadingView) activity).showInput();
    }

    @Override
    public void hideInput() {
        ((ILoadingView) activity).hideInput();
    }

    @Override
    public void updateTitle(String title) {
        ((ILoadingView) activity).updateTitle(title);
    }

    @Override
    public AddOrEditProvider getAddOrEditProvider() {
        return addOrEditProvider;
    }
}
