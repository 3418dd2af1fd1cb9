/*
 * Imports the bundled videos-library JSON for the device language into two tables: libraries, each
 * with its own list of videos. loadDataFromResources selects the zh, fr or default raw file and
 * reads it as UTF-8, and processJSONString runs once the top-level status is 200. Each library is
 * built from its uid, title, description and ordination and stored, then every entry in its
 * "videos" array is stored with a reference to that library object.
 */
package com.vellalia.app.communicators;

import android.content.Context;

import com.vellalia.app.R;
import com.vellalia.app.config.Config;
import com.vellalia.app.database.DatabaseHelper;
import com.vellalia.app.models.Video;
import com.vellalia.app.models.VideosLibrary;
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

public class VideosLibraryCommunicator {

    private static final String TAG = "VideosLibraryCommunicator";

    private Context mContext;

    private DatabaseHelper mDatabaseHelper;

    public VideosLibraryCommunicator(Context context) {
        mContext = context;
        mDatabaseHelper = DatabaseHelper.getInstance();
    }

    public void loadDataFromResources() {

        // The comparison uses the language code only. Any Chinese or French locale gets its own
        // file, and other locales get videos_library.
        String appLang = Locale.getDefault().getLanguage();
        String chLang = new Locale("zh").getLanguage();

        InputStream inputStream;

        if (appLang.equals(chLang)) {
            inputStream = mContext.getResources().openRawResource(R.raw.videos_library_zh);
        } else {
            String frLang = new Locale("fr").getLanguage();
            if (appLang.equals(frLang)) {
                inputStream = mContext.getResources().openRawResource(R.raw.videos_library_fr);
            } else {
                inputStream = mContext.getResources().openRawResource(R.raw.videos_library);
            }
        }

        try {
            // The stream is always closed in finally. A read error is only printed, so the caller
            // sees the same result as a successful load.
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
     * Both tables are cleared inside one try. If the first delete throws, the videos are not
     * deleted, and the error is only printed.
     */
    private void truncateDatabase() {
        try {
            mDatabaseHelper.deleteAll(VideosLibrary.class);
            mDatabaseHelper.deleteAll(Video.class);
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

                // Truncation happens before parsing. An exception on a later library leaves the
                // earlier libraries and their videos stored.
                if (Config.TRUNCATE_DATABASE){
                    truncateDatabase();
                }

                // If "videos_library" is missing, getAsJsonArray returns null and the for-each
                // throws.
                JsonArray skinQuiz = responseObject.getAsJsonArray("videos_library");
                for (JsonElement jsonElement : skinQuiz) {
                    JsonObject responseData = jsonElement.getAsJsonObject();

                    // Each of these four fields must exist. A missing key gives null and ends the
                    // whole import with an exception.
                    VideosLibrary videosLibrary = new VideosLibrary(
                            responseData.get("uid").getAsString(),
                            responseData.get("title").getAsString(),
                            responseData.get("description").getAsString(),
                            responseData.get("ordination").getAsInt()
                    );
                    // The library is stored before its videos so that each video refers to a
                    // library that has already been written.
                    VideosLibrary.createOrUpdate(videosLibrary);

                    // A library without a "videos" array makes this loop throw, after the library
                    // itself has been stored.
                    JsonArray videos = responseData.getAsJsonArray("videos");
                    for (JsonElement responseElement : videos){
                        JsonObject videosObject = responseElement.getAsJsonObject();
                        // The video gets the same library instance stored above. Its URL fields
                        // are taken as plain strings and are not checked.
                        Video video = new Video(
                                videosObject.get("uid").getAsString(),
                                videosObject.get("title").getAsString(),
                                videosObject.get("video_url").getAsString(),
                                videosObject.get("poster_image_url").getAsString(),
                                videosObject.get("ordination").getAsInt(),
                                videosLibrary
                        );
                        Video.createOrUpdate(video);
                    }
                }

                DebugHelper.log("Videos Library Updated!");
            }
        }
    }

}
