/*
 * Header for the mail list that shows the total count and, when asked to, the unread count.
 */
package com.sybefen.plugin.crm.mail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sybefen.plugin.crm.R;

/**
 * 邮件列表的Header
 */
public class MailListHeaderView extends FrameLayout{

    private TextView totalText, unreadTotalText;

    public MailListHeaderView(Context context) {
        this(context, null);
    }

    public MailListHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MailListHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    protected void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_crm_mail_list_header, this, true);
        totalText = (TextView) view.findViewById(R.id.tv_mail_total);
        unreadTotalText = (TextView) view.findViewById(R.id.tv_mail_unread_total);
    }

    /**
     * The unread text is set even while hidden, so it is already current if a later call makes it
     * visible.
     */
    public void updateCounts(int totalCount, int unreadCount, boolean isShowUnreadCount) {
        totalText.setText(String.format(getContext().getString(R.string.mail_list_total), totalCount));
        unreadTotalText.setVisibility(isShowUnreadCount ? VISIBLE : GONE);
        unreadTotalText.setText(String.format(getContext().getString(R.string.mail_list_unread_total), unreadCount));
    }

}
