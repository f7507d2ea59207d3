package com.mibetra.fs.workflow.http.instance.beans;

import java.io.Serializable;

/**
 * 没有返回的字段
 */
public class CancelResult implements Serializable{
}
