package com.privifen.tvboxhub.views;

import static org.junit.Assert.assertEquals;

import com.privifen.tvboxhub.HubRun;
import com.privifen.tvboxhub.views.register.UpdateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** J1 Launch: a new hub whose update server has a newer version opens the update screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchWithNewerVersionTest {

    @Test
    public void newerVersionOpensUpdateScreen() throws Exception {
        try (HubRun run = new HubRun()) {
            run.update.publish("TVBoxPanel", 1000, "9.0", 1, false, Collections.emptyList(), new byte[]{1, 2, 3});
            assertEquals(UpdateActivity.class, run.launch(3000).getClass());
        }
    }
}
