package com.vellalia.app.communicators;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.util.Base64;
import android.util.Log;

import com.vellalia.app.R;
import com.vellalia.app.base.BaseApplication;
import com.vellalia.app.config.VellaliaDemandwareConfig;
import com.vellalia.app.interceptors.ReceivedCookiesInterceptor;
import com.vellalia.app.interfaces.CommunicatorResult;
import com.vellalia.app.interfaces.VellaliaDemandwareRequestInterface;
import com.vellalia.app.utils.CustomHttpException;
import com.vellalia.app.utils.JsonHelper;
import com.vellalia.app.utils.ResourceHelper;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Wraps the shop web service: customer sign-in, sign-up and password reset, the profile photo,
 * product registration and the blog folders of the articles library. Each operation reports
 * through its CommunicatorResult: onSuccess gets the response body, with the Authorization header
 * the service returns on sign-in added as an "Authorization" member; onFailure gets a
 * CustomHttpException with the status code and the service's message, or the transport error.
 */
public class VellaliaDemandwareCommunicator {

	private static final String TAG = VellaliaDemandwareCommunicator.class.getSimpleName();

	/**
	 * Where ReceivedCookiesInterceptor keeps the storefront session cookies.
	 */
	private static final String COOKIES_KEY = "PREF_COOKIES";

	/**
	 * Every request carries the client id, the given Authorization value if any, and the stored
	 * session cookies; the cookies a response sets replace the stored ones.
	 */
	private OkHttpClient buildClient(final String authorization) {

		final OkHttpClient.Builder builder = new OkHttpClient.Builder();

		builder.readTimeout(60, TimeUnit.SECONDS);
		builder.connectTimeout(60, TimeUnit.SECONDS);
		builder.writeTimeout(60, TimeUnit.SECONDS);

		builder.addInterceptor(new Interceptor() {
			@Override
			public Response intercept(@NonNull Chain chain) throws IOException {

				final Request.Builder requestBuilder = chain.request().newBuilder();

				requestBuilder.header("Accept", "application/json");
				requestBuilder.header("x-dw-client-id", VellaliaDemandwareConfig.clientId);
				if (authorization != null)
					requestBuilder.header("Authorization", authorization);

				// Only the name=value part of each stored Set-Cookie goes back to the server.
				Set<String> cookies = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getContext()).getStringSet(COOKIES_KEY, null);
				if (cookies != null && !cookies.isEmpty()) {
					StringBuilder cookieHeader = new StringBuilder();
					for (String cookie : cookies) {
						if (cookieHeader.length() > 0)
							cookieHeader.append("; ");
						cookieHeader.append(cookie.split(";", 2)[0]);
					}
					requestBuilder.header("Cookie", cookieHeader.toString());
				}

				return chain.proceed(requestBuilder.build());
			}
		});
		builder.addInterceptor(new ReceivedCookiesInterceptor(BaseApplication.getContext()));

		return builder.build();
	}

	private VellaliaDemandwareRequestInterface retrofitInterface(final String authorization) {
		return new Retrofit.Builder()
				.baseUrl(VellaliaDemandwareConfig.baseURL)
				.client(buildClient(authorization))
				.addConverterFactory(GsonConverterFactory.create())
				.build()
				.create(VellaliaDemandwareRequestInterface.class);
	}

	private SharedPreferences preferences() {
		return BaseApplication.getContext().getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
	}

	/**
	 * The signed-in customer's token (stored by the login screens without its "Bearer " prefix),
	 * or null when nobody is signed in.
	 */
	private String customerAuthorization() {
		String token = preferences().getString(VellaliaDemandwareConfig.keychainKey, null);
		return token != null ? "Bearer " + token : null;
	}

	private void enqueue(final Call<JsonObject> call, final CommunicatorResult communicatorResult) {
		call.enqueue(new Callback<JsonObject>() {
			@Override
			public void onResponse(@NonNull Call<JsonObject> call, @NonNull retrofit2.Response<JsonObject> response) {
				if (response.isSuccessful()) {
					// A response without a body (204) reports an empty object.
					JsonObject body = response.body() != null ? response.body() : new JsonObject();
					String authorization = response.headers().get("Authorization");
					if (authorization != null)
						body.addProperty("Authorization", authorization);
					communicatorResult.onSuccess(body);
				} else failureHandler(call, response, communicatorResult);
			}

			@Override
			public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
				Log.e(TAG, String.valueOf(t.getMessage()));
				communicatorResult.onFailure(call, t);
			}
		});
	}

	/**
	 * The service's errors read {"fault": {"type": ..., "message": ...}}; the message is shown to
	 * the user. A body that is not such JSON is shown as it is, and no body at all gives the
	 * unknown_error text.
	 */
	private void failureHandler(@NonNull final Call<JsonObject> call, @NonNull final retrofit2.Response<JsonObject> response, final CommunicatorResult result) {

		String errorMessage = ResourceHelper.getString(R.string.unknown_error);

		if (response.errorBody() != null) {
			try {
				String errorText = response.errorBody().string();
				if (!errorText.isEmpty())
					errorMessage = errorText;
				JsonObject errorBody = new JsonParser().parse(errorText).getAsJsonObject();
				if (errorBody.has("fault"))
					errorBody = errorBody.getAsJsonObject("fault");
				if (errorBody.has("message"))
					errorMessage = JsonHelper.getNullAsEmptyString(errorBody.get("message"));
			} catch (IOException | RuntimeException e) {
				// not a JSON object: the text read so far stays
			}
		}

		Log.e(TAG, errorMessage);
		result.onFailure(call, new CustomHttpException(response.code(), errorMessage));
	}

	/**
	 * A guest token, needed to create a customer or to ask for a password reset; onSuccess gets
	 * it as the "Authorization" member.
	 */
	private void requestGuestToken(final CommunicatorResult communicatorResult) {
		JsonObject body = new JsonObject();
		body.addProperty("type", "guest");
		enqueue(retrofitInterface(null).requestGuestToken(body), communicatorResult);
	}

	/**
	 * Storefront pages (profile photo, product registration) work on a storefront session: the
	 * session bridge turns the customer's token into session cookies, which the call then sends.
	 */
	private void requestSessionTo(final Call<JsonObject> call, final CommunicatorResult communicatorResult) {
		enqueue(retrofitInterface(customerAuthorization()).sessionBridge(), new CommunicatorResult() {
			@Override
			public void onSuccess(JsonObject jsonResult) {
				enqueue(call, communicatorResult);
			}

			@Override
			public void onFailure(Call<JsonObject> sessionCall, Throwable throwable) {
				communicatorResult.onFailure(sessionCall, throwable);
			}
		});
	}

	/**
	 * Signs a customer in with email and password. onSuccess gets the customer ("customer_id",
	 * "first_name", "last_name", "email", "creation_date") and its token ("Authorization"). The
	 * credentials are kept under VellaliaDemandwareConfig.authenticationKey, so that
	 * performAuthentication can renew the token later.
	 */
	public void performSignIn(String email, String password, final CommunicatorResult communicatorResult) {
		String credentials = email + ":" + password;
		final String authentication = "Basic " + Base64.encodeToString(credentials.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
		performAuthentication(authentication, new CommunicatorResult() {
			@SuppressLint("ApplySharedPref")
			@Override
			public void onSuccess(JsonObject jsonResult) {
				preferences().edit().putString(VellaliaDemandwareConfig.authenticationKey, authentication).commit();
				communicatorResult.onSuccess(jsonResult);
			}

			@Override
			public void onFailure(Call<JsonObject> call, Throwable throwable) {
				communicatorResult.onFailure(call, throwable);
			}
		});
	}

	/**
	 * Signs in again with stored credentials (an Authorization value); onSuccess gets the new
	 * token as "Authorization".
	 */
	public void performAuthentication(String authentication, final CommunicatorResult communicatorResult) {
		JsonObject body = new JsonObject();
		body.addProperty("type", "credentials");
		enqueue(retrofitInterface(authentication).signInEndPoint(body), communicatorResult);
	}

	/**
	 * Creates the customer, then signs it in, so onSuccess gets what performSignIn gives.
	 */
	public void performSignUp(final String password, final String email, String firstName, String lastName, final CommunicatorResult communicatorResult) {
		JsonObject customer = new JsonObject();
		customer.addProperty("login", email);
		customer.addProperty("email", email);
		customer.addProperty("first_name", firstName);
		customer.addProperty("last_name", lastName);
		final JsonObject body = new JsonObject();
		body.add("customer", customer);
		body.addProperty("password", password);

		requestGuestToken(new CommunicatorResult() {
			@Override
			public void onSuccess(JsonObject guest) {
				String guestAuthorization = JsonHelper.getNullAsEmptyString(guest.get("Authorization"));
				enqueue(retrofitInterface(guestAuthorization).signUpEndPoint(body), new CommunicatorResult() {
					@Override
					public void onSuccess(JsonObject jsonResult) {
						performSignIn(email, password, communicatorResult);
					}

					@Override
					public void onFailure(Call<JsonObject> call, Throwable throwable) {
						communicatorResult.onFailure(call, throwable);
					}
				});
			}

			@Override
			public void onFailure(Call<JsonObject> call, Throwable throwable) {
				communicatorResult.onFailure(call, throwable);
			}
		});
	}

	/**
	 * Asks the service to email a password reset link to this address.
	 */
	public void passwordReset(String email, final CommunicatorResult communicatorResult) {
		final JsonObject body = new JsonObject();
		body.addProperty("identification", email);
		body.addProperty("type", "email");

		requestGuestToken(new CommunicatorResult() {
			@Override
			public void onSuccess(JsonObject guest) {
				String guestAuthorization = JsonHelper.getNullAsEmptyString(guest.get("Authorization"));
				enqueue(retrofitInterface(guestAuthorization).passwordReset(body), communicatorResult);
			}

			@Override
			public void onFailure(Call<JsonObject> call, Throwable throwable) {
				communicatorResult.onFailure(call, throwable);
			}
		});
	}

	/**
	 * Registers the signed-in customer's device; the service answers {"status": "success"} when
	 * it is registered.
	 */
	public void registerDevice(String lotCode, String deviceCode, String monthOfPurchase, String yearOfPurchase, String purchasePlace, String deviceColor, final CommunicatorResult communicatorResult) {
		JsonObject body = new JsonObject();
		body.addProperty("lotCode", lotCode);
		body.addProperty("deviceCode", deviceCode);
		body.addProperty("monthOfPurchase", monthOfPurchase);
		body.addProperty("yearOfPurchase", yearOfPurchase);
		body.addProperty("purchasePlace", purchasePlace);
		body.addProperty("deviceColor", deviceColor);
		requestSessionTo(retrofitInterface(customerAuthorization()).registerDevice(body), communicatorResult);
	}

	public void uploadPhotoProfile(File photo, final CommunicatorResult communicatorResult) {
		RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), photo);
		MultipartBody.Part image = MultipartBody.Part.createFormData("image", photo.getName(), requestBody);
		requestSessionTo(retrofitInterface(customerAuthorization()).photoProfileUpload(image), communicatorResult);
	}

	public void removePhotoProfile(final CommunicatorResult communicatorResult) {
		requestSessionTo(retrofitInterface(customerAuthorization()).removePhotoProfile(), communicatorResult);
	}

	/**
	 * onSuccess gets {"folders": [{"id", "name", "description"}, ...]}.
	 */
	public void fetchBlogFolders(final CommunicatorResult communicatorResult) {
		enqueue(retrofitInterface(null).fetchBlogs(), communicatorResult);
	}

	/**
	 * The contents of one blog folder; onSuccess gets {"hits": [{"id", "c_articleTitle",
	 * "c_body", "c_bgImage"}, ...]}.
	 */
	public void fetchBlogFolderContent(String folderId, final CommunicatorResult communicatorResult) {
		enqueue(retrofitInterface(null).fetchBlogContent("fdid=" + folderId), communicatorResult);
	}
}
