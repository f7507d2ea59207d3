/*
 * Lists CRM reminder categories drawn from a session record's child items. The record comes from
 * the launching intent or, failing that, from MsgDataController's stored CRM reminder data.
 * listFilter narrows the items to one parent's children when a parent type was passed, keeps
 * unknown types and those whose layout right is granted, and hands the rest to sortItem for
 * ordering. Tapping a row with children relaunches this activity one level deeper; a leaf row
 * starts the remind-list action. A CrmRemindEvent reruns listFilter on the new record and refills
 * mListDatas, the list the adapter shares.
 */
package com.sybefen.plugin.crm.crmremind;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibetra.fs.common_utils.DateTimeUtils;
import com.mibetra.fs.crmlicenceconfig.CrmLicenceDataManager;
import com.mibetra.fs.dialogs.ComDialog;
import com.mibetra.fs.pluginapi.crm.beans.CrmRemindEvent;
import com.mibetra.fs.workflow.utils.ApproveBizHelper;
import com.sybefen.cmviews.xlistview.XListView;
import com.sybefen.dataimpl.msg.MsgDataController;
import com.sybefen.fscommon.adapter.NormalBaseAdapter;
import com.sybefen.fxdblib.beans.BatchOfChildrenItem;
import com.sybefen.fxdblib.beans.BoCLastItem;
import com.sybefen.fxdblib.beans.SessionListRec;
import com.sybefen.fxlog.FCLog;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.MainSubscriber;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * CRM提醒
 */
public class CrmRemindAct extends BaseActivity {

    /**
     * Key for the parent type, used both as an intent extra and in the saved instance state;
     * getCrmRemindIntent sets it for every level.
     */
    static final String KEY_PARENT_TYPE = "key_parent_type";

    private static final String TAG = CrmRemindAct.class.getSimpleName();

    /**
     * Null at the top level, which makes listFilter skip the parent lookup and work on the whole
     * child list.
     */
    CrmRemindKeyType mParentType = null;

    XListView mXListView = null;

    ReserveRemindAdapter mXListViewAdapter = null;

    /**
     * initView builds the adapter on this same list instance, so later updates clear and refill it
     * in place. Replacing the reference after initView would leave the adapter on the old list.
     */
    List<BatchOfChildrenItem> mListDatas = new ArrayList<>();

    /**
     * The session the rows came from; processCrmRemindClickEvent copies its id, category, summary
     * and batch count into the record for the next level.
     */
    private SessionListRec mSlr;

    View mNodatatView = null;

    /**
     * The session record travels as the sessioninfo extra and the parent type under
     * KEY_PARENT_TYPE; onCreate reads both back.
     */
    public static Intent getCrmRemindIntent(Context ctx, SessionListRec slr, int notReadCount, CrmRemindKeyType parentType) {
        Intent intent = new Intent(ctx, CrmRemindAct.class);
        intent.putExtra("sessioninfo", slr);
        intent.putExtra(KEY_PARENT_TYPE, parentType);
        return intent;
    }

    @Override
    protected List<ISubscriber> onGetEvents() {
        List<ISubscriber> events = super.onGetEvents();
        // Each CrmRemindEvent carries a fresh session record, and onCRMRemindCountChanged rebuilds
        // the list from it.
        events.add(new MainSubscriber<CrmRemindEvent>() {
            @Override
            public void onEventMainThread(CrmRemindEvent event) {
                onCRMRemindCountChanged(event.mSlrListRec);
            }
        });
        return events;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crm_remind_act);
        Intent intent = getIntent();
        if (intent != null) {
            mParentType = (CrmRemindKeyType) intent.getSerializableExtra(KEY_PARENT_TYPE);
            mSlr = (SessionListRec) intent.getSerializableExtra("sessioninfo");
            if (null == mSlr) {
                // Falls back to the stored CRM reminder session when none was passed; if that is
                // also null, the list stays empty.
                mSlr = MsgDataController.getInstace(this).getCrmRemindData();
            }
            // mListDatas stays empty when the session has no child items.
            if (null != mSlr && mSlr.getBatchOfChildrenItem() != null && mSlr.getBatchOfChildrenItem().size() != 0)
                mListDatas = listFilter(mSlr.getBatchOfChildrenItem());
        } else {
            // Reached only when there is no intent: the parent type is restored, but no session is
            // loaded, so mListDatas stays empty.
            if (savedInstanceState != null)
                mParentType = (CrmRemindKeyType) savedInstanceState.getSerializable(KEY_PARENT_TYPE);
        }

        // initView must run after the list is filled, because it creates the adapter on mListDatas
        // as it stands at that moment.
        initTitleEx();

        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the parent type is kept across recreation; the session record is read again from
        // the intent.
        outState.putSerializable(KEY_PARENT_TYPE, mParentType);
    }


    /**
     * Builds the rows in three stages: pick the parent's children, drop types whose CRM layout
     * right is off, then sort. Example: mParentType is set and oldList is [A, B], where A's key
     * maps to that type and A has children [x, y]. The later stages then run on [x, y]; if no item
     * matches, they run on all of oldList.
     */
    List<BatchOfChildrenItem> listFilter(List<BatchOfChildrenItem> oldList) {
        List<BatchOfChildrenItem> newList = oldList;

        if (mParentType != null) {
            BatchOfChildrenItem filterItem = null;
            for (BatchOfChildrenItem item : newList) {
                CrmRemindKeyType type = CrmRemindKeyType.getType(item.getKey());
                if (type == mParentType) {
                    filterItem = item;
                    // Only the first item of the parent type is used.
                    break;
                }
            }
            // If the matching parent has null children, newList becomes null and the method
            // returns an empty list.
            if (filterItem != null) {
                newList = filterItem.getChildrenItems();
            }
        }

        //权益过滤
        CrmLicenceDataManager crmLicenceDataManager = CrmLicenceDataManager.getInstance();
        List<BatchOfChildrenItem> filtedList = new ArrayList<>();
        if (null != newList) {
            for (BatchOfChildrenItem item : newList) {
                CrmRemindKeyType type = CrmRemindKeyType.getType(item.getKey());
                // Keys with no known type are kept, and getView shows them as an upgrade hint.
                // Known types stay only when getCrmLayoutRightByCode grants their right code.
                if (type == null) { //对于非crm的类型进行默认显示
                    filtedList.add(item);
                } else if (crmLicenceDataManager.getCrmLayoutRightByCode(type.getCrmLayoutRightCode())) {
                    filtedList.add(item);
                }
            }
        }

        newList = filtedList;
        // Sorting runs after filtering, so types without rights never reach sortItem.
        newList = sortItem(newList);
        return newList;
    }


    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mCommonTitleView.setTitle("CRM提醒");
    }

    private void initView() {
        mXListView = (XListView) findViewById(R.id.reversedRemindListView);
        mNodatatView = findViewById(R.id.reversedRemindNodataLayout);

        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int idx, long id) {
                BatchOfChildrenItem item = (BatchOfChildrenItem) adapterView.getItemAtPosition(idx);
                onListViewItemClicked(item);
            }
        });

        mXListViewAdapter = new ReserveRemindAdapter(this, mListDatas);
        // Load-more is stopped, and pull refresh and the pull-out header are turned off; the rows
        // change only through CrmRemindEvent.
        mXListView.finishLoadMore();
        mXListView.stopLoadMore();
        mXListView.setPullRefreshEnable(false);
        mXListView.setPullOutHeadViewEnable(false);
        mXListView.setAdapter(mXListViewAdapter);
    }

    protected void onListViewItemClicked(BatchOfChildrenItem info) {
        if (info == null)
            return;

        // The key is resolved to a type once and logged with both counts; a null type means this
        // client does not know the key.
        CrmRemindKeyType type = CrmRemindKeyType.getType(info.getKey());
        FCLog.d(TAG, "onListViewItemClicked key = " + info.getKey() + ", type = " + type + ", notReadCount= " + info.getNotReadCount() + ", remindCount= " + info.getRemindCount());
        if (type == null) { //无效的项，根据客户端版本创建提示对话框，点击后对话框消失
            ComDialog.createConfirmDialog(this, "您收到一条新消息，升级新版本即可查看！", "版本更新提示", "我知道了", false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else {
            processCrmRemindClickEvent(type, info);
        }
    }

    private void processCrmRemindClickEvent(CrmRemindKeyType type, BatchOfChildrenItem item) {
        // The three approval types record an ApproveBizHelper operation before navigation; every
        // other type navigates without it.
        if (type == CrmRemindKeyType.ToBeProcessedApprovalByMe) {
            //待处理
            ApproveBizHelper.tickOperation(ApproveBizHelper.ApproveOperation.IntoPending);
        } else if (type == CrmRemindKeyType.ApprovalSentByMe) {
            //已发起
            ApproveBizHelper.tickOperation(ApproveBizHelper.ApproveOperation.IntoLaunched);
        } else if (type == CrmRemindKeyType.ApprovalPush) {
            //审批推送
            ApproveBizHelper.tickOperation(ApproveBizHelper.ApproveOperation.IntoApprInfo);
        }

        // A row with children opens another CrmRemindAct one level down; a row without children
        // goes to the remind-list action with its type and counts.
        if (item.getChildrenItems() != null && item.getChildrenItems().size() != 0) {
            Intent intent;
            // The child record keeps the current session's id, category and summary and takes the
            // current batch not-read count. It replaces the child items with this row's children,
            // so the next level's listFilter starts from them with type as its parent.
            SessionListRec subSlr = new SessionListRec();
            subSlr.setSessionId(mSlr.getSessionId());
            subSlr.setSessionCategory(mSlr.getSessionCategory());
            subSlr.setSessionSummary(mSlr.getSessionSummary());
            int batchNotReadCount = mSlr.getBatchItemNotReadCount();
            subSlr.setNotReadCount(batchNotReadCount);
            subSlr.setBatchOfChildrenItem(item.getChildrenItems());
            intent = CrmRemindAct.getCrmRemindIntent(this, subSlr, item.getNotReadCount(), type);

            startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.setAction("com.sybefen.plugin.crm.remindlist");
            intent.putExtra("type", type);
            //传入未读条数
            intent.putExtra("notReadCount", item.getNotReadCount());
            intent.putExtra("remindCount", item.getRemindCount());
            startActivity(intent);
        }
    }


    /**
     * 根据未读数的增加去刷新列表；
     */
    private void onCRMRemindCountChanged(final SessionListRec slr) {
        // The list is cleared and refilled in place so that the adapter, which holds the same
        // list, shows the new rows after notifyDataSetChanged. At the top level, a null child list
        // in slr yields an empty list.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mListDatas.clear();
                mListDatas.addAll(listFilter(slr.getBatchOfChildrenItem()));
                if (mXListViewAdapter != null) {
                    mXListViewAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 列表排序：通知和待处理项置顶，已发起、推送和导入项置底，其余项保持原顺序居中；
     */
    private List<BatchOfChildrenItem> sortItem(List<BatchOfChildrenItem> oldList) {
        // Pinned types are parked in a map keyed by type while the rest keep their order in
        // newList; the fixed lookups below then set the front and back order. Example: [SaleStep,
        // ApprovalPush, Payment, Notify] becomes [Notify, SaleStep, Payment, ApprovalPush].
        List<BatchOfChildrenItem> newList = new ArrayList<>();
        // A null input gives an empty list.
        if (null != oldList) {
            Map<CrmRemindKeyType, BatchOfChildrenItem> cache = new HashMap<>();

            for (BatchOfChildrenItem item : oldList) {
                CrmRemindKeyType type = CrmRemindKeyType.getType(item.getKey());

                if (type == CrmRemindKeyType.Notify
                        || type == CrmRemindKeyType.ToBeProcessedApprovalByMe
                        || type == CrmRemindKeyType.ToBeProcessedBusinessFlow
                        || type == CrmRemindKeyType.ApprovalSentByMe
                        || type == CrmRemindKeyType.ApprovalPush
                        || type == CrmRemindKeyType.WorkFlowPush
                        || type == CrmRemindKeyType.ImportAssistant) {
                    // One item per type is kept; a second item of the same pinned type replaces
                    // the first, which then does not appear in the result.
                    cache.put(type, item);
                } else {
                    newList.add(item);
                }
            }

            List<BatchOfChildrenItem> toBeProcessedList = new ArrayList<>();// 待处理项
            List<BatchOfChildrenItem> launchedList = new ArrayList<>(); //已发起项

            //待处理待列表
            BatchOfChildrenItem item = cache.get(CrmRemindKeyType.Notify);
            if (item != null) {
                toBeProcessedList.add(item);
            }

            item = cache.get(CrmRemindKeyType.ToBeProcessedApprovalByMe);
            if (item != null) {
                toBeProcessedList.add(item);
            }

            item = cache.get(CrmRemindKeyType.ToBeProcessedBusinessFlow);
            if (item != null) {
                toBeProcessedList.add(item);
            }

            //已发起项列表
            item = cache.get(CrmRemindKeyType.ApprovalSentByMe);
            if (item != null) {
                launchedList.add(item);
            }

            item = cache.get(CrmRemindKeyType.ApprovalPush);
            if (item != null) {
                launchedList.add(item);
            }

            item = cache.get(CrmRemindKeyType.WorkFlowPush);
            if (item != null) {
                launchedList.add(item);
            }

            item = cache.get(CrmRemindKeyType.ImportAssistant);
            if (item != null) {
                launchedList.add(item);
            }


            //拼接
            newList.addAll(0, toBeProcessedList);
            newList.addAll(launchedList);
        }
        return newList;
    }


    /**
     * Row renderer for mListDatas: icon and title from the item's type, a count badge, the last
     * summary and time, and a divider on every row but the last.
     */
    public class ReserveRemindAdapter extends NormalBaseAdapter {

        Context hostContext;

        LayoutInflater layoutInflater;

        /**
         * The inflater is taken from the given context and used for every new row.
         */
        public ReserveRemindAdapter(Context context, List datas) {
            super(context, datas);
            hostContext = context;
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        class RemindViewHolder {
            ImageView headImage;
            TextView countView;
            ImageView remindIcon;
            TextView nameView;
            TextView contentView;
            TextView timeView;
            View dividerLine;
            View dividerBar;
        }

        @Override
        public View getView(int position, View converView, ViewGroup parent) {
            RemindViewHolder holder = null;
            View view = null;

            // A new row is inflated and its views cached in a holder stored as the tag; a recycled
            // row reuses that holder.
            if (converView == null) {
                holder = new RemindViewHolder();
                view = layoutInflater.inflate(R.layout.crm_remind_list_item, null);
                holder.headImage = (ImageView) view.findViewById(R.id.imgHead);
                holder.countView = (TextView) view.findViewById(R.id.txtCount);
                holder.remindIcon = (ImageView) view.findViewById(R.id.tabRemindIcon);
                holder.nameView = (TextView) view.findViewById(R.id.txtSessionName);
                holder.contentView = (TextView) view.findViewById(R.id.txtSessionContent);
                holder.timeView = (TextView) view.findViewById(R.id.txtDateTime);
                holder.dividerLine = view.findViewById(R.id.divider_line);
                holder.dividerBar = view.findViewById(R.id.divider_bar);
                view.setTag(holder);
            } else {
                view = converView;
                holder = (RemindViewHolder) view.getTag();
            }

            // The remind icon is hidden on every bind because recycled rows may carry earlier
            // state.
            holder.remindIcon.setVisibility(View.GONE); //默认不显示
            BatchOfChildrenItem item = (BatchOfChildrenItem) getItem(position);
            //计数显示规则：
            // item.getNotReadCount() > 0 显示未读数，否则，显示提醒数
            int countNum = 0;
            holder.countView.setBackgroundResource(R.drawable.list_badge);
            if (item.getNotReadCount() > 0) {
                countNum = item.getNotReadCount();
                holder.countView.setTextColor(Color.parseColor("#FFFFFF"));
                holder.countView.setBackgroundResource(R.drawable.list_badge);
            } else {
                countNum = item.getRemindCount();
                holder.countView.setBackgroundResource(R.drawable.list_badge_approval);
                holder.countView.setTextColor(Color.RED);
            }
            holder.countView.setVisibility(countNum > 0 ? View.VISIBLE : View.GONE);
            holder.countView.setText(countNum > 999 ? "999+" : String.valueOf(countNum));
            BoCLastItem li = item.getLI();
            // Without a last item, both summary and time are blanked; the time is written only for
            // a positive timestamp.
            if (li != null) {
                holder.contentView.setText(li.getSummary()); //子会话数据
                long lastTime = li.getLastTime();
                if (lastTime > 0) {
                    holder.timeView.setText(DateTimeUtils.formatSessionDate(new Date(lastTime), false));
                }
            } else {
                holder.contentView.setText("");
                holder.timeView.setText("");
            }
            CrmRemindKeyType type = CrmRemindKeyType.getType(item.getKey());
            holder.headImage.setImageBitmap(null);
            holder.headImage.setImageResource(iconResourceFor(type));

            // An unknown type gets a fixed upgrade title, and the summary set above is overwritten
            // with an upgrade hint.
            if (type == null) {
                holder.nameView.setText("版本更新提示");
                holder.contentView.setText("您收到一个未知消息，升级新版本即可查看");
            } else {
                holder.nameView.setText(type.getDesc());
            }

            if (position == getCount() - 1) {
                holder.dividerLine.setVisibility(View.GONE);
            } else {
                holder.dividerLine.setVisibility(View.VISIBLE);
            }

            return view;
        }

        /**
         * Chained conditionals map each listed type to its drawable; a null or unlisted type falls
         * back to the generic icon.
         */
        private int iconResourceFor(CrmRemindKeyType type) {
            return type == CrmRemindKeyType.AuditCustomer ? R.drawable.fcrm_feed_customer :
                    type == CrmRemindKeyType.AssignLeads ? R.drawable.fcrm_feed_leads_alloc :
                            type == CrmRemindKeyType.ProcessLeads ? R.drawable.fcrm_feed_leads_handle :
                                    type == CrmRemindKeyType.ConfirmTrade ? R.drawable.fcrm_feed_order :
                                            type == CrmRemindKeyType.Notify ? R.drawable.fcrm_feed_notice :
                                                    type == CrmRemindKeyType.SaleStep ? R.drawable.fcrm_feed_sellaction :
                                                            type == CrmRemindKeyType.Payment ? R.drawable.fcrm_feed_payment :
                                                                    type == CrmRemindKeyType.Refund ? R.drawable.fcrm_feed_refund :
                                                                            type == CrmRemindKeyType.Bill ? R.drawable.fcrm_feed_bill :
                                                                                    type == CrmRemindKeyType.ReturnOrder ? R.drawable.fcrm_feed_return_order :
                                                                                            type == CrmRemindKeyType.Delivery ? R.drawable.fcrm_feed_order_deliver :
                                                                                                    type == CrmRemindKeyType.ToBeProcessedApprovalByMe ? R.drawable.fcrm_feed_approve_wait :
                                                                                                            type == CrmRemindKeyType.ApprovalSentByMe ? R.drawable.fcrm_feed_approve_send :
                                                                                                                    type == CrmRemindKeyType.ApprovalPush ? R.drawable.fcrm_feed_approve_push :
                                                                                                                            type == CrmRemindKeyType.ImportAssistant ? R.drawable.fcrm_feed_import :
                                                                                                                                    type == CrmRemindKeyType.ToBeProcessedBusinessFlow ? R.drawable.fcrm_feed_bpm :
                                                                                                                                            type == CrmRemindKeyType.WorkFlowPush ? R.drawable.fcrm_feed_approve_workflow_push :
                                                                                                                                                    R.drawable.icon;

        }
    }

}
