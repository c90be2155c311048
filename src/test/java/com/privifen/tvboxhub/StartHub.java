package com.privifen.tvboxhub;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.privifen.tvboxhub.udp.UdpDiscovery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import standin.WifiDeviceStandIn;

/**
 * The start (see README): runs the hub under Robolectric as Android would, with the stand-ins of its
 * hosts and one Wi-Fi device stand-in on 127.0.0.1, for -Dstart.seconds seconds (default 60), while
 * phone clients can use 127.0.0.1:7474 and devices 127.0.0.1:7575; then writes a screenshot of the
 * screen shown to target/start-screenshot.png (or -Dstart.screenshot). Not a test: surefire runs it only when named with -Dtest.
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
        try (HubRun run = new HubRun().registered(phone).behindTrialCheck()) {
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
