package com.sybefen.fscommon_res.view.calendar.bean;

public class MarkData {}
