/*
 * Process-wide static state for the result screens: fixed texts for dialogs and pop-ups, the
 * duplicate groups of the last scan, and for each tab the files marked for deletion with a running
 * byte total. Helpers for file names, extensions and readable sizes sit alongside. Every field is
 * a static shared by all screens in the process, so a change one screen makes is seen by the next,
 * and all of it is lost when the process ends. The image loader singleton must go through
 * configureImageLoader once before it displays anything, and resetOneTimePopUp reopens the
 * one-time pop-ups after each new scan.
 */
package com.galvolia.common;

import android.content.Context;

import com.galvolia.R;
import com.galvolia.model.AudioItem;
import com.galvolia.model.DocumentItem;
import com.galvolia.model.ImageItem;
import com.galvolia.model.IndividualGroupAudios;
import com.galvolia.model.IndividualGroupDocuments;
import com.galvolia.model.IndividualGroupOthers;
import com.galvolia.model.IndividualGroupPhotos;
import com.galvolia.model.IndividualGroupVideos;
import com.galvolia.model.OtherItem;
import com.galvolia.model.VideoItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * State shared by the screens of the duplicate remover while the app runs: the messages, the
 * last scan's groups, the marked files of each kind, and small helpers on paths and sizes.
 */
public class GlobalVarsAndFunctions {

    // Prefixes of the per-tab summary pop-up, followed by a count or a size
    public static final String PHOTO = "Duplicate photos: ";
    public static final String VIDEO = "Duplicate videos: ";
    public static final String AUDIO = "Duplicate audios: ";
    public static final String DOCUMENT = "Duplicate documents: ";
    public static final String OTHER = "Duplicate other files: ";
    /**
     * Followed by the text of getStringSizeLengthFile; for example, 1536 bytes gives "Space taken:
     * 1.5 KB".
     */
    public static final String MEMORY_OCCUPIED = "Space taken: ";
    public static final String DUPLICATES_NOT_FOUND_PHOTO = "No duplicate photos found.";
    public static final String DUPLICATES_NOT_FOUND_VIDEO = "No duplicate videos found.";
    public static final String DUPLICATES_NOT_FOUND_AUDIO = "No duplicate audios found.";
    public static final String DUPLICATES_NOT_FOUND_DOCUMENT = "No duplicate documents found.";
    public static final String DUPLICATES_NOT_FOUND_OTHER = "No duplicate other files found.";
    public static final String DUPLICATE_FOUND = "Duplicates found: ";

    public static final String BACK_PRESSED_ALERT = "Leave results";
    public static final String BACK_PRESSED_MESSAGE = "Do you want to leave the results and go back to the home screen?";
    public static final String STOP_SCANNING_ALERT = "Stop scanning";
    public static final String STOP_SCANNING_MESSAGE = "Do you want to stop scanning for duplicates?";

    // Delete confirmations (dialog messages) and the progress messages shown while deleting
    public static final String DELETE_ALERT_TITLE = "Delete";
    public static final String DELETE_ALERT_MESSAGE_PHOTO_SINGLE = "Do you want to delete the selected photo?";
    public static final String DELETE_ALERT_MESSAGE_PHOTOS = "Do you want to delete the marked photos?";
    public static final String DELETE_ALERT_MESSAGE_VIDEO_SINGLE = "Do you want to delete the selected video?";
    public static final String DELETE_ALERT_MESSAGE_VIDEOS = "Do you want to delete the marked videos?";
    public static final String DELETE_ALERT_MESSAGE_AUDIO_SINGLE = "Do you want to delete the selected audio?";
    public static final String DELETE_ALERT_MESSAGE_AUDIOS = "Do you want to delete the marked audios?";
    public static final String DELETE_ALERT_MESSAGE_DOCUMENT_SINGLE = "Do you want to delete the selected document?";
    public static final String DELETE_ALERT_MESSAGE_DOCUMENTS = "Do you want to delete the marked documents?";
    public static final String DELETE_ALERT_MESSAGE_OTHER_SINGLE = "Do you want to delete the selected file?";
    public static final String DELETE_ALERT_MESSAGE_OTHERS = "Do you want to delete the marked files?";
    public static final String DELETE_DIALOG_MESSAGE_PHOTO_SINGLE = "Deleting photo...";
    public static final String DELETE_DIALOG_MESSAGE_PHOTOS = "Deleting photos...";
    public static final String DELETE_DIALOG_MESSAGE_VIDEO_SINGLE = "Deleting video...";
    public static final String DELETE_DIALOG_MESSAGE_VIDEOS = "Deleting videos...";
    public static final String DELETE_DIALOG_MESSAGE_AUDIO_SINGLE = "Deleting audio...";
    public static final String DELETE_DIALOG_MESSAGE_AUDIOS = "Deleting audios...";
    public static final String DELETE_DIALOG_MESSAGE_DOCUMENT_SINGLE = "Deleting document...";
    public static final String DELETE_DIALOG_MESSAGE_DOCUMENTS = "Deleting documents...";
    public static final String DELETE_DIALOG_MESSAGE_OTHER_SINGLE = "Deleting file...";
    public static final String DELETE_DIALOG_MESSAGE_OTHERS = "Deleting files...";

    // Questions of the lock pop-up and the progress message while locking
    public static final String LOCK_ALERT_MESSAGE_DOCUMENT = "Do you want to add the marked document to exceptions? It will be skipped in later scans.";
    public static final String LOCK_ALERT_MESSAGE_DOCUMENTS = "Do you want to add the marked documents to exceptions? They will be skipped in later scans.";
    public static final String LOCK_ALERT_MESSAGE_OTHER = "Do you want to add the marked file to exceptions? It will be skipped in later scans.";
    public static final String LOCK_ALERT_MESSAGE_OTHERS = "Do you want to add the marked files to exceptions? They will be skipped in later scans.";
    public static final String LOCK_DIALOG_MESSAGE_EXCEPTIONS = "Adding to exceptions...";

    // Sort keys stored in preferences
    public static final String DATE_UP = "date_up";
    public static final String DATE_DOWN = "date_down";
    public static final String NAME_UP = "name_up";
    public static final String NAME_DOWN = "name_down";

    /**
     * Passed with the document-tree picker so the result callback can tell its answer from others;
     * it must differ from every other request code the same activity uses.
     */
    public static final int REQUEST_CODE_OPEN_DOCUMENT_TREE = 42;

    // True once the information dialog or a tab's summary pop-up has been shown after a scan
    public static boolean ONE_TIME_DUPLICATE_INFORMATION_POPUP, ONE_TIME_POPUP_PHOTOS, ONE_TIME_POPUP_VIDEOS,
            ONE_TIME_POPUP_AUDIOS, ONE_TIME_POPUP_DOCUMENTS, ONE_TIME_POPUP_OTHERS;
    // Set when the user unlocks the device and when the screen turns on
    public static boolean DEVICE_UNLOCK, IS_DEVICE_ACTIVE;
    public static int resetDeleteClickAction, resetDeleteClickAction_temp;

    // Files marked on each tab and their total size in bytes
    public static ArrayList<ImageItem> file_to_be_deleted_images = new ArrayList<>();
    public static ArrayList<VideoItem> file_to_be_deleted_videos = new ArrayList<>();
    public static ArrayList<AudioItem> file_to_be_deleted_audios = new ArrayList<>();
    public static ArrayList<DocumentItem> file_to_be_deleted_documents = new ArrayList<>();
    public static ArrayList<OtherItem> file_to_be_deleted_others = new ArrayList<>();
    /**
     * The totals are kept apart from the lists, so whoever removes an item from a list must also
     * subtract its size; the addSize methods only add what they are given.
     */
    public static long size_Of_File_images, size_Of_File_videos, size_Of_File_audios, size_Of_File_documents, size_Of_File_others;

    // The file being deleted from a preview screen
    public static ArrayList<ImageItem> file_to_be_deleted_images_preview = new ArrayList<>();
    public static ArrayList<VideoItem> file_to_be_deleted_videos_preview = new ArrayList<>();
    public static ArrayList<AudioItem> file_to_be_deleted_audios_preview = new ArrayList<>();
    public static ArrayList<DocumentItem> file_to_be_deleted_documents_preview = new ArrayList<>();
    public static ArrayList<OtherItem> file_to_be_deleted_others_preview = new ArrayList<>();

    // Groups of identical files found by the last scan
    public static List<IndividualGroupPhotos> listOfGroupedDuplicatesPhotos = new ArrayList<>();
    public static List<IndividualGroupVideos> listOfGroupedDuplicatesVideos = new ArrayList<>();
    public static List<IndividualGroupAudios> listOfGroupedDuplicatesAudios = new ArrayList<>();
    public static List<IndividualGroupDocuments> listOfGroupedDuplicatesDocument = new ArrayList<>();
    public static List<IndividualGroupOthers> listOfGroupedDuplicatesOthers = new ArrayList<>();

    // Extensions of those groups, lower-case without the dot
    public static List<String> uniquePhotosExtension = new ArrayList<>();
    public static List<String> uniqueVideosExtension = new ArrayList<>();
    public static List<String> uniqueAudiosExtension = new ArrayList<>();
    public static List<String> uniqueDocumentsExtension = new ArrayList<>();
    public static List<String> uniqueOthersExtensionAfterDuplicates = new ArrayList<>();

    // The filter screen's pending choice: extension to ticked
    public static HashMap<String, Boolean> tempFilterListPhotos = new HashMap<>();
    public static HashMap<String, Boolean> tempFilterListVideos = new HashMap<>();
    public static HashMap<String, Boolean> tempFilterListAudios = new HashMap<>();
    public static HashMap<String, Boolean> tempFilterListDocuments = new HashMap<>();
    public static HashMap<String, Boolean> tempFilterListOthers = new HashMap<>();

    // 0 images, 1 videos, 2 audios, 3 documents, 4 others
    private static int tabSelected;

    // Built without a Context, so screens can take it in their field initialisers
    private static final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.img_no_preview)
            .showImageOnFail(R.drawable.img_no_preview)
            .cacheInMemory(true)
            .considerExifParams(true)
            .build();

    public static ImageLoader getImageLoadingInstance() {
        // Always the library's one instance, so a configuration set once through
        // configureImageLoader applies on every screen that asks for it.
        return ImageLoader.getInstance();
    }

    public static DisplayImageOptions getOptions() {
        // Returns the same object every time; once the loader is configured, it is also the
        // loader's default options.
        return options;
    }

    /**
     * Initialises the loader the first time a screen needs it; later calls change nothing.
     */
    public static void configureImageLoader(ImageLoader imageLoader, Context context) {
        // The isInited check makes a call from every screen harmless; the application context is
        // handed on so the loader holds no activity after it closes.
        if (!imageLoader.isInited()) {
            imageLoader.init(new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                    .defaultDisplayImageOptions(options)
                    .build());
        }
    }

    public static boolean containsExtension(Set<String> extensions, String extension) {
        // A linear scan with equalsIgnoreCase, because the set's own contains is case-sensitive:
        // {"JPG"} and "jpg" gives true. A null extension gives false, and an empty set always
        // gives false.
        for (String ext : extensions) {
            if (ext.equalsIgnoreCase(extension)) {
                return true;
            }
        }
        return false;
    }

    // "/sdcard/DCIM/a.JPG" gives "a.JPG"
    public static String getFileName(String path) {
        // With no slash, lastIndexOf gives -1, so the start is 0 and the whole string comes back;
        // a path ending in a slash gives an empty name.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    // "/sdcard/DCIM/a.JPG" gives "jpg"; a name without a dot gives ""
    public static String getExtension(String path) {
        String name = getFileName(path);
        // The dot is looked for in the name only, so "/a.b/c" gives "" rather than "b/c". Likewise
        // "x.tar.gz" gives "gz", ".nomedia" gives "nomedia" and "a." gives "".
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
    }

    /**
     * Size as text with one decimal, cut (not rounded) so it never shows the next unit's bound:
     * 1023 gives "1023 B", 1536 gives "1.5 KB", 1048575 gives "1023.9 KB".
     */
    public static String getStringSizeLengthFile(long size) {
        String[] units = {"KB", "MB", "GB"};
        // Below 1024 the exact count is shown, with no decimal.
        if (size < 1024) {
            return size + " B";
        }
        long unit = 1024;
        int i = 0;
        // Moves up one unit per factor of 1024 but stops at GB, since i cannot pass 2; 5 TB,
        // 5497558138880 bytes, gives "5120.0 GB".
        while (i < units.length - 1 && size >= unit * 1024) {
            unit *= 1024;
            i++;
        }
        // For 1572864 bytes the loop stops with unit 1048576 and i at 1, so tenths is 15728640 /
        // 1048576 = 15, giving "1.5 MB". Integer division drops the remainder, which is why values
        // never round up.
        long tenths = size * 10 / unit;
        // Division and remainder by 10 split tenths into the whole part and one decimal digit.
        return (tenths / 10) + "." + (tenths % 10) + " " + units[i];
    }

    public static void addSizeImages(long size) {
        // Each addSize method adds to its own kind's total; a negative argument lowers the total,
        // and nothing here resets it to zero.
        size_Of_File_images += size;
    }

    public static void addSizeVideos(long size) {
        size_Of_File_videos += size;
    }

    public static void addSizeAudios(long size) {
        size_Of_File_audios += size;
    }

    public static void addSizeDocuments(long size) {
        size_Of_File_documents += size;
    }

    public static void addSizeOthers(long size) {
        size_Of_File_others += size;
    }

    public static int checkNumberOfDigits(int number) {
        // Widening to long before abs keeps Integer.MIN_VALUE positive, giving 10 digits; the sign
        // is not counted, so -42 gives 2 and 0 gives 1.
        return String.valueOf(Math.abs((long) number)).length();
    }

    /**
     * The question of the lock pop-up; type 0 images, 1 videos, 2 audios.
     */
    public static String getExceptionsText(int count, int type) {
        // Any type other than 0 or 1 falls to audio, so 3 or -1 also give "audio".
        String kind = type == 0 ? "photo" : type == 1 ? "video" : "audio";
        // Counts of 0 or 1 take the singular text without a number; 3 photos gives "Do you want to
        // add the 3 marked photos to exceptions? ...".
        if (count > 1) {
            return "Do you want to add the " + count + " marked " + kind + "s to exceptions? They will be skipped in later scans.";
        }
        return "Do you want to add the marked " + kind + " to exceptions? It will be skipped in later scans.";
    }

    public static int getNotificationIcon() {
        return R.drawable.notification_icon;
    }

    public static int getTabSelected() {
        // Holds whatever was last set, and 0, the images tab, until a setter first runs.
        return tabSelected;
    }

    public static void setTabSelected(int tab) {
        // Any int is stored; nothing checks that it lies in 0 to 4.
        tabSelected = tab;
    }

    /**
     * Lets the information dialog and each tab's summary pop-up show again after a new scan.
     */
    public static void resetOneTimePopUp() {
        // Only these flags go back to false; the marked lists, size totals, groups and extensions
        // are left as they are.
        ONE_TIME_DUPLICATE_INFORMATION_POPUP = false;
        ONE_TIME_POPUP_PHOTOS = false;
        ONE_TIME_POPUP_VIDEOS = false;
        ONE_TIME_POPUP_AUDIOS = false;
        ONE_TIME_POPUP_DOCUMENTS = false;
        ONE_TIME_POPUP_OTHERS = false;
    }
}
