/*
 * Retrofit interface that posts a PostMethod body to a path relative to the client's base URL and
 * is answered with a ResponseModelArray of QRCodeResponce.
 */
package com.eltera.retrofit.server;

import com.eltera.retrofit.response.ResponseModelArray;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RestAPICall{

    String url = "mobile_test_iocl/sipmobileapp.ashx";


    @POST(RestAPICall.url)
    Call<ResponseModelArray<QRCodeResponce>> sipIOC_postNationalScheme2019(
            @Body PostMethod postMethod);

}
