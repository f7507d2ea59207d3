/*
 * Static helpers that adjust detail layouts and menus for the customer account objects, mainly
 * PrepayDetailObj and RebateIncomeDetailObj. Most of them edit the raw maps returned by
 * layout.getComponentMaps() in place, so every holder of that list sees the changes.
 * groupRelatedLists lifts these related lists out of the relatedObject group into their own
 * top-level group entries, built by buildGroupComponent. attachRecordTypeOptions then splits a
 * component's default table into one table per record type option through
 * bindTypeHoldersToComponents. Casts on the untyped maps can throw; each public editor catches and
 * prints the exception, and edits made before it stay in place.
 */
package com.sybefen.plugin.crm.metadata.hookutils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.mibetra.fs.metadata.beans.Layout;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.beans.RefObjectData;
import com.mibetra.fs.metadata.beans.RefTabObject;
import com.mibetra.fs.metadata.beans.components.Component;
import com.mibetra.fs.metadata.beans.components.ComponentType;
import com.mibetra.fs.metadata.beans.components.GroupComponent;
import com.mibetra.fs.metadata.beans.components.RelatedListComponent;
import com.mibetra.fs.metadata.beans.fields.Field;
import com.sybefen.plugin.crm.crm_home.menu.CrmMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CRMDataHookUtil {

    /**
     * Appends the menu to markedMenus and returns true only for the three account-related api
     * names. markedMenus must be non-null when a match occurs, since that call is outside any try
     * block.
     */
    public static boolean collectAccountMenu(CrmMenu menu, List<CrmMenu> markedMenus){

        if(menu != null && menu.getExtraInfo() != null){

            String apiname = menu.getExtraInfo().getApiName();

            if("CustomerAccountObj".equals(apiname)
                    || "PrepayDetailObj".equals(apiname)
                    || "RebateIncomeDetailObj".equals(apiname)){

                markedMenus.add(menu);

                return true;

            }
        }

        return false;
    }

    /**
     * Walks componentMaps to the first form_component, then its base_field_section__c section,
     * then that section's form_fields. If any field there is prepay_id or refuse_id, every field
     * in the section gets is_readonly set to true. For example, fields [amount, prepay_id] both
     * become read-only, while [amount, remark] stay unchanged. objectDescribe and objectData are
     * only checked for null.
     */
    public static void markPrepayFieldsReadonly(ObjectDescribe objectDescribe, ObjectData objectData, Layout layout){

        if(objectDescribe != null && objectData != null && layout != null){


            try{

                List componentMaps = layout.getComponentMaps();

                if(componentMaps == null || componentMaps.size() == 0){
                    return;
                }

                //找到 form_component  组件
                Map formComponent = null;

                // Each entry is cast to Map; a non-map entry throws ClassCastException, which the
                // catch below prints.
                for(Object component : componentMaps){

                    Map componentMap = (Map)component;

                    if("form_component".equals(componentMap.get("api_name"))){

                        formComponent = componentMap;
                        break;
                    }
                }

                if(formComponent == null){
                    return;
                }

                // 找到 formComponent 组件中的 base_field_section__c   field_section

                List fieldSections = (List)formComponent.get("field_section");
                if(fieldSections == null || fieldSections.size() == 0){
                    return;
                }

                Map baseSection = null;
                for(Object fieldSection : fieldSections){

                    Map fsMap = (Map)fieldSection;
                    if("base_field_section__c".equals(fsMap.get("api_name"))){
                        baseSection = fsMap;
                        break;
                    }
                }

                // An empty section map is treated the same as a missing section.
                if(baseSection == null || baseSection.size() == 0){
                    return;
                }

                //遍历 base_field_section__c中的form_fields

                List formFields = (List)baseSection.get("form_fields");

                if(formFields == null || formFields.size() == 0){
                    return;
                }

                boolean shouleMark = false;

                List<String> needFields = new ArrayList<>();
                needFields.add("prepay_id");
                needFields.add("refuse_id");


                for(Object form : formFields){

                    Map formField = (Map)form;

                    // Once a match sets the flag it stays true for the rest of the loop, so the
                    // order of fields does not matter.
                    shouleMark = needFields.contains(formField.get("field_name")) ? true : shouleMark;

                }

                if(shouleMark){

                    for(Object form : formFields){

                        Map formField = (Map)form;

                        // Writes into the layout's own maps, so the change shows in whatever
                        // renders this layout afterwards.
                        formField.put("is_readonly",true);
                    }
                }


                JSON.toJSONString(componentMaps);

                return;

        }catch (Exception e){

            e.printStackTrace();
        }

        }

    }

    /**
     * Collects record type options for the PrepayDetailObj and RebateIncomeDetailObj tabs and
     * binds them to the top-level components with those api names. Each option becomes a holder
     * with its api name and a type field: income_type for the label 收入, outcome_type for 支出, and
     * empty otherwise. Holders are de-duplicated per object by option api name, keeping the first
     * seen and its order.
     */
    public static void attachRecordTypeOptions(Layout layout, List<RefTabObject> refTabObjects) {


        if(layout != null && refTabObjects != null && refTabObjects.size() != 0){

            try {

                List componentMaps = layout.getComponentMaps();

                if (componentMaps == null || componentMaps.size() == 0) {
                    return;
                }

                Map prepayComponent = null;
                Map rebateComponent = null;

                for (Object componentObj : componentMaps) {

                    Map component = (Map) componentObj;

                    // Components without an api_name are skipped; any other value is compared
                    // through toString.
                    if (component.get("api_name") == null) {
                        continue;
                    }

                    String compApiname = component.get("api_name").toString();

                    // If several components share a name, the last one found is used.
                    if ("PrepayDetailObj".equals(compApiname)) {

                        prepayComponent = component;

                    } else if ("RebateIncomeDetailObj".equals(compApiname)) {

                        rebateComponent = component;
                    }
                }


                Map<String, String> prepayRefObjAndType = new HashMap<>();
                Map<String, String> rebateRefObjAndType = new HashMap<>();

                ArrayList<RefObjTypeHolder> prepays = new ArrayList<>();
                ArrayList<RefObjTypeHolder> rebates = new ArrayList<>();

                for (RefTabObject tabObject : refTabObjects) {

                    String refObjApiname = tabObject.getApiName();

                    List<RefObjectData> dataList = tabObject.getRefObjectDatas();
                    // A tab with no reference data adds no options, even if its describe lists
                    // record types.
                    if (dataList == null || dataList.size() == 0) {
                        continue;
                    }

                    ObjectDescribe refObjDescribe = tabObject.getObjectDescribe();
                    if (refObjDescribe == null) {
                        continue;
                    }

                    Map refObjFields = refObjDescribe.getFields();

                    if (refObjFields == null || refObjFields.size() == 0) {
                        continue;
                    }

                    Field field = (Field) refObjFields.get("record_type");

                    if (field == null || field.getMap() == null || field.getMap().get("options") == null) {
                        continue;
                    }

                    // Unchecked cast: a non-list options value throws, and the catch below prints
                    // it.
                    List<Map<String, Object>> options = (List<Map<String, Object>>) field.getMap().get("options");

                    for (Map<String, Object> option : options) {

                        if (option.get("api_name") == null || option.get("label") == null) {
                            continue;
                        }

                        String refObjectApiName = option.get("api_name").toString();

                        String refObjectLabel = option.get("label").toString();

                        // An empty type field later tells bindTypeHoldersToComponents to set only
                        // the table's api name and keep both type fields.
                        String typeFieldName = "";
                        if ("收入".equals(refObjectLabel)) {
                            typeFieldName = "income_type";
                        }

                        if ("支出".equals(refObjectLabel)) {
                            typeFieldName = "outcome_type";
                        }

                        if (TextUtils.isEmpty(refObjectApiName)) {
                            continue;
                        }

                        RefObjTypeHolder holder = new RefObjTypeHolder();
                        holder.refObjectApiName = refObjectApiName;
                        holder.typeFieldName = typeFieldName;

                        // Tabs whose api name is neither of the two objects add no holders.
                        if ("PrepayDetailObj".equals(refObjApiname)) {

                            //找到PrepayDetailObj
                            if (prepayRefObjAndType.get(holder.refObjectApiName) == null) {

                                // The map stores "" for options with no type field, and get
                                // returns that non-null "", so a repeat option api name is still
                                // caught as a duplicate. For example, two PrepayDetailObj tabs
                                // both offering default__c add one holder.
                                prepays.add(holder);
                                prepayRefObjAndType.put(holder.refObjectApiName, holder.typeFieldName);

                            }

                        } else if ("RebateIncomeDetailObj".equals(refObjApiname)) {

                            if (rebateRefObjAndType.get(holder.refObjectApiName) == null) {

                                rebates.add(holder);
                                rebateRefObjAndType.put(holder.refObjectApiName, holder.typeFieldName);
                            }
                        }
                    }
                }

                // Nothing is bound when the component is missing or no usable option was found.
                if (prepayComponent != null && prepays.size() > 0) {

                    bindTypeHoldersToComponents(prepayComponent, prepays);
                }

                if (rebateComponent != null && rebates.size() > 0) {

                    bindTypeHoldersToComponents(rebateComponent, rebates);
                }


                return;

            } catch (Exception e) {

                e.printStackTrace();
            }
        }

    }


    /**
     * Expects the shape component.child_components[0].child_components, a list of table maps, and
     * gives table i the api name of holder i. Padding happens before any table is edited, so
     * copies start from the unpruned first table. Example: holders [A with income_type, B with
     * outcome_type] and one table with fields [name, income_type, outcome_type]. The table is
     * copied; table 0 gets A and becomes [name, income_type]; table 1 gets B and becomes [name,
     * outcome_type].
     */
    private static void bindTypeHoldersToComponents(final Map<String, Object> component, final ArrayList<RefObjTypeHolder> holders){

        if(component == null || component.size() == 0 || holders == null || holders.size() == 0){
            return;
        }

        List<Map<String,Object>> tableComponents = (List<Map<String,Object>>)component.get("child_components");

        if(tableComponents == null || tableComponents.size() == 0){
            return;
        }

        Map<String,Object> tableComponent = tableComponents.get(0);

        if(tableComponent == null || tableComponent.size() == 0){
            return;
        }

        List<Map<String,Object>> defaultChildren = (List<Map<String,Object>>)tableComponent.get("child_components");

        if(defaultChildren == null || defaultChildren.size() == 0){
            return;
        }

        {

            // putAll is shallow, so copies share nested values with the first table.
            // include_fields is then given its own list so removing a field from one table does
            // not remove it from another, though the field maps inside are still shared.
            while (defaultChildren.size() < holders.size()){

                //添加一个
                Map<String,Object> defaultTable = new HashMap<>();
                defaultTable.putAll(defaultChildren.get(0));

                List<Map<String,Object>> includeFields = new ArrayList<>();
                includeFields.addAll((List)defaultChildren.get(0).get("include_fields"));
                defaultTable.put("include_fields",includeFields);

                defaultChildren.add(defaultTable);
            }

            int index = -1;

            for(Map<String,Object> defaultTable : defaultChildren){

                index++;

                RefObjTypeHolder holder = null;

                // Tables beyond the number of holders keep their existing settings.
                if(index < holders.size()){

                    holder = holders.get(index);
                }

                if(holder == null){
                    continue;
                }

                if(TextUtils.isEmpty(holder.refObjectApiName)){
                    continue;
                }

                // The api name is set even when the holder has no type field.
                defaultTable.put("ref_object_api_name",holder.refObjectApiName);

                if (TextUtils.isEmpty(holder.typeFieldName)){
                    continue;
                }

                List<Map<String,Object>> includeFields = (List)defaultTable.get("include_fields");

                if(includeFields != null && includeFields.size() > 0){

                    // Remove the first income/outcome type field that does not match this record type
                    int position = 0;
                    boolean findIt = false;
                    for(Map<String,Object> field : includeFields){

                        // A missing field_name counts as empty and is passed over.
                        String fieldName = field.get("field_name") != null ? field.get("field_name").toString() : "";

                        if(TextUtils.isEmpty(fieldName)){

                            position++;
                            continue;
                        }

                        if(fieldName.equals("income_type") || fieldName.equals("outcome_type")){

                            if(fieldName.equals(holder.typeFieldName)){

                                position++;
                                continue;
                            }

                            findIt = true;

                            break;
                        }

                        position++;
                    }

                    // At most one field is removed per table, the first mismatching type field,
                    // since the loop breaks there.
                    if(findIt && position < includeFields.size()){

                        includeFields.remove(position);
                    }

                }
            }

        }

    }


    /**
     * Looks for the first relatedObject group, finds its RelatedListComponent children for
     * PrepayDetailObj and RebateIncomeDetailObj, and removes their maps from that group's raw
     * child list. It then rebuilds the top-level componentMaps with a new group for each. Returns
     * true when either list was found, and leaves componentMaps untouched when neither was.
     */
    public static boolean groupRelatedLists(final ObjectDescribe objectDescribe, final ObjectData objectData, final Layout layout){

        boolean grouped = false;

        RelatedListComponent prepayRelatedList = null;
        RelatedListComponent rebateRelatedList = null;

        if(objectDescribe != null && objectData != null && layout != null){

            try {

                List<Component> components = layout.getComponents();

                if(components == null || components.isEmpty()){

                    return false;
                }

                Component relatedObjectComponent = null;

                for (Component component : components) {

                    if ("relatedObject".equals(component.getApiName())) {

                        relatedObjectComponent = component;
                        break;
                    }
                }

                // Only a GroupComponent with a map is searched; any other relatedObject component
                // leaves grouped false.
                if (relatedObjectComponent != null && relatedObjectComponent.getMap() != null && relatedObjectComponent instanceof GroupComponent) {

                    Map roMap = relatedObjectComponent.getMap();

                    Object children = roMap.get("child_components");
                    List defaultChildren = null;

                    if (children != null && children instanceof List) {

                        defaultChildren = (List)children;
                    }

                    List<Component> childComponents = ((GroupComponent) relatedObjectComponent).getChildComponent();

                    // Returns early, before componentMaps is rebuilt.
                    if(childComponents == null || childComponents.isEmpty()){

                        return false;
                    }

                    for (Component component : childComponents) {

                        if (component instanceof RelatedListComponent) {

                            String refObjectApiName = ((RelatedListComponent) component).getRefObjectApiName();

                            if ("PrepayDetailObj".equals(refObjectApiName)) {

                                grouped = true;
                                // If several children refer to the same object, the last one found
                                // is used.
                                prepayRelatedList = (RelatedListComponent) component;

                            } else if ("RebateIncomeDetailObj".equals(refObjectApiName)) {

                                grouped = true;
                                rebateRelatedList = (RelatedListComponent) component;
                            }
                        }
                    }

                    if(defaultChildren != null) {

                        if (prepayRelatedList != null && prepayRelatedList.getMap() != null) {

                            // List.remove(Object) drops the first entry equal to the related
                            // list's map, so the list stops appearing inside relatedObject and
                            // shows only in its own group.
                            defaultChildren.remove(prepayRelatedList.getMap());
                        }

                        if (rebateRelatedList != null && rebateRelatedList.getMap() != null) {

                            defaultChildren.remove(rebateRelatedList.getMap());
                        }
                    }
                }

                List componentMaps = layout.getComponentMaps();

                if(componentMaps != null && grouped){

                    // The list is copied and cleared so the new groups can go right after the
                    // first entry. For example, [head, relatedObject, form] becomes [head, prepay
                    // group, rebate group, relatedObject, form].
                    List tempList = new ArrayList<>();
                    tempList.addAll(componentMaps);

                    componentMaps.clear();

                    if(tempList.size() > 0){

                        componentMaps.add(tempList.get(0));
                        tempList.remove(0);
                    }

                    if(prepayRelatedList != null){

                        buildGroupComponent(prepayRelatedList,componentMaps);
                    }

                    if(rebateRelatedList != null){

                        buildGroupComponent(rebateRelatedList,componentMaps);
                    }

                    componentMaps.addAll(tempList);

                    tempList.clear();

                }

                JSON.toJSONString(componentMaps);

            }catch (Exception e){

                e.printStackTrace();
            }
        }

        return grouped;
    }


    /**
     * Builds a group map holding one multi-table map, whose child_components holds the related
     * list's own map as its single table. This nesting matches the
     * child_components[0].child_components path that bindTypeHoldersToComponents walks. The group
     * takes the related list's api name and header.
     */
    private static void buildGroupComponent(final RelatedListComponent relatedList, List<Map<String,Object>> list){

        if(relatedList == null || list == null || relatedList.getMap() == null){
            return;
        }

        Map<String,Object> groupMap = new HashMap<>();
        groupMap.put("type",ComponentType.GROUP.key);
        groupMap.put("api_name",relatedList.getApiName());
        groupMap.put("header",relatedList.getHeader());

        List<Object> child_components = new ArrayList<>();
        groupMap.put("child_components",child_components);

        Map<String,Object> relatedListMap = new HashMap<>();

        List<Object> table_components = new ArrayList<>();

        relatedListMap.put("type",ComponentType.MULTI_TABLE.key);
        relatedListMap.put("header",relatedList.getHeader());
        relatedListMap.put("ref_object_api_name",relatedList.getRefObjectApiName());
        relatedListMap.put("related_list_name",relatedList.getRelatedListName());
        relatedListMap.put("buttons",relatedList.getButtonMaps());
        relatedListMap.put("child_components",table_components);


        Map table = relatedList.getMap();

        if(table != null) {

            // Changes the related list's own map rather than a copy, so it now reads as the
            // default table under the new group.
            table.put("ref_object_api_name", "default__c");
            table.put("type", ComponentType.TABLE.key);

            table_components.add(table);

            child_components.add(relatedListMap);

            list.add(groupMap);
        }
    }

    /**
     * Pairs a record type option's api name with the type field its tables keep; typeFieldName is
     * empty when the option's label is neither 收入 nor 支出.
     */
    private static class RefObjTypeHolder{
        String refObjectApiName;
        String typeFieldName;
    }

}
