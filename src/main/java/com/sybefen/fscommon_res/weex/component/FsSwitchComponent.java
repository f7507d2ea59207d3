package com.sybefen.fscommon_res.weex.component;

import android.content.Context;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.component.WXComponent;

import java.util.HashMap;
import java.util.Map;

/**
 * The "switch" element of Weex pages: a native Switch. Each change of its state, by the user or by
 * setChecked, is sent to the page as a "change" event carrying {"value": checked}.
 */
public class FsSwitchComponent extends WXComponent<Switch> {
    private Switch mSwitch;

    public FsSwitchComponent(WXSDKInstance instance) {
        super(instance);
    }

    @Override
    protected Switch initComponentHostView(Context context) {
        mSwitch = new Switch(context);
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Map<String, Object> params = new HashMap<>();
                params.put("value", isChecked);
                // An event on this element: the page instance hands it on to the element's listeners.
                fireEvent("change", params);
            }
        });
        return mSwitch;
    }

    /** The page's "checked" attribute. */
    public void setChecked(boolean checked) {
        if (mSwitch != null) {
            mSwitch.setChecked(checked);
        }
    }
}
