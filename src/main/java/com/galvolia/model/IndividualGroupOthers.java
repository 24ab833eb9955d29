package com.galvolia.model;

/**
 * One group of identical other files.
 */
public class IndividualGroupOthers extends IndividualGroup<OtherItem> {
}
