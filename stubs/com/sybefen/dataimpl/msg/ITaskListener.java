// Stand-in for the host app's ITaskListener.
package com.sybefen.dataimpl.msg;

public interface ITaskListener {
}
