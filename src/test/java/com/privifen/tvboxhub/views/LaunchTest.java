package com.privifen.tvboxhub.views;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.privifen.tvboxhub.HubRun;
import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.views.register.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * J1 Launch: a new hub checks its version (95) and, with none newer, goes on to registration; with the
 * update server down it shows the error and the OK button.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void newHubGoesToRegistrationOrShowsTheUpdateServerDown() throws Exception {
        try (HubRun run = new HubRun()) {
            // the hub's own version: not newer than the 95 the check sends
            run.update.publish("TVBoxPanel", 95, "Production-2.3.0", 1, false, Collections.emptyList(), new byte[]{1, 2, 3});
            assertEquals(RegisterActivity.class, run.launch(3000).getClass());

            run.update.stop();
            Activity splash = run.launch(3000);
            assertEquals(splash.getString(R.string.not_connected_to_server),
                    ((TextView) splash.findViewById(R.id.status_tv)).getText().toString());
            assertEquals(View.VISIBLE, splash.findViewById(R.id.ok_btn).getVisibility());
        }
    }
}
