/*
 * Declares two Retrofit calls to URLs given per call: a PUT that uploads a binary body with a
 * caller-chosen Content-Type, and a streamed GET whose body is not buffered in memory.
 */
package com.vellalia.app.interfaces;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PUT;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface AmazonS3RequestInterface {
    @PUT Call<Void> uploadFile(@Url String url, @Header("Content-Type") String contentType, @Body RequestBody binaryData);
    @Streaming @GET Call<ResponseBody> downloadFileWithDynamicUrlAsync(@Url String fileUrl);
}
