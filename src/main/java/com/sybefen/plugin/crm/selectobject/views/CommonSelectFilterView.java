/*
 * A square, text-less filter button for select-object screens; its background drawable, not an
 * icon, shows whether a filter condition is active.
 */
package com.sybefen.plugin.crm.selectobject.views;

import android.content.Context;
import android.widget.LinearLayout;

import com.mibetra.fs.common_utils.FSScreen;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.filter.filterviews.CommonFilterView;

public class CommonSelectFilterView extends CommonFilterView{
    public CommonSelectFilterView(Context context) {
        super(context);
        init();
    }

    private void init(){
        setText("");
        // Each side is 48 dp converted to pixels, rounded by adding 0.5 before truncating; for
        // example, density 2.75 gives 132.5, so the button is 132 px square.
        setLayoutParams(new LinearLayout.LayoutParams((int) (48 * FSScreen.getScreenDensity() + 0.5), (int) (48 * FSScreen.getScreenDensity() + 0.5)));
        setBackgroundResource(R.drawable.btn_filter_with_bg);
    }

    @Override
    public void updateFilterState(boolean hasFilterCondition) {
        setBackgroundResource(hasFilterCondition ? R.drawable.btn_filter_finish_with_bg : R.drawable.btn_filter_with_bg);
    }

    @Override
    public int getIconResId(boolean hasFilterCondition) {
        // Supplies no icon resource, because updateFilterState shows the state through the
        // background instead.
        return 0;
    }

}
