/*
 * Binds to the file service and stores the server it exposes on the activity once the connection
 * is made.
 */
package com.sybefen.plugin.crm.trade;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.mibetra.fs.pluginapi.fileserver.FileServiceBinder;

class AddOrEditTradeActivity$10
  implements ServiceConnection
{
  final AddOrEditTradeActivity activity;

  AddOrEditTradeActivity$10(AddOrEditTradeActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onServiceConnected(ComponentName name, IBinder service)
  {
    // The cast expects the binder to be a FileServiceBinder, and mFileServer stays unset until
    // this runs.
    this.activity.mFileServer = ((FileServiceBinder)service).getServer();
  }

  /**
   * Disconnection does nothing, so mFileServer keeps the last server it was given.
   */
  @Override
  public void onServiceDisconnected(ComponentName name)
  {
  }
}
