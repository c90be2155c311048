package com.privifen.tvboxhub;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.TuyaVirtualRemoteType;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.enums.TuyaTvRemoteCommand;
import com.privifen.tvboxhub.udp.UdpDiscovery;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import standin.WifiDeviceStandIn;

/**
 * The start (see README): runs the hub under Robolectric as Android would, with the stand-ins of its
 * hosts and one Wi-Fi device stand-in on 127.0.0.1, for -Dstart.seconds seconds (default 60), while
 * phone clients can use 127.0.0.1:7474 and devices 127.0.0.1:7575; then writes a screenshot of the
 * screen shown to target/start-screenshot.png (or -Dstart.screenshot). Says yes to every permission, reports one
 * Wi-Fi connection ("Home", 127.0.0.1) and, with -Dstart.music=DIR, indexes the audio files in DIR's folders.
 * -Dstart.registered=false begins on a hub that is not registered. Not a test: surefire runs it only when named with -Dtest.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land")
public class StartHub {

    @Test
    public void start() throws Exception {
        long seconds = Long.getLong("start.seconds", 60);
        String phone = System.getProperty("start.phone", "09120000000");
        WifiDeviceStandIn device = new WifiDeviceStandIn("127.0.0.1", 7575, "plug", "privifen", "plug", 1, null);
        device.startDiscovery();
        TuyaHomeSdk.putInPairingMode("02:00:00:00:00:02", "wnykq", "IR blaster");
        try (HubRun run = new HubRun()) {
            // a frame waits for its vsync on the looper's clock, as on Android, instead of moving the clock on
            // itself, so an endless animation (the curtain's dots) can't keep the looper busy (HubRun.pump)
            ShadowChoreographer.setPaused(true);
            if (Boolean.parseBoolean(System.getProperty("start.registered", "true"))) run.registered(phone);
            run.behindTrialCheck().grantPermissions().wifi("Home");
            // the plug's next firmware, served by the update stand-in, for an OTA from the device details
            run.cloud.addFirmware("privifen", "plug", HomeDeviceType.PLUG.getValue(), 2, false,
                    run.update.publishFirmware("plug.bin", new byte[10000]));
            // the cloud's Tuya IR library, for the IR blaster's remote wizard: two TV brands with a remote each,
            // with the keys the app's TV remote screens send
            String[] tvKeys = Arrays.stream(TuyaTvRemoteCommand.values()).map(TuyaTvRemoteCommand::getCommand).toArray(String[]::new);
            TuyaVirtualRemoteType tv = TuyaVirtualRemoteType.TV;
            run.cloud.addTuyaRemote(tv.getValue(), tv.getCategory(), 1, "Samsung", "1001", tvKeys);
            run.cloud.addTuyaRemote(tv.getValue(), tv.getCategory(), 2, "LG", "2001", tvKeys);
            if (System.getProperty("start.music") != null) run.music(new File(System.getProperty("start.music")));
            // the discovery the service starts for a hub that is no trial (SetupUDP), behind the same check
            UdpDiscovery.getInstance(run.app).start();
            Activity shown = run.launch(seconds * 1000);
            System.out.println("start: " + shown.getClass().getSimpleName() + " shown; cloud authenticated: "
                    + run.cloud.isGatewayAuthenticated());
            View root = shown.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File out = new File(System.getProperty("start.screenshot", "target/start-screenshot.png"));
            out.getAbsoluteFile().getParentFile().mkdirs();
            try (FileOutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("start: screenshot " + out.getAbsolutePath());
        } finally {
            device.close();
        }
    }
}
