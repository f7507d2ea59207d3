/*
 * Defines the upload menu's three items and empty handlers that subclasses override. Each
 * construction replaces the static gallery, camera and attach items with new ones, so they stay
 * null until the first instance exists. The last argument of each item names one of the handler
 * methods below.
 */
package com.sybefen.plugin.crm.attach;

import com.sybefen.plugin.crm.NoProguard;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.webmenu.WebMenuItem2;

public class AttachMoreOpsWMController
{
    public static WebMenuItem2 galleryItem = null;

    public static WebMenuItem2 cameraItem = null;

    public static WebMenuItem2 attachItem = null;

    public AttachMoreOpsWMController()
    {
        // Example: the item labelled 相册 carries the string "onGallery", which matches the
        // onGallery handler that AttachListAct overrides.
        galleryItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.attach_campare_file_bg, "相册", "onGallery");
        cameraItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.attach_campare_file_bg, "照相", "onCamera");
        attachItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.attach_campare_file_bg, "附件", "onAttach");
    }

    /**
     * Each handler is empty here; AttachListAct's subclass supplies the actual gallery, camera and
     * file actions.
     */
    @NoProguard
    public void onGallery()
    {
    }

    @NoProguard
    public void onCamera()
    {
    }

    @NoProguard
    public void onAttach()
    {
    }
}
