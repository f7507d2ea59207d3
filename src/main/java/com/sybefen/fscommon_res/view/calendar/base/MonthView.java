package com.sybefen.fscommon_res.view.calendar.base;

public class MonthView extends android.view.View { public MonthView(android.content.Context c){super(c);} }
