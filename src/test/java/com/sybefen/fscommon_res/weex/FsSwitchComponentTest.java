/*
 * Checks that a tap on the host Switch of FsSwitchComponent fires a change event carrying the new
 * checked value.
 */
package com.sybefen.fscommon_res.weex;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.Switch;

import com.sybefen.fscommon_res.weex.component.FsSwitchComponent;
import com.taobao.weex.WXSDKInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FsSwitchComponentTest {

    @Test
    public void aTapOnTheSwitchFiresChangeOnItsElement() {
        Context context = RuntimeEnvironment.getApplication();
        final List<Object> fired = new ArrayList<>();
        // The anonymous subclass records each fireEvent's type and params in a list, and hostView
        // gives the test a way to call initComponentHostView.
        Switch view = new FsSwitchComponent(new WXSDKInstance(context)) {
            @Override
            public void fireEvent(String type, Map<String, Object> params) {
                fired.addAll(Arrays.asList(type, params));
            }

            Switch hostView(Context c) {
                return initComponentHostView(c);
            }
        }.hostView(context);

        view.performClick();

        // A new Switch starts unchecked, so one tap checks it and must fire exactly one event: the
        // list holds "change" followed by a map with value true.
        assertEquals(Arrays.asList("change", Collections.singletonMap("value", true)), fired);
    }
}
