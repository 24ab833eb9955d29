/*
 * Serves both DeleteDuplicateSingleFile and LockFiles, which make one instance per action.
 * removeItems takes the chosen items out of a kind's group list through canLeaveGroup, which
 * deletes the file only when deleteFiles is set, and keeps a running count and byte total that the
 * caller reads afterwards. The static set*Page methods then rebuild a page from
 * GlobalVarsAndFunctions' full group list. They write the sorted and filtered groups into the
 * fragment's static groupOfDupes, the marked list and size into GlobalVarsAndFunctions, and a new
 * adapter into the fragment's recycler view.
 */
package com.galvolia.backgorundtask;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

import com.galvolia.adapters.IndividualAudiosAdapter;
import com.galvolia.adapters.IndividualDocumentAdapter;
import com.galvolia.adapters.IndividualOtherAdapter;
import com.galvolia.adapters.IndividualPhotosAdapter;
import com.galvolia.adapters.IndividualVideosAdapter;
import com.galvolia.common.CommonlyUsed;
import com.galvolia.common.DuplicateFileRemoverSharedPreferences;
import com.galvolia.common.GlobalVarsAndFunctions;
import com.galvolia.fragment.DuplicateAudios;
import com.galvolia.fragment.DuplicateDocuments;
import com.galvolia.fragment.DuplicateImages;
import com.galvolia.fragment.DuplicateOthers;
import com.galvolia.fragment.DuplicateVideos;
import com.galvolia.listeners.AudiosMarkedListener;
import com.galvolia.listeners.DocumentsMarkedListener;
import com.galvolia.listeners.ImagesMarkedListener;
import com.galvolia.listeners.OtherMarkedListener;
import com.galvolia.listeners.VideosMarkedListener;
import com.galvolia.model.DuplicateItem;
import com.galvolia.model.IndividualGroup;
import com.galvolia.model.IndividualGroupAudios;
import com.galvolia.model.IndividualGroupDocuments;
import com.galvolia.model.IndividualGroupOthers;
import com.galvolia.model.IndividualGroupPhotos;
import com.galvolia.model.IndividualGroupVideos;
import com.galvolia.utility.PopUp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * What deleting and locking share for each kind of file: taking items out of their duplicate
 * groups (deleting their files first when asked) and rebuilding that kind's page with the stored
 * sort and filter.
 */
class DuplicateGroups {

    private Context groupsContext;
    /**
     * True for deleting, false for locking; fixed for the instance, and canLeaveGroup reads it for
     * every item.
     */
    private boolean deleteFiles;
    // Items taken out of their groups so far, and their total size.
    int removedCount;
    /**
     * Never reset, so a second removeItems on the same instance adds to the first call's totals.
     */
    long removedSize;

    /**
     * groupsContext is used for the SD card path, the tree grant and DocumentFile lookups; the
     * static page methods take their own context instead.
     */
    DuplicateGroups(Context groupsContext, boolean deleteFiles) {
        this.groupsContext = groupsContext;
        this.deleteFiles = deleteFiles;
    }

    /**
     * When deleting, removes the file (through the stored Storage Access Framework tree when it
     * lies on the SD card) and returns whether it is gone; when locking, always true.
     */
    private boolean canLeaveGroup(String path) {
        if (!deleteFiles)
            return true;
        // Made before the deletion so exists() can be checked afterwards on the same path.
        File file = new File(path);
        // A null SD card path sends every file to the plain File.delete branch.
        File sdCard = CommonlyUsed.getSDCardPath(groupsContext);
        // The added separator stops a sibling folder whose name merely starts the same way from
        // being taken for the card, e.g. a card at X does not claim X2/a.jpg.
        if (sdCard != null && path.startsWith(sdCard.getPath() + File.separator)) {
            String treeUri = DuplicateFileRemoverSharedPreferences.getStorageAccessFrameWorkURIPermission(groupsContext);
            // With no stored tree grant documentFile is null from the start and nothing is
            // deleted, so the method returns false while the file is still there.
            DocumentFile documentFile = treeUri == null ? null : DocumentFile.fromTreeUri(groupsContext, Uri.parse(treeUri));
            // Walk down from the tree root one folder name at a time.
            for (String name : path.substring(sdCard.getPath().length() + 1).split(File.separator)) {
                // Example: X/Music/a.mp3 gives the names Music then a.mp3; once a name is not
                // found documentFile stays null, so no other file is deleted in its place.
                if (documentFile != null)
                    documentFile = documentFile.findFile(name);
            }
            if (documentFile != null)
                documentFile.delete();
        } else {
            file.delete();
        }
        // The result is checked on the path itself whichever branch deleted it, so a delete that
        // reported success but left the file counts as a failure and the item stays in its groups.
        return !file.exists();
    }

    /**
     * Called once per group entry removed, so a path found in two groups counts twice.
     */
    private void removed(long size) {
        removedCount++;
        removedSize += size;
    }

    // Items are matched by path, as a preview holds a copy of its item. Groups left with fewer than
    // two files are dropped and the 1-based group tags renumbered, so they keep pointing at the
    // group's index.
    <T extends DuplicateItem> void removeItems(List<T> items, List<? extends IndividualGroup<T>> groups) {
        // When deleting, each file is deleted before any group is touched; a failed delete skips
        // the item entirely.
        for (T item : items) {
            if (!canLeaveGroup(item.getPath()))
                continue;
            // Every group is searched, not only the item's own tag, so a path found in several
            // groups is removed from each.
            for (IndividualGroup<T> group : groups) {
                List<T> groupItems = group.getIndividualGrpOfDupes();
                // Runs backwards so remove(j) does not shift the entries still to be checked.
                for (int j = groupItems.size() - 1; j >= 0; j--) {
                    if (groupItems.get(j).getPath().equals(item.getPath())) {
                        groupItems.remove(j);
                        // The group's own checkbox is cleared whenever it loses a file.
                        group.setCheckBox(false);
                        removed(item.getSizeOfTheFile());
                    }
                }
            }
        }
        // Backwards for the same reason; this changes the list the caller passed, e.g. the
        // fragment's groupOfDupes.
        for (int i = groups.size() - 1; i >= 0; i--) {
            if (groups.get(i).getIndividualGrpOfDupes().size() < 2)
                groups.remove(i);
        }
        // Example: tags 1, 2, 3 where group 2 drops to one file become 1, 2, and the former group
        // 3's files are now tagged 2.
        for (int i = 0; i < groups.size(); i++) {
            for (T item : groups.get(i).getIndividualGrpOfDupes())
                item.setItemGrpTag(i + 1);
        }
    }

    // The groups of the filtered extensions when some but not all are chosen, else all of them
    private static <G extends IndividualGroup<?>> List<G> filterGroups(List<G> groups, Map<String, Boolean> filterList, List<String> extensions) {
        // Returns the list itself, not a copy, when the filter holds every extension or none; only
        // the keys are compared, whatever their values.
        if (filterList.size() == extensions.size() || filterList.size() == 0)
            return groups;
        List<G> filtered = new ArrayList<>();
        for (G group : groups) {
            // Example: groups of jpg, png and gif with a filter holding only PNG keep just the png
            // groups, since the match ignores case.
            for (String extension : filterList.keySet()) {
                if (group.getGroupExtension().equalsIgnoreCase(extension))
                    filtered.add(group);
            }
        }
        return filtered;
    }

    // Refills the marked list from the checkboxes (never the first file of a group); returns its size
    private static <T extends DuplicateItem> long markChecked(List<? extends IndividualGroup<T>> groups, List<T> marked) {
        // The marked list is emptied first, so items marked on groups the filter now hides are
        // dropped.
        marked.clear();
        long size = 0;
        for (IndividualGroup<T> group : groups) {
            // Starting at 1 leaves the first file of every group, the copy kept, out of the marked
            // list and size.
            for (int j = 1; j < group.getIndividualGrpOfDupes().size(); j++) {
                T item = group.getIndividualGrpOfDupes().get(j);
                // The item's own checkbox decides, not the group's.
                if (item.isCheckBox()) {
                    marked.add(item);
                    size += item.getSizeOfTheFile();
                }
            }
        }
        return size;
    }

    /*
     * The set*Page methods run on the UI thread. Each sorts the kind's groups by the stored choice
     * (a choice matching none of the four keys keeps groupOfDupes as it is), filters them, rebuilds
     * the marked list and size and gives the page a new adapter.
     */
    static void setImagesPage(Context context, Activity activity, ImagesMarkedListener listener) {
        // When a choice matches, sorting reads the full scan list rather than the fragment's
        // current list, so groups hidden by an earlier filter come back before the new filter is
        // applied.
        String sortBy = DuplicateFileRemoverSharedPreferences.getSortBy(context);
        List<IndividualGroupPhotos> groups = GlobalVarsAndFunctions.listOfGroupedDuplicatesPhotos;
        if (sortBy.equalsIgnoreCase(GlobalVarsAndFunctions.DATE_UP))
            DuplicateImages.groupOfDupes = PopUp.sortByPhotosDateDescending(groups);
        else if (sortBy.equalsIgnoreCase(GlobalVarsAndFunctions.DATE_DOWN))
            DuplicateImages.groupOfDupes = PopUp.sortByPhotosDateAscending(groups);
        else if (sortBy.equalsIgnoreCase(GlobalVarsAndFunctions.NAME_UP))
            DuplicateImages.groupOfDupes = PopUp.sortByPhotosNameDescending(groups);
        else if (sortBy.equalsIgnoreCase(GlobalVarsAndFunctions.NAME_DOWN))
            DuplicateImages.groupOfDupes = PopUp.sortByPhotosNameAscending(groups);

        // Filtering runs on the sorted list and its result becomes the page's list; with an
        // unmatched sort choice it runs on the previous page list.
        DuplicateImages.groupOfDupes = filterGroups(DuplicateImages.groupOfDupes, DuplicateImages.filterListPhotos, GlobalVarsAndFunctions.uniquePhotosExtension);
        // Comes before the listener call so the listener is told only after the marked list and
        // size are rebuilt.
        GlobalVarsAndFunctions.size_Of_File_images = markChecked(DuplicateImages.groupOfDupes, GlobalVarsAndFunctions.file_to_be_deleted_images);
        listener.updateMarkedImages();

        IndividualPhotosAdapter adapter = new IndividualPhotosAdapter(context, activity, listener, new DuplicateVideos(), new DuplicateAudios(),
                DuplicateImages.groupOfDupes, GlobalVarsAndFunctions.getImageLoadingInstance(), GlobalVarsAndFunctions.getOptions());
        // A fresh adapter over groupOfDupes replaces the old one, which may still hold the list
        // from before the sort or filter.
        DuplicateImages.recyclerViewForIndividualGrp.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Same steps as setImagesPage with the video lists; its adapter is given new image and audio
     * fragments instead.
     */
    static void setVideosPage(Context context, Activity activity, VideosMarkedListener listener) {
        String sortBy = DuplicateFileRemoverSharedPreferences.getSortBy(context);
        List<IndividualGroupVideos> groups = GlobalVarsAndFunctions.listOfGroupedDuplicatesVideos;
        if (sortBy.equalsIgnoreCase(GlobalVarsAndFunctions.DATE_UP))
            DuplicateVideos.groupOfDupes = PopUp.sortByVideosDateDescending(groups);
        else if (sortBy.equalsIgnoreCase(GlobalVarsAndFunctions.DATE_DOWN))
            DuplicateVideos.groupOfDupes = PopUp.sortByVideosDateAscending(groups);
        else if (sortBy.equalsIgnoreCase(GlobalVarsAndFunctions.NAME_UP))
            DuplicateVideos.groupOfDupes = PopUp.sortByVideosNameDescending(groups);
        else if (sortBy.equalsIgnoreCase(GlobalVarsAndFunctions.NAME_DOWN))
            DuplicateVideos.groupOfDupes = PopUp.sortByVideosNameAscending(groups);

        DuplicateVideos.groupOfDupes = filterGroups(DuplicateVideos.groupOfDupes, DuplicateVideos.filterListVideos, GlobalVarsAndFunctions.uniqueVideosExtension);
        GlobalVarsAndFunctions.size_Of_File_videos = markChecked(DuplicateVideos.groupOfDupes, GlobalVarsAndFunctions.file_to_be_deleted_videos);
        listener.updateMarkedVideos();

        IndividualVideosAdapter adapter = new IndividualVideosAdapter(context, activity, listener, new DuplicateImages(), new DuplicateAudios(),
                DuplicateVideos.groupOfDupes, GlobalVarsAndFunctions.getImageLoadingInstance(), GlobalVarsAndFunctions.getOptions());
        DuplicateVideos.recyclerViewForIndividualGrp.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Same steps with the audio lists; its adapter is given new image and video fragments.
     */
    static void setAudiosPage(Context context, Activity activity, AudiosMarkedListener listener) {
        String sortBy = DuplicateFileRemoverSharedPreferences.getSortBy(context);
        List<IndividualGroupAudios> groups = GlobalVarsAndFunctions.listOfGroupedDuplicatesAudios;
        if (sortBy.equalsIgnoreCase(GlobalVarsAndFunctions.DATE_UP))
            DuplicateAudios.groupOfDupes = PopUp.sortByAudiosDateDescending(groups);
        else if (sortBy.equalsIgnoreCase(GlobalVarsAndFunctions.DATE_DOWN))
            DuplicateAudios.groupOfDupes = PopUp.sortByAudiosDateAscending(groups);
        else if (sortBy.equalsIgnoreCase(GlobalVarsAndFunctions.NAME_UP))
            DuplicateAudios.groupOfDupes = PopUp.sortByAudiosNameDescending(groups);
        else if (sortBy.equalsIgnoreCase(GlobalVarsAndFunctions.NAME_DOWN))
            DuplicateAudios.groupOfDupes = PopUp.sortByAudiosNameAscending(groups);

        DuplicateAudios.groupOfDupes = filterGroups(DuplicateAudios.groupOfDupes, DuplicateAudios.filterListAudios, GlobalVarsAndFunctions.uniqueAudiosExtension);
        GlobalVarsAndFunctions.size_Of_File_audios = markChecked(DuplicateAudios.groupOfDupes, GlobalVarsAndFunctions.file_to_be_deleted_audios);
        listener.updateMarkedAudios();

        IndividualAudiosAdapter adapter = new IndividualAudiosAdapter(context, activity, listener, new DuplicateImages(), new DuplicateVideos(),
                DuplicateAudios.groupOfDupes, GlobalVarsAndFunctions.getImageLoadingInstance(), GlobalVarsAndFunctions.getOptions());
        DuplicateAudios.recyclerViewForIndividualGrp.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Same steps with the document lists; this adapter takes no fragments of the other kinds.
     */
    static void setDocumentsPage(Context context, Activity activity, DocumentsMarkedListener listener) {
        String sortBy = DuplicateFileRemoverSharedPreferences.getSortBy(context);
        List<IndividualGroupDocuments> groups = GlobalVarsAndFunctions.listOfGroupedDuplicatesDocument;
        if (sortBy.equalsIgnoreCase(GlobalVarsAndFunctions.DATE_UP))
            DuplicateDocuments.groupOfDupes = PopUp.sortByDocumentsDateDescending(groups);
        else if (sortBy.equalsIgnoreCase(GlobalVarsAndFunctions.DATE_DOWN))
            DuplicateDocuments.groupOfDupes = PopUp.sortByDocumentsDateAscending(groups);
        else if (sortBy.equalsIgnoreCase(GlobalVarsAndFunctions.NAME_UP))
            DuplicateDocuments.groupOfDupes = PopUp.sortByDocumentsNameDescending(groups);
        else if (sortBy.equalsIgnoreCase(GlobalVarsAndFunctions.NAME_DOWN))
            DuplicateDocuments.groupOfDupes = PopUp.sortByDocumentsNameAscending(groups);

        DuplicateDocuments.groupOfDupes = filterGroups(DuplicateDocuments.groupOfDupes, DuplicateDocuments.filterListDocuments, GlobalVarsAndFunctions.uniqueDocumentsExtension);
        GlobalVarsAndFunctions.size_Of_File_documents = markChecked(DuplicateDocuments.groupOfDupes, GlobalVarsAndFunctions.file_to_be_deleted_documents);
        listener.updateMarkedDocuments();

        IndividualDocumentAdapter adapter = new IndividualDocumentAdapter(context, activity, listener,
                DuplicateDocuments.groupOfDupes, GlobalVarsAndFunctions.getImageLoadingInstance(), GlobalVarsAndFunctions.getOptions());
        DuplicateDocuments.recyclerViewForIndividualGrp.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Same steps with the others lists, filtered against uniqueOthersExtensionAfterDuplicates,
     * which saveResults fills from the groups.
     */
    static void setOthersPage(Context context, Activity activity, OtherMarkedListener listener) {
        String sortBy = DuplicateFileRemoverSharedPreferences.getSortBy(context);
        List<IndividualGroupOthers> groups = GlobalVarsAndFunctions.listOfGroupedDuplicatesOthers;
        if (sortBy.equalsIgnoreCase(GlobalVarsAndFunctions.DATE_UP))
            DuplicateOthers.groupOfDupes = PopUp.sortByOthersDateDescending(groups);
        else if (sortBy.equalsIgnoreCase(GlobalVarsAndFunctions.DATE_DOWN))
            DuplicateOthers.groupOfDupes = PopUp.sortByOthersDateAscending(groups);
        else if (sortBy.equalsIgnoreCase(GlobalVarsAndFunctions.NAME_UP))
            DuplicateOthers.groupOfDupes = PopUp.sortByOthersNameDescending(groups);
        else if (sortBy.equalsIgnoreCase(GlobalVarsAndFunctions.NAME_DOWN))
            DuplicateOthers.groupOfDupes = PopUp.sortByOthersNameAscending(groups);

        DuplicateOthers.groupOfDupes = filterGroups(DuplicateOthers.groupOfDupes, DuplicateOthers.filterListOthers, GlobalVarsAndFunctions.uniqueOthersExtensionAfterDuplicates);
        GlobalVarsAndFunctions.size_Of_File_others = markChecked(DuplicateOthers.groupOfDupes, GlobalVarsAndFunctions.file_to_be_deleted_others);
        listener.updateMarkedOthers();

        IndividualOtherAdapter adapter = new IndividualOtherAdapter(context, activity, listener,
                DuplicateOthers.groupOfDupes, GlobalVarsAndFunctions.getImageLoadingInstance(), GlobalVarsAndFunctions.getOptions());
        DuplicateOthers.recyclerViewForIndividualGrp.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
}
