/*
 * Builds MaterialDialogs for common cases (lists, confirm and message boxes, text input,
 * multi-choice, progress) and shows them through a DialogFragment subclass so they follow the
 * fragment lifecycle. Most show methods return null for a null activity; otherwise they build the
 * dialog, possibly adjust its views, and pass it to showCustomDialog. That method wraps the dialog
 * in an FsDialogFragment and adds it only while the activity is not finishing. FsDialogFragment
 * hands back the stored dialog, resets DialogFragment's internal flags so it can be shown again,
 * and commits and dismisses allowing state loss.
 */
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.simplelist.MaterialSimpleListAdapter;
import com.afollestad.materialdialogs.simplelist.MaterialSimpleListItem;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * 封装Dialog使用fragment的方式展示
 */
public class DialogFragmentWrapper {
	/**
	 * 显示单选对话框
	 */
	public static FsDialogFragment showListDialogWithSelection(
			FragmentActivity activity, CharSequence[] items,
			final int selected, int selectedColor,
			final MaterialDialog.ListCallback callback) {
		// For a null activity nothing is built or shown, so callers must check the result for
		// null.
		if (null == activity) {
			return null;
		}
		MaterialSimpleListAdapter adapter = new MaterialSimpleListAdapter(
				activity);
		// Only the item whose index equals selected gets the selectedColor background; a selected
		// outside 0 to length minus 1 colours none.
		for (int i = 0; i < items.length; i++) {
			if (i == selected) {
				adapter.add(new MaterialSimpleListItem.Builder(activity)
						.backgroundColor(selectedColor).content(items[i]).build());
			} else {
				adapter.add(new MaterialSimpleListItem.Builder(activity).content(
						items[i]).build());
			}
		}
		MaterialDialog dialog = new MaterialDialog.Builder(activity).adapter(adapter,
				new MaterialDialog.ListCallback() {
					@Override
					public void onSelection(MaterialDialog dialog, View view,
							int which, CharSequence text) {
						// The wrapper forwards the pick and then dismisses, so the dialog closes
						// after any selection; callback must be non-null.
						callback.onSelection(dialog, view, which, text);
						dialog.dismiss();
					}
				}).build();
		return showCustomDialog(activity, dialog);
	}

	/**
	 * 只有确定按钮的对话框
	 */
	public static FsDialogFragment showOkDialog(FragmentActivity activity,
			CharSequence content) {
		if (null == activity) {
			return null;
		}
		return DialogFragmentWrapper.showSimpleDialog(activity, content, "确定",
				null);
	}

	/**
	 * 确定和取消按钮的对话框
	 */
	public static FsDialogFragment showConfirmDialog(FragmentActivity activity,
			CharSequence content, CharSequence cancelText, CharSequence okText,
			MaterialDialog.ButtonCallback callback) {
		if (null == activity) {
			return null;
		}
		// Null or empty button labels fall back to the built-in default texts.
		if (TextUtils.isEmpty(cancelText)) {
			cancelText = "取消";
		}
		if (TextUtils.isEmpty(okText)) {
			okText = "确定";
		}
		MaterialDialog dialog = new MaterialDialog.Builder(activity)
				.content(content).negativeText(cancelText).positiveText(okText).callback(callback).build();
		return showCustomDialog(activity, dialog);
	}

	public static FsDialogFragment showCustomConfirmDialog(
			FragmentActivity activity, CharSequence title,
			CharSequence content, CharSequence cancelText, CharSequence okText,
			MaterialDialog.ButtonCallback callback) {
		if (null == activity) {
			return null;
		}
		if (TextUtils.isEmpty(cancelText)) {
			cancelText = "取消";
		}
		if (TextUtils.isEmpty(okText)) {
			okText = "确定";
		}
		MaterialDialog dialog = new MaterialDialog.Builder(activity)
				.title(title).content(content).negativeText(cancelText).positiveText(okText)
				.callback(callback).build();
		return showCustomDialog(activity, dialog);
	}

	public static FsDialogFragment showMessageDialog(FragmentActivity activity,
			CharSequence msg, MaterialDialog.ButtonCallback callback) {
		if (null != activity) {
			MaterialDialog dialog = new MaterialDialog.Builder(activity).content(msg)
					.cancelable(false).positiveText("确定").callback(callback).build();
			FsDialogFragment fragment = showCustomDialog(activity, dialog);
			// The fragment's own cancelable flag is set too, because DialogFragment applies its
			// flag to the dialog it hosts, which would override the builder's cancelable(false).
			fragment.setCancelable(false);
			return fragment;
		}
		return null;
	}

	public static FsDialogFragment showNonCancelableDialog(
			FragmentActivity activity, CharSequence title, CharSequence msg,
			CharSequence okText, MaterialDialog.ButtonCallback callback) {
		if (null == activity) {
			return null;
		}
		MaterialDialog dialog = new MaterialDialog.Builder(activity).content(title)
				.cancelable(false).positiveText(okText).negativeText(msg).callback(callback).build();
		FsDialogFragment fragment = showCustomDialog(activity, dialog);
		fragment.setCancelable(false);
		return fragment;
	}

	/**
	 * 输入框的对话框。capacity 为输入的最大长度。
	 */
	public static FsDialogFragment showInputDialog(FragmentActivity activity,
			CharSequence title, CharSequence negativeText, CharSequence positiveText,
			CharSequence hint, CharSequence content, boolean focus,
			int capacity, MaterialDialog.ButtonCallback callback,
			MaterialDialog.InputCallback inputCallback) {
		// Passes no EditTextConfig, so the input box keeps the layout the builder gives it.
		return showInputDialogWithConfig(activity, title, negativeText, positiveText,
				hint, content, focus, capacity, null, callback,
				inputCallback);
	}

	public static FsDialogFragment showInputDialogWithConfig(
			FragmentActivity activity, CharSequence title, CharSequence negativeText,
			CharSequence positiveText, CharSequence hint,
			CharSequence content, boolean focus, int capacity,
			EditTextConfig editTextConfig,
			MaterialDialog.ButtonCallback callback,
			MaterialDialog.InputCallback inputCallback) {
		MaterialDialog dialog = new MaterialDialog.Builder(activity).title(title)
				.negativeText(negativeText).positiveText(positiveText).callback(callback)
				.inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME
						| InputType.TYPE_TEXT_FLAG_CAP_WORDS).inputMaxLength(capacity, Color.RED)
				.input(hint, content, focus, inputCallback).build();
		// The content view's typeface is reset to the platform default.
		TextView textView = dialog.getContentView();
		if (textView != null) {
			textView.setTypeface(Typeface.DEFAULT);
		}
		if (editTextConfig != null) {
			EditText editText = dialog.getInputEditText();
			if (editText != null) {
				// The config is applied after build and before showing. The cast below assumes the
				// input's layout params are RelativeLayout params.
				editText.setSingleLine(editTextConfig.isSingleLine);
				editText.setGravity(Gravity.TOP);
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) editText
						.getLayoutParams();
				// Width and height are changed only when they differ from the MATCH_PARENT and
				// WRAP_CONTENT defaults; setHeight(300) changes the height alone.
				if (!editTextConfig.isDefaultWidth()) {
					lp.width = editTextConfig.width;
				}
				if (!editTextConfig.isDefaultHeight()) {
					lp.height = editTextConfig.height;
				}
				// maxLines is always applied; a builder that never sets it gives 1.
				editText.setMaxLines(editTextConfig.maxLines);
			}
		}
		return showCustomDialog(activity, dialog);
	}

	/**
	 * 显示标题为CharSequence类型，内容为CharSequence类型的对话框。需要添加一个‘确认’按钮
	 */
	private static FsDialogFragment showSimpleDialog(
			FragmentActivity activity, CharSequence title, CharSequence content,
			CharSequence okText) {
		if (null == activity) {
			return null;
		}
		MaterialDialog dialog = new MaterialDialog.Builder(activity).content(title)
				.positiveText(content).negativeText(okText).build();
		return showCustomDialog(activity, dialog);
	}

	/**
	 * 显示单选对话框(无标题)
	 */
	public static FsDialogFragment showListDialog(FragmentActivity activity,
			CharSequence[] items, MaterialDialog.ListCallback callback) {
		if (null == activity) {
			return null;
		}
		MaterialDialog dialog = new MaterialDialog.Builder(activity).items(items)
				.itemsCallback(callback).build();
		return showCustomDialog(activity, dialog);
	}

	/**
	 * 显示单选对话框，带标题
	 */
	public static FsDialogFragment showListDialog(FragmentActivity activity,
			String title, CharSequence[] items, MaterialDialog.ListCallback callback) {
		if (null == activity) {
			return null;
		}
		MaterialDialog dialog = new MaterialDialog.Builder(activity).title(title).items(items)
				.itemsCallback(callback).build();
		return showCustomDialog(activity, dialog);
	}
	/**
	 * 显示单选对话框(无标题)。The list is at most maxHeight pixels high and scrolls beyond it.
	 */
	public static FsDialogFragment showSingleChoiceListDialog(FragmentActivity activity,
			CharSequence[] items, int maxHeight, MaterialDialog.ListCallback callback) {
		if (null == activity) {
			return null;
		}
		MaterialDialog dialog = new MaterialDialog.Builder(activity).items(items)
				.itemsCallback(callback).build();
		// Caps the list only after the dialog has been built, because the list view must already
		// exist.
		limitListHeight(dialog, maxHeight);
		return showCustomDialog(activity, dialog);
	}

	/**
	 * Radio-button list with nothing checked at first, at most maxHeight pixels high.
	 */
	public static FsDialogFragment showSingleChoiceListDialog(FragmentActivity activity,
			CharSequence[] items, int maxHeight, MaterialDialog.ListCallbackSingleChoice callback) {
		if (null == activity) {
			return null;
		}
		// An initial index of -1 means no radio button starts checked.
		MaterialDialog dialog = new MaterialDialog.Builder(activity).items(items)
				.itemsCallbackSingleChoice(-1, callback).build();
		limitListHeight(dialog, maxHeight);
		return showCustomDialog(activity, dialog);
	}

	/**
	 * 显示单选对话框，带标题。The list is at most maxHeight pixels high.
	 */
	public static FsDialogFragment showListDialog(FragmentActivity activity,
			String title, CharSequence[] items, int maxHeight,
			MaterialDialog.ListCallback callback) {
		if (null == activity) {
			return null;
		}
		MaterialDialog dialog = new MaterialDialog.Builder(activity).title(title)
				.items(items).itemsCallback(callback).build();
		limitListHeight(dialog, maxHeight);
		return showCustomDialog(activity, dialog);
	}

	/** Once laid out, a list taller than maxHeight (when above 0) is cut to it and scrolls. */
	private static void limitListHeight(MaterialDialog dialog, final int maxHeight) {
		final ListView listView = dialog.getListView();
		// There is no list view when the dialog has no items, and a maxHeight of 0 or below turns
		// the cap off.
		if (listView == null || maxHeight <= 0) {
			return;
		}
		// Height is known only after layout, so the check runs on every layout pass of the list;
		// the listener stays attached.
		listView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// A 900 px list with maxHeight 600 is set to 600. The next pass sees 600, which is
				// not greater than the cap, so requestLayout is not called again.
				if (listView.getHeight() > maxHeight) {
					listView.getLayoutParams().height = maxHeight;
					listView.requestLayout();
				}
			}
		});
	}

	/**
	 * 显示多选对话框
	 */
	public static FsDialogFragment showMultiChoiceDialog(FragmentActivity activity,
			CharSequence title, CharSequence content, CharSequence[] entries,
			Integer[] selectedIndexes,
			MaterialDialog.ListCallbackMultiChoice callback) {
		if (null == activity) {
			return null;
		}
		FsDialogFragment fragment = showCustomDialog(
				activity,
				new MaterialDialog.Builder(activity).negativeText(title)
						.positiveText(content).items(entries)
						.itemsCallbackMultiChoice(selectedIndexes, callback).build());
		// Unlike the message dialogs, this one can be dismissed by back or an outside tap.
		fragment.setCancelable(true);
		return fragment;
	}

	/**
	 * Returns the bare dialog without a fragment; the caller shows it. progress(true, 0) makes it
	 * indeterminate, and dismissOnPause only controls whether back cancels it, since outside taps
	 * never do.
	 */
	public static MaterialDialog createProgressDialog(
			FragmentActivity activity, CharSequence msg, boolean dismissOnPause) {
		if (null != activity) {
			MaterialDialog dialog = new MaterialDialog.Builder(activity)
					.content(msg).progress(true, 0).cancelable(dismissOnPause)
					.canceledOnTouchOutside(false).build();
			return dialog;
		}
		return null;
	}

	/**
	 *
	 * @param activity
	 * @param customDialog
	 * @return FsDialogFragment, shown only if the activity is not null and not finishing
	 */
	public static FsDialogFragment showCustomDialog(FragmentActivity activity,
			Dialog customDialog) {
		// The fragment is returned even when the activity is finishing and nothing is shown, so it
		// can still be shown later through show().
		FsDialogFragment fragment = new FsDialogFragment();
		fragment.setCustomDialog(customDialog);
		if (activity != null && !activity.isFinishing()) {
			fragment.show(activity.getSupportFragmentManager(), null);
		}
		return fragment;
	}

	/**
	 * 业务所需要对DialogFragmnet的改造 ，
	 */
	public static class FsDialogFragment extends DialogFragment {

		/**
		 * Returned as-is by onCreateDialog, so each showing of this fragment reuses the same
		 * dialog instance.
		 */
		private Dialog customDialog;

		private DialogInterface.OnCancelListener cancelListener;
		private DialogInterface.OnDismissListener dismissListener;

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			if (customDialog != null) {
				return customDialog;
			} else {
				// Without a custom dialog, the stock DialogFragment dialog is used.
				return super.onCreateDialog(savedInstanceState);
			}
		}

		@Override
		public void show(android.support.v4.app.FragmentManager manager,
				String tag) {
			// 如果之前调用过 dismiss，那么再次 add fragment 时，需要重置此字段
			// 这个是DialogFragment的内部字段，只能通过反射设置
			Class<? extends Object> clazz = getClass().getSuperclass();
			// The field lookups resolve only when the runtime class's superclass is
			// DialogFragment; any failure is printed and showing continues.
			try {
				Field diff = clazz.getDeclaredField("mDismissed");
				diff.setAccessible(true);
				diff.set(this, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 还有这个字段也是，必须设置为 true
			try {
				Field diff = clazz.getDeclaredField("mShownByMe");
				diff.setAccessible(true);
				diff.set(this, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Replaces the stock show's commit with one that tolerates a saved activity state.
			addFragment(manager, tag);
		}

		private void addFragment(FragmentManager manager, String tag) {
			// Skipping an already-added fragment avoids the exception a second add of the same
			// fragment raises.
			if (!isAdded()) {
				FragmentTransaction ft = null;
				try {
					ft = manager.beginTransaction();
					ft.add(this, tag);
					// Allows showing after the activity has saved its state, at the cost of the
					// dialog not being restored with it.
					ft.commitAllowingStateLoss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void dismiss() {
			// Routes every dismiss through the guarded state-loss version.
			dismissAllowingStateLoss();
		}

		public void setCustomDialog(Dialog customDialog) {
			this.customDialog = customDialog;
		}

		public void setCancelListener(DialogInterface.OnCancelListener cancelListener) {
			this.cancelListener = cancelListener;
		}

		@Override
		public void onDismiss(DialogInterface dialog) {
			// The stock handling runs first; the optional listener is called after it.
			super.onDismiss(dialog);
			if (dismissListener != null) {
				dismissListener.onDismiss(dialog);
			}
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			// A cancel by back or outside tap runs the stock handling and then the listener set
			// through setCancelListener.
			super.onCancel(dialog);
			if (cancelListener != null) {
				cancelListener.onCancel(dialog);
			}
		}

		@Override
		public void dismissAllowingStateLoss() {
			/*
			 * 当前fragment确实是显示在当前activity中时，才做dismiss操作
			 */
			if (getFragmentManager() == null || !isAdded()) {
				return;// 如果fragment不在当前activity中，则直接返回
			}
			super.dismissAllowingStateLoss();
		}
	}

	/**
	 * Size and line settings for the input box. MATCH_PARENT and WRAP_CONTENT act as markers
	 * meaning "leave as is".
	 */
	public static class EditTextConfig implements Serializable {

		public boolean isDefaultWidth() {
			return width == LayoutParams.MATCH_PARENT;
		}

		public boolean isDefaultHeight() {
			return height == LayoutParams.WRAP_CONTENT;
		}

		public boolean isSingleLine;
		public int height;
		public int width;
		public int maxLines;

		/**
		 * There is no width setter, so any config built here keeps MATCH_PARENT width and
		 * isDefaultWidth is true.
		 */
		public static class Builder {

			private int width = LayoutParams.MATCH_PARENT;
			private int height = LayoutParams.WRAP_CONTENT;
			private boolean singleLine = true;
			private int maxLines = 1;

			public Builder setHeight(int height) {
				this.height = height;
				return this;
			}

			public Builder setSingleLine(boolean singleLine) {
				this.singleLine = singleLine;
				return this;
			}

			public Builder setMaxLines(int maxLines) {
				this.maxLines = maxLines;
				return this;
			}

			/**
			 * Copies the builder's current values, so later builder calls do not change a config
			 * already built.
			 */
			public EditTextConfig build() {
				EditTextConfig config = new EditTextConfig();
				config.width = width;
				config.height = height;
				config.isSingleLine = singleLine;
				config.maxLines = maxLines;
				return config;
			}
		}

	}
	public static String  moneyInputTag ="money_input";
}
