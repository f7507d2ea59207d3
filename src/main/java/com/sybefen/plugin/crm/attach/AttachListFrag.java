/*
 * Abstract base for the attachment list fragments. AttachListAct drives it through three methods:
 * one adds picked files, one toggles refresh while another screen is open, and one reports whether
 * any attachments exist. It also reports its start and stop to ApplicationStateMonitor.
 */
package com.sybefen.plugin.crm.attach;

import android.support.v4.app.Fragment;

import com.blueware.agent.android.api.v2.TraceFieldInterface;
import com.blueware.agent.android.background.ApplicationStateMonitor;
import com.blueware.agent.android.instrumentation.Instrumented;
import com.mibetra.fs.pluginapi.file.beans.FileInfo;

import java.util.List;

@Instrumented
public abstract class AttachListFrag extends Fragment implements TraceFieldInterface
{

    public AttachListFrag()
    {

    }

    /**
     * Called with files from the camera, the gallery or the file picker.
     */
    public abstract void addFileInfos(List<FileInfo> fileInfos);

    /**
     * AttachListAct passes false before launching a picker and true when the result returns.
     */
    public abstract void setRefreshEnabled(boolean enabled);

    public abstract boolean hasAttachments();

    @Override
    public void onStart()
    {
        super.onStart();
        // These calls pair with the fragment's own onStart and onStop.
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    public void onStop()
    {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }

}
