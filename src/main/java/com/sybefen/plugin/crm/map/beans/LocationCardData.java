package com.sybefen.plugin.crm.map.beans;

/**
 * What a location card shows: a place name, its address and the distance in metres from the user.
 */
public class LocationCardData
{
    public String name;
    public String address;
    public float distance;
}
