package com.privifen.tvboxhub.views;

import static org.junit.Assert.assertEquals;

import com.privifen.tvboxhub.HubRun;
import com.privifen.tvboxhub.views.register.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J1 Launch: a new hub checks the version and, with none newer, goes on to registration. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void newHubWithoutNewerVersionGoesToRegistration() throws Exception {
        try (HubRun run = new HubRun()) {
            assertEquals(RegisterActivity.class, run.launch(3000).getClass());
        }
    }
}
