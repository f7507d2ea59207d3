package com.sybefen.fscommon_res.common_view;

public class ExpandableTextView extends android.widget.TextView { public ExpandableTextView(android.content.Context c){super(c);} }
