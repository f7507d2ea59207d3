/*
 * Shows the business record type chosen for one object type and lets the user change it.
 * setObjType sets the hint and starts an asynchronous load of the allowed record types; until that
 * load succeeds with a non-empty list, the row stays disabled. The load keeps the type preselected
 * by MetaRecordTypeUtils when the list contains its apiName, and otherwise takes the first entry.
 * updateView then disables the row and hides the arrow when only one type exists. Clicking opens
 * the chooser, whose result replaces recordType, the value getRecordType returns.
 */
package com.sybefen.plugin.crm.metadata.baseview;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.ILoadingView;
import com.mibetra.fs.metadata.beans.RecordType;
import com.mibetra.fs.metadata.data.source.MetaDataRepository;
import com.mibetra.fs.metadata.data.source.MetaDataSource;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.metadata.MetaRecordTypeUtils;

import java.util.List;

/**
 * 选择业务类型的view
 */

public class SelectObjRecordTypeView extends RelativeLayout implements View.OnClickListener {

    private static final String TAG = SelectObjRecordTypeView.class.getSimpleName().toString();
    private View rootView;
    private TextView contentView;
    private ImageView arrowView;
    private CoreObjType objType;
    /**
     * The current selection, written by the load callback and the chooser callback. It is null
     * until one of them has run, or when no preselection exists.
     */
    private RecordType recordType;
    private Context context;

    public SelectObjRecordTypeView(Context context) {
        super(context);
        initView(context);
    }

    public SelectObjRecordTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SelectObjRecordTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(final Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);

        // Attaching to this makes inflate return this view, so the lookups below search the
        // inflated children.
        View rootView = inflater.inflate(R.layout.view_select_obj_record_type, this);

        this.rootView = rootView.findViewById(R.id.root);
        // Disabled until the record type list arrives, so clicks do nothing before there is
        // anything to choose.
        this.rootView.setEnabled(false);
        this.rootView.setOnClickListener(this);

        contentView = (TextView) rootView.findViewById(R.id.tv_type_content);
        arrowView = (ImageView) rootView.findViewById(R.id.arrow_img);
    }


    /**
     * 设置描述类型
     */
    public void setObjType(MetaRecordTypeUtils.SelectRecordTypeBiz selectRecordTypeBiz, CoreObjType objType) {
        this.objType = objType;
        // This hint only shows while updateView has set no label.
        if (contentView != null && objType != null)
            contentView.setHint("\u8bf7\u9009\u62e9" + this.objType.description + "\u4e1a\u52a1\u7c7b\u578b");

        loadRecordTypes(selectRecordTypeBiz);
    }


    private void loadRecordTypes(MetaRecordTypeUtils.SelectRecordTypeBiz selectRecordTypeBiz) {

        // With a null objType nothing loads, recordType is left unchanged and the row stays
        // disabled.
        if (objType != null) {
            recordType = MetaRecordTypeUtils.getRecordType(selectRecordTypeBiz, objType);
            MetaDataRepository.getInstance().getRecordTypeList(objType.apiName, true, new MetaDataSource.GetRecordTypeListCallBack() {
                @Override
                public void onSuccess(List<RecordType> recordTypes) {
                    // A null or empty list leaves the view disabled and recordType as preselected.
                    if (recordTypes == null || recordTypes.isEmpty()) {
                        return;
                    }
                    // Types are matched by apiName only; for example, a preselected type absent
                    // from the list [A, B] falls back to A below.
                    boolean isFindSameRecordType = false;
                    if (recordType != null) {
                        for (RecordType rt : recordTypes) {
                            if (TextUtils.equals(recordType.apiName, rt.apiName)) {
                                isFindSameRecordType = true;
                                break;
                            }
                        }
                    }

                    if (!isFindSameRecordType) {//数据不对，用第一个
                        recordType = recordTypes.get(0);
                    }
                    // A single allowed type is final, so the row is disabled and the arrow hidden;
                    // two or more types keep the row clickable.
                    updateView(recordTypes.size() == 1, recordType);
                }

                @Override
                public void onFailure(String errorMsg) {
                    ToastUtils.show(errorMsg);
                }
            });
        }
    }

    public void setObjectRecordType(RecordType rt) {
        // Always passes false, so a type shown this way re-enables the row and shows the arrow
        // even if only one type was loaded.
        updateView(false, rt);
    }

    public void updateView(boolean onlyRecordType, RecordType type) {
        // An empty label leaves the previous text, or the hint, in place.
        if (type != null && !TextUtils.isEmpty(type.label) && contentView != null) {
            contentView.setText(type.label);
        }
        if (rootView != null) {
            rootView.setEnabled(!onlyRecordType);
        }
        if (arrowView != null) {
            arrowView.setVisibility(onlyRecordType ? View.GONE : View.VISIBLE);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.root:
                // The chooser needs the hosting context to be both an ILoadingView and a
                // FragmentActivity; otherwise the click is ignored.
                if (this.context instanceof ILoadingView && this.context instanceof FragmentActivity) {
                    MetaRecordTypeUtils.chooseRecordType(objType, (ILoadingView) this.context, (FragmentActivity) this.context,
                            new MetaRecordTypeUtils.ChoseObjRecordTypeCallBack() {
                                @Override
                                public void onSuccess(RecordType rt) {
                                    // Stored before display so getRecordType reflects the user's
                                    // choice.
                                    recordType = rt;
                                    setObjectRecordType(recordType);
                                }

                                @Override
                                public void onFail(String errMsg) {

                                }
                            });
                }
                break;
        }
    }


    public RecordType getRecordType() {
        return recordType;
    }
}
