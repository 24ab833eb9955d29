/*
 * Static getters and setters over one private preferences file, each pairing a fixed key string
 * with a default, so every screen and the background service see the same values. Plain values
 * pass through small typed helpers that open the file and apply each edit asynchronously. The five
 * exception lists are turned into JSON with one shared Gson instance and read back through
 * TypeTokens, so their element types survive erasure. Only the key string ties a setter to its
 * getter, so renaming a key loses what was stored under the old one, and the getter falls back to
 * its default.
 */
package com.galvolia.common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.galvolia.model.AudioItem;
import com.galvolia.model.DocumentItem;
import com.galvolia.model.ImageItem;
import com.galvolia.model.OtherItem;
import com.galvolia.model.VideoItem;
import com.galvolia.service.DeviceLockMonitorService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Everything the duplicate remover remembers between runs, kept in one preferences file. The
 * exception (locked) lists are stored as JSON.
 */
public class DuplicateFileRemoverSharedPreferences {

    /**
     * Renaming this file makes every stored value unreachable, so all getters return their
     * defaults on the next read.
     */
    private static final String PREF_NAME = "duplicate_file_remover";
    /**
     * One instance serves every list read and write; Gson instances are thread-safe, so sharing it
     * needs no locking.
     */
    private static final Gson GSON = new Gson();

    public static SharedPreferences getDuplicateFileRemoverPref(Context context) {
        // MODE_PRIVATE limits the file to this app. The platform caches the object per file name,
        // so the helpers below can call this on every access without reopening the file.
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private static boolean getBoolean(Context context, String key, boolean defValue) {
        return getDuplicateFileRemoverPref(context).getBoolean(key, defValue);
    }

    private static void putBoolean(Context context, String key, boolean value) {
        // apply() updates the in-memory copy at once and writes to disk in the background. A read
        // right after in the same process sees the new value, but a process killed at that moment
        // may lose it.
        getDuplicateFileRemoverPref(context).edit().putBoolean(key, value).apply();
    }

    private static int getInt(Context context, String key) {
        // Missing int keys read as 0, so counters such as overlay_screen_count, files_cleaned and
        // rate_us_limit start from zero.
        return getDuplicateFileRemoverPref(context).getInt(key, 0);
    }

    private static void putInt(Context context, String key, int value) {
        getDuplicateFileRemoverPref(context).edit().putInt(key, value).apply();
    }

    private static String getString(Context context, String key, String defValue) {
        // Reading a key that holds a value of another type throws ClassCastException rather than
        // returning the default.
        return getDuplicateFileRemoverPref(context).getString(key, defValue);
    }

    private static void putString(Context context, String key, String value) {
        // Putting a null value removes the key, so the next read returns the caller's default.
        getDuplicateFileRemoverPref(context).edit().putString(key, value).apply();
    }

    // A missing or empty entry reads as an empty list, never null
    private static <T> ArrayList<T> getList(Context context, String key, Type type) {
        // Gson returns null for null input and for empty text; text that is not valid JSON for the
        // type throws JsonSyntaxException instead.
        ArrayList<T> list = GSON.fromJson(getString(context, key, null), type);
        return list == null ? new ArrayList<T>() : list;
    }

    private static void putList(Context context, String key, ArrayList<?> list) {
        // The whole list is serialised on every call, so callers read the list, change it and
        // write all of it back; when two such read-change-write sequences interleave, the later
        // write wins. A null list is stored as the text null, which reads back as an empty list.
        putString(context, key, GSON.toJson(list));
    }

    public static int getOverlayScreenCount(Context context) {
        return getInt(context, "overlay_screen_count");
    }

    public static void setOverlayScreenCount(Context context, int count) {
        putInt(context, "overlay_screen_count", count);
    }

    public static boolean getOneTimeSettingInstallationFlag(Context context) {
        // False on a fresh install until a setter stores true.
        return getBoolean(context, "one_time_setting_installation", false);
    }

    public static void setOneTimeSettingInstallationFlag(Context context, boolean flag) {
        putBoolean(context, "one_time_setting_installation", flag);
    }

    public static void setInitiateTimeForAlarm(Context context, long time) {
        // Stored with putLong, so this key must be read with getLong; an int or string read of it
        // throws ClassCastException.
        getDuplicateFileRemoverPref(context).edit().putLong("initiate_time_for_alarm", time).apply();
    }

    /**
     * Starts the service that registers the screen on/off receiver behind the duplicates
     * notification.
     */
    public static void startServiceDynamicRegisteringBroadcastReceiver(Context context) {
        // Each call goes through startService; while the service already runs, no second instance
        // is made, and the running one only receives another onStartCommand.
        context.startService(new Intent(context, DeviceLockMonitorService.class));
    }

    public static boolean isNavigateFromHome(Context context) {
        return getBoolean(context, "navigate_from_home", false);
    }

    public static void setNavigateFromHome(Context context, boolean flag) {
        putBoolean(context, "navigate_from_home", flag);
    }

    public static boolean isScannigStop(Context context) {
        // Defaults to false, so nothing reads as stopped until setStopScan(true) runs.
        return getBoolean(context, "scan_stop", false);
    }

    public static void setStopScan(Context context, boolean flag) {
        putBoolean(context, "scan_stop", flag);
    }

    // True while no background scan runs, so the first screen-off may start one
    public static boolean isScannigStopForNotification(Context context) {
        return getBoolean(context, "scan_stop_for_notification", true);
    }

    public static void setStopScanForNotification(Context context, boolean flag) {
        // Has its own key, so setStopScan leaves this flag unchanged.
        putBoolean(context, "scan_stop_for_notification", flag);
    }

    public static String getSortBy(Context context) {
        // Defaults to DATE_UP until a sort is chosen; the setter stores any string it is given,
        // and nothing here checks it against the four sort keys.
        return getString(context, "sort_by", GlobalVarsAndFunctions.DATE_UP);
    }

    public static void setSortBy(Context context, String sortBy) {
        putString(context, "sort_by", sortBy);
    }

    public static String getLastSortBy(Context context) {
        // Same default as getSortBy, so both keys agree on a fresh install until either setter
        // runs.
        return getString(context, "last_sort_by", GlobalVarsAndFunctions.DATE_UP);
    }

    public static void setLastSortBy(Context context, String sortBy) {
        putString(context, "last_sort_by", sortBy);
    }

    // The SD card's tree URI; null until the user grants one
    public static String getStorageAccessFrameWorkURIPermission(Context context) {
        return getString(context, "saf_uri_permission", null);
    }

    public static void setStorageAccessFrameWorkURIPermission(Context context, String uri) {
        // The grant is kept as the URI's text, so callers parse it back before use; passing null
        // removes the key, and the getter returns null again.
        putString(context, "saf_uri_permission", uri);
    }

    public static int getFilesCleaned(Context context) {
        return getInt(context, "files_cleaned");
    }

    /**
     * Stores the count it is given; adding to the previous value is left to the caller.
     */
    public static void setFilesCleaned(Context context, int count) {
        putInt(context, "files_cleaned", count);
    }

    public static boolean getMandatoryRateUsPopUsFlag(Context context) {
        return getBoolean(context, "mandatory_rate_us", false);
    }

    public static void setMandatoryRateUsPopUsFlag(Context context, boolean flag) {
        putBoolean(context, "mandatory_rate_us", flag);
    }

    public static int getRateUsPopUpLimit(Context context) {
        return getInt(context, "rate_us_limit");
    }

    public static void setRateUsPopUpLimit(Context context, int limit) {
        putInt(context, "rate_us_limit", limit);
    }

    public static boolean getFirstTimeLockPhotos(Context context) {
        // The first-time lock flags default to true, unlike the page flags below, so they read
        // true on a fresh install until a setter stores false.
        return getBoolean(context, "first_time_lock_photos", true);
    }

    public static void setFirstTimeLockPhotos(Context context, boolean flag) {
        putBoolean(context, "first_time_lock_photos", flag);
    }

    public static boolean getFirstTimeLockVideos(Context context) {
        return getBoolean(context, "first_time_lock_videos", true);
    }

    public static void setFirstTimeLockVideos(Context context, boolean flag) {
        putBoolean(context, "first_time_lock_videos", flag);
    }

    public static boolean getFirstTimeLockAudios(Context context) {
        return getBoolean(context, "first_time_lock_audios", true);
    }

    public static void setFirstTimeLockAudios(Context context, boolean flag) {
        putBoolean(context, "first_time_lock_audios", flag);
    }

    public static boolean getFirstTimeLockDocuments(Context context) {
        return getBoolean(context, "first_time_lock_documents", true);
    }

    public static void setFirstTimeLockDocuments(Context context, boolean flag) {
        putBoolean(context, "first_time_lock_documents", flag);
    }

    public static boolean getFirstTimeLockOthers(Context context) {
        return getBoolean(context, "first_time_lock_others", true);
    }

    public static void setFirstTimeLockOthers(Context context, boolean flag) {
        putBoolean(context, "first_time_lock_others", flag);
    }

    public static ArrayList<ImageItem> getLockedImages(Context context) {
        // The anonymous TypeToken subclass keeps ArrayList<ImageItem> at run time. Reading with a
        // raw list type would fill the list with Gson's map objects, and the first element taken
        // as an ImageItem would throw ClassCastException.
        return getList(context, "locked_images", new TypeToken<ArrayList<ImageItem>>() {
        }.getType());
    }

    public static void setLockedImages(Context context, ArrayList<ImageItem> list) {
        // Stores what Gson reaches by reflection over ImageItem's fields; transient and static
        // fields are left out of the JSON.
        putList(context, "locked_images", list);
    }

    public static ArrayList<VideoItem> getLockedVideos(Context context) {
        return getList(context, "locked_videos", new TypeToken<ArrayList<VideoItem>>() {
        }.getType());
    }

    public static void setLockedVideos(Context context, ArrayList<VideoItem> list) {
        // Replaces the whole stored video list; an empty list is stored as [] and reads back
        // empty.
        putList(context, "locked_videos", list);
    }

    public static ArrayList<AudioItem> getLockedAudios(Context context) {
        return getList(context, "locked_audios", new TypeToken<ArrayList<AudioItem>>() {
        }.getType());
    }

    public static void setLockedAudios(Context context, ArrayList<AudioItem> list) {
        putList(context, "locked_audios", list);
    }

    public static ArrayList<DocumentItem> getLockedDocuments(Context context) {
        // Each kind has its own key, so writing one exception list never touches the other four.
        return getList(context, "locked_documents", new TypeToken<ArrayList<DocumentItem>>() {
        }.getType());
    }

    public static void setLockedDocuments(Context context, ArrayList<DocumentItem> list) {
        putList(context, "locked_documents", list);
    }

    public static ArrayList<OtherItem> getLockedOthers(Context context) {
        return getList(context, "locked_others", new TypeToken<ArrayList<OtherItem>>() {
        }.getType());
    }

    public static void setLockedOthers(Context context, ArrayList<OtherItem> list) {
        putList(context, "locked_others", list);
    }

    public static boolean isInitiateRescanAndEnterImagePageFirstTimeAfterScan(Context context) {
        // The rescan and filter page flags all default to false, so a page reads them as unset
        // until a caller stores true.
        return getBoolean(context, "rescan_enter_image_page", false);
    }

    public static void setInitiateRescanAndEnterImagePageFirstTimeAfterScan(Context context, boolean flag) {
        putBoolean(context, "rescan_enter_image_page", flag);
    }

    public static boolean isInitiateImagePageAfterApplyFilter(Context context) {
        return getBoolean(context, "image_page_after_filter", false);
    }

    public static void setInitiateImagePageAfterApplyFilter(Context context, boolean flag) {
        putBoolean(context, "image_page_after_filter", flag);
    }

    public static boolean isInitiateRescanAndEnterVideoPageFirstTimeAfterScan(Context context) {
        return getBoolean(context, "rescan_enter_video_page", false);
    }

    public static void setInitiateRescanAndEnterVideoPageFirstTimeAfterScan(Context context, boolean flag) {
        putBoolean(context, "rescan_enter_video_page", flag);
    }

    public static boolean isInitiateVideoPageAfterApplyFilter(Context context) {
        return getBoolean(context, "video_page_after_filter", false);
    }

    public static void setInitiateVideoPageAfterApplyFilter(Context context, boolean flag) {
        putBoolean(context, "video_page_after_filter", flag);
    }

    public static boolean isInitiateRescanAndEnterAudioPageFirstTimeAfterScan(Context context) {
        return getBoolean(context, "rescan_enter_audio_page", false);
    }

    public static void setInitiateRescanAndEnterAudioPageFirstTimeAfterScan(Context context, boolean flag) {
        putBoolean(context, "rescan_enter_audio_page", flag);
    }

    public static boolean isInitiateAudioPageAfterApplyFilter(Context context) {
        return getBoolean(context, "audio_page_after_filter", false);
    }

    public static void setInitiateAudioPageAfterApplyFilter(Context context, boolean flag) {
        putBoolean(context, "audio_page_after_filter", flag);
    }

    public static boolean isInitiateRescanAndEnterDocumentPageFirstTimeAfterScan(Context context) {
        return getBoolean(context, "rescan_enter_document_page", false);
    }

    public static void setInitiateRescanAndEnterDocumentPageFirstTimeAfterScan(Context context, boolean flag) {
        putBoolean(context, "rescan_enter_document_page", flag);
    }

    public static boolean isInitiateDocumentPageAfterApplyFilter(Context context) {
        return getBoolean(context, "document_page_after_filter", false);
    }

    public static void setInitiateDocumentPageAfterApplyFilter(Context context, boolean flag) {
        putBoolean(context, "document_page_after_filter", flag);
    }

    public static boolean isInitiateRescanAndEnterOtherPageFirstTimeAfterScan(Context context) {
        return getBoolean(context, "rescan_enter_other_page", false);
    }

    public static void setInitiateRescanAndEnterOtherPageFirstTimeAfterScan(Context context, boolean flag) {
        putBoolean(context, "rescan_enter_other_page", flag);
    }

    public static boolean isInitiateOtherPageAfterApplyFilter(Context context) {
        return getBoolean(context, "other_page_after_filter", false);
    }

    public static void setInitiateOtherPageAfterApplyFilter(Context context, boolean flag) {
        // Same pattern as the other filter flags: one key per tab, false when absent.
        putBoolean(context, "other_page_after_filter", flag);
    }
}
