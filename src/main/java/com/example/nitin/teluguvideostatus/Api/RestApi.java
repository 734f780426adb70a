/*
 * Retrofit endpoint that POSTs a category as the form field "cat" to BASE_URL plus the fixed
 * script path, parsing the reply into a list of Results.
 */
package com.example.nitin.teluguvideostatus.Api;

import com.example.nitin.teluguvideostatus.Model.Results;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RestApi {
    String BASE_URL = "http://videostatus.example/";
    String Nitin_URL1 = "videocollection/getvdobycategoryt.php";
    @FormUrlEncoded
    @POST(Nitin_URL1)
    Call<ArrayList<Results>> getdata(@Field("cat") String cat);
}
