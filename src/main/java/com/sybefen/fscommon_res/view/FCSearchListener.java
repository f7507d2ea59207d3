package com.sybefen.fscommon_res.view;

public interface FCSearchListener {}
