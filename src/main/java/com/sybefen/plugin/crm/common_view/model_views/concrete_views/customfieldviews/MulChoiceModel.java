/*
 * Shows a multi-choice field whose selected enum items appear as comma-joined names in a TextView.
 * A tap builds a selection config from enumItems and the current selection and opens it through a
 * lazily created SelectObjFieldContext. The choice comes back either through the dialog callback
 * as indexes and names, or through the page callback as field infos, with page results arriving
 * via onActivityResult. Both callbacks refill the shared selectedItems and selectedIndexes lists
 * before setting the text. The displayed text only changes when mContext is an Activity, and
 * onCreateView must run before updateEditable because it creates clickListener.
 */
package com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibetra.fs.pluginapi.crm.controller.objfield.SelectObjFieldConfig;
import com.mibetra.fs.pluginapi.crm.controller.objfield.bean.IObjFieldInfo;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.custom_field.beans.EnumDetailInfo;
import com.sybefen.plugin.crm.custom_field.cascade.OldCascadeDataHelper;
import com.sybefen.plugin.crm.selectfield.selectway.OnObjFieldSelected;
import com.sybefen.plugin.crm.selectfield.selectway.SelectObjFieldContext;
import com.sybefen.plugin.crm.selectfield.selectway.SelectObjFieldHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MulChoiceModel extends CustomFieldModelView {
    private TextView contentText;
    private TextView titleView;
    private ImageView arrowImage;
    private String title;
    private SelectObjFieldContext fieldContext;

    /**
     * enumItems holds the choices on offer; selectedItems and selectedIndexes hold the current
     * selection.
     */
    private List<EnumDetailInfo> enumItems = new ArrayList<>();
    private List<EnumDetailInfo> selectedItems = new ArrayList<>();
    private List<Integer> selectedIndexes = new ArrayList<>();
    private SelectObjFieldHelper fieldHelper = new SelectObjFieldHelper();
    private View.OnClickListener clickListener;

    public MulChoiceModel(Context context) {
        super(context);
    }

    /**
     * Replaces enumItems with a new list instead of clearing it. A list handed earlier to
     * setEnumItems is stored by reference, so this way it keeps its contents.
     */
    public void clearAll() {
        enumItems = new ArrayList<>();
        selectedItems.clear();
        selectedIndexes.clear();
        setContentText("");
    }

    public void clearSelectedItems() {
        selectedItems.clear();
        selectedIndexes.clear();
        setContentText("");
    }

    /**
     * Posts the update to the UI thread so that callbacks may call it from any thread. With a
     * non-Activity context the text is never changed.
     */
    private void setContentText(final String text) {
        if(mContext instanceof Activity) {
            ((Activity)mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    contentText.setText(text);
                }
            });
        }
    }

    public synchronized void setEnumItems(List<EnumDetailInfo> enumItems) {
        clearAll();
        // Null or empty input leaves in place the empty list that clearAll just made.
        if (enumItems == null || enumItems.isEmpty()) {
            return;
        }
        this.enumItems = enumItems;
    }

    public List<EnumDetailInfo> getSelectedItems() {
        return selectedItems;
    }

    /**
     * The list is kept by reference, and its item names, joined by commas, become the text.
     * selectedIndexes is left unchanged.
     */
    public void setSelectedItems(List<EnumDetailInfo> selectedItems) {
        if (selectedItems == null) {
            selectedItems = new ArrayList<>();
        }
        this.selectedItems = selectedItems;
        if (selectedItems != null && !selectedItems.isEmpty()) {
            List<String> itemNames = new ArrayList<>();
            for (EnumDetailInfo itemInfo : selectedItems) {
                itemNames.add(itemInfo.mItemname);
            }
            setContentText(TextUtils.join(",", itemNames));
        } else {
            setContentText("");
        }
    }

    /**
     * Kept by reference; clearSelectedItems and the dialog callback later clear and refill this
     * same list object.
     */
    public void setSelectedIndexes(List<Integer> indexes) {
        this.selectedIndexes = indexes;
    }

    public View onCreateView(Context context) {
        final View view = LayoutInflater.from(mContext).inflate(R.layout.item_crm_model_mul_choice, null);
        contentText = (TextView) view.findViewById(R.id.content_text);
        arrowImage = (ImageView) view.findViewById(R.id.arrow_img);
        // Each text change, including clears, calls notifyChanged.
        contentText.addTextChangedListener(new TextWatcher() {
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
        titleView = (TextView) view.findViewById(R.id.title);
        // The listener is kept in clickListener so that updateEditable can detach and reattach it.
        view.setOnClickListener(clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPending(true);
                List<IObjFieldInfo> allFieldInfos = getAllFieldInfos();
                List<IObjFieldInfo> selectedFieldInfos = getSelectedFieldInfos();
                SelectObjFieldConfig config = fieldHelper.buildConfig(title, false, allFieldInfos, selectedFieldInfos);
                // The selection context is built once and reused; later taps only refresh its
                // config.
                if (fieldContext == null) {
                    fieldContext = new SelectObjFieldContext(fieldHelper.createWay(getContext(), startActForResult, false, config));
                } else {
                    fieldContext.updateConfig(config);
                }
                fieldContext.select(new OnObjFieldSelected() {
                    @Override
                    public void onFieldSelectedByDialog(Integer[] selectedIndexes, CharSequence[] fieldNames) {
                        clearSelectedItems();
                        Collections.addAll(MulChoiceModel.this.selectedIndexes, selectedIndexes);
                        // Indexes past the end of enumItems are skipped, but every returned name
                        // still appears in the text. With three items and indexes 0 and 5,
                        // selectedItems gets item 0 while both names show.
                        for (Integer selectedIndex : MulChoiceModel.this.selectedIndexes) {
                            if (null != enumItems && !enumItems.isEmpty() && selectedIndex < enumItems.size()) {
                                selectedItems.add(MulChoiceModel.this.enumItems.get(selectedIndex));
                            }
                        }
                        setContentText(TextUtils.join(",", fieldNames));
                    }

                    @Override
                    public void onFieldSelectedByPage(List<IObjFieldInfo> fields) {
                        clearSelectedItems();
                        // A null or empty page result leaves the selection cleared and the text
                        // empty.
                        if (fields == null || fields.isEmpty()) {
                            return;
                        }
                        List<CharSequence> selectedFieldNames = new ArrayList<>();
                        for (IObjFieldInfo selectedField : fields) {
                            // Each returned field is matched back to an enum item by uniqueId, and
                            // its description becomes the displayed name.
                            EnumDetailInfo selectedEnumDetail = fieldHelper.findEnumDetail(enumItems, selectedField.uniqueId());
                            selectedItems.add(selectedEnumDetail);
                            selectedFieldNames.add(selectedField.getFieldDescription());
                        }
                        setContentText(TextUtils.join(",", selectedFieldNames));
                    }
                });
            }
        });
        setStyle(false, titleView, contentText);
        return view;
    }

    @Override
    public void updateEditable(boolean editable) {
        super.updateEditable(editable);
        setArrowVisible(editable);
        setEditAbleStyle(editable, titleView, contentText);
        // Removing the click listener when the field is not editable stops taps from opening the
        // selector.
        if (!editable) {
            getView().setOnClickListener(null);
        } else {
            getView().setOnClickListener(clickListener);
        }
    }

    public void setArrowVisible(boolean visible) {
        if (visible) {
            arrowImage.setVisibility(View.VISIBLE);
        } else {
            arrowImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
        titleView.setText(title);
        checkIsNullable(titleView);
    }

    @Override
    public void setHint(String hint) {
        contentText.setHint(hint);
    }

    @Override
    public void reset() {
        // Unlike clearAll, this keeps enumItems and swaps in new selection lists.
        selectedItems = new ArrayList<>();
        selectedIndexes = new ArrayList<>();
        setContentText((String) null);
    }

    @Override
    public boolean isEmpty() {
        return selectedItems == null || selectedItems.isEmpty();
    }

    /**
     * Copies into a list typed as IObjFieldInfo, which the config builder takes. With no items it
     * returns an empty list.
     */
    private List<IObjFieldInfo> getAllFieldInfos() {
        List<IObjFieldInfo> allFieldInfos = new ArrayList<>();
        if (enumItems == null || enumItems.isEmpty()) {
            return allFieldInfos;
        }
        for (EnumDetailInfo enumItem : enumItems) {
            allFieldInfos.add(enumItem);
        }
        return allFieldInfos;
    }

    private List<IObjFieldInfo> getSelectedFieldInfos() {
        // With nothing selected, the result is the shared immutable empty list, so callers must
        // not add to it.
        List<IObjFieldInfo> selectedFieldInfos = Collections.emptyList();
        if (selectedItems == null || selectedItems.isEmpty()) {
            return selectedFieldInfos;
        }
        selectedFieldInfos = new ArrayList<>();
        for (EnumDetailInfo enumItem : selectedItems) {
            selectedFieldInfos.add(enumItem);
        }
        return selectedFieldInfos;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            // Only results for request code 15784 are handled. The selected field infos are read
            // from the "key_selected_field" extra and handed to fieldContext.
            if (requestCode == 15784 && fieldContext != null) {
                List<IObjFieldInfo> newSelectedFieldInfos = (List<IObjFieldInfo>) data.getSerializableExtra("key_selected_field");
                fieldContext.notifySelectedByPage(newSelectedFieldInfos);
            }
        }
    }

    @Override
    public Object getFormulaResultValue() {
        // The formula value is the item codes of the selected items, computed by
        // OldCascadeDataHelper.
        return OldCascadeDataHelper.getItemCodes(getSelectedItems());
    }
}
