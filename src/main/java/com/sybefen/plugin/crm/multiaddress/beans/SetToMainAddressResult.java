/*
 * Empty serializable result type with no fields and no response data.
 */
package com.sybefen.plugin.crm.multiaddress.beans;

import java.io.Serializable;

public class SetToMainAddressResult implements Serializable {
}
