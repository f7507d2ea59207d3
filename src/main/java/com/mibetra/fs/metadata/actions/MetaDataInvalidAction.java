/*
 * Asks the user to confirm, then invalidates the context's record through the repository and
 * reports back. execute only builds and shows the dialog. doInvalidate runs only from the positive
 * button, so cancelling leaves the record untouched. When the call completes the loading indicator
 * is dismissed. Success posts a MetaDataInvalidEvent and failure shows a toast, and either outcome
 * is then passed to the optional callback.
 */
package com.mibetra.fs.metadata.actions;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.actions.basic.ActivityAction;
import com.mibetra.fs.metadata.data.source.MetaDataRepository;
import com.mibetra.fs.metadata.data.source.MetaDataSource;
import com.mibetra.fs.metadata.events.MetaDataInvalidEvent;

import de.greenrobot.event.core.PublisherEvent;

public class MetaDataInvalidAction extends ActivityAction<MetaDataContext> {
    /**
     * Optional; a null value skips the caller notification but not the toast or the event.
     */
    private MetaDataSource.InvalidCallBack callback;

    public MetaDataInvalidAction(Activity activity, MetaDataSource.InvalidCallBack callback) {
        super(activity);
        this.callback = callback;
    }

    @Override
    public void execute(final MetaDataContext context) {

        String str = "";

        String message = getContext().getResources().getString(R.string.invalid_str, str);
        // The cast requires the hosting activity to be a FragmentActivity.
        DialogFragmentWrapper.showConfirmDialog((FragmentActivity) this.getActivity(), message, getContext().getString(R.string.cancel), getContext().getString(R.string.ok), new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                doInvalidate(context);
            }
        });
    }

    private void doInvalidate(final MetaDataContext context) {
        context.showLoading();
        // The API name is read from the record's own describe API name, not from
        // context.getApiName() as the other actions here do.
        MetaDataRepository.getInstance().invalidate(context.getObjectData().getObjectDescribeApiName(), context.getObjectData().getID(), new MetaDataSource.InvalidCallBack() {
            @Override
            public void onSuccess() {
                context.dismissLoading();

                PublisherEvent.post(new MetaDataInvalidEvent());

                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(String errMsg) {
                context.dismissLoading();
                ToastUtils.show(errMsg);
                if (callback != null) {
                    callback.onFailure(errMsg);
                }
            }
        });
    }
}
