/*
 * Shows one enum field as a tappable row where the user picks a single option, from a dialog or
 * from a separate page, and links such rows into parent-child cascades. A tap builds a select
 * config from detailInfos and hands it to a lazily created SelectObjFieldContext. Its callback
 * maps the pick back to an EnumDetailInfo, updates the shown text, and then tells the observer and
 * every child the new item code. Each child answers notifyRecursively by swapping its option list
 * for the parent's entry in cascadeDatas, or by disabling itself and, through disableChildren, its
 * own children. getResult prefers the user's pick over a default that applyDefaultInfo accepted
 * after loadData stored the matching code.
 */
package com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.controller.objfield.SelectObjFieldConfig;
import com.mibetra.fs.pluginapi.crm.controller.objfield.bean.IObjFieldInfo;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.custom_field.beans.CascadeEnumRelation;
import com.sybefen.plugin.crm.custom_field.beans.EnumDetailInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.cascade.ICascade;
import com.sybefen.plugin.crm.selectfield.selectway.ISelectObjFieldWay;
import com.sybefen.plugin.crm.selectfield.selectway.OnObjFieldSelected;
import com.sybefen.plugin.crm.selectfield.selectway.SelectObjFieldContext;
import com.sybefen.plugin.crm.selectfield.selectway.SelectObjFieldHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SingleChoiceModel extends CustomFieldModelView implements ICascade {

    private TextView titleView;
    private TextView contentView;
    private ImageView arrowView;

    private List<EnumDetailInfo> detailInfos;
    private EnumDetailInfo selectedInfo;// 临时用来保存的选项对应的详情
    private EnumDetailInfo defaultInfo;// 如果有选择过就用选择的，否则传递过来的
    private boolean hasEmptyOption = true;// 是否有空选项用来清楚选项

    /**
     * Children registered through addChild; each one receives this model's item code after every
     * selection.
     */
    private List<ICascade> childModels;
    private ICascade parentModel;
    /**
     * Option lists for this model, keyed by the parent's selected item code; notifyRecursively
     * reads from it.
     */
    private Map<String, List<EnumDetailInfo>> cascadeDatas;
    private List<EnumDetailInfo> currentDatas;
    /**
     * Only disable() sets disabled; setDetailInfos switches it back to enabled, so a new option
     * list makes the row tappable again.
     */
    private SingleChooseState state = SingleChooseState.enabled;
    /**
     * Item code stored by loadData; applyDefaultInfo accepts only an info whose code equals it.
     */
    private String defaultCode;
    private String title;
    private SelectObjFieldHelper selectHelper;
    private SelectObjFieldContext selectContext;

    public SingleChoiceModel(Context context) {
        super(context);
        selectHelper = new SelectObjFieldHelper();
        childModels = new ArrayList<>();
    }


    public interface SingleChoiceObserver {
        void onSelection(EnumDetailInfo selectedInfo, CharSequence text);
    }

    private SingleChoiceObserver observer;

    public void setObserver(SingleChoiceObserver observer) {
        this.observer = observer;
    }

    public void setHasEmptyOption(boolean hasEmptyOption) {
        this.hasEmptyOption = hasEmptyOption;
        if (selectContext != null) {
            selectContext.reset();
        }
    }

    public synchronized void setDetailInfos(List<EnumDetailInfo> detailInfos) {
        this.detailInfos = detailInfos;
        // The current flag is re-applied only for its side effect of resetting the select context,
        // so the next tap rebuilds its choices from the new list.
        setHasEmptyOption(hasEmptyOption);
        state = SingleChooseState.enabled;
    }

    /**
     * Searches the current option list, which may be cascade-filtered, by display name; returns
     * null when the list is unset or nothing matches.
     */
    public EnumDetailInfo findDetailInfoByName(String name) {
        if (detailInfos != null) {
            for (EnumDetailInfo detailInfo : detailInfos) {
                if (TextUtils.equals(detailInfo.mItemname, name)) {
                    return detailInfo;
                }
            }
        }
        return null;
    }

    public void selectDetailInfo(EnumDetailInfo selectedInfo) {
        // Ignored unless field auth allows editing; unlike a tap, this path does not notify the
        // observer or children.
        if (isEditAbleByFieldAuth()) {
            applySelection(selectedInfo);
        }
    }

    private void applySelection(EnumDetailInfo selectedInfo) {
        this.selectedInfo = selectedInfo;
        // A null info clears the text; an info with an empty name shows a placeholder instead of a
        // blank.
        if (this.selectedInfo != null) {
            if (!TextUtils.isEmpty(this.selectedInfo.mItemname))
                showText(this.selectedInfo.mItemname);
            else
                showText("未识别的选项");
        } else {
            showText("");
        }
    }

    /**
     * 清空选择
     */
    public void clearSelection() {
        selectedInfo = null;
        // Dropping defaultInfo as well makes isEmpty true and getResult return an empty string.
        defaultInfo = null;
        showText("");
    }

    private void showText(final String text) {
        // Text is set only through runOnUiThread; with a non-Activity context nothing is shown, so
        // the TextWatcher and notifyChanged do not fire either.
        if (mContext instanceof Activity) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    contentView.setText(text);
                }
            });
        }
    }

    public void setArrowVisible(boolean visible) {
        if (visible) {
            arrowView.setVisibility(View.VISIBLE);
        } else {
            arrowView.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateEditable(boolean editable) {
        super.updateEditable(editable);
        setEditAbleStyle(editable, titleView, contentView);
        if (editable) {
            getView().setOnClickListener(clickListener);
            setArrowVisible(true);
        } else {
            setArrowVisible(false);
            getView().setOnClickListener(null);
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // While disabled, a tap only explains why. If the parent has a value, it has no
            // matching child options; otherwise the parent must be chosen first. With no parent,
            // the tap does nothing.
            if (state == SingleChooseState.disabled) {
                if (parentModel != null) {
                    if (!TextUtils.isEmpty(parentModel.getResult())) {
                        ToastUtils.show(parentModel.getFieldCaption() + "没有对应的选项值");
                    } else {
                        ToastUtils.show("请先选择 " + parentModel.getFieldCaption());
                    }
                }
                return;
            }
            setPending(true);
            // Built fresh on each tap so it reflects the current options and selection.
            SelectObjFieldConfig config = selectHelper.buildSingleSelectConfig(title, true, buildFieldInfoList(), selectedInfo);
            // The way is created once and then reused; later taps only update its config, and
            // setHasEmptyOption and disable reset the context.
            if (selectContext == null) {
                ISelectObjFieldWay way = selectHelper.createWay(getContext(), startActForResult, false, config);
                selectContext = new SelectObjFieldContext(way);
            } else {
                selectContext.updateConfig(config);
            }
            selectContext.select(new OnObjFieldSelected() {
                @Override
                public void onFieldSelectedByDialog(Integer[] indexes, CharSequence[] values) {
                    // Only the first picked entry is used.
                    int index = indexes[0];
                    String text = values[0].toString();
                    // With an empty option, the dialog's first row clears the selection and the
                    // other rows shift by one. For example, index 2 maps to detailInfos.get(1).
                    // Without an empty option, the index is used as is.
                    if (hasEmptyOption && index == 0) {
                        reset();
                    } else {
                        if (hasEmptyOption) {
                            index--;
                        }
                        if (detailInfos == null || detailInfos.isEmpty()) {
                            selectedInfo = null;
                        } else {
                            selectedInfo = detailInfos.get(index);
                        }
                        showText(text);
                    }
                    notifySelectionChanged(text);
                }

                @Override
                public void onFieldSelectedByPage(List<IObjFieldInfo> envs) {
                    // If the page returns nothing, the selection is cleared and this default label
                    // is what the observer receives.
                    String text = "请选择";
                    if (envs == null || envs.isEmpty()) {
                        reset();
                    } else {
                        IObjFieldInfo selectedObjEnv = envs.get(0);
                        text = selectedObjEnv.getFieldDescription();
                        // Page results are matched back to an enum detail by unique id, not by
                        // position.
                        selectedInfo = selectHelper.findEnumDetail(detailInfos, selectedObjEnv.uniqueId());
                        showText(text);
                    }
                    notifySelectionChanged(text);
                }
            });
        }

        // Runs after both dialog and page selections, clears included. Children get getResult(),
        // which is an empty string after a clear; for a SingleChoiceModel child, that leads to
        // disable.
        public void notifySelectionChanged(String text) {
            if (observer != null) {
                observer.onSelection(selectedInfo, text);
            }
            if (hasChildren()) {
                String selectResult = getResult();
                for (ICascade childModel : childModels) {
                    childModel.notifyRecursively(selectResult);
                }
            }
        }
    };

    public View onCreateView(Context context) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_crm_model_single_choice, null);
        titleView = view.findViewById(R.id.title);
        arrowView = view.findViewById(R.id.arrow_img);
        contentView = view.findViewById(R.id.content_text);
        // Any content text change, including one from showText, calls notifyChanged.
        contentView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                notifyChanged();
            }
        });
        // The listener is attached at creation; updateEditable later removes or restores it.
        view.setOnClickListener(clickListener);
        setStyle(false, titleView, contentView);
        return view;
    }

    @Override
    public boolean isEmpty() {
        // Empty only when there is neither a picked option nor a default option.
        return selectedInfo == null && defaultInfo == null;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
        titleView.setText(title);
        checkIsNullable(titleView);
    }

    @Override
    public void setHint(String text) {
        contentView.setHint(text);
    }

    @Override
    public void reset() {
        clearSelection();
    }

    @Override
    public String getFieldName() {
        return getTag().mFieldname;
    }

    @Override
    public String getFieldCaption() {
        return getTag().mFieldcaption;
    }

    @Override
    public boolean hasChildren() {
        UserDefinedFieldInfo info = getTag();
        // Counts as a cascade parent only when the tag lists both child field names and enum
        // relations, each non-empty.
        return info.cascadeFields != null
                && info.cascadeFields.size() > 0
                && info.cascadeEnumRelations != null
                && info.cascadeEnumRelations.size() > 0;
    }

    @Override
    public void addChild(ICascade childModel) {
        if (childModel != null) {
            childModels.add(childModel);
        }
    }

    @Override
    public void bindParent(ICascade parent) {
        this.parentModel = parent;
    }

    @Override
    public boolean hasParent() {
        return parentModel != null;
    }

    @Override
    public ICascade getParent() {
        return parentModel;
    }

    @Override
    public List<String> getChildrenNames() {
        return getTag().cascadeFields;
    }

    @Override
    public void setCascadeDatas(Map<String, List<EnumDetailInfo>> cascadeDatas) {
        this.cascadeDatas = cascadeDatas;
    }

    @Override
    public Map<String, List<EnumDetailInfo>> getCascadeDatas() {
        return cascadeDatas;
    }

    @Override
    public void notifyRecursively(String selectResult) {
        // An empty parent result, a missing entry for it or an empty entry all disable this child
        // and, through disable, its descendants.
        if (TextUtils.isEmpty(selectResult)) {
            disable();
        } else {
            if (cascadeDatas == null || cascadeDatas.get(selectResult) == null) {
                disable();
            } else {
                // The copy becomes detailInfos, so a later disable that clears detailInfos leaves
                // the list inside cascadeDatas intact.
                List<EnumDetailInfo> details = new ArrayList<>(cascadeDatas.get(selectResult));
                if (details.isEmpty()) {
                    disable();
                } else {
                    // Passing true drops any earlier pick, since that pick may not exist in the
                    // new list.
                    setCurrentDatas(details, true);
                }
            }
        }
    }

    @Override
    public List<CascadeEnumRelation> getCascadeRelations() {
        return getTag().cascadeEnumRelations;
    }

    @Override
    public void setCurrentDatas(List<EnumDetailInfo> currentDatas, boolean reset) {
        this.currentDatas = currentDatas;
        // Null becomes an empty list, so detailInfos is non-null after this call.
        if (this.currentDatas == null) {
            this.currentDatas = new ArrayList<>();
        }
        setDetailInfos(this.currentDatas);
        if (reset) {
            clearSelection();
        }
    }

    @Override
    public EnumDetailInfo findDetailInfoByCode(String code) {
        // Looks through every enum detail on the tag, not only the currently filtered options.
        List<EnumDetailInfo> allInfos = getTag().mEnumdetails;
        if (allInfos != null && allInfos.size() > 0) {
            for (EnumDetailInfo info : allInfos) {
                if (TextUtils.equals(code, info.mItemcode)) {
                    return info;
                }
            }
        }
        return null;
    }

    @Override
    public void disable() {
        // The state is set first so later taps show a hint; options, the select context and the
        // selection are then cleared before the call cascades to children.
        state = SingleChooseState.disabled;
        detailInfos.clear();
        if (selectContext != null) {
            selectContext.reset();
        }
        clearSelection();
        disableChildren();
    }

    @Override
    public void disableChildren() {
        if (childModels != null && childModels.size() > 0) {
            for (ICascade child : childModels) {
                child.disable();
            }
        }
    }

    @Override
    public String getResult() {
        String result = "";
        if (!isEmpty()) {
            // Example: a pick with code "A" and a default with code "B" gives "A"; after
            // clearSelection both are null and the result is "".
            result = selectedInfo != null ? selectedInfo.mItemcode : (defaultInfo != null ? defaultInfo.mItemcode : "");
        }
        return result;
    }

    public void loadData(String code) {
        defaultCode = code;
    }

    public void applyDefaultInfo(EnumDetailInfo defaultInfo) {
        // defaultInfo must be non-null, since its code is read directly. Only an info whose code
        // matches loadData's code is kept, and its name is shown only while the row has no text,
        // so a shown selection stays.
        if (TextUtils.equals(defaultCode, defaultInfo.mItemcode)) {
            this.defaultInfo = defaultInfo;
            if (TextUtils.isEmpty(contentView.getText().toString())) {
                showText(this.defaultInfo.mItemname);
            }
        }
    }

    private List<IObjFieldInfo> buildFieldInfoList() {
        List<IObjFieldInfo> envs = new ArrayList<>();
        if (detailInfos != null && !detailInfos.isEmpty()) {
            for (EnumDetailInfo detailInfo :
                    detailInfos) {
                // Every entry yields one element, with a placeholder for null or nameless ones, so
                // list positions match the detailInfos indexes that the dialog callback relies on.
                if (detailInfo != null && !TextUtils.isEmpty(detailInfo.mItemname)) {
                    envs.add(detailInfo);
                } else {
                    envs.add(new EnumDetailInfo("", "未识别的选项", null));
                }
            }
        }
        return envs;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result is forwarded only when it is successful, carries data, has this request code
        // and a select context exists; the page returns its picks under key_selected_field.
        if (resultCode == Activity.RESULT_OK && data != null && requestCode == 15784 && selectContext != null) {
            List selectedObjs = (List) data.getSerializableExtra("key_selected_field");
            selectContext.notifySelectedByPage(selectedObjs);
        }
    }

    /* 可选状态为禁用或者启用，当状态为禁用时可用于当上级类目为空时禁用本级选择，并清空所有选项 */
    private enum SingleChooseState {
        enabled, disabled
    }

    @Override
    public Object getFormulaResultValue() {
        // The formula value is the selected item code, the same as getResult.
        return getResult();
    }
}
