package com.galvolia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.galvolia.model.ImageItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Rules the result screens rest on: the size text, the extension helpers and the stored
 * preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedStateTest {

    @Test
    public void sizeTextChangesUnitAtEachBound() {
        assertEquals("1023 B", GlobalVarsAndFunctions.getStringSizeLengthFile(1023));
        assertEquals("1.0 KB", GlobalVarsAndFunctions.getStringSizeLengthFile(1024));
        assertEquals("1023.9 KB", GlobalVarsAndFunctions.getStringSizeLengthFile(1024 * 1024 - 1));
        assertEquals("1.5 MB", GlobalVarsAndFunctions.getStringSizeLengthFile(1536 * 1024));
        assertEquals("2.0 GB", GlobalVarsAndFunctions.getStringSizeLengthFile(2L * 1024 * 1024 * 1024));
    }

    @Test
    public void extensionHelpersIgnoreCase() {
        assertTrue(GlobalVarsAndFunctions.containsExtension(Collections.singleton("JPG"), "jpg"));
        assertFalse(GlobalVarsAndFunctions.containsExtension(Collections.singleton("jpg"), "jpeg"));
        assertEquals("jpg", GlobalVarsAndFunctions.getExtension("/sdcard/my.photos/IMG_1.JPG"));
        assertEquals("", GlobalVarsAndFunctions.getExtension("/sdcard/my.photos/README"));
        assertEquals("IMG_1.JPG", GlobalVarsAndFunctions.getFileName("/sdcard/my.photos/IMG_1.JPG"));
    }

    @Test
    public void firstRunDefaultsAndLockedListRoundTrip() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(GlobalVarsAndFunctions.DATE_UP, DuplicateFileRemoverSharedPreferences.getSortBy(context));
        assertEquals(GlobalVarsAndFunctions.DATE_UP, DuplicateFileRemoverSharedPreferences.getLastSortBy(context));
        assertTrue(DuplicateFileRemoverSharedPreferences.getLockedOthers(context).isEmpty());
        assertTrue(DuplicateFileRemoverSharedPreferences.getFirstTimeLockDocuments(context));
        assertTrue(DuplicateFileRemoverSharedPreferences.isScannigStopForNotification(context));
        assertNull(DuplicateFileRemoverSharedPreferences.getStorageAccessFrameWorkURIPermission(context));

        ImageItem item = new ImageItem();
        item.setImage("/sdcard/DCIM/a.jpg");
        item.setSizeOfTheFile(2048);
        item.setImageResolution("640x480");
        ArrayList<ImageItem> list = new ArrayList<>();
        list.add(item);
        DuplicateFileRemoverSharedPreferences.setLockedImages(context, list);

        ArrayList<ImageItem> stored = DuplicateFileRemoverSharedPreferences.getLockedImages(context);
        assertEquals(1, stored.size());
        assertEquals("/sdcard/DCIM/a.jpg", stored.get(0).getImage());
        assertEquals(2048, stored.get(0).getSizeOfTheFile());
        assertEquals("640x480", stored.get(0).getImageResolution());
    }
}
