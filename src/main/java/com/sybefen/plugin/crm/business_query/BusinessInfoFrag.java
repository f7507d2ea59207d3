/*
 * Renders the detail fields of one business-query result as a vertical list of read-only text
 * models. onCreate reads the query number from the arguments and creates a BusinessInfoPresenter,
 * which starts fetching at once. The presenter then calls showLoading, dismissLoading and
 * updateView. updateView turns each caption/value pair into a TextModel and passes them to the
 * renderer built over the inflated container in onViewCreated. Loading calls go to the host
 * activity, which must implement ILoadingView.
 */
package com.sybefen.plugin.crm.business_query;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mibetra.fs.metadata.ILoadingView;
import com.sybefen.cmviews.custom_fragment.FsFragment;
import com.sybefen.plugin.crm.CrmModelViewUtils;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.business_query.bean.BusinessQueryDetailInfo;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldMVRenderer;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.TextModel;
import com.sybefen.plugin.crm.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class BusinessInfoFrag extends FsFragment implements BusinessInfoContract.View {

    private BusinessInfoContract.Presenter presenter;
    private LinearLayout container;
    private List<BusinessQueryDetailInfo> detailInfos;
    private String queryNumber;
    private CustomFieldMVRenderer fieldRenderer;

    @Override
    public void setPresenter(BusinessInfoContract.Presenter basePresenter) {
        // BusinessInfoPresenter's constructor calls this, so the field points at the presenter
        // that registered itself.
        bindPresenter(basePresenter);
    }

    /**
     * The number travels in the fragment arguments so it is still there when the fragment is
     * recreated; loadArguments reads it back.
     */
    public static BusinessInfoFrag newInstance(String queryNumber) {
        BusinessInfoFrag fragment = new BusinessInfoFrag();
        Bundle args = new Bundle();
        args.putString(BusinessInfoAct.QUERY_NO, queryNumber);
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root view's layout params from the XML are not applied.
        return inflater.inflate(R.layout.frag_business_info, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        container = (LinearLayout) view.findViewById(R.id.container);
        // updateView clears this container and draws through this renderer.
        fieldRenderer = new CustomFieldMVRenderer(activity, container);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read first so updateInfos gets the number; the fetch starts here in
        // onCreate, before onCreateView.
        loadArguments();
        presenter = new BusinessInfoPresenter(this);
        presenter.updateInfos(queryNumber);
    }

    @Override
    public void updateView(List<BusinessQueryDetailInfo> list) {
        // A null or empty list returns early and leaves whatever is already shown in place.
        if (list == null || list.size() == 0) {
            return;
        }
        detailInfos = list;
        // Old rows are removed first, so repeated updates replace the content instead of appending
        // to it.
        container.removeAllViews();
        List<CrmModelView> modelViews = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            BusinessQueryDetailInfo detailInfo = list.get(i);
            // One text row per entry, in list order; for example, three entries give three rows.
            modelViews.add(createInfoModel(detailInfo.getCaption(), detailInfo.getValue()));
        }
        fieldRenderer.renderModelViews(CrmModelViewUtils.toICrmModelViews(modelViews));
    }

    @Override
    public void showLoading() {
        ((ILoadingView) activity).showLoading();
    }

    @Override
    public void dismissLoading() {
        ((ILoadingView) activity).dismissLoading();
    }

    /**
     * 绑定Presenter
     */
    public void bindPresenter(BusinessInfoContract.Presenter presenter) {
        this.presenter = presenter;
    }


    void loadArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            queryNumber = bundle.getString(BusinessInfoAct.QUERY_NO);
        }
    }


    private TextModel createInfoModel(String title, String value) {
        TextModel textModel = new TextModel(activity);
        textModel.setTitle(title);
        textModel.setSingleLine(true);
        textModel.setHint("未填写");
        textModel.setSingleLine(false);
        // Content is set only for non-empty values; otherwise the model keeps just its hint.
        if (!TextUtils.isEmpty(value)) {
            textModel.setContentText(value);
        }
        return textModel;
    }
}
