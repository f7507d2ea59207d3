/*
 * Shows a grid of image cells for adding and editing pictures. Each entry in the image list
 * becomes a thumbnail cell, loaded from a local file or from a remote thumbnail URL. While the
 * list holds fewer than 20 entries, one extra cell at the end shows an add icon. A click on a
 * thumbnail goes to the listener's clickEdit with its position, and a click on the add cell goes
 * to clickAdd. The add-cell flag is recomputed only in the constructor and in setImageList, so
 * getCount follows the list as it was last handed in through those.
 */
package com.sybefen.plugin.crm.common_view.model_views.concrete_views.multiimage;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.pluginapi.pic.bean.GeneralStatePathImageBean;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.contact.ContactUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.ArrayList;
import java.util.List;

/**
 * 批量编辑删除图片
 */
public class AddOrEditGridImageAdapter extends BaseAdapter {

    private static String logTag = AddOrEditGridImageAdapter.class.getSimpleName().toString();

    /**
     * When true, getCount reserves one slot after the images for the add cell, and getView draws
     * that slot as the add icon.
     */
    private boolean showAddButton = true;

    private Activity activity;
    /**
     * Never null after the constructor or setImageList, because a null argument is replaced by an
     * empty list.
     */
    private List<GeneralStatePathImageBean> imageList;
    private Class<?> targetClass;
    private DisplayImageOptions displayOptions;
    /**
     * Side length in pixels. It stays 0 until setImageSize gets a positive value, and until then
     * getView keeps the inflated layout params, because layoutParams is still null.
     */
    private int imageSize;
    private OnAddOrEditGridImageListner listener;

    private ViewGroup.LayoutParams layoutParams;

    public AddOrEditGridImageAdapter(Activity activity, List<GeneralStatePathImageBean> imageList, Class<?> targetClass, OnAddOrEditGridImageListner listener) {
        this.activity = activity;
        this.imageList = imageList;
        if (this.imageList == null) {
            this.imageList = new ArrayList<>();
        }

        // This must run after the null check above, since it reads the list size.
        updateAddButtonVisibility();
        this.targetClass = targetClass;
        initEmptyImage();

        this.listener = listener;
    }

    private void initEmptyImage() {
        // The same options object is passed to every thumbnail load in getView.
        displayOptions = Shell.getCornerOptions(R.drawable.fcrm_icon_empty);
    }

    /**
     * 设置要显示的图片列表
     *
     * @param imageList
     */
    public void setImageList(List<GeneralStatePathImageBean> imageList) {
        this.imageList = imageList;
        if (this.imageList == null) {
            this.imageList = new ArrayList<>();
        }
        updateAddButtonVisibility();
        notifyDataSetChanged();
    }

    /**
     * 得到网络图片的数量
     *
     * @return
     */
    public int getRemoteImageCount() {
        // Counts every entry whose path state is not local, so temporary entries count as remote
        // here even though getView loads them from a file. Example: three entries with one local
        // gives 3 - 1 = 2.
        int count = imageList.size();
        int localImageCount = 0;
        for (GeneralStatePathImageBean imageBean : imageList) {
            localImageCount = GeneralStatePathImageBean.ImagePathState.local == imageBean.getImagePathState() ? localImageCount + 1 : localImageCount;
        }
        return (count - localImageCount);
    }

    /**
     * 设置图片长宽为多少像素
     *
     * @param imageSize
     */
    public void setImageSize(int imageSize) {
        // A repeated size or a size of 0 or less changes nothing and triggers no redraw.
        if (this.imageSize != imageSize) {
           if(imageSize > 0) {
               this.imageSize = imageSize;
               // This params object is shared by every cell's image view and cover view, and is
               // rebuilt when the size changes.
               if (layoutParams == null || layoutParams.width != this.imageSize) {
                   layoutParams = new FrameLayout.LayoutParams(this.imageSize, this.imageSize);
               }
               notifyDataSetChanged();
           }
        }
    }

    /**
     * 是否显示添加按钮
     *图片数量<20显示
     */
    private void updateAddButtonVisibility() {
        // Example: 19 images give a count of 20 (19 plus the add cell), while 20 images give a
        // count of 20 with no add cell.
        if (imageList.size() < 20) {
            showAddButton = true;
        } else {
            showAddButton = false;
        }
    }

    @Override
    public int getCount() {
        return showAddButton ? imageList.size() + 1 : imageList.size();
    }

    @Override
    public Object getItem(int position) {
        // Items are not exposed through the adapter, and getView reads imageList directly by
        // position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a new view is inflated and given a holder; a recycled view reuses the holder stored
        // in its tag.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_crm_model_image, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.image_iv);
            holder.coverView = convertView.findViewById(R.id.cover_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Recycled cells get the shared params again only when their height differs from the
        // current size and params have been built.
        if (holder.imageView.getLayoutParams() != null && holder.imageView.getLayoutParams().height != imageSize) {
            if (layoutParams != null) {
                holder.imageView.setLayoutParams(layoutParams);
                holder.coverView.setLayoutParams(layoutParams);
            }
        }
        // Sets 6dp of padding on every side, converted to pixels on each call.
        convertView.setPadding(FSScreen.dip2px(activity,6), FSScreen.dip2px(activity,6), FSScreen.dip2px(activity,6), FSScreen.dip2px(activity,6));
        CrmLog.d(logTag, "pos " + position + " count " + getCount() + " mDataList " + imageList.size());
        // Positions below the list size are images. The single position equal to the size exists
        // only while showAddButton is true, and it is the add cell.
        if (position < imageList.size()) {
            GeneralStatePathImageBean bean = imageList.get(position);

            DisplayImageOptions options = displayOptions;
            // Local and temporary paths are loaded as file URIs, and any other state goes through
            // the remote thumbnail URL.
            if (GeneralStatePathImageBean.ImagePathState.local == bean.getImagePathState() || GeneralStatePathImageBean.ImagePathState.temporary == bean.getImagePathState()) {
                //本地图片
                ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(bean.getShowImagePath()), holder.imageView, options);
            } else {
                //远程图片
                ImageLoader.getInstance().displayImage(ContactUtils.getThumbnailUrl(bean.getShowImagePath()), holder.imageView, options);
            }
            //点击编辑图片
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.clickEdit(position);
                    }
                }
            });

            // The cover is shown only over image cells and is hidden again if this view is
            // recycled for the add cell.
            holder.coverView.setVisibility(View.VISIBLE);
        } else {
            // Cancels any pending load for this recycled view, so a late image cannot replace the
            // add icon set below.
            ImageLoader.getInstance().cancelDisplayTask(holder.imageView);
            holder.imageView.setImageResource(R.drawable.add_image);
            //点击添加图片
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.clickAdd();
                    }
                }
            });

            holder.coverView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the two child views of a cell so that findViewById runs only when a cell is inflated.
     */
    private class ViewHolder {
        private ImageView imageView;
        private View coverView;
    }

    /**
     * Receives the cell clicks. The clickEdit position is the index into the current image list.
     */
    public interface OnAddOrEditGridImageListner{
        void clickAdd();
        void clickEdit(int position);
    }
}
