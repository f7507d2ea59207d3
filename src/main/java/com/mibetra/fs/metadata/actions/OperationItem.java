/*
 * Models one operation button as an API name, an action key, an icon resource and a label, and
 * turns server ButtonOption lists into button lists. Three static tables hold presets for main
 * operations, related-list items and list-top items. Each option is matched by action against one
 * table and copied from the matching preset, relabeled when the server label is non-empty, or
 * built from the option itself when nothing matches. Only getOperationItems also prepends
 * holdSetOpts and replaces every icon with the iconMap entry for the action.
 */
package com.mibetra.fs.metadata.actions;

import android.text.TextUtils;

import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.beans.ButtonOption;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 操作项模型
 */
public class OperationItem implements Serializable {
    //创建
    public final static String ACTION_CREATE = "Add";
    //查看列表
    public final static String ACTION_VIEW_LIST = "List";
    //查看详情
    public final static String ACTION_VIEW_DETAIL = "View";
    //编辑
    public final static String ACTION_EDIT = "Edit";
    //删除
    public final static String ACTION_DEL = "Delete";
    //查看销售记录
    public final static String ACTION_SALE_RECORD = "SaleRecord";
    //添加销售记录
    public final static String ACTION_ADD_SALE_RECORD = "AddEvent";
    //拨打电话
    public final static String ACTION_TEL = "Dial";
    //转交客户
    public final static String ACTION_CHANGE_OWNER = "ChangeOwner";
    //讨论
    public final static String ACTION_DISCUSS = "Discuss";
    //相关业务回报表
    public final static String ACTION_SCHEDULE = "Schedule";
    //重要提醒
    public final static String ACTION_REMIND = "Remind";
    //发起流程
    public final static String ACTION_START_BPM = "StartBPM";
    //作废
    public final static String ACTION_INVALID = "Abolish";
    //车销邮件
    public final static String ACTION_EMAIl = "SendMail";
    //恢复
    public final static String ACTION_RECOVER = "Recover";
    //批量导入
    public final static String ACTION_BATCH_IMPROT = "Import";
    //批量导出
    public final static String ACTION_BATCH_EXPROT = "Export";
    //批量关联对象
    public final static String ACTION_BULK_RELATE = "BulkRelate";
    //解除批量关联
    public final static String ACTION_BULK_DISRELATE = "BulkDisRelate";
    //与业务对象解除关联
    public final static String ACTION_UNRELATE = "DisRelate";
    //与业务对象关联
    public final static String ACTION_RELATE = "Relate";
    //锁定
    public final static String ACTION_LOCK = "Lock";
    //解锁
    public final static String ACTION_UNLOCK = "Unlock";
    //添加相关团队成员
    public final static String ACTION_ADD_RELATED_MEMBER = "AddTeamMember";
    //编辑相关团队成员
    public final static String ACTION_EDIT_RELATED_MEMBER = "EditTeamMember";
    //删除相关团队成员
    public final static String ACTION_DELETE_RELATED_MEMBER = "DeleteTeamMember";

    // 若下发了这些按钮的文案，则使用下发的文案，若没有则使用默认文案。
    public static List<OperationItem> preSetOpts = new ArrayList<>();
    /**
     * Presets used by getRelatedItemOpts; unlike getOperationItems, that method keeps these icons.
     */
    public static List<OperationItem> relatedItemOpts = new ArrayList<>();
    /**
     * Its entries head every getOperationItems result, ahead of the mapped options. Each result
     * list is new but holds these same objects, so a change to one of them shows in every result.
     */
    public static List<OperationItem> holdSetOpts = new ArrayList<>();
    /**
     * Bottom-bar icons keyed by action; getOperationItems gives any action not listed here icon 0.
     */
    public static Map<String, Integer> iconMap = new HashMap<>();
    public static List<OperationItem> listTopOpts = new ArrayList<>();

    /**
     * IntelligentForm appears in both relatedItemOpts and listTopOpts with the same API name but
     * different icons.
     */
    public static final String ACTION_ADD_SMART_FORM = "IntelligentForm";

    static {
        iconMap.put(ACTION_SALE_RECORD, R.drawable.bottom_btn_salerecord);
        iconMap.put(ACTION_TEL, R.drawable.bottom_btn_call);
        iconMap.put(ACTION_DISCUSS, R.drawable.bottom_btn_forward);
        iconMap.put(ACTION_EMAIl, R.drawable.bottom_btn_email);
    }

    static {
        //Add Edit StartBPM
        preSetOpts.add(new OperationItem("apiname_create", ACTION_CREATE, R.drawable.create, "text_create"));
        preSetOpts.add(new OperationItem("apiname_crm_edit", ACTION_EDIT, R.drawable.crm_edit, "textcrm_edit"));
        // Its icon is -1, but getOperationItems overwrites it from iconMap, where StartBPM has no
        // entry, so it ends as 0.
        preSetOpts.add(new OperationItem(ACTION_START_BPM, ACTION_START_BPM, -1, "发起流程"));
    }

    static {
        //关联对象 Relate Add IntelligentForm
        relatedItemOpts.add(new OperationItem("apiname_relate", ACTION_RELATE, R.drawable.metadata_obj_relation, "关联"));
        relatedItemOpts.add(new OperationItem("apiname_add", ACTION_CREATE, R.drawable.metadata_obj_add, "新建"));
        relatedItemOpts.add(new OperationItem("IntelligentForm_button_custom__c", ACTION_ADD_SMART_FORM, R.drawable.smart_form_add_icon, "智能表单"));
    }

    static {
        listTopOpts.add(new OperationItem("Add_button_default", ACTION_CREATE, R.drawable.barbuttonicon_add, "新建"));
        listTopOpts.add(new OperationItem("IntelligentForm_button_custom__c", ACTION_ADD_SMART_FORM, R.drawable.smart_form_add_white, "智能表单"));
    }

    public String apiName;
    public String action;
    /**
     * Drawable resource ID; 0 when built from a ButtonOption and not set afterwards.
     */
    public int res;
    public String text;

    public OperationItem(int res, String text) {
        this.res = res;
        this.text = text;
    }

    public OperationItem(String action, int res, String text) {
        this(null, action, res, text);
    }

    public OperationItem(String apiName, String action, int res, String text) {
        this.apiName = apiName;
        this.action = action;
        this.text = text;
        this.res = res;
    }

    /**
     * Copies the label, API name and action from the option; res stays 0.
     */
    public OperationItem(ButtonOption buttonOption) {
        this.text = buttonOption.label;
        this.apiName = buttonOption.api_name;
        this.action = buttonOption.action;
    }

    public int getResId() {
        return res;
    }

    public String getText() {
        return text;
    }


    /**
     * Null or empty options yield only the holdSetOpts entries.
     */
    public static List<OperationItem> getOperationItems(List<ButtonOption> buttonOptions) {
        List<OperationItem> ret = new ArrayList<>(holdSetOpts);
        if (buttonOptions != null && !buttonOptions.isEmpty()) {
            for (ButtonOption buttonOption : buttonOptions) {
                OperationItem item = getOptionItem(buttonOption);
                // A null entry in the list gives null and is skipped before its label is read.
                if (item != null) {
                    if (!TextUtils.isEmpty(buttonOption.label)) {
                        item.text = buttonOption.label;
                    }
                    // Every item, matched or not, gets its icon from iconMap. For example, an
                    // unmatched Dial option becomes a new item with the call icon. A matched Edit
                    // option with an empty label keeps the preset text textcrm_edit but gets icon
                    // 0, since Edit has no iconMap entry.
                    Integer resId = iconMap.get(item.action);
                    item.res = resId == null ? 0 : resId;
                    ret.add(item);
                }
            }
        }

        return ret;
    }

    public static List<OperationItem> getRelatedItemOpts(List<ButtonOption> buttonOptions) {
        List<OperationItem> ret = new ArrayList<>();
        if (buttonOptions != null && !buttonOptions.isEmpty()) {
            for (ButtonOption buttonOption : buttonOptions) {
                // Unmatched options become items with icon 0; matched ones keep the related-list
                // preset icon.
                OperationItem item = getRelatedListOptionItem(buttonOption);
                if (item != null) {
                    if (!TextUtils.isEmpty(buttonOption.label)) {
                        item.text = buttonOption.label;
                    }
                    ret.add(item);
                }
            }
        }
        return ret;
    }

    public static List<OperationItem> getListTopOpts(List<ButtonOption> buttonOptions) {
        List<OperationItem> ret = new ArrayList<>();
        if (buttonOptions != null && !buttonOptions.isEmpty()) {
            for (ButtonOption buttonOption : buttonOptions) {
                // Same matching as getRelatedItemOpts but against the list-top presets, whose
                // icons are kept.
                OperationItem item = getListTopOptionItem(buttonOption);
                if (item != null) {
                    if (!TextUtils.isEmpty(buttonOption.label)) {
                        item.text = buttonOption.label;
                    }
                    ret.add(item);
                }
            }
        }
        return ret;
    }

    /**
     * Matches against preSetOpts only, so Dial, SendMail and any other action outside it comes
     * back as a plain item built from the option.
     */
    public static OperationItem getOptionItem(ButtonOption buttonOption) {
        return getOptionItemFromList(buttonOption, preSetOpts);
    }

    public static OperationItem getRelatedListOptionItem(ButtonOption buttonOption) {
        return getOptionItemFromList(buttonOption, relatedItemOpts);
    }

    public static OperationItem getListTopOptionItem(ButtonOption buttonOption) {
        return getOptionItemFromList(buttonOption, listTopOpts);
    }

    /**
     * Matches on action only and takes the first match. A matched preset is returned as a copy,
     * so label and icon changes made to it do not carry into later lookups. An option
     * with no match becomes a new item, and a null option gives null.
     */
    private static OperationItem getOptionItemFromList(ButtonOption buttonOption, List<OperationItem> items) {
        if (buttonOption != null) {
            for (OperationItem item : items) {
                if (TextUtils.equals(item.action, buttonOption.action)) {
                    OperationItem copy = new OperationItem(item.apiName, item.action, item.res, item.text);
                    if (!TextUtils.isEmpty(buttonOption.label)) {
                        copy.text = buttonOption.label;
                    }
                    return copy;
                }
            }
            return new OperationItem(buttonOption);
        }
        return null;
    }
}
