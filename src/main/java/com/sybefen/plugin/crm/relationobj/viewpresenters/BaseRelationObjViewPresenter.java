/*
 * Turns one RelationObjBean into a related-object card: an ObjListModelView whose title, tag
 * colour, header icons, rows and "view all" footer all come from the bean. The generic
 * ModelViewPresenter hooks cast their Object data to RelationObjBean and forward to typed
 * overloads. The list view then calls back once per row through OnUpdateInnerDataListener, and
 * those callbacks unwrap each ListBean and hand its data, as T, to the subclass's bindInnerData
 * and handleInnerClick. Permission checks scan the bean's auth list to pick the header icons and
 * the actions offered on the full list page, and navigation is routed through contractView when it
 * is present.
 */
package com.sybefen.plugin.crm.relationobj.viewpresenters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.mibetra.fs.metadata.actions.AddSmartFormAction;
import com.mibetra.fs.metadata.actions.IAddSmartFormContext;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthData;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthEnum;
import com.mibetra.fs.pluginapi.crm.beans.VisitInfo;
import com.mibetra.fs.pluginapi.crm.config.CrmObjectSelectConfig;
import com.sybefen.plugin.crm.CrmConfig;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.bizevent.BizAction;
import com.sybefen.plugin.crm.bizevent.BizHelper;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.basic.ModelViewPresenter;
import com.sybefen.plugin.crm.commonlist.beans.ListBean;
import com.sybefen.plugin.crm.custom_field.beans.CrmSourceObject;
import com.sybefen.plugin.crm.custom_field.preprocess.AddOrEditObjPreProcessUtil;
import com.sybefen.plugin.crm.customer.CustomerUtils;
import com.sybefen.plugin.crm.relationobj.ObjListModelView;
import com.sybefen.plugin.crm.relationobj.RelationObjListConfig;
import com.sybefen.plugin.crm.relationobj.beans.RelationObjBean;
import com.sybefen.plugin.crm.relationobj.contract.RelationObjContract;
import com.sybefen.plugin.crm.visit.preprocess.VisitPreProcessHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * T is the row data type: each ListBean built in bindView wraps one element of bean.dataList, and
 * the row callbacks cast that element to T.
 */
public abstract class BaseRelationObjViewPresenter<T> extends ModelViewPresenter implements ObjListModelView
        .OnUpdateInnerDataListener {
    /**
     * Receives the all-list, relate, add and select-config requests; every use in this class
     * checks it for null first.
     */
    protected RelationObjContract.View contractView;

    /**
     * The cast requires the presenter's data to be a RelationObjBean; a subclass changes the
     * created view by overriding the typed buildView.
     */
    @Override
    protected CrmModelView createViewInstance(Context context, Object data) {
        return buildView(context, (RelationObjBean) data);
    }

    @Override
    protected void bindView(CrmModelView view, Object data) {
        bindView(view, (RelationObjBean) data);
    }

    /**
     * Forwards to the typed overload, which returns null unless a subclass overrides it.
     */
    @Override
    protected Object extractResult(CrmModelView view, Object data) {
        return extractResult(view, (RelationObjBean) data);
    }

    /**
     * Receives the freshly built row list before bindData, so a subclass can inspect it or change
     * it in place; the default does nothing.
     */
    public void onListItemsReady(List<ListBean> data) {
    }

    /**
     * Returning true hides the total-count footer and with it the footer's open-all-items action.
     */
    public boolean isAllButtonHidden(RelationObjBean bean) {
        return false;
    }

    /**
     * Supplies the name placed after the fixed prefix in the footer label; the default is the
     * object type's description.
     */
    public String getObjectName(RelationObjBean bean) {
        return bean.objectType.description;
    }

    public BaseRelationObjViewPresenter(RelationObjContract.View contractView) {
        this.contractView = contractView;
    }

    /**
     * Does nothing unless the view is an ObjListModelView; this presenter is registered as the row
     * listener so the list calls back into bindInnerData and handleInnerClick for each row.
     */
    protected void bindView(CrmModelView view, final RelationObjBean bean) {
        if (view instanceof ObjListModelView) {
            final ObjListModelView listModelView = (ObjListModelView) view;
            List<ListBean> items = new ArrayList<>();
            listModelView.setInnerDataListener(this);
            listModelView.setTitle(bean.objectType.description);
            listModelView.tagText.setBackgroundColor(bean.objectType.extendObjType.color);

            // Existing right icons are cleared before addHeaderIcons so that binding the same view
            // again does not stack duplicate icons.
            listModelView.clearRightIcons();
            listModelView.setBottomDividerVisible(true);
            addHeaderIcons(view.getContext(), listModelView, bean);

            // A null dataList yields an empty list; each element is tagged with the target type
            // and the source type for the row views.
            if (bean.dataList != null) {
                for (Object obj : bean.dataList) {
                    ListBean tmpB = new ListBean();
                    tmpB.data = obj;
                    tmpB.objectType = bean.objectType;
                    tmpB.secondaryType = bean.sourceObjType;
                    items.add(tmpB);
                }
            }
            // The footer count comes from bean.count and falls back to 0 when that is absent.
            int count = (bean.count == null ? 0 : bean.count.count);
            if (bean.objectType == ServiceObjectType.SaleRecord) {
                count = -1;//销售记录时该值传-1
            }
            onListItemsReady(items);
            // Visibility is set on both branches because a reused view may still carry the state
            // from an earlier bean.
            if (isAllButtonHidden(bean)) {
                listModelView.totalCountLayout.setVisibility(View.GONE);
            } else {
                listModelView.totalCountLayout.setVisibility(View.VISIBLE);
            }
            listModelView.bindData(items, "查看全部" + getObjectName(bean), count);
            // The listener captures this bean, so each bind replaces the previous one;
            // ServiceObjectType.valueOf throws IllegalArgumentException if objectWithFunc.type
            // names no constant.
            listModelView.totalCountLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (contractView != null) {
                        // The full-list page gets actionType 0 and the same relate and add checks
                        // that drive the header icons.
                        RelationObjListConfig config = new RelationObjListConfig.Builder()
                                .setSourceObjType(bean.sourceObjType)
                                .setTargetObjType(ServiceObjectType.valueOf(bean.objectWithFunc.type))
                                .setDataId(bean.sourceDataId).setActionType(0)
                                .setShowRelAction(hasRelateAuth(bean))
                                .setShowNewAction(hasAddAuth(bean)).setSourceData(bean.sourceData).setRelationObjBean(bean)
                                .build();
                        contractView.toAllRelationObjsView(config, buildSelectConfig(bean));
                    }
                }
            });
        }
    }

    /**
     * Only ListBean data is handled; any other data is ignored, and the wrapped object is cast to
     * T without a check.
     */
    @Override
    public final void onInnerDataClick(ObjListModelView rootView, CrmModelView view, Object data, int position) {
        if (data instanceof ListBean) {
            handleInnerClick(view.getContext(), rootView, view, (T) ((ListBean) data).data, position);
        }
    }

    /**
     * For a list of length 3, rows 0 and 1 show their divider and row 2 hides it; views without a
     * divider view are left untouched.
     */
    @Override
    public final void onUpdateInnerData(ObjListModelView rootView, CrmModelView view, Object data,
                                        int position, int length) {

        if (view.getDividerView() != null) {
            if (position == length - 1) {
                view.setIsShowDivider(false);
            } else {
                view.setIsShowDivider(true);
            }
        }
        if (data instanceof ListBean) {
            bindInnerData(rootView.getContext(), rootView, view, (T) ((ListBean) data).data, position);
        }
    }

    /**
     * Returns true on the first Common_Relate entry that passes goodData(); a null auth list gives
     * false.
     */
    public boolean hasRelateAuth(RelationObjBean bean) {
        if (bean.objectWithFunc.authDataList != null) {
            for (AllAuthData authData2 : bean.objectWithFunc.authDataList) {
                if (authData2.mAuthType == AllAuthEnum.Common_Relate && authData2.goodData()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A null bean or null auth list gives false; Attach cards go straight to
     * CustomerUtils.hasAttachAuth, and every other type needs a Common_Add entry that passes
     * goodData().
     */
    public boolean hasAddAuth(RelationObjBean bean) {
        boolean hasAuth = false;
        if (bean != null && bean.objectWithFunc.authDataList != null) {
            if (bean.objectType != ServiceObjectType.Attach) {
                for (AllAuthData authData2 : bean.objectWithFunc.authDataList) {
                    if (authData2.mAuthType == AllAuthEnum.Common_Add && authData2.goodData()) {
                        return true;
                    }
                }
            } else {
                // attachments use their own permission check
                return CustomerUtils.hasAttachAuth(bean);
            }
        }
        return hasAuth;
    }

    /**
     * Same scan as hasRelateAuth, but for Common_Intelligent, and it also tolerates a null bean.
     */
    public boolean hasIntelligentAuth(RelationObjBean bean) {
        if (bean != null && bean.objectWithFunc.authDataList != null) {
            for (AllAuthData authData2 : bean.objectWithFunc.authDataList) {
                if (authData2.mAuthType == AllAuthEnum.Common_Intelligent && authData2.goodData()) {
                    return true;
                }
            }
        }
        return false;
    }

    protected CrmModelView buildView(Context context, RelationObjBean data) {
        return new ObjListModelView(context, CrmConfig.viewControllerProvider.getRelationListItemViewController());
    }

    /**
     * Adds up to two icons: the smart-form icon when the intelligent permission is present, then
     * either the relate icon or the add icon. Relate wins when both are allowed, so a bean with
     * both relate and add permission shows the relate icon only.
     */
    public void addHeaderIcons(final Context context, ObjListModelView view, final RelationObjBean bean) {
        if (hasIntelligentAuth(bean)) {
            view.addRightIcon(R.drawable.obj_add_ic, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openSmartForm(context, bean);
                }
            });
        }

        if (hasRelateAuth(bean)) {
            view.addRightIcon(R.drawable.obj_add, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The config is built at click time, so both permissions are checked again
                    // then; unlike the footer config, no actionType is set.
                    RelationObjListConfig config = new RelationObjListConfig.Builder()
                            .setSourceObjType(bean.sourceObjType)
                            .setTargetObjType(ServiceObjectType.valueOf(bean.objectWithFunc.type))
                            .setDataId(bean.sourceDataId)
                            .setShowRelAction(hasRelateAuth(bean))
                            .setShowNewAction(hasAddAuth(bean)).setSourceData(bean.sourceData).setRelationObjBean(bean)
                            .build();
                    openRelationObjPage(context, bean, config);
                }
            });
        } else if (hasAddAuth(bean)) {
            view.addRightIcon(R.drawable.obj_add, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAddPage(context, bean);
                }
            });
        }
    }

    /**
     * The CardRelate event is tracked even when contractView is null and no page opens.
     */
    protected void openRelationObjPage(Context context, RelationObjBean bean, RelationObjListConfig config) {
        BizHelper.trackDetailActionWithCardType(bean.sourceObjType, BizAction.CardRelate, bean.objectType,
                bean.sourceDataId);
        if (contractView != null) {
            contractView.toRelationObj(bean, config, buildSelectConfig(bean));
        }
    }

    /**
     * Runs without contractView: the smart form receives the card's object api name as its own and
     * the source record's api name and id as its target.
     */
    protected void openSmartForm(Context context, final RelationObjBean bean) {
        BizHelper.trackDetailActionWithCardType(bean.sourceObjType, BizAction.SmartForm, bean.objectType,bean.sourceDataId);
        AddSmartFormAction smartFormAction = new AddSmartFormAction(context);
        smartFormAction.execute(new IAddSmartFormContext() {
            @Override
            public String getApiNameSMF() {
                return bean.objectType.apiName;
            }

            @Override
            public String getTargetApiNameSMF() {
                return bean.sourceObjType.apiName;
            }

            @Override
            public String getTargetObjectDataIDSMF() {
                return bean.sourceDataId;
            }
        });
    }

    /**
     * With no contractView this returns a bare builder and skips customizeSelectConfig; otherwise
     * the contract supplies the builder and the subclass hook then changes it in place.
     */
    protected CrmObjectSelectConfig.Builder buildSelectConfig(RelationObjBean beans) {
        if (contractView == null) {
            return new CrmObjectSelectConfig.Builder();
        }
        CrmObjectSelectConfig.Builder builder = contractView.getRelationBuilder(beans);
        customizeSelectConfig(beans, builder);
        return builder;
    }

    /** Hook for subclasses to adjust the select config. */
    public void customizeSelectConfig(RelationObjBean beans, CrmObjectSelectConfig.Builder builder) {
    }

    /**
     * Tracks CardAdd and then, only if contractView exists, builds the subclass's add intent. The
     * visit pre-process handler is attached only when the source is a Visit whose VisitInfo has a
     * non-empty visitSettingId and the target is not Order, Opportunity or SaleRecord; for
     * example, a Contact card under such a visit gets the handler, but an Order card does not.
     */
    public void openAddPage(Context context, RelationObjBean bean) {
        BizHelper.trackDetailActionWithCardType(bean.sourceObjType, BizAction.CardAdd, bean.objectType,
                bean.sourceDataId);
        if (contractView != null) {
            Intent intent = buildAddIntent(context, bean);
            if (bean.sourceObjType == ServiceObjectType.Visit && bean.sourceData instanceof VisitInfo
                    && bean.objectType != ServiceObjectType.Order && bean.objectType != ServiceObjectType
                    .Opportunity && bean.objectType != ServiceObjectType.SaleRecord && !TextUtils.isEmpty((
                    (VisitInfo) bean.sourceData).visitSettingId)) {
                AddOrEditObjPreProcessUtil.attachHandlerToIntent(intent, new VisitPreProcessHandler());
            }
            contractView.toAddObj(intent, bean.objectWithFunc);
        }
    }

    /**
     * The card yields no result by default.
     */
    protected Object extractResult(CrmModelView view, RelationObjBean beans) {
        return null;
    }

    /**
     * Copies the source record's id, type and data references into a new CrmSourceObject, which
     * the subclasses pass to their add screens.
     */
    protected CrmSourceObject toSourceObject(RelationObjBean beans) {
        CrmSourceObject sourceObject = new CrmSourceObject();
        sourceObject.sourceID = beans.sourceDataId;
        sourceObject.sourceType = beans.sourceObjType;
        sourceObject.sourceData = beans.sourceData;
        return sourceObject;
    }

    /**
     * The returned intent goes to contractView.toAddObj from openAddPage.
     */
    protected abstract Intent buildAddIntent(Context context, RelationObjBean beans);

    /**
     * Called once per row from onUpdateInnerData with the row's unwrapped data.
     */
    public abstract void bindInnerData(Context context, ObjListModelView parentView, CrmModelView view, T
            data, int
                                               position);

    /**
     * Called from onInnerDataClick with the tapped row's unwrapped data.
     */
    public abstract void handleInnerClick(Context context, ObjListModelView parentView, CrmModelView view, T
            data, int
                                                  position);
}
