/*
 * Bottom bar for the selected-object page, holding a single remove button that shows only while
 * the host reports checked items. The host activity is taken as IBarAction on attach, and clicks
 * on the button call its onClickConfirm. The lazily created DataSetObserver asks hasChecked again
 * on each adapter change, then shows or hides the whole button layout.
 */
package com.sybefen.plugin.crm.selectobject.selectedpage.framework;

import android.app.Activity;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.mibetra.fs.common_utils.FSScreen;
import com.sybefen.cmviews.custom_fragment.FsFragment;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.utils.CrmViewUtil;

/**
 * 已选对象列表页面的底部确认操作栏
 */
public class SelectedObjectBarFrag extends FsFragment implements IGetObserver {
    private DataSetObserver dataObserver;
    private View selectedTextLayout;
    public Button confirmButton;

    private IBarAction barAction;
    private Activity hostActivity;

    public static SelectedObjectBarFrag newInstance() {
        final SelectedObjectBarFrag fragment = new SelectedObjectBarFrag();
        final Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        hostActivity = activity;
        if (hostActivity instanceof IBarAction) {
            barAction = (IBarAction) hostActivity;
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        parseArguments(savedInstanceState);
        final View contentView = inflater.inflate(R.layout.layout_select_object_bar, null);
        selectedTextLayout = contentView.findViewById(R.id.selected_text_layout);
        // The title and range text are hidden with INVISIBLE, so they keep their space in the
        // layout.
        contentView.findViewById(R.id.text_select_title).setVisibility(View.INVISIBLE);
        contentView.findViewById(R.id.textView_selectrange_show).setVisibility(View.INVISIBLE);
        confirmButton = (Button) selectedTextLayout.findViewById(R.id.btn_confirm);
        selectedTextLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(final View v, final int left, final int top, final int right, final int bottom, final int oldLeft, final int oldTop,
                                       final int oldRight,
                                       final int oldBottom) {
                // 12 dp, converted to pixels for the host's screen (36 px at density 3), is passed
                // as negative left/top and positive right/bottom offsets to expandTouchArea. The
                // offsets are recomputed on each layout change of the bar.
                final int margin = FSScreen.dip2px(hostActivity, 12.0F);
                final int verMagin = FSScreen.dip2px(hostActivity, 12.0F);
                CrmViewUtil.expandTouchArea(confirmButton, -margin, -verMagin, margin, verMagin);
            }
        });

        confirmButton.setText("移除");
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (barAction != null) {
                    barAction.onClickConfirm(view);
                }
            }
        });
        // Sets the initial visibility before any data change arrives.
        updateConfirmVisibility();

        return contentView;
    }

    /**
     * 读取参数
     */
    private void parseArguments(final Bundle savedInstanceState) {
        if (getArguments() != null) {

        }
    }

    /**
     * 更新可删除按钮是否展示
     */
    public void updateConfirmVisibility() {
        // Does nothing unless isActive returns true. Without a host that implements IBarAction,
        // the layout is hidden.
        if (isActive()) {
            setConfirmVisible(barAction != null ? barAction.hasChecked() : false);
        }

    }

    /**
     * 可删除按钮是否展示
     */
    public void setConfirmVisible(final boolean isShow) {
        // Hides the whole layout with GONE, not only the button.
        if (isShow) {
            selectedTextLayout.setVisibility(View.VISIBLE);
        } else {
            selectedTextLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public DataSetObserver getDataObserver() {
        // Created once and cached, so the list fragment's register and unregister calls receive
        // the same instance.
        if (dataObserver == null) {
            dataObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    // Runs on every notifyDataSetChanged from the adapter, for example after a
                    // toggle, a select-all or a removal.
                    updateConfirmVisibility();
                }
            };
        }
        return dataObserver;
    }

}
