package com.sybefen.fscommon_res.view;

public class IconButton extends android.widget.TextView { public IconButton(android.content.Context c){super(c);} }
