/*
 * Reports a changed filter row, with one callback per page family. Documents and other files each
 * get their own callback, and every call passes the whole row with its tick state.
 */
package com.galvolia.listeners;

import com.galvolia.model.Extension;

/**
 * Called by the filter list when a row is ticked or unticked.
 */
public interface FilterListener {

    // Photos, videos and audios
    void getExtension(Extension row);

    void getExtensionDocuments(Extension row);

    void getExtensionOthers(Extension row);
}
