/*
 * One row view of a detail table. It inflates a layout with a record-type header, a content block
 * of fields and an add or edit control, and exposes setters so an adapter can show or hide each
 * part for every row it binds. The editable flag, given at construction, decides whether the edit
 * control is kept.
 */
package com.mibetra.fs.metadata.modify.modelviews.table;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.list.modelviews.ListItemMViewGroup;
import com.sybefen.plugin.crm.common_view.RelationObjLeftBar;

public class TableItemMVGroup extends ListItemMViewGroup {
    protected RelationObjLeftBar tagLeftBar;
    protected TextView recordTypeText;
    protected View arrowImg;
    protected View addView;
    protected View editView;
    protected View bottomDivider;
    protected ViewGroup firstLayout;
    // 内容布局
    protected ViewGroup contentLayout;
    // 新建一个关联对象控件
    protected TextView addObjText;
    // 右侧容器
    protected ViewGroup rightContainer;
    // 字段展示容器
    protected ViewGroup fieldContainer;
    // 详情是否是可编辑的
    protected boolean editable;

    /**
     * The editable value is stored only after the parent constructor returns, and onCreateView
     * reads it.
     */
    public TableItemMVGroup(Context context, boolean editable){
        super(context);
        this.editable = editable;
    }

    @Override
    protected View onCreateView(Context context) {
        // Besides this class's own views, this also fills the inherited containerLayout,
        // dividerView and nameText, which the parent's binding code reads.
        View view =  LayoutInflater.from(context).inflate(R.layout.item_table_com_list, null);
        firstLayout = view.findViewById(R.id.first_layout);
        containerLayout = view.findViewById(R.id.item_list_container);
        dividerView = view.findViewById(R.id.divider);
        nameText = view.findViewById(R.id.name_text);
        arrowImg = view.findViewById(R.id.arrow_img);
        recordTypeText = view.findViewById(R.id.record_type_text);
        rightContainer = view.findViewById(R.id.right_container);
        tagLeftBar = view.findViewById(R.id.tag_text);
        // The tag bar always gets this fixed color, whatever the record type.
        tagLeftBar.setBackgroundColor(Color.parseColor("#ffac38"));
        editView = view.findViewById(R.id.edit);
        addView = view.findViewById(R.id.add);
        addObjText = view.findViewById(R.id.addObjText);
        bottomDivider = view.findViewById(R.id.bottom_divider);
        contentLayout = view.findViewById(R.id.content_layout);
        fieldContainer = view.findViewById(R.id.field_content);

        // The edit control is removed only at creation; no later call shows it again.
        if(!editable){
            editView.setVisibility(View.GONE);
        }
        return view;
    }

    public void setAddObjTextVisible(boolean visible){
        addObjText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setNameVisible(boolean visible){
        nameText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setRightContainerVisible(boolean visible){
        // INVISIBLE rather than GONE keeps the right container's space, so row content does not
        // shift when it is hidden.
        rightContainer.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public View getContentLayout(){
        return contentLayout;
    }

    public TextView getAddObjText(){
        return addObjText;
    }

    public void setFirstLayoutVisible(boolean visible){
        firstLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public ViewGroup getFirstLayout(){
        return firstLayout;
    }

    public ViewGroup getFieldContainer(){
        return fieldContainer;
    }

    public void setBottomDividerVisible(boolean visible){
        bottomDivider.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setArrowVisible(boolean visible){
        arrowImg.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setRecordType(String type){
        recordTypeText.setText(type);
    }

    public void setEditClickListener(View.OnClickListener listener){
        editView.setOnClickListener(listener);
    }

    public void setAddClickListener(View.OnClickListener listener){
        // The add button and the add-object text share one listener, so both trigger the same add
        // action.
        addView.setOnClickListener(listener);
        addObjText.setOnClickListener(listener);
    }

}
