// Stand-in for the host app's callback of a contact-cache lookup.
package com.mibetra.fs.pluginapi;

import com.mibetra.fs.pluginapi.contact.beans.User;

public interface GetUserCallback {
    void onUserGot(User user);
}
