// Stand-in for the card-recogniser SDK's resource class (its AAR is not served): its resource names, pointing at the plug-in's resources of the same names.
package com.pelrofen.BCR_Service_SDK;

public final class R {
    public static final class string {
        public static final int support_by_camcard_pelrofen = com.sybefen.plugin.crm.R.string.support_by_camcard_pelrofen;
        public static final int cannot_connect_camera = com.sybefen.plugin.crm.R.string.cannot_connect_camera;
    }

    public static final class color {
        public static final int color_white = com.sybefen.plugin.crm.R.color.color_white;
    }

    public static final class drawable {
        public static final int cc_icon = com.sybefen.plugin.crm.R.drawable.cc_icon;
    }

    public static final class id {
        public static final int frame = com.sybefen.plugin.crm.R.id.frame;
    }
}
