/*
 * Turns filter arguments into filter row views and collects their results. The constructor
 * registers a fixed set of presenters, with DefaultFilterPresenter added last, and turns on
 * caching keyed by the argument's field API name. getResultList hands off to the base class's
 * non-empty variant. getResultMap re-keys that list by result name. findDataChecker scans the same
 * views for a checker that has not passed.
 */
package com.mibetra.fs.metadata.list.filter.datactrl;

import com.mibetra.fs.metadata.list.filter.bean.FilterModelResult;
import com.mibetra.fs.metadata.list.filter.bean.FilterViewArg;
import com.mibetra.fs.metadata.list.filter.presenter.AreaFilterPresenter;
import com.mibetra.fs.metadata.list.filter.presenter.BoolFilterPresenter;
import com.mibetra.fs.metadata.list.filter.presenter.CurrencyFilterPresenter;
import com.mibetra.fs.metadata.list.filter.presenter.DateFilterPresenter;
import com.mibetra.fs.metadata.list.filter.presenter.DateTimeFilterPresenter;
import com.mibetra.fs.metadata.list.filter.presenter.DefaultFilterPresenter;
import com.mibetra.fs.metadata.list.filter.presenter.DepartmentFilterPresenter;
import com.mibetra.fs.metadata.list.filter.presenter.EmployeeFilterPresenter;
import com.mibetra.fs.metadata.list.filter.presenter.FileFilterPresenter;
import com.mibetra.fs.metadata.list.filter.presenter.LookUpFilterPresenter;
import com.mibetra.fs.metadata.list.filter.presenter.NumberFilterPresenter;
import com.mibetra.fs.metadata.list.filter.presenter.PercentileFilterPresenter;
import com.mibetra.fs.metadata.list.filter.presenter.PhoneFilterPresenter;
import com.mibetra.fs.metadata.list.filter.presenter.RecordTypeFilterPresenter;
import com.mibetra.fs.metadata.list.filter.presenter.RelevantTeamFilterPresenter;
import com.mibetra.fs.metadata.list.filter.presenter.SingleChooseFilterPresenter;
import com.mibetra.fs.metadata.list.filter.presenter.TextFilterPresenter;
import com.mibetra.fs.metadata.list.filter.presenter.TimeFilterPresenter;
import com.mibetra.fs.metadata.modify.checker.IDataCheckerView;
import com.mibetra.fs.modelviews.ModelView;
import com.mibetra.fs.modelviews.controller.ControllerConfig;
import com.mibetra.fs.modelviews.controller.IArgIdProvider;
import com.mibetra.fs.modelviews.controller.ModelViewController;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FilterModelViewController extends ModelViewController<FilterViewArg, FilterModelResult> {


    public FilterModelViewController() {
        // Presenters are registered in exactly this order. How the base controller picks one of
        // them for an argument is decided by ControllerConfig and ModelViewController, not by this
        // class.
        super(new ControllerConfig.Builder().addViewPresenter(new BoolFilterPresenter())
                .addViewPresenter(new EmployeeFilterPresenter())
                .addViewPresenter(new TextFilterPresenter())
                .addViewPresenter(new DateTimeFilterPresenter())
                .addViewPresenter(new DateFilterPresenter())
                .addViewPresenter(new SingleChooseFilterPresenter())
                .addViewPresenter(new RecordTypeFilterPresenter())
                .addViewPresenter(new TimeFilterPresenter())
                .addViewPresenter(new LookUpFilterPresenter())
                .addViewPresenter(new DepartmentFilterPresenter())
                .addViewPresenter(new PhoneFilterPresenter())
                .addViewPresenter(new NumberFilterPresenter())
                .addViewPresenter(new PercentileFilterPresenter())
                .addViewPresenter(new CurrencyFilterPresenter())
                .addViewPresenter(new RelevantTeamFilterPresenter())
                .addViewPresenter(new AreaFilterPresenter())
                .addViewPresenter(new FileFilterPresenter())
                .addViewPresenter(new DefaultFilterPresenter())
                .cache(true, new IArgIdProvider<FilterViewArg>() {
                    @Override
                    public String getId(FilterViewArg arg) {
                        return getApiNameId(arg);
                    }

                    public String getApiNameId(FilterViewArg filterViewArg) {
                        // An argument with no field gets the id "", so every field-less argument
                        // shares one cache id.
                        return filterViewArg.field == null ? "" : filterViewArg.field.getApiName();
                    }
                })
                .build());
    }

    @Override
    public List<FilterModelResult> getResultList(List<ModelView> allView) {
        // Routes the overridable list call to the base class's getResultListNotEmpty, so
        // getResultMap and any other caller of getResultList get that variant.
        return getResultListNotEmpty(allView);
    }

    public Map<String, FilterModelResult> getResultMap(List<ModelView> allView) {
        // A HashMap keyed by result.name: when two results share a name, the later one in list
        // order replaces the earlier. A null list from getResultList yields an empty map, never
        // null.
        Map<String, FilterModelResult> results = new HashMap<>();
        List<FilterModelResult> resultList = getResultList(allView);
        if (resultList != null) {
            for (FilterModelResult result : resultList) {
                results.put(result.name, result);
            }
        }
        return results;
    }

    // Returns the first checker view that has not passed its check, or null.
    public IDataCheckerView findDataChecker(List<ModelView> modelViews) {
        // A null list behaves like an empty one and returns null. Views that are not
        // IDataCheckerView are skipped. The list order decides which failing checker is reported
        // when several fail.
        if (modelViews != null) {
            for (ModelView modelView : modelViews) {
                if (modelView instanceof IDataCheckerView) {
                    IDataCheckerView checkerView = (IDataCheckerView) modelView;
                    if (!checkerView.isPassed()) {
                        return checkerView;
                    }
                }
            }
        }
        return null;
    }
}
