package com.galvolia.model;

/**
 * One group of identical audios.
 */
public class IndividualGroupAudios extends IndividualGroup<AudioItem> {
}
