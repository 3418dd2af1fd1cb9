/*
 * Loads the bundled skin-quiz JSON for the device language into two related tables, questions and
 * their responses. loadDataFromResources picks the zh, fr or default raw file and reads it as
 * UTF-8, then processJSONString walks the "skin_quiz" array. Each question is built by hand from
 * its JSON fields and stored before its "responses" array, and each response is built with a
 * reference to that question object.
 */
package com.vellalia.app.communicators;

import android.content.Context;

import com.vellalia.app.R;
import com.vellalia.app.config.Config;
import com.vellalia.app.database.DatabaseHelper;
import com.vellalia.app.models.SkinQuizQuestion;
import com.vellalia.app.models.SkinQuizQuestionResponse;
import com.vellalia.app.utils.DebugHelper;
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

public class SkinQuizCommunicator {

    private static final String TAG = "SkinQuizCommunicator";

    private Context mContext;

    private DatabaseHelper mDatabaseHelper;

    public SkinQuizCommunicator(Context context) {
        mContext = context;
        mDatabaseHelper = DatabaseHelper.getInstance();
    }

    public void loadDataFromResources() {

        // Only the language code decides the file: "zh" and "fr" get their own versions, and every
        // other language gets skin_quiz.
        String appLang = Locale.getDefault().getLanguage();
        String chLang = new Locale("zh").getLanguage();

        InputStream inputStream;

        if (appLang.equals(chLang)) {
            inputStream = mContext.getResources().openRawResource(R.raw.skin_quiz_zh);
        } else {
            String frLang = new Locale("fr").getLanguage();
            if (appLang.equals(frLang)) {
                inputStream = mContext.getResources().openRawResource(R.raw.skin_quiz_fr);
            } else {
                inputStream = mContext.getResources().openRawResource(R.raw.skin_quiz);
            }
        }

        try {
            // An IOException is printed and swallowed. A malformed file throws an unchecked Gson
            // exception that is not caught here.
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
     * Responses, which each hold their question, are cleared before the questions. If the first
     * delete throws, the second is skipped and the error is only printed.
     */
    private void truncateDatabase() {
        try {
            mDatabaseHelper.deleteAll(SkinQuizQuestionResponse.class);
            mDatabaseHelper.deleteAll(SkinQuizQuestion.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void processJSONString(String responseString) {
        GsonBuilder builder = new GsonBuilder();
        builder.setDateFormat("M/d/yy hh:mm a");
        builder.create();
        JsonParser parser = new JsonParser();
        JsonObject responseObject = parser.parse(responseString).getAsJsonObject();

        if (responseObject.has("status")) {
            int status = responseObject.get("status").getAsInt();

            if (status == 200) {

                // Both tables are cleared before any question is read. A failure on a later
                // question leaves the earlier questions and their responses in place.
                if (Config.TRUNCATE_DATABASE){
                    truncateDatabase();
                }

                // An absent "skin_quiz" key makes this null, and the loop throws.
                JsonArray skinQuiz = responseObject.getAsJsonArray("skin_quiz");
                for (JsonElement jsonElement : skinQuiz) {
                    JsonObject responseData = jsonElement.getAsJsonObject();

                    // All five fields must be present with the right JSON types, or get returns
                    // null and the call throws. multiple_response becomes true for any nonzero
                    // integer, so 1 or 2 both mean true and only 0 means false.
                    SkinQuizQuestion skinQuizQuestion = new SkinQuizQuestion(
                            responseData.get("uid").getAsString(),
                            responseData.get("title").getAsString(),
                            responseData.get("description").getAsString(),
                            responseData.get("ordination").getAsInt(),
                            !(responseData.get("multiple_response").getAsInt() == 0)
                    );
                    // The question is stored first so that each response created below refers to a
                    // question already written.
                    SkinQuizQuestion.createOrUpdate(skinQuizQuestion);

                    JsonArray responses = responseData.getAsJsonArray("responses");
                    // A question without a "responses" key makes getAsJsonArray return null, and
                    // this loop throws. The question row written just above is kept.
                    for (JsonElement responseElement : responses){
                        JsonObject skinResponseObject = responseElement.getAsJsonObject();
                        // The question passed in is the same instance that was just stored, which
                        // links the response to it.
                        SkinQuizQuestionResponse questionResponse = new SkinQuizQuestionResponse(
                                skinResponseObject.get("uid").getAsString(),
                                skinResponseObject.get("title").getAsString(),
                                skinResponseObject.get("description").getAsString(),
                                skinResponseObject.get("icon").getAsString(),
                                skinResponseObject.get("ordination").getAsInt(),
                                skinQuizQuestion
                        );
                        SkinQuizQuestionResponse.createOrUpdate(questionResponse);
                    }
                }

                DebugHelper.log("Skin Quiz Updated!");
            }
        }
    }

}
