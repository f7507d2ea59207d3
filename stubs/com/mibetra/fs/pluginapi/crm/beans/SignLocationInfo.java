// Stand-in for the host app's bean of a visit's sign-in/sign-out place: address, coordinates and distance to the customer (metres).
package com.mibetra.fs.pluginapi.crm.beans;

import java.io.Serializable;

public class SignLocationInfo implements Serializable {
    public String address;
    public String distance;
    public String latitude;
    public String longitude;
}
