/*
 * Lists email templates; each row has a checkbox, a name and an arrow. Each clickable view is
 * tagged with its item under its own view id as key, and all share one listener. ItemClickListener
 * maps the clicked view id back to that tag and calls the matching abstract callback. Check state
 * comes from a CheckedPicker queried on each bind, so after the picked set changes the list must
 * be bound again to update the icons.
 */
package com.sybefen.plugin.crm.mail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybefen.cmviews.BaseListAdapter;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.mail.beans.EmailTemplateListInfo.EMailTemplateInfo;

import java.util.List;

/**
 * 邮件模板列表适配器
 */
public class MailTmplListAdapter extends BaseListAdapter<EMailTemplateInfo, MailTmplListAdapter.MailTemplateHolder> {

    private LayoutInflater inflater;
    /**
     * Until set, rows get a null listener and clicks do nothing.
     */
    private MailTmplListAdapter.ItemClickListener clickListener;
    /**
     * With no picker, every row shows as unchecked.
     */
    private MailTmplListAdapter.CheckedPicker picker;

    public MailTmplListAdapter(Context context) {
        this(context, null);
    }

    public MailTmplListAdapter(Context context, List<EMailTemplateInfo> items) {
        super(context, items);
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected View createItemView(Context context, int position, EMailTemplateInfo item) {
        return inflater.inflate(R.layout.item_mail_template_layout, null);
    }

    @Override
    protected void bindHolder(MailTemplateHolder holder, int position, EMailTemplateInfo item) {
        boolean check = picker != null && picker.isPicked(item);
        int checkDrawableId = check ? R.drawable.common_checkbox_selected : R.drawable.common_checkbox_normal;

        // The tag key equals the view's id, so onClick can fetch the item with
        // v.getTag(v.getId()).
        holder.rootView.setTag(R.id.root_view, item);
        holder.rootView.setOnClickListener(clickListener);

        holder.checkView.setBackgroundResource(checkDrawableId);
        holder.checkView.setTag(R.id.img_check, item);
        holder.checkView.setOnClickListener(clickListener);

        holder.nameView.setText(item.getTemplateName());

        holder.arrowLayout.setTag(R.id.right_arrow_layout, item);
        holder.arrowLayout.setOnClickListener(clickListener);
    }

    @Override
    protected MailTemplateHolder createHolder(View convertView, int position, EMailTemplateInfo item) {
        MailTemplateHolder holder = new MailTemplateHolder();
        holder.rootView = convertView.findViewById(R.id.root_view);
        holder.checkView = (ImageView) convertView.findViewById(R.id.img_check);
        holder.nameView = (TextView) convertView.findViewById(R.id.tv_template);
        holder.arrowLayout = convertView.findViewById(R.id.right_arrow_layout);
        holder.dividerView = convertView.findViewById(R.id.divider);
        return holder;
    }

    /**
     * Nothing is redrawn here; the new picker takes effect on the next bind.
     */
    public void setPicker(MailTmplListAdapter.CheckedPicker picker) {
        this.picker = picker;
    }

    /**
     * Call this before the rows are bound, since bindHolder attaches the current listener to each
     * view.
     */
    public void setItemClickListener(MailTmplListAdapter.ItemClickListener listener) {
        clickListener = listener;
    }

    public static class MailTemplateHolder {
        public View rootView;
        public ImageView checkView;
        public TextView nameView;
        public View arrowLayout;
        public View dividerView;
    }

    public static abstract class ItemClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Clicks from any view id other than these three are ignored.
            switch (v.getId()) {
                case R.id.root_view:
                    onRootClick((EMailTemplateInfo) v.getTag(R.id.root_view));
                    break;
                case R.id.img_check:
                    onCheckClick((EMailTemplateInfo) v.getTag(R.id.img_check));
                    break;
                case R.id.right_arrow_layout:
                    onArrowClick((EMailTemplateInfo) v.getTag(R.id.right_arrow_layout));
                    break;
            }
        }

        public abstract void onRootClick(EMailTemplateInfo item);

        public abstract void onCheckClick(EMailTemplateInfo item);

        public abstract void onArrowClick(EMailTemplateInfo item);
    }

    public interface CheckedPicker {
        boolean isPicked(EMailTemplateInfo item);
    }
}
