package com.mibetra.fs.js.handler.widget;

public class ActionSheetActionHandler {}
