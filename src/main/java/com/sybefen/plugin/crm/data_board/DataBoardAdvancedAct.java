/*
 * Hosts the advanced filter screen. It requires a FilterPanelInfo under "filter" and a
 * BoardFilterInfo under "param" in the intent. If either is missing, it shows a no-data toast and
 * finishes; otherwise it places DataBoardAdvancedFrag in layout_container, and the fragment sets
 * the result.
 */
package com.sybefen.plugin.crm.data_board;

import android.os.Bundle;
import android.view.View;

import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.plugin.crm.App;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.data_board.beans.BoardFilterInfo;
import com.sybefen.plugin.crm.data_board.beans.FilterPanelInfo;

/**
 * Description: 数据看板高级筛选
 */
public class DataBoardAdvancedAct extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_databoard_advanced);

        initTitle();

        FilterPanelInfo filter = (FilterPanelInfo) getIntent().getSerializableExtra("filter");
        BoardFilterInfo param = (BoardFilterInfo) getIntent().getSerializableExtra("param");
        // Both are required: the fragment reads flags from filter and writes the chosen dates into
        // param.
        if (filter == null || param == null) {
            ToastUtils.show(App.getInstance().getString(R.string.no_data));
            finish();
            return;
        }

        // After recreation the fragment manager restores the existing fragment with its arguments,
        // so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.layout_container, DataBoardAdvancedFrag.newInstance(filter, param))
                    .commitAllowingStateLoss();
        }
    }

    private void initTitle() {
        initTitleCommon();
        mCommonTitleView.setTitle("高级筛选");
        mCommonTitleView.addLeftAction(R.drawable.return_before_new_normal, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
