// Replaces the maker's location library FsLocationListener: receives a position; resultCode 0 means success.
package com.sybefen.location.api;

public abstract class FsLocationListener {
    public abstract void onLocationReceived(FsLocationResult result, int resultCode);
}
