/*
 * Builds three menu items, labelled gallery, camera and attachment, and stores them in static
 * fields that each new instance overwrites. Each item's last argument matches the name of one of
 * the empty handler methods below.
 */
package com.sybefen.plugin.crm.attach.old;

import com.mibetra.fs.NoProguard;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.webmenu.WebMenuItem2;

public class CrmDetailAttachMoreOpsCtrl {
    public static WebMenuItem2 galleryItem = null;
    public static WebMenuItem2 cameraItem = null;
    public static WebMenuItem2 attachItem = null;

    public CrmDetailAttachMoreOpsCtrl() {
        galleryItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.transparent_icon, "相册", "onGallery");
        cameraItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.transparent_icon, "照相", "onCamera");
        attachItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.transparent_icon, "附件", "onAttach");
    }

    //**** 菜单点击回调 ****

    @NoProguard
    public void onGallery() {

    }

    @NoProguard
    public void onCamera() {

    }

    @NoProguard
    public void onAttach() {

    }
}
