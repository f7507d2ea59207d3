/*
 * Renders one related record as a tappable item: a title from the record's name and a container of
 * field views. RelatedListItemMViewCtrl builds those field views from args made of the record, its
 * describe and the chosen fields. Tapping the item root opens the record: for the "payment_record"
 * object it opens a web page from the record's "detailUrl" value, otherwise the detail screen from
 * the configured navigator. bindData must run first, because a tap does nothing until both data
 * and describe are set.
 */
package com.mibetra.fs.metadata.modify.modelviews.componts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.Shell;
import com.mibetra.fs.metadata.beans.FormFieldViewArg;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.beans.formfields.FormField;
import com.mibetra.fs.metadata.config.MetaDataConfig;
import com.mibetra.fs.metadata.detail.relatedlist.modelviews.RelatedListItemMViewCtrl;
import com.mibetra.fs.metadata.utils.MetaDataUtils;
import com.mibetra.fs.modelviews.AutoModelViewGroup;
import com.mibetra.fs.modelviews.controller.ModelViewController;

import java.util.List;

public class RelatedObjMView extends AutoModelViewGroup<FormFieldViewArg, Void> implements View.OnClickListener {

    private TextView titleText;
    private ViewGroup container;
    private ObjectData data;
    private ObjectDescribe describe;

    public RelatedObjMView(Context context) {
        super(context);
        init();
    }

    @Override
    public ViewGroup getViewContainer(View view) {
        return container;
    }

    @Override
    protected View onCreateView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_related_obj, null);
        titleText = (TextView) view.findViewById(R.id.title);
        container = (ViewGroup) view.findViewById(R.id.container);
        // The whole inflated root is the click target for opening the record.
        view.setOnClickListener(this);
        return view;
    }

    /**
     * A null or empty title is shown as empty text.
     */
    public void setTitle(CharSequence title) {
        titleText.setText(TextUtils.isEmpty(title) ? "" : title);
    }

    /**
     * Keeps data and describe for onClick, then replaces the field views through setArgs.
     */
    public void bindData(ObjectData data, ObjectDescribe describe, List<FormField> formFields) {
        this.data = data;
        this.describe = describe;
        setTitle(data.getName());
        setArgs(MetaDataUtils.buildFormFieldViewArgs(data, describe, formFields, 0));
    }

    @Override
    public ModelViewController<FormFieldViewArg, Void> createModelViewController() {
        return new RelatedListItemMViewCtrl();
    }

    /**
     * Reacts only to clicks on the root view. The web-page path casts the context to Activity.
     */
    @Override
    public void onClick(View v) {
        if (v == getView() && data != null && describe != null) {
            if ("payment_record".equals(describe.getApiName())) {
                Shell.startJsApiWebActivity((Activity) getContext(), data.getString("detailUrl"));
            } else {
                Intent intent = MetaDataConfig.getOptions().getNavigator().getDetailIntent(getContext(), describe.getApiName(), data.getID());
                startActivity(intent);
            }
        }
    }
}
