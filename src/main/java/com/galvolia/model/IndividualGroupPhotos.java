package com.galvolia.model;

/**
 * One group of identical photos.
 */
public class IndividualGroupPhotos extends IndividualGroup<ImageItem> {
}
