package com.privifen.tvboxhub.views.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.privifen.tvboxhub.HubRun;
import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.core.versionController.HubVersionController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

/**
 * J5 Update screen and hub self-update: the update screen offers the newer version, downloads its APK
 * from the update server and checks its signature against the hub's own; a file not signed as the hub
 * is refused and deleted, and the update can be tried again. (A correctly signed one goes on to the root
 * shell's pm install, which can't run here.)
 */
@RunWith(RobolectricTestRunner.class)
public class HubUpdateTest {

    @Test
    public void updateScreenDownloadsTheNewVersionAndRefusesAForeignSignature() throws Exception {
        try (HubRun run = new HubRun()) {
            shadowOf(run.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            run.update.publish("TVBoxPanel", 96, "9.0", 1, false, Collections.emptyList(), new byte[]{1, 2, 3});
            Activity activity = run.launch(3000);
            assertEquals(UpdateActivity.class, activity.getClass());

            HubVersionController controller = ((UpdateActivity) activity).versionController;
            AtomicReference<HubVersionController.UpgradeFailureReason> failure = new AtomicReference<>();
            controller.setUpgradeDownloadStatusListener(new HubVersionController.UpgradeDownloadStatusListener() {
                public void downloadFinished() {}
                public void downloadStarted() {}
                public void installingFile() {}
                public void downloadInProgress(int percentage) {}
                public void updateFailed(HubVersionController.UpgradeFailureReason failReason) { failure.set(failReason); }
            });
            View updateButton = activity.findViewById(R.id.app_version_update_btn);
            assertTrue(run.await(() -> updateButton.getVisibility() == View.VISIBLE, 5000));
            updateButton.performClick();
            TextView status = activity.findViewById(R.id.update_status_tv);
            File apk = new File(controller.getFilePath("TvBoxPanel", "9.0"));
            assertTrue(run.await(() -> activity.getString(R.string.update_failed).equals(status.getText().toString())
                    && !apk.exists(), 10000));
            assertEquals(HubVersionController.UpgradeFailureReason.INVALID_SIGN, failure.get());
            int downloads = run.update.downloadCount();
            assertTrue(downloads > 0);
            assertEquals(View.VISIBLE, updateButton.getVisibility());

            updateButton.performClick();
            assertTrue(run.await(() -> run.update.downloadCount() > downloads, 10000));
        }
    }
}
