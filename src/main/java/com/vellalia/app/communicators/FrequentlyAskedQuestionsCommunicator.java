/*
 * Loads the bundled frequently-asked-questions JSON that matches the device language into the
 * local database. loadDataFromResources picks a Chinese, French or default raw resource, reads all
 * of it as UTF-8 and passes the text to processJSONString. processJSONString checks the status,
 * optionally clears the table, and stores each array item through
 * FrequentlyAskedQuestion.createOrUpdate. Only IOException is caught, so malformed JSON reaches
 * the caller as an unchecked Gson exception.
 */
package com.vellalia.app.communicators;

import android.content.Context;

import com.vellalia.app.R;
import com.vellalia.app.config.Config;
import com.vellalia.app.database.DatabaseHelper;
import com.vellalia.app.models.FrequentlyAskedQuestion;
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

public class FrequentlyAskedQuestionsCommunicator {

    private static final String TAG = "FrequentlyAskedQuestionsCommunicator";

    private Context mContext;

    private DatabaseHelper mDatabaseHelper;

    public FrequentlyAskedQuestionsCommunicator(Context context) {
        mContext = context;
        mDatabaseHelper = DatabaseHelper.getInstance();
    }

    public void loadDataFromResources() {

        // Only the language code is compared, so every region of a language matches. Chinese set
        // for Taiwan reports "zh" and gets the zh file, while Spanish ("es") falls through to the
        // default file.
        String appLang = Locale.getDefault().getLanguage();
        String chLang = new Locale("zh").getLanguage();

        InputStream inputStream;

        if (appLang.equals(chLang)) {
            inputStream = mContext.getResources().openRawResource(R.raw.frequently_asked_questions_zh);
        } else {
            String frLang = new Locale("fr").getLanguage();
            if (appLang.equals(frLang)) {
                inputStream = mContext.getResources().openRawResource(R.raw.frequently_asked_questions_fr);
            } else {
                inputStream = mContext.getResources().openRawResource(R.raw.frequently_asked_questions);
            }
        }

        try {
            // A read failure is printed and swallowed, so the caller gets no signal and the table
            // keeps its earlier rows.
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
    
    private void truncateDatabase() {
        try {
            mDatabaseHelper.deleteAll(FrequentlyAskedQuestion.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void processJSONString(String responseString) {

        GsonBuilder builder = new GsonBuilder();
        // This is the pattern Gson uses for any Date fields of the model: unpadded month and day,
        // a two-digit year, a 12-hour clock and an AM/PM marker.
        builder.setDateFormat("M/d/yy hh:mm a");
        Gson gson = builder.create();
        JsonParser parser = new JsonParser();
        JsonObject responseObject = parser.parse(responseString).getAsJsonObject();

        // If status is missing or holds anything other than 200, nothing is cleared, stored or
        // logged.
        if (responseObject.has("status")) {
            int status = responseObject.get("status").getAsInt();

            if (status == 200) {

                // Clearing runs before any item is read. If an item fails to parse partway
                // through, the table holds only the items stored up to that point.
                if (Config.TRUNCATE_DATABASE){
                    truncateDatabase();
                }

                JsonArray frequentlyAskedQuestions = responseObject.getAsJsonArray("frequently_asked_questions");
                // If the "frequently_asked_questions" key is absent, getAsJsonArray returns null
                // and this loop throws.
                for (JsonElement jsonElement : frequentlyAskedQuestions) {
                    JsonObject responseData = jsonElement.getAsJsonObject();
                    String dataString = responseData.toString();
                    FrequentlyAskedQuestion temp = gson.fromJson(dataString, FrequentlyAskedQuestion.class);
                    FrequentlyAskedQuestion.createOrUpdate(temp);
                }

                DebugHelper.log("Frequently Asked Questions Updated!");
            }
        }
    }
}
