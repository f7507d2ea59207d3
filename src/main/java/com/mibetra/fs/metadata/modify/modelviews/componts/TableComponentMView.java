/*
 * Shows a form component that lists detail records grouped by record type, as a ModelView inside a
 * larger edit page. multiLayouts gives the record types and their layouts, and innerData holds the
 * rows for each type; refreshList flattens them into the adapter as one header row per type,
 * followed by that type's rows. Adding rows goes through the lookup action, which reads the
 * current record type and fields back through the ISelectDetailLookupContext methods, then opens
 * the multi-form edit activity. Results return through onActivityResult, keyed by request code,
 * and are merged into innerData. innerData and the lookup action's state are saved and restored
 * through Bundles, and getObjectDatas and getUploadImages collect the rows for submission.
 */
package com.mibetra.fs.metadata.modify.modelviews.componts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.actions.ISelectDetailLookupContext;
import com.mibetra.fs.metadata.actions.MetaSelectDetailLookupAction;
import com.mibetra.fs.metadata.beans.Layout;
import com.mibetra.fs.metadata.beans.MultiLayout;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.beans.formfields.FormField;
import com.mibetra.fs.metadata.beans.formfields.ObjectReferenceFormField;
import com.mibetra.fs.metadata.beans.formfields.RenderType;
import com.mibetra.fs.metadata.commonviews.scroll_behavior.view.AutoHideBottomLayout;
import com.mibetra.fs.metadata.commonviews.scroll_behavior.view.ObservableListView;
import com.mibetra.fs.metadata.modify.backfill.BackFillInfo;
import com.mibetra.fs.metadata.modify.backfill.BackFillInfos;
import com.mibetra.fs.metadata.modify.count.CountManager;
import com.mibetra.fs.metadata.modify.master_detail.MetaMultiFormEditAct;
import com.mibetra.fs.metadata.modify.master_detail.MultiEditArgData;
import com.mibetra.fs.metadata.modify.master_detail.MultiEditConfig;
import com.mibetra.fs.metadata.modify.master_detail.MultiEditResultData;
import com.mibetra.fs.metadata.modify.modelviews.componts.beans.TableComMViewArg;
import com.mibetra.fs.metadata.modify.modelviews.table.DetailItemEditLisWrapper;
import com.mibetra.fs.metadata.modify.modelviews.table.DetailItemEditListener;
import com.mibetra.fs.metadata.modify.modelviews.table.SelectDetailLookupWrapper;
import com.mibetra.fs.metadata.modify.modelviews.table.TableListAdapter;
import com.mibetra.fs.metadata.modify.modelviews.table.TableListItemArg;
import com.mibetra.fs.metadata.utils.MetaDataUtils;
import com.mibetra.fs.metadata.utils.ModelViewUtils;
import com.mibetra.fs.modelviews.ModelView;
import com.mibetra.fs.pluginapi.pic.bean.GeneralStatePathImageBean;
import com.sybefen.plugin.crm.common_view.RelationObjLeftBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TableComponentMView extends ModelView implements
        ISelectDetailLookupContext {
    /**
     * Key for the lookup action's own state, which is stored as a nested Bundle inside this view's
     * saved state.
     */
    protected final String actionStateKey = "KEY_SAVE_SELECT_DETAIL_LOOKUP_ACTION_STATE";

    /**
     * onActivityResult switches on these request codes, so they must stay distinct: one existing
     * row, every row of one record type, or new rows from the lookup.
     */
    protected final int requestCodeEdit = 1;
    protected final int requestCodeBatchEdit = 2;
    protected final int requestCodeAdd = 3;

    protected ViewGroup firstLayout;
    protected TextView nameText;
    protected ObservableListView listView;
    protected NoContentViewHolder noContentViewHolder;
    /**
     * An empty list footer of zero height until bindBottomLayout gives it the bottom bar's height,
     * so the last rows can scroll out from under the bar.
     */
    protected View footerView;

    protected TableListAdapter listAdapter;

    /**
     * 按照recodeType记录的多个layout（动态）
     * 每一个recodeType的layout和数据加起来为一个一级编辑项
     */
    protected List<MultiLayout> multiLayouts;

    /**
     * Set only by bindBottomLayout; while it is null, notifyCountChanged skips hiding the bar.
     */
    protected AutoHideBottomLayout autoHideBottomLayout;

    /**
     * Each edit path writes its target item or record type into innerData before launching the
     * editor, because onActivityResult reads those fields to know where the results belong.
     */
    protected DetailItemEditListener editListener = new DetailItemEditLisWrapper() {
        @Override
        public void onAddClick(String recordType) {
            startLookupForRecordType(recordType);
        }

        @Override
        public void onItemClick(TableListItemArg item) {
            ArrayList<MultiEditArgData> argList = new ArrayList<>();
            MultiEditArgData arg = buildEditArgData(item);
            argList.add(arg);
            MultiEditConfig config = new MultiEditConfig(item.getEditLayout(), item.objectDescribe,
                    getComponentArg().getBaseObjectDescribe(), argList, true);
            // The exact item object is kept so that an edit result can update it in place, and a
            // delete result can remove that same object from its list.
            innerData.mCurEditItem = item;
            innerData.mCurEditRecordType = item.recordType;
            startActivityForResult(createEditIntent(config), requestCodeEdit);
        }

        @Override
        public void onEditClick(String recordType) {
            // The guard matters because the first row below supplies the edit layout and describe;
            // a record type with no rows does nothing.
            if (hasDataForRecordType(recordType)) {
                ArrayList<MultiEditArgData> argList = new ArrayList<>();
                List<TableListItemArg> itemList = innerData.mMultiTypeListDataMap.get(recordType);
                for (TableListItemArg each : itemList) {
                    argList.add(buildEditArgData(each));
                }
                // The first row's edit layout and describe are used for the whole batch of this
                // record type.
                MultiEditConfig config = new MultiEditConfig(itemList.get(0).getEditLayout(),
                        itemList.get(0).objectDescribe, getComponentArg().getBaseObjectDescribe(),
                        argList, true);
                innerData.mCurEditRecordType = recordType;
                // The batch-edit result always replaces this type's whole list; see the isCover
                // rule in onActivityResult.
                startActivityForResult(createEditIntent(config), requestCodeBatchEdit);
            }
        }

        @Override
        public void onItemDelete(TableListItemArg item) {
            // Removes the item from its record type's list, then refreshes with notification so
            // that the shown count and CountManager both update.
            innerData.mMultiTypeListDataMap.get(item.recordType).remove(item);
            refreshView();
        }
    };

    /**
     * Called by the lookup action once the user has picked reference records, or has finished the
     * pick with an empty result.
     */
    protected MetaSelectDetailLookupAction.SelectDetailLookupCallBack lookupCallBack = new MetaSelectDetailLookupAction.SelectDetailLookupCallBack() {
        @Override
        public void onSelectedWithoutDescribe(String recordType,
                                              ObjectReferenceFormField field, List<SelectDetailLookupWrapper> itemList,
                                              boolean coverWhenAdd) {
            onSelected(recordType, field, itemList, null, coverWhenAdd);
        }

        @Override
        public void onSelected(String recordType, ObjectReferenceFormField field,
                               List<SelectDetailLookupWrapper> itemList, ObjectDescribe describe, boolean coverWhenAdd) {

            ArrayList<MultiEditArgData> argList = new ArrayList<>();
            // With an empty pick, cover mode clears the record type at once without opening the
            // editor; otherwise the editor opens with one blank row that carries only the record
            // type.
            if (itemList == null || itemList.isEmpty()) {

                if (coverWhenAdd) {
                    applyEditResults(recordType, null, true);
                    return;
                } else {
                    ObjectData objectData = new ObjectData(new HashMap<String, Object>());
                    objectData.setRecordType(recordType);
                    MultiEditArgData arg = new MultiEditArgData(objectData, null, false);
                    argList.add(arg);
                }
            } else {
                for (SelectDetailLookupWrapper item : itemList) {
                    ObjectData objectData = new ObjectData(new HashMap<String, Object>());

                    // Prefilled values are copied into a fresh map, so later changes to this row's
                    // map leave the wrapper's map unchanged.
                    if (item.newObjectData != null) {
                        objectData.getMap().putAll(item.newObjectData.getMap());
                    }
                    objectData.setRecordType(recordType);

                    BackFillInfos.Builder builder = BackFillInfos.builder();
                    if (item.externalBackFillInfos != null) {
                        builder.addAll(item.externalBackFillInfos);
                    }

                    // The selected lookup record is backfilled under the reference field's target
                    // related list name, after any external backfill infos.
                    BackFillInfo backFillInfo = MetaDataUtils.buildBackFillInfo(
                            field.getTargetRelatedListName(), item.selectedLookupObjData, true);
                    builder.add(backFillInfo);

                    // A record that was newly created in the lookup opens as a new row; an
                    // existing selected record opens in edit mode.
                    boolean isEdit = !item.isNewSelectObj;
                    MultiEditArgData arg = new MultiEditArgData(objectData, builder.build(), isEdit);
                    argList.add(arg);
                }
            }


            // Unlike item edits, the layout and describes here come from the component arg for the
            // record type, and the lookup describe and field travel with the config.
            MultiEditConfig config = new MultiEditConfig(
                    getComponentArg().findLayoutByRecordType(recordType).getDetailModifyLayout(),
                    getComponentArg().getDetailObjectDescribe(),
                    getComponentArg().getBaseObjectDescribe(), argList, false);
            config.lookupDescribe = describe;
            config.lookupField = field;

            // Stored so that the add branch in onActivityResult can choose between replacing this
            // type's rows and appending to them.
            innerData.mIsCoverWhenAdd = coverWhenAdd;
            innerData.mCurEditRecordType = recordType;
            tickBeforeStartActByInterface();
            startActivityForResult(createEditIntent(config), requestCodeAdd);
        }

        // An explicit no-selection leaves the table unchanged.
        @Override
        public void onNoSelection(String recordType) {

        }
    };

    protected MetaSelectDetailLookupAction lookupAction;

    /**
     * Reference fields for each record type, built on first request in getReferenceFormFields and
     * then reused.
     */
    protected Map<String, List<ObjectReferenceFormField>> lookupFieldsCache = new HashMap<>();

    /**
     * The edit target and the rows for each record type; this object is replaced as a whole when
     * state is restored.
     */
    protected InnerData innerData;

    protected final String innerDataKey = "KEY_SAVE_INNER_DATA";


    public TableComponentMView(Context con) {
        super(con);
        this.listAdapter = new TableListAdapter(con, true);
        this.listAdapter.setEditListener(editListener);

        // The cast requires the Context to be an Activity; any other Context throws
        // ClassCastException here.
        this.lookupAction = new MetaSelectDetailLookupAction((Activity) con);
        this.lookupAction.setCallBack(lookupCallBack);

        this.innerData = new InnerData();
    }

    @Override
    public Bundle assembleInstanceState() {
        Bundle bundle = super.assembleInstanceState();
        // innerData is stored as a Serializable, so every object it reaches, including each
        // TableListItemArg, must be serializable when the Bundle is written.
        bundle.putSerializable(innerDataKey, innerData);

        if (this.lookupAction != null) {
            Bundle lookupActionState = lookupAction.assembleInstanceState();
            bundle.putBundle(actionStateKey, lookupActionState);
        }

        return bundle;
    }

    @Override
    public void restoreInstanceState(@Nullable Bundle state) {
        super.restoreInstanceState(state);
        if (state != null) {
            // This replaces the InnerData created by the constructor, discarding any rows set
            // before the restore.
            this.innerData = (InnerData) state.getSerializable(innerDataKey);
            // Rebuilds the list from the restored rows without pushing counts to CountManager.
            refreshList(false);   //此次刷新无需通知

            if (this.lookupAction != null) {
                Bundle bundle = state.getBundle(actionStateKey);
                // The action is restored with this view as its context, so it can query the record
                // type and fields again.
                this.lookupAction.restore(bundle, this);
            }
        }
    }

    @Override
    protected View onCreateView(Context context) {
        // The view is inflated with no parent, so its layout params are set explicitly below.
        View root = LayoutInflater.from(context).inflate(R.layout.layout_table_component, null);
        root.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        this.firstLayout = (ViewGroup) root.findViewById(R.id.first_layout);
        ((RelationObjLeftBar) root.findViewById(R.id.tag_text)).setBackgroundColor(Color.parseColor("#ffac38"));
        this.nameText = (TextView) root.findViewById(R.id.name_text);
        this.listView = (ObservableListView) root.findViewById(R.id.listView);
        this.noContentViewHolder = new NoContentViewHolder(root.findViewById(R.id.no_content_view));
        this.footerView = new View(getContext());
        this.footerView.setLayoutParams(new AbsListView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        // The footer is added before setAdapter, which older ListView versions require.
        this.listView.addFooterView(footerView);
        this.listView.setAdapter(listAdapter);
        this.firstLayout.setVisibility(View.VISIBLE);
        return root;
    }

    /**
     * Must run after onCreateView, because it uses footerView, noContentViewHolder and listView.
     * For a bar that measures 120 px tall, the footer gets a height of 120 and the empty view gets
     * 120 of bottom padding.
     */
    public void bindBottomLayout(AutoHideBottomLayout layout) {
        AbsListView.LayoutParams params = (AbsListView.LayoutParams) footerView
                .getLayoutParams();
        this.autoHideBottomLayout = layout;

        int[] measures = ModelViewUtils.measureView(layout);
        params.height = measures[1];
        footerView.setLayoutParams(params);
        noContentViewHolder.rootView.setPadding(0, 0, 0, measures[1]);
        // The bar then hides and shows as the list scrolls.
        layout.attachScrollObservable(listView);
    }

    /**
     * Clears the layouts and rows and empties the adapter first, so a null arg leaves an empty
     * table with no refresh. Otherwise the rows are rebuilt from the arg, and fromFlow decides
     * whether CountManager is told.
     */
    public void updateArgWithRefresh(TableComMViewArg arg, boolean fromFlow) {
        this.setArg(arg);
        this.multiLayouts = null;
        // Only the row map is reset; the current edit item and record type in innerData are left
        // as they were.
        this.innerData.mMultiTypeListDataMap = null;
        listAdapter.updateDataList(null);  //先置空

        if (arg != null) {
            this.multiLayouts = arg.getMultiLayouts();
            this.innerData.mMultiTypeListDataMap = arg.buildTableItems();
            refreshList(fromFlow);
        }
    }

    public void updateArg(TableComMViewArg arg) {
        updateArgWithRefresh(arg, false);
    }

    /**
     * The refresh used after local edits; it always notifies the count.
     */
    protected void refreshView() {
        refreshList(true);
    }

    /**
     * Returns early without touching any view when there are no layouts. A single record type with
     * no rows shows the empty-state view and its add button; every other case shows the flat list.
     * With type A holding 2 rows and type B holding none, the list is [A header, a1, a2, B
     * header], which is 4 adapter items, while the count is 2.
     */
    protected void refreshList(boolean fromFlow) {
        List<TableListItemArg> finalList = new ArrayList<>();
        if (multiLayouts == null || multiLayouts.isEmpty()) return;

        // With two or more record types, the list is shown with its headers even when every type
        // is empty.
        if (multiLayouts.size() == 1 && !hasDataForRecordType(multiLayouts.get(0).getRecordType())) {
            listView.setVisibility(View.GONE);
            noContentViewHolder.rootView.setVisibility(View.VISIBLE);
            // The listener is set again on each refresh and reads multiLayouts when the button is
            // clicked.
            noContentViewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLookupForRecordType(multiLayouts.get(0).getRecordType());
                }
            });
            noContentViewHolder.actionButton.setText("添加" + getComponentArg().getDisplayName());
            noContentViewHolder.rootView.setVisibility(View.VISIBLE);
        } else {

            ObjectDescribe detailDescribe = getComponentArg() == null ? null :
                    getComponentArg().getDetailObjectDescribe();
            for (MultiLayout each : multiLayouts) {
                TableListItemArg title = new TableListItemArg(each.getRecordType(), null,
                        each.getDetailModifyLayout(), each.getDetailListLayout(),
                        detailDescribe);
                title.recordTypeLable = getComponentArg().getRecordTypeLabel(each.getRecordType());
                // Marks header rows; countItems counts from the row map only, so headers never add
                // to the count.
                title.isFakeItem = true;
                finalList.add(title);

                if (innerData.mMultiTypeListDataMap != null && innerData.mMultiTypeListDataMap.get(each
                        .getRecordType()) != null) {
                    finalList.addAll(innerData.mMultiTypeListDataMap.get(each.getRecordType()));
                }
            }

            listAdapter.updateDataList(finalList);
            noContentViewHolder.rootView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        // The count shown is taken from countItems and excludes header rows.
        nameText.setText(getContext().getString(R.string.md_selected_detail_count, getComponentArg().getDisplayName(), countItems()));
        if (fromFlow) {
            notifyCountChanged();
        }
    }

    /**
     * Pushes the current rows, with computed fields kept, to CountManager under the ref object API
     * name, then hides the bound bottom bar after 180 ms.
     */
    protected void notifyCountChanged() {
        CountManager.getInstance(getContext()).putObjectData(getComponentArg().getRefObjectApiName(), collectObjectData(false), getComponentArg().getDetailObjectDescribe());

        if (autoHideBottomLayout != null) {
            autoHideBottomLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    autoHideBottomLayout.hide();
                }
            }, 180);
        }
    }

    /**
     * True only when the map exists and holds a non-empty list for this record type.
     */
    protected boolean hasDataForRecordType(String recordType) {
        return this.innerData.mMultiTypeListDataMap != null &&
                this.innerData.mMultiTypeListDataMap.get(recordType) != null &&
                !this.innerData.mMultiTypeListDataMap.get(recordType).isEmpty();
    }

    public TableComMViewArg getComponentArg() {
        return (TableComMViewArg) super.getArg();
    }

    /**
     * Returns the same arg as getComponentArg, already cast to TableComMViewArg.
     */
    @Override
    public Object getArg() {
        return getComponentArg();
    }

    /**
     * Sums every list in the map, including types that have no layout in multiLayouts, and skips
     * null lists.
     */
    protected int countItems() {
        int count = 0;
        if (innerData.mMultiTypeListDataMap != null) {
            for (Map.Entry<String, List<TableListItemArg>> entry : innerData.mMultiTypeListDataMap.entrySet()) {
                if (entry.getValue() != null)
                    count += entry.getValue().size();
            }
        }

        return count;
    }

    @Override
    public boolean isEmpty() {
        return countItems() == 0;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            // A null intent gives a null list, which each branch treats like an empty result.
            ArrayList<MultiEditResultData> objectList = data == null ? null :
                    (ArrayList<MultiEditResultData>) data.getSerializableExtra("multi_obj_data_result");

            switch (requestCode) {
                case requestCodeEdit:
                    // For a single-item edit, an empty result means the editor deleted the item.
                    if (objectList == null || objectList.isEmpty()) {   //删除
                        innerData.mMultiTypeListDataMap.get(innerData.mCurEditRecordType).remove(innerData.mCurEditItem);
                        refreshView();

                    } else {
                        // The item is updated in place; the adapter list holds this same object,
                        // so notifyDataSetChanged is enough and no list rebuild is needed.
                        innerData.mCurEditItem.objectData = objectList.get(0).objectData;
                        innerData.mCurEditItem.toUploadImgs = objectList.get(0).toUploadImages;

                        listAdapter.notifyDataSetChanged();
                        notifyCountChanged();
                    }
                    break;
                case requestCodeBatchEdit:
                case requestCodeAdd:
                    // A batch edit always replaces; an add replaces only when the lookup asked for
                    // cover. For example, an add without cover, with 2 existing rows and 3
                    // results, leaves 5 rows.
                    boolean isCover = requestCode == requestCodeBatchEdit || innerData.mIsCoverWhenAdd;
                    applyEditResults(innerData.mCurEditRecordType, objectList, isCover);
                    break;
            }
        }
    }

    /**
     * Uses the type's existing list or a new one, clears it in cover mode, appends each result as
     * a new row built with the component arg's layouts, stores the list and refreshes with
     * notification. A null editedList in cover mode simply empties the type.
     */
    protected void applyEditResults(String recordType, ArrayList<MultiEditResultData> editedList,
                                    boolean isCover) {
        List<TableListItemArg> itemList = innerData.mMultiTypeListDataMap.get(recordType);
        if (itemList == null) {
            itemList = new ArrayList<>();
        }

        if (isCover) {
            itemList.clear();
        }

        if (editedList != null) {
            for (MultiEditResultData item : editedList) {
                TableListItemArg tableItem = new TableListItemArg(recordType, item.objectData,
                        getComponentArg().findLayoutByRecordType(recordType).getDetailModifyLayout(),
                        getComponentArg().findLayoutByRecordType(recordType).getDetailListLayout(),
                        getComponentArg().getDetailObjectDescribe());
                tableItem.toUploadImgs = item.toUploadImages;
                tableItem.recordTypeLable = getComponentArg().getRecordTypeLabel(recordType);
                itemList.add(tableItem);
            }
        }

        // The put is needed when the list was newly created above; for an existing list it just
        // stores the same object again.
        innerData.mMultiTypeListDataMap.put(recordType, itemList);
        refreshView();
    }

    /**
     * Images still waiting for upload become one backfill info per field key, so the editor shows
     * them again; the row's object data is passed in directly.
     */
    protected MultiEditArgData buildEditArgData(TableListItemArg item) {
        BackFillInfos.Builder builder = BackFillInfos.builder();
        if (item.toUploadImgs != null && !item.toUploadImgs.isEmpty()) {
            for (Map.Entry<String, List<GeneralStatePathImageBean>> entry : item.toUploadImgs
                    .entrySet()) {
                builder.add(new BackFillInfo(entry.getKey(), entry.getValue(), null, true));
            }
        }

        MultiEditArgData argData = new MultiEditArgData(item.objectData, builder.build(), true);
        return argData;
    }

    protected Intent createEditIntent(MultiEditConfig config) {
        return MetaMultiFormEditAct.getIntent(getContext(), config);
    }


    /**********以下代码皆为联想新建或选择page实现及数据需要**************/
    protected void startLookupForRecordType(String recordType) {
        // The record type is stored before execute because the action reads it back through
        // getApiName, getReferenceFormFields and getObjectDataList; an empty type is stored but
        // the lookup does not launch.
        this.innerData.mCurEditRecordType = recordType;
        if (!TextUtils.isEmpty(recordType)) {
            lookupAction.execute(this);
        }
    }

    /**
     * The current edit record type is what this context reports as its API name.
     */
    @Override
    public String getApiName() {
        return innerData.mCurEditRecordType;
    }

    @Override
    public List<ObjectReferenceFormField> getReferenceFormFields() {
        // Builds the fields the first time from that record type's detail_layout, and reads them
        // from the cache after that.
        if (!lookupFieldsCache.containsKey(innerData.mCurEditRecordType)) {
            List<ObjectReferenceFormField> fields = buildLookupFields(
                    getComponentArg().findLayoutByRecordType(innerData.mCurEditRecordType).detail_layout,
                    getComponentArg().getDetailObjectDescribe());
            lookupFieldsCache.put(innerData.mCurEditRecordType, fields);
        }

        return lookupFieldsCache.get(innerData.mCurEditRecordType);
    }

    @Override
    public List<ObjectData> getObjectDataList() {
        return getObjectDataForRecordType(innerData.mCurEditRecordType);
    }

    /**
     * For each object-reference field in the layout, the layout's field map is copied and the
     * describe's definition of that field is laid over it, so the describe's values win on shared
     * keys.
     */
    protected List<ObjectReferenceFormField> buildLookupFields(Layout layout, ObjectDescribe describe) {
        List<ObjectReferenceFormField> fields = new ArrayList<>();
        for (FormField field : MetaDataUtils.getLayoutFormFieldsByRenderType(layout, RenderType.OBJECT_REFERENCE)) {
            Map<String, Object> describeFieldMap = (Map<String, Object>) describe.getFieldMaps().get(field.getFieldName());
            // A new map, so the layout field's own map is not changed by the putAll below.
            ObjectReferenceFormField newField = new ObjectReferenceFormField(new HashMap<String, Object>(field.getMap()));
            if (describeFieldMap != null) {
                newField.getMap().putAll(describeFieldMap);
            }

            fields.add(newField);
        }
        return fields;
    }

    /**
     * Each row's map is copied into a new ObjectData stamped with the record type and the
     * describe's API name and id. Callers such as removeComputedFields can then remove keys from
     * the copies without touching the rows.
     */
    protected List<ObjectData> getObjectDataForRecordType(String recordType) {
        List<ObjectData> list = new ArrayList<>();
        if (hasDataForRecordType(recordType)) {
            for (TableListItemArg arg : this.innerData.mMultiTypeListDataMap.get(recordType)) {
                ObjectData data = new ObjectData(new HashMap<String, Object>());
                data.getMap().putAll(arg.objectData.getMap());
                data.setRecordType(recordType);
                data.setObjectDescribeApiName(getComponentArg().getRefObjectApiName());
                data.setObjectDescribeId(getComponentArg().getDetailObjectDescribe().getId());
                list.add(data);
            }
        }

        return list;
    }


    /**
     * Image data is synced into each row before collecting; the order matters because the copies
     * are taken from the rows' maps.
     */
    public List<ObjectData> getObjectDatas() {
        syncImageData();

        return collectObjectData(true);
    }

    /**
     * Empties every list but keeps the record type keys, then refreshes with notification; nothing
     * happens while the map is null.
     */
    public void clearItems() {
        if (this.innerData.mMultiTypeListDataMap != null) {
            for (Map.Entry<String, List<TableListItemArg>> entry : this.innerData.mMultiTypeListDataMap.entrySet()) {
                if (entry.getValue() != null) {
                    entry.getValue().clear();
                }
            }

            refreshView();
        }
    }

    /**
     * Removes QUOTE, FORMULA and COUNT fields from the given data, so computed values are left out
     * of the returned list.
     */
    protected void removeComputedFields(List<ObjectData> dataList, Layout layout) {
        if (dataList == null || dataList.isEmpty()) return;

        // All of the layout's fields are returned here; only the render types in the switch below
        // are removed.
        List<FormField> computedFields = MetaDataUtils.getLayoutFormFields(layout);

        for (ObjectData data : dataList) {
            for (FormField field : computedFields) {
                switch (field.getRenderType()) {
                    case QUOTE:
                    case FORMULA:
                    case COUNT:
                        data.getMap().remove(field.getFieldName());
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Follows the order of multiLayouts, so the output is grouped by record type in layout order;
     * types in the map that have no layout are left out.
     */
    protected List<ObjectData> collectObjectData(boolean removeComputed) {
        List<ObjectData> finalList = new ArrayList<>();
        if (!isEmpty()) { //可能有多种类型
            for (MultiLayout layout : multiLayouts) {
                List<ObjectData> curList = getObjectDataForRecordType(layout.getRecordType());

                if (removeComputed) {
                    removeComputedFields(curList, layout.detail_layout);  //去掉汇总等fields
                }
                finalList.addAll(curList);
            }
        }

        return finalList;
    }

    /**
     * Flattens the pending upload images of every row into one list, in layout order.
     */
    public ArrayList<GeneralStatePathImageBean> getUploadImages() {
        ArrayList<GeneralStatePathImageBean> finalList = new ArrayList<>();
        if (!isEmpty()) {
            for (MultiLayout layout : multiLayouts) {
                if (hasDataForRecordType(layout.getRecordType())) {
                    for (TableListItemArg eachItem : this.innerData.mMultiTypeListDataMap.get(layout.getRecordType())) {
                        if (eachItem.toUploadImgs != null && !eachItem.toUploadImgs.isEmpty()) {

                            for (List<GeneralStatePathImageBean> eachList : eachItem.toUploadImgs.values()) {
                                finalList.addAll(eachList);
                            }
                        }
                    }
                }
            }
        }

        return finalList;
    }

    /**
     * Asks each row that still has pending images to write them into its own object data before
     * that data is collected.
     */
    protected void syncImageData() {
        if (innerData.mMultiTypeListDataMap == null || innerData.mMultiTypeListDataMap.isEmpty())
            return;

        for (Map.Entry<String, List<TableListItemArg>> entry : innerData.mMultiTypeListDataMap.entrySet()) {
            List<TableListItemArg> itemList = entry.getValue();
            if (itemList == null || itemList.isEmpty()) continue;

            for (TableListItemArg eachItem : itemList) {
                if (eachItem.toUploadImgs != null && !eachItem.toUploadImgs.isEmpty()) {
                    eachItem.updateTNImageData2ObjectData();
                }
            }
        }
    }

    /**
     * Holds the empty-state view that refreshList shows for a single record type with no rows.
     */
    protected class NoContentViewHolder {
        View rootView;
        TextView contentText;
        Button actionButton;

        NoContentViewHolder(View view) {
            this.rootView = view;
            contentText = (TextView) view.findViewById(R.id.no_content_text);
            actionButton = (Button) view.findViewById(R.id.no_content_btn);
        }

    }


    /**
     * mCurEditItem is the same object as an entry in mMultiTypeListDataMap; Java serialization
     * keeps shared references within one stream, so after a restore it still points at that entry
     * in the list.
     */
    public static class InnerData implements Serializable {
        public TableListItemArg mCurEditItem;
        public String mCurEditRecordType;
        public boolean mIsCoverWhenAdd;

        public Map<String, List<TableListItemArg>> mMultiTypeListDataMap;
    }
}
