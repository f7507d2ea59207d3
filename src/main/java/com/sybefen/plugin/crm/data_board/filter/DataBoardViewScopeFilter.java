/*
 * Drives the data board's view-scope filter. initView reads the panel's scope value, sets the
 * button label and click listener, and restores any saved selection. A pick then goes through the
 * scope list dialog ($2) or a list or department picker started through Shell, and applySelection
 * takes the people and departments chosen there. The option lists are loaded lazily by the $5 and
 * $6 network callbacks, which write straight into package-private fields before calling back.
 * fillParams copies the selected ids into a BoardFilterInfo, and initView must run before any
 * other method because the others use the button and selection lists.
 */
package com.sybefen.plugin.crm.data_board.filter;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.contact.beans.Organization;
import com.mibetra.fs.pluginapi.contact.beans.SelectInDepLevelConfig;
import com.mibetra.fs.pluginapi.contact.beans.User;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.data_board.DataBoardFilterFrag;
import com.sybefen.plugin.crm.data_board.api.DataBoardService;
import com.sybefen.plugin.crm.data_board.beans.BoardFilterInfo;
import com.sybefen.plugin.crm.data_board.beans.CircleItemInfo;
import com.sybefen.plugin.crm.data_board.beans.EmployeeItemInfo;
import com.sybefen.plugin.crm.data_board.beans.FilterEntity;
import com.sybefen.plugin.crm.data_board.beans.FilterPanelInfo;
import com.sybefen.plugin.crm.data_board.beans.ObserverCircleInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看范围过滤器
 */
public class DataBoardViewScopeFilter implements IDataBoardFilter {

    /**
     * Host fragment; it supplies the activity for dialogs, pickers and the loading indicator, and
     * receives onFilterChanged. It is package-private so the $5 and $6 callbacks can reach its
     * activity.
     */
    DataBoardFilterFrag filterFragment;
    private Button queryRangeButton;
    /**
     * Copied from the panel in initView; applySelection reads it only to choose a fallback label
     * when nothing is selected.
     */
    private int viewScope;
    /**
     * Current selection ids; null until initView runs loadFromFilterInfo, and fillParams skips a
     * list that is still null.
     */
    private ArrayList<Integer> selectedCircleIds;
    private ArrayList<Integer> selectedEmployeeIds;
    /**
     * salesCluePools, highSeas and observers are set together by $6; null means not loaded yet,
     * which the onChoose methods use to decide whether to request.
     */
    List<FilterEntity> salesCluePools;
    List<FilterEntity> highSeas;
    List<ObserverCircleInfo> observers; //观察
    /**
     * designatedDepIds, showDepIds and filterEmpIds are set together by $5; only designatedDepIds
     * is checked to decide whether to load.
     */
    ArrayList<Integer> designatedDepIds;
    ArrayList<Integer> showDepIds;
    ArrayList<Integer> filterEmpIds;

    // 供同包的点击回调调用私有的 showScopeDialog
    static void showScopeDialogFor(DataBoardViewScopeFilter filter, int viewScope, String[] itemNames) {
        filter.showScopeDialog(viewScope, itemNames);
    }

    public DataBoardViewScopeFilter(DataBoardFilterFrag filterFragment) {
        this.filterFragment = filterFragment;
    }

    /**
     * Replaces the selection with the picker's results and joins names with commas, departments
     * first. For example, departments A and B plus user C give the label "A,B,C" and store ids in
     * the same order. It needs initView to have run, since it writes to the button, and it always
     * ends with onFilterChanged.
     */
    public void applySelection(List<User> users, List<Organization> circles) {
        if (selectedEmployeeIds == null) {
            selectedEmployeeIds = new ArrayList<>();
        }
        if (selectedCircleIds == null) {
            selectedCircleIds = new ArrayList<>();
        }
        // The lists are cleared in place, so nothing from the previous selection survives.
        selectedEmployeeIds.clear();
        selectedCircleIds.clear();

        StringBuffer sb = new StringBuffer();
        if (circles != null) {
            for (int i = 0; i < circles.size(); i++) {
                if (i > 0) {
                    sb.append(",");
                }
                Organization info = circles.get(i);
                sb.append(info.getName());
                selectedCircleIds.add(info.getId());
            }
        }

        // The separator between the two groups is added only when both are non-empty, so the label
        // never starts or ends with a comma.
        if (users != null && users.size() > 0 && circles != null && circles.size() > 0) {
            sb.append(",");
        }

        if (users != null) {
            for (int i = 0; i < users.size(); i++) {
                if (i > 0) {
                    sb.append(",");
                }
                User user = users.get(i);
                sb.append(user.getName());
                selectedEmployeeIds.add(user.getId());
            }
        }

        // With nothing selected, the label falls back to a scope name. Scopes other than 32, 1 and
        // 4 get an empty label.
        if (!TextUtils.isEmpty(sb.toString())) {
            queryRangeButton.setText(sb.toString());
        } else {
            String result = "";
            switch (viewScope) {
                case 32:
                    result = "全公司";
                    break;
                case 1:
                    result = "我";
                    break;
                case 4:
                    result = "我观察的部门";
                    break;
            }

            queryRangeButton.setText(result);
        }
        filterFragment.onFilterChanged();
    }

    /**
     * Each scope gets a label array and a default button text; the array order must match the
     * index handling in $2. Scope 0 hides the whole range row, and an unknown scope gets no labels
     * and keeps the button's existing text. loadFromFilterInfo runs last, so a saved selection
     * overrides the default label.
     */
    @Override
    public void initView(View contentView, FilterPanelInfo panelInfo, BoardFilterInfo filterInfo) {
        queryRangeButton = (Button) contentView.findViewById(R.id.button_query_range);
        final int filter2ViewScope = panelInfo.mFilter2ViewScope;
        viewScope = filter2ViewScope;
        String[] scopeNames;
        if (filter2ViewScope == 0) {
            scopeNames = new String[0];
            contentView.findViewById(R.id.layout_query_range).setVisibility(View.GONE);
            queryRangeButton.setVisibility(View.GONE);
        } else if (filter2ViewScope == 1) {
            scopeNames = new String[]{"我"};
            queryRangeButton.setText("我");
        } else if (filter2ViewScope == 2) {
            scopeNames = new String[]{"我的下属"};
            queryRangeButton.setText("我的下属");
        } else if (filter2ViewScope == 4) {
            scopeNames = new String[]{"我", "我观察的部门"};
            queryRangeButton.setText("我观察的部门");
        } else if (filter2ViewScope == 7) {
            scopeNames = new String[]{"我", "我的下属", "我观察的部门"};
            queryRangeButton.setText("我观察的部门");
        } else if (filter2ViewScope == 8) {
            scopeNames = new String[]{"线索池"};
            queryRangeButton.setText("线索池");
        } else if (filter2ViewScope == 16) {
            scopeNames = new String[]{"公海"};
            queryRangeButton.setText("公海");
        } else if (filter2ViewScope == 32) {
            scopeNames = new String[]{"我", "全公司"};
            queryRangeButton.setText("全公司");
        } else {
            scopeNames = new String[0];
        }
        queryRangeButton.setOnClickListener(new DataBoardViewScopeFilter$1(this, filter2ViewScope, scopeNames));
        loadFromFilterInfo(filterInfo);
    }

    /**
     * Restores the selection from saved filter info, using the same joining rules as
     * applySelection. It always creates fresh lists, does not call onFilterChanged, and expects
     * filterInfo to be non-null.
     */
    private void loadFromFilterInfo(BoardFilterInfo filterInfo) {
        selectedEmployeeIds = new ArrayList<>();
        selectedCircleIds = new ArrayList<>();

        StringBuffer sb = new StringBuffer();
        if (filterInfo.mCircleItems != null) {
            for (int i = 0; i < filterInfo.mCircleItems.size(); i++) {
                if (i > 0) {
                    sb.append(",");
                }
                CircleItemInfo item = filterInfo.mCircleItems.get(i);
                sb.append(item.mName);
                selectedCircleIds.add(item.mID);
            }
        }

        if (filterInfo.mCircleItems != null && filterInfo.mCircleItems.size() > 0 && filterInfo.mEmployeeItems != null && filterInfo.mEmployeeItems.size() > 0) {
            sb.append(",");
        }

        if (filterInfo.mEmployeeItems != null) {
            for (int i = 0; i < filterInfo.mEmployeeItems.size(); i++) {
                if (i > 0) {
                    sb.append(",");
                }
                EmployeeItemInfo item = filterInfo.mEmployeeItems.get(i);
                sb.append(item.mName);
                selectedEmployeeIds.add(item.mID);
            }
        }

        // When nothing was saved, the default label set by initView stays.
        if (sb.length() > 0) {
            queryRangeButton.setText(sb.toString());
        }
    }

    /**
     * The list dialog reports the chosen index to $2, which interprets it for this scope.
     */
    private void showScopeDialog(final int viewScope, final String[] itemNames) {
        DialogFragmentWrapper.showListDialog(filterFragment.getActivity(), "选择查看范围", itemNames, new DataBoardViewScopeFilter$2(this, viewScope));
    }

    /**
     * The selection becomes just the current employee with no departments. The label is set to 我
     * and the fragment is told the filter changed.
     */
    final void selectSelf() {
        EmployeeItemInfo self = createSelfEmployee();
        selectedEmployeeIds.clear();
        selectedCircleIds.clear();
        if (self != null) {
            selectedEmployeeIds.add(createSelfEmployee().mID);
        }
        queryRangeButton.setText("我");
        filterFragment.onFilterChanged();
    }

    final void showSelectSubordinateTip() {
        ToastUtils.show("选择下属");
    }

    /**
     * Loads the filter lists only on first use; after that the observer picker opens at once.
     */
    final void onChooseObservers() {
        if (observers == null) {
            loadFilters(new DataBoardViewScopeFilter$3(this));
        } else {
            showObserverPicker();
        }
    }

    /**
     * Offers only the observer entries whose mType is 1, passing their mDataID values as the
     * departments to show, in a single-choice picker. It preselects the current selection when
     * there is one, and does nothing while observers is null.
     */
    final void showObserverPicker() {
        if (observers != null) {
            List<Integer> ids = new ArrayList<>();
            for (ObserverCircleInfo info : observers) {
                if (info.mType == 1) {
                    ids.add(info.mDataID);
                }
            }
            SelectInDepLevelConfig.Builder builder = new SelectInDepLevelConfig.Builder().setTitle("组织架构")
                    .setMultiChoosePrompt("所选数量已超限制").setSingleChoose(true).setShowDepIds((ArrayList) ids).setFrom(1);

            if (selectedCircleIds.size() > 0) {
                builder.setRecoverDepIds(selectedCircleIds);
            }

            if (selectedEmployeeIds.size() > 0) {
                builder.setRecoverEmpIds(selectedEmployeeIds);
            }
            SelectInDepLevelConfig config = builder.build();
            Shell.startSelectInDepLevel(filterFragment.getActivity(), 1002, config);
        }
    }

    /**
     * Same lazy pattern as onChooseObservers; one getFilterList load also fills observers and
     * highSeas.
     */
    final void onChooseSalesCluePool() {
        if (salesCluePools == null) {
            loadFilters(new DataBoardViewScopeFilter$4(this));
        } else {
            showSalesCluePoolDialog();
        }
    }

    /**
     * Shows the loading indicator, which $5 hides on success or failure. The host activity must be
     * a BaseActivity for the cast.
     */
    private void loadTargetDeps(TargetDepLoadCallback callback) {
        ((BaseActivity) filterFragment.getActivity()).showLoading();
        DataBoardService.getViewScopeList(new DataBoardViewScopeFilter$5(this, callback));
    }

    /**
     * Shows the loading indicator, which $6 hides on success or failure. The host activity must be
     * a BaseActivity for the cast.
     */
    private void loadFilters(FilterLoadCallback callback) {
        ((BaseActivity) filterFragment.getActivity()).showLoading();
        DataBoardService.getFilterList(new DataBoardViewScopeFilter$6(this, callback));
    }

    /**
     * Called by $6 only after salesCluePools, highSeas and observers are stored.
     */
    public interface FilterLoadCallback {
        void onLoad();
    }

    /**
     * Called by $5 only after the department id lists are stored.
     */
    public interface TargetDepLoadCallback {
        void onLoad();
    }

    /**
     * Names are built in list order so the index reported to $7 maps back into salesCluePools.
     * salesCluePools must already be loaded.
     */
    final void showSalesCluePoolDialog() {
        String[] poolNames = new String[salesCluePools.size()];
        for (int i = 0; i < salesCluePools.size(); i++) {
            poolNames[i] = salesCluePools.get(i).mName;
        }
        DialogFragmentWrapper.showListDialog(filterFragment.getActivity(), "选择线索池", poolNames, new DataBoardViewScopeFilter$7(this));
    }

    //全公司
    final void onChooseCompanyScope() {
        // designatedDepIds alone decides whether to load, because $5 sets all three lists
        // together.
        if (designatedDepIds == null) {
            loadTargetDeps(new DataBoardViewScopeFilter$8(this));
        } else {
            showCompanyPicker();
        }
    }

    /**
     * If no departments are available to show, it shows a toast and opens no picker. Otherwise it
     * passes the loaded designated, shown and excluded-employee ids and preselects the current
     * departments.
     */
    final void showCompanyPicker() {
        if (showDepIds == null || showDepIds.size() < 1) {
            ToastUtils.show("没有可选范围");
            return;
        }

        SelectInDepLevelConfig config = new SelectInDepLevelConfig.Builder().setTitle("组织架构")
                .setSingleChoose(true).setDesignatedDepIds(designatedDepIds).setFilterEmpIds(filterEmpIds)
                .setShowDepIds(showDepIds).setRecoverDepIds(selectedCircleIds).setFrom(1).build();
        Shell.startSelectInDepLevel(filterFragment.getActivity(), 1, config);
    }

    /**
     * Same lazy pattern; one getFilterList load also fills observers and salesCluePools.
     */
    final void onChoosePublicSea() {
        if (highSeas == null) {
            loadFilters(new DataBoardViewScopeFilter$9(this));
        } else {
            showHighSeasDialog();
        }
    }

    /**
     * Names are built in list order so the index reported to $10 maps back into highSeas. highSeas
     * must already be loaded.
     */
    final void showHighSeasDialog() {
        String[] seaNames = new String[highSeas.size()];
        for (int i = 0; i < highSeas.size(); i++) {
            seaNames[i] = highSeas.get(i).mName;
        }
        DialogFragmentWrapper.showListDialog(filterFragment.getActivity(), "选择公海", seaNames, new DataBoardViewScopeFilter$10(this));
    }

    /**
     * The employee id string must be a decimal integer; Integer.parseInt throws
     * NumberFormatException otherwise, including for null.
     */
    private EmployeeItemInfo createSelfEmployee() {
        final String selfEmployeeID = Shell.getEmployeeId();
        EmployeeItemInfo self = new EmployeeItemInfo();
        self.mID = Integer.parseInt(selfEmployeeID);
        self.mName = "我";
        return self;
    }

    /**
     * Only scopes 1, 4 and 32 write the selection back; other scopes leave filterInfo's items as
     * they were. Each call replaces the item lists with new ones that carry ids only, with no
     * names.
     */
    @Override
    public void fillParams(FilterPanelInfo panelInfo, BoardFilterInfo filterInfo) {
        if (panelInfo.mFilter2ViewScope == 1 ||
                panelInfo.mFilter2ViewScope == 4 ||
                panelInfo.mFilter2ViewScope == 32) {
            if (selectedEmployeeIds != null) {
                filterInfo.mEmployeeItems = new ArrayList<>();
                for (Integer employID : selectedEmployeeIds) {
                    EmployeeItemInfo employInfo = new EmployeeItemInfo();
                    employInfo.mID = employID;
                    filterInfo.mEmployeeItems.add(employInfo);
                }
            }

            if (selectedCircleIds != null) {
                filterInfo.mCircleItems = new ArrayList<>();
                for (Integer deptID : selectedCircleIds) {
                    CircleItemInfo deptInfo = new CircleItemInfo();
                    deptInfo.mID = deptID;
                    filterInfo.mCircleItems.add(deptInfo);
                }
            }
        }
    }
}
