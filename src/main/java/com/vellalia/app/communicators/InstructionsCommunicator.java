/*
 * Fills the local Instruction table from the quickstart JSON bundled for the device language.
 * loadDataFromResources chooses the zh, fr or default raw file and reads it whole as UTF-8.
 * processJSONString then requires a status of 200, may clear the table first depending on
 * Config.TRUNCATE_DATABASE, and binds each element of the "quickstart" array to an Instruction
 * before handing it to Instruction.createOrUpdate.
 */
package com.vellalia.app.communicators;

import android.content.Context;

import com.vellalia.app.R;
import com.vellalia.app.config.Config;
import com.vellalia.app.database.DatabaseHelper;
import com.vellalia.app.models.Instruction;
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

public class InstructionsCommunicator {

    private static final String TAG = "InstructionsCommunicator";

    private Context mContext;

    private DatabaseHelper mDatabaseHelper;

    public InstructionsCommunicator(Context context) {
        mContext = context;
        mDatabaseHelper = DatabaseHelper.getInstance();
    }

    public void loadDataFromResources() {

        // The match is on the language code alone. A French-Canadian device ("fr") gets
        // quickstart_fr, and any language other than zh or fr gets the default quickstart file.
        String appLang = Locale.getDefault().getLanguage();
        String chLang = new Locale("zh").getLanguage();
        
        InputStream inputStream;

        if (appLang.equals(chLang)) {
            inputStream = mContext.getResources().openRawResource(R.raw.quickstart_zh);
        } else {            
            String frLang = new Locale("fr").getLanguage();
            if (appLang.equals(frLang)) {
                inputStream = mContext.getResources().openRawResource(R.raw.quickstart_fr);
            } else {
                inputStream = mContext.getResources().openRawResource(R.raw.quickstart);
            }
        }

        try{
            // The stream is closed in finally whether reading succeeds or not, and a failure while
            // closing is ignored.
            processJSONString(IOUtils.toString(inputStream, "UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) { }
            }
        }
    }

    /**
     * A SQLException here is only printed. Loading then continues and adds the new rows on top of
     * the old ones.
     */
    private void truncateDatabase() {
        try {
            mDatabaseHelper.deleteAll(Instruction.class);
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

            // Any other status, or a missing one, leaves the table untouched.
            if (status == 200) {

                if (Config.TRUNCATE_DATABASE){
                    truncateDatabase();
                }

                // Items are written one at a time with no batching. A parse error on one item
                // stops the loop, and the items before it stay stored.
                JsonArray instructions = responseObject.getAsJsonArray("quickstart");
                for (JsonElement jsonElement : instructions) {
                    JsonObject responseData = jsonElement.getAsJsonObject();
                    String dataString = responseData.toString();
                    // Each element is serialized back to text and bound by Gson using the
                    // Instruction field mapping and the date pattern set above.
                    Instruction temp = gson.fromJson(dataString, Instruction.class);
                    Instruction.createOrUpdate(temp);
                }

                DebugHelper.log("Instructions Updated!");
            }
        }
    }
    
}
