/*
 * List adapter for the log results of one detail object; each row is rendered through a single
 * card presenter that is given the detail bean.
 */
package com.sybefen.plugin.crm.commondetail;

import android.content.Context;

import com.sybefen.plugin.crm.basic_setting.beans.GetLogListForMobileResult;
import com.sybefen.plugin.crm.common_view.BaseModelControllerAdapter;
import com.sybefen.plugin.crm.common_view.model_views.basic.CustomModelViewController;
import com.sybefen.plugin.crm.common_view.model_views.basic.IArgIdProvider;
import com.sybefen.plugin.crm.common_view.model_views.basic.IModelViewController;
import com.sybefen.plugin.crm.commondetail.beans.DetailBean;
import com.sybefen.plugin.crm.commondetail.viewpresenters.ModifyRecordCardViewPresenter;

/**
 * 用来展示日志列表
 */
public class OtherInfosAdapter extends BaseModelControllerAdapter<GetLogListForMobileResult, Object> {

    private DetailBean detailBean;

    public OtherInfosAdapter(Context context, DetailBean detailBean) {
        super(context);
        this.detailBean = detailBean;
    }

    @Override
    public IModelViewController<GetLogListForMobileResult, Object> createController() {
        // A new controller is built on each call. Its id provider returns an empty string for
        // every result, so all rows share one id.
        IModelViewController viewController = new CustomModelViewController<>(new IArgIdProvider() {
            @Override
            public String getId(Object arg) {
                return resultId((GetLogListForMobileResult) arg);
            }

            public String resultId(GetLogListForMobileResult object) {
                return "";
            }
        });
        // This is the only presenter registered, so every row is shown as a modify record card for
        // this bean.
        viewController.addViewPresenter(new ModifyRecordCardViewPresenter(detailBean));
        return viewController;
    }

}
