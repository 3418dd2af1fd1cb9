/*
 * Loads a bundled JSON file of achievements for the device language and stores each entry through
 * Achievement.createOrUpdate. loadDataFromResources picks and reads the resource, then hands the
 * whole text to processJSONString. Nothing is written unless the JSON carries a status of 200;
 * table clearing happens first, and only when Config.TRUNCATE_DATABASE is set. The stream is
 * closed in a finally block whether or not reading succeeds.
 */
package com.vellalia.app.communicators;

import android.content.Context;

import com.vellalia.app.R;
import com.vellalia.app.config.Config;
import com.vellalia.app.database.DatabaseHelper;
import com.vellalia.app.models.Achievement;
import com.vellalia.app.utils.DebugHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.Locale;

import org.apache.commons.io.IOUtils;

public class AchievementsCommunicator {

    private static final String TAG = "AchievementsCommunicator";

    private Context mContext;
    private DatabaseHelper mDatabaseHelper;

    public AchievementsCommunicator(Context context) {
        this.mContext = context;
        mDatabaseHelper = DatabaseHelper.getInstance();
    }

    public void loadDataFromResources() {
        // Only the language part of the default locale is compared: a device set to "zh" or "fr"
        // gets the matching file, and any other language, for example "de", falls back to the
        // plain achievements resource.
        String languageCode = Locale.getDefault().getLanguage();

        InputStream inputStream;
        if (languageCode.equals(new Locale("zh").getLanguage())) {
            inputStream =this.mContext.getResources().openRawResource(R.raw.achievements_zh);
        } else if (languageCode.equals(new Locale("fr").getLanguage())) {
            inputStream =this.mContext.getResources().openRawResource(R.raw.achievements_fr);
        } else {
            inputStream =this.mContext.getResources().openRawResource(R.raw.achievements);
        }
        try {
            // Reads the entire resource into one string before parsing. Only IOException is caught
            // here, so Gson's unchecked parse errors from processJSONString reach the caller.
            String jsonStr = IOUtils.toString(inputStream, "UTF-8");
            processJSONString(jsonStr);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {}
            }
        }
    }

    /**
     * Clears every Achievement row; a SQLException is printed and the reload continues on top of
     * the existing rows.
     */
    private void truncateDatabase() {
        try {
            mDatabaseHelper.deleteAll(Achievement.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void processJSONString(String jsonStr) {
        GsonBuilder gsonb = new GsonBuilder();
        // This pattern governs how Gson parses any Date fields on Achievement from text.
        gsonb.setDateFormat("M/d/yy hh:mm a");
        Gson gson = gsonb.create();

        JsonParser jsonParser = new JsonParser();
        JsonObject jsonData = jsonParser.parse(jsonStr).getAsJsonObject();
        // A missing status key or any value other than 200 skips the whole update, including
        // truncation, so stored rows stay untouched.
        if (jsonData.has("status") && jsonData.get("status").getAsInt() == 200) {

            if (Config.TRUNCATE_DATABASE) {
                truncateDatabase();
            }

            // The "achievements" key must hold an array of objects; truncation has already run, so
            // an error partway leaves the table partly refilled.
            for (JsonElement je : jsonData.getAsJsonArray("achievements")) {
                JsonObject json = je.getAsJsonObject();
                // Gson maps the JSON keys directly onto Achievement's fields, so the resource's
                // key names must match that class.
                Achievement model = gson.fromJson(json.toString(), Achievement.class);
                Achievement.createOrUpdate(model);
            }

            DebugHelper.log("Achievements Updated!");
        }
    }
}
