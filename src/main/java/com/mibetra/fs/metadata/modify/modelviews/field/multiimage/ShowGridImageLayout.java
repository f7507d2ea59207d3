/*
 * Shows up to five images from a list in one horizontal row for display. setData stores the list
 * and prefix, rebuilds the row, then reapplies any square size set through setItemWidthAndHeight.
 * A size change on its own resizes the existing tiles without rebuilding them. Tapping a thumbnail
 * hands the whole list and the tapped position to the image service's picker.
 */
package com.mibetra.fs.metadata.modify.modelviews.field.multiimage;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.config.MetaDataConfig;
import com.mibetra.fs.metadata.utils.MetaDataUtils;
import com.mibetra.fs.metadata.utils.MultiImageUtils;
import com.mibetra.fs.pluginapi.pic.bean.GeneralStatePathImageBean;
import com.sybefen.dataimpl.utils.StartActForResultImpl;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.List;

/**
 * ShowGridImageLayout 用来显示列表
 */
public class ShowGridImageLayout extends LinearLayout {

    // 图片显示配置
    private DisplayImageOptions imageOptions;
    // 图片路径前缀
    private String imagePrefix;
    // activity
    private Activity activity;
    // 图片展示列表
    private List<GeneralStatePathImageBean> dataList;
    //图片列表展示item大小
    private int itemSize;
    //外部设置的item layoutParams
    private LayoutParams itemLayoutParams;

    public ShowGridImageLayout(Context context) {
        super(context);
        // Every constructor casts the context to Activity, so this view must be created with an
        // Activity context or a ClassCastException follows.
        activity = (Activity) context;
        initImageOptions();
    }

    public ShowGridImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.activity = (Activity) context;
        initImageOptions();
    }

    public ShowGridImageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.activity = (Activity) context;
        initImageOptions();
    }

    private void initImageOptions() {
        imageOptions = MultiImageUtils.buildDisplayOptions(activity, R.drawable.metadata_icon_empty,
                true);
    }

    public void setItemWidthAndHeight(int size) {
        // Only a positive size that differs from the current one triggers a resize.
        if (itemSize != size && size > 0) {
            itemSize = size;
            if (itemLayoutParams == null) {
                itemLayoutParams = new LayoutParams(itemSize, itemSize);
                itemLayoutParams.gravity = Gravity.CENTER;
            }
            updateItemLayouts();
        }
    }

    private void updateItemLayouts() {
        int childCount = getChildCount();
        // There is nothing to resize before setData has added children or before a size has been
        // set.
        if (childCount < 1 || itemLayoutParams == null)
            return;
        for (int i = 0; i < childCount; i++) {
            // Each child is a wrapper built by createItemView, so the view to resize is looked up
            // inside it.
            View itemLayout = getChildAt(i).findViewById(
                    R.id.model_image_layout);
            itemLayout.setLayoutParams(itemLayoutParams);
        }
    }

    /**
     * Only tiles built after this call use the new placeholder, because existing loads were
     * already started with the old options.
     */
    public void setResId(int resId) {
        imageOptions = MultiImageUtils.buildDisplayOptions(activity, resId,
                true);
    }

    public void setData(List<GeneralStatePathImageBean> dataList, String imagePrefix) {
        this.dataList = dataList;
        this.imagePrefix = imagePrefix;
        rebuildItems();
        updateItemLayouts();
    }

    private void rebuildItems() {
        // Old tiles are removed first, so an empty or null list leaves the row empty.
        removeAllViews();
        if (null == dataList || dataList.size() < 1)
            return;

        int count = dataList.size();
        if (count < 5) {
            count = dataList.size();
        }
        // Zero width with weight 1 gives every tile an equal share of the row's width.
        LayoutParams itemParams = new LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        itemParams.weight = 1f;
        itemParams.gravity = Gravity.CENTER_VERTICAL;

        // Five slots are always added, and slots past the end of the list get a null bean.
        // Example: two images give two thumbnails and three placeholders, and any image past the
        // fifth is not shown.
        for (int i = 0; i < 5; i++) {
            GeneralStatePathImageBean bean = i < dataList.size() ? dataList.get(i) : null;
            View itemView = createItemView(bean, i);
            addView(itemView, itemParams);
        }
    }

    private View createItemView(GeneralStatePathImageBean data, final int position) {
        View itemView = LayoutInflater.from(getContext()).inflate(
                R.layout.item_model_image, null);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.image_iv);
        // INVISIBLE rather than GONE keeps the placeholder's space, so the visible tiles keep the
        // same width.
        if (data == null) {
            // 当没有数据时显示透明布局图片，同时实现长度平分
            itemView.setVisibility(View.INVISIBLE);
        } else {
            if (GeneralStatePathImageBean.ImagePathState.local == data.getImagePathState()
                    || GeneralStatePathImageBean.ImagePathState.temporary == data.getImagePathState()) {
                ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(data.getShowImagePath())
                        , imageView, imageOptions);
            } else {
                ImageLoader.getInstance().displayImage(
                        MetaDataUtils.getImageUrl(data.getShowImagePath(),
                                3, imagePrefix), imageView, imageOptions);
            }

            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker receives the full converted list, not just this image; position
                    // picks the image it starts on.
                    MetaDataConfig.getOptions().getPicService().pickImages(
                            new StartActForResultImpl(activity),
                            MultiImageUtils.toImgDataList(dataList, imagePrefix), position, false,
                            222);
                }
            });
        }
        // The item is wrapped in a plain LinearLayout that it fills, and rebuildItems applies the
        // weighted params to this wrapper.
        LinearLayout baseLayout = new LinearLayout(activity);
        baseLayout.addView(itemView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return baseLayout;
    }
}
