/*
 * Holds scan totals as static fields with no methods, so every class reads and writes the same
 * values, and each number starts at zero until it is assigned.
 */
package com.galvolia.db;

/**
 * Running totals of the scan for each kind: the number of duplicates and the bytes they take.
 * The scanning screen resets them before a new scan starts.
 */
public class DBHandler {

    public static int totalNumberOfDuplicatesPhotos, totalNumberOfDuplicatesVideos, totalNumberOfDuplicatesAudios,
            totalNumberOfDuplicatesDocuments, totalNumberOfDuplicatesOthers;
    public static long memoryRegainingSpacePhotos, memoryRegainingSpaceVideos, memoryRegainingSpaceAudios,
            memoryRegainingSpaceDocuments, memoryRegainingSpaceOthers;
}
