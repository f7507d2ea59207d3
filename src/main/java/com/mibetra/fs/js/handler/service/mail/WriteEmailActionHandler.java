package com.mibetra.fs.js.handler.service.mail;

public class WriteEmailActionHandler {}
