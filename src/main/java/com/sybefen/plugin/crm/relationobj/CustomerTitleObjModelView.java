/*
 * Customer version of the relation-object card. It inflates its own layout and assigns the
 * parent's title, tag bar and container, plus a title row, second tag, right icon, lock image and
 * second title of its own. The tag bar is tinted with the customer type colour when the view is
 * created. Lock and second-title calls go to this layout's own views. Callers can add extra icons
 * to the title row by building them with createIconView and passing them to addTitleView.
 */
package com.sybefen.plugin.crm.relationobj;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibetra.fs.common_utils.FSScreen;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.common_view.RelationObjLeftBar;

public class CustomerTitleObjModelView extends ObjModelView {
    private LinearLayout titleLayout;
    private TextView secondTitle2;
    private ImageView lockImg2;
    private TextView secondTag;

    private View rightIcon;

    public CustomerTitleObjModelView(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(Context context) {
        // Assigns the parent's protected title, tagView and container fields so inherited methods
        // such as setTitle and bindItems act on this layout.
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_crm_model_obj_customer, null);
        titleLayout = (LinearLayout) v.findViewById(R.id.title_layout);
        title = (TextView) v.findViewById(R.id.title);
        title.getPaint().setFakeBoldText(true);
        tagView = (RelationObjLeftBar) v.findViewById(R.id.tag_text);
        secondTag = (TextView) v.findViewById(R.id.tag_text2);
        rightIcon = v.findViewById(R.id.right_icon);
        lockImg2 = (ImageView) v.findViewById(R.id.lock_img);
        container = (ViewGroup) v.findViewById(R.id.container);
        secondTitle2 = (TextView) v.findViewById(R.id.second_title);
        tagView.setBackgroundColor(ServiceObjectType.Customer.extendObjType.color);
        return v;
    }

    /**
     * Swaps the coloured tag bar for a text tag. While recycling, the bar is removed from layout
     * and the second tag shows a fixed notice. Otherwise the bar comes back and the text tag takes
     * no space.
     */
    public void setRecycling(boolean isRecycling) {
        if (isRecycling) {
            tagView.setVisibility(View.GONE);
            secondTag.setVisibility(View.VISIBLE);
            secondTag.setText("即将收回");
        } else {
            tagView.setVisibility(View.VISIBLE);
            secondTag.setVisibility(View.GONE);
        }
    }

    public void setRightIcon(int iconResID, View.OnClickListener l) {
        rightIcon.setVisibility(View.VISIBLE);
        rightIcon.setBackgroundResource(iconResID);
        rightIcon.setOnClickListener(l);
    }

    /**
     * Builds an icon but does not attach it. It is 23dp square with 5dp padding on each side,
     * which leaves a 13dp inner area for the centred image. Its 10dp left margin spaces it from
     * the view before it in a horizontal LinearLayout.
     */
    public ImageView createIconView(int iconResID, View.OnClickListener listener) {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(iconResID);
        imageView.setOnClickListener(listener);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(FSScreen.dip2px(23),
                FSScreen.dip2px(23));
        lp.leftMargin = FSScreen.dip2px(10);
        imageView.setLayoutParams(lp);
        int padding = FSScreen.dip2px(5);
        imageView.setPadding(padding, padding, padding, padding);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        return imageView;
    }

    public void addTitleView(View titleView) {
        // Views without layout params are ignored, so only views built like createIconView's
        // output reach the title row.
        if (titleView != null && titleView.getLayoutParams() != null)
            titleLayout.addView(titleView);
    }

    @Override
    public void setLockVisible(boolean visible) {
        if (visible)
            lockImg2.setVisibility(View.VISIBLE);
        else
            lockImg2.setVisibility(View.GONE);
    }

    @Override
    public void setSecondTitle(String data) {
        if (!TextUtils.isEmpty(data)) {
            secondTitle2.setVisibility(View.VISIBLE);
            secondTitle2.setText(data);
        } else {
            secondTitle2.setVisibility(View.GONE);
        }
    }
}
