/*
 * Shows the detail of a pushed reminder: a header built from PushRemindItemData, followed by its
 * custom fields rendered read-only through BaseFakeUserDefinedAct. getIntent packs the reminder
 * type and data as extras. initData restores them from the Intent or from saved state, and
 * initTitleEx, initView and allModelViewDisplayed then vary the title, header and click behaviour
 * by type. Approval pushes get their own header layout with a tappable data-object link and
 * clickable fields of type 16; other types use a RemindTitleModel header.
 */
package com.sybefen.plugin.crm.remind;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.workflow.utils.JumpDetailUtil;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.attach.beans.AttachSrc;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.RemindTitleModel;
import com.sybefen.plugin.crm.BasePresenter;
import com.sybefen.plugin.crm.crmremind.CrmRemindKeyType;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseFakeUserDefinedAct;
import com.sybefen.plugin.crm.custom_field.framework.BaseFakeUserDefinedContract;
import com.sybefen.plugin.crm.custom_field.presenters.basic.FieldModelViewArg;
import com.sybefen.plugin.crm.remind.beans.PushRemindItemData;
import com.sybefen.plugin.crm.remind.presenter.PushRemindDetailPresenter;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * 推送提醒详情
 */
public class PushRemindDetailAct extends BaseFakeUserDefinedAct<PushRemindDetailPresenter> {
    /**
     * Keys shared by the launch Intent extras and the saved instance state.
     */
    public static final String KEY_TYPE = "key_type";
    public static final String KEY_DATA = "key_data";

    private CrmRemindKeyType mType;
    private PushRemindItemData mData;

    /**
     * initData reads both extras back with the same keys. data should not be null, since initView
     * reads its fields unconditionally.
     */
    public static Intent getIntent(Context context, CrmRemindKeyType type, PushRemindItemData data) {
        Intent intent = new Intent(context, PushRemindDetailAct.class);
        intent.putExtra(KEY_TYPE, type);
        intent.putExtra(KEY_DATA, data);
        return intent;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // A fresh launch reads the Intent, while a recreated activity reads what
        // onSaveInstanceState wrote, so both must keep using the same keys.
        if (null == savedInstanceState) {
            final Intent intent = getIntent();
            mType = (CrmRemindKeyType) intent.getSerializableExtra(KEY_TYPE);
            mData = (PushRemindItemData) intent.getSerializableExtra(KEY_DATA);
        } else {
            mType = (CrmRemindKeyType) savedInstanceState.getSerializable(KEY_TYPE);
            mData = (PushRemindItemData) savedInstanceState.getSerializable(KEY_DATA);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_TYPE, mType);
        outState.putSerializable(KEY_DATA, mData);
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Types other than these three keep whatever title the base class sets.
        if (mType == CrmRemindKeyType.ImportAssistant) {
            mCommonTitleView.setTitle("导入详情");
        } else if (mType == CrmRemindKeyType.ApprovalPush || mType == CrmRemindKeyType.WorkFlowPush) {
            mCommonTitleView.setTitle("推送详情");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        View headView = null;
        // Approval pushes use the inflated approval layout; every other type gets a
        // RemindTitleModel with the title, the formatted time and the content.
        if (CrmRemindKeyType.ApprovalPush == mType) {
            headView = initApprovalContent();
        } else {
            RemindTitleModel model = new RemindTitleModel(mContext);
            model.setTitle(mData.title);
            // time is turned into a Long so SimpleDateFormat formats it as epoch milliseconds; for
            // example, 0 shows as 1970-01-01 08:00 on a UTC+8 device.
            model.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Long.valueOf(mData.time)));
            model.setContent(mData.detailContent);
            headView = model;
        }
        mConfigContainer.addView(headView);

        //分割区
        View splitView = new View(mContext);
        // A blank 12dp spacer separates the header from the field list.
        splitView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, FSScreen.dip2px(12.0F)));
        mConfigContainer.addView(splitView);
        mViewContainer.setBackgroundColor(Color.parseColor("#ffffff"));
        // Renders the stored field definitions and values in Info mode; click handlers for
        // approval pushes are attached later in allModelViewDisplayed.
        updateCustomViews(mData.fieldInfos, mData.dataInfos, ViewType.Info);
    }

    @NonNull
    private View initApprovalContent() {
        View headView;
        headView = LayoutInflater.from(this).inflate(R.layout.layout_approval_push_content, null);
        TextView tvTitle = (TextView) headView.findViewById(R.id.title);
        tvTitle.setText(mData.title);
        TextView tvContent = (TextView) headView.findViewById(R.id.content);
        tvContent.setText(mData.detailContent);
        TextView tvTime = (TextView) headView.findViewById(R.id.time);
        tvTime.setText("接收时间：" + new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Long.valueOf(mData.time)));
        // The object line stays hidden unless the push names a data object.
        if (mData.hasObjName()) {
            TextView tvObjName = (TextView) headView.findViewById(R.id.objName);
            tvObjName.setVisibility(View.VISIBLE);
            String title = "数据对象：" + mData.readNoticeObject.getName();
            SpannableString spannableString = new SpannableString(title);
            // 5 is the length of the "数据对象：" prefix, so both spans cover only the object name. For
            // a three-character name the title has length 8 and the spans run from 5 to 8.
            int startIndex = 5;
            int endIndex = title.length();
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#3487e2"));
            spannableString.setSpan(colorSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            ClickableSpan clickableSpan = new ClickableSpan() {
                /**
                 * Performs the click action associated with this span.
                 */
                @Override
                public void onClick(View widget) {
                    // The link is drawn even without ids, but a tap only opens the CRM detail when
                    // both the entity id and the object id are present.
                    if (mData.hasEntityIdAndObjId()) {
                        JumpDetailUtil.openCrmDetail(PushRemindDetailAct.this, mData.readNoticeObject.getEntityId(), mData.readNoticeObject.getObjectId());
                    }
                }

                /**
                 * Makes the text without underline.
                 */
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Keeps the default link drawing from super and removes only the underline.
                    ds.setUnderlineText(false);
                }
            };
            spannableString.setSpan(clickableSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // Without LinkMovementMethod the TextView would not deliver touches to the
            // ClickableSpan.
            tvObjName.setMovementMethod(LinkMovementMethod.getInstance());
            tvObjName.setText(spannableString);
        }

        return headView;
    }

    @Override
    public PushRemindDetailPresenter getPresenter(BaseActivity activity, BaseFakeUserDefinedContract.View view) {
        // Creates a new presenter on every call and ignores both arguments.
        PushRemindDetailPresenter presenter = new PushRemindDetailPresenter();
        return presenter;
    }

    /**
     * This and the other lookup hooks below return null for any field name.
     */
    @Override
    public String getLocationModelFiledName() {
        return null;
    }

    @Override
    public String getAddressModelFiledName() {
        return null;
    }

    @Override
    protected ServiceObjectType getObjType() {
        return ServiceObjectType.PushRemind;
    }

    @Override
    public String getCascadeModelFiledName() {
        return null;
    }

    @Override
    public AttachSrc getAttachSrcByFiledName(String fieldName) {
        return null;
    }

    @Override
    public void modelViewDisplayed(CustomFieldModelView modelView) {
    }

    @Override
    public void allModelViewDisplayed(List<CustomFieldModelView> modelViews) {
        // Only approval pushes get field click handlers, and only on views whose arg is a
        // FieldModelViewArg with non-null field info and data info.
        if (mType == CrmRemindKeyType.ApprovalPush && modelViews != null) {
            for (CustomFieldModelView view : modelViews) {
                if (view.getArg() != null && view.getArg() instanceof FieldModelViewArg) {
                    FieldModelViewArg arg = (FieldModelViewArg) view.getArg();
                    final UserDefinedFieldInfo fieldInfo = arg.fieldInfo;
                    final UserDefineFieldDataInfo dataInfo = arg.dataInfo;
                    // Views of field type 16 open a CRM detail on tap, passing the field name as
                    // the first argument and the field's stored value as the second.
                    if (fieldInfo != null && fieldInfo.mFieldtype == 16 && dataInfo != null) {
                        //设置所有关联的 点击事件
                        view.getView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                JumpDetailUtil.openCrmDetail(mContext, fieldInfo.mFieldname, dataInfo.mFieldvalue.mValue);
                            }
                        });
                    }
                }
            }
        }
    }


    /**
     * Left empty: nothing happens on destroy or when a presenter is set.
     */
    @Override
    public void destroy(int mcode, Intent data) {
    }

    @Override
    public void setPresenter(BasePresenter basePresenter) {
    }
}
