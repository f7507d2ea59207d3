package com.mibetra.fs.js.utils;

public class ShareUtils {}
