/*
 * Turns the edit-text field model into a money input that can be shown or hidden along with an
 * optional companion view. onCreateView limits the field to 10 integer digits and 2 decimals and
 * attaches a BalanceTextWatcher. getMoney reads the value back as a double. setExpanded toggles
 * visibility and resets the field on collapse, and setRequiredHint puts a coloured asterisk before
 * the title.
 */
package com.sybefen.plugin.crm.payment.views;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.BalanceTextWatcher;
import com.afollestad.materialdialogs.util.EditInputUtils;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.EditTextModel;
import com.sybefen.plugin.crm.utils.CrmStrUtils;
import com.lidroid.xutils.util.ReflectXUtils;

public class PreMoneyExpandModelView extends EditTextModel {
    private View extraView;

    public PreMoneyExpandModelView(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(Context context) {
        View view = super.onCreateView(context);
        EditText editText = getContentEdit();
        // The limits are applied after super.onCreateView, which must create the content EditText
        // first.
        EditInputUtils.setMaxIntegerDigits(editText, 10);
        EditInputUtils.setDecimalInput(editText, 2);
        editText.addTextChangedListener(new BalanceTextWatcher(editText));

        return view;
    }

    public void setExtraView(View extraView){
        this.extraView = extraView;
    }

    public double getMoney() {
        final EditText editText = getContentEdit();
        String text = editText.getText().toString().trim();
        double money = 0;
        // Empty or blank text gives 0. A trailing dot is stripped before parsing, so '12.' reads
        // as 12.0, and 0 is passed as the parse fallback.
        if (!TextUtils.isEmpty(text) && text.length() > 0) {
           money =  ReflectXUtils.parseDouble(
                    CrmStrUtils.stripTrailingDot(text), 0);
        }
        return money;
    }

    public void setExpanded(boolean expand){
        // Uses mRootView, so this must run after onCreateView.
        mRootView.setVisibility(expand? View.VISIBLE : View.GONE);
        if(extraView != null){
            extraView.setVisibility(expand? View.VISIBLE : View.GONE);
        }
        if(!expand){
            // Collapsing clears the entry with reset, so hidden input does not linger.
            reset();
        }
    }

    public void setRequiredHint(String hint){
        String important = "* ";
        SpannableString spannableString = new SpannableString(important + hint);
        // Only the two-character '* ' prefix is coloured; the hint keeps the title's own colour.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#f27474")), 0, important.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        getTitleView().setText(spannableString);
    }
}
