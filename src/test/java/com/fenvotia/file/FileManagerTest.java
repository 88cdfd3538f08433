/*
 * Exercises FileManager's static file helpers on a temporary folder, and its external storage
 * report under Robolectric. One test writes text and bytes into nested paths, reads them back,
 * lists a folder and deletes it. The other sets the shadow storage state and block counts and
 * compares them with the MemoryInfo that getStorageInfo returns.
 */
package com.fenvotia.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.obnetro.zbljar.DataStruct.MemoryInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

/** FileManager's file helpers and the external storage sizes, under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void savesReadsListsAndDeletesFiles() {
        String root = dir.getRoot().getPath();
        assertTrue(FileManager.saveText(root + "/a/b/note.txt", "回弹记录"));   // makes the missing folders
        assertTrue(FileManager.saveBytes(root + "/a/raw.bin", new byte[]{1, 2, 3}));

        assertEquals("回弹记录", FileManager.readText(root + "/a/b/note.txt", "utf-8"));
        assertArrayEquals(new byte[]{1, 2, 3}, FileManager.readBytes(root + "/a/raw.bin"));
        // A directory read as bytes gives null, while a missing file read as text gives an empty
        // string.
        assertNull(FileManager.readBytes(root + "/a"));
        assertEquals("", FileManager.readText(root + "/none.txt", "utf-8"));
        // regular files only, not the folder b
        assertEquals(Collections.singletonList(new File(root, "a/raw.bin")), FileManager.listRegularFiles(root + "/a"));
        assertNull(FileManager.listRegularFiles(root + "/none"));

        assertTrue(FileManager.deleteRecursively(root + "/a"));
        assertFalse(new File(root, "a").exists());
    }

    @Test
    public void storageInfoGivesTheExternalSizesOrMinusOneWhenUnmounted() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // registerStats takes the total, free and available block counts. The expected capacity
        // uses the 1,000,000 total and the expected space uses the 200,000 available, each times
        // the shadow block size, so the 300,000 free blocks play no part.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 300_000, 200_000);
        MemoryInfo mounted = FileManager.getStorageInfo();
        assertEquals(Arrays.asList(true, 1_000_000L * ShadowStatFs.BLOCK_SIZE, 200_000L * ShadowStatFs.BLOCK_SIZE),
                Arrays.asList(mounted.getValid(), mounted.getMemoryCapacity(), mounted.getAvailableSpace()));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // The stats stay registered, yet an unmounted state is expected to give false and -1 for
        // both sizes.
        MemoryInfo unmounted = FileManager.getStorageInfo();
        assertEquals(Arrays.asList(false, -1L, -1L),
                Arrays.asList(unmounted.getValid(), unmounted.getMemoryCapacity(), unmounted.getAvailableSpace()));
    }
}
