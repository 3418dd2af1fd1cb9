/*
 * Syncs customer data with a remote REST API and moves files through signed storage URLs,
 * reporting every outcome through CommunicatorResult or CommunicatorListResult callbacks. Each
 * public data method builds a Retrofit call and hands it to requestTokenTo, which first trades a
 * stored session token for an access token, saves it in the shared authorization field, and only
 * then enqueues the call. The OkHttp interceptor reads that field when each request is sent, so
 * the token must be stored before the call is enqueued. File transfers first fetch a signed URL
 * through the same token chain, then download or upload directly against that URL.
 */
package com.vellalia.app.communicators;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.util.Log;

import com.vellalia.app.R;
import com.vellalia.app.base.BaseApplication;
import com.vellalia.app.config.VellaliaDemandwareConfig;
import com.vellalia.app.config.VellaliaIrisConfig;
import com.vellalia.app.data_managers.DataManager;
import com.vellalia.app.interfaces.AmazonS3RequestInterface;
import com.vellalia.app.interfaces.VellaliaIrisRequestInterface;
import com.vellalia.app.interfaces.CommunicatorListResult;
import com.vellalia.app.interfaces.CommunicatorResult;
import com.vellalia.app.models.User;
import com.vellalia.app.models.UserBrushHead;
import com.vellalia.app.models.UserCustomRoutine;
import com.vellalia.app.models.UserEventLog;
import com.vellalia.app.models.UserSelfie;
import com.vellalia.app.models.UserSkinQuizResponse;
import com.vellalia.app.utils.CustomHttpException;
import com.vellalia.app.utils.DebugHelper;
import com.vellalia.app.utils.JsonHelper;
import com.vellalia.app.utils.ResourceHelper;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class VellaliaIrisCommunicator {

	private static final String TAG = VellaliaIrisCommunicator.class.getSimpleName();

	/**
	 * Latest access token, shared by every call made through this instance; starts null and is
	 * overwritten on each successful token fetch in requestTokenTo.
	 */
	private String authorization = null;

	/**
	 * Builds a new OkHttp client for every Retrofit interface, with 60-second read, connect and
	 * write timeouts and an interceptor that sets JSON headers and exactly one of two
	 * authentication schemes.
	 */
	private OkHttpClient buildClient(final String sessionToken) {

		final OkHttpClient.Builder builder = new OkHttpClient.Builder();

		builder.readTimeout(60, TimeUnit.SECONDS);
		builder.connectTimeout(60, TimeUnit.SECONDS);
		builder.writeTimeout(60, TimeUnit.SECONDS);

		builder.addInterceptor(new Interceptor() {
			@Override
			public Response intercept(@NonNull Chain chain) throws IOException {

				final Request original = chain.request();
				final Request.Builder requestBuilder = original.newBuilder();

				requestBuilder.header("Content-Type", "application/json");
				requestBuilder.header("Accept", "application/json");
				requestBuilder.header("Accept-Language", "en-US");
				requestBuilder.method(original.method(), original.body());

				// A session token is used to obtain the access token; other calls use the bearer token
				if (sessionToken != null) {
					// The scheme is fixed when the client is built: a client built with a session
					// token only ever sends the session and client id headers, while one built
					// with null sends the bearer header.
					requestBuilder.header("sessionToken", sessionToken);
					requestBuilder.header("clientid", VellaliaDemandwareConfig.clientId);
				} else
					requestBuilder.header("Authorization", "Bearer " + authorization);

				// The authorization field is read here, at send time rather than build time, so a
				// call created before the token arrived still carries the token stored just before
				// it was enqueued.
				return chain.proceed(requestBuilder.build());
			}
		});

		return builder.build();
	}

	/**
	 * Each invocation creates a fresh Retrofit instance and client against the configured base
	 * URL; Gson converts response bodies into the JsonObject or JsonArray types the interface
	 * declares.
	 */
	private VellaliaIrisRequestInterface retrofitInterface(final String sessionToken) {
		return new Retrofit.Builder()
				.baseUrl(VellaliaIrisConfig.baseURL)
				.client(buildClient(sessionToken))
				.addConverterFactory(GsonConverterFactory.create())
				.build()
				.create(VellaliaIrisRequestInterface.class);
	}

	/**
	 * Used by every data call; these requests are authenticated with the bearer token from the
	 * authorization field.
	 */
	private VellaliaIrisRequestInterface retrofitInterface() {
		return retrofitInterface(null);
	}

	/**
	 * Turns a non-2xx object response into a CustomHttpException; the message starts as the
	 * localized unknown error, becomes the raw error text if one can be read, and becomes the JSON
	 * "message" field if that text parses. For example a 404 with body {"message":"Not found"}
	 * yields CustomHttpException(404, "Not found").
	 */
	private void failureHandler(@NonNull final Call<JsonObject> call, @NonNull final retrofit2.Response<JsonObject> response, final CommunicatorResult result) {

		String errorMessage = ResourceHelper.getString(R.string.unknown_error);

		JsonObject errorBody = response.body();

		if (errorBody == null && response.errorBody() != null) {

			try {
				// The error body can only be consumed once, so its text is kept here and parsed
				// from the string; if reading fails the message stays the unknown-error text.
				errorMessage = response.errorBody().string();
			} catch (IOException e) {

			}

			JsonParser parser = new JsonParser();
			try {
				// Plain text such as "Bad Gateway" throws JsonSyntaxException and a JSON array
				// throws IllegalStateException; in both cases errorBody stays null and the raw
				// text is reported as the message.
				errorBody = parser.parse(errorMessage).getAsJsonObject();
			} catch (JsonSyntaxException | IllegalStateException e) {

			}
		}

		if (errorBody != null && errorBody.has("message"))
			errorMessage = JsonHelper.getNullAsEmptyString(errorBody.get("message"));

		// Only the object variant reacts to 401: it asks DataManager to revalidate the token
		// before reporting the failure.
		if (response.code() == 401)
			DataManager.getInstance().revalidateToken();

		Log.e(TAG, errorMessage);
		result.onFailure(call, new CustomHttpException(response.code(), errorMessage));
	}

	/**
	 * List-call variant: it ignores response.body() and expects the error shape
	 * {"fault":{"message":"..."}}, so {"fault":{"message":"Invalid id"}} with status 400 yields
	 * CustomHttpException(400, "Invalid id"); any other shape leaves the raw error text or the
	 * unknown-error string.
	 */
	private void failureHandler(@NonNull final Call<JsonArray> call, @NonNull final retrofit2.Response<JsonArray> response, final CommunicatorListResult result) {

		String errorMessage = ResourceHelper.getString(R.string.unknown_error);

		JsonObject errorBody = null;

		if (response.errorBody() != null) {

			try {
				errorMessage = response.errorBody().string();
			} catch (IOException e) {
				e.printStackTrace();
			}

			GsonBuilder gsonBuilder = new GsonBuilder();
			gsonBuilder.setDateFormat("M/d/yy hh:mm a");
			gsonBuilder.create();

			try {
				errorBody = new JsonParser().parse(errorMessage).getAsJsonObject();
			} catch (JsonSyntaxException | IllegalStateException e) {
				e.printStackTrace();
			}
		}

		if (errorBody != null && errorBody.has("fault")) {

			JsonObject fault = errorBody.getAsJsonObject("fault");

			if (fault.has("message"))
				errorMessage = fault.get("message").getAsString();
		}

		Log.e(TAG, errorMessage);
		result.onFailure(call, new CustomHttpException(response.code(), errorMessage));
	}

	/**
	 * Exchanges the session token kept under "DemandwareToken" in the "UserPreferences"
	 * preferences for an access token; the successful response body is passed on unchanged for
	 * requestTokenTo to read.
	 */
	private void requestToken(final CommunicatorResult communicatorResult) {

		String sessionToken = BaseApplication.getContext().getSharedPreferences("UserPreferences", Context.MODE_PRIVATE).getString("DemandwareToken", null);

		if (sessionToken != null) {

			Call<JsonObject> call = retrofitInterface(sessionToken).authorization();

			call.enqueue(new Callback<JsonObject>() {
				@Override
				public void onResponse(@NonNull Call<JsonObject> call, @NonNull retrofit2.Response<JsonObject> response) {
					// Only 2xx responses count as success; anything else is translated by the
					// object failure handler, which can trigger token revalidation on 401.
					if (response.isSuccessful() )
						communicatorResult.onSuccess(response.body());
					else failureHandler(call, response, communicatorResult);
				}

				@Override
				public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
					Log.e(TAG, t.getMessage());
					communicatorResult.onFailure(call, t);
				}
			});
		} else
			communicatorResult.onFailure(null, new CustomHttpException(500, ResourceHelper.getString(R.string.unknown_error)));
	}

	/**
	 * Runs a prepared call after a fresh token fetch; every call made through this method fetches
	 * its own token first, and a token failure is forwarded without the data call ever being sent.
	 */
	private void requestTokenTo(final Call<JsonObject> iris, final CommunicatorResult communicatorResult) {

		requestToken(new CommunicatorResult() {
			@Override
			public void onSuccess(JsonObject json) {
				// Expects the token response to hold "access_token" as a string; it must be stored
				// before enqueue because the interceptor reads it when the request goes out.
				authorization = json.get("access_token").getAsString();
				iris.enqueue(new Callback<JsonObject>() {
					@Override
					public void onResponse(@NonNull Call<JsonObject> call, @NonNull retrofit2.Response<JsonObject> response) {
						if (response.isSuccessful())
							communicatorResult.onSuccess(response.body());
						else failureHandler(call, response, communicatorResult);
					}

					@Override
					public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
						Log.e(TAG, t.getMessage());
						communicatorResult.onFailure(call, t);
					}
				});
			}

			@Override
			public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
				communicatorResult.onFailure(call, t);
			}
		});
	}

	/**
	 * Same chain for calls returning arrays; the token step still returns an object, so only the
	 * data response goes through the list failure handler.
	 */
	private void requestTokenTo(final Call<JsonArray> iris, final CommunicatorListResult communicatorListResult) {

		requestToken(new CommunicatorResult() {
			@Override
			public void onSuccess(JsonObject json) {
				authorization = json.get("access_token").getAsString();
				iris.enqueue(new Callback<JsonArray>() {
					@Override
					public void onResponse(@NonNull Call<JsonArray> call, @NonNull retrofit2.Response<JsonArray> response) {
						if (response.isSuccessful())
							communicatorListResult.onSuccess(response.body());
						else failureHandler(call, response, communicatorListResult);
					}

					@Override
					public void onFailure(@NonNull Call<JsonArray> call, @NonNull Throwable t) {
						Log.e(TAG, t.getMessage());
						communicatorListResult.onFailure(call, t);
					}
				});
			}

			@Override
			public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
				// The failed token call is a Call<JsonObject> and cannot be passed as a
				// Call<JsonArray>, so the listener receives a null call here.
				communicatorListResult.onFailure(null, t);
			}
		});
	}

	/**
	 * The filter string is passed to the lookup endpoint unchanged.
	 */
	public void lookupCustomerProfile(String filter, final CommunicatorResult communicatorResult) {
		Call<JsonObject> call = retrofitInterface().lookupCustomer(filter);
		requestTokenTo(call, communicatorResult);
	}

	/**
	 * No syncUID check here, because the customer does not exist remotely yet; the body comes from
	 * User.serialize().
	 */
	public void registerCustomerProfile(User u, final CommunicatorResult communicatorResult) {
		Call<JsonObject> call = retrofitInterface().createCustomer(u.serialize());
		requestTokenTo(call, communicatorResult);
	}

	/**
	 * The user's syncUID is the remote customer id; a null id throws on the caller's thread before
	 * any network work or callback.
	 */
	public void updateCustomerProfile(final User u, final CommunicatorResult communicatorResult) {
		String customerId = u.getSyncUID();
		if (customerId == null)
			throw new RuntimeException("Trying to update a missing customer");
		Call<JsonObject> call = retrofitInterface().updateCustomerProfile(customerId, u.serializeUpdate());
		requestTokenTo(call, communicatorResult);
	}

	/**
	 * Hits the same update endpoint as updateCustomerProfile, but the body comes from
	 * serializeCustomAttribute() instead of serializeUpdate().
	 */
	public void updateCustomerCustomAttribute(final User u, final CommunicatorResult communicatorResult) {
		String customerId = u.getSyncUID();
		if (customerId == null)
			throw new RuntimeException("Trying to update a missing customer");
		Call<JsonObject> call = retrofitInterface().updateCustomerProfile(customerId, u.serializeCustomAttribute());
		requestTokenTo(call, communicatorResult);
	}

	/**
	 * Fetches the customer's accessories as an array through the list callback.
	 */
	public void customerAccessories(User u, final CommunicatorListResult communicatorListResult) {
		String customerId = u.getSyncUID();
		if (customerId == null)
			throw new RuntimeException("Trying to retrieve accessories from a missing customer");
		Call<JsonArray> call = retrofitInterface().customerAccessories(customerId);
		requestTokenTo(call, communicatorListResult);
	}

	/**
	 * The accessory is created under its owning user's remote id; a user without one throws
	 * instead of calling back.
	 */
	public void createCustomerAccessory(UserBrushHead userBrushHead, final CommunicatorResult communicatorResult) {
		String customerId = userBrushHead.getUser().getSyncUID();
		if (customerId == null)
			throw new RuntimeException("Trying to create userBrushHead with a missing customer");
		Call<JsonObject> call = retrofitInterface().createCustomerAccessory(customerId, userBrushHead.serialize());
		requestTokenTo(call, communicatorResult);
	}

	/**
	 * Two ids are needed: a missing customer id throws, while a missing accessory id is reported
	 * synchronously through onFailure with status 500 and no request.
	 */
	public void updateCustomerAccessory(UserBrushHead userBrushHead, final CommunicatorResult communicatorResult) {
		String customerId = userBrushHead.getUser().getSyncUID();
		if (customerId == null)
			throw new RuntimeException("Trying to update userBrushHead with a missing customerId");
		String syncUid = userBrushHead.getSyncUID();
		if (syncUid == null) {
			communicatorResult.onFailure(null, new CustomHttpException(500, "Trying to update userBrushHead with a missing syncUID"));
			return;
		}
		Call<JsonObject> call = retrofitInterface().updateCustomerAccessory(customerId, syncUid, userBrushHead.serializeUpdate());
		requestTokenTo(call, communicatorResult);
	}

	/**
	 * An accessory with no syncUID was never stored remotely, so the delete is reported as success
	 * with a null body and no request is sent.
	 */
	public void deleteCustomerAccessory(UserBrushHead userBrushHead, final CommunicatorResult communicatorResult) {
		String customerId = userBrushHead.getUser().getSyncUID();
		if (customerId == null)
			throw new RuntimeException("Trying to delete userBrushHead with a missing customer");
		String syncUID = userBrushHead.getSyncUID();
		if (syncUID == null) {
			communicatorResult.onSuccess(null);
			return;
		}
		Call<JsonObject> call = retrofitInterface().deleteCustomerAccessory(customerId, syncUID);
		requestTokenTo(call, communicatorResult);
	}

	/**
	 * Fetches the customer's routines as an array; a user without a remote id throws.
	 */
	public void customerRoutines(User u, final CommunicatorListResult communicatorListResult) {
		String customerId = u.getSyncUID();
		if (customerId == null)
			throw new RuntimeException("Trying to retrieve accessories from a missing customer");
		Call<JsonArray> call = retrofitInterface().customerRoutines(customerId);
		requestTokenTo(call, communicatorListResult);
	}

	/**
	 * Creates the routine under its owning user's remote id using serialize().
	 */
	public void createCustomerRoutine(UserCustomRoutine userCustomRoutine, final CommunicatorResult communicatorResult) {
		String customerId = userCustomRoutine.getUser().getSyncUID();
		if (customerId == null)
			throw new RuntimeException("Trying to create userCustomRoutine with a missing customer");
		Call<JsonObject> call = retrofitInterface().createCustomerRoutine(customerId, userCustomRoutine.serialize());
		requestTokenTo(call, communicatorResult);
	}

	/**
	 * Missing customer id throws; missing routine id is reported through onFailure with status 500
	 * without a request.
	 */
	public void updateCustomerRoutine(UserCustomRoutine userCustomRoutine, final CommunicatorResult communicatorResult) {
		String customerId = userCustomRoutine.getUser().getSyncUID();
		if (customerId == null)
			throw new RuntimeException("Trying to update userCustomRoutine with a missing customerId");
		String syncUid = userCustomRoutine.getSyncUID();
		if (syncUid == null) {
			communicatorResult.onFailure(null, new CustomHttpException(500, "Trying to update userCustomRoutine with a missing syncUID"));
			return;
		}
		Call<JsonObject> call = retrofitInterface().updateCustomerRoutine(customerId, syncUid, userCustomRoutine.serializeUpdate());
		requestTokenTo(call, communicatorResult);
	}

	/**
	 * A routine without syncUID is treated as already absent remotely and reported as success with
	 * a null body.
	 */
	public void deleteCustomerRoutine(UserCustomRoutine userCustomRoutine, final CommunicatorResult communicatorResult) {
		String customerId = userCustomRoutine.getUser().getSyncUID();
		if (customerId == null)
			throw new RuntimeException("Trying to delete userCustomRoutine with a missing customer");
		String syncUID = userCustomRoutine.getSyncUID();
		if (syncUID == null) {
			communicatorResult.onSuccess(null);
			return;
		}
		Call<JsonObject> call = retrofitInterface().deleteCustomerRoutine(customerId, syncUID);
		requestTokenTo(call, communicatorResult);
	}

	/**
	 * Fetches every activity of the customer, unfiltered.
	 */
	public void customerActivities(User u, final CommunicatorListResult communicatorListResult) {
		String customerId = u.getSyncUID();
		if (customerId == null)
			throw new RuntimeException("Trying to retrieve activities from a missing customer");
		Call<JsonArray> call = retrofitInterface().customerActivities(customerId);
		requestTokenTo(call, communicatorListResult);
	}

	/**
	 * Event logs are activities of type "user_event_log", fetched through the filtered activities
	 * endpoint.
	 */
	public void customerEventLogs(User u, final CommunicatorListResult communicatorListResult) {
		String customerId = u.getSyncUID();
		if (customerId == null)
			throw new RuntimeException("Trying to retrieve user event logs from a missing customer");
		Call<JsonArray> call = retrofitInterface().customerActivitiesBy(customerId, "user_event_log");
		requestTokenTo(call, communicatorListResult);
	}

	/**
	 * Event logs are posted as generic customer activities; the entry's serialize() output is sent
	 * as the body.
	 */
	public void createCustomerEventLog(UserEventLog userEventLog, final CommunicatorResult communicatorResult) {
		String customerId = userEventLog.getUser().getSyncUID();
		if (customerId == null)
			throw new RuntimeException("Trying to create user event log with a missing customer");
		Call<JsonObject> call = retrofitInterface().createCustomerActivity(customerId, userEventLog.serialize());
		requestTokenTo(call, communicatorResult);
	}

	//region INTEGRATION WITH SKIN QUIZ - IRIS

	public void customerSkinQuizResponses(User u, final CommunicatorListResult communicatorListResult) {
		// Skin quiz responses are stored as customer attributes, so this lists all attributes of
		// the customer.
		String customerId = u.getSyncUID();
		if (customerId == null)
			throw new RuntimeException("Trying to retrieve attributes from a missing customer");
		Call<JsonArray> call = retrofitInterface().customerAttributes(customerId);
		requestTokenTo(call, communicatorListResult);
	}

	/**
	 * Creates an attribute from the response's serialize() output under the owning user's remote
	 * id.
	 */
	public void createCustomerSkinQuizResponse(UserSkinQuizResponse userSkinQuizResponse, final CommunicatorResult communicatorResult) {
		String customerId = userSkinQuizResponse.getUser().getSyncUID();
		if (customerId == null)
			throw new RuntimeException("Trying to create user skin quiz response with a missing customer");
		Call<JsonObject> call = retrofitInterface().createCustomerAttribute(customerId, userSkinQuizResponse.serialize());
		requestTokenTo(call, communicatorResult);
	}

	public void updateCustomerSkinQuizResponse(UserSkinQuizResponse userSkinQuizResponse, final CommunicatorResult communicatorResult) {
		String customerId = userSkinQuizResponse.getUser().getSyncUID();
		if (customerId == null)
			throw new RuntimeException("Trying to update user skin quiz response with a missing customerId");
		String syncUid = userSkinQuizResponse.getSyncUID();
		if (syncUid == null) {
			communicatorResult.onFailure(null, new CustomHttpException(500, "Trying to update user skin quiz response with a missing syncUID"));
			return;
		}
		final JsonObject body = userSkinQuizResponse.serializeUpdate();
		// The attribute id travels in the body rather than the path, so it is added to the
		// serialized update before sending.
		body.addProperty("id", syncUid);
		Call<JsonObject> call = retrofitInterface().updateCustomerAttribute(customerId, body);
		requestTokenTo(call, communicatorResult);
	}

	//endregion

	private boolean writeResponseBodyToDisk(final ResponseBody body, final File filePath) {
		// Streams the body to the file in 4096-byte chunks, for example reads of 4096, 4096 and
		// 1808 bytes for a 10000-byte body before read returns -1. contentLength can be -1 when
		// unknown and is only used in the log line. Returns false on any IOException, including
		// one thrown while closing the streams in the finally block.
		try {

			final int BUFFER_SIZE = 4096;
			InputStream inputStream = null;
			FileOutputStream outputStream = null;

			try {
				byte[] fileReader = new byte[BUFFER_SIZE];

				final long fileSize = body.contentLength();
				long fileSizeDownloaded = 0;

				inputStream = body.byteStream();
				outputStream = new FileOutputStream(filePath);

				while (true) {
					final int read = inputStream.read(fileReader);

					if (read == -1)
						break;

					outputStream.write(fileReader, 0, read);
					fileSizeDownloaded += read;
					DebugHelper.log("File download: " + fileSizeDownloaded + " of " + fileSize);
				}

				outputStream.flush();

				return true;
			} catch (IOException e) {
				return false;
			} finally {
				if (inputStream != null) {
					inputStream.close();
				}
				if (outputStream != null) {
					outputStream.close();
				}
			}
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Asks the API for a signed URL for the given object name and operation ("getObject" or
	 * "putObject"), going through the same token chain as data calls.
	 */
	private void requestS3SignedURL(final String objectName, final String putObject, final CommunicatorResult communicatorResult) {

		Call<JsonObject> call = retrofitInterface().requestS3SignedURL(objectName, putObject);

		requestTokenTo(call, communicatorResult);
	}

	/**
	 * The file lands under the documents directory at the object name; on success the callback
	 * receives {"filePath": "<absolute path>"} rather than the server response.
	 */
	public void downloadFileFromS3(final String objectName, final CommunicatorResult communicatorResult) {

		final File filePath = new File(DataManager.getInstance().getDocumentsDirectory() + File.separator + objectName);

		requestS3SignedURL(objectName, "getObject", new CommunicatorResult() {
			@Override
			public void onSuccess(final JsonObject json) {
				String signedUrl = JsonHelper.getNullAsEmptyString(json.get("signedurl"));

				// Built without buildClient, so neither the JSON headers nor the bearer header are
				// added to the request sent to the signed URL.
				Retrofit retrofit = new Retrofit.Builder().baseUrl(VellaliaIrisConfig.baseURL).build();
				AmazonS3RequestInterface downloadService = retrofit.create(AmazonS3RequestInterface.class);

				Call<ResponseBody> call = downloadService.downloadFileWithDynamicUrlAsync(signedUrl);
				call.enqueue(new Callback<ResponseBody>() {
					@SuppressLint("StaticFieldLeak")
					@Override
					public void onResponse(@NonNull Call<ResponseBody> call, @NonNull final retrofit2.Response<ResponseBody> response) {
						if (response.isSuccessful() && response.body() != null) {
							// Retrofit on Android delivers callbacks on the main thread, so the
							// disk write runs in doInBackground and the result is reported from
							// onPostExecute back on the main thread.
							new AsyncTask<Void, Void, Boolean>() {
								@Override
								protected Boolean doInBackground(final Void... voids) {
									final boolean written = writeResponseBodyToDisk(response.body(), filePath);
									DebugHelper.log("File download was a success? " + written);
									return written;
								}

								@Override
								protected void onPostExecute(final Boolean written) {
									// Any write failure, or a non-2xx or bodiless download, is
									// reported as status 500 with the unknown-error text and a
									// null call.
									if (written) {
										JsonObject downloadReturn = new JsonObject();
										downloadReturn.addProperty("filePath", filePath.toString());
										communicatorResult.onSuccess(downloadReturn);
									} else
										communicatorResult.onFailure(null, new CustomHttpException(500, ResourceHelper.getString(R.string.unknown_error)));
								}
							}.execute();
						} else
							communicatorResult.onFailure(null, new CustomHttpException(500, ResourceHelper.getString(R.string.unknown_error)));
					}

					@Override
					public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
						communicatorResult.onFailure(null, t);
					}
				});
			}

			@Override
			public void onFailure(final Call<JsonObject> call, final Throwable t) {
				Log.e(TAG, t.getMessage());
				communicatorResult.onFailure(call, t);
			}
		});
	}

	/**
	 * Uploads the file to a signed "putObject" URL for the given name; on success the callback
	 * receives the signed-URL response JSON, not anything from the upload itself.
	 */
	private void uploadFileToS3(final File photo, final String fileName, final CommunicatorResult communicatorResult) {
		requestS3SignedURL(fileName, "putObject", new CommunicatorResult() {
			@Override
			public void onSuccess(final JsonObject json) {
				String signedUrl = JsonHelper.getNullAsEmptyString(json.get("signedurl"));

				RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), photo);

				Retrofit retrofit = new Retrofit.Builder().baseUrl(VellaliaIrisConfig.baseURL).build();
				AmazonS3RequestInterface uploadService = retrofit.create(AmazonS3RequestInterface.class);

				Call<Void> call = uploadService.uploadFile(signedUrl, "image/jpeg", requestBody);
				call.enqueue(new Callback<Void>() {
					@Override
					public void onResponse(@NonNull Call<Void> call, @NonNull retrofit2.Response<Void> response) {
						// The upload response carries no body, so the earlier signed-URL JSON is
						// what the caller receives on success.
						if (response.isSuccessful())
							communicatorResult.onSuccess(json);
						else
							communicatorResult.onFailure(null, new CustomHttpException(500, ResourceHelper.getString(R.string.unknown_error)));
					}

					@Override
					public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
						communicatorResult.onFailure(null, t);
					}
				});
			}

			@Override
			public void onFailure(final Call<JsonObject> call, final Throwable t) {
				Log.e(TAG, t.getMessage());
				communicatorResult.onFailure(call, t);
			}
		});
	}

	/**
	 * Selfies are activities of type "user_selfie", fetched through the filtered activities
	 * endpoint.
	 */
	public void customerSelfies(User u, final CommunicatorListResult communicatorListResult) {
		String customerId = u.getSyncUID();
		if (customerId == null)
			throw new RuntimeException("Trying to retrieve user selfies from a missing customer");
		Call<JsonArray> call = retrofitInterface().customerActivitiesBy(customerId, "user_selfie");
		requestTokenTo(call, communicatorListResult);
	}

	/**
	 * Order matters: the photo is uploaded under filePath first, and the selfie activity record is
	 * created only after the upload succeeds, so a failed upload leaves no record. The customer id
	 * is checked before the upload starts.
	 */
	public void createCustomerSelfie(final UserSelfie userSelfie, final File photo, final String filePath, final CommunicatorResult communicatorResult) {
		final String customerId = userSelfie.getUser().getSyncUID();
		if (customerId == null)
			throw new RuntimeException("Trying to create userCustomRoutine with a missing customer");

		uploadFileToS3(photo, filePath, new CommunicatorResult() {
			@Override
			public void onSuccess(final JsonObject json) {
				Call<JsonObject> call = retrofitInterface().createCustomerActivity(customerId, userSelfie.serialize());
				requestTokenTo(call, communicatorResult);
			}

			@Override
			public void onFailure(final Call<JsonObject> call, final Throwable t) {
				Log.e(TAG, t.getMessage());
				communicatorResult.onFailure(call, t);
			}
		});
	}

	/**
	 * Removes only the selfie's activity record; this method sends no storage delete. A selfie
	 * without syncUID is reported as success with a null body.
	 */
	public void deleteCustomerSelfie(UserSelfie userSelfie, final CommunicatorResult communicatorResult) {
		String customerId = userSelfie.getUser().getSyncUID();
		if (customerId == null)
			throw new RuntimeException("Trying to delete user selfie with a missing customer");
		String syncUID = userSelfie.getSyncUID();
		if (syncUID == null) {
			communicatorResult.onSuccess(null);
			return;
		}
		Call<JsonObject> call = retrofitInterface().deleteCustomerActivity(customerId, syncUID);
		requestTokenTo(call, communicatorResult);
	}
}
