package com.sybefen.plugin.crm.visit.beans;

import java.io.Serializable;

/**
 * 修改拜访单信息
 */
public class EditVisitResult implements Serializable {
}
