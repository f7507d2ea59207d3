/*
 * Dialog subclass that also provides two static helpers for CrmDiscussMenuAdapter's session rows:
 * a display name for each session and image options for round avatars.
 */
package com.sybefen.plugin.crm.crm_discuss;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.mibetra.fs.pluginapi.contact.beans.User;
import com.sybefen.fxdblib.beans.SessionListRec;
import com.sybefen.fxdblib.beans.SessionMessage;
import com.sybefen.fxdblib.beans.SessionParticipantSLR;
import com.sybefen.plugin.crm.App;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.Shell;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import java.util.List;

public class CrmDiscussMenu extends Dialog {

    public CrmDiscussMenu(Context context) {
        super(context);
    }

    /**
     * Returns the stored session name when it is non-empty. Otherwise it builds a name from other
     * participants' user names, and falls back to the group label for lists of zero or one member.
     */
    public static String getSessionDisplayName(SessionListRec data) {
        String name = data.getSessionName();
        if (TextUtils.isEmpty(name)) {
            name = "";
            List<SessionParticipantSLR> members = data.getParticipants();
            int size = members == null ? 0 : members.size();
            // At most the first six participants are considered.
            if (size > 6) {
                size = 6;
            }
            if (members != null) {
                // A non-null list with zero or one member returns the group label at once. When
                // the participant list is null, the name stays empty.
                if (size > 1) {
                    for (int i = 0; i < size; i++) {
                        SessionParticipantSLR member = members.get(i);
                        int id = member.getParticipantId();
                        // Skips the current user, so only other members appear in the name.
                        if (id != Shell.getEmployeeIntId()) {
                            if (i > 9) {
                                break;
                            }
                            // Participants whose user can't be resolved are left out of the name.
                            User user = Shell.getUser(id);
                            if (user != null) {
                                name = name + user.getName() + "、";
                            }
                        }
                    }

                } else {
                    name = "群对话";
                    return name;
                }
            }
            // Drops the trailing separator. For example, users A and B give "A、B、", which becomes
            // "A、B".
            if (name.length() > 0) {
                name = name.substring(0, name.length() - 1);
            }
        }
        return name;
    }

    /**
     * Builds a new options object on each call. The default head image covers loading, empty and
     * failed URLs, results are cached in memory and on disk, and images are drawn as circles in
     * RGB_565.
     */
    public static DisplayImageOptions createAvatarOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.user_circle_head)
                .showImageForEmptyUri(R.drawable.user_circle_head)
                .showImageOnFail(R.drawable.user_circle_head)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .extraForDownloader(new SessionMessage())
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new CircleBitmapDisplayer())
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
