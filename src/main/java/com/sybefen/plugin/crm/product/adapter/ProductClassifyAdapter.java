/*
 * Renders a list of product categories in which each row shows a name, a checkbox and an optional
 * arrow, and sends each tap either to single selection or to an outside drill-down callback. Rows
 * come in two kinds. Locally loaded items take their path highlight from
 * ProductClassifyPicker.isInPath and learn whether they have children from
 * mProductCategoryInfo.isHaveChild. Other items carry their own mIsInPath flag and an mChildren
 * list. Selection is read and written only through ProductClassifyPicker's static methods, never
 * stored in the adapter, so the checkbox state of every row depends on what the picker reports.
 */
package com.sybefen.plugin.crm.product.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybefen.cmviews.BaseListAdapter;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.product.beans.ProductEnumDetailInfo;
import com.sybefen.plugin.crm.product.controller.ProductClassifyPicker;

import java.util.List;

public class ProductClassifyAdapter extends BaseListAdapter<ProductEnumDetailInfo, ProductClassifyHolder> {

    /**
     * Receives rows that have children; while it is null, taps that would drill down do nothing.
     */
    private OnItemClickCallback onItemClickCallback;

    public ProductClassifyAdapter(Context context) {
        super(context);
    }

    public ProductClassifyAdapter(Context context, List<ProductEnumDetailInfo> products){
        super(context, products);
    }

    public void setOnItemClickCallback(OnItemClickCallback onItemClickCallback) {
        this.onItemClickCallback = onItemClickCallback;
    }

    @Override
    protected View createItemView(Context context, int position, final ProductEnumDetailInfo info) {
        // Inflated with a null parent, so no parent ViewGroup supplies layout parameters for the
        // row's root.
        return LayoutInflater.from(context).inflate(R.layout.item_product_classify, null);
    }

    @Override
    protected ProductClassifyHolder createHolder(View itemView, int position, ProductEnumDetailInfo item) {
        // Caches the three child views so that bindHolder can use them without further
        // findViewById lookups.
        ProductClassifyHolder holder = new ProductClassifyHolder();
        holder.nameText = (TextView) itemView.findViewById(R.id.tv_product_classify);
        holder.checkIcon = (ImageView) itemView.findViewById(R.id.iv_checked);
        holder.arrowIcon = (ImageView) itemView.findViewById(R.id.iv_arrow);
        return holder;
    }

    @Override
    protected void bindHolder(ProductClassifyHolder holder, int position, final ProductEnumDetailInfo info) {
        holder.nameText.setText(info.mItemname);
        // Path highlight: local items ask the picker whether they lie on the current path, while
        // others use their own mIsInPath flag. Both cases choose between the same two text colors.
        if(info.mIsGetDataFromLocal){
            if(ProductClassifyPicker.isInPath(info)){
                holder.nameText.setTextColor(Color.parseColor("#f09835"));
            } else {
                holder.nameText.setTextColor(Color.parseColor("#515151"));
            }
        } else {
            if(info.mIsInPath){
                holder.nameText.setTextColor(Color.parseColor("#f09835"));
            } else {
                holder.nameText.setTextColor(Color.parseColor("#515151"));
            }
        }
        // The checkbox image follows the picker's selection, so once selectItem refreshes the
        // list, the previous and new selections redraw.
        if(ProductClassifyPicker.isSelected(info)){
            holder.checkIcon.setImageResource(R.drawable.common_checkbox_selected);
        } else {
            holder.checkIcon.setImageResource(R.drawable.common_checkbox_normal);
        }
        // A row with children gets a visible arrow, and both the arrow and the name pass the item
        // to onItemClickCallback. A leaf row hides the arrow, and tapping its name selects the
        // item instead. Local items decide this from isHaveChild, and others decide it from
        // mChildren.
        if(info.mIsGetDataFromLocal) {
            if(info.mProductCategoryInfo.isHaveChild){
                holder.arrowIcon.setVisibility(View.VISIBLE);
                holder.arrowIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickCallback != null) {
                            onItemClickCallback.onItemClick(info);
                        }
                    }
                });
                holder.nameText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickCallback != null) {
                            onItemClickCallback.onItemClick(info);
                        }
                    }
                });
            } else {
                // Tapping a leaf's name selects it rather than drilling down.
                holder.arrowIcon.setVisibility(View.GONE);
                holder.nameText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectItem(info);
                    }
                });
            }
        } else {
            // An mChildren that is null and one of size zero both count as a leaf.
            if (info.mChildren == null || info.mChildren.size() <= 0) {
                holder.arrowIcon.setVisibility(View.GONE);
                holder.nameText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectItem(info);
                    }
                });
            } else {
                holder.arrowIcon.setVisibility(View.VISIBLE);
                holder.arrowIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickCallback != null) {
                            onItemClickCallback.onItemClick(info);
                        }
                    }
                });
                holder.nameText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickCallback != null) {
                            onItemClickCallback.onItemClick(info);
                        }
                    }
                });
            }
        }
        // The checkbox selects its row in every case, including rows that have children, so a
        // parent category can itself be chosen.
        holder.checkIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectItem(info);
            }
        });
    }

    /**
     * Single selection: the picker is cleared before the new item is set, then
     * notifyDataSetChanged rebinds all rows so the old and new checkboxes redraw.
     */
    private void selectItem(ProductEnumDetailInfo info){
        ProductClassifyPicker.clearSelection();
        ProductClassifyPicker.setSelectedItem(info);
        notifyDataSetChanged();
    }

    /**
     * Called with a row that has children when its arrow or its name is tapped.
     */
    public interface OnItemClickCallback {
        void onItemClick(ProductEnumDetailInfo info);
    }
}
