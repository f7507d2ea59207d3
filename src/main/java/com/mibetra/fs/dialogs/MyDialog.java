/*
 * A configurable message dialog. It can show a title, a content text, a tip, an optional input
 * field and cancel/enter buttons. Settings held in fields (mode, compact, button and title texts,
 * content, tip) are applied in onCreate. initViews looks up the views and applies mode and
 * compact, then the stored content and tip are replayed into the views. Both buttons, and
 * optionally the back key, report to one myDiaLogListener; when no listener is set, a button press
 * just cancels the dialog.
 */
package com.mibetra.fs.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mibetra.fs.common_utils.FSScreen;
import com.sybefen.fscommon_res.R;

/**
 * 自创一个对话框
 */
public class MyDialog extends Dialog implements View.OnClickListener {
	private EditText editText;
	private TextView contentText;
	private Button cancelButton;
	private Button enterButton;
	private TextView gapText;
	/**
	 * Container for the cancel and enter buttons. Modes 3 and 5 hide it.
	 */
	private LinearLayout buttonLayout;// 确定和取消按钮
	private ScrollView scrollView;// 滚动显示列表内容
	/**
	 * Holds the last text given to setContent or setMultilineMessage, so text set before onCreate
	 * is shown once the views exist.
	 */
	private String content;
	private TextView tipText;// 提示文字
	private String tip;
	private View titleLayout; // 多行的时候有一个标题
	private TextView titleBlockView;
	/**
	 * 默认类型为0 0：正常模式 1：带输入模式 2：没有取消按钮和输入框
	 * 3：多行 4：密码输入模式 5：多行无取消按钮
	 */
	private int mode = 0;
	/**
	 * Receives every button click, and back presses when listenBackPress is true. When it is null,
	 * button clicks cancel the dialog.
	 */
	private myDiaLogListener listener;
	/**
	 * When true, applyCompact hides the gap, input field and cancel button after the mode has been
	 * applied, whatever the mode.
	 */
	private boolean compact = false;

	boolean listenBackPress = true; // 有监听时back键回调取消按钮
	boolean cancelOnBack = false; // 无监听时back键是否取消对话框

	String cancelText = "";
	String enterText = "";
	String titleString = "";

	/**
	 * With a listener and listenBackPress set, back acts like a tap on cancel, so the listener
	 * gets the cancel button view. Without a listener, back cancels only if cancelOnBack is true,
	 * and by default does nothing.
	 */
	@Override
	public void onBackPressed() {
		if ((listener != null) && listenBackPress) {
			listener.onClick(cancelButton);
		} else if (cancelOnBack) {
			cancel();
		}
	}

	public MyDialog(Context context) {
		super(context, R.style.LoadingProDialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters. initViews must run first because applyButtonTexts uses the button
		// fields directly. The stored content goes to both the plain content view and the
		// multiline view.
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.my_new_dialog);
		initViews();
		setContent(content);
		setMultilineMessage(content);
		setTip(tip);
		applyButtonTexts();
	}

	@SuppressLint("NewApi")
	private void initViews() {
		editText = (EditText) findViewById(R.id.editText_mydialog);
		cancelButton = (Button) findViewById(R.id.button_mydialog_cancel);
		enterButton = (Button) findViewById(R.id.button_mydialog_enter);
		gapText = (TextView) findViewById(R.id.textView_mydialog_gap);
		buttonLayout = (LinearLayout) findViewById(R.id.LinearLayout_mydialog);
		scrollView = (ScrollView) findViewById(R.id.scrollView_update);
		titleLayout = findViewById(R.id.titleLayout);
		titleBlockView = (TextView) findViewById(R.id.titleBlock);
		tipText = (TextView) findViewById(R.id.txtTip);

		enterButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		// applyCompact runs after applyMode so that compact can undo what a mode made visible, for
		// example the input field of mode 1.
		applyMode();
		applyCompact();
	}

	private void applyMode() {
		if (!TextUtils.isEmpty(cancelText)) {
			cancelButton.setText(cancelText);
		}

		if (!TextUtils.isEmpty(enterText)) {
			enterButton.setText(enterText);
		}

		// The title area is made visible only for a non-empty titleString.
		if (!TextUtils.isEmpty(titleString)) {
			titleLayout.setVisibility(View.VISIBLE);
			titleBlockView.setText(titleString);
		}

		switch (mode) {
		case 0:

			break;
		case 1: // 带有输入功能的弹窗
			editText.setVisibility(View.VISIBLE);
			editText.setFocusable(true);
			editText.requestFocus();
			// Modes 1 and 4 ask for the soft keyboard to be shown as soon as the window appears,
			// so the input field can be typed into at once.
			adjustSoftInput();
			break;
		case 2: // 无取消按钮和输入框
			gapText.setVisibility(View.GONE);
			editText.setVisibility(View.GONE);
			cancelButton.setVisibility(View.GONE);
			if (enterButton.getLayoutParams() != null) {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) enterButton
						.getLayoutParams();
				params.gravity = Gravity.CENTER_HORIZONTAL;
				// With weight 0 and horizontal gravity, the only remaining button is centred at
				// its own width instead of stretching across the row.
				params.weight = 0;
				enterButton.setLayoutParams(params);

			}
			enterButton.setGravity(Gravity.CENTER);
			break;

		case 3: // 多行
			buttonLayout.setVisibility(View.GONE);
			scrollView.setVisibility(View.VISIBLE);
			break;

		case 4: // 带有密码输入功能的弹窗
			editText.setVisibility(View.VISIBLE);
			// The password variation masks the typed characters.
			editText.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			editText.setFocusable(true);
			editText.requestFocus();
			adjustSoftInput();
			break;
		case 5: // 多行无取消按钮

			gapText.setVisibility(View.GONE);
			buttonLayout.setVisibility(View.GONE);
			scrollView.setVisibility(View.VISIBLE);
			cancelButton.setVisibility(View.GONE);
			if (enterButton.getLayoutParams() != null) {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) enterButton
						.getLayoutParams();
				params.gravity = Gravity.CENTER_HORIZONTAL;
				params.weight = 0;
				enterButton.setLayoutParams(params);

			}
			enterButton.setGravity(Gravity.CENTER);
			break;
		default:
			break;
		}
	}

	private void adjustSoftInput() {
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

	/**
	 * Always stores the text. The view is updated only when findViewById finds it, so text given
	 * earlier is applied again in onCreate.
	 */
	public void setContent(String content) {
		this.content = content;
		this.contentText = (TextView) this
				.findViewById(R.id.textView_mydialog_content);
		if (contentText != null) {
			this.contentText.setText(content);
		}
	}

	public void setTip(String tip) {
		this.tip = tip;
		this.tipText = (TextView) this.findViewById(R.id.txtTip);
		// A null tip leaves the tip view untouched. A non-null tip, even an empty one, makes it
		// visible.
		if (tipText != null && tip != null) {
			this.tipText.setVisibility(View.VISIBLE);
			this.tipText.setText(tip);
		}
	}

	/**
	 * 长文字或多行下的设置
	 */
	public void setMultilineMessage(final String message) {
		content = message;
		// Points contentText at the multiline view, so after this call the field no longer refers
		// to the plain content view.
		contentText = (TextView) this
				.findViewById(R.id.textView_mydialog_content1);
		if (contentText != null) {
			contentText.setVisibility(View.VISIBLE);
			contentText.setText(message);
			int maxWidth = FSScreen.dip2px(260);
			contentText.setMaxWidth(maxWidth);
			// An UNSPECIFIED measure gives the text's natural height with the 260 dp width limit
			// applied, before layout has happened.
			contentText.measure(
					View.MeasureSpec.makeMeasureSpec(0,
							View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0,
							View.MeasureSpec.UNSPECIFIED));

			// 内容过高时限制滚动区高度
			int screenHeight = FSScreen.getScreenHeight() - FSScreen.dip2px(220);
			int contentHeight = contentText.getMeasuredHeight();
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
			// The scroll area is capped at the screen height minus 220 dp. At density 3 on a 1920
			// px screen the cap is 1920 − 660 = 1260 px. Content measured at 1500 px gets a 1260
			// px scroll area; content of 800 px leaves the layout as it is.
			if (contentHeight > screenHeight) {

				params.height = screenHeight;
				scrollView.setLayoutParams(params);

			}
		}
	}

	/**
	 * Sets each button label again if its text is non-empty, so the labels hold after the content
	 * has been set up.
	 */
	public void applyButtonTexts() {
		if (cancelText.length() > 0)
			cancelButton.setText(cancelText);
		if (enterText.length() > 0)
			enterButton.setText(enterText);
	}

	private void applyCompact() {
		if (compact) {
			gapText.setVisibility(View.GONE);
			editText.setVisibility(View.GONE);
			cancelButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Both buttons come here. The listener tells them apart by the view passed in.
	 */
	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onClick(v);
		} else {
			this.cancel();
		}
	}

	public interface myDiaLogListener {
		void onClick(View v);
	}

}
