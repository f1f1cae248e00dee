/*
 * Registers one removable, mounted volume at /storage/1234-ABCD with the Robolectric
 * StorageManager. It then expects StorageUtils to report an external SD card and to give that path
 * as its storage folder.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;

/** A mounted removable SD card is found among the phone's storage volumes. */
@RunWith(RobolectricTestRunner.class)
public class StorageUtilsTest {
    @Test
    public void mountedSdCardIsDetected() {
        // AppContextHolder gets the Robolectric application before StorageUtils is called.
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        File card = new File("/storage/1234-ABCD");
        StorageManager storage = RuntimeEnvironment.getApplication().getSystemService(StorageManager.class);
        // The volume's file-system UUID is left null; the test expects the volume's path back, not
        // an id.
        shadowOf(storage).addStorageVolume(new StorageVolumeBuilder("sd", card, "SD card", Process.myUserHandle(),
            Environment.MEDIA_MOUNTED).setIsRemovable(true).setFsUuid(null).build());
        assertTrue(StorageUtils.hasExternalSdCard());
        assertEquals(card.getPath(), StorageUtils.getStorageDirectory());
    }
}
