/*
 * Loads the bundled catalogue JSON for the device language and stores stores, modes, cleansers,
 * use regions, device colours, devices, brush heads and routines. loadDataFromResources chooses
 * and reads the resource and passes the text to processJSONString. That method writes only when
 * status is 200, optionally clears all ten tables first, and then saves each section in a fixed
 * order. Simple sections are mapped by Gson. Routines are built by hand and linked to previously
 * saved devices, cleansers, brush heads and use regions looked up by UID. A routine's brush-head
 * link rows and settings are written after the routine itself.
 */
package com.vellalia.app.communicators;

import android.content.Context;

import com.vellalia.app.R;
import com.vellalia.app.config.Config;
import com.vellalia.app.database.DatabaseHelper;
import com.vellalia.app.models.VellaliaBrushHead;
import com.vellalia.app.models.VellaliaCleanser;
import com.vellalia.app.models.VellaliaDevice;
import com.vellalia.app.models.VellaliaDeviceColor;
import com.vellalia.app.models.VellaliaMode;
import com.vellalia.app.models.VellaliaRoutine;
import com.vellalia.app.models.VellaliaRoutineBrushHead;
import com.vellalia.app.models.VellaliaRoutineSetting;
import com.vellalia.app.models.VellaliaStore;
import com.vellalia.app.models.VellaliaUseRegion;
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

public class VellaliaCommunicator {

    private static final String TAG = "VellaliaCommunicator";

    private Context mContext;
    private DatabaseHelper mDatabaseHelper;

    public VellaliaCommunicator(Context context) {
        this.mContext = context;
        mDatabaseHelper = DatabaseHelper.getInstance();
    }

    public void loadDataFromResources() {

        // As in the other bundled loaders, "zh" and "fr" select their own files, and every other
        // language, for example "es", uses vellalia_data.
        String languageCode = Locale.getDefault().getLanguage();

        InputStream inputStream;
        if (languageCode.equals(new Locale("zh").getLanguage())) {
            inputStream =this.mContext.getResources().openRawResource(R.raw.vellalia_data_zh);
        } else if (languageCode.equals(new Locale("fr").getLanguage())) {
            inputStream =this.mContext.getResources().openRawResource(R.raw.vellalia_data_fr);
        } else {
            inputStream =this.mContext.getResources().openRawResource(R.raw.vellalia_data);
        }
        try {
            // Reads the whole resource as UTF-8. Only IOException is handled, so unchecked Gson
            // parse or missing-key errors propagate to the caller.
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
     * All ten deletes sit in one try, so a SQLException stops at the failing table and leaves the
     * later tables uncleared.
     */
    private void truncateDatabase() {
        try {
            mDatabaseHelper.deleteAll(VellaliaStore.class);
            mDatabaseHelper.deleteAll(VellaliaMode.class);
            mDatabaseHelper.deleteAll(VellaliaCleanser.class);
            mDatabaseHelper.deleteAll(VellaliaUseRegion.class);
            mDatabaseHelper.deleteAll(VellaliaDeviceColor.class);
            mDatabaseHelper.deleteAll(VellaliaDevice.class);
            mDatabaseHelper.deleteAll(VellaliaBrushHead.class);
            mDatabaseHelper.deleteAll(VellaliaRoutine.class);
            mDatabaseHelper.deleteAll(VellaliaRoutineSetting.class);
            mDatabaseHelper.deleteAll(VellaliaRoutineBrushHead.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void processJSONString(String jsonStr) {
        GsonBuilder gsonb = new GsonBuilder();
        gsonb.setDateFormat("M/d/yy hh:mm a");
        Gson gson = gsonb.create();

        JsonParser jsonParser = new JsonParser();
        JsonObject jsonData = jsonParser.parse(jsonStr).getAsJsonObject();
        // Without status 200, nothing is truncated or written.
        if (jsonData.has("status") && jsonData.get("status").getAsInt() == 200) {

            if (Config.TRUNCATE_DATABASE) {
                truncateDatabase();
            }

            // All sections live under the "vellalia" object. Each simple section must be an array
            // of objects. The sections are saved in the order shown because the routine pass looks
            // up devices, cleansers, brush heads and use regions by UID and only finds rows
            // already stored.
            JsonObject mainEntry = jsonData.getAsJsonObject("vellalia");

            // Store
            for (JsonElement je : mainEntry.getAsJsonArray("stores")) {
                JsonObject json = je.getAsJsonObject();
                // Gson fills the model from matching JSON keys, using the date pattern set above
                // for any Date fields; the same approach is used for each of the next six
                // sections.
                VellaliaStore model = gson.fromJson(json.toString(), VellaliaStore.class);
                VellaliaStore.createOrUpdate(model);
            }
            DebugHelper.log("Vellalia Store Data Updated!");

            // Modes
            for (JsonElement je : mainEntry.getAsJsonArray("modes")) {
                JsonObject json = je.getAsJsonObject();
                VellaliaMode model = gson.fromJson(json.toString(), VellaliaMode.class);
                VellaliaMode.createOrUpdate(model);
            }
            DebugHelper.log("Vellalia Mode Data Updated!");

            // Cleansers
            for (JsonElement je : mainEntry.getAsJsonArray("cleansers")) {
                JsonObject json = je.getAsJsonObject();
                VellaliaCleanser model = gson.fromJson(json.toString(), VellaliaCleanser.class);
                VellaliaCleanser.createOrUpdate(model);
            }
            DebugHelper.log("Vellalia Cleanser Data Updated!");

            // Use Regions
            for (JsonElement je : mainEntry.getAsJsonArray("use_regions")) {
                JsonObject json = je.getAsJsonObject();
                VellaliaUseRegion model = gson.fromJson(json.toString(), VellaliaUseRegion.class);
                VellaliaUseRegion.createOrUpdate(model);
            }
            DebugHelper.log("Vellalia Use Region Data Updated!");

            // Device Colors
            for (JsonElement je : mainEntry.getAsJsonArray("devices_colors")) {
                JsonObject json = je.getAsJsonObject();
                VellaliaDeviceColor model = gson.fromJson(json.toString(), VellaliaDeviceColor.class);
                VellaliaDeviceColor.createOrUpdate(model);
            }
            DebugHelper.log("Vellalia Device Color Data Updated!");

            // Devices
            for (JsonElement je : mainEntry.getAsJsonArray("devices")) {
                JsonObject json = je.getAsJsonObject();
                VellaliaDevice model = gson.fromJson(json.toString(), VellaliaDevice.class);
                VellaliaDevice.createOrUpdate(model);
            }
            DebugHelper.log("Vellalia Device Data Updated!");

            // Brush Heads
            for (JsonElement je : mainEntry.getAsJsonArray("brush_heads")) {
                JsonObject json = je.getAsJsonObject();
                VellaliaBrushHead model = gson.fromJson(json.toString(), VellaliaBrushHead.class);
                VellaliaBrushHead.createOrUpdate(model);
            }
            DebugHelper.log("Vellalia Brush Head Data Updated!");

            // Routines
            JsonArray routines = mainEntry.getAsJsonArray("routines");
            // Routines are not mapped by Gson, because they hold references to other models that
            // are resolved by UID lookups.
            for (JsonElement je : routines) {
                JsonObject json = je.getAsJsonObject();
                // Every key read here must be present and non-null, since get returns null for an
                // absent key and getAsString or getAsInt then throws, which aborts the remaining
                // routines.
                VellaliaRoutine routine = new VellaliaRoutine(json.get("uid").getAsString(),
                        json.get("enabled").getAsInt(),
                        json.get("title").getAsString(),
                        json.get("description").getAsString(),
                        json.get("overview").getAsString(),
                        json.get("video_url").getAsString(),
                        json.get("video_thumbnail_url").getAsString(),
                        json.get("image_url").getAsString(),
                        json.get("day_period").getAsString(),
                        json.get("number_of_repetitions_on_day").getAsString(),
                        json.get("recommended_for").getAsString(),
                        json.get("category").getAsString(),
                        json.get("ordination").getAsInt(),
                        json.get("lily_profile_routine_type").getAsInt(),
                        json.get("iris_profile_routine_type").getAsInt());

                // Device
                VellaliaDevice device = VellaliaDevice.findByUID(json.get("vellalia_device_uid").getAsString());
                routine.setDevice(device);

                // Cleanser
                VellaliaCleanser cleanser = VellaliaCleanser.findByUID(json.get("vellalia_cleanser_uid").getAsString());
                routine.setCleanser(cleanser);

                // Saved before the brush-head links and settings, which are constructed with this
                // routine object.
                VellaliaRoutine.createOrUpdate(routine);

                // Compatible Brush Heads
                for (JsonElement brushUid : json.getAsJsonArray("vellalia_brush_heads_uids")) {
                    // Brush-head UIDs arrive as JSON numbers and are turned into strings for the
                    // lookup, so 12 becomes "12".
                    VellaliaBrushHead brush = VellaliaBrushHead.findByUID(String.valueOf(brushUid.getAsInt()));
                    // Unknown brush-head UIDs are skipped silently, so no link row is created for
                    // them.
                    if (brush != null) {
                        // The link UID joins the two UIDs with a dash, so routine "5" and brush
                        // head "12" give "5-12" and reloading the same pair reuses that key.
                        VellaliaRoutineBrushHead.createOrUpdate(new VellaliaRoutineBrushHead(routine.getUID() + "-" + brush.getUID(),
                                routine,
                                brush));
                    }
                }

                // Settings
                for (JsonElement settingEl : json.getAsJsonArray("settings")) {
                    JsonObject settingEntry = settingEl.getAsJsonObject();
                    // The region lookup result is passed into the setting as is; the setting's own
                    // UID comes from the JSON entry.
                    VellaliaUseRegion region = VellaliaUseRegion.findByUID(settingEntry.get("vellalia_use_region_uid").getAsString());
                    VellaliaRoutineSetting setting = new VellaliaRoutineSetting(settingEntry.get("uid").getAsString(),
                            settingEntry.get("number_of_beeps").getAsInt(),
                            settingEntry.get("frequency").getAsInt(),
                            settingEntry.get("battery").getAsInt(),
                            settingEntry.get("duration").getAsInt(),
                            settingEntry.get("intensity").getAsInt(),
                            region,
                            settingEntry.get("image_url").getAsString(),
                            settingEntry.get("ordination").getAsInt(),
                            routine);
                    // Each setting carries a reference to its parent routine, and "ordination" is
                    // read from the entry.
                    VellaliaRoutineSetting.createOrUpdate(setting);
                }
            }
            // Logged once after all routines, their brush-head links and their settings have been
            // processed.
            DebugHelper.log("Vellalia Routine Data Updated!");
        }
    }
}
