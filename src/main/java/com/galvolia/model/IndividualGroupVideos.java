package com.galvolia.model;

/**
 * One group of identical videos.
 */
public class IndividualGroupVideos extends IndividualGroup<VideoItem> {
}
