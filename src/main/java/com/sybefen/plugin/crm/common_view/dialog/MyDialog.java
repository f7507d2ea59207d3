/*
 * Shows a themed dialog with a title, body, message, subtitle, optional text or password input,
 * and two buttons. The setters and package fields are read when onCreate inflates the layout, so
 * values set before show() are applied then. The text setters called later update the views
 * directly. Both buttons go through one click handler that dismisses the dialog and then calls the
 * single myDiaLogListener, which tells the buttons apart by view id.
 */
package com.sybefen.plugin.crm.common_view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sybefen.plugin.crm.R;

public class MyDialog extends Dialog implements View.OnClickListener {
    private LinearLayout buttonContainer;
    private ScrollView scrollView;
    private View separatorView;
    /**
     * Selects the layout variant used in applyViewState; 0 matches no case and keeps the layout as
     * inflated.
     */
    private int mode = 0;
    private boolean hideButtons = false;
    private EditText inputEdit;
    private Button positiveButton;
    private Button negativeButton;
    private TextView contentView;
    private TextView titleView;
    private TextView subtitleView;
    private TextView detailView;
    /**
     * When null, a button click just closes the dialog.
     */
    private myDiaLogListener listener;
    private String titleText;
    private String bodyText;
    private String messageText;

    public MyDialog(Context context) {
        super(context, R.style.custom_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because findViewById returns the views of this
        // content.
        setContentView(R.layout.dialog_custom);
        initViews();
        // This re-applies text stored before the views existed; a setter called before show() only
        // saves the value.
        setTitleText(titleText);
        setBodyText(bodyText);
        setMessageText(messageText);
        applyButtonTexts();
    }

    private void initViews() {
        inputEdit = (EditText) findViewById(R.id.input);
        positiveButton = (Button) findViewById(R.id.positive_button);
        negativeButton = (Button) findViewById(R.id.negative_button);
        contentView = (TextView) findViewById(R.id.content);
        buttonContainer = (LinearLayout) findViewById(R.id.button_container);
        scrollView = (ScrollView) findViewById(R.id.my_list_scroller);
        separatorView = findViewById(R.id.subtitle_divider);
        subtitleView = (TextView) findViewById(R.id.subtitle);
        detailView = (TextView) findViewById(R.id.message);

        negativeButton.setOnClickListener(this);
        positiveButton.setOnClickListener(this);
        // Mode handling runs before hideButtonsIfNeeded, so a hideButtons flag hides the content,
        // input and positive button even if the mode has just made the input visible.
        applyViewState();
        hideButtonsIfNeeded();
    }

    @Override
    public void onBackPressed() {
        // With a listener, Back acts as a positive click but does not dismiss the dialog itself.
        // Without one, Back cancels only when cancelable is true and otherwise does nothing.
        if (listener != null && dismissOnBack) {
            listener.onClick(positiveButton);
        } else if (cancelable) {
            cancel();
        }
    }

    /**
     * These package-visible settings are read only in onCreate and onBackPressed, so changes made
     * after show() have no effect on the views.
     */
    boolean dismissOnBack = true;
    boolean cancelable = false;
    String positiveText = "";
    String negativeText = "";
    String subtitleText = "";

    private void applyViewState() {
        if (!TextUtils.isEmpty(positiveText)) {
            positiveButton.setText(positiveText);
        }
        if (!TextUtils.isEmpty(negativeText)) {
            negativeButton.setText(negativeText);
        }
        // The subtitle divider is shown only when a subtitle is present.
        if (!TextUtils.isEmpty(subtitleText)) {
            separatorView.setVisibility(View.VISIBLE);
            subtitleView.setText(subtitleText);
        }
        // mode 1: text input, 2: single centered button, 3: list, 4: password input
        switch (mode) {
            // Single-button variant: only the negative button remains, with zero weight and
            // centred horizontally, so it no longer stretches across the row.
            case 2:
                contentView.setVisibility(View.GONE);
                inputEdit.setVisibility(View.GONE);
                positiveButton.setVisibility(View.GONE);
                if (negativeButton.getLayoutParams() != null) {
                    LinearLayout.LayoutParams l = (LinearLayout.LayoutParams) negativeButton.getLayoutParams();
                    l.gravity = Gravity.CENTER_HORIZONTAL;
                    l.weight = 0F;
                    negativeButton.setLayoutParams(l);
                }
                negativeButton.setGravity(Gravity.CENTER);
                break;
            // List variant: the button row is removed and the scroller is shown.
            case 3:
                buttonContainer.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
                break;
            case 1:
                inputEdit.setVisibility(View.VISIBLE);
                inputEdit.setFocusable(true);
                inputEdit.requestFocus();
                // Forces the soft keyboard open together with the focused input field.
                adjustSoftInput();
                break;
            case 4:
                inputEdit.setVisibility(View.VISIBLE);
                inputEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                inputEdit.setFocusable(true);
                inputEdit.requestFocus();
                adjustSoftInput();
                break;
        }
    }

    private void adjustSoftInput() {
        Window window = getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
        // The view is looked up again on each call. Before onCreate the lookup finds nothing, so
        // only the field is stored.
        titleView = (TextView) findViewById(R.id.title);
        if (titleView != null) {
            titleView.setText(titleText);
        }
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
        detailView = (TextView) findViewById(R.id.message);
        // A null message leaves the message view at its layout visibility; any non-null text, even
        // an empty string, makes it visible.
        if (detailView != null && messageText != null) {
            detailView.setVisibility(View.VISIBLE);
            detailView.setText(messageText);
        }
    }

    /**
     * Keeps the text in its own field, apart from the title, so onCreate puts it into the body
     * view.
     */
    public void setBodyText(String bodyText) {
        this.bodyText = bodyText;
        titleView = (TextView) findViewById(R.id.body);
        if (titleView != null) {
            titleView.setText(bodyText);
        }
    }

    /**
     * The buttons are bound in initViews, so this method only works after onCreate. Empty texts
     * keep the labels from the layout.
     */
    public void applyButtonTexts() {
        if (positiveText.length() > 0) {
            positiveButton.setText(positiveText);
        }
        if (negativeText.length() > 0) {
            negativeButton.setText(negativeText);
        }
    }

    private void hideButtonsIfNeeded() {
        if (hideButtons) {
            contentView.setVisibility(View.GONE);
            inputEdit.setVisibility(View.GONE);
            positiveButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The dialog is dismissed before the listener runs, so the listener sees it already
            // closed for either button.
            dismiss();
            listener.onClick(v);
        } else {
            dismiss();
            cancel();
        }
    }

    /**
     * Receives the clicked button view; callers compare its id with positive_button or
     * negative_button.
     */
    public interface myDiaLogListener {
        public void onClick(View v);
    }
}
