/*
 * Shows one opportunity's sale process stages, pre-sale for type 1 and after-sale for type 2. It
 * needs an opportunity id and type from the intent or saved state, and finishes with a toast
 * otherwise. Whenever isRefreshWhenResume is set (at start, or after a stage or approval event),
 * onResume fetches the stage list. SaleActionCallback stores it in mData, and loadFragment updates
 * the title, the stage list fragment and a single bottom action. That action's item carries the
 * name of the @NoProguard method changeSaleStage or startAfterSaleAction, whose results reload the
 * list through the same callback.
 */
package com.sybefen.plugin.crm.customer.saleaction;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.NoProguard;
import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthEnum;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthUtils;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.common_view.BottomActionBarFrag;
import com.sybefen.plugin.crm.customer.event.sale_action.SaleActionApproveStatusEvent;
import com.sybefen.plugin.crm.customer.event.sale_action.SaleActionStageEvent;
import com.sybefen.plugin.crm.customer.event.sale_action.StartSaleAfterActionEvent;
import com.sybefen.plugin.crm.customer.saleaction.api.SaleActionService;
import com.sybefen.plugin.crm.customer.saleaction.beans.GetSaleActionStageListByIDResult;
import com.sybefen.plugin.crm.customer.saleaction.utils.SaleActionUtil;
import com.sybefen.plugin.crm.opportunity.OpportunityStatus;
import com.sybefen.plugin.crm.utils.CrmStrUtils;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;
import com.sybefen.plugin.crm.webmenu.WebMenuItem2;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.MainSubscriber;
import de.greenrobot.event.core.PublisherEvent;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class SaleActionAct extends BaseActivity {
    private static final String OPPORTUNITY_ID = "opportunity_id";
    private static final String SALE_ACTION_TYPE = "sale_action_type";
    /**
     * Request code checked in onActivityResult; RESULT_OK under it marks the opportunity won with
     * the returned order id.
     */
    private static final int KEY_ADD_ORDER = 1;

    /**
     * -1 means unset and makes parseIntent finish. loadFragment indexes titleStr with it, so valid
     * values are 1 (pre-sale) and 2 (after-sale).
     */
    private int mType = -1;
    private String mOpportunityID;

    private GetSaleActionStageListByIDResult mData;
    private SaleActionFrag mFrag;
    private BottomActionBarFrag mBottomFrag;

    /**
     * True so the first onResume loads; the event subscribers set it back to true to trigger a
     * reload on the next resume.
     */
    private boolean isRefreshWhenResume = true;

    /**
     * The last argument matches the name of the public action method further down.
     */
    final WebMenuItem2 stageChangeItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.fcrm_icon_op_stage_change, "阶段变更", "changeSaleStage");
    final WebMenuItem2 afterSaleItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.fcrm_icon_op_start_saleafter, "开始售后流程", "startAfterSaleAction");

    /**
     * Recomputed by loadFragment from permissions and status, and forced false after an
     * opportunity status change.
     */
    private boolean isShowBottomMenu = false;

    public static Intent getIntent(Context context, String opportunityID, int saleActionType) {
        Intent intent = new Intent(context, SaleActionAct.class);
        intent.putExtra(OPPORTUNITY_ID, opportunityID);
        intent.putExtra(SALE_ACTION_TYPE, saleActionType);
        return intent;
    }

    /**
     * Saved state takes priority over the intent. finish() does not stop onCreate, which still
     * goes on to set up the bottom fragment.
     */
    private void parseIntent(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mOpportunityID = savedInstanceState.getString(OPPORTUNITY_ID);
            mType = savedInstanceState.getInt(SALE_ACTION_TYPE, -1);
        } else {
            Intent intent = getIntent();
            if (intent != null) {
                mOpportunityID = intent.getStringExtra(OPPORTUNITY_ID);
                mType = intent.getIntExtra(SALE_ACTION_TYPE, -1);
            }
        }
        if (mType == -1 || TextUtils.isEmpty(mOpportunityID)) {
            finish();
            ToastUtils.show("页面参数错误");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(OPPORTUNITY_ID, mOpportunityID);
        outState.putInt(SALE_ACTION_TYPE, mType);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before findFragmentById, because the bottom fragment is
        // declared in this layout.
        setContentView(R.layout.layout_customer_saleaction);

        parseIntent(savedInstanceState);
        mBottomFrag = (BottomActionBarFrag) getSupportFragmentManager().findFragmentById(R.id.bottom_action_frag);
        mBottomFrag.setActionTarget(this);
        mBottomFrag.setShowIcon(false);
        mBottomFrag.setAdapter(new IconTextActionAdapter());
        this.initTitleEx();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the request, so a resume while loading does not send a second
        // one.
        if (isRefreshWhenResume) {
            isRefreshWhenResume = false;
            showLoading();
            //阶段变化后,isRefreshWhenResume修改为true.而向服务器发送请求.
            SaleActionService.getSaleActionStageList(mOpportunityID, mType, new SaleActionCallback(mType));
        }
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        setTitle("销售流程");
        mCommonTitleView.addLeftAction(R.drawable.return_before_new_normal, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setTitle(String title) {
        // Passes 20 and three fifths of the screen width to CrmStrUtils.ellipsize; for example, a
        // 1080-pixel-wide screen gives 648.
        mCommonTitleView.setTitle(CrmStrUtils.ellipsize(this, title, 20, FSScreen.getScreenWidth(this) * 3 / 5));
    }

    private void loadFragment() {


        // Index 0 is unused; 1 maps to pre-sale and 2 to after-sale.
        String titleStr[] = {"", "售前", "售后"};//要与mType的值对应

        // With no data the title stays "销售流程" from initTitleEx.
        if (mData != null)
            if (!TextUtils.isEmpty(mData.saleActionName)) {
                setTitle(titleStr[mType] + ":" + mData.saleActionName);
            } else {
                setTitle(titleStr[mType]);
            }

        // The first load creates the fragment and puts it in R.id.list; later loads reuse it
        // through updateStageList.
        if (mFrag == null) {
            mFrag = SaleActionFrag.newInstance(mOpportunityID, mType, mData);
            getSupportFragmentManager().beginTransaction().replace(R.id.list, mFrag).commit();
        } else {
            mFrag.updateStageList(mData);
        }

        if ((mData != null ? mData.mAuthList : null) != null) {
        }

        // For pre-sale, the stage-change button needs the SaleAction_ChangeStage permission and an
        // opportunity status outside 2 to 4. For example, status 3 hides it, while status 1 or 5
        // shows it if permitted. An empty stage list always hides it.
        if (mType == 1) {
            if (!AllAuthUtils.isContainPermission(mData.mAuthList, AllAuthEnum.SaleAction_ChangeStage)) {
                isShowBottomMenu = false;
            } else if (mData.opportunity.mStatus > 1 && mData.opportunity.mStatus < 5) {
                isShowBottomMenu = false;
            } else {
                isShowBottomMenu = true;
            }
            if (mData.saleActionStageInfoList == null || mData.saleActionStageInfoList.size() == 0) {
                isShowBottomMenu = false;
            }
        } else if (mType == 2) {//售后是否显示 ，显示"开始售后流程"按钮
            if (AllAuthUtils.isContainPermission(mData.mAuthList, AllAuthEnum.SaleAction_StartAfterSaleAction) && !mData.isStartAfterSale) {
                isShowBottomMenu = true;
            } else {
                isShowBottomMenu = false;
            }
            if (mData.saleActionStageInfoList == null || mData.saleActionStageInfoList.size() == 0) {
                isShowBottomMenu = false;
            }
        }
        showBottomMenu(mType, isShowBottomMenu);
    }


    /**
     * Any type other than 1 gets the after-sale item. The list always holds exactly one item, and
     * visibility is applied after it is set.
     */
    private void showBottomMenu(int saleActionType, boolean isShow) {
        if (saleActionType == 1) {
            List<WebMenuItem2> menuItem2List = Arrays.asList(stageChangeItem);
            mBottomFrag.updateItems(menuItem2List);
        } else {
            List<WebMenuItem2> menuItem2List = Arrays.asList(afterSaleItem);//销售后的底部按钮
            mBottomFrag.updateItems(menuItem2List);
        }
        mBottomFrag.setVisible(isShow);
    }


    /*开始售后流程，这是在调用的一个API*/
    @NoProguard
    public void startAfterSaleAction() {
        showLoading();
        SaleActionService.startAfterSaleAction(mOpportunityID, new WebApiExecutionCallback<Object>() {
            public TypeReference<WebApiResponse<Object>> getTypeReference() {
                return new TypeReference<WebApiResponse<Object>>() {
                };
            }

            @Override
            public void failed(WebApiFailureType failureType, int errorCode, String errorMessage) {
                super.failed(failureType, errorCode, errorMessage);
                dismissLoading();
                DialogFragmentWrapper.showMessageDialog(SaleActionAct.this, errorMessage, new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        cancel();
                    }
                });
            }

            @Override
            public void completed(Date expries, Object result) {
                dismissLoading();
                PublisherEvent.post(new StartSaleAfterActionEvent());
                SaleActionService.getSaleActionStageList(mOpportunityID, mType, new SaleActionCallback(mType));
                ToastUtils.show("售后流程已开始");
            }
        });
    }

    @NoProguard
    public void changeSaleStage() {
        SaleActionUtil.selectSaleActionStage(
                SaleActionAct.this,
                mData.opportunity,
                mData.saleActionStageInfoList,
                mData.saleActionStageID,
                mData.isAllowTradeIfWin,
                changeSaleStageListener);
    }


    /**
     * Shared by changeSaleStage and setSaleActionStatus.
     */
    private SaleActionUtil.ChangeSaleStageListener changeSaleStageListener = new SaleActionUtil.ChangeSaleStageListener() {
        @Override
        public void changeStageSuccess() {
            // Posts the stage event, then reloads the current type's list, and loadFragment
            // rebuilds the bottom menu.
            PublisherEvent.post(new SaleActionStageEvent(1));
            SaleActionService.getSaleActionStageList(mOpportunityID, mType, new SaleActionCallback(mType));
        }

        @Override
        public void changeStatusSuccess() {
            showLoading();
            SaleActionService.getSaleActionStageList(mOpportunityID, 1, new WebApiExecutionCallbackWrapper<GetSaleActionStageListByIDResult>(GetSaleActionStageListByIDResult.class) {
                @Override
                public void showToast(String msg) {
                    dismissLoading();
                    ToastUtils.show(msg);
                }

                @Override
                public void handleResult(GetSaleActionStageListByIDResult result) {
                    dismissLoading();
                    mData = result;
                    mFrag.updateStageList(mData);
                    isShowBottomMenu = false;
                    showBottomMenu(1, isShowBottomMenu);
                    PublisherEvent.post(new SaleActionStageEvent(1));
                }
            });
        }
    };

    /**
     * Handles stage-list responses: a completed call stores the result and runs loadFragment. A
     * failure shows the error message and closes the activity when OK is pressed.
     */
    private class SaleActionCallback extends WebApiExecutionCallback<GetSaleActionStageListByIDResult> {
        private int type;

        public SaleActionCallback(int type) {
            this.type = type;
        }

        public TypeReference<WebApiResponse<GetSaleActionStageListByIDResult>> getTypeReference() {
            return new TypeReference<WebApiResponse<GetSaleActionStageListByIDResult>>() {
            };
        }

        @Override
        public Class<GetSaleActionStageListByIDResult> getTypeReferenceFHE() {
            return GetSaleActionStageListByIDResult.class;
        }

        @Override
        public void failed(WebApiFailureType failureType, int errorCode, String errorMessage) {
            super.failed(failureType, errorCode, errorMessage);
            dismissLoading();
            DialogFragmentWrapper.showMessageDialog(SaleActionAct.this, errorMessage, new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    finish();
                }
            });
        }

        @Override
        public void completed(Date expries, GetSaleActionStageListByIDResult data) {
            onResultLoaded(expries, data);
        }

        public void onResultLoaded(Date expries, GetSaleActionStageListByIDResult result) {
            dismissLoading();
            mData = result;
            loadFragment();
        }
    }

    /**
     * Only RESULT_OK under KEY_ADD_ORDER is handled: the "dataID" extra becomes the order id, and
     * the status is set to WIN with lose reason 0.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == KEY_ADD_ORDER) {
                String orderId = data.getStringExtra("dataID");
                setSaleActionStatus(OpportunityStatus.WIN, 0, orderId);
            }
        }
    }

    /**
     * Needs mData loaded, since the opportunity and stage list come from it; results arrive on
     * changeSaleStageListener.
     */
    public void setSaleActionStatus(OpportunityStatus status, int loseReason, String orderId) {
        SaleActionUtil.changeOpportunityStatus(this, mData.opportunity, mData.saleActionStageInfoList, mData.saleActionStageID, status, loseReason, orderId, changeSaleStageListener);
    }

    /**
     * Both subscribers only set the flag, so the reload waits until the next onResume. They are
     * appended to the base class's list.
     */
    @Override
    protected List<ISubscriber> onGetEvents() {
        List<ISubscriber> eventList = super.onGetEvents();
        MainSubscriber mSubscriber = new MainSubscriber<SaleActionStageEvent>() {
            @Override
            public void onEventMainThread(SaleActionStageEvent event) {
                isRefreshWhenResume = true;
            }
        };
        MainSubscriber approveStatusSubscriber = new MainSubscriber<SaleActionApproveStatusEvent>() {
            @Override
            public void onEventMainThread(SaleActionApproveStatusEvent event) {
                isRefreshWhenResume = true;
            }
        };
        eventList.add(mSubscriber);
        eventList.add(approveStatusSubscriber);
        return eventList;
    }


    /**
     * Renders each bottom item as plain text, reusing convertView through a Holder tag. The
     * compound drawables are cleared to 0, so the item's icon is never drawn.
     */
    private class IconTextActionAdapter extends BottomActionBarFrag.WebMenuItem2Adapter {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            WebMenuItem2 menu = getMenuItem(position);
            Holder holder;

            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bottom_action, parent, false);
                holder = createHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            holder.nameText.setText(menu.getTitle());
            holder.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            return convertView;
        }

        private Holder createHolder(View convertView) {
            Holder holder = new Holder();
            holder.nameText = (TextView) convertView.findViewById(R.id.name_text);
            return holder;
        }

        class Holder {
            TextView nameText;
        }
    }
}
