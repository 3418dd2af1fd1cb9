/*
 * Stores the bundled loyalty terms-and-conditions JSON in the local LoyaltyTermsAndCondition
 * table. loadDataFromResources opens one raw resource for all languages, reads it as UTF-8 and
 * passes it to processJSONString. When the top-level status is 200, that method may clear the
 * table first and then stores each element of "loyalty_terms_and_conditions" through
 * LoyaltyTermsAndCondition.createOrUpdate.
 */
package com.vellalia.app.communicators;

import android.content.Context;

import com.vellalia.app.R;
import com.vellalia.app.config.Config;
import com.vellalia.app.database.DatabaseHelper;
import com.vellalia.app.models.LoyaltyTermsAndCondition;
import com.vellalia.app.utils.DebugHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.Locale;

import org.apache.commons.io.IOUtils;

public class LoyaltyTermsAndConditionsCommunicator {

    private static final String TAG = "LoyaltyTermsAndConditionsCommunicator";

    private Context mContext;

    private DatabaseHelper mDatabaseHelper;

    public LoyaltyTermsAndConditionsCommunicator(Context context) {
        mContext = context;
        mDatabaseHelper = DatabaseHelper.getInstance();
    }

    public void loadDataFromResources() {

        Locale.getDefault().getLanguage();

        InputStream inputStream;

        // No language selection happens here, so every locale reads this same file.
        inputStream = mContext.getResources().openRawResource(R.raw.loyalty_terms_and_conditions);

        try {
            // Reading and parsing share this try, but only IOException is handled. A JSON syntax
            // error propagates out of loadDataFromResources.
            processJSONString(IOUtils.toString(inputStream, "UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * A SQLException is printed and then ignored, so storing continues on top of the existing
     * rows.
     */
    private void truncateDatabase() {
        try {
            mDatabaseHelper.deleteAll(LoyaltyTermsAndCondition.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void processJSONString(String responseString) {

        GsonBuilder builder = new GsonBuilder();
        builder.setDateFormat("M/d/yy hh:mm a");
        Gson gson = builder.create();
        JsonParser parser = new JsonParser();
        JsonObject responseObject = parser.parse(responseString).getAsJsonObject();

        if (responseObject.has("status")) {
            int status = responseObject.get("status").getAsInt();

            // A file without status, or with another value, is read but changes nothing.
            if (status == 200) {

                // Truncation comes before the array is walked. An exception on, say, the third
                // element leaves only the first two in the table.
                if (Config.TRUNCATE_DATABASE){
                    truncateDatabase();
                }

                // getAsJsonArray gives null when the key is missing, and iterating over null
                // throws.
                JsonArray loyaltyTermsAndConditions = responseObject.getAsJsonArray("loyalty_terms_and_conditions");
                for (JsonElement jsonElement : loyaltyTermsAndConditions) {
                    JsonObject responseData = jsonElement.getAsJsonObject();
                    String dataString = responseData.toString();
                    // Each element goes through a string round-trip so Gson can bind it with the
                    // date pattern set on the builder.
                    LoyaltyTermsAndCondition temp = gson.fromJson(dataString, LoyaltyTermsAndCondition.class);
                    LoyaltyTermsAndCondition.createOrUpdate(temp);
                }

                DebugHelper.log("Loyalty Terms and Conditions Updated!");
            }
        }
    }

}
