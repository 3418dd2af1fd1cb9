/*
 * Declares Retrofit calls to a customer service: authorization; customer create, lookup and
 * profile; a signed URL for selfie images; and create, update, list and delete calls for
 * attributes, routines, activities and accessories nested under a customer id. Every path fixes
 * org=CLA_USA in its query string, and Retrofit appends any @Query values after it. Calls that
 * list items are typed as JSON arrays and the rest as JSON objects, matching the Call types taken
 * by CommunicatorListResult and CommunicatorResult.
 */
package com.vellalia.app.interfaces;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface VellaliaIrisRequestInterface {
    // Authorization
    @GET("/cbmia/v1/authorization?org=CLA_USA") Call<JsonObject> authorization();
    // Customer Profile
    @POST("/cbmia/v1/customers?org=CLA_USA") Call<JsonObject> createCustomer(@Body JsonObject customer);
    /**
     * Finds a customer by external id sent in the query, not the path: lookupCustomer("42")
     * requests /cbmia/v1/customers?org=CLA_USA&externalCustomerId=42.
     */
    @GET("/cbmia/v1/customers?org=CLA_USA") Call<JsonObject> lookupCustomer(@Query("externalCustomerId") String customerId);
    /**
     * The customerId argument replaces {customerId} after URL encoding, so the profile of customer
     * 7 is requested at /cbmia/v1/customers/7/profile?org=CLA_USA.
     */
    @GET("/cbmia/v1/customers/{customerId}/profile?org=CLA_USA") Call<JsonObject> customerProfile(@Path("customerId") String customerId);
    @PUT("/cbmia/v1/customers/{customerId}/profile?org=CLA_USA") Call<JsonObject> updateCustomerProfile(@Path("customerId") String customerId, @Body JsonObject customer);
    /**
     * Names no customer in the path; only the image file name and the access type are sent, as
     * query values.
     */
    @GET("/cbmia/v1/customers/selfies/url?org=CLA_USA") Call<JsonObject> requestS3SignedURL(@Query("imageFileName") String imageFileName, @Query("s3AccessType") String s3AccessType);
    // Customer Attributes
    @POST("/cbmia/v1/customers/{customerId}/attributes?org=CLA_USA") Call<JsonObject> createCustomerAttribute(@Path("customerId") String customerId, @Body JsonObject customer);
    /**
     * Unlike routines, activities and accessories, updating attributes names no item id: the PUT
     * goes to the same path as the create call.
     */
    @PUT("/cbmia/v1/customers/{customerId}/attributes?org=CLA_USA") Call<JsonObject> updateCustomerAttribute(@Path("customerId") String customerId, @Body JsonObject customer);
    @GET("/cbmia/v1/customers/{customerId}/attributes?org=CLA_USA") Call<JsonArray> customerAttributes(@Path("customerId") String customerId);
    // Customer Routines
    @POST("/cbmia/v1/customers/{customerId}/routines?org=CLA_USA") Call<JsonObject> createCustomerRoutine(@Path("customerId") String customerId, @Body JsonObject customer);
    /**
     * Both ids fill the path, which keeps its slash before the query, for example
     * customers/7/routines/3/?org=CLA_USA.
     */
    @PUT("/cbmia/v1/customers/{customerId}/routines/{routineId}/?org=CLA_USA") Call<JsonObject> updateCustomerRoutine(@Path("customerId") String customerId,@Path("routineId") String routineId, @Body JsonObject customer);
    @GET("/cbmia/v1/customers/{customerId}/routines?org=CLA_USA") Call<JsonArray> customerRoutines(@Path("customerId") String customerId);
    @DELETE("/cbmia/v1/customers/{customerId}/routines/{routineId}/?org=CLA_USA") Call<JsonObject> deleteCustomerRoutine(@Path("customerId") String customerId,@Path("routineId") String routineId);
    // Customer Activities
    @POST("/cbmia/v1/customers/{customerId}/activities?org=CLA_USA") Call<JsonObject> createCustomerActivity(@Path("customerId") String customerId, @Body JsonObject customer);
    @PUT("/cbmia/v1/customers/{customerId}/activities/{activityId}/?org=CLA_USA") Call<JsonObject> updateCustomerActivity(@Path("customerId") String customerId,@Path("activityId") String activityId, @Body JsonObject customer);
    @GET("/cbmia/v1/customers/{customerId}/activities?org=CLA_USA") Call<JsonArray> customerActivities(@Path("customerId") String customerId);
    @DELETE("/cbmia/v1/customers/{customerId}/activities/{activityId}/?org=CLA_USA") Call<JsonObject> deleteCustomerActivity(@Path("customerId") String customerId,@Path("activityId") String activityId);
    @GET("/cbmia/v1/customers/{customerId}/activities?org=CLA_USA") Call<JsonArray> customerActivitiesBy(@Path("customerId") String customerId, @Query("activityType") String activityType);
    // Customer Accessories
    @POST("/cbmia/v1/customers/{customerId}/accessories?org=CLA_USA") Call<JsonObject> createCustomerAccessory(@Path("customerId") String customerId, @Body JsonObject customer);
    @PUT("/cbmia/v1/customers/{customerId}/accessories/{accessoryId}/?org=CLA_USA") Call<JsonObject> updateCustomerAccessory(@Path("customerId") String customerId,@Path("accessoryId") String accessoryId, @Body JsonObject customer);
    @GET("/cbmia/v1/customers/{customerId}/accessories?org=CLA_USA") Call<JsonArray> customerAccessories(@Path("customerId") String customerId);
    @DELETE("/cbmia/v1/customers/{customerId}/accessories/{accessoryId}/?org=CLA_USA") Call<JsonObject> deleteCustomerAccessory(@Path("customerId") String customerId,@Path("accessoryId") String accessoryId);
}
