/*
 * Draws the avatar for one approval-flow node: a circular head image with a second circular image
 * on top for the node's status. The head image is loaded from a URL through Universal Image Loader
 * with a single-person placeholder, or set to a group icon by setIds. setStatus maps the node
 * status to a cover drawable. The ids, URL, type and status are stored and can be read back, but
 * type changes nothing on screen.
 */
package com.mibetra.fs.workflow.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.workflow.R;
import com.mibetra.fs.workflow.beans.ApproveNodeStatus;
import com.mibetra.fs.workflow.beans.ApproveNodeType;
import com.mibetra.fs.workflow.utils.Shell;
import com.sybefen.cmviews.CircleImageView;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ApproveFlowNodeHeadView extends FrameLayout {


    private List<String> ids;
    private String headImgUrl;
    /**
     * Both start at UNKNOW until a setter replaces them.
     */
    ApproveNodeType type = ApproveNodeType.UNKNOW;
    ApproveNodeStatus status = ApproveNodeStatus.UNKNOW;

    private View rootView;
    private CircleImageView headImg, statusImg;

    public ApproveFlowNodeHeadView(Context context) {
        super(context);
        initViews(context, null);
    }

    public ApproveFlowNodeHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }


    /**
     * Built in initViews. Its empty-URI drawable is also the first image shown.
     */
    private DisplayImageOptions imageOptions;

    public List<String> getIds() {
        return ids;
    }


    /**
     * A null or empty stored list never counts as the same, so the first non-empty list is
     * accepted. After that, List.equals compares the elements in order.
     */
    private boolean isSameIds(List<String> ids) {
        if (this.ids == null || this.ids.size() == 0) {
            return false;
        }
        return this.ids.equals(ids);
    }

    public void setIds(List<String> ids) {
        // The group icon is set before the checks, so even a null, empty or repeated list resets
        // the head image. Only a new non-empty list replaces the stored ids.
        headImg.setImageResource(R.drawable.approve_head_group);
        if (ids == null || ids.size() == 0 || isSameIds(ids)) {
            return;
        }
        this.ids = ids;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
        // Loading is asynchronous and uses imageOptions for its placeholder images.
        ImageLoader.getInstance().displayImage(WebApiUtils.getDownloadUrlForImg(headImgUrl, 4), headImg, imageOptions);
    }

    public ApproveNodeType getType() {
        return type;
    }

    public void setType(ApproveNodeType type) {
        this.type = type;
    }

    public ApproveNodeStatus getStatus() {
        return status;
    }

    public void setStatus(ApproveNodeStatus status) {
        // A null status keeps the previous status and images.
        if (status == null) {
            return;
        }
        this.status = status;
        // -1 means "no cover", and in that case the status image is left as it was.
        int resId = -1;
        switch (status) {
            // SCHEDULE dims the head to 40% opacity, then falls through to the cases that set no
            // cover.
            case SCHEDULE:
                headImg.setAlpha(0.4f);
            case SUBMITER: //SUBMITER 发起审批 不显示状态
            case UNKNOW: //未知
                break;
            case PASS: // 确认
                resId = R.drawable.approve_flow_cover_confirm;
                break;
            case REJECT: // 驳回
                resId = R.drawable.approve_flow_cover_refuse;
                break;
            case IN_PROGRESS: //确认中
                resId = R.drawable.approve_flow_cover_in_progress;
                break;
            case GO_BACK: //撤回审批
                resId = R.drawable.approve_flow_cover_cancel;
                break;
            case ERROR: //异常
                resId = R.drawable.approve_flow_cover_error;
                break;
        }
        // For SCHEDULE, SUBMITER and UNKNOW, the cover keeps whatever it showed before and is not
        // cleared.
        if (resId != -1) {
            statusImg.setImageResource(resId);
        }

    }

    private void initViews(Context context, AttributeSet attrs) {
        // Inflated with no parent and added afterwards, so the root's layout attributes are
        // ignored.
        rootView = LayoutInflater.from(context).inflate(R.layout.item_approve_flow_node_head, null, false);
        headImg = (CircleImageView) rootView.findViewById(R.id.head_img);
        statusImg = (CircleImageView) rootView.findViewById(R.id.status_img);

        imageOptions = Shell.createImageOptions(context, R.drawable.approve_head_single);
        // Shows the placeholder right away, before any URL is set.
        headImg.setImageDrawable(imageOptions.getImageForEmptyUri(getResources()));

        addView(rootView);
    }

    public void setSizeDp(float width) {
        // Converts the dp value to pixels and makes the view square. Any existing layout params
        // are replaced with plain ViewGroup params.
        int dp = FSScreen.dip2px(width);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(dp, dp);
        setLayoutParams(lp);

    }

    /**
     * Applied to both circles so the head and the cover keep the same ring.
     */
    public void setBorderColor(int borderColor) {
        headImg.setBorderColor(borderColor);
        statusImg.setBorderColor(borderColor);
    }

    public void setBorderWidth(int borderWidth) {
        headImg.setBorderWidth(borderWidth);
        statusImg.setBorderWidth(borderWidth);
    }

    public void setImageResource(int resId) {
        headImg.setImageResource(resId);
    }

    public void setCoverImageResource(int resId) {
        statusImg.setImageResource(resId);
    }
}
