// Stand-in for the host app's FloatRemindDialog.
package com.mibetra.fs.pluginapi.gremind;

public class FloatRemindDialog {
    private boolean showing;
    public void show() {
        
    }
    public boolean isShowing() {
        return showing;
    }
    public Object hide() {
        return null;
    }
    public static class Builder {
    }
    public interface OnClickCallback {
        Object onClick();
    }
}
