/*
 * Batch adapter whose rows are BatchWithTitleView instances. Clicking a row's title removes that
 * position's template and data from the shared collection, then refreshes the list, so later rows
 * shift up one position.
 */
package com.sybefen.plugin.crm.custom_field.batch;

import android.content.Context;
import android.support.annotation.NonNull;

import com.sybefen.plugin.crm.custom_field.batch.beans.UDBatchCollection;

//带标题的批量编辑
public class BatchWithTitleAdapter extends CustomBatchAdapter {

    public BatchWithTitleAdapter(Context context, UDBatchCollection collection, CustomBatchView.IUploaderCallback uploaderCallback) {
        super(context, collection, uploaderCallback);
    }

    @Override
    @NonNull
    protected CustomBatchView createBatchView(int position) {
        // Each row's view is built from its position, object type, edit flag and data in the
        // collection.
        return new BatchWithTitleView(context, position, collection.getObjType(position), collection.isEdit(position),
                collection.getData(position));
    }

    @Override
    protected void bindHolder(Holder holder) {
        super.bindHolder(holder);
        if (holder.batchView instanceof BatchWithTitleView) {
            ((BatchWithTitleView) holder.batchView).setOnTitleClickListener(new BatchWithTitleView.IOnTitleClickListener() {
                @Override
                public void onTitleClick(int position) {
                    // The removal changes the collection itself, so anything else holding this
                    // collection sees the row gone.
                    collection.removeTemplateAndDataAtPosition(position);
                    notifyDataSetChanged();
                }
            });
        }
    }
}
