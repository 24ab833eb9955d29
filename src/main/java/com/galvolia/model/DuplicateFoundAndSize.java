/*
 * Keeps the per-kind scan totals in static fields, so every screen reads and writes the same
 * values without passing an instance around. Each kind has three values: the in-app duplicate
 * count, a text for the space those duplicates take, and the count from the notification scan.
 * Nothing here resets a value, so it stays until a setter replaces it or the process ends and the
 * fields return to 0 and "". Setters store what they are given without checks, so callers must
 * keep each count and its size text in step.
 */
package com.galvolia.model;

/**
 * Results of the last scan for each kind: the number of duplicates (every copy but one per
 * group), the space they take as text, and the totals of the background scan behind the
 * notification.
 */
public class DuplicateFoundAndSize {

    /**
     * Both counts start at 0, so a read before any scan gets zero duplicates rather than a stale
     * value.
     */
    private static int totalDuplicatePhotos, notificationTotalDuplicatePhotos;
    /**
     * Starts as "" rather than null, so it can be shown before any scan; it only becomes null if a
     * caller passes null to the setter.
     */
    private static String memoryRegainedPhotos = "";
    /**
     * Videos keep the same three values as photos, with the same starting values.
     */
    private static int totalDuplicateVideos, notificationTotalDuplicateVideos;
    private static String memoryRegainedVideos = "";
    /**
     * Audios keep the same three values as photos, with the same starting values.
     */
    private static int totalDuplicateAudios, notificationTotalDuplicateAudios;
    private static String memoryRegainedAudios = "";
    /**
     * Documents keep the same three values as photos, with the same starting values.
     */
    private static int totalDuplicateDocuments, notificationTotalDuplicateDocuments;
    private static String memoryRegainedDocuments = "";
    /**
     * Other files keep the same three values as photos, with the same starting values.
     */
    private static int totalDuplicateOthers, notificationTotalDuplicateOthers;
    private static String memoryRegainedOthers = "";

    public static int getTotalDuplicatePhotos() {
        return totalDuplicatePhotos;
    }

    /**
     * Replaces the count outright, so a caller that deletes files must work out the new total
     * itself: for example, 5 duplicates with 2 deleted means passing 3.
     */
    public static void setTotalDuplicatePhotos(int totalDuplicatePhotos) {
        DuplicateFoundAndSize.totalDuplicatePhotos = totalDuplicatePhotos;
    }

    public static String getMemoryRegainedPhotos() {
        return memoryRegainedPhotos;
    }

    /**
     * Stores the text as given and computes no size, so setting only the count or only this text
     * leaves the two describing different states.
     */
    public static void setMemoryRegainedPhotos(String memoryRegainedPhotos) {
        DuplicateFoundAndSize.memoryRegainedPhotos = memoryRegainedPhotos;
    }

    public static int getNotificationTotalDuplicatePhotos() {
        return notificationTotalDuplicatePhotos;
    }

    /**
     * Kept apart from totalDuplicatePhotos, so the notification scan can record its total without
     * overwriting the in-app count.
     */
    public static void setNotificationTotalDuplicatePhotos(int notificationTotalDuplicatePhotos) {
        DuplicateFoundAndSize.notificationTotalDuplicatePhotos = notificationTotalDuplicatePhotos;
    }

    public static int getTotalDuplicateVideos() {
        return totalDuplicateVideos;
    }

    /**
     * Replaces the video count outright, following the same rule as the photo count.
     */
    public static void setTotalDuplicateVideos(int totalDuplicateVideos) {
        DuplicateFoundAndSize.totalDuplicateVideos = totalDuplicateVideos;
    }

    public static String getMemoryRegainedVideos() {
        return memoryRegainedVideos;
    }

    public static void setMemoryRegainedVideos(String memoryRegainedVideos) {
        DuplicateFoundAndSize.memoryRegainedVideos = memoryRegainedVideos;
    }

    public static int getNotificationTotalDuplicateVideos() {
        return notificationTotalDuplicateVideos;
    }

    public static void setNotificationTotalDuplicateVideos(int notificationTotalDuplicateVideos) {
        DuplicateFoundAndSize.notificationTotalDuplicateVideos = notificationTotalDuplicateVideos;
    }

    public static int getTotalDuplicateAudios() {
        return totalDuplicateAudios;
    }

    /**
     * Replaces the audio count outright, following the same rule as the photo count.
     */
    public static void setTotalDuplicateAudios(int totalDuplicateAudios) {
        DuplicateFoundAndSize.totalDuplicateAudios = totalDuplicateAudios;
    }

    public static String getMemoryRegainedAudios() {
        return memoryRegainedAudios;
    }

    public static void setMemoryRegainedAudios(String memoryRegainedAudios) {
        DuplicateFoundAndSize.memoryRegainedAudios = memoryRegainedAudios;
    }

    public static int getNotificationTotalDuplicateAudios() {
        return notificationTotalDuplicateAudios;
    }

    public static void setNotificationTotalDuplicateAudios(int notificationTotalDuplicateAudios) {
        DuplicateFoundAndSize.notificationTotalDuplicateAudios = notificationTotalDuplicateAudios;
    }

    public static int getTotalDuplicateDocuments() {
        return totalDuplicateDocuments;
    }

    /**
     * Replaces the document count outright, following the same rule as the photo count.
     */
    public static void setTotalDuplicateDocuments(int totalDuplicateDocuments) {
        DuplicateFoundAndSize.totalDuplicateDocuments = totalDuplicateDocuments;
    }

    public static String getMemoryRegainedDocuments() {
        return memoryRegainedDocuments;
    }

    public static void setMemoryRegainedDocuments(String memoryRegainedDocuments) {
        DuplicateFoundAndSize.memoryRegainedDocuments = memoryRegainedDocuments;
    }

    public static int getNotificationTotalDuplicateDocuments() {
        return notificationTotalDuplicateDocuments;
    }

    public static void setNotificationTotalDuplicateDocuments(int notificationTotalDuplicateDocuments) {
        DuplicateFoundAndSize.notificationTotalDuplicateDocuments = notificationTotalDuplicateDocuments;
    }

    public static int getTotalDuplicateOthers() {
        return totalDuplicateOthers;
    }

    /**
     * Replaces the other files count outright, following the same rule as the photo count.
     */
    public static void setTotalDuplicateOthers(int totalDuplicateOthers) {
        DuplicateFoundAndSize.totalDuplicateOthers = totalDuplicateOthers;
    }

    public static String getMemoryRegainedOthers() {
        return memoryRegainedOthers;
    }

    public static void setMemoryRegainedOthers(String memoryRegainedOthers) {
        DuplicateFoundAndSize.memoryRegainedOthers = memoryRegainedOthers;
    }

    public static int getNotificationTotalDuplicateOthers() {
        return notificationTotalDuplicateOthers;
    }

    /**
     * Like the other notification totals, this one is independent of the in-app count of its kind.
     */
    public static void setNotificationTotalDuplicateOthers(int notificationTotalDuplicateOthers) {
        DuplicateFoundAndSize.notificationTotalDuplicateOthers = notificationTotalDuplicateOthers;
    }
}
