/*
 * Bottom bar for object selection that shows a summary of the current picks and a confirm button,
 * and is hidden in single-choice mode. newInstance stores the config and counter as arguments.
 * onCreateView reads them, resolves the shared picker from the counter and registers an observer,
 * so every pick change redraws the bar. onDestroy removes that observer. A tap on the summary area
 * opens GeneralSelectedAct with the same counter. Confirm taps are forwarded to the host activity
 * when it implements IBarConfirm.
 */
package com.sybefen.plugin.crm.selectobject.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.pluginapi.crm.config.CrmObjectSelectConfig;
import com.mibetra.fs.pluginapi.crm.controller.CrmMultiObjectPicker;
import com.mibetra.fs.pluginapi.crm.controller.MOPController;
import com.mibetra.fs.pluginapi.crm.controller.MOPCounter;
import com.sybefen.cmviews.custom_fragment.FsFragment;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.selectobject.selectedpage.generalselectedpage.GeneralSelectedAct;
import com.sybefen.plugin.crm.utils.CrmViewUtil;

public class SelectObjectBarFrag extends FsFragment {
    private View selectedLayout;
    /**
     * Public so other code can reach the summary text; showBar writes it from the picker's
     * selection string.
     */
    public TextView rangeText;
    public View confirmButton;
    private CrmObjectSelectConfig config;
    private MOPCounter counter;
    /**
     * Obtained from MOPController with the counter, so this bar observes the same picker as the
     * list that changes the selection.
     */
    private CrmMultiObjectPicker picker;
    private DataSetObserver pickObserver;
    private IBarConfirm confirmListener;
    private Activity activity;

    public static SelectObjectBarFrag newInstance(CrmObjectSelectConfig config, MOPCounter counter) {
        SelectObjectBarFrag frag = new SelectObjectBarFrag();
        Bundle args = new Bundle();
        args.putSerializable("key_crm_os_config", config);
        args.putSerializable("key_counter", counter);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        if (this.activity instanceof IBarConfirm) {
            // A host that does not implement IBarConfirm leaves the listener null, and confirm
            // taps are then ignored.
            confirmListener = (IBarConfirm) this.activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run first: config, counter and picker are read here, and the listeners and observer
        // registration below depend on them.
        readArguments(savedInstanceState);
        View rootView = inflater.inflate(R.layout.layout_select_object_bar, null);

        selectedLayout = rootView.findViewById(R.id.selected_text_layout);
        selectedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到已选列表界面
                String title = "";
                // With an empty config title the selected-list screen gets an empty title instead
                // of a bare prefix.
                if (!TextUtils.isEmpty(config.mTitle)) {
                    title = "已选" + config.mTitle;
                }
                Intent intent = GeneralSelectedAct.getIntent(activity, title, counter);

                startActivity(intent);
            }
        });
        confirmButton = selectedLayout.findViewById(R.id.btn_confirm);
        // The enlarged hit area depends on the button's current bounds, so it is recomputed after
        // every layout pass.
        selectedLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The 12 dp margin is converted to pixels. It extends the button's touch area by
                // that amount on all four sides, negative for left and top and positive for right
                // and bottom.
                int offSet = FSScreen.dip2px(activity, 12);
                CrmViewUtil.expandTouchArea(confirmButton,
                        -offSet, -offSet, offSet, offSet);
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onClickConfirm(v);
                }
            }
        });

        rangeText = (TextView) selectedLayout.findViewById(R.id.textView_selectrange_show);

        pickObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                refreshBar();
            }
        };
        // Registered before the first refreshBar so that later pick changes keep the summary in
        // sync; it is unregistered in onDestroy.
        picker.registerPickObserver(pickObserver);


        refreshBar();
        return rootView;
    }

    private void readArguments(Bundle savedInstanceState) {
        if (getArguments() != null) {
            config = (CrmObjectSelectConfig) getArguments().getSerializable("key_crm_os_config");
            counter = (MOPCounter) getArguments().getSerializable("key_counter");
            picker = MOPController.obtainCrmPicker(counter);
        }
    }

    /**
     * Public entry point for redraws; when isActive() is false it returns without touching the
     * views.
     */
    public void refreshBar() {
        if (!isActive()) {
            return;
        }
        updateBar();
    }

    private void updateBar() {
        // The count bar is shown only for multi-select; in single-choice mode the whole bar is
        // hidden.
        boolean showCountBar = !config.mOnlyChooseOne;
        showBar(showCountBar);
    }

    public void showBar(boolean show) {
        if (show) {
            selectedLayout.setVisibility(View.VISIBLE);
            // The picker builds the summary text from the single-choice flag and the selected
            // object type's description.
            rangeText.setText(picker.getSelectedStr(config.mOnlyChooseOne, config.mSelectObjectType.description));
        } else {
            selectedLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        picker.unregisterPickObserver(pickObserver);
    }

}
