/*
 * Renders one list row for a record. It inflates a layout with a name header, a select icon, a
 * divider and a container that holds one child model view per field. bindItem sets the header
 * text, reads the layout's show-field-name flag, then builds one ListItemFieldArg per included
 * field and passes them to setArgs. Child views come from ListFormFieldMViewCtrl. Each child's
 * title is shown or hidden as it renders. An area group is reduced to one child keyed by its
 * country field, and province, city and district fields are dropped.
 */
package com.mibetra.fs.metadata.list.modelviews;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.beans.Layout;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.beans.components.Component;
import com.mibetra.fs.metadata.beans.fields.FieldType;
import com.mibetra.fs.metadata.beans.fields.group.AreaGroupField;
import com.mibetra.fs.metadata.beans.formfields.FormField;
import com.mibetra.fs.metadata.list.modelviews.field.IListItemFieldView;
import com.mibetra.fs.metadata.list.modelviews.field.controller.ListFormFieldMViewCtrl;
import com.mibetra.fs.modelviews.AutoModelViewGroup;
import com.mibetra.fs.modelviews.ModelView;
import com.mibetra.fs.modelviews.ModelViewGroup;
import com.mibetra.fs.modelviews.controller.ModelViewController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListItemMViewGroup extends AutoModelViewGroup<ListItemFieldArg, Void> {

    protected TextView nameText;
    protected LinearLayout containerLayout;
    protected View dividerView;
    private ImageView selectView;//选中
    /**
     * Starts as true. If a later bindItem gets a null layout, it keeps the value from the previous
     * bind.
     */
    private boolean showFieldName = true;

    public ListItemMViewGroup(Context context) {
        super(context);
    }

    public ImageView getSelectView() {
        return selectView;
    }

    @Override
    protected View onCreateView(Context context) {
        LinearLayout contain = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_list, null, false);
        selectView = (ImageView) contain.findViewById(R.id.item_list_select);
        containerLayout = (LinearLayout) contain.findViewById(R.id.item_list_container);
        dividerView = contain.findViewById(R.id.divider);
        nameText = (TextView) contain.findViewById(R.id.name_text);
        return contain;
    }

    @Override
    public ViewGroup getViewContainer(View parent) {
        // Child field views go into the inner container rather than the root, so the header,
        // select icon and divider stay outside the child list.
        return containerLayout;
    }

    public void setDividerVisible(boolean showDivider) {
        if (showDivider) {
            dividerView.setVisibility(View.VISIBLE);
        } else {
            dividerView.setVisibility(View.GONE);
        }
    }

    @Override
    public ModelViewController<ListItemFieldArg, Void> createModelViewController() {
        return new ListFormFieldMViewCtrl();
    }

    /**
     * showFieldName is updated before setArgs, so children rendered from the new args read the new
     * layout's flag.
     */
    public void bindItem(ObjectDescribe describe, Layout layout, ObjectData data) {
        updateNameText(describe, layout, data);
        if (layout != null) {
            showFieldName = layout.isShowFieldName();
        }
        setArgs(buildArgs(describe, layout, data));
    }

    /**
     * Uses the record's own name first, and otherwise the label of the describe's "name" field.
     * When neither gives text, the placeholder is built from the empty value: "--()" for an empty
     * string, or "--(null)" for null.
     */
    protected void updateNameText(ObjectDescribe describe, Layout layout, ObjectData data) {
        String name = null;
        if (data != null && !TextUtils.isEmpty(data.getName())) {
            name = data.getName();
        } else if (describe != null && describe.getFieldMaps() != null && describe.getFieldMaps().get("name") != null) {
            name = describe.getFields().get("name").getLabel();
        }
        if (TextUtils.isEmpty(name)) {
            name = "--(" + name + ")";
        }
        nameText.setText(name);
    }

    @Override
    protected void onModelViewRender(ModelViewGroup group, ModelView mv, int position) {
        super.onModelViewRender(group, mv, position);
        if (mv instanceof IListItemFieldView) {
            IListItemFieldView itemFieldView = (IListItemFieldView) mv;
            if (showFieldName) {
                itemFieldView.getTextView().setVisibility(View.VISIBLE);
            } else {
                itemFieldView.getTextView().setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only the first component of the layout is read. The method returns an empty list for a null
     * layout or no components, but null when that component has no include_fields.
     */
    private List<ListItemFieldArg> buildArgs(ObjectDescribe describe, Layout layout, ObjectData data) {
        List<ListItemFieldArg> modelViewArgs;
        if (layout == null) {
            modelViewArgs = Collections.emptyList();
        } else {
            List<Component> components = layout.getComponentsWithoutCheckType();
            if (components == null || components.isEmpty()) {
                modelViewArgs = Collections.emptyList();
            } else {
                Component component = components.get(0);
                List<FormField> formFields = component.getMetaDataList("include_fields", FormField.class);
                if (formFields == null || formFields.isEmpty()) {
                    modelViewArgs = null;
                } else {
                    modelViewArgs = new ArrayList<>(formFields.size());
                    // describe must be non-null on this path.
                    Map<String, Map> fieldMaps = describe.getFieldMaps();
                    // country field name -> map of the area group that owns it
                    Map<String, Map> areaFieldMaps = new HashMap();
                    // Looks for group fields whose group_type is area. If two area groups name the
                    // same country field, the one seen later replaces the earlier entry.
                    for (Map<String, Object> fieldMap : fieldMaps.values()) {
                        Object fieldType = fieldMap.get("type");
                        if (FieldType.GROUP.key.equals(fieldType) && "area".equals(fieldMap.get("group_type"))) {
                            AreaGroupField areaGroupField = new AreaGroupField(fieldMap);
                            areaFieldMaps.put(areaGroupField.getAreaCountryFieldName(), fieldMap);
                        }
                    }
                    for (FormField formField : formFields) {
                        String apiName = formField.getApiName();
                        // When the API name is empty, the field name is used as the key into the
                        // describe.
                        if (TextUtils.isEmpty(apiName)) {
                            apiName = formField.getFieldName();
                        }
                        // The name field is skipped because it is already shown in the row header.
                        if ("name".equals(apiName)) {
                            continue;
                        }
                        ListItemFieldArg arg = new ListItemFieldArg();
                        Map<String, Object> fieldMap = fieldMaps.get(apiName);
                        // The fields are copied into a fresh map, so the layout's FormField map is
                        // not modified. Because the describe's entries are added second, they win
                        // on any shared key.
                        arg.formField = new FormField(new HashMap<String, Object>());
                        arg.formField.getMap().putAll(formField.getMap());
                        if (fieldMap != null) {
                            arg.formField.getMap().putAll(fieldMap);
                        }
                        // For example, a layout listing country, province and city gives one arg:
                        // the country entry becomes the whole area group, and the province and
                        // city entries are dropped.
                        if (arg.formField.getFieldType() == FieldType.COUNTRY) {
                            arg.formField = new FormField(areaFieldMaps.get(apiName));
                        } else if (arg.formField.getFieldType() == FieldType.PROVINCE
                                || arg.formField.getFieldType() == FieldType.CITY
                                || arg.formField.getFieldType() == FieldType.DISTRICT) {
                            continue;
                        }
                        // The value is read under the final field's API name, which for a country
                        // is the area group's API name. data must be non-null.
                        arg.value = data.get(arg.formField.getApiName());
                        arg.describe = describe;
                        arg.data = data;
                        modelViewArgs.add(arg);
                    }
                }
            }
        }

        return modelViewArgs;
    }
}
