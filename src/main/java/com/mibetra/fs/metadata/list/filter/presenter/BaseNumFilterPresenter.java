/*
 * Builds numeric range filters around a NumFilterModel. createView sets the arg, calls init, then
 * passes each input to the setupEditText hook for subclass rules. renderView sets the hint and
 * restores the saved bounds. buildExtra saves both bounds stripped of non-numeric characters, and
 * buildFilterInfo picks the operator from which bounds are filled.
 */
package com.mibetra.fs.metadata.list.filter.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.mibetra.fs.metadata.beans.fields.Field;
import com.mibetra.fs.metadata.beans.fields.FilterInfo;
import com.mibetra.fs.metadata.list.filter.bean.FilterViewArg;
import com.mibetra.fs.metadata.list.filter.modelView.NumFilterModel;
import com.mibetra.fs.metadata.list.filter.presenter.base.BaseFilterPresenter;
import com.mibetra.fs.metadata.utils.MetaDataUtils;
import com.mibetra.fs.modelviews.ModelView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseNumFilterPresenter extends BaseFilterPresenter {

    @Override
    protected ModelView onCreateView(Context context, Object data) {
        return createView(context, (FilterViewArg) data);
    }

    @Override
    protected void onUpdateView(ModelView modelView, Object o) {
        renderView(modelView, (FilterViewArg) o);
    }

    protected ModelView createView(Context context, FilterViewArg arg) {
        NumFilterModel filterModel = new NumFilterModel(context);
        // The arg is set before init, so the model can read its field.
        filterModel.setArg(arg);
        filterModel.init();
        // setupEditTexts skips null inputs, so the hook only sees inputs that exist once init has
        // returned.
        setupEditTexts(new EditText[]{filterModel.getMinEditText(), filterModel.getMaxEditText()}, arg.field);
        return filterModel;
    }

    @Override
    protected void renderView(ModelView modelView, FilterViewArg object) {
        if (modelView instanceof NumFilterModel) {
            NumFilterModel filterModel = (NumFilterModel) modelView;
            // Sets the same input prompt as the hint for both boxes.
            filterModel.setHint("请输入");
            String[] texts = new String[2];
            if (object.modelResult != null && object.modelResult.value != null) {
                // The saved value must be a List of strings, as buildExtra stores. Its first two
                // entries become the minimum and maximum, and a missing result leaves both null.
                texts = ((List<String>) object.modelResult.value).toArray(texts);
            }
            filterModel.setTexts(texts);
        }

    }

    /**
     * texts must have at least two entries. Each entry goes through stripNonNumeric, and the
     * result keeps the min, max order.
     */
    protected List<String> toValues(String[] texts) {
        List<String> result = new ArrayList(2);
        for (int i = 0; i < 2; i++) {
            result.add(MetaDataUtils.stripNonNumeric(texts[i]));
        }
        return result;
    }

    @Override
    protected Object buildExtra(ModelView modelView, FilterViewArg arg) {
        return toValues(((NumFilterModel) modelView).getTexts());
    }

    @Override
    protected FilterInfo buildFilterInfo(ModelView modelView, FilterViewArg arg) {
        FilterInfo info = super.buildFilterInfo(modelView, arg);
        NumFilterModel filterModel = (NumFilterModel) modelView;
        info.operator = "BETWEEN";
        List<String> resultData = toValues(filterModel.getTexts());
        // Examples: min "" and max "50" gives LTE ["50"]; min "10" and max "" gives GTE ["10"];
        // both filled gives BETWEEN ["10", "50"]. When both are blank, the operator stays BETWEEN
        // and the values stay as the base set them.
        boolean minEmpty = TextUtils.isEmpty(resultData.get(0));
        boolean maxEmpty = TextUtils.isEmpty(resultData.get(1));
        if (minEmpty) {
            if (!maxEmpty) {
                info.operator = "LTE";
                info.setValues(new Object[]{resultData.get(1)});
            }
        } else{
            if (maxEmpty) {
                info.operator = "GTE";
                info.setValues(new Object[]{resultData.get(0)});
            } else {
                info.operator = "BETWEEN";
                info.setValues(new Object[]{resultData.get(0), resultData.get(1)});
            }
        }
        return info;
    }

    /**
     * An empty hook that subclasses override to add input rules to each bound box.
     */
    protected void setupEditText(EditText editText,Field field){

    }

    private void setupEditTexts(EditText[] editTexts,Field field){
        if (editTexts != null) {
            for (EditText editText : editTexts) {
                if (editText != null) {
                    setupEditText(editText,field);
                }
            }
        }
    }
}
