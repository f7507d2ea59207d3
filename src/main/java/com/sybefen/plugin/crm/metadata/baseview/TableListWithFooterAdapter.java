/*
 * Lays out table rows grouped by record type, showing the first layout on each group's first row
 * and a footer on its last. updateModelView compares each item's recordType with its neighbours to
 * find group edges, so items of the same record type must be adjacent. Items marked isFakeItem
 * show only the add text when alone in their group and are hidden otherwise. The footer shows a
 * count from countMap and opens AllRelationObjsAct filtered to that record type. It needs
 * setDetailArg, and setRefTabObjects supplies the related list names it uses.
 */
package com.sybefen.plugin.crm.metadata.baseview;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.metadata.beans.RefTabObject;
import com.mibetra.fs.metadata.beans.fields.FilterInfo;
import com.mibetra.fs.metadata.detail.AllRelationObjsAct;
import com.mibetra.fs.metadata.detail.RelationObjListConfig;
import com.mibetra.fs.metadata.detail.fragment.DetailMDTabFrag;
import com.mibetra.fs.metadata.list.beans.search_query2.SearchQueryInfo;
import com.mibetra.fs.metadata.modify.modelviews.table.TableListAdapter;
import com.mibetra.fs.metadata.modify.modelviews.table.TableListItemArg;
import com.mibetra.fs.modelviews.ModelView;
import com.sybefen.plugin.crm.bizevent.BizAction;
import com.sybefen.plugin.crm.metadata.hookutils.bizhook.BizHookUtil;

import java.util.HashMap;
import java.util.List;

public class TableListWithFooterAdapter extends TableListAdapter{

    /**
     * Also cast to FragmentActivity for the delete dialog, so the adapter should be built with an
     * activity context.
     */
    Context context;
    /**
     * Item counts keyed by record type, shown in each group's footer.
     */
    private HashMap<String, Integer> countMap;
    private List<RefTabObject> refTabObjects;
    private DetailMDTabFrag.DetailMDFragArg detailArg;
    /**
     * Passed to BizHookUtil.trackAction when an add button is tapped.
     */
    private String bizHookKey;

    public TableListWithFooterAdapter(Context context, boolean showRight, String bizHookKey) {
        super(context, showRight);
        this.context = context;
        this.bizHookKey = bizHookKey;
    }

    public void setRefTabObjects(List<RefTabObject> refTabObjects) {
        this.refTabObjects = refTabObjects;
    }

    public void setDetailArg(DetailMDTabFrag.DetailMDFragArg detailArg) {
        this.detailArg = detailArg;
    }

    public void setCountMap(HashMap<String, Integer> countMap) {
        this.countMap = countMap;
    }

    @Override
    public ModelView createModelView(Context ctx, int itemType, TableListItemArg data) {
        // Every row uses the footer-capable group view regardless of itemType; editMode is passed
        // as its cancelRightText flag.
        return new TableItemWithFooterMVGroup(ctx, editMode);
    }

    @Override
    public void updateModelView(final ModelView mv, final int position, final TableListItemArg arg) {

        if (mv instanceof TableItemWithFooterMVGroup) {
            TableItemWithFooterMVGroup mvg = (TableItemWithFooterMVGroup) mv;

            // Cleared on each bind because the view may have been recycled from another position.
            mvg.getViewContainer().removeAllViews();
            mvg.getFirstLayout().setPadding(
                    0, 0 == position ? 0 : FSScreen.dip2px(12), 0, 0);

            // Finds group edges. With record types [A, A, B], position 0 is first of A, position 1
            // is last of A, and position 2 is both first and last of B.
            boolean recordItemFirst = position == 0 || !TextUtils.equals(getItem(position).recordType, getItem(position - 1).recordType);
            boolean recordItemLast = position + 1 == getCount() || !TextUtils.equals(getItem(position).recordType, getItem(position + 1).recordType);
            mvg.setFirstLayoutVisible(recordItemFirst);
            // A one-row fake item shows only the add text. It hides its content entirely when
            // rightVisible is off.
            if (recordItemFirst && recordItemLast) {
                mvg.getContentLayout().setVisibility(View.VISIBLE);
                if(arg.isFakeItem) {
                    if (!rightVisible) {
                        mvg.getContentLayout().setVisibility(View.GONE);
                    }

                    mvg.getAddObjText().setText(arg.objectDescribe.getDisplayName());
                    mvg.setAddObjTextVisible(rightVisible);
                    mvg.getFieldContainer().setVisibility(View.GONE);
                    mvg.setNameVisible(false);
                    mvg.setArrowVisible(false);
                    mvg.setRightContainerVisible(false);
                }else {
                    mvg.setRightContainerVisible(rightVisible);
                    mvg.getFieldContainer().setVisibility(View.VISIBLE);
                    mvg.setAddObjTextVisible(false);
                    mvg.setNameVisible(true);
                    mvg.setArrowVisible(false);
                }
            } else {
                // In a group of several rows, a fake item's content is hidden, while real rows
                // show their fields and name.
                if(arg.isFakeItem) {
                    mvg.getContentLayout().setVisibility(View.GONE);
                }else {
                    mvg.getContentLayout().setVisibility(View.VISIBLE);
                    mvg.getFieldContainer().setVisibility(View.VISIBLE);
                    mvg.setAddObjTextVisible(false);
                    mvg.setNameVisible(true);
                    mvg.setArrowVisible(false);
                }
                mvg.setRightContainerVisible(rightVisible);
            }

            // only the last item of the whole list shows the bottom divider
            mvg.setBottomDividerVisible(position + 1 == getCount());

            // Edit mode always hides the arrow, overriding the choices above.
            if (editMode) {
                mvg.setArrowVisible(false);
            }
            mvg.setRecordType(arg.recordTypeLable);

            if(arg.isFakeItem) {
                // Listeners are cleared so a recycled fake item does not keep a real row's
                // handlers.
                mvg.getContentLayout().setOnClickListener(null);
                mvg.getContentLayout().setOnLongClickListener(null);
            }else {
                mvg.bindItem(arg.objectDescribe, arg.layout, arg.objectData);

                mvg.getContentLayout().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // editMode is read at click time, not at bind time.
                        if (editMode) {
                            listener.onItemEditClick(arg);
                        } else {
                            listener.onItemClick(arg);
                        }
                    }
                });
                if (editMode) {
                    mvg.getContentLayout().setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // The dialog offers a single entry, so any selection deletes the item.
                            DialogFragmentWrapper.showListDialog(
                                    (FragmentActivity)context, "\u64cd\u4f5c", new CharSequence[] {"\u5220\u9664"},
                                    new MaterialDialog.ListCallback() {
                                        @Override
                                        public void onSelection(MaterialDialog dialog, View itemView, int which,
                                                                  CharSequence text) {
                                            listener.onItemDelete(arg);
                                        }
                                    });
                            return true;
                        }
                    });
                }
            }

            if (this.editMode) {
                mvg.setEditClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onEditClick(arg.recordType);
                    }
                });
            }

            mvg.setAddClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Tracking needs an apiName that BizHookUtil maps to an action and reads
                    // detailArg's master data, so setDetailArg should be called first. The add
                    // callback runs either way.
                    if (null != arg.objectDescribe) {
                        String apiName = arg.objectDescribe.getApiName();
                        BizAction action = BizHookUtil.toBizAction(apiName);
                        if (null != action) {
                            BizHookUtil.trackAction(action, bizHookKey, detailArg.masterObjectData.getID());
                        }

                    }

                    listener.onAddClick(arg.recordType);
                }
            });

            bindFooter(mvg, position,  arg, recordItemLast);

        }
    }



    /**
     * Shows the footer only on a group's last row. Without an arg or detailArg it returns early
     * and leaves the footer as it was.
     */
    private void bindFooter(final TableItemWithFooterMVGroup view, final int position, final TableListItemArg arg, boolean groupItemLast)
    {
        if (arg == null || detailArg == null) {
            return;
        }

        if (groupItemLast) {
            view.setFooterVisibility(View.VISIBLE);
            final String recordType = getItem(position).recordType;
            // A record type missing from countMap keeps whatever count the view showed before,
            // which is "0" on a fresh view.
            if(countMap != null && countMap.get(recordType) != null) {
                view.setCountText(countMap.get(recordType));
            }

            view.setTotalText("\u67e5\u770b\u5168\u90e8" + getItem(position).objectDescribe.getDisplayName());

            view.setFooterClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows without objectData do nothing when the footer is tapped.
                    if (null != context && null != arg.objectData) {
                        RefTabObject refTabObject = new RefTabObject();
                        refTabObject.setApiName(arg.objectDescribe.getApiName());
                        refTabObject.setObjectDescribe(arg.objectDescribe);
                        // May be null when refTabObjects has no entry for this apiName.
                        refTabObject.setRelatedListName(findRelatedListName(arg.objectDescribe.getApiName()));

                        SearchQueryInfo.Builder searchQueryInfoBuilder = new SearchQueryInfo.Builder();
                        RelationObjListConfig config = RelationObjListConfig.builder().setRefTabObject(refTabObject).setLookupRelatedListName(refTabObject.getRelatedListName())
                                .setSourceData(detailArg.masterObjectData).build();
                        // Restricts the full list to this group's record type; for group A, only
                        // records whose record_type equals A appear.
                        config.mSearchQueryInfo = searchQueryInfoBuilder.addFilter(
                                new FilterInfo("record_type", "EQ", new Object[]{recordType})).build();
                        context.startActivity(AllRelationObjsAct.getIntent(context, config));
                    }
                }
            });
        } else {
            view.setFooterVisibility(View.GONE);
        }
    }


    /**
     * A linear scan that returns the first matching related list name. It returns null for an
     * empty apiName, an empty or unset list, or no match.
     */
    private String findRelatedListName(String apiName) {
        if (TextUtils.isEmpty(apiName) || null == refTabObjects || refTabObjects.size() <= 0) {
            return null;
        }
        for (RefTabObject refTabObject : refTabObjects) {
            if (apiName.equals(refTabObject.getApiName())) {
                return refTabObject.getRelatedListName();
            }
        }
        return null;
    }
}
