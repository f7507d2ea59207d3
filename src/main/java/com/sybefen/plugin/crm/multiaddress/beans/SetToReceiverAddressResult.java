/*
 * Empty serializable result type, declaring no fields, so it holds no data.
 */
package com.sybefen.plugin.crm.multiaddress.beans;

import java.io.Serializable;

public class SetToReceiverAddressResult implements Serializable {
}
