/*
 * Publishes builds on the HubRun's update server and drives a HubVersionController through a check
 * and an upgrade. Callback results go into AtomicReferences that run.await polls. The first
 * publish makes the check report a newer 9.0 at POPUP level. The second publish puts 9.1 on the
 * server before upgrade is called, and the download is expected to fail as GENERAL with no 9.0
 * file left behind.
 */
package com.privifen.tvboxhub.core.versionController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.privifen.tvboxhub.HubRun;
import com.privifen.tvboxhub.core.versionController.dto.HubVersionResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

/** The hub self-update's download: a version whose file the update server no longer has fails as GENERAL. */
@RunWith(RobolectricTestRunner.class)
public class HubVersionControllerTest {

    @Test
    public void withdrawnVersionFailsItsDownloadAndKeepsNoFile() throws Exception {
        try (HubRun run = new HubRun()) {
            // Published before the controller is built. No check call is made below, so building
            // the controller is what leads to the check result.
            run.update.publish("TVBoxPanel", 1000, "9.0", 2, false, Collections.emptyList(), new byte[]{1, 2, 3});
            // Stays null until the check callback fires, which is what the await waits for.
            AtomicReference<Boolean> newer = new AtomicReference<>();
            HubVersionController controller = new HubVersionController(new HubVersionController.HubVersionControllerListener() {
                public void checkVersionResultReceived(boolean hasNewVersion, HubVersionResponse.VersionInfo versionInfo) {
                    newer.set(hasNewVersion);
                }

                public void checkVersionFailed(String message) {
                }

                public void newVersionInfoAvailable() {
                }
            }, run.app);
            assertTrue(run.await(() -> newer.get() != null, 5000));
            assertTrue(newer.get());
            // The severity is read after the check has reported the published 9.0 entry.
            assertEquals(UpdateLevel.POPUP, controller.getSeveritylevel());

            // Publishing 9.1 after the check leaves the controller with 9.0, the version it was
            // told about.
            run.update.publish("TVBoxPanel", 1001, "9.1", 2, false, Collections.emptyList(), new byte[]{1, 2, 3});
            AtomicReference<HubVersionController.UpgradeFailureReason> failure = new AtomicReference<>();
            controller.setUpgradeDownloadStatusListener(new HubVersionController.UpgradeDownloadStatusListener() {
                public void downloadFinished() {
                }

                public void downloadStarted() {
                }

                public void installingFile() {
                }

                public void downloadInProgress(int percentage) {
                }

                public void updateFailed(HubVersionController.UpgradeFailureReason failReason) {
                    failure.set(failReason);
                }
            });
            controller.upgrade();
            // upgrade returns before the outcome is known; the failure arrives through the
            // listener.
            assertTrue(run.await(() -> failure.get() != null, 5000));
            assertEquals(HubVersionController.UpgradeFailureReason.GENERAL, failure.get());
            // No 9.0 file may remain at the path the controller builds for that download.
            assertFalse(new File(controller.getFilePath("TvBoxPanel", "9.0")).exists());
        }
    }
}
