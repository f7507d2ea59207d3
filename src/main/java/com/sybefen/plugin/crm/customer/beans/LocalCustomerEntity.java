/*
 * Holds a customer's name, address, URL, phone and email as entries in one string map, keyed by
 * the five public constants. Each put method stores its value under its key and replaces any
 * earlier one. Each getter reads the same key back and returns an empty string when the key is
 * missing or holds null, so callers of the getters never receive null.
 */
package com.sybefen.plugin.crm.customer.beans;

import java.io.Serializable;
import java.util.HashMap;

public class LocalCustomerEntity implements Serializable, Cloneable{
    public final static String CUSTOMER_NAME = "name";
    public final static String DETAIL_ADDRESS = "address";
    public final static String URL = "url";
    public final static String TEL = "tel";
    public final static String Email = "email";
    /**
     * Single store for all five fields; a key is absent until its put method runs, and the five
     * constants are distinct, so no two setters overwrite each other.
     */
    private HashMap<String, String> dataMap = new HashMap<>();

    public void putCustomerName(String customerName){
        dataMap.put(CUSTOMER_NAME, customerName);
    }

    public void putDetailAddress(String detailAddress){
        dataMap.put(DETAIL_ADDRESS, detailAddress);
    }

    public void putURL(String url){
        dataMap.put(URL, url);
    }

    public void putTEL(String tel){
        dataMap.put(TEL, tel);
    }

    public void putEmail(String email){
        dataMap.put(Email, email);
    }

    public String  getCustomerName() {
        return dataMap.get(CUSTOMER_NAME) == null ? "" : dataMap.get(CUSTOMER_NAME);
    }

    public String getDetailAddress() {
        return dataMap.get(DETAIL_ADDRESS) == null ? "" : dataMap.get(DETAIL_ADDRESS);
    }

    public String getUrl() {
        return dataMap.get(URL) == null ? "" : dataMap.get(URL);
    }

    public String getEmail() {
        return dataMap.get(Email) == null ? "" : dataMap.get(Email);
    }

    public String getTel() {
        return dataMap.get(TEL) == null ? "" : dataMap.get(TEL);
    }

    public final class BusinessQueryInfoFields {

    }
}
