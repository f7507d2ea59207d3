/*
 * Shows a header card for one component of an object record: a title, an optional lock icon and a
 * container filled with field views. bindComponent picks the title text and replaces the child
 * views with ones built from the component's first field section, and getViewContainer places
 * those children in the container. The view fields are assigned in onCreateView, so setTitle,
 * setLockVisible and bindComponent rely on it having run first.
 */
package com.mibetra.fs.metadata.detail.modelviews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.beans.FormFieldViewArg;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.beans.components.SimpleComponent;
import com.mibetra.fs.metadata.beans.sections.Section;
import com.mibetra.fs.metadata.detail.relatedlist.modelviews.RelatedListItemMViewCtrl;
import com.mibetra.fs.metadata.utils.MetaDataUtils;
import com.mibetra.fs.modelviews.ModelViewGroup;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.plugin.crm.common_view.RelationObjLeftBar;

import java.util.ArrayList;
import java.util.List;

public class SimpleComponentMView extends ModelViewGroup {

    protected RelationObjLeftBar leftBar;
    protected TextView titleView;
    private TextView subtitleView;
    protected ViewGroup container;
    private View splitView;
    private ImageView lockImageView;
    protected TextView secondTitleView;
    private ImageView rightImageView;
    private RelatedListItemMViewCtrl relatedListCtrl = new RelatedListItemMViewCtrl();

    public SimpleComponentMView(Context context) {
        super(context);
    }

    /**
     * Every child model view goes into the same container, whatever the child.
     */
    @Override
    public ViewGroup getViewContainer(View childView) {
        return container;
    }

    @Override
    protected View onCreateView(Context context) {
        // View layout
        View layout = LayoutInflater.from(context).inflate(R.layout.layout_detail_head, null);
        splitView = layout.findViewById(R.id.split);
        subtitleView = (TextView) layout.findViewById(R.id.subtitle);
        rightImageView = (ImageView) layout.findViewById(R.id.right_img);
        lockImageView = (ImageView) layout.findViewById(R.id.lock_img);
        titleView = (TextView) layout.findViewById(R.id.title);
        secondTitleView = (TextView) layout.findViewById(R.id.second_title);
        titleView.getPaint().setFakeBoldText(true);
        leftBar = (RelationObjLeftBar) layout.findViewById(R.id.tag_text);
        container = (ViewGroup) layout.findViewById(R.id.container);
        leftBar.setBackgroundColor(context.getResources().getColor(R.color.left_tab_bg));
        return layout;
    }

    public void bindComponent(SimpleComponent simpleComponent, ObjectData data, ObjectDescribe objectDescribe) {
        // For order product records the title is the referenced product's display text from
        // product_id__r, or null when there is no data. For other objects it is the record name,
        // or an empty string when there is no data.
        if (objectDescribe != null && CoreObjType.valueOfApiName(objectDescribe.getApiName()) == CoreObjType.OrderProduct) {
            String title = (data == null) ? null : data.getString("product_id__r");
            setTitle(title);
        } else {
            String title = (data == null) ? "" : data.getName();
            setTitle(title);
        }
        setModelViews(relatedListCtrl.createModelViews(getContext(), buildFormFieldArgs(simpleComponent, data, objectDescribe)));
    }

    private List<FormFieldViewArg> buildFormFieldArgs(SimpleComponent simpleComponent, ObjectData data, ObjectDescribe objectDescribe) {
        List<FormFieldViewArg> args = new ArrayList<>();
        // Only section 0 is used, and any further sections are ignored. A null component or a
        // missing or empty section list yields an empty list.
        if (simpleComponent != null && simpleComponent.getFieldSection() != null && !simpleComponent.getFieldSection().isEmpty()) {
            Section section0 = simpleComponent.getFieldSection().get(0);
            return MetaDataUtils.buildFormFieldViewArgs(data, objectDescribe, section0.getFormFields(), 0);
        } else {
            return args;
        }
    }

    public void setLockVisible(boolean visible) {
        if (visible) {
            lockImageView.setVisibility(View.VISIBLE);
            // measure(0, 0) passes UNSPECIFIED specs, which gives the icon's natural width before
            // layout. If the screen is 1080 px, dip2px(34) returns 102 and the icon measures 48,
            // the title is capped at 930 px.
            lockImageView.measure(0, 0);
            final int imageWidth = FSScreen.getScreenWidth() - FSScreen.dip2px(34) - lockImageView.getMeasuredWidth();
            titleView.setMaxWidth(imageWidth);
        } else {
            lockImageView.setVisibility(View.GONE);
            // Integer.MAX_VALUE lifts the cap set when the lock was shown.
            titleView.setMaxWidth(Integer.MAX_VALUE);
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Always reports non-empty, whether or not any field views were bound.
     */
    @Override
    public boolean isEmpty() {
        return false;
    }
}
