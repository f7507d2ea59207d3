/*
 * Holds a callback interface with one method that takes no arguments.
 */
package com.sybefen.plugin.crm.customer.salesgroup;

public class ServiceUtils {



    public  interface HanldeResponse{
        void onHandleResponse();
    }

}
