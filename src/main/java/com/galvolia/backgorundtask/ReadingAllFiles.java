/*
 * doInBackground calls findDuplicateGroups, which walks the storage into one flat list, buckets
 * the files by kind and then by size, and hashes only sizes shared by two or more files.
 * saveResults then turns the groups into item and group objects on the worker thread. Progress
 * goes out through publishProgress to the listener's updateUi. Every loop checks isStopped, which
 * reads both the task's cancel state and a flag in preferences. Subclasses change whether anything
 * stops the scan and where results go by overriding isStopped and saveResults.
 */
package com.galvolia.backgorundtask;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Environment;

import com.annimon.stream.function.Function;
import com.annimon.stream.function.Supplier;
import com.galvolia.common.CommonlyUsed;
import com.galvolia.common.DuplicateFileRemoverSharedPreferences;
import com.galvolia.common.GlobalVarsAndFunctions;
import com.galvolia.db.DBHandler;
import com.galvolia.listeners.SearchListener;
import com.galvolia.model.AudioItem;
import com.galvolia.model.DocumentItem;
import com.galvolia.model.DuplicateFoundAndSize;
import com.galvolia.model.DuplicateItem;
import com.galvolia.model.ImageItem;
import com.galvolia.model.IndividualGroup;
import com.galvolia.model.IndividualGroupAudios;
import com.galvolia.model.IndividualGroupDocuments;
import com.galvolia.model.IndividualGroupOthers;
import com.galvolia.model.IndividualGroupPhotos;
import com.galvolia.model.IndividualGroupVideos;
import com.galvolia.model.OtherItem;
import com.galvolia.model.VideoItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The scan behind ScanningActivity. It walks the external storage (and the SD card when there is
 * one), sorts the files into images, videos, audios, documents and others by extension, and groups
 * the files of each kind that have the same size and the same MD5 digest. A group holds two or
 * more files. The results go to GlobalVarsAndFunctions and DuplicateFoundAndSize, then the
 * listener's checkScanFinish runs on the main thread. A stopped scan keeps the earlier results and
 * does not call checkScanFinish.
 */
public class ReadingAllFiles extends AsyncTask<String, String, String> {

    // Kind indexes, in the order of the result tabs
    static final int IMAGES = 0, VIDEOS = 1, AUDIOS = 2, DOCUMENTS = 3, OTHERS = 4;

    /**
     * getKind compares the extension with these lists exactly, so any extension missing from all
     * four makes the file an other.
     */
    private static final List<String> IMAGE_EXTENSIONS = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp", "heic", "heif");
    private static final List<String> VIDEO_EXTENSIONS = Arrays.asList("mp4", "3gp", "mkv", "avi", "mov", "webm", "flv", "wmv", "m4v", "mpg", "mpeg", "ts");
    private static final List<String> AUDIO_EXTENSIONS = Arrays.asList("mp3", "wav", "m4a", "aac", "ogg", "flac", "amr", "wma", "opus", "mid", "midi");
    private static final List<String> DOCUMENT_EXTENSIONS = Arrays.asList("pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt", "rtf", "odt", "ods", "odp", "csv");

    /**
     * The context is used for every preference read, including the stop flag on each isStopped
     * call.
     */
    Context readingContext;
    SearchListener searchListener;
    /**
     * Reset at the start of each findDuplicateGroups and raised by walk, so it holds the count for
     * the current scan only.
     */
    private int filesCounted;

    public ReadingAllFiles(Context context, SearchListener searchListener) {
        readingContext = context;
        this.searchListener = searchListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // A new scan clears the stop flag that the last scan or its screen left set.
        DuplicateFileRemoverSharedPreferences.setStopScan(readingContext, false);
    }

    @Override
    protected String doInBackground(String... params) {
        List<List<File>>[] groups = findDuplicateGroups();
        // A stopped scan returns null and saveResults is skipped, which is how the earlier results
        // stay in place.
        if (groups != null) {
            saveResults(groups);
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(String... values) {
        // values[0] is "scanning" with the count so far, or "sorting" with a message; both come
        // from findDuplicateGroups and walk.
        searchListener.updateUi(values);
    }

    @Override
    protected void onPostExecute(String s) {
        // The "sorting" update went out before the grouping, so the listener has had an updateUi.
        if (!isStopped()) {
            searchListener.checkScanFinish();
        }
    }

    /**
     * Stops the walk and the grouping. The flag is kept in preferences, so a scan started by
     * another instance stops as well.
     */
    public void stopAsyncTask() {
        DuplicateFileRemoverSharedPreferences.setStopScan(readingContext, true);
        // cancel(false) does not interrupt the worker thread; the walk and digest loops see the
        // stop at their next isStopped check, so a file being hashed is read to its end first.
        cancel(false);
    }

    boolean isStopped() {
        // Reads the preference on every call, which comes once per directory entry and once per
        // file hashed.
        return isCancelled() || DuplicateFileRemoverSharedPreferences.isScannigStop(readingContext);
    }

    /**
     * Walks the storage and groups the identical files of each kind, indexed by IMAGES..OTHERS.
     * Returns null when the scan was stopped.
     */
    List<List<File>>[] findDuplicateGroups() {
        // Read once before the walk, so the set is fixed for this scan.
        Set<String> lockedPaths = getLockedPaths();
        List<File> files = new ArrayList<>();
        filesCounted = 0;
        // The walk fills files in place and raises filesCounted as it goes.
        walk(Environment.getExternalStorageDirectory(), files, lockedPaths);
        // With no SD card only the external storage is walked.
        File sdCard = CommonlyUsed.getSDCardPath(readingContext);
        if (sdCard != null) {
            walk(sdCard, files, lockedPaths);
        }
        // Checked here because a stopped walk returns early with a partial list, which must not be
        // grouped.
        if (isStopped()) {
            return null;
        }
        // Sends the exact final count, which the every-20 updates in walk can miss: with 47 files
        // the last of those said 40.
        publishProgress("scanning", String.valueOf(filesCounted));
        // Sent before the hashing, which is the slow part; the grouping publishes nothing more.
        publishProgress("sorting", "Finding duplicates among " + filesCounted + " files...");

        // Files of one kind and one size, in the order they were found
        List<Map<Long, List<File>>> bySize = new ArrayList<>();
        // One map per kind, indexed by the kind constants.
        for (int kind = IMAGES; kind <= OTHERS; kind++) {
            bySize.add(new LinkedHashMap<Long, List<File>>());
        }
        for (File file : files) {
            // file.length() is read again here rather than kept from the walk, so a file changed
            // since the walk is bucketed by its new size.
            Map<Long, List<File>> sizes = bySize.get(getKind(GlobalVarsAndFunctions.getExtension(file.getPath())));
            List<File> sameSize = sizes.get(file.length());
            if (sameSize == null) {
                sameSize = new ArrayList<>();
                sizes.put(file.length(), sameSize);
            }
            sameSize.add(file);
        }

        // A generic array can't be created directly, hence the raw List array and the suppressed
        // warning.
        @SuppressWarnings("unchecked")
        List<List<File>>[] groups = new List[OTHERS + 1];
        for (int kind = IMAGES; kind <= OTHERS; kind++) {
            groups[kind] = new ArrayList<>();
            for (List<File> sameSize : bySize.get(kind).values()) {
                // A size held by one file can't have a copy, so that file is never opened.
                if (sameSize.size() < 2) {
                    continue;
                }
                // Only files of equal size are read, to compare their contents
                Map<String, List<File>> byDigest = new LinkedHashMap<>();
                for (File file : sameSize) {
                    // Checked per file, since hashing is where most of the time goes; a stop
                    // returns null at once, dropping the groups built so far.
                    if (isStopped()) {
                        return null;
                    }
                    String digest = getDigest(file);
                    // An unreadable file is left out of its size class, so it can never join a
                    // group.
                    if (digest == null) {
                        continue;
                    }
                    List<File> same = byDigest.get(digest);
                    if (same == null) {
                        same = new ArrayList<>();
                        byDigest.put(digest, same);
                    }
                    same.add(file);
                }
                for (List<File> same : byDigest.values()) {
                    // Files of equal size whose digest no other file shares are dropped here.
                    if (same.size() > 1) {
                        groups[kind].add(same);
                    }
                }
            }
        }
        // A stop between the last check and here still discards the finished groups.
        return isStopped() ? null : groups;
    }

    /**
     * Adds every readable, non-empty file under dir that is not an exception, in name order.
     */
    private void walk(File dir, List<File> files, Set<String> lockedPaths) {
        // null when dir can't be listed, e.g. without permission, so that folder is skipped rather
        // than ending the scan.
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        // File compares by path name, so the entries and the final list follow path order, which
        // fixes the order in which groups and their items appear.
        Arrays.sort(children);
        for (File child : children) {
            // A stop leaves this level, and each caller's loop then checks again and leaves too.
            if (isStopped()) {
                return;
            }
            if (child.isDirectory()) {
                walk(child, files, lockedPaths);
            } else if (child.length() > 0 && !lockedPaths.contains(child.getAbsolutePath())) {
                // Empty files never get here, as they would all share size 0 and one digest;
                // exceptions are matched by absolute path.
                files.add(child);
                filesCounted++;
                // Example: the 20th, 40th and 60th files each send an update, so the count on
                // screen moves in steps of 20.
                if (filesCounted % 20 == 0) {
                    publishProgress("scanning", String.valueOf(filesCounted));
                }
            }
        }
    }

    // Paths of the files the user added to exceptions, of every kind
    private Set<String> getLockedPaths() {
        // All five kinds are merged, since walk needs only an exception's path to skip it,
        // whatever its kind.
        List<DuplicateItem> locked = new ArrayList<>();
        locked.addAll(DuplicateFileRemoverSharedPreferences.getLockedImages(readingContext));
        locked.addAll(DuplicateFileRemoverSharedPreferences.getLockedVideos(readingContext));
        locked.addAll(DuplicateFileRemoverSharedPreferences.getLockedAudios(readingContext));
        locked.addAll(DuplicateFileRemoverSharedPreferences.getLockedDocuments(readingContext));
        locked.addAll(DuplicateFileRemoverSharedPreferences.getLockedOthers(readingContext));
        Set<String> paths = new HashSet<>();
        for (DuplicateItem item : locked) {
            paths.add(item.getPath());
        }
        return paths;
    }

    static int getKind(String extension) {
        // Checked in this order; the lists share no extension, so the order does not change the
        // result.
        if (IMAGE_EXTENSIONS.contains(extension)) {
            return IMAGES;
        } else if (VIDEO_EXTENSIONS.contains(extension)) {
            return VIDEOS;
        } else if (AUDIO_EXTENSIONS.contains(extension)) {
            return AUDIOS;
        } else if (DOCUMENT_EXTENSIONS.contains(extension)) {
            return DOCUMENTS;
        }
        return OTHERS;
    }

    // MD5 of the file's content, read in chunks; null when the file can't be read
    private static String getDigest(File file) {
        // try-with-resources closes the stream on both the normal return and the catch paths.
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // The file is read 8 KB at a time, so a large video never sits whole in memory.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                md5.update(buffer, 0, read);
            }
            // As a positive BigInteger in base 16 the text drops leading zeros, so it may be
            // shorter than 32 characters, but equal digests still give equal text and different
            // ones give different text.
            return new BigInteger(1, md5.digest()).toString(16);
        } catch (IOException | NoSuchAlgorithmException e) {
            // Logged and mapped to null so one unreadable file does not end the scan.
            CommonlyUsed.logError("Could not read " + file + ": " + e);
            return null;
        }
    }

    // Every copy but one in each group
    static int countDuplicates(List<List<File>> groups) {
        int count = 0;
        for (List<File> group : groups) {
            // Example: groups of 4 and 2 files give 3 + 1 = 4 duplicates.
            count += group.size() - 1;
        }
        return count;
    }

    /**
     * Fills the lists the result pages read: the groups with their items, each kind's extensions
     * (all unticked in the filter), the totals, and the flags that make each page sort and mark
     * its groups on the first visit.
     */
    void saveResults(List<List<File>>[] groups) {
        // Each kind's extra field comes from its own helper: resolution for images, duration for
        // videos and audios; documents and others hold only the shared fields.
        saveGroups(groups[IMAGES], GlobalVarsAndFunctions.listOfGroupedDuplicatesPhotos, IndividualGroupPhotos::new, file -> {
            ImageItem item = new ImageItem();
            item.setImageResolution(getResolution(file));
            return item;
        });
        saveGroups(groups[VIDEOS], GlobalVarsAndFunctions.listOfGroupedDuplicatesVideos, IndividualGroupVideos::new, file -> {
            VideoItem item = new VideoItem();
            item.setVideoDuration(getDuration(file));
            return item;
        });
        saveGroups(groups[AUDIOS], GlobalVarsAndFunctions.listOfGroupedDuplicatesAudios, IndividualGroupAudios::new, file -> {
            AudioItem item = new AudioItem();
            item.setAudioDuration(getDuration(file));
            return item;
        });
        saveGroups(groups[DOCUMENTS], GlobalVarsAndFunctions.listOfGroupedDuplicatesDocument, IndividualGroupDocuments::new, file -> new DocumentItem());
        saveGroups(groups[OTHERS], GlobalVarsAndFunctions.listOfGroupedDuplicatesOthers, IndividualGroupOthers::new, file -> new OtherItem());

        // The extensions saved here are the ones DuplicateGroups.filterGroups compares the
        // filter's size against.
        setExtensions(groups[IMAGES], GlobalVarsAndFunctions.uniquePhotosExtension, GlobalVarsAndFunctions.tempFilterListPhotos);
        setExtensions(groups[VIDEOS], GlobalVarsAndFunctions.uniqueVideosExtension, GlobalVarsAndFunctions.tempFilterListVideos);
        setExtensions(groups[AUDIOS], GlobalVarsAndFunctions.uniqueAudiosExtension, GlobalVarsAndFunctions.tempFilterListAudios);
        setExtensions(groups[DOCUMENTS], GlobalVarsAndFunctions.uniqueDocumentsExtension, GlobalVarsAndFunctions.tempFilterListDocuments);
        setExtensions(groups[OTHERS], GlobalVarsAndFunctions.uniqueOthersExtensionAfterDuplicates, GlobalVarsAndFunctions.tempFilterListOthers);

        // Counts and byte sizes are kept in DBHandler's static fields and copied into
        // DuplicateFoundAndSize below, with the sizes formatted as text.
        DBHandler.totalNumberOfDuplicatesPhotos = countDuplicates(groups[IMAGES]);
        DBHandler.memoryRegainingSpacePhotos = getDuplicateSize(groups[IMAGES]);
        DBHandler.totalNumberOfDuplicatesVideos = countDuplicates(groups[VIDEOS]);
        DBHandler.memoryRegainingSpaceVideos = getDuplicateSize(groups[VIDEOS]);
        DBHandler.totalNumberOfDuplicatesAudios = countDuplicates(groups[AUDIOS]);
        DBHandler.memoryRegainingSpaceAudios = getDuplicateSize(groups[AUDIOS]);
        DBHandler.totalNumberOfDuplicatesDocuments = countDuplicates(groups[DOCUMENTS]);
        DBHandler.memoryRegainingSpaceDocuments = getDuplicateSize(groups[DOCUMENTS]);
        DBHandler.totalNumberOfDuplicatesOthers = countDuplicates(groups[OTHERS]);
        DBHandler.memoryRegainingSpaceOthers = getDuplicateSize(groups[OTHERS]);

        DuplicateFoundAndSize.setTotalDuplicatePhotos(DBHandler.totalNumberOfDuplicatesPhotos);
        DuplicateFoundAndSize.setMemoryRegainedPhotos(GlobalVarsAndFunctions.getStringSizeLengthFile(DBHandler.memoryRegainingSpacePhotos));
        DuplicateFoundAndSize.setTotalDuplicateVideos(DBHandler.totalNumberOfDuplicatesVideos);
        DuplicateFoundAndSize.setMemoryRegainedVideos(GlobalVarsAndFunctions.getStringSizeLengthFile(DBHandler.memoryRegainingSpaceVideos));
        DuplicateFoundAndSize.setTotalDuplicateAudios(DBHandler.totalNumberOfDuplicatesAudios);
        DuplicateFoundAndSize.setMemoryRegainedAudios(GlobalVarsAndFunctions.getStringSizeLengthFile(DBHandler.memoryRegainingSpaceAudios));
        DuplicateFoundAndSize.setTotalDuplicateDocuments(DBHandler.totalNumberOfDuplicatesDocuments);
        DuplicateFoundAndSize.setMemoryRegainedDocuments(GlobalVarsAndFunctions.getStringSizeLengthFile(DBHandler.memoryRegainingSpaceDocuments));
        DuplicateFoundAndSize.setTotalDuplicateOthers(DBHandler.totalNumberOfDuplicatesOthers);
        DuplicateFoundAndSize.setMemoryRegainedOthers(GlobalVarsAndFunctions.getStringSizeLengthFile(DBHandler.memoryRegainingSpaceOthers));

        DuplicateFileRemoverSharedPreferences.setInitiateRescanAndEnterImagePageFirstTimeAfterScan(readingContext, true);
        DuplicateFileRemoverSharedPreferences.setInitiateRescanAndEnterVideoPageFirstTimeAfterScan(readingContext, true);
        DuplicateFileRemoverSharedPreferences.setInitiateRescanAndEnterAudioPageFirstTimeAfterScan(readingContext, true);
        DuplicateFileRemoverSharedPreferences.setInitiateRescanAndEnterDocumentPageFirstTimeAfterScan(readingContext, true);
        DuplicateFileRemoverSharedPreferences.setInitiateRescanAndEnterOtherPageFirstTimeAfterScan(readingContext, true);
    }

    /**
     * Replaces one kind's groups with groups made from the files; newItem gives each file's item
     * with what only its kind holds, and the rest is filled in here.
     */
    private static <T extends DuplicateItem, G extends IndividualGroup<T>> void saveGroups(List<List<File>> fileGroups, List<G> groups,
            Supplier<G> newGroup, Function<File, T> newItem) {
        // The list is cleared and refilled in place, so every holder of the same list object sees
        // the new groups.
        groups.clear();
        for (int i = 0; i < fileGroups.size(); i++) {
            List<T> items = new ArrayList<>();
            for (File file : fileGroups.get(i)) {
                T item = newItem.apply(file);
                item.setPath(file.getAbsolutePath());
                item.setSizeOfTheFile(file.length());
                item.setDateAndTime(file.lastModified());
                // Tags are 1-based group numbers, the same scheme removeItems keeps when it
                // renumbers.
                item.setItemGrpTag(i + 1);
                // Position is the item's index within its group, so the first file found, the one
                // markChecked never marks, has position 0.
                item.setPosition(items.size());
                items.add(item);
            }
            G group = newGroup.get();
            group.setIndividualGrpOfDupes(items);
            // The group's extension comes from its first file only; a group of identical jpg and
            // jpeg files is filed under whichever was found first.
            group.setGroupExtension(GlobalVarsAndFunctions.getExtension(items.get(0).getPath()));
            groups.add(group);
        }
    }

    // The extensions of the groups, each once; the filter screen starts with none ticked
    private static void setExtensions(List<List<File>> groups, List<String> unique, Map<String, Boolean> tempFilter) {
        // Both are cleared first, so extensions from the previous scan's groups don't linger.
        unique.clear();
        tempFilter.clear();
        for (List<File> group : groups) {
            String extension = GlobalVarsAndFunctions.getExtension(group.get(0).getPath());
            // Example: groups whose first files are a.jpg, b.png and c.jpg give jpg then png, each
            // mapped to false.
            if (!unique.contains(extension)) {
                unique.add(extension);
                tempFilter.put(extension, false);
            }
        }
    }

    // Bytes taken by every copy but one in each group
    private static long getDuplicateSize(List<List<File>> groups) {
        long size = 0;
        for (List<File> group : groups) {
            // Uses the first file's length for all, as a group's files share one size; e.g. 3
            // copies of 2,000,000 bytes add 4,000,000.
            size += (group.size() - 1) * group.get(0).length();
        }
        return size;
    }

    // "width x height" from the image header only, "NA" when it can't be decoded
    private static String getResolution(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read, so no pixel memory is taken even for a large image; a failed
        // decode leaves the sizes not positive.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        return options.outWidth > 0 && options.outHeight > 0 ? options.outWidth + "x" + options.outHeight : "NA";
    }

    // "m:ss" or "h:mm:ss" from the media's metadata, "NA" when it has none
    private static String getDuration(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            // extractMetadata gives milliseconds as text, and a missing value makes parseLong
            // throw so the catch returns "NA". Example: 3725000 gives 3725 seconds, shown as
            // "1:02:05"; 65000 gives "1:05".
            long seconds = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;
            return seconds >= 3600 ? String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
                    : String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
        } catch (Exception e) {
            return "NA";
        } finally {
            try {
                // Released in finally on every path; a failure to release is only logged, so the
                // duration already computed is still returned.
                retriever.release();
            } catch (Exception e) {
                CommonlyUsed.logError("Could not release the retriever: " + e);
            }
        }
    }
}
