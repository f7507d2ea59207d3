/*
 * Abstract card base with a type that tells the user's location from a customer's.
 */
package com.sybefen.plugin.crm.map.views;

public abstract class LocationCard
{
    public enum LocationType
    {
        MY_LOCATION, CUSTOMER_LOCATION
    }
}
