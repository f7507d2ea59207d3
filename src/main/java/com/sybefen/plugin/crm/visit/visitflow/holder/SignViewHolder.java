/*
 * Holds the sign-in or sign-out row. It shows a time or prompt line and an address, which is plain
 * text once signed with a known address. Otherwise the address is a template whose last four
 * characters form a link that asks to change location. The button is labelled by type, enabled by
 * canSign and greyed unless it is still actionable, and a tap calls signIn or signOut according to
 * the bound type.
 */
package com.sybefen.plugin.crm.visit.visitflow.holder;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mibetra.fs.common_utils.DateTimeUtils;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.visit.visitflow.OnVisitFlowItemClickListener;
import com.sybefen.plugin.crm.visit.visitflow.bean.VisitFlowEntity;
import com.sybefen.plugin.crm.visit.visitflow.bean.VisitFlowSignEntity;
import com.sybefen.plugin.crm.visit.visitflow.bean.VisitFlowType;

public class SignViewHolder extends BaseVisitViewHolder {

    private TextView timeView;
    private TextView addressView;
    private TextView signTextView;
    private View signButton;

    public SignViewHolder(LayoutInflater inflater, ViewGroup parent, OnVisitFlowItemClickListener listener) {
        super(inflater, R.layout.item_visit_flow_sign_layout, parent, listener);
        timeView = (TextView) findView(R.id.tv_sign_time);
        addressView = (TextView) findView(R.id.tv_sign_address);
        signTextView = (TextView) findView(R.id.tv_sign_text);
        signButton = findView(R.id.btn_sign);
    }

    @Override
    public void bindEntity(VisitFlowEntity entity, int statusImageRes, int statusIconRes) {
        super.bindEntity(entity, statusImageRes, statusIconRes);
        if (entity == null || !(entity instanceof VisitFlowSignEntity)) {
            return;
        }
        long signTime = ((VisitFlowSignEntity) entity).time;
        String address = ((VisitFlowSignEntity) entity).address;
        // Normalised to an empty string so the address template never receives null.
        address = TextUtils.isEmpty(address) ? "" : address;
        boolean done = ((VisitFlowSignEntity) entity).isDone;
        boolean canSign = ((VisitFlowSignEntity) entity).canSign;
        final VisitFlowType type = entity.type;

        timeView.setText(formatSignTime(done, signTime, type));

        // Only a finished sign with a known address shows plain text. Every other case, including
        // a finished sign with no address, shows the template with the link.
        if (done && !TextUtils.isEmpty(address)) {
            addressView.setText(address);
        } else {//显示地址
            address = TextUtils.isEmpty(address) ? "" : address;
            address = String.format(getContext().getString(R.string.visit_flow_sign_address), address);
            // LinkMovementMethod is needed for the ClickableSpan to receive taps.
            addressView.setMovementMethod(LinkMovementMethod.getInstance());
            addressView.setText(buildHighlightedText(address, type));
        }

        signTextView.setText(signActionLabel(type));
        // Enabled depends on canSign alone, so a finished but signable step stays clickable while
        // its background is grey. The light background needs canSign true and done false.
        signButton.setEnabled(canSign);
        signButton.setBackgroundResource(canSign && !done ? R.drawable.shape_visit_flow_sign_bg_light :
                R.drawable.shape_visit_flow_sign_bg_gray);
        // A new listener is set on each bind, capturing this bind's type and replacing the old
        // one.
        signButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    if (type == VisitFlowType.SignIn) {
                        clickListener.signIn();
                    } else if (type == VisitFlowType.SignOut) {
                        clickListener.signOut();
                    }
                }
            }
        });
    }

    /**
     * A finished step shows its time as "yyyy-MM-dd HH:mm" inside the matching template. An
     * unfinished step shows a prompt instead. Any type other than SignIn or SignOut yields an
     * empty string.
     */
    private String formatSignTime(boolean isDone, long signTime, VisitFlowType type) {
        if (isDone) {//已经签到完成
            String time;
            // This exact value is treated as no recorded time and shown as "--".
            if (signTime == 946656000000L) {//没有签到时间
                time = "--";
            } else {
                time = DateTimeUtils.formatDate(DateTimeUtils.toDate(signTime), "yyyy-MM-dd HH:mm");
            }
            if (type == VisitFlowType.SignIn) {
                return String.format(getContext().getString(R.string.visit_flow_sign_in_time), time);
            } else if (type == VisitFlowType.SignOut) {
                return String.format(getContext().getString(R.string.visit_flow_sign_out_time), time);
            }
        } else {//没签到的时候
            if (type == VisitFlowType.SignIn) {
                return getContext().getString(R.string.visit_flow_please_sign_in);
            } else if (type == VisitFlowType.SignOut) {
                return getContext().getString(R.string.visit_flow_please_sign_out);
            }
        }
        return "";
    }

    private String signActionLabel(VisitFlowType type) {
        // Any type other than SignIn or SignOut gets an empty label.
        return type == VisitFlowType.SignIn ? getContext().getString(R.string.visit_flow_sign_in) : type == VisitFlowType.SignOut ? getContext().getString(R.string.visit_flow_sign_out) : "";
    }

    //构造末尾四个字可点击的文字
    private SpannableStringBuilder buildHighlightedText(String address, VisitFlowType type) {
        // For text of length 10, the range 0 to 6 is grey and 6 to 10 is blue and clickable. Text
        // shorter than 4 characters becomes clickable in full, leaving the grey range empty.
        int fromIndex = address.length() - 4;
        if (fromIndex < 0) {
            fromIndex = 0;
        }
        int toIndex = address.length();
        SpannableStringBuilder builder = new SpannableStringBuilder(address);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#828a94")), 0, fromIndex, 33);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#3487e2")), fromIndex, toIndex, 33);
        builder.setSpan(new BackgroundColorSpan(Color.WHITE), fromIndex, toIndex, 33);
        builder.setSpan(new TextClickListener(clickListener, type), fromIndex, toIndex, 33);
        return builder;
    }

    /**
     * A tap on the span calls changeLocation with the row's flow type, and nothing happens when
     * the listener is null.
     */
    static class TextClickListener extends ClickableSpan {
        private OnVisitFlowItemClickListener listener;
        private VisitFlowType flowType;

        TextClickListener(OnVisitFlowItemClickListener listener, VisitFlowType flowType) {
            this.listener = listener;
            this.flowType = flowType;
        }

        @Override
        public void onClick(View widget) {
            if (listener != null) {
                listener.changeLocation(flowType);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The override only sets the colour and does not call super, so the ClickableSpan's
            // default underline is never applied.
            ds.setColor(Color.parseColor("#3487e2"));
        }
    }

}
