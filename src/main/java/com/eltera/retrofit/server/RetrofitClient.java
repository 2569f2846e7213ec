package com.eltera.retrofit.server;

import com.eltera.utility.ServerAddress;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client of the backend at baseUrl; request and answer bodies are JSON through Gson.
 */
public class RetrofitClient {

    public static Retrofit getClient(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(ServerAddress.of(baseUrl))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
