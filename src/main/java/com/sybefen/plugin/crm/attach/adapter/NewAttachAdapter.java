/*
 * Backs a list of attachment rows that mixes dividers, uploaded files and upload tasks, using four
 * row layouts. getItemViewType gives 0 for dividers and the item's state for other items. getView
 * inflates the matching layout once, keeps a holder in the row's tag, and calls that holder's
 * bindItem on every display. Upload progress sits in a SparseArray keyed by task id, which the
 * adapter only reads and exposes through getProgressMap. Retry and cancel taps leave through the
 * Callbacks set with setCallbacks.
 */
package com.sybefen.plugin.crm.attach.adapter;

import android.content.Context;
import android.text.format.Formatter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibetra.fs.common_utils.DateTimeUtils;
import com.sybefen.cmviews.view.RoundProgressBar;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.attach.api.AttachUtils;
import com.sybefen.plugin.crm.attach.beans.AttachInfo;
import com.sybefen.plugin.crm.attach.beans.AttachListItem;

import java.util.ArrayList;
import java.util.List;

public class NewAttachAdapter extends BaseAdapter {

    private static final String LOG_TAG = NewAttachAdapter.class.getSimpleName().toString();

    private Context context;
    private LayoutInflater inflater;
    private List<AttachListItem> items = new ArrayList<>();
    /**
     * Keyed by task id, because the uploading holder looks entries up with item.taskId and not
     * with the row position.
     */
    private SparseArray<Progress> progressMap;
    private Callbacks callbacks;

    public void setCallbacks(Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    public SparseArray<Progress> getProgressMap() {
        return progressMap;
    }

    public NewAttachAdapter(Context context, List<AttachListItem> items){
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Keeps the caller's list instead of copying it, so getCount and getView see the caller's
        // later changes once notifyDataSetChanged runs.
        this.items = items;
        progressMap = new SparseArray<>();
    }

    @Override
    public int getViewTypeCount() {
        // Types 0 to 4 stand for the divider plus item states 1 to 4; getItemViewType must stay
        // below this count for recycling to keep the layouts apart.
        return 5;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getAttachItem(position);
    }

    public AttachListItem getAttachItem(int position){
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow positions, so an item's id changes when rows are inserted or removed above
        // it.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        AttachListItem item = items.get(position);
        // A divider maps to 0 whatever its state, and other items use their state directly; for
        // example, a state 4 item gets type 4 and the suspend layout with retry shown.
        return item.isDivider ? 0 : item.state;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final AttachListItem item = items.get(position);
        int type = getItemViewType(position);
        AbstractViewHolder holder = null;
        // Only a fresh row is inflated and given a holder; a recycled convertView already carries
        // the holder for this view type, because ListView hands back views of the same type.
        if(convertView == null){
            switch (type) {
                case 0:
                    // Inflating with a null parent ignores the layout params on the layout's root
                    // element.
                    convertView = inflater.inflate(R.layout.item_crm_model_attach_divider, null);
                    holder = new DividerViewHolder();
                    break;
                case 1:
                    convertView = inflater.inflate(R.layout.item_crm_model_attach_uploaded, null);
                    holder = new UploadedViewHolder();
                    break;
                case 2:
                    // If the uploading layout fails to inflate, a state 2 item is bound by the
                    // suspend holder; its label falls through to the failed text and both buttons
                    // stay hidden.
                    try{
                        convertView = inflater.inflate(R.layout.item_crm_model_attach_uploading, null);
                        holder = new UploadingViewHolder();
                    }catch (Exception e){
                        CrmLog.e(LOG_TAG, e.getMessage());
                        // fall back to the suspended layout
                        convertView = inflater.inflate(R.layout.item_crm_model_attach_upload_suspend, null);
                        holder = new UploadSuspendViewHolder();
                    }
                    break;
                case 3:
                // Waiting (3) and failed (4) share one layout, and bindItem tells them apart by
                // state.
                case 4:
                    convertView = inflater.inflate(R.layout.item_crm_model_attach_upload_suspend, null);
                    holder = new UploadSuspendViewHolder();
                    break;
            }
            // Views are found once here and kept in the tag, so later binds of a recycled row skip
            // findViewById.
            holder.initViews(convertView);
            convertView.setTag(holder);
        }else{
            holder = (AbstractViewHolder) convertView.getTag();
        }
        // Runs for new and recycled rows alike, so every bindItem has to reset each view it
        // touches.
        holder.bindItem(item);
        return convertView;
    }

    /**
     * Contract for all holders: initViews runs once per inflated row, and bindItem runs on every
     * display of that row.
     */
    private abstract class AbstractViewHolder{

        abstract void initViews(View layoutView);

        abstract void bindItem(AttachListItem item);

    }

    private class UploadSuspendViewHolder extends AbstractViewHolder{

        public TextView nameView;
        public TextView stateView;
        public ImageView iconView;
        public Button retryButton;
        public Button cancelButton;

        @Override
        public void initViews(View layoutView) {
            nameView = (TextView) layoutView.findViewById(R.id.tv_attach_name);
            stateView = (TextView) layoutView.findViewById(R.id.tv_attach_state);
            iconView = (ImageView) layoutView.findViewById(R.id.iv_attach_icon);
            retryButton = (Button) layoutView.findViewById(R.id.button_retry);
            cancelButton = (Button) layoutView.findViewById(R.id.button_cancel);
        }

        @Override
        public void bindItem(final AttachListItem item) {
            nameView.setText(item.name);
            iconView.setImageResource(AttachUtils.getFileIconRes(item.name));
            // 3: waiting, 4: failed
            stateView.setText(item.state == 3 ? "等待上传" : "上传失败");
            // Both buttons are hidden first because the row may be recycled from an item in
            // another state; a waiting item then shows cancel only, and a failed item shows retry
            // and cancel.
            retryButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            if(item.state == 3){
                cancelButton.setVisibility(View.VISIBLE);
            }else if(item.state == 4){
                retryButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
            }
            // Listeners are replaced on each bind so they capture the current item; callbacks is
            // read at click time, so a later setCallbacks still applies, and both taps pass the
            // item's taskId.
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(callbacks != null){
                        callbacks.onRetry(item.taskId);
                    }
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(callbacks != null){
                        callbacks.onCancel(item.taskId);
                    }
                }
            });
        }
    }

    public class UploadingViewHolder extends AbstractViewHolder {

        public TextView nameView;
        public TextView stateView;
        public ImageView iconView;
        public RoundProgressBar progressBar;

        @Override
        public void initViews(View layoutView) {
            nameView = (TextView) layoutView.findViewById(R.id.tv_attach_name);
            stateView = (TextView) layoutView.findViewById(R.id.tv_attach_state);
            iconView = (ImageView) layoutView.findViewById(R.id.iv_attach_icon);
            progressBar = (RoundProgressBar) layoutView.findViewById(R.id.progressBar_upload);
        }

        @Override
        public void bindItem(final AttachListItem item) {
            nameView.setText(item.name);
            iconView.setImageResource(AttachUtils.getFileIconRes(item.name));
            // A task with no progress entry yet shows an empty size label and a progress bar at 0.
            Progress progress = progressMap.get(item.taskId);
            stateView.setText(formatProgress(progress));
            if(progress == null){
                progressBar.setProgress(0);
            }else{
                progressBar.setProgress(progress.getPercent());
            }
        }

        /**
         * Joins the uploaded size and the total size with a slash, uploaded first; with no
         * progress entry it gives an empty string.
         */
        public String formatProgress(Progress progress) {
            if(progress == null){
                return "";
            }
            StringBuilder builder = new StringBuilder();
            // Both counts are bytes and are formatted as they are, widened to long.
            builder.append(Formatter.formatFileSize(context, progress.uploadedBytes)
            + "/" + Formatter.formatFileSize(context, progress.totalBytes));
            return builder.toString();
        }
    }

    private class DividerViewHolder extends AbstractViewHolder{

        TextView dividerText;

        @Override
        public void initViews(View layoutView) {
            dividerText = (TextView) layoutView.findViewById(R.id.tv_attach_divider);
        }

        @Override
        public void bindItem(AttachListItem item) {
            dividerText.setText(item.title);
        }
    }

    class UploadedViewHolder extends AbstractViewHolder {

        public TextView nameView;
        public TextView dateView;
        public TextView sizeView;
        public ImageView iconView;

        @Override
        public void initViews(View layoutView) {
            nameView = (TextView) layoutView.findViewById(R.id.tv_attach_name);
            dateView = (TextView) layoutView.findViewById(R.id.tv_attach_date);
            sizeView = (TextView) layoutView.findViewById(R.id.tv_attach_size);
            iconView = (ImageView) layoutView.findViewById(R.id.iv_attach_icon);
        }

        @Override
        public void bindItem(final AttachListItem item) {
            // Uploaded rows read name, date and size from attachInfo and ignore the item's own
            // name, so attachInfo must be set for state 1 items; the size uses the default locale
            // and no decimals, so 1536 bytes shows as "2 K".
            AttachInfo attachInfo = item.attachInfo;
            nameView.setText(attachInfo.mAttachName);
            dateView.setText(DateTimeUtils.formatTime(attachInfo.mCreateTime));
            sizeView.setText(AttachUtils.formatFileSize(attachInfo.mAttachSize, null, 0));
            iconView.setImageResource(AttachUtils.getFileIconRes(attachInfo.mAttachName));
        }
    }

    public class Progress {

        public int uploadedBytes;
        public int totalBytes;

        public Progress(int uploadedBytes, int totalBytes) {
            this.uploadedBytes = uploadedBytes;
            this.totalBytes = totalBytes;
        }

        public int getPercent(){
            // Multiplies as a long before dividing, so uploadedBytes * 100 cannot overflow an int.
            // The result truncates, e.g. 999 of 1000 gives 99. totalBytes must be nonzero, or the
            // division throws ArithmeticException.
            return (int) (uploadedBytes * 100L / totalBytes);
        }
    }

    /**
     * Both methods receive the row item's taskId, the same key used in the progress map.
     */
    public interface Callbacks {
        void onRetry(int position);
        void onCancel(int position);
    }
}
