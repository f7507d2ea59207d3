/*
 * Backs a grid of image tiles for creating or editing a multi-image field. Each list entry is
 * drawn as a thumbnail, and when the add button is enabled one extra trailing position is drawn as
 * an add tile. setData swaps in a new list, form field and path prefix, recomputes whether the add
 * tile is shown and refreshes the grid, while setItemSize resizes the tiles. Taps are not handled
 * here: they go to the listener as onItemClick with the tile position, or as onAddClick for the
 * trailing tile.
 */
package com.mibetra.fs.metadata.modify.modelviews.field.multiimage;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.beans.formfields.ImageFormField;
import com.mibetra.fs.metadata.utils.MetaDataUtils;
import com.mibetra.fs.metadata.utils.MultiImageUtils;
import com.mibetra.fs.pluginapi.pic.bean.GeneralStatePathImageBean;
import com.sybefen.fxlog.module.CrmLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.ArrayList;
import java.util.List;

/**
 * 新建与编辑方式的多图片Adapter
 */

public class AddOrEditGridImageAdapter extends BaseAdapter {
    private static String TAG = AddOrEditGridImageAdapter.class.getSimpleName();

    // 图片显示配置
    private DisplayImageOptions imageOptions;
    //添加按钮是否显示
    private boolean showAddButton = true;
    //添加按钮展示的开关
    private ImageFormField formField;
    //图片路径前缀
    private String imagePrefix;
    private Activity activity;
    //图片展示列表
    private List<GeneralStatePathImageBean> dataList;
    //图片列表展示item大小
    private int itemSize;
    //外部设置的item layoutParams
    private ViewGroup.LayoutParams itemLayoutParams;
    private Class<?> dataClass;
    /**
     * Upper limit on images before the add tile is hidden. Only updateAddButton reads it, and that
     * runs in the constructor and in setData, so a value passed to setMaxCount takes effect at the
     * next setData.
     */
    private int maxCount = 20;
    private OnAddOrEditGridImageListener listener;

    public AddOrEditGridImageAdapter(Activity activity, List<GeneralStatePathImageBean> dataList,
                                     Class<?> dataClass, OnAddOrEditGridImageListener listener) {
        this.activity = activity;
        this.dataList = dataList;
        // A null list is replaced by an empty one, so the size checks in getCount and getView
        // never see null.
        if (this.dataList == null)
            this.dataList = new ArrayList<>();
        // This runs before formField is ever set, so at construction the flag depends only on the
        // list size compared with maxCount.
        updateAddButton();
        this.dataClass = dataClass;
        initImageOptions();
        this.listener = listener;
    }

    private void initImageOptions() {
        imageOptions = MultiImageUtils.buildDefaultRoundedOptions(R.drawable.metadata_icon_empty);
    }

    public interface OnAddOrEditGridImageListener {
        void onAddClick();

        void onItemClick(int position);
    }

    public void setMaxCount(int max) {
        this.maxCount = max;
    }

    public void setData(List<GeneralStatePathImageBean> dataList, ImageFormField formField, String imagePrefix) {
        this.dataList = dataList;
        this.formField = formField;
        this.imagePrefix = imagePrefix;
        if (this.dataList == null)
            this.dataList = new ArrayList<>();
        updateAddButton();
        notifyDataSetChanged();
    }

    public int getDataSize() {
        return dataList != null ? dataList.size() : 0;
    }

    public void setItemSize(int size) {
        // Zero, negative or unchanged sizes are ignored, so repeated layout passes do not force a
        // refresh.
        if (itemSize != size && size > 0) {
            itemSize = size;
            // The params object is created once and is shared by the image view and the cover view
            // of every tile.
            if (itemLayoutParams == null)
                itemLayoutParams = new FrameLayout.LayoutParams(itemSize, itemSize);
            notifyDataSetChanged();
        }
    }

    /**
     * Example: with maxCount 20, 19 images and a writable or absent form field give true, while 20
     * images or a read-only field give false.
     */
    private void updateAddButton() {
        //是否可以添加图片 逻辑判断
        showAddButton = dataList.size() < maxCount && (formField == null || !formField.isReadOnly());
    }

    @Override
    public int getCount() {
        // Example: 3 images with the add tile shown give a count of 4, and position 3 is the add
        // tile.
        return showAddButton ? dataList.size() + 1 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = View.inflate(activity, R.layout.item_model_image, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) view.findViewById(R.id.image_iv);
            holder.coverView = view.findViewById(R.id.cover_view);
            view.setTag(holder);
        } else
            holder = (ViewHolder) view.getTag();

        // Recycled views keep their old params, so the shared square params are applied only when
        // the image height differs from itemSize and params exist, which is only after setItemSize
        // has run.
        if (holder.imageView.getLayoutParams() != null && holder.imageView.getLayoutParams().height != itemSize
                && itemLayoutParams != null) {
            holder.imageView.setLayoutParams(itemLayoutParams);
            holder.coverView.setLayoutParams(itemLayoutParams);
        }
        //图片间隙
        view.setPadding(FSScreen.dip2px(activity, 6), FSScreen.dip2px(activity, 6), FSScreen.dip2px(activity, 6), FSScreen.dip2px(activity, 6));

        CrmLog.d(TAG, "pos " + position + " count " + getCount() + " mDataList " + dataList.size());
        // Positions below the list size are images; the only other position getCount can produce
        // is the trailing add tile.
        if (position < dataList.size()) {            //图片填充
            GeneralStatePathImageBean bean = dataList.get(position);

            DisplayImageOptions options = imageOptions;
            // Local and temporary images are loaded from the file system through a file-scheme
            // URI; any other state is turned into a URL using the prefix.
            if (GeneralStatePathImageBean.ImagePathState.local == bean
                    .getImagePathState()
                    || GeneralStatePathImageBean.ImagePathState.temporary == bean
                    .getImagePathState()) {
                ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(bean
                        .getShowImagePath()), holder.imageView, options);
            } else {
                ImageLoader.getInstance().displayImage(
                        MetaDataUtils.getImageUrl(
                                bean.getShowImagePath(), 3, imagePrefix)
                        , holder.imageView, options);
            }

            // The listener is reattached on every bind because a recycled view may have shown
            // another position or the add tile before.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) listener.onItemClick(position);
                }
            });

            holder.coverView.setVisibility(View.VISIBLE);
        } else {
            // Cancelling any pending load stops an earlier image request on this recycled view
            // from later overwriting the add icon.
            ImageLoader.getInstance().cancelDisplayTask(holder.imageView);
            holder.imageView.setImageResource(R.drawable.add_image);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) listener.onAddClick();
                }
            });

            holder.coverView.setVisibility(View.GONE);
        }

        return view;
    }

    private class ViewHolder {
        private View coverView;
        private ImageView imageView;
    }
}
