/*
 * A text field that keeps a list of EditTextModel inputs added through addEditModel, with two
 * styles: the active style uses smaller text and a darker content color, the inactive style larger
 * text and a lighter color.
 */
package com.sybefen.plugin.crm.common_view.model_views.concrete_views;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.EditTextModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.TextModel;

public class CalculateModel extends TextModel {

	private ArrayList<EditTextModel> editModels=new ArrayList<>();

    public void applyActiveStyle() {
        // setTextSize(float) uses scaled-pixel units here, unlike the dip unit used by
        // ModelView.applyTextSizes.
        titleView.setTextSize(12);
        contentView.setTextSize(14);
        contentView.setTextColor(Color.parseColor("#3b4047"));
    }

    public void applyInactiveStyle() {
        titleView.setTextSize(14);
        contentView.setTextSize(16);
        contentView.setTextColor(Color.parseColor("#aaadb3"));
    }

    public CalculateModel(Context context) {
        super(context);
		editModels.clear();
    }

	public void addEditModel(EditTextModel editModel)
	{
		editModels.add(editModel);
	}

    /**
     * Returns the live list, so any change a caller makes also changes this model.
     */
    public ArrayList<EditTextModel> getEditModels() {
        return editModels;
    }

}
