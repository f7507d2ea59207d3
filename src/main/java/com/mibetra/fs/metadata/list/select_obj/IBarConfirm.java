/*
 * Confirm-click callback; both selection activities implement it by returning RESULT_OK and
 * finishing.
 */
package com.mibetra.fs.metadata.list.select_obj;

import android.view.View;

public interface IBarConfirm {

    public void onClickConfirm(View v);
}
