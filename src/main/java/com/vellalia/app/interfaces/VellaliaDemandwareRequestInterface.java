/*
 * Declares Retrofit calls to the shop server for sessions, customer sign-in, sign-up and password
 * reset, blog folders and content search, and store actions for profile photo upload, photo
 * removal and device registration. Every reply is typed as a JSON object. Each path begins with a
 * slash, so Retrofit resolves it against the host of the base URL and drops any path the base URL
 * has.
 */
package com.vellalia.app.interfaces;

import com.google.gson.JsonObject;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface VellaliaDemandwareRequestInterface {
    @POST("/s/Sites-Vellalia-US-Site/dw/shop/v18_3/sessions") Call<JsonObject> sessionBridge();
    @POST("/s/Sites-Vellalia-US-Site/dw/shop/v18_3/customers/auth") Call<JsonObject> signInEndPoint(@Body JsonObject credentials);
    /**
     * Same path and method as signInEndPoint; the two differ only in the body the caller builds.
     */
    @POST("/s/Sites-Vellalia-US-Site/dw/shop/v18_3/customers/auth") Call<JsonObject> requestGuestToken(@Body JsonObject token);
    @POST("/s/Sites-Vellalia-US-Site/dw/shop/v18_3/customers") Call<JsonObject> signUpEndPoint(@Body JsonObject newUserBody);
    /**
     * The image travels as one part of a multipart/form-data body.
     */
    @Multipart @POST("/on/demandware.store/Sites-Vellalia-US-Site/default/CLMobile-UploadPhoto") Call<JsonObject> photoProfileUpload(@Part MultipartBody.Part image);
    /**
     * These two paths use Vellalia-US rather than Sites-Vellalia-US-Site.
     */
    @GET("/s/Vellalia-US/dw/shop/v18_3/folders/blogs?levels=1") Call<JsonObject> fetchBlogs();
    @GET("/s/Vellalia-US/dw/shop/v18_3/content_search") Call<JsonObject> fetchBlogContent(@Query("refine") String searchPhrase);
    @POST("/on/demandware.store/Sites-Vellalia-US-Site/default/CLMobile-RemovePhoto") Call<JsonObject> removePhotoProfile();
    @POST("/s/Sites-Vellalia-US-Site/dw/shop/v18_3/customers/password_reset") Call<JsonObject> passwordReset(@Body JsonObject username);
    @POST("/on/demandware.store/Sites-Vellalia-US-Site/default/ProductRegistry-RegisterYourProductMobile?format=ajax") Call<JsonObject> registerDevice(@Body JsonObject registerDeviceBody);
}
