package com.sybefen.fscommon_res.view.calendar;

public interface IMonthViewListener {}
