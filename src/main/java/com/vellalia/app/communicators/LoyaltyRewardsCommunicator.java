/*
 * Copies the bundled loyalty-rewards JSON into the local LoyaltyReward table.
 * loadDataFromResources reads a single raw resource as UTF-8 and hands it to processJSONString.
 * That method continues only on status 200, optionally clears the table, and then creates or
 * updates one LoyaltyReward for each element of the "loyalty_rewards" array.
 */
package com.vellalia.app.communicators;

import android.content.Context;

import com.vellalia.app.R;
import com.vellalia.app.config.Config;
import com.vellalia.app.database.DatabaseHelper;
import com.vellalia.app.models.LoyaltyReward;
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

public class LoyaltyRewardsCommunicator {

    private static final String TAG = "LoyaltyRewardsCommunicator";

    private Context mContext;

    private DatabaseHelper mDatabaseHelper;

    public LoyaltyRewardsCommunicator(Context context) {
        mContext = context;
        mDatabaseHelper = DatabaseHelper.getInstance();
    }

    public void loadDataFromResources() {

        Locale.getDefault().getLanguage();

        InputStream inputStream;

        // The same resource is used for every device language; this loader has no per-language
        // variant.
        inputStream = mContext.getResources().openRawResource(R.raw.loyalty_rewards);
        try {
            // An IOException is printed and not rethrown, so the caller cannot tell a failed load
            // from a successful one.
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
     * If the delete fails, the error is printed and new rewards are still stored alongside the old
     * rows.
     */
    private void truncateDatabase() {
        try {
            mDatabaseHelper.deleteAll(LoyaltyReward.class);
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

            // Only an exact status of 200 leads to any database change.
            if (status == 200) {

                // When the flag is on, the table is emptied before parsing. A bad element later in
                // the array therefore leaves only the rewards that came before it.
                if (Config.TRUNCATE_DATABASE){
                    truncateDatabase();
                }

                // An absent "loyalty_rewards" key yields null here, and the for-each then throws.
                JsonArray loyaltyRewards = responseObject.getAsJsonArray("loyalty_rewards");

                for (JsonElement jsonElement : loyaltyRewards) {
                    JsonObject responseData = jsonElement.getAsJsonObject();
                    String dataString = responseData.toString();
                    // Gson fills the model from the element's own JSON, using field names and the
                    // date pattern configured above.
                    LoyaltyReward temp = gson.fromJson(dataString, LoyaltyReward.class);
                    LoyaltyReward.createOrUpdate(temp);
                }

                DebugHelper.log("Loywalt Rewards Updated!");
            }
        }
    }

}
