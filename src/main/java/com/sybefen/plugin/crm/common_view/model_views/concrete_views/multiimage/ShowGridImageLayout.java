/*
 * Shows a multi-image field's beans as one horizontal row of thumbnails. setImageBeans rebuilds
 * all children each time, then applies the square item size stored by setItemWidthAndHeight, in
 * either call order. Every row has six equal-width cells, with cells past the list left invisible.
 * Local and temporary images load from their file path, and others from a thumbnail URL. Tapping a
 * thumbnail opens the picture browser at that cell's index over the current list.
 */
package com.sybefen.plugin.crm.common_view.model_views.concrete_views.multiimage;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mibetra.fs.pluginapi.pic.bean.GeneralStatePathImageBean;
import com.mibetra.fs.pluginapi.pic.bean.ImgData;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.contact.ContactUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.List;

public class ShowGridImageLayout extends LinearLayout {
    private List<GeneralStatePathImageBean> imageBeans;
    /**
     * Each constructor casts the context, so building this view from a context that is not an
     * Activity throws ClassCastException.
     */
    private Activity activity;
    private DisplayImageOptions displayOptions;
    private int itemSize;
    private LinearLayout.LayoutParams itemLayoutParams;

    public ShowGridImageLayout(Context context) {
        super(context);
        activity = (Activity) context;
        initOptions();
    }

    public ShowGridImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity) context;
        initOptions();
    }

    public ShowGridImageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        activity = (Activity) context;
        initOptions();
    }

    /**
     * Rounded-corner options with the empty icon as placeholder. setResId replaces them, which
     * affects only views created afterwards.
     */
    private void initOptions() {
        displayOptions = Shell.getCornerOptions(R.drawable.fcrm_icon_empty);
    }

    /**
     * Ignores widths of zero or less and unchanged values. A single LayoutParams object is shared
     * by all cells, updated in place and reapplied to existing children. Before the first valid
     * call, itemLayoutParams is null and applyItemLayoutParams does nothing.
     */
    public void setItemWidthAndHeight(int width){
        if (itemSize != width && width > 0){
            itemSize = width;
            if (itemLayoutParams == null){
                itemLayoutParams = new LayoutParams(itemSize, itemSize);
                itemLayoutParams.gravity = Gravity.CENTER;
            } else {
                itemLayoutParams.width = itemSize;
                itemLayoutParams.height = itemSize;
            }
            applyItemLayoutParams();
        }
    }

    private void applyItemLayoutParams() {
        int childCount = getChildCount();
        if (childCount < 1 || itemLayoutParams == null){
            return;
        }

        for (int i = 0; i < childCount; i++){
            View childView = getChildAt(i);
            // Each child is the wrapper built in createItemView, so the sized layout is looked up
            // inside it. Every cell receives the same params instance.
            View imageLayout = childView.findViewById(R.id.model_image_layout);
            imageLayout.setLayoutParams(itemLayoutParams);
        }
    }

    public void setResId(int resId) {
        displayOptions = Shell.getCachedHeadOptions(resId, true);
    }

    /**
     * Rebuild must come first so the new children receive the item size. A null or empty list
     * leaves the row with no children.
     */
    public void setImageBeans(List<GeneralStatePathImageBean> imageBeans) {
        this.imageBeans = imageBeans;
        rebuildViews();
        applyItemLayoutParams();
    }

    private void rebuildViews() {
        removeAllViews();
        if (imageBeans == null || imageBeans.size() < 1) {
            return;
        }

        int realImgSize = imageBeans.size();
        int totalSize = realImgSize < 6 ? realImgSize + 1 : realImgSize;
        totalSize = 6;
        // Width 0 with weight 1 splits the row width equally among the cells.
        LayoutParams layoutParams = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1.0f;
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        for (int i = 0; i < totalSize; i++) {
            // Indexes past the list get null and are rendered INVISIBLE, which keeps their space,
            // unlike GONE.
            GeneralStatePathImageBean imageBean = i < realImgSize ? imageBeans.get(i) : null;
            View itemView = createItemView(imageBean, i);
            addView(itemView, layoutParams);
        }
    }

    private View createItemView(GeneralStatePathImageBean imageBean, final int position) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_crm_model_image, null);
        ImageView iconImgIv = (ImageView) view.findViewById(R.id.image_iv);

        if (imageBean == null) {
            view.setVisibility(View.INVISIBLE);
        } else {
            if (GeneralStatePathImageBean.ImagePathState.local == imageBean.getImagePathState()
                    || GeneralStatePathImageBean.ImagePathState.temporary == imageBean.getImagePathState()) {
                // Wrapping with the FILE scheme turns an absolute path into a file URI that
                // ImageLoader accepts.
                ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(imageBean.getShowImagePath()), iconImgIv, displayOptions);
            } else {
                ImageLoader.getInstance().displayImage(ContactUtils.getThumbnailUrl(imageBean.getShowImagePath()), iconImgIv, displayOptions);
            }

            iconImgIv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Converted at click time from the list held now, so later list changes are
                    // reflected; position is this cell's index.
                    List<ImgData> imgDatas = MultiImageUtils.toImgDataList(imageBeans);
                    Shell.viewPics(activity, imgDatas, position, false, 222);
                }
            });
        }


        // The wrapper gives each cell a parent, so model_image_layout inside the inflated item can
        // take the square item params.
        LinearLayout itemLayout = new LinearLayout(activity);
        itemLayout.addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return itemLayout;
    }
}
