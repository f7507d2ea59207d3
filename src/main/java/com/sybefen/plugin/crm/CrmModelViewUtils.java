/*
 * Converts lists between the ICrmModelView interface and the CrmModelView class. Both methods
 * return a new list, which is empty for null or empty input. Narrowing drops any element that is
 * not a CrmModelView, while widening copies every element in order.
 */
package com.sybefen.plugin.crm;

import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.ICrmModelView;

import java.util.ArrayList;
import java.util.List;

public class CrmModelViewUtils {

    public static List<CrmModelView> toCrmModelViews(List<ICrmModelView> iCrmModelViews) {
        List<CrmModelView> modelViews = new ArrayList<>();
        if (iCrmModelViews != null && iCrmModelViews.size() > 0) {
            for (ICrmModelView iModelView : iCrmModelViews) {
                // Elements that are not CrmModelView instances, including nulls, are skipped, so
                // the result can be shorter than the input.
                if (iModelView instanceof CrmModelView) {
                    modelViews.add((CrmModelView) iModelView);
                }
            }
        }
        return modelViews;
    }

    public static List<ICrmModelView> toICrmModelViews(List<CrmModelView> crmModelViews) {
        List<ICrmModelView> iCrmModelViews = new ArrayList<>();
        if (crmModelViews != null && crmModelViews.size() > 0) {
            iCrmModelViews.addAll(crmModelViews);
        }
        return iCrmModelViews;
    }
}
