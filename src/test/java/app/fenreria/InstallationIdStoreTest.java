/*
 * Checks that the installation id is created on the first call and written to an INSTALLATION_UUID
 * file in the app's files directory. It also checks that a second call returns that same value and
 * not a new one.
 */
package app.fenreria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InstallationIdStoreTest {

    @Test
    public void createsTheIdOnceAndReadsItBackFromItsFile() {
        Context context = RuntimeEnvironment.getApplication();
        String first = InstallationIdStore.getOrCreateInstallationId(context);
        assertNotNull(first);
        assertTrue(new File(context.getFilesDir(), "INSTALLATION_UUID").exists());
        assertEquals(first, InstallationIdStore.getOrCreateInstallationId(context));
    }
}
