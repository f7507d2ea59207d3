/*
 * General-purpose dialog whose layout is picked by an integer mode and whose texts, title and
 * custom view can be set before it is shown. Setters store values in fields; onCreate binds the
 * views and then applies the stored values in a fixed order, so anything set before show() still
 * appears. Button clicks and the back key go to one myDiaLogListener, or cancel the dialog when
 * there is none. createConfigured builds, wires and shows a dialog in one call, dismissing it
 * before calling the enter or cancel callback.
 */
package com.mibetra.fs.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.common_utils.StringUtils;
import com.sybefen.fscommon_res.R;

public class CommonDialog extends Dialog implements View.OnClickListener {

	public interface myDiaLogListener {
		void onButtonClick(View v);
	}

	int dialogMargin = FSScreen.dp2px(8.0f);
	private int mode = 0;
	private myDiaLogListener listener;
	private EditText editText;
	private Button cancelButton;
	private Button enterButton;
	private Button neutralButton;
	private boolean buttonsHidden = false;
	private TextView contentText;
	private TextView gapText;
	private View scrollView;
	private LinearLayout containerLayout;
	private String content, tip;

	private View titleLayout;
	private TextView titleBlock, tipText;

	private ShowBtnConfig btnConfig;

    /**
     * backEnabled controls whether back is routed to the listener; cancelOnBack is used only when
     * that routing does not happen.
     */
    boolean backEnabled = true;
    boolean cancelOnBack = false;

    public void setBackEnabled(boolean backEnabled){
        this.backEnabled = backEnabled;
    }

    public void setCancelOnBack(boolean cancelOnBack){
        this.cancelOnBack = cancelOnBack;
    }

	/**
	 * The parent method is not called. With a listener and backEnabled, back acts like a
	 * cancel-button click. Otherwise it cancels only if cancelOnBack is set, and with neither flag
	 * set, back does nothing.
	 */
	@Override
	public void onBackPressed() {
		if (listener != null && backEnabled) {
            listener.onButtonClick(cancelButton);
		} else if(cancelOnBack){
            this.cancel();
        }
	}

	public CommonDialog(Context context) {
		super(context, R.style.LoadingProDialog);
	}

	public CommonDialog(Context context, int mode) {
		super(context, R.style.LoadingProDialog);
		this.mode = mode;
	}

	public CommonDialog(Context context, myDiaLogListener listener, int mode) {
		super(context, R.style.LoadingProDialog);
		this.listener = listener;
		this.mode = mode;
	}

	public void setListener(myDiaLogListener listener) {
		this.listener = listener;
	}

	/**
	 * Order matters here. Views are bound and the mode applied first, then content, tip and button
	 * texts. A custom view then replaces the scroll area, and the button config runs last so its
	 * hiding wins over visibility set earlier.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_new_dialog);
		bindViews();
		setContent(content);
		setContentAndFitHeight(content);
		setTip(tip);
		applyButtonTexts();
		if (customView != null) {
			containerLayout.setVisibility(View.VISIBLE);
			containerLayout.addView(customView);
			scrollView.setVisibility(View.GONE);
		}
        applyButtonConfig();
	}

    private void bindViews() {
        editText = (EditText) findViewById(R.id.editText_mydialog);
        cancelButton = (Button) findViewById(R.id.button_mydialog_cancel);
        enterButton = (Button) findViewById(R.id.button_mydialog_enter);
        neutralButton = (Button) findViewById(R.id.button_mydialog_neutral);
        gapText = (TextView) findViewById(R.id.textView_mydialog_gap);
        containerLayout = (LinearLayout) findViewById(R.id.LinearLayout_mydialog);
        scrollView = findViewById(R.id.scrollView_update);

        titleLayout = findViewById(R.id.titleLayout);
        titleBlock = (TextView) findViewById(R.id.titleBlock);
        tipText = (TextView) findViewById(R.id.txtTip);

        enterButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        neutralButton.setOnClickListener(this);

        applyMode();

        applyHiddenButtons();
    }

    /**
     * Stored texts are reapplied here because setters called before onCreate found no views. An
     * empty title leaves the title layout as the layout defines it.
     */
    private void applyMode() {
        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        }
        if (!TextUtils.isEmpty(enterText)) {
            enterButton.setText(enterText);
        }
        if (!TextUtils.isEmpty(titleText)) {
            titleLayout.setVisibility(View.VISIBLE);
            titleBlock.setText(titleText);
        }
        // Each mode only toggles visibility and input settings of views from the same layout. Any
        // value not listed, including the default 0, shows the scroll area and hides the
        // container.
        switch (mode) {
            case 1:
                editText.setVisibility(View.VISIBLE);
                editText.setHint("");
                editText.setFocusable(true);
                editText.requestFocus();
                adjustInputMode();
                break;
            case 2:
                gapText.setVisibility(View.GONE);
                editText.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                break;
            case 3:
                containerLayout.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
                break;
            case 4:
                editText.setVisibility(View.VISIBLE);
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                editText.setFocusable(true);
                editText.requestFocus();
                adjustInputMode();
                break;
            case 5:
                gapText.setVisibility(View.GONE);
                containerLayout.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.GONE);
                break;
            case 6:
                tipText.setVisibility(View.VISIBLE);
                editText.setVisibility(View.GONE);
                scrollView.setVisibility(View.GONE);
                break;
            default:
                containerLayout.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
        }
    }

	private void adjustInputMode() {
		getWindow().setSoftInputMode(5);
	}

	/**
	 * Looks the view up again instead of using the field, so it returns null until the dialog's
	 * content view has been set.
	 */
	public EditText getEditText() {
		editText = (EditText) findViewById(R.id.editText_mydialog);
		return editText;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * When the view is not found, for example before onCreate, only the text is stored; onCreate
	 * then applies it. Empty or null text hides the view.
	 */
	public void setContent(String content) {
		this.content = content;
		contentText = (TextView) findViewById(R.id.textView_mydialog_content);
		if (contentText != null) {
			if (StringUtils.isNullString(this.content)) {
				contentText.setVisibility(View.GONE);
			}else {
                contentText.setVisibility(View.VISIBLE);
            }
			contentText.setText(content);
		}
	}

	public String getContent() {
		return this.content;
	}

	public void setTip(String tip) {
		this.tip = tip;
		tipText = (TextView) findViewById(R.id.txtTip);
		if (null != tipText && null != tip) {
			tipText.setVisibility(View.VISIBLE);
			tipText.setText(tip);
		}
	}

	/**
	 * This points contentText at a second text view, so later uses of the field refer to it. The
	 * text is measured with unbounded specs after its width is limited to 260dp. Only when its
	 * height exceeds the screen height minus 220dp is the scroll area capped. Example: with a
	 * 1920px screen and 220dp = 660px, the cap is 1260px, so text measuring 1500px gets a 1260px
	 * scroll area and 900px text leaves it alone.
	 */
	public void setContentAndFitHeight(String content) {
		this.content = content;
		this.contentText = (TextView) findViewById(R.id.textView_mydialog_content1);
		if (contentText != null) {
			if (StringUtils.isNullString(this.content)) {
				contentText.setVisibility(View.GONE);
			}else {
                contentText.setVisibility(View.VISIBLE);
            }
			contentText.setText(content);

			int maxWidth = FSScreen.dip2px(260f);
			contentText.setMaxWidth(maxWidth);
			contentText.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED));
			int maxScrollHeight = FSScreen.getScreenHeight() - FSScreen.dip2px(220f);
			int currentHeight = contentText.getMeasuredHeight();

			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
			if (currentHeight > maxScrollHeight) {
				lp.height = maxScrollHeight;
				scrollView.setLayoutParams(lp);
			}
		}
	}

	/**
	 * Button and title texts start empty, and empty means the layout's own text is kept.
	 */
	String enterText = "";

	public void setEnterText(String enterText) {
		this.enterText = enterText;
	}

	String cancelText = "";

	public void setCancelText(String cancelText) {
		this.cancelText = cancelText;
	}

	String neutralText = "";

	public void setNeutralText(String neutralText) {
		this.neutralText = neutralText;
	}

	String titleText = "";

	View customView = null;

	public void setCustomView(View customView) {
		this.customView = customView;
	}

	/**
	 * Requires bound views and non-null texts, since it is called from onCreate. A non-empty
	 * neutral text is also what makes the neutral button visible.
	 */
	public void applyButtonTexts() {
		if (cancelText.length() > 0) {
			cancelButton.setText(cancelText);
		}
		if (enterText.length() > 0) {
			enterButton.setText(enterText);
		}
		if (neutralText.length() > 0) {
			neutralButton.setVisibility(View.VISIBLE);
			neutralButton.setText(neutralText);
		}

	}

	private void applyHiddenButtons() {
		if (buttonsHidden) {
			gapText.setVisibility(View.GONE);
			editText.setVisibility(View.GONE);
			cancelButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Without a listener, a click on any of the three buttons cancels the dialog.
	 */
	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onButtonClick(v);
		} else {
			this.cancel();
		}

	}

	/**
	 * Makes a mode-0 dialog that shows the message in the scroll area and closes on an outside
	 * touch.
	 */
	public static CommonDialog create(Context context, String strMessage) {
		CommonDialog dialog = new CommonDialog(context);
		dialog.setContent(strMessage);
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}

	/**
	 * Texts go to the buttons when they already exist and are always stored, so a first show
	 * applies them in onCreate. Null titles are stored as empty.
	 */
	public void showWithButtons(String cancelTitle, String enterTitle, myDiaLogListener listener) {
		dialogMargin = FSScreen.dp2px(8.0f);
		if (cancelButton != null && !TextUtils.isEmpty(cancelTitle)) {
			cancelButton.setText(cancelTitle);
		}
		if (enterButton != null && !TextUtils.isEmpty(enterTitle)) {
			enterButton.setText(enterTitle);
		}
		this.cancelText = cancelTitle == null ? "" : cancelTitle;
		this.enterText = enterTitle == null ? "" : enterTitle;
		setListener(listener);
		show();
	}

	public void setCancelButtonText(String title) {
		if (cancelButton != null && !TextUtils.isEmpty(title)) {
			cancelButton.setText(title);
		}
		this.cancelText = title;
	}

	public void setEnterButtonText(String title) {
		if (enterButton != null && !TextUtils.isEmpty(title)) {
			enterButton.setText(title);
		}
		this.enterText = title;
	}

	/**
	 * Before onCreate the views are null, so this takes the hide path and only stores titleText.
	 * applyMode later shows the stored title.
	 */
	public void setTitle(String title) {
		if (!TextUtils.isEmpty(title.toString()) && titleBlock != null && titleLayout != null) {
			titleLayout.setVisibility(View.VISIBLE);
			titleBlock.setText(title);
		} else {
			hideTitle();
		}
		titleText = title.toString();
	}

	public void hideTitle() {
		if (titleLayout != null) {
			titleLayout.setVisibility(View.GONE);
		}
	}

    /**
     * Returns null without creating anything when the context is a finishing Activity, so callers
     * must check the result. Otherwise the dialog is shown before returning.
     */
    public static CommonDialog createConfigured(Context context, String content, String title,
                                                String enterText, String cancelText,
                                                boolean backKeyCancel,
                                                boolean backEnabled,boolean touchOutsideCancel,
                                                int mode,
                                                View.OnClickListener onEnterListener, View.OnClickListener onCancelListner){
        if (context instanceof Activity && ((Activity) context).isFinishing())
        {
            return null;
        }
        final CommonDialog currentDialog = new CommonDialog(context, null, mode);
        currentDialog.setListener(new CommonDialog.myDiaLogListener()
        {
            public void onButtonClick(View view)
            {
                // Both callbacks run after dismiss(). A neutral-button click matches neither id,
                // so it leaves the dialog open and calls nothing.
                if (view.getId() == R.id.button_mydialog_cancel)
                {
                    currentDialog.dismiss();
                    if (onCancelListner!= null) {
                        onCancelListner.onClick(view);
                    }
                    return;
                }
                if (view.getId() == R.id.button_mydialog_enter)
                {
                    currentDialog.dismiss();
                    if (onEnterListener != null) {
                        onEnterListener.onClick(view);
                    }
                }
            }
        });

        if (!TextUtils.isEmpty(title)) {
            currentDialog.setTitle(title);
        }

        if (! TextUtils.isEmpty(enterText)) {
            currentDialog.setEnterButtonText(enterText);
        }

        if (! TextUtils.isEmpty(cancelText)) {
            currentDialog.setCancelButtonText(cancelText);
        }

        currentDialog.setBackEnabled(backEnabled);
        currentDialog.setCancelOnBack(backKeyCancel);
        currentDialog.setCanceledOnTouchOutside(touchOutsideCancel);
        currentDialog.setContent(content);
        currentDialog.show();
        return currentDialog;
    }

    /**
     * Read only by applyButtonConfig; the color fields are strings handed to Color.parseColor.
     */
    public static class ShowBtnConfig{
        public boolean hideEnter;
        public boolean hideCancel;
        public boolean hideNeutral;
        public String neutralColor;
        public String neutralDisabledColor;
        public String neutralHighlightColor;
    }

    /**
     * A null config leaves the buttons unchanged. Each non-empty color overwrites the previous
     * one, so when all three are set, the highlight color remains. Color.parseColor throws
     * IllegalArgumentException on a string it cannot parse.
     */
    void applyButtonConfig(){
        if(btnConfig == null){
            return;
        }
        if(btnConfig.hideNeutral){
            neutralButton.setVisibility(View.GONE);
        }
        if(btnConfig.hideCancel){
            cancelButton.setVisibility(View.GONE);
        }
        if(btnConfig.hideEnter){
            enterButton.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(btnConfig.neutralColor)){
            neutralButton.setTextColor(Color.parseColor(btnConfig.neutralColor));
        }
        if(!TextUtils.isEmpty(btnConfig.neutralDisabledColor)){
            neutralButton.setTextColor(Color.parseColor(btnConfig.neutralDisabledColor));
        }
        if(!TextUtils.isEmpty(btnConfig.neutralHighlightColor)){
            neutralButton.setTextColor(Color.parseColor(btnConfig.neutralHighlightColor));
        }
    }
}
