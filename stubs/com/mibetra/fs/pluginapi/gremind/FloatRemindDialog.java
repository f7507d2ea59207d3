// Stand-in for the host app's floating remind window (a system overlay). There is no overlay here:
// showing it logs the call; a click on it cannot happen.
package com.mibetra.fs.pluginapi.gremind;

import android.content.Context;
import android.view.View;

import com.mibetra.fs.pluginapi.host.HostResults;

public class FloatRemindDialog {
    private boolean showing;
    private final Builder builder;

    private FloatRemindDialog(Builder builder) {
        this.builder = builder;
    }

    public void show() {
        showing = true;
        HostResults.log("floating remind shown (" + builder.iconType + ", " + builder.duration + " ms)");
    }

    public void hide() {
        showing = false;
    }

    public boolean isShowing() {
        return showing;
    }

    public interface OnClickCallback {
        void onClick();
    }

    public static class Builder {
        private final Context context;
        private RIconType iconType;
        private int x;
        private int y;
        private int duration;
        private View customView;
        private int animOrientation;
        private OnClickCallback onClickCallback;

        public Builder(Context context) { this.context = context; }
        public Builder setIconType(RIconType v) { iconType = v; return this; }
        public Builder setXY(int x, int y) { this.x = x; this.y = y; return this; }
        public Builder setDuration(int v) { duration = v; return this; }
        public Builder setCustomView(View v) { customView = v; return this; }
        public Builder setAnimOrientation(int v) { animOrientation = v; return this; }
        public Builder setOnClickCallback(OnClickCallback v) { onClickCallback = v; return this; }
        public FloatRemindDialog create() { return new FloatRemindDialog(this); }
    }
}
