/*
 * Pairs the timestamp with the result that a task's completed callback received.
 */
package com.sybefen.plugin.crm.network;

import java.util.Date;

public class NetworkResponse<T> {
    public Date date;
    public T data;

    public NetworkResponse(Date date, T data){
        this.date = date;
        this.data = data;
    }
}
