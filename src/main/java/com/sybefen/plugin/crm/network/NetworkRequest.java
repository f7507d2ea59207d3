/*
 * Carries the service name, action name and parameters that the manager passes to
 * WebApiUtils.postAsync. It also carries the result class that the callback returns from
 * getTypeReferenceFHE.
 */
package com.sybefen.plugin.crm.network;

import com.sybefen.fshttp.web.http.WebApiParameterList;

public class NetworkRequest<T> {
    String serviceName;
    String actionName;
    WebApiParameterList parameters;
    Class resultType;

    public <T > NetworkRequest(String serviceName,String actionName,WebApiParameterList parameters,
                               Class resultType){
        this.serviceName = serviceName;
        this.actionName = actionName;
        this.parameters = parameters;
        this.resultType = resultType;
    }

}
