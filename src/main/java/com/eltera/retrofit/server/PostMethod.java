package com.eltera.retrofit.server;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a POST to the backend's handler: the method to run and its parameters, as RestAPI sends
 * them.
 */
public class PostMethod {

    @SerializedName("interface")
    String interfaceName = "RestAPI";
    @SerializedName("method")
    String method;
    @SerializedName("parameters")
    CouponsData parameters;

    public PostMethod(String method, CouponsData parameters) {
        this.method = method;
        this.parameters = parameters;
    }
}
