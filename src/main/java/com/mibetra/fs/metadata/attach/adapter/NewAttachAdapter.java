/*
 * Shows a file-attachment list in an Android list view, with one row layout per item: a section
 * divider, an uploaded file read from the server's RefDocument, an upload in progress, or a
 * waiting or failed upload. getView picks the layout from getItemViewType, builds a holder once
 * per inflated row and keeps it as the view's tag, and each later bind reuses it. Upload progress
 * is kept apart from the items, in a SparseArray keyed by task id that callers fill through
 * getProgressMap and that in-progress rows read at bind time. Retry and cancel taps go to the
 * Callbacks set on the adapter.
 */
package com.mibetra.fs.metadata.attach.adapter;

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
import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.attach.bean.AttachListItem;
import com.mibetra.fs.metadata.attach.utils.AttachUtils;
import com.mibetra.fs.metadata.beans.fields.RefDocument;
import com.sybefen.cmviews.view.RoundProgressBar;
import com.sybefen.fxlog.module.CrmLog;

import java.util.ArrayList;
import java.util.List;

public class NewAttachAdapter extends BaseAdapter {
    /**
     * Receivers of row button taps; each call gets the taskId of the tapped row's AttachListItem.
     */
    public interface Callbacks {
        void onRetry(int taskId);
        void onCancel(int taskId);
    }
    private static final String TAG = NewAttachAdapter.class.getSimpleName();
    private Context context;
    private LayoutInflater inflater;
    private List<AttachListItem> items = new ArrayList<>();
    /**
     * Progress per upload task, keyed by taskId; only the in-progress row holder reads it, and a
     * task with no entry shows empty text and an empty bar.
     */
    private SparseArray<Progress> progressMap;

    /**
     * May stay null; retry and cancel taps are then ignored.
     */
    private Callbacks callbacks;

    public void setCallbacks(Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * items may be null; getCount then reports 0 rows.
     */
    public NewAttachAdapter(Context context, List<AttachListItem> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
        progressMap = new SparseArray<>();
    }

    /**
     * Keeps the caller's list itself, without copying, and redraws at once.
     */
    public void setItems(List<AttachListItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy.
     */
    public List<AttachListItem> getItems() {
        return items;
    }

    /**
     * Callers put or update Progress entries here; the adapter only reads them, so rows show new
     * values only after notifyDataSetChanged.
     */
    public SparseArray<Progress> getProgressMap() {
        return progressMap;
    }

    @Override
    public int getViewTypeCount() {
        // Covers the view types 0 to 4 that getItemViewType returns: 0 for a divider, 1 to 4 for
        // the item state.
        return 5;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getListItem(position);
    }

    public AttachListItem getListItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when items are added, removed or replaced.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Dividers get type 0 whatever their state; every other row's type is its state, so a
        // failed upload (state 4) gets type 4 and is recycled only into other type-4 rows.
        AttachListItem attachListItem = items.get(position);
        if (attachListItem.isDivider) {
            return 0;// 分割线
        } else {
            return attachListItem.state;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AttachListItem attachListItem = items.get(position);
        int itemViewType = getItemViewType(position);
        // holder stays null for a type the switch does not handle, and such rows skip initViews
        // and bindData.
        ViewHolder holder = null;
        // A row is inflated only when the list offers no recycled view; the list hands back only
        // views of the same type, which is why the tag can be cast back to the matching holder
        // below.
        if (convertView == null) {
            switch (itemViewType) {
                case 0:
                    convertView = inflater.inflate(R.layout.item_model_attach_divider, null);
                    holder = new DividerViewHolder();
                    break;
                case 1:
                    convertView = inflater.inflate(R.layout.item_model_attach_uploaded, null);
                    holder = new UploadedViewHolder();
                    break;
                case 2:
                    // If the progress layout fails to inflate, the row falls back to the suspend
                    // layout and holder; a recycled view from this fallback keeps that holder, so
                    // later state-2 rows in it bind through UploadSuspendViewHolder.
                    try {
                        convertView = inflater.inflate(R.layout.item_model_attach_uploading, null);
                        holder = new UploadingViewHolder();
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrmLog.e(TAG, e.getMessage());
                        // 进度布局加载失败时退回到挂起布局
                        convertView = inflater.inflate(R.layout.item_model_attach_upload_suspend, null);
                        holder = new UploadSuspendViewHolder();
                    }
                    break;
                // Waiting (3) and failed (4) rows share one layout; UploadSuspendViewHolder tells
                // them apart by state.
                case 3:
                case 4:
                    convertView = inflater.inflate(R.layout.item_model_attach_upload_suspend, null);
                    holder = new UploadSuspendViewHolder();
                    break;
                default:
                    break;
            }
            if (holder != null) {
                // Finding the child views once and keeping them in the tag spares a findViewById
                // pass on every later bind of this row.
                holder.initViews(convertView);
                convertView.setTag(holder);
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (holder != null) {
            // Runs for new and recycled rows alike, so each holder must overwrite every view it
            // touches.
            holder.bindData(attachListItem);
        }
        return convertView;
    }

    /**
     * initViews runs once per inflated row; bindData runs each time the row is shown.
     */
    private abstract class ViewHolder {
        abstract void initViews(View convertView);

        abstract void bindData(AttachListItem item);
    }

    private class DividerViewHolder extends ViewHolder {
        TextView titleView;

        @Override
        public void initViews(View convertView) {
            titleView = (TextView) convertView.findViewById(R.id.tv_attach_divider);
        }

        @Override
        public void bindData(AttachListItem item) {
            titleView.setText(item.title);
        }
    }

    class UploadedViewHolder extends ViewHolder {
        public TextView nameView;
        public TextView dateView;
        public TextView sizeView;
        public ImageView iconView;

        @Override
        public void initViews(View convertView) {
            nameView = (TextView) convertView.findViewById(R.id.tv_attach_name);
            dateView = (TextView) convertView.findViewById(R.id.tv_attach_date);
            sizeView = (TextView) convertView.findViewById(R.id.tv_attach_size);
            iconView = (ImageView) convertView.findViewById(R.id.iv_attach_icon);
        }

        @Override
        public void bindData(AttachListItem item) {
            // Name, date and size come from the server document, not from the item's own name
            // field.
            RefDocument refDocument = item.refDocument;
            nameView.setText(refDocument.getFileName());
            // A create time of 0 sets empty text, which also clears a date left by the row's
            // previous item.
            if (refDocument.getCreateTime() == 0) {
                dateView.setText("");
            } else {
                dateView.setText(DateTimeUtils.formatTime(refDocument.getCreateTime()));
            }
            // Default locale and no decimals, so 1536 bytes shows as "2 K".
            sizeView.setText(AttachUtils.formatFileSize(refDocument.getFileSize(), null, 0));
            iconView.setImageResource(AttachUtils.getFileIconRes(refDocument.getFileName()));
        }
    }

    private class UploadSuspendViewHolder extends ViewHolder {
        public TextView nameView;
        public TextView stateView;
        public ImageView iconView;
        public Button retryButton;
        public Button cancelButton;

        @Override
        public void initViews(View convertView) {
            nameView = (TextView) convertView.findViewById(R.id.tv_attach_name);
            stateView = (TextView) convertView.findViewById(R.id.tv_attach_state);
            iconView = (ImageView) convertView.findViewById(R.id.iv_attach_icon);
            retryButton = (Button) convertView.findViewById(R.id.button_retry);
            cancelButton = (Button) convertView.findViewById(R.id.button_cancel);
        }

        @Override
        public void bindData(final AttachListItem item) {
            nameView.setText(item.name);
            iconView.setImageResource(AttachUtils.getFileIconRes(item.name));
            // State 3 shows "waiting to upload" with only the cancel button; any other state shows
            // "upload failed", and state 4 also offers retry.
            stateView.setText(item.state == 3 ? "等待上传" : "上传失败");
            // Both buttons are hidden first because a recycled row may still show the previous
            // item's buttons.
            retryButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            if (item.state == 3) {
                cancelButton.setVisibility(View.VISIBLE);
            } else if (item.state == 4) {
                retryButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
            }
            // Listeners are set on every bind so a recycled row reports the current item's taskId
            // and not that of the item it was built for.
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NewAttachAdapter.this.callbacks != null) {
                        NewAttachAdapter.this.callbacks.onRetry(item.taskId);
                    }
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NewAttachAdapter.this.callbacks != null) {
                        NewAttachAdapter.this.callbacks.onCancel(item.taskId);
                    }
                }
            });
        }
    }

    public class UploadingViewHolder extends ViewHolder {
        public TextView nameView;
        public TextView stateView;
        public ImageView iconView;
        public RoundProgressBar progressBar;

        @Override
        public void initViews(View convertView) {
            nameView = (TextView) convertView.findViewById(R.id.tv_attach_name);
            stateView = (TextView) convertView.findViewById(R.id.tv_attach_state);
            iconView = (ImageView) convertView.findViewById(R.id.iv_attach_icon);
            progressBar = (RoundProgressBar) convertView.findViewById(R.id.progressBar_upload);
        }

        @Override
        public void bindData(AttachListItem item) {
            nameView.setText(item.name);
            iconView.setImageResource(AttachUtils.getFileIconRes(item.name));
            // With no map entry for this task the text is empty and the bar is set to 0, clearing
            // any value left by a recycled row.
            Progress progress = progressMap.get(item.taskId);
            stateView.setText(formatProgress(progress));
            if (progress == null) {
                progressBar.setProgress(0);
            } else {
                progressBar.setProgress(progress.getPercent());
            }
        }

        /**
         * Gives sent and total as sizes joined by "/", or an empty string when no progress is
         * known.
         */
        public String formatProgress(Progress progress) {
            if (progress == null) {
                return "";
            }
            // Counts are bytes and are formatted as they are.
            return Formatter.formatFileSize(context, progress.current) + "/" + Formatter.formatFileSize(context, progress.total);
        }
    }

    /**
     * Upload progress of one task, in bytes.
     */
    public class Progress {
        /**
         * Bytes sent and total bytes; callers write both fields directly.
         */
        public int current;
        public int total;

        public Progress(int current, int total) {
            this.current = current;
            this.total = total;
        }

        /**
         * Widening to long before multiplying keeps current * 100 from overflowing int: 30,000,000
         * of 60,000,000 bytes gives 3,000,000,000 / 60,000,000 = 50. total must be nonzero, as
         * integer division by zero throws ArithmeticException.
         */
        public int getPercent() {
            return (int) (current * 100L / total);
        }
    }
}
