package com.sybefen.plugin.crm.map.beans;

/**
 * Declares no fields or methods; instances carry nothing beyond their type.
 */
public class LocationCardData
{
}
