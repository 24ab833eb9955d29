package com.galvolia.model;

/**
 * One group of identical documents.
 */
public class IndividualGroupDocuments extends IndividualGroup<DocumentItem> {
}
