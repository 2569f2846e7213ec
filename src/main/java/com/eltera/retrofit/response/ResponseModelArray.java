package com.eltera.retrofit.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The backend's answer when its value is a list: {"Successful": .., "Value": [..]}.
 */
public class ResponseModelArray<T> {

    @SerializedName("Successful")
    public String successful;
    @SerializedName("Value")
    public List<T> value;
}
