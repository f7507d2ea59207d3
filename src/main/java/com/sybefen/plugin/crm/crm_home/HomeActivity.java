/*
 * Sets up the CRM home title bar on top of HomeBaseActivity: it sets the title text and adds a
 * help icon once. Tapping the icon logs a tracking event and opens the home help document.
 */
package com.sybefen.plugin.crm.crm_home;

import android.os.Bundle;
import android.view.View;

import com.sybefen.plugin.crm.HomeBaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.bizevent.BizAction;
import com.sybefen.plugin.crm.bizevent.BizHelper;
import com.sybefen.plugin.crm.crm_home.utils.HelperDocManager;

public class HomeActivity extends HomeBaseActivity {

    /**
     * Guards against adding a second help icon if initTitleEx runs more than once.
     */
    private boolean mMiddleImgViewAdded;

    /**
     * Empty override: nothing, not even the superclass, writes into outState here.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        mCommonTitleView.setTitle("CRM");
        if (!mMiddleImgViewAdded) {
            mCommonTitleView.addMiddleImgAction(
                    R.drawable.help,
                    getResources().getDimensionPixelSize(R.dimen.crm_helper_img_margin_left),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BizHelper.trackCrmHomeEntry(BizAction.Help);
                            HelperDocManager.startHelperDoc(HomeActivity.this, HelperDocManager.HelperDoc.HOME);
                        }
                    });
            mMiddleImgViewAdded = true;
        }
    }
}
