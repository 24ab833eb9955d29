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
import com.galvolia.utility.PopUp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * What deleting and locking share for each kind of file: taking items out of their duplicate
 * groups (deleting their files first when asked) and rebuilding that kind's page with the stored
 * sort and filter.
 */
class DuplicateGroups {

    private Context groupsContext;
    private boolean deleteFiles;
    // Items taken out of their groups so far, and their total size.
    int removedCount;
    long removedSize;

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
        File file = new File(path);
        File sdCard = CommonlyUsed.getSDCardPath(groupsContext);
        if (sdCard != null && path.startsWith(sdCard.getPath() + File.separator)) {
            String treeUri = DuplicateFileRemoverSharedPreferences.getStorageAccessFrameWorkURIPermission(groupsContext);
            DocumentFile documentFile = treeUri == null ? null : DocumentFile.fromTreeUri(groupsContext, Uri.parse(treeUri));
            // Walk down from the tree root one folder name at a time.
            for (String name : path.substring(sdCard.getPath().length() + 1).split(File.separator)) {
                if (documentFile != null)
                    documentFile = documentFile.findFile(name);
            }
            if (documentFile != null)
                documentFile.delete();
        } else {
            file.delete();
        }
        return !file.exists();
    }

    private void removed(long size) {
        removedCount++;
        removedSize += size;
    }

    // Items are matched by path, as a preview holds a copy of its item. Groups left with fewer than
    // two files are dropped and the 1-based group tags renumbered, so they keep pointing at the
    // group's index.
    void removeImages(List<ImageItem> items, List<IndividualGroupPhotos> groups) {
        for (ImageItem item : items) {
            if (!canLeaveGroup(item.getImage()))
                continue;
            for (IndividualGroupPhotos group : groups) {
                List<ImageItem> groupItems = group.getIndividualGrpOfDupes();
                for (int j = groupItems.size() - 1; j >= 0; j--) {
                    if (groupItems.get(j).getImage().equals(item.getImage())) {
                        groupItems.remove(j);
                        group.setCheckBox(false);
                        removed(item.getSizeOfTheFile());
                    }
                }
            }
        }
        for (int i = groups.size() - 1; i >= 0; i--) {
            if (groups.get(i).getIndividualGrpOfDupes().size() < 2)
                groups.remove(i);
        }
        for (int i = 0; i < groups.size(); i++) {
            for (ImageItem item : groups.get(i).getIndividualGrpOfDupes())
                item.setImageItemGrpTag(i + 1);
        }
    }

    void removeVideos(List<VideoItem> items, List<IndividualGroupVideos> groups) {
        for (VideoItem item : items) {
            if (!canLeaveGroup(item.getVideo()))
                continue;
            for (IndividualGroupVideos group : groups) {
                List<VideoItem> groupItems = group.getIndividualGrpOfDupes();
                for (int j = groupItems.size() - 1; j >= 0; j--) {
                    if (groupItems.get(j).getVideo().equals(item.getVideo())) {
                        groupItems.remove(j);
                        group.setCheckBox(false);
                        removed(item.getSizeOfTheFile());
                    }
                }
            }
        }
        for (int i = groups.size() - 1; i >= 0; i--) {
            if (groups.get(i).getIndividualGrpOfDupes().size() < 2)
                groups.remove(i);
        }
        for (int i = 0; i < groups.size(); i++) {
            for (VideoItem item : groups.get(i).getIndividualGrpOfDupes())
                item.setVideoItemGrpTag(i + 1);
        }
    }

    void removeAudios(List<AudioItem> items, List<IndividualGroupAudios> groups) {
        for (AudioItem item : items) {
            if (!canLeaveGroup(item.getAudio()))
                continue;
            for (IndividualGroupAudios group : groups) {
                List<AudioItem> groupItems = group.getIndividualGrpOfDupes();
                for (int j = groupItems.size() - 1; j >= 0; j--) {
                    if (groupItems.get(j).getAudio().equals(item.getAudio())) {
                        groupItems.remove(j);
                        group.setCheckBox(false);
                        removed(item.getSizeOfTheFile());
                    }
                }
            }
        }
        for (int i = groups.size() - 1; i >= 0; i--) {
            if (groups.get(i).getIndividualGrpOfDupes().size() < 2)
                groups.remove(i);
        }
        for (int i = 0; i < groups.size(); i++) {
            for (AudioItem item : groups.get(i).getIndividualGrpOfDupes())
                item.setAudioItemGrpTag(i + 1);
        }
    }

    void removeDocuments(List<DocumentItem> items, List<IndividualGroupDocuments> groups) {
        for (DocumentItem item : items) {
            if (!canLeaveGroup(item.getDocument()))
                continue;
            for (IndividualGroupDocuments group : groups) {
                List<DocumentItem> groupItems = group.getIndividualGrpOfDupes();
                for (int j = groupItems.size() - 1; j >= 0; j--) {
                    if (groupItems.get(j).getDocument().equals(item.getDocument())) {
                        groupItems.remove(j);
                        group.setCheckBox(false);
                        removed(item.getSizeOfTheFile());
                    }
                }
            }
        }
        for (int i = groups.size() - 1; i >= 0; i--) {
            if (groups.get(i).getIndividualGrpOfDupes().size() < 2)
                groups.remove(i);
        }
        for (int i = 0; i < groups.size(); i++) {
            for (DocumentItem item : groups.get(i).getIndividualGrpOfDupes())
                item.setDocumentItemGrpTag(i + 1);
        }
    }

    void removeOthers(List<OtherItem> items, List<IndividualGroupOthers> groups) {
        for (OtherItem item : items) {
            if (!canLeaveGroup(item.getOther()))
                continue;
            for (IndividualGroupOthers group : groups) {
                List<OtherItem> groupItems = group.getIndividualGrpOfDupes();
                for (int j = groupItems.size() - 1; j >= 0; j--) {
                    if (groupItems.get(j).getOther().equals(item.getOther())) {
                        groupItems.remove(j);
                        group.setCheckBox(false);
                        removed(item.getSizeOfTheFile());
                    }
                }
            }
        }
        for (int i = groups.size() - 1; i >= 0; i--) {
            if (groups.get(i).getIndividualGrpOfDupes().size() < 2)
                groups.remove(i);
        }
        for (int i = 0; i < groups.size(); i++) {
            for (OtherItem item : groups.get(i).getIndividualGrpOfDupes())
                item.setOtherItemGrpTag(i + 1);
        }
    }

    /*
     * The set*Page methods run on the UI thread. Each sorts the kind's groups by the stored choice
     * (a choice matching none of the four keys keeps groupOfDupes as it is), keeps only the groups
     * of the filtered extensions when some but not all are chosen, rebuilds the marked list and
     * size from the checkboxes (never the first file of a group) and gives the page a new adapter.
     */
    static void setImagesPage(Context context, Activity activity, ImagesMarkedListener listener) {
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

        if (DuplicateImages.filterListPhotos.size() != GlobalVarsAndFunctions.uniquePhotosExtension.size() && DuplicateImages.filterListPhotos.size() > 0) {
            List<IndividualGroupPhotos> filtered = new ArrayList<>();
            for (String extension : DuplicateImages.filterListPhotos.keySet()) {
                for (IndividualGroupPhotos group : DuplicateImages.groupOfDupes) {
                    if (group.getGroupExtension().equalsIgnoreCase(extension))
                        filtered.add(group);
                }
            }
            DuplicateImages.groupOfDupes = filtered;
        }

        GlobalVarsAndFunctions.file_to_be_deleted_images.clear();
        GlobalVarsAndFunctions.size_Of_File_images = 0;
        for (IndividualGroupPhotos group : DuplicateImages.groupOfDupes) {
            for (int j = 1; j < group.getIndividualGrpOfDupes().size(); j++) {
                ImageItem item = group.getIndividualGrpOfDupes().get(j);
                if (item.isImageCheckBox()) {
                    GlobalVarsAndFunctions.file_to_be_deleted_images.add(item);
                    GlobalVarsAndFunctions.addSizeImages(item.getSizeOfTheFile());
                }
            }
        }
        listener.updateMarkedImages();

        IndividualPhotosAdapter adapter = new IndividualPhotosAdapter(context, activity, listener, new DuplicateVideos(), new DuplicateAudios(),
                DuplicateImages.groupOfDupes, GlobalVarsAndFunctions.getImageLoadingInstance(), GlobalVarsAndFunctions.getOptions());
        DuplicateImages.recyclerViewForIndividualGrp.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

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

        if (DuplicateVideos.filterListVideos.size() != GlobalVarsAndFunctions.uniqueVideosExtension.size() && DuplicateVideos.filterListVideos.size() > 0) {
            List<IndividualGroupVideos> filtered = new ArrayList<>();
            for (String extension : DuplicateVideos.filterListVideos.keySet()) {
                for (IndividualGroupVideos group : DuplicateVideos.groupOfDupes) {
                    if (group.getGroupExtension().equalsIgnoreCase(extension))
                        filtered.add(group);
                }
            }
            DuplicateVideos.groupOfDupes = filtered;
        }

        GlobalVarsAndFunctions.file_to_be_deleted_videos.clear();
        GlobalVarsAndFunctions.size_Of_File_videos = 0;
        for (IndividualGroupVideos group : DuplicateVideos.groupOfDupes) {
            for (int j = 1; j < group.getIndividualGrpOfDupes().size(); j++) {
                VideoItem item = group.getIndividualGrpOfDupes().get(j);
                if (item.isVideoCheckBox()) {
                    GlobalVarsAndFunctions.file_to_be_deleted_videos.add(item);
                    GlobalVarsAndFunctions.addSizeVideos(item.getSizeOfTheFile());
                }
            }
        }
        listener.updateMarkedVideos();

        IndividualVideosAdapter adapter = new IndividualVideosAdapter(context, activity, listener, new DuplicateImages(), new DuplicateAudios(),
                DuplicateVideos.groupOfDupes, GlobalVarsAndFunctions.getImageLoadingInstance(), GlobalVarsAndFunctions.getOptions());
        DuplicateVideos.recyclerViewForIndividualGrp.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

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

        if (DuplicateAudios.filterListAudios.size() != GlobalVarsAndFunctions.uniqueAudiosExtension.size() && DuplicateAudios.filterListAudios.size() > 0) {
            List<IndividualGroupAudios> filtered = new ArrayList<>();
            for (String extension : DuplicateAudios.filterListAudios.keySet()) {
                for (IndividualGroupAudios group : DuplicateAudios.groupOfDupes) {
                    if (group.getGroupExtension().equalsIgnoreCase(extension))
                        filtered.add(group);
                }
            }
            DuplicateAudios.groupOfDupes = filtered;
        }

        GlobalVarsAndFunctions.file_to_be_deleted_audios.clear();
        GlobalVarsAndFunctions.size_Of_File_audios = 0;
        for (IndividualGroupAudios group : DuplicateAudios.groupOfDupes) {
            for (int j = 1; j < group.getIndividualGrpOfDupes().size(); j++) {
                AudioItem item = group.getIndividualGrpOfDupes().get(j);
                if (item.isAudioCheckBox()) {
                    GlobalVarsAndFunctions.file_to_be_deleted_audios.add(item);
                    GlobalVarsAndFunctions.addSizeAudios(item.getSizeOfTheFile());
                }
            }
        }
        listener.updateMarkedAudios();

        IndividualAudiosAdapter adapter = new IndividualAudiosAdapter(context, activity, listener, new DuplicateImages(), new DuplicateVideos(),
                DuplicateAudios.groupOfDupes, GlobalVarsAndFunctions.getImageLoadingInstance(), GlobalVarsAndFunctions.getOptions());
        DuplicateAudios.recyclerViewForIndividualGrp.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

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

        if (DuplicateDocuments.filterListDocuments.size() != GlobalVarsAndFunctions.uniqueDocumentsExtension.size() && DuplicateDocuments.filterListDocuments.size() > 0) {
            List<IndividualGroupDocuments> filtered = new ArrayList<>();
            for (String extension : DuplicateDocuments.filterListDocuments.keySet()) {
                for (IndividualGroupDocuments group : DuplicateDocuments.groupOfDupes) {
                    if (group.getGroupExtension().equalsIgnoreCase(extension))
                        filtered.add(group);
                }
            }
            DuplicateDocuments.groupOfDupes = filtered;
        }

        GlobalVarsAndFunctions.file_to_be_deleted_documents.clear();
        GlobalVarsAndFunctions.size_Of_File_documents = 0;
        for (IndividualGroupDocuments group : DuplicateDocuments.groupOfDupes) {
            for (int j = 1; j < group.getIndividualGrpOfDupes().size(); j++) {
                DocumentItem item = group.getIndividualGrpOfDupes().get(j);
                if (item.isDocumentCheckBox()) {
                    GlobalVarsAndFunctions.file_to_be_deleted_documents.add(item);
                    GlobalVarsAndFunctions.addSizeDocuments(item.getSizeOfTheFile());
                }
            }
        }
        listener.updateMarkedDocuments();

        IndividualDocumentAdapter adapter = new IndividualDocumentAdapter(context, activity, listener,
                DuplicateDocuments.groupOfDupes, GlobalVarsAndFunctions.getImageLoadingInstance(), GlobalVarsAndFunctions.getOptions());
        DuplicateDocuments.recyclerViewForIndividualGrp.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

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

        if (DuplicateOthers.filterListOthers.size() != GlobalVarsAndFunctions.uniqueOthersExtensionAfterDuplicates.size() && DuplicateOthers.filterListOthers.size() > 0) {
            List<IndividualGroupOthers> filtered = new ArrayList<>();
            for (String extension : DuplicateOthers.filterListOthers.keySet()) {
                for (IndividualGroupOthers group : DuplicateOthers.groupOfDupes) {
                    if (group.getGroupExtension().equalsIgnoreCase(extension))
                        filtered.add(group);
                }
            }
            DuplicateOthers.groupOfDupes = filtered;
        }

        GlobalVarsAndFunctions.file_to_be_deleted_others.clear();
        GlobalVarsAndFunctions.size_Of_File_others = 0;
        for (IndividualGroupOthers group : DuplicateOthers.groupOfDupes) {
            for (int j = 1; j < group.getIndividualGrpOfDupes().size(); j++) {
                OtherItem item = group.getIndividualGrpOfDupes().get(j);
                if (item.isOtherCheckBox()) {
                    GlobalVarsAndFunctions.file_to_be_deleted_others.add(item);
                    GlobalVarsAndFunctions.addSizeOthers(item.getSizeOfTheFile());
                }
            }
        }
        listener.updateMarkedOthers();

        IndividualOtherAdapter adapter = new IndividualOtherAdapter(context, activity, listener,
                DuplicateOthers.groupOfDupes, GlobalVarsAndFunctions.getImageLoadingInstance(), GlobalVarsAndFunctions.getOptions());
        DuplicateOthers.recyclerViewForIndividualGrp.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
}
