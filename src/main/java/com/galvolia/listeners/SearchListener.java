/*
 * updateUi takes varargs so that one method can carry either message form, and its first value
 * names the phase.
 */
package com.galvolia.listeners;

/**
 * Progress of a scan. updateUi gets "scanning" and the file count, or "sorting" and a status
 * message; checkScanFinish comes once the results are ready.
 */
public interface SearchListener {

    void updateUi(String... values);

    void checkScanFinish();
}
