/*
 * Styles a form item's title, value and hint text views, and pads its container, according to a
 * layout code. Code 0 uses fixed colors and smaller text, while codes 1 and 2 share ColorStateList
 * selectors and larger sizes. Any other code leaves the view unchanged, and each helper skips a
 * null view.
 */
package com.mibetra.fs.metadata.modify;

import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.modify.modelviews.IFormItemView;
import com.mibetra.fs.modelviews.ModelView;
import com.sybefen.fxlog.FCLog;

public class DefaultStyleManager implements IStyleManager{
    @Override
    public void applyStyle(ModelView modelView, int fieldTypeLayout) {
        // A null view is logged and ignored.
        if (modelView == null) {
            FCLog.w("DefaultStyleManager", "modelView is null");
            return;
        }
        if (!(modelView instanceof IFormItemView)) {
            FCLog.w("DefaultStyleManager", "modelView must be IFormItemView");
        }
        IFormItemView formItemView = (IFormItemView) modelView;
        // Both branches pad the container by 12dp on every side. They differ in colors, in text
        // sizes (12/14/10 versus 14/16/12 for title, value and hint) and in the hint's bottom
        // margin (4dp versus 6dp).
        switch (fieldTypeLayout) {
            case 0:
                applyInfoTitleStyle(formItemView.getTitleView());
                applyInfoContentStyle(formItemView.getValueView());
                applyInfoHelpTextStyle(formItemView.getHintView());
                setPaddingDip(formItemView.getItemContainer(), 12);

                break;
            case 1:
            case 2:
                applyTitleStyle(formItemView.getTitleView());
                applyContentStyle(formItemView.getValueView());
                applyHelpTextStyle(formItemView.getHintView());
                setPaddingDip(formItemView.getItemContainer(), 12);
                break;
        }
    }

    /**
     * Sizes use dip rather than sp, so these texts do not scale with the system font size setting.
     */
    private void applyTitleStyle(TextView tvTitle) {
        if (tvTitle != null) {
            tvTitle.setTextColor(tvTitle.getResources().getColorStateList(R.color.selector_form_title_color_read_only_or_not));
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        }
    }

    private void applyInfoTitleStyle(TextView tvTitle) {
        if (tvTitle != null) {
            tvTitle.setTextColor(tvTitle.getResources().getColor(R.color.form_info_title));
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        }
    }

    private void applyHelpTextStyle(TextView tvHelpText) {
        if (tvHelpText != null) {
            tvHelpText.setTextColor(tvHelpText.getResources().getColorStateList(R.color.selector_form_help_text_color_read_only_or_not));
            tvHelpText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            setBottomMargin(tvHelpText, 6);
        }

    }

    private void applyInfoHelpTextStyle(TextView tvHelpText) {
        if (tvHelpText != null) {
            tvHelpText.setTextColor(tvHelpText.getResources().getColor(R.color.form_info_help_text));
            tvHelpText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            setBottomMargin(tvHelpText, 4);
        }
    }

    private void applyContentStyle(TextView tvContent) {
        if (tvContent != null) {
            tvContent.setTextColor(tvContent.getResources().getColorStateList(R.color.selector_form_content_color_read_only_or_not));
            tvContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        }
    }

    private void applyInfoContentStyle(TextView tvContent) {
        if (tvContent != null) {
            tvContent.setTextColor(tvContent.getResources().getColor(R.color.form_info_content));
            tvContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        }
    }

    /**
     * Converts the margin from dp to pixels with FSScreen.dip2px; layout params of any type other
     * than LinearLayout are left unchanged.
     */
    private void setBottomMargin(TextView helpTextView, int margin) {
        ViewGroup.LayoutParams lp = helpTextView.getLayoutParams();
        if (lp instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) lp;
            linearParams.bottomMargin = FSScreen.dip2px(helpTextView.getContext(),margin);
        }
    }

    /**
     * Applies the same dp-converted padding to all four sides.
     */
    private void setPaddingDip(ViewGroup mItemContainer, int padding) {
        if (mItemContainer != null) {
            int dpPadding = FSScreen.dip2px(mItemContainer.getContext(), padding);
            mItemContainer.setPadding(dpPadding, dpPadding, dpPadding, dpPadding);
        }
    }
}
