/*
 * Shows URL fields as clickable text in read mode and as an editable box in edit mode. fillView
 * sets the stored text and, when there is a value, a click handler that opens that text in a
 * viewer. openUrl adds a missing scheme, and if starting the view intent fails, it retries through
 * launchBrowser with an explicit browser component. updateEditView fills the box from the default
 * or the stored value and binds remote calculation on focus.
 */
package com.mibetra.fs.metadata.modify.modelviews.field.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.mibetra.fs.metadata.beans.FormFieldViewArg;
import com.mibetra.fs.metadata.beans.fields.FieldType;
import com.mibetra.fs.metadata.beans.formfields.URLFormField;
import com.mibetra.fs.metadata.modify.modelviews.field.EditTextMView;
import com.mibetra.fs.metadata.modify.modelviews.field.TextMView;
import com.mibetra.fs.metadata.modify.remote_calculate.RemoteExpressionExecutor;
import com.mibetra.fs.modelviews.ModelView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlMViewPresenter extends BaseFieldMViewPresenter {
    public boolean accept(Object o) {
        return canAccept((FormFieldViewArg) o);
    }

    @Override
    protected ModelView createInfoView(Context context, FormFieldViewArg arg) {
        return new TextMView(context);
    }

    @Override
    protected ModelView createEditView(Context context, FormFieldViewArg arg) {
        return new EditTextMView(context);
    }

    @Override
    protected void fillView(ModelView modelView, FormFieldViewArg arg) {
        if (modelView instanceof TextMView) {
            final TextMView textMView = (TextMView) modelView;
            URLFormField field = arg.formField.to(URLFormField.class);

            if (arg.value == null) {
                // A null value shows empty text and sets no click handler, so tapping the row does
                // nothing.
                textMView.setContentText("");
            } else {
                textMView.setContentText(arg.value.toString());
                textMView.getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // The URL is read from the view at click time, not captured from arg.value
                        // when the listener was set.
                        openUrl(textMView.getContentText(), v);
                    }
                });
            }
        }
    }

    private void openUrl(String url, View v) {
        if (!TextUtils.isEmpty(url)) {
            String urlUse = url;
            // Prefix with http:// when no scheme is present
            Pattern pattern = Pattern.compile("[a-zA-z]+://[^\\s]*");
            Matcher matcher = pattern.matcher(url);
            if (!matcher.find()) {
                urlUse = "http://" + url;
            }
            Intent i = new Intent("android.intent.action.VIEW");
            i.setData(Uri.parse(urlUse));
            try {
                // startActivity throws when no activity can handle the intent, which sends control
                // to the fallback below.
                v.getContext().startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
                i.setData(Uri.parse(url));
                launchBrowser(i, v.getContext());
            }
        }
    }


    private void launchBrowser(Intent i, Context context) {
        try {
            // This targets one named browser activity explicitly; if that fails too, the exception
            // is only printed and the click does nothing.
            i.setClassName("com.android.browser",
                    "com.android.browser.BrowserActivity");
            context.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void updateEditView(ModelView modelView, FormFieldViewArg arg) {
        if (modelView instanceof EditTextMView) {
            EditTextMView editTextMView = (EditTextMView) modelView;
            URLFormField field = arg.formField.to(URLFormField.class);

            // Same order as the text presenter: a non-expression default only in create mode, then
            // any stored value on top of it.
            if (!field.defaultIsExpression()) {
                if (arg.isCreateScene()) {
                    editTextMView.setContentText(field.getDefaultValue());
                }
            }
            if (arg.value != null) {
                editTextMView.setContentText(arg.value.toString());
            }

            RemoteExpressionExecutor.bindFocusListener(editTextMView.getRemoteCalculable(), editTextMView.getEditText());
        }
    }

    public boolean canAccept(FormFieldViewArg fieldViewArg) {
        return fieldViewArg != null && fieldViewArg.formField != null && fieldViewArg.formField.getFieldType() == FieldType.URL;
    }
}
