package com.sybefen.fscommon_res.view.calendar;

public class CalendarListenerWrapper {}
