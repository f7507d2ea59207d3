/*
 * Binds related-record rows of the customer-account tab into views that carry a footer and add and
 * edit actions. Each row uses TableItemWithFooterMVGroup. Position decides the top padding, the
 * first-row header and the last-row divider and footer. Placeholder rows hide their content and
 * take no clicks. The owning fragment sets record types, tab objects, the fragment argument and
 * counts, which the add button and footer handlers read.
 */
package com.sybefen.plugin.crm.metadata.customeraccount;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.metadata.beans.RecordType;
import com.mibetra.fs.metadata.beans.RefTabObject;
import com.mibetra.fs.metadata.detail.AllRelationObjsAct;
import com.mibetra.fs.metadata.detail.RelationObjListConfig;
import com.mibetra.fs.metadata.detail.fragment.DetailMDTabFrag;
import com.mibetra.fs.metadata.modify.modelviews.table.TableListAdapter;
import com.mibetra.fs.metadata.modify.modelviews.table.TableListItemArg;
import com.mibetra.fs.modelviews.ModelView;
import com.sybefen.plugin.crm.bizevent.BizAction;
import com.sybefen.plugin.crm.metadata.baseview.TableItemWithFooterMVGroup;
import com.sybefen.plugin.crm.metadata.customeraccount.utils.CustomerAccountBizUtil;
import com.sybefen.plugin.crm.metadata.hookutils.bizhook.BizHookUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class CustomerAccountTableListAdapter extends TableListAdapter {
    /**
     * Total shown in the footer count, set by setRecordTypeCounts.
     */
    int totalCount;
    private List<RecordType> recordTypes;
    private List<RefTabObject> refTabObjects;
    /**
     * Context kept from the constructor so click handlers can launch screens.
     */
    Context context;
    private HashMap<String, Integer> recordTypeCounts;
    private DetailMDTabFrag.DetailMDFragArg fragArg;

    /**
     * Creation and binding are routed to newItemView and bindModelView.
     */
    @Override
    public ModelView createModelView(Context context, int pos, TableListItemArg data) {
        return this.newItemView(context, pos, data);
    }

    @Override
    public void updateModelView(ModelView modelView, int pos, TableListItemArg data) {
        this.bindModelView(modelView, pos, data);
    }

    public CustomerAccountTableListAdapter(Context context, boolean editMode) {
        super(context, editMode);
        this.context = context;
    }

    public void setRecordTypes(List<RecordType> recordTypes) {
        this.recordTypes = recordTypes;
    }

    public void setRefTabObjects(List<RefTabObject> refTabObjects) {
        this.refTabObjects = refTabObjects;
    }

    public void setFragArg(DetailMDTabFrag.DetailMDFragArg fragArg) {
        this.fragArg = fragArg;
    }

    public void setRecordTypeCounts(HashMap<String, Integer> recordTypeCounts, int totalCount) {
        this.recordTypeCounts = recordTypeCounts;
        this.totalCount = totalCount;
    }

    /**
     * Every position gets the same view type regardless of the item; pos and arg are not used.
     */
    public ModelView newItemView(Context context, int pos, final TableListItemArg arg) {
        return new TableItemWithFooterMVGroup(context, this.editMode);
    }

    /**
     * Does nothing unless the item and its describe exist and the view is a
     * TableItemWithFooterMVGroup. Field views are cleared first because a view may be rebound to
     * another row.
     */
    public void bindModelView(ModelView modelView, int pos, final TableListItemArg arg) {
        if (arg != null && arg.objectDescribe != null && modelView instanceof TableItemWithFooterMVGroup) {
            final TableItemWithFooterMVGroup group = (TableItemWithFooterMVGroup) modelView;
            group.getViewContainer().removeAllViews();
            // Rows after the first get 12dp of top padding; row 0 gets none and is the only row
            // that shows the first layout.
            group.getFirstLayout().setPadding(0, pos != 0 ? FSScreen.dip2px(12.0F) : 0, 0, 0);
            final boolean firstLayoutVisible = pos == 0;
            // For 5 rows, only pos 4 gets the bottom divider, and the same flag makes it the only
            // row with a footer.
            final boolean bottomDividerVisible = pos + 1 == this.getCount();
            group.setFirstLayoutVisible(firstLayoutVisible);
            if (arg.isFakeItem) {
                // A placeholder row hides its content completely.
                group.getContentLayout().setVisibility(View.GONE);
            } else {
                group.getContentLayout().setVisibility(View.VISIBLE);
                group.getFieldContainer().setVisibility(View.VISIBLE);
                group.setAddObjTextVisible(false);
                group.setNameVisible(true);
                group.setArrowVisible(false);
            }

            group.setRightContainerVisible(this.rightVisible);
            group.setBottomDividerVisible(bottomDividerVisible);
            // In edit mode the arrow is also hidden for placeholder rows, which the branch above
            // leaves unchanged.
            if (this.editMode) {
                group.setArrowVisible(false);
            }

            // Every row gets the same fixed record type text, whatever its own record type.
            group.setRecordType("全部记录");
            if (arg.isFakeItem) {
                // Listeners are cleared so that a placeholder bound into a reused view does not
                // keep a real record's handlers.
                group.getContentLayout().setOnClickListener(null);
                group.getContentLayout().setOnLongClickListener(null);
            } else {
                group.bindItem(arg.objectDescribe, arg.layout, arg.objectData);
                group.getContentLayout().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Edit mode sends the row to onItemEditClick; otherwise it goes to
                        // onItemClick.
                        if (CustomerAccountTableListAdapter.this.editMode) {
                            CustomerAccountTableListAdapter.this.listener.onItemEditClick(arg);
                        } else {
                            CustomerAccountTableListAdapter.this.listener.onItemClick(arg);
                        }

                    }
                });
            }

            group.setEditClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomerAccountTableListAdapter.this.listener.onEditClick(arg.recordType);
                }
            });
            group.setAddClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tracking runs only when the row's object API name maps to a BizAction, and
                    // it needs fragArg with master data set; the launch happens either way.
                    if (arg.objectDescribe != null) {
                        BizAction action = BizHookUtil.toBizAction(arg.objectDescribe.getApiName());
                        if (action != null) {
                            BizHookUtil.trackAction(action, "CustomerAccountObj", CustomerAccountTableListAdapter.this.fragArg.masterObjectData.getID());
                        }
                    }

                    CustomerAccountBizUtil.launchForRecordTypes(CustomerAccountTableListAdapter.this.recordTypes, CustomerAccountTableListAdapter.this.context, CustomerAccountTableListAdapter.this.fragArg);
                }
            });
            this.bindFooter(group, pos, arg, bottomDividerVisible);
        }

    }

    /**
     * Only the last row shows the footer, where 0 is View.VISIBLE and 8 is View.GONE; nothing
     * changes when arg or fragArg is null.
     */
    private void bindFooter(TableItemWithFooterMVGroup modelView, int pos, final TableListItemArg arg, boolean isLasePosition) {
        if (arg != null && this.fragArg != null) {
            if (isLasePosition) {
                modelView.setFooterVisibility(0);
                String recordType = this.getItem(pos).recordType;
                modelView.setCountText(this.totalCount);
                // The footer text appends the display name of the describe of the item at this
                // position to a fixed prefix.
                modelView.setTotalText("查看全部" + this.getItem(pos).objectDescribe.getDisplayName());
                modelView.setFooterClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A placeholder row has no record data, so its footer click does nothing;
                        // for example, a tab that holds only the placeholder cannot open the full
                        // list.
                        if (CustomerAccountTableListAdapter.this.context != null && arg.objectData != null && arg.objectDescribe != null) {
                            RefTabObject refTabObject = new RefTabObject();
                            refTabObject.setApiName(arg.objectDescribe.getApiName());
                            refTabObject.setObjectDescribe(arg.objectDescribe);
                            // A new RefTabObject carries the API name, the describe and the
                            // related list name looked up from refTabObjects. The master record is
                            // the source data for the all-records screen.
                            refTabObject.setRelatedListName(CustomerAccountTableListAdapter.this.findRelatedListName(arg.objectDescribe.getApiName()));
                            RelationObjListConfig refConfig = RelationObjListConfig.builder()
                                    .setRefTabObject(refTabObject)
                                    .setLookupRelatedListName(refTabObject.getRelatedListName())
                                    .setSourceData(CustomerAccountTableListAdapter.this.fragArg.masterObjectData)
                                    .build();
                            CustomerAccountTableListAdapter.this.context.startActivity(AllRelationObjsAct.getIntent(CustomerAccountTableListAdapter.this.context, refConfig));
                        }

                    }
                });
            } else {
                modelView.setFooterVisibility(8);
            }

        }
    }

    /**
     * Searches refTabObjects in order for the first entry whose API name equals name. An empty
     * name, no tab objects or no match returns null.
     */
    private String findRelatedListName(String name) {
        String relatedListName = null;
        if (TextUtils.isEmpty(name)) {
            return relatedListName;
        } else if (this.refTabObjects == null || this.refTabObjects.size() <= 0) {
            return relatedListName;
        } else {
            Iterator i = this.refTabObjects.iterator();

            RefTabObject refTabObject;
            do {
                if (!i.hasNext()) {
                    return relatedListName;
                }

                refTabObject = (RefTabObject) i.next();
            } while (!name.equals(refTabObject.getApiName()));

            relatedListName = refTabObject.getRelatedListName();
            return relatedListName;
        }
    }
}
