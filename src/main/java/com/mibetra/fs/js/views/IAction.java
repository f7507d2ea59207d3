package com.mibetra.fs.js.views;

public interface IAction<T> {}
