/*
 * Shows a titled text value with an optional row of clickable icons on its right. onCreateView
 * inflates the layout returned by inflateLayout, which subclasses override, and wires content
 * changes to notifyChanged; it must run before the setters, because they use the views it finds.
 * Values joined by ";:" can be spread over a chain of clones, one part per model, through
 * setContentText or loadData. Icon ids and listeners are recorded alongside the views so
 * copyIconsFrom can rebuild the same icons on another model.
 */
package com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibetra.fs.common_utils.FSScreen;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.IFieldModelView;
import com.sybefen.plugin.crm.utils.CrmStrUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 文本类型的Model
 */
public class TextModel extends CustomFieldModelView {

    protected TextView titleView;
    protected TextView contentView;
    protected ViewGroup iconContainer;

    /**
     * Keyed by icon resource id. A repeated id overwrites the stored listener but still adds a
     * second entry to iconIds.
     */
    public Map<Integer, View.OnClickListener> iconClickListeners = new HashMap<Integer, View.OnClickListener>();
    /**
     * Icon ids in the order they were added, duplicates kept; copyIconsFrom replays them in this
     * order.
     */
    public ArrayList<Integer> iconIds = new ArrayList<Integer>();

    @Override
    public IFieldModelView cloneModel() {
        return this.createClone();
    }

    public TextModel(Context context) {
        super(context);
        iconClickListeners.clear();
        iconIds.clear();
    }

    /**
     * Subclasses override this to supply another layout, which must contain the content_text,
     * title and right_container ids that onCreateView looks up.
     */
    protected View inflateLayout() {
        return LayoutInflater.from(mContext).inflate(R.layout.item_crm_model_text, null);
    }

    public View onCreateView(Context context) {
        View view = inflateLayout();
        contentView = view.findViewById(R.id.content_text);
        contentView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                notifyChanged();
            }
        });
        titleView = view.findViewById(R.id.title);
        iconContainer = view.findViewById(R.id.right_container);
        setStyle(true, titleView, contentView);
        return view;
    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
        checkIsNullable(titleView);
    }

    @Override
    public void setHint(String text) {
        contentView.setHint(text);
    }


    @Override
    public void reset() {
        contentView.setText(null);
    }

    public void setContentText(String title) {
        if (isCloneable() && !TextUtils.isEmpty(title)) {
            // TextUtils.split treats ";:" as a regex, which here matches that literal pair.
            // Example: "a;:b;:c" shows "a" here and passes "b;:c" to the clone's setContentText,
            // which splits it again only if that clone is cloneable.
            String[] titles = TextUtils.split(title, ";:");
            if (titles.length > 1) {
                title = titles[0];
                CustomFieldModelView clone = prepareClone();
                ((TextModel) clone).setContentText(TextUtils.join(";:", Arrays.copyOfRange(titles, 1, titles.length)));
            }
        }
        contentView.setText(title);
    }

    public void loadData(String data) {
        // Unlike setContentText, this never creates a clone. Values are only split when a clone already
        // exists. Otherwise the full string, separators included, is shown.
        CustomFieldModelView clone = getClone();
        if (clone != null && !TextUtils.isEmpty(data)) {
            String[] dataArr = TextUtils.split(data, ";:");
            if (dataArr.length > 1) {
                data = dataArr[0];
                clone = getClone();
                ((TextModel) clone).loadData(TextUtils.join(";:", Arrays.copyOfRange(dataArr, 1, dataArr.length)));
            }
        }
        contentView.setText(data);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getContentView() {
        return contentView;
    }

    public void setSingleLine(boolean enable) {
        if (enable) {
            contentView.setSingleLine(true);
        } else {
            contentView.setSingleLine(false);
        }
    }

    @Override
    public CustomFieldModelView createClone() {
        // Marks this model as not cloneable before returning a new, separate TextModel that uses
        // the same context.
        setCloneable(false);//禁止克隆
        return new TextModel(mContext);
    }

    public void copyIconsFrom(TextModel model) {
        if (model != null) {
            for (Integer iconId :
                    model.iconIds) {
                addIcon(iconId, model.iconClickListeners.get(iconId));
            }
        }
    }

    public void clearIcons() {
        iconIds.clear();
        iconClickListeners.clear();
        iconContainer.removeAllViews();
    }

    public void addIcon(int iconId, View.OnClickListener listener) {
        // Skipped entirely when field auth does not allow reading the field.
        if (isReadAbleByFieldAuth()) {
            ImageView iv = createIconView(iconId);
            iv.setOnClickListener(listener);
            // The tag holds the content text from the moment the icon was added; later text
            // changes do not update it.
            iv.setTag(contentView.getText().toString());
            iconIds.add(iconId);
            iconClickListeners.put(iconId, listener);
            // The previous last icon gets a 15dp right margin, so spacing sits between icons and
            // not after the last one.
            if (iconContainer.getChildCount() > 0) {
                View preIcon = iconContainer.getChildAt(iconContainer.getChildCount() - 1);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) preIcon.getLayoutParams();
                params.rightMargin = FSScreen.dip2px(mContext, 15);
                preIcon.setLayoutParams(params);
            }
            iconContainer.addView(iv);
        }
    }

    public void addIconWithMargins(int iconId, int leftMargin, int rightMargin, View.OnClickListener listener) {
        // Like addIcon, but the gap before the new icon is rightMargin dp and the first icon's
        // left margin is leftMargin dp; both apply only when an icon already exists.
        if (isReadAbleByFieldAuth()) {
            ImageView iv = createIconView(iconId);
            iv.setOnClickListener(listener);
            iv.setTag(contentView.getText().toString());
            iconIds.add(iconId);
            iconClickListeners.put(iconId, listener);
            if (iconContainer.getChildCount() > 0) {
                View preIcon = iconContainer.getChildAt(iconContainer.getChildCount() - 1);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) preIcon.getLayoutParams();
                params.rightMargin = FSScreen.dip2px(mContext, rightMargin);
                preIcon.setLayoutParams(params);
                params = (LinearLayout.LayoutParams) iconContainer.getChildAt(0).getLayoutParams();
                params.leftMargin = FSScreen.dip2px(mContext, leftMargin);
            }
            iconContainer.addView(iv);
        }
    }

    private ImageView createIconView(int iconId) {
        ImageView iv = new ImageView(mContext);
        iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iv.setImageResource(iconId);
        return iv;
    }

    @Override
    public boolean isEmpty() {
        // Text made only of whitespace counts as empty.
        return TextUtils.isEmpty(contentView.getText().toString().trim());
    }

    @Override
    public Object getFormulaResultValue() {
        String text = contentView.getText().toString().trim();
        // Without a tag, the trimmed text is returned unchanged.
        if (getTag() == null) {
            return text;
        }
        // For field type 6, the text goes through CrmStrUtils.stripTrailingDot before it is used
        // in formulas.
        if(getTag().mFieldtype == 6) {
            return CrmStrUtils.stripTrailingDot(text);
        }
        return text;
    }

}
