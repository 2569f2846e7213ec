/*
 * BroadcastReceiver that only keeps the Context it was last given; the static getAPIService builds
 * a RestAPICall from RetrofitClient.getClient for Constants.API_URL.
 */
package com.eltera.retrofit.server;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Receiver extends BroadcastReceiver {

    Context context;
    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
    }

    public static RestAPICall getAPIService(){
        return RetrofitClient.getClient(Constants.API_URL).create(RestAPICall.class);
    }
}
