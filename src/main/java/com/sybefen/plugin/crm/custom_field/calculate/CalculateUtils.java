/*
 * Wires formula fields of a custom-field form to the remote expression executor, and formats field
 * values for display. calculateFields runs three steps in order. First, bindFormulaDependencies
 * parses each formula view's bracketed references and links the named views as its parents.
 * Second, calculateRemote sends one batch request for every remotely calculable view. Third,
 * addChangeListeners makes each later value change request recalculation of that view's
 * dependents. The executor walks the parent links from the first step to find dependents and
 * gather parent values, so binding has to come before the other two steps.
 */
package com.sybefen.plugin.crm.custom_field.calculate;

import android.content.Context;
import android.text.TextUtils;

import com.mibetra.fs.common_utils.DateTimeUtils;
import com.mibetra.fs.metadata.modify.remote_calculate.IRemoteCalculable;
import com.mibetra.fs.metadata.utils.ModelViewUtils;
import com.mibetra.fs.modelviews.ModelView;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.ICrmModelView;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.lidroid.xutils.util.ReflectXUtils;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CalculateUtils {

    private static final String TAG = CalculateUtils.class.getSimpleName().toString().trim();

    public static final Character OPEN_BRACKET = '[';
    public static final Character CLOSE_BRACKET = ']';
    
    public static void calculateFields(final String formTemplateID, final List<CustomFieldModelView> modelViews) {
        bindFormulaDependencies(modelViews);
        calculateRemote(formTemplateID, modelViews);
        addChangeListeners(formTemplateID, modelViews);
    }

    /**
     * Builds a name-to-view map of every view that has a tag, and treats views whose field type is
     * 21 as formula children. Each child is linked to the views its formula names. The map is
     * complete before any linking starts, so a formula may refer to a field that comes later in
     * the list. With duplicate field names, the last view wins.
     */
    private static void bindFormulaDependencies(final List<CustomFieldModelView> modelViews) {
        Map<String, ModelView> fieldMap = new HashMap<>();
        List<ModelView> children = new ArrayList<>();
        for (CustomFieldModelView cfMV : modelViews) {
            if (cfMV == null || cfMV.getTag() == null)
                continue;
            fieldMap.put(cfMV.getTag().mFieldname, cfMV);
            if (cfMV.getTag().mFieldtype == 21) {
                children.add(cfMV);
            }
        }
        if (children.isEmpty())
            return;
        for (ModelView child : children) {
            if (!(child instanceof CustomFieldModelView) ||
                    ((CustomFieldModelView) child).getTag() == null)
                continue;
            String expression = ((CustomFieldModelView) child).getTag().calFormula;
            linkByExpression(expression, child, fieldMap);
        }

    }

    private static void linkByExpression(final String expression, final ModelView modelView, final Map<String, ModelView> fieldMap) {
        List<String> fieldNames = parseFieldNames(expression);

        for (String fieldName : fieldNames) {
            // A formula that names its own field is not bound as its own parent. Names missing
            // from fieldMap are passed to linkRelation as null.
            if (TextUtils.equals(fieldName, ((CustomFieldModelView) modelView).getRemoteCalculator().getFieldName()))
                continue;
            ModelViewUtils.linkRelation(modelView, fieldMap.get(fieldName));
        }
    }

    /**
     * Returns the distinct names found between brackets, in first-seen order. Characters are
     * pushed onto the head of the deque, so they are reversed before joining. A dotted name keeps
     * only its second segment, with "__r" removed. Example: "[a.b__r]+[c]" yields "a.b__r", which
     * splits into "a" and "b__r" and is stored as "b", then "c", giving [b, c]; text outside
     * brackets is ignored. Either bracket ends a non-empty name, and either bracket starts capture
     * when nothing is queued. A null or empty expression gives an empty list.
     */
    public static ArrayList<String> parseFieldNames(final String expression) {
        ArrayList<String> fieldNames = new ArrayList<>();
        if (!TextUtils.isEmpty(expression)) {
            Set<String> fieldNameSet = new LinkedHashSet<>();  // 去重
            boolean inBrackets = false;
            ArrayDeque<Character> queue = new ArrayDeque<>();
            for (char c : expression.toCharArray()) {
                if (OPEN_BRACKET.equals(c) || CLOSE_BRACKET.equals(c)) {
                    if (queue.isEmpty()) {
                        inBrackets = true;
                        continue;
                    }
                    List<Character> chars = new ArrayList<>(queue);
                    Collections.reverse(chars);
                    String fieldName = TextUtils.join("", chars);
                    if (fieldName.split("\\.").length >= 2)
                        fieldNameSet.add(fieldName.split("\\.")[1].replace("__r", ""));
                    else
                        fieldNameSet.add(fieldName);
                    queue.clear();
                    inBrackets = false;
                    continue;
                }
                if (inBrackets)
                    queue.push(c);
            }
            fieldNames.addAll(fieldNameSet);
        }
        return fieldNames;
    }

    /**
     * Every non-null view gets a listener, not only formula views. On change it asks the executor
     * for its Context to recalculate the dependents reachable from that view's remote calculator,
     * never the view itself.
     */
    private static void addChangeListeners(final String formTemplateID, final List<CustomFieldModelView> modelViews) {
        for (final CustomFieldModelView cfMV : modelViews) {
            if (cfMV == null)
                continue;
            cfMV.addOnChangeListener(new ICrmModelView.OnChangeListener() {
                @Override
                public void onChanged() {
                    SFARemoteExpressionExecutor.getInstance(cfMV.getContext()).calculate(formTemplateID, cfMV.getRemoteCalculator());
                }
            });
        }
    }

    /**
     * Gathers only calculators that report themselves remotely calculable and sends them as one
     * batch; the executor ignores an empty list.
     */
    private static void calculateRemote(final String formTemplateID, final List<CustomFieldModelView> modelViews) {
        List<IRemoteCalculable> calculables = new ArrayList<>();
        Context context = null;
        if (modelViews != null && !modelViews.isEmpty()) {
            // The Context comes from the first non-null view. With a null or empty list nothing
            // is sent, but an executor is still looked up for a null Context.
            for (CustomFieldModelView cfMV : modelViews) {
                if (context == null && cfMV != null)
                    context = cfMV.getContext();
                if (cfMV != null && cfMV.getRemoteCalculator() != null && cfMV.getRemoteCalculator().isRemoteCalculable()) {
                    calculables.add(cfMV.getRemoteCalculator());
                }
            }
        }
        SFARemoteExpressionExecutor.getInstance(context).calculateBatch(formTemplateID, calculables);
    }
    
    /**
     * Takes the raw value from a data-info bean's field value or from a plain String; any other
     * type, or a null field definition, gives "". Empty values and "N/A" pass through unchanged.
     * Otherwise the field's return value type decides the output. PERCENTAGE turns "12.5" into
     * "12.5%". BOOL maps "true" or "false" in any case to "是" or "否" and leaves other text as is.
     * DATE reads the value as epoch milliseconds and prints it as yyyy-MM-dd. Other types are
     * returned unchanged.
     */
    public static String formatValue(final UserDefinedFieldInfo customField, final Object userDefinedFieldDataInfo) {
        String value = "";
        if (customField != null) {
            if (userDefinedFieldDataInfo instanceof UserDefineFieldDataInfo) {
                UserDefineFieldDataInfo dataInfo = (UserDefineFieldDataInfo) userDefinedFieldDataInfo;
                value = dataInfo.mFieldvalue == null ? "" : dataInfo.mFieldvalue.mValue;
            } else if (userDefinedFieldDataInfo instanceof String) {
                value = (String) userDefinedFieldDataInfo;
            }

            if (!TextUtils.isEmpty(value) && !TextUtils.equals(value, "N/A")) {
                switch (UserDefinedFieldInfo.ReturnValueType.valueOfDes(customField.returnValueType)) {
                    case PERCENTAGE:
                        value += "%";
                        break;
                    case BOOL:
                        if (TextUtils.equals(value.toLowerCase(), "true"))
                            value = "是";
                        else if (TextUtils.equals(value.toLowerCase(), "false"))
                            value = "否";
                        break;
                    case DATE:
                        value = DateTimeUtils.formatDate(new Date(ReflectXUtils.parseLong(value)), "yyyy-MM-dd");
                        break;
                }
            }
        }
        return value;
    }
}
