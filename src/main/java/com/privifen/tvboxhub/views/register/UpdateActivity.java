/*
 * Runs a version check and, when a newer version exists, an update screen driven by
 * HubVersionController callbacks. The controller is built in onCreate and reports to
 * checkVersionResultReceived or checkVersionFailed. The update button calls upgrade, which needs
 * the storage permission before it registers this activity for download progress and starts the
 * controller. Download callbacks move the status text and progress bar. No newer version, a failed
 * check or the cancel button leads to goToRegister.
 */
package com.privifen.tvboxhub.views.register;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.privifen.customuicomponent.FontButton;
import com.privifen.customuicomponent.FontTextView;
import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.core.versionController.HubVersionController;
import com.privifen.tvboxhub.core.versionController.dto.HubVersionResponse;

/**
 * Offers a newer hub version before registration: the update is downloaded and installed by
 * HubVersionController. Declining it, or finding no newer version, goes on to registration.
 */
public class UpdateActivity extends Activity implements HubVersionController.HubVersionControllerListener,
        HubVersionController.UpgradeDownloadStatusListener {
    /**
     * Request code matched in onRequestPermissionsResult; answers to any other request are ignored
     * there.
     */
    private static final int PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 2020;

    HubVersionController versionController;
    FontTextView statusTv;
    ProgressBar progressBar;
    FontButton updateBtn;
    FontButton cancelBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        statusTv = findViewById(R.id.update_status_tv);
        progressBar = findViewById(R.id.downloadingProgressBar);
        updateBtn = findViewById(R.id.app_version_update_btn);
        cancelBtn = findViewById(R.id.cancel_update_process);

        updateBtn.setOnClickListener(v -> upgrade());
        cancelBtn.setOnClickListener(v -> goToRegister());
        // The controller checks the version as soon as it is built; the answer comes to
        // checkVersionResultReceived.
        versionController = new HubVersionController(this, this);
    }

    private void goToRegister() {
        startActivity(new Intent(this, RegisterActivity.class));
        // Finishing means Back from registration does not come back to this screen.
        finish();
    }

    /**
     * Only the write permission is needed, since the file is saved to external storage first.
     */
    private void upgrade() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            // The button is hidden while the download runs so it cannot start a second one;
            // updateFailed shows it again.
            updateBtn.setVisibility(View.GONE);
            // The listener is set before upgrade is called, so callbacks from this download reach
            // this activity.
            versionController.setUpgradeDownloadStatusListener(this);
            versionController.upgrade();
        } else {
            statusTv.setText(getString(R.string.waiting_for_storage_permission));
            // On a grant, onRequestPermissionsResult calls upgrade again, and this time the check
            // passes.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE) return;
        // An empty result array, which is given when the request is interrupted, is treated as a
        // denial; only the status text changes, and pressing update asks again.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            upgrade();
        else
            statusTv.setText(getString(R.string.need_storage_permission_to_update));
    }

    // The controller's answers come from network and download threads, and a periodic check may
    // answer after this screen has closed.
    @Override
    public void checkVersionResultReceived(boolean hasNewVersion, HubVersionResponse.VersionInfo versionInfo) {
        runOnUiThread(() -> {
            // The isFinishing check covers answers that arrive after cancel or an earlier
            // goToRegister, which would otherwise open registration twice.
            if (isFinishing()) return;
            if (!hasNewVersion) {
                goToRegister();
                return;
            }
            statusTv.setText(getString(R.string.app_version_update_text));
            updateBtn.setVisibility(View.VISIBLE);
            // Focus moves to the button so that a key press acts on it at once.
            updateBtn.requestFocus();
        });
    }

    @Override
    public void checkVersionFailed(String message) {
        runOnUiThread(() -> {
            if (!isFinishing()) goToRegister();
        });
    }

    @Override
    public void newVersionInfoAvailable() {
    }

    @Override
    public void downloadStarted() {
        runOnUiThread(() -> {
            statusTv.setText(getString(R.string.downloading));
            progressBar.setVisibility(View.VISIBLE);
        });
    }

    @Override
    public void downloadInProgress(int percentage) {
        runOnUiThread(() -> progressBar.setProgress(percentage));
    }

    @Override
    public void downloadFinished() {
        // The bar is set to full at the end, whatever the last reported percentage was.
        runOnUiThread(() -> progressBar.setProgress(100));
    }

    @Override
    public void installingFile() {
        runOnUiThread(() -> statusTv.setText(getString(R.string.installing)));
    }

    /**
     * The update can be tried again, or skipped with the cancel button.
     */
    @Override
    public void updateFailed(HubVersionController.UpgradeFailureReason failReason) {
        runOnUiThread(() -> {
            statusTv.setText(getString(R.string.update_failed));
            progressBar.setVisibility(View.GONE);
            updateBtn.setVisibility(View.VISIBLE);
        });
    }
}
