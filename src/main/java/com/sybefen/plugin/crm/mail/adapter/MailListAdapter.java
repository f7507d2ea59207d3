/*
 * Binds EmailDetail rows into list items through BaseListAdapter's create, holder and bind steps.
 * createHolder looks up each row's views once into a MailViewHolder, and bindHolder fills them for
 * every position. Status views depend on folder type and send status. Sender, receivers and send
 * date are formatted through string resources, and the divider is hidden under the last row.
 */
package com.sybefen.plugin.crm.mail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibetra.fs.common_utils.DateTimeUtils;
import com.sybefen.cmviews.BaseListAdapter;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.mail.beans.EmailListInfo;
import com.sybefen.plugin.crm.mail.beans.EmailListInfo.EmailDetail;
import com.sybefen.plugin.crm.mail.beans.EmailListInfo.FolderType;

import java.util.List;

/**
 * 邮件列表适配器
 */
public class MailListAdapter extends BaseListAdapter<EmailDetail, MailListAdapter.MailViewHolder> {

    /**
     * Created once from the constructor's context and reused for every row.
     */
    private LayoutInflater inflater;

    public MailListAdapter(Context context) {
        this(context, null);
    }

    public MailListAdapter(Context context, List<EmailDetail> items) {
        super(context, items);
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected View createItemView(Context context, int position, EmailDetail item) {
        // Inflated with no parent, and the white background is set in code rather than taken from
        // the layout.
        View view = inflater.inflate(R.layout.item_mail_list_layout, null);
        view.setBackgroundColor(context.getResources().getColor(R.color.white));
        return view;
    }

    @Override
    protected void bindHolder(MailViewHolder holder, int position, EmailDetail item) {
        updateStatusViews(item, holder.statusIcon, holder.readStatusView);

        holder.subjectView.setText(item.getSubject());
        holder.senderView.setText(String.format(context.getString(R.string.mail_sender), item.getFrom()));
        // A null or empty receiver list becomes an empty string; otherwise names are joined with
        // commas, so ["Ann","Bob"] shows "Ann,Bob".
        boolean isEmpty = item.getToList() == null || item.getToList().isEmpty();
        holder.receiverView.setText(String.format(context.getString(R.string.mail_receiver), isEmpty ? "" : TextUtils.join(",", item.getToList())));

        // The send date is parsed by toDate and then reformatted with a year-month-day pattern in
        // Chinese.
        String sendDate = DateTimeUtils.formatDate(DateTimeUtils.toDate(item.getSendDate()), "yyyy年MM月dd日");
        holder.sendDateView.setText(String.format(context.getString(R.string.mail_send_date), sendDate));
        // Only the last row hides its divider; with 5 items, position 4 gets GONE and positions 0
        // to 3 get VISIBLE.
        holder.dividerView.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected MailViewHolder createHolder(View convertView, int position, EmailDetail item) {
        MailViewHolder holder = new MailViewHolder();
        holder.statusIcon = (ImageView) convertView.findViewById(R.id.img_mail_status);
        holder.subjectView = (TextView) convertView.findViewById(R.id.tv_subject);
        holder.readStatusView = (TextView) convertView.findViewById(R.id.tv_read_status);
        holder.senderView = (TextView) convertView.findViewById(R.id.tv_sender);
        holder.receiverView = (TextView) convertView.findViewById(R.id.tv_receiver);
        holder.sendDateView = (TextView) convertView.findViewById(R.id.tv_send_date);
        holder.dividerView = convertView.findViewById(R.id.divider);
        return holder;
    }

    /**
     * Inbox rows show a dot only when unread, and drafts show the draft icon. Outbox and sent rows
     * show a fail icon or read text. Any other folder or send status hides both views.
     */
    private void updateStatusViews(EmailDetail item, ImageView statusIcon, TextView readStatusView) {
        // A null item hides both status views.
        if (item == null) {
            readStatusView.setVisibility(View.GONE);
            statusIcon.setVisibility(View.GONE);
            return;
        }
        FolderType folderType = item.getFolderType();

        if (folderType == EmailListInfo.FolderType.InBox) {
            readStatusView.setVisibility(View.GONE);
            // The dot shows only for unread inbox mail; the image is set even when the icon is
            // hidden.
            statusIcon.setVisibility(item.isRead() ? View.GONE : View.VISIBLE);
            statusIcon.setImageResource(R.drawable.shape_circle);
            return;
        }

        if (folderType == EmailListInfo.FolderType.Drafts) {
            readStatusView.setVisibility(View.GONE);
            statusIcon.setVisibility(View.VISIBLE);
            statusIcon.setImageResource(R.drawable.crm_mail_drafts);
            return;
        }

        // For outbox and sent mail, any send status other than Failed or Succeed falls through to
        // the hide-both case at the end.
        if (folderType == EmailListInfo.FolderType.OutBox || folderType == EmailListInfo.FolderType.Send) {
            EmailListInfo.SendStatus sendStatus = item.getSendStatus();
            if (sendStatus == EmailListInfo.SendStatus.Failed) {
                readStatusView.setVisibility(View.GONE);
                statusIcon.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.drawable.crm_mail_send_fail);
                return;
            }

            if (sendStatus == EmailListInfo.SendStatus.Succeed) {
                readStatusView.setVisibility(View.VISIBLE);
                statusIcon.setVisibility(View.GONE);
                // Sent mail uses isReaded for its read text, while inbox rows use isRead.
                readStatusView.setText(context.getString(item.isReaded() ? R.string.mail_read : R.string.mail_unread));
                return;
            }
        }

        readStatusView.setVisibility(View.GONE);
        statusIcon.setVisibility(View.GONE);
    }

    /**
     * Caches the row's views so bindHolder does not call findViewById on every bind.
     */
    public static class MailViewHolder {
        public ImageView statusIcon;
        public TextView subjectView;
        public TextView readStatusView;
        public TextView senderView;
        public TextView receiverView;
        public TextView sendDateView;
        public View dividerView;
    }
}
