/*
 * Routes a dialog button click to one of two optional click listeners, chosen by the clicked
 * view's id. A positive_button click goes to positiveListener and a negative_button click to
 * negativeListener. Any other id, or a listener left null, does nothing.
 */
package com.sybefen.plugin.crm.common_view.dialog;

import android.view.View;

import com.sybefen.plugin.crm.R;

final class ComDialogAltButtonListener implements MyDialog.myDiaLogListener {
    View.OnClickListener positiveListener;
    View.OnClickListener negativeListener;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.positive_button:
                if(positiveListener!=null){
                    positiveListener.onClick(v);
                }
                break;
            case R.id.negative_button:
                if(negativeListener!=null){
                    negativeListener.onClick(v);
                }
                break;
        }
    }
}
