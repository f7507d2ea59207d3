/*
 * Shows a compact mail summary built from an EmailListInfo: a total count, an add button and at
 * most two mail rows. bindEmailListInfo fills the count labels, clears the row container and
 * inflates one item layout per non-null detail. bindMailItem fills each row and stores its detail
 * as a view tag. A single onClick serves the add button, the count area and every row, telling
 * them apart by view id and forwarding to the ClickListener given through setClickListener.
 * initView, run from the constructor, looks up the views that binding later writes to, so binding
 * depends on it having run first.
 */
package com.sybefen.plugin.crm.mail.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibetra.fs.common_utils.DateTimeUtils;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.mail.beans.EmailListInfo;

import java.util.List;

/**
 * 邮件组件
 */
public class MailComponentView extends LinearLayout implements View.OnClickListener{

    /**
     * Kept so the rows can be inflated and their format strings read long after construction.
     */
    private Context context;

    /**
     * Parent of the inflated mail rows; hidden whenever there are no details to show.
     */
    private ViewGroup container;

    /**
     * Both labels receive the same total count when data is bound.
     */
    private TextView countText, tvCountText;

    /**
     * Null until setClickListener is called; while null, onClick ignores every click.
     */
    private ClickListener clickListener;

    public MailComponentView(Context context) {
        this(context, null);
    }

    public MailComponentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MailComponentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    protected void initView(Context context) {
        // Inflating with attachToRoot true adds the layout's views under this view and returns
        // this view itself, so the lookups below search those children.
        View root = LayoutInflater.from(context).inflate(R.layout.layout_crm_mail_component, this, true);
        ImageView imgAdd = (ImageView) root.findViewById(R.id.img_add);
        imgAdd.setOnClickListener(this);
        container = (ViewGroup) root.findViewById(R.id.container);
        View countLayout = root.findViewById(R.id.total_count_layout);
        countLayout.setOnClickListener(this);
        countText = (TextView) root.findViewById(R.id.count_text);
        tvCountText = (TextView) root.findViewById(R.id.tv_count_text);
    }

    /**
     * Rebuilds the summary from scratch on each call; a null argument hides the rows and shows 0
     * in countText.
     */
    public void bindEmailListInfo(EmailListInfo emailListInfo) {
        if (emailListInfo == null) {
            container.setVisibility(GONE);
            countText.setText(String.valueOf(0));
        } else {
            countText.setText(String.valueOf(emailListInfo.getTotalCount()));
            tvCountText.setText(String.valueOf(emailListInfo.getTotalCount()));
            List<EmailListInfo.EmailDetail> data = emailListInfo.getEmailDetailCrmResults();
            // Returning here skips removeAllViews, so rows from an earlier bind stay inside the
            // container, but the container is hidden.
            if (data == null || data.isEmpty()) {
                container.setVisibility(GONE);
                return;
            } else {
                container.setVisibility(VISIBLE);
            }
            int itemCount = data.size();
            // At most two rows are shown: five details give itemCount 2, one detail gives
            // itemCount 1.
            if (itemCount > 2) {
                itemCount = 2;
            }
            // Clearing first keeps repeated binds from stacking rows on top of the old ones.
            container.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(context);
            for (int i = 0; i < itemCount; i++) {
                EmailListInfo.EmailDetail emailDetail = data.get(i);
                // A skipped null still uses up one of the two slots, so a list of null, a, b shows
                // only a.
                if (emailDetail == null) {
                    continue;
                }
                // The container is passed only for layout params; the row is attached by addView
                // after it has been filled.
                View child = inflater.inflate(R.layout.item_mail_list_layout, container, false);
                bindMailItem(child, itemCount, i, emailDetail);
                container.addView(child);
            }
        }
    }

    private void bindMailItem(View view,int count, int index, EmailListInfo.EmailDetail emailDetail) {
        View itemRoot = view.findViewById(R.id.item_root);
        // The detail is stored under the item_root id so that onClick can read it back from the
        // clicked view.
        itemRoot.setTag(R.id.item_root, emailDetail);
        itemRoot.setOnClickListener(this);
        ImageView imgStatus = (ImageView) view.findViewById(R.id.img_mail_status);
        TextView tvSubject = (TextView) view.findViewById(R.id.tv_subject);
        TextView tvSender = (TextView) view.findViewById(R.id.tv_sender);
        TextView tvReadStatus = (TextView) view.findViewById(R.id.tv_read_status);
        TextView tvReceiver = (TextView) view.findViewById(R.id.tv_receiver);
        TextView tvSendDate = (TextView) view.findViewById(R.id.tv_send_date);
        // Hides the divider under the last row: with count 2, index 1 hides it and index 0 keeps
        // it.
        view.findViewById(R.id.divider).setVisibility(index == count -1 ? GONE : View.VISIBLE);
        updateMailStatus(emailDetail, imgStatus, tvReadStatus);
        tvSubject.setText(emailDetail.getSubject());
        tvSender.setText(String.format(context.getString(R.string.mail_sender), emailDetail.getFrom()));
        // A null or empty receiver list is formatted as an empty string rather than passed to
        // TextUtils.join.
        boolean isEmptyToList = emailDetail.getToList() == null || emailDetail.getToList().isEmpty();
        tvReceiver.setText(String.format(context.getString(R.string.mail_receiver), isEmptyToList ?
                "" : TextUtils.join(",", emailDetail.getToList())));
        String sendDate = DateTimeUtils.formatDate(DateTimeUtils.toDate(emailDetail.getSendDate()), "yyyy年MM月dd日");
        tvSendDate.setText(String.format(context.getString(R.string.mail_send_date), sendDate));
    }

    @Override
    public void onClick(View v) {
        if (clickListener == null) {
            return;
        }
        // Rows are told apart by their shared item_root id and by the detail stored in their tag.
        switch (v.getId()) {
            case R.id.img_add:
                clickListener.onAddMailClick();
                break;
            case R.id.total_count_layout:
                clickListener.onTotalCountClick();
                break;
            case R.id.item_root:
                EmailListInfo.EmailDetail emailDetail = (EmailListInfo.EmailDetail) v.getTag(R.id.item_root);
                clickListener.onMailItemClick(emailDetail);
                break;
        }
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Sets the status icon and read text by folder: an inbox mail shows a circle only while
     * unread, a draft shows the drafts icon, and a mail in the outbox or sent folder shows the
     * fail icon on failure or a read/unread label on success. Any other folder or send status
     * leaves both views as the layout inflated them.
     */
    private void updateMailStatus(EmailListInfo.EmailDetail emailDetail, ImageView imgMailStatus, TextView readStatus) {
        if (emailDetail == null) {
            readStatus.setVisibility(GONE);
            imgMailStatus.setVisibility(GONE);
            return;
        }
        EmailListInfo.FolderType folderType = emailDetail.getFolderType();
        if (folderType == EmailListInfo.FolderType.InBox) {
            readStatus.setVisibility(GONE);
            imgMailStatus.setVisibility(emailDetail.isRead() ? GONE : VISIBLE);
            imgMailStatus.setImageResource(R.drawable.shape_circle);
        } else if (folderType == EmailListInfo.FolderType.Drafts) {
            readStatus.setVisibility(GONE);
            imgMailStatus.setVisibility(VISIBLE);
            imgMailStatus.setImageResource(R.drawable.crm_mail_drafts);
        } else if (folderType == EmailListInfo.FolderType.OutBox || folderType == EmailListInfo.FolderType.Send) {
            EmailListInfo.SendStatus sendStatus = emailDetail.getSendStatus();
            if (sendStatus == EmailListInfo.SendStatus.Failed) {
                readStatus.setVisibility(GONE);
                imgMailStatus.setVisibility(VISIBLE);
                imgMailStatus.setImageResource(R.drawable.crm_mail_send_fail);
            } else if (sendStatus == EmailListInfo.SendStatus.Succeed){
                readStatus.setVisibility(VISIBLE);
                imgMailStatus.setVisibility(GONE);
                readStatus.setText(context.getString(emailDetail.isReaded() ? R.string.mail_read : R.string.mail_unread));
            }
        }
    }

    public static interface ClickListener {
        void onAddMailClick();
        void onTotalCountClick();
        void onMailItemClick(EmailListInfo.EmailDetail emailDetail);
    }

}
