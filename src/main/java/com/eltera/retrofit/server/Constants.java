package com.eltera.retrofit.server;

public class Constants {

    public static final String TAG = "SERVO"; // tag use for debugging

    /**
     * Base URL for Retrofit. The trailing slash lets relative paths such as RestAPICall.url
     * resolve beneath it.
     */
    public static final String API_URL = "http://api.example/";


}
