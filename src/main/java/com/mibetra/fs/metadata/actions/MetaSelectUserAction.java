/*
 * Opens the account's employee or department selector under request code 336, seeded with the
 * current IDs. On return it stores the chosen IDs and passes their names, joined by the separator,
 * to the callback. selectMode decides every branch, and user mode is tested first, so a mode with
 * both bits set behaves as employee selection. Setters return this, so the action can be
 * configured in a chain before execute.
 */
package com.mibetra.fs.metadata.actions;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.mibetra.fs.metadata.actions.basic.ActivityAction;
import com.mibetra.fs.metadata.config.MetaDataConfig;
import com.mibetra.fs.metadata.utils.ContactUtils;
import com.mibetra.fs.metadata.utils.MetaDataUtils;

import java.util.ArrayList;
import java.util.List;

public class MetaSelectUserAction extends ActivityAction {

    // bit flags: 1 selects employees, 2 selects departments
    private int selectMode = 1;
    private boolean singleChoice = false;
    /**
     * Holds employee or department IDs depending on the mode; null until set or returned.
     */
    private List<Integer> selectedIds = null;
    private CharSequence separator = ",";
    private SelectUserCallBack callBack = null;

    public MetaSelectUserAction(Activity activity) {
        super(activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 336) {
            List<Integer> selectedIds = null;
            // A missing Intent or a missing extra falls back to getDefaultIds, read from the
            // account for the current mode.
            if (data != null) {
                selectedIds = data.getIntegerArrayListExtra(getExtraKey());
            }
            this.selectedIds = selectedIds == null ? getDefaultIds() : selectedIds;
            notifyResult();
        }
    }

    public void notifyResult() {
        if (callBack != null) {
            callBack.onSelected(getSelectedText());
        }
    }

    /**
     * Returns null when neither mode bit is set. For example, mode 2 with IDs [5, 7] gives the
     * department names for 5 and 7 joined by a comma, the default separator.
     */
    protected String getSelectedText() {
        if (isUserMode()) {
            return TextUtils.join(separator, ContactUtils.getUserNames(selectedIds));
        } else if (isDepartmentMode()) {
            return TextUtils.join(separator, ContactUtils.getOrgNames(selectedIds));
        } else {
            return null;
        }
    }

    protected String getExtraKey() {
        if (isUserMode()) {
            return MetaDataConfig.getOptions().getAccount().getEmployeeResultKey();
        } else if (isDepartmentMode()) {
            return MetaDataConfig.getOptions().getAccount().getDepartmentResultKey();
        } else {
            return null;
        }
    }

    protected List<Integer> getDefaultIds() {
        if (isUserMode()) {
            return MetaDataConfig.getOptions().getAccount().getSelectedEmployeeIds();
        } else if (isDepartmentMode()) {
            return MetaDataConfig.getOptions().getAccount().getSelectedDepartmentIds();
        } else {
            return null;
        }
    }

    @Override
    public void execute(Object data) {
        pushToStack();
        // Single choice passes 1 and no preselection map, while multiple choice passes -1 and the
        // current IDs; department selection always passes the IDs.
        if (isUserMode()) {
            MetaDataConfig.getOptions().getAccount().selectUsers(activityStarter, 336, "选择员工", false, false, singleChoice, singleChoice?1:-1, null, singleChoice?null:ContactUtils.toIdMap(selectedIds), null, null,false);
        }else if (isDepartmentMode()) {
            MetaDataConfig.getOptions().getAccount().selectOrganizations(activityStarter, 336, singleChoice, false, true,null, ContactUtils.toIdMap(selectedIds));
        }
    }

    /**
     * Returns the selected IDs converted to strings, not display names; the list is empty when no
     * IDs are set.
     */
    public List<String> getSelectedNames() {
        List<String> ret = new ArrayList<>();
        if (selectedIds != null) {
            ret.addAll(MetaDataUtils.integersToStrings(selectedIds));
        }
        return ret;
    }

    private boolean isUserMode() {
        return (selectMode & 1) != 0;
    }

    private boolean isDepartmentMode() {
        return (selectMode & 2) != 0;
    }

    public MetaSelectUserAction setSelectMode(int selectMode) {
        this.selectMode = selectMode;
        return this;
    }

    public MetaSelectUserAction setSingleChoice(boolean singleChoice) {
        this.singleChoice = singleChoice;
        return this;
    }


    public interface SelectUserCallBack {
        void onSelected(CharSequence charSequence);
    }

    public MetaSelectUserAction setCallBack(SelectUserCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    /**
     * Accepts any value that MetaDataUtils.toIntegerList converts; the result replaces the IDs
     * used to seed the next selector.
     */
    public MetaSelectUserAction setSelectedIds(Object selectedIds) {
        this.selectedIds = MetaDataUtils.toIntegerList(selectedIds);
        return this;
    }
}
