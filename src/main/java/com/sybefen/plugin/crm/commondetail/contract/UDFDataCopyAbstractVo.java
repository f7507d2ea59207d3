/*
 * Empty serializable type with no fields or behaviour of its own.
 */
package com.sybefen.plugin.crm.commondetail.contract;

import java.io.Serializable;

public class UDFDataCopyAbstractVo implements Serializable {
}
