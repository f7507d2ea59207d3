/*
 * Turns one duplicate-check result into a list card and wires its single action button. bindView
 * fills a CheckRepeatItemModel in a fixed order: the subclass title, one caption/value row per
 * usable field, the action button, then the divider. The action comes from the result's operation
 * type. It can open a detail screen for a customer, contact, sales clue or opportunity, claim a
 * customer or sales clue through a web call, or pass a chat request to the RepeatActionListener.
 * After a successful claim the item's operation type switches to the matching view action and the
 * card is refreshed, so the button then opens the claimed record.
 */
package com.sybefen.plugin.crm.checkrepeat.checkresult.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.CrmDiscussMsgHelper.CrmDiscussT;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.plugin.crm.App;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.checkrepeat.beans.CheckResultItemBean;
import com.sybefen.plugin.crm.checkrepeat.checkresult.CheckRepeatOperType;
import com.sybefen.plugin.crm.checkrepeat.checkresult.RepeatActionListener;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.basic.ModelViewPresenter;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.TextModel1;
import com.sybefen.plugin.crm.contact.ContactDetailAct;
import com.sybefen.plugin.crm.custom_field.presenters.basic.FieldModelViewArg;
import com.sybefen.plugin.crm.customer.api.CustomerService;
import com.sybefen.plugin.crm.customer.detail.CustomerDetailAct;
import com.sybefen.plugin.crm.leads.LeadsDetailAct;
import com.sybefen.plugin.crm.leads.api.LeadsService;
import com.sybefen.plugin.crm.leads.beans.ChooseSaleCluesResult;
import com.sybefen.plugin.crm.opportunity.OpportunityDetailAct;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Subclasses supply only the title and, through accepts, which result object type they render.
 * Building rows, actions and claims is shared here.
 */
public abstract class BaseCheckRepeatItemModelPresenter extends ModelViewPresenter<CheckResultItemBean, Object> {

    /**
     * Optional. When it is null, the four contact-charger and contact-manager style actions do
     * nothing on click.
     */
    protected RepeatActionListener actionListener;

    @Override
    protected CrmModelView createViewInstance(Context context, CheckResultItemBean checkResultItemBean) {
        return new CheckRepeatItemModel(context);
    }

    @Override
    protected void bindView(CrmModelView crmModelView, CheckResultItemBean checkResultItemBean) {
        // Any other view type is left untouched, because every step below needs the operate
        // container and content container of CheckRepeatItemModel.
        if (crmModelView instanceof  CheckRepeatItemModel) {
            CheckRepeatItemModel modelView = (CheckRepeatItemModel) crmModelView;
            bindItem(modelView, checkResultItemBean);
            modelView.setContentViews(createFieldViews(crmModelView.getContext(), checkResultItemBean));
            // Runs after the content rows so that a rebind after a claim resets the button text,
            // colour and click handler together.
            setupOperate(modelView, checkResultItemBean);
            modelView.setDividerVisible(true);
        }
    }

    protected abstract void bindItem(CheckRepeatItemModel modelView, CheckResultItemBean checkResultItemBean);

    @Override
    protected Object extractResult(CrmModelView crmModelView, CheckResultItemBean checkResultItemBean) {
        // Result cards are read-only, so there is no value to extract.
        return null;
    }

    /**
     * Returns an empty list when the bean or its field list is null. The item model then leaves
     * its content container as it was.
     */
    protected List<CrmModelView> createFieldViews(Context context, CheckResultItemBean resultItemBean) {
        List<CrmModelView> views = new ArrayList<>();
        if (resultItemBean != null && resultItemBean.fieldList != null) {
            for (FieldModelViewArg fieldModelViewArg : resultItemBean.fieldList) {
                // A field is shown only when caption info, data info and a field value are all
                // present. A field missing any of them is skipped instead of showing a blank
                // caption.
                if (fieldModelViewArg.fieldInfo != null && fieldModelViewArg.dataInfo != null && fieldModelViewArg.dataInfo.mFieldvalue != null) {
                    String value = fieldModelViewArg.dataInfo.mFieldvalue.mValue;
                    TextModel1 textModel1 = createTextModel(context, fieldModelViewArg.fieldInfo.mFieldcaption, value);
                    views.add(textModel1);
                }
            }
        }
        return views;
    }

    private TextModel1 createTextModel(Context context, String caption, String valueAsPrimaryText) {
        TextModel1 textModel1 = new TextModel1(context);
        textModel1.getTitleView().getPaint().setFakeBoldText(true);
        textModel1.getTitleView().setText(caption);
        // A 2dp gap on the left, top and bottom, with no right padding, keeps the rows tight under
        // the title.
        textModel1.getView().setPadding(FSScreen.dip2px(context, 2), FSScreen.dip2px(context, 2), 0, FSScreen.dip2px(context, 2));
        textModel1.getContentView().setSingleLine(true);
        textModel1.getContentView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
        // An empty or null value shows "--", so a row never appears without text.
        textModel1.getContentView().setText(TextUtils.isEmpty(valueAsPrimaryText) ? "--" : valueAsPrimaryText);
        return textModel1;
    }

    protected void setupOperate(final CheckRepeatItemModel modelView, final CheckResultItemBean checkResultItemBean) {
        // Without result info there is no operation type or object ID, so the button is left as it
        // was.
        if (modelView == null || checkResultItemBean == null || checkResultItemBean.resultInfo == null) {
            return;
        }
        boolean operEnable;
        // Maps the numeric operation type from the result to a CheckRepeatOperType. That enum
        // value decides both visibility here and the click behaviour below.
        CheckRepeatOperType operateType = CheckRepeatOperType.getOperateType(checkResultItemBean.resultInfo.getOperType());
        final String operDes = operateType.getDes();
        // Fourteen operation types show an enabled button. CONTACT_CHARGER_OTHER and every other
        // type hide it and mark it disabled.
        switch (operateType) {
            case CUSTOMER_VIEW:
            case CUSTOMER_GET:
            case CUSTOMER_CONTACT_CHARGER:
            case CUSTOMER_CONTACT_MANAGER:
            case CONTACT_VIEW:
            case CONTACT_CONTACT_CHARGER:
            case CONTACT_CONTACT_MANAGER:
            case SALES_CLUE_VIEW:
            case SALES_CLUE_GET:
            case SALES_CLUE_CONTACT_CHARGER:
            case SALES_CLUE_CONTACT_MANAGER:
            case OPPORTUNITY_VIEW:
            case OPPORTUNITY_CONTACT_CHARGER:
            case OPPORTUNITY_CONTACT_MANAGER:
                operEnable = true;
                modelView.setOperateVisible(true);
                break;
            case CONTACT_CHARGER_OTHER:
                modelView.setOperateVisible(false);
                operEnable = false;
                break;
            default:
                modelView.setOperateVisible(false);
                operEnable = false;
                break;
        }
        final Context context = modelView.getContext();
        // The listener is set even when the container is hidden. Types missing from this switch
        // fall through without doing anything.
        modelView.getOperateContainer().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (operateType) {
                    case CUSTOMER_VIEW:
                        // "View" types open the detail screen for the result's object ID without
                        // any further check.
                        context.startActivity(CustomerDetailAct.getIntent(context, checkResultItemBean.resultInfo.getObjectID()));
                        break;
                    case CUSTOMER_GET:
                        // "Get" types start a claim. The card and the destination screen change
                        // only when the claim succeeds.
                        claimCustomer(context, modelView, checkResultItemBean);
                        break;
                    case CUSTOMER_CONTACT_CHARGER:
                        if (actionListener != null) {
                            // "Contact charger" types pass the tapped view, the item and the chat
                            // object type to the listener. The matching "contact manager" cases
                            // call onQiXin2Employee instead.
                            actionListener.onQiXin2Charger(v, checkResultItemBean, CrmDiscussT.Customer);
                        }
                        break;
                    case CUSTOMER_CONTACT_MANAGER:
                        if (actionListener != null) {
                            actionListener.onQiXin2Employee(v, checkResultItemBean, CrmDiscussT.Customer);
                        }
                        break;
                    case CONTACT_VIEW:
                        context.startActivity(ContactDetailAct.getIntent(context, checkResultItemBean.resultInfo.getObjectID(), null));
                        break;
                    case CONTACT_CONTACT_CHARGER:
                        if (actionListener != null) {
                            actionListener.onQiXin2Charger(v, checkResultItemBean, CrmDiscussT.Contact);
                        }
                        break;
                    case CONTACT_CONTACT_MANAGER:
                        if (actionListener != null) {
                            actionListener.onQiXin2Employee(v, checkResultItemBean, CrmDiscussT.Contact);
                        }
                        break;
                    case SALES_CLUE_VIEW:
                        context.startActivity(LeadsDetailAct.getIntent(context, checkResultItemBean.resultInfo.getObjectID()));
                        break;
                    case SALES_CLUE_GET:
                        claimSalesClue(context, modelView, checkResultItemBean);
                        break;
                    case SALES_CLUE_CONTACT_CHARGER:
                        if (actionListener != null) {
                            actionListener.onQiXin2Charger(v, checkResultItemBean, CrmDiscussT.Leads);
                        }
                        break;
                    case SALES_CLUE_CONTACT_MANAGER:
                        if (actionListener != null) {
                            actionListener.onQiXin2Employee(v, checkResultItemBean, CrmDiscussT.Leads);
                        }
                        break;
                    case OPPORTUNITY_VIEW:
                        context.startActivity(OpportunityDetailAct.getIntent(context, checkResultItemBean.resultInfo.getObjectID()));
                        break;
                    case OPPORTUNITY_CONTACT_CHARGER:
                        if (actionListener != null) {
                            actionListener.onQiXin2Charger(v, checkResultItemBean, CrmDiscussT.Opportunity);
                        }
                        break;
                    case OPPORTUNITY_CONTACT_MANAGER:
                        if (actionListener != null) {
                            actionListener.onQiXin2Employee(v, checkResultItemBean, CrmDiscussT.Opportunity);
                        }
                        break;
                }
            }
        });
        // Applied last, so a hidden button still gets the description text and the colour for its
        // enabled state.
        modelView.setOperateStyle(operEnable, operDes);
    }

    private void claimCustomer(final Context context, final CheckRepeatItemModel modelView, final CheckResultItemBean checkResultItemBean) {
        // Claims exactly one customer through the batch call, sending the high-seas ID as a
        // string.
        List<String> ids = new ArrayList<>(1);
        ids.add(checkResultItemBean.resultInfo.getObjectID());
        CustomerService.batchTakeHighSeasCustomer(ids, String.valueOf(checkResultItemBean.resultInfo.getHighSeasID()), new WebApiExecutionCallback<Object>() {
            public TypeReference<WebApiResponse<Object>> getTypeReference() {
                return new TypeReference<WebApiResponse<Object>>(){};
            }

            @Override
            public Class<Object> getTypeReferenceFHE() {
                return Object.class;
            }

            @Override
            public void completed(Date date, Object o) {
                ToastUtils.show("领取成功");
                // Switching the operation type to CUSTOMER_VIEW and rebinding turns the button
                // into a "view" action, so a second tap opens the customer instead of claiming it
                // again.
                checkResultItemBean.resultInfo.setOperType(CheckRepeatOperType.CUSTOMER_VIEW.getType());
                bindView(modelView, checkResultItemBean);
                context.startActivity(CustomerDetailAct.getIntent(context, checkResultItemBean.resultInfo.getObjectID()));
            }

            @Override
            public void failed(WebApiFailureType webApiFailureType, int i, String s) {
                super.failed(webApiFailureType, i, s);
                // Shows the server's failure message. The operation type is left unchanged, so the
                // user can tap the claim button again.
                ToastUtils.show(s);
            }
        });
    }

    private void claimSalesClue(final Context context, final CheckRepeatItemModel modelView, final CheckResultItemBean checkResultItemBean) {
        // Like claimCustomer, this sends a single ID, but the sales clue call reports failures in
        // the result body instead of only through failed().
        List<String> ids = new ArrayList<>();
        ids.add(checkResultItemBean.resultInfo.getObjectID());
        LeadsService.chooseSaleClues(ids, new WebApiExecutionCallback<ChooseSaleCluesResult>() {
            @Override
            public void completed(Date date, ChooseSaleCluesResult chooseSaleCluesResult) {
                onChooseResult(date, chooseSaleCluesResult);
            }

            public TypeReference<WebApiResponse<ChooseSaleCluesResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<ChooseSaleCluesResult>>(){};
            }

            @Override
            public Class<ChooseSaleCluesResult> getTypeReferenceFHE() {
                return ChooseSaleCluesResult.class;
            }

            @Override
            public void failed(WebApiFailureType webApiFailureType, int i, String s) {
                super.failed(webApiFailureType, i, s);
                ToastUtils.show(s);
            }

            public void onChooseResult(Date date, ChooseSaleCluesResult arg) {
                // A null body counts as no data. A message is shown and the card stays unchanged.
                if (arg == null) {
                    ToastUtils.show(App.getInstance().getString(R.string.no_data));
                    return;
                }
                //失败列表，大于0表示失败
                if (arg.failedList != null && arg.failedList.size() > 0) {
                    ToastUtils.show(arg.failedList.get(0));
                } else {
                    ToastUtils.show("领取成功");
                    checkResultItemBean.resultInfo.setOperType(CheckRepeatOperType.SALES_CLUE_VIEW.getType());
                    // Unlike claimCustomer, the card is refreshed through updateIfAccepted rather
                    // than a direct bindView. The detail screen then opens for the same object ID.
                    updateIfAccepted(modelView, checkResultItemBean);
                    context.startActivity(LeadsDetailAct.getIntent(context, checkResultItemBean.resultInfo.getObjectID()));
                }
            }
        });
    }

    public void setActionListener(RepeatActionListener listener) {
        actionListener = listener;
    }
}
