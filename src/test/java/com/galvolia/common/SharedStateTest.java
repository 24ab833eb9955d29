/*
 * Checks GlobalVarsAndFunctions' size text and path helpers on their own, with no files or
 * screens.
 */
package com.galvolia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * Rules the result screens rest on: the size text and the extension helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedStateTest {

    @Test
    public void sizeTextChangesUnitAtEachBound() {
        assertEquals("1023 B", GlobalVarsAndFunctions.getStringSizeLengthFile(1023));
        assertEquals("1.0 KB", GlobalVarsAndFunctions.getStringSizeLengthFile(1024));
        // 1048575 bytes is 1023.999 KB, and rounding would give 1024.0 KB. The expected text shows
        // that the decimal is cut off, not rounded, and the unit does not step up early.
        assertEquals("1023.9 KB", GlobalVarsAndFunctions.getStringSizeLengthFile(1024 * 1024 - 1));
        assertEquals("1.5 MB", GlobalVarsAndFunctions.getStringSizeLengthFile(1536 * 1024));
        assertEquals("2.0 GB", GlobalVarsAndFunctions.getStringSizeLengthFile(2L * 1024 * 1024 * 1024));
    }

    @Test
    public void extensionHelpersIgnoreCase() {
        assertTrue(GlobalVarsAndFunctions.containsExtension(Collections.singleton("JPG"), "jpg"));
        assertFalse(GlobalVarsAndFunctions.containsExtension(Collections.singleton("jpg"), "jpeg"));
        // The dot in the folder name is ignored, and the extension comes back in lower case.
        assertEquals("jpg", GlobalVarsAndFunctions.getExtension("/sdcard/my.photos/IMG_1.JPG"));
        // A file name with no dot gives an empty extension.
        assertEquals("", GlobalVarsAndFunctions.getExtension("/sdcard/my.photos/README"));
        assertEquals("IMG_1.JPG", GlobalVarsAndFunctions.getFileName("/sdcard/my.photos/IMG_1.JPG"));
    }
}
