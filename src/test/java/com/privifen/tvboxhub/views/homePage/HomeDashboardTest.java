/*
 * Drives one launched, registered hub's home page through a whole session. It publishes an update,
 * waits for the server status, feeds in a Wi-Fi change, and accepts a phone's join request from
 * its tile. It then opens the add-user help and starts the update download. HubRun owns the
 * application, core service and update server for the try block, and its await polls a condition
 * until a timeout in milliseconds. The steps depend on each other: a request tile exists only
 * after the phone connects, and accepting it moves the phone into the user grid and empties the
 * request grid.
 */
package com.privifen.tvboxhub.views.homePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privifen.tvboxhub.HubRun;
import com.privifen.tvboxhub.PhoneClient;
import com.privifen.tvboxhub.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Collections;

/** J6 Home dashboard: hub info, server and Wi-Fi state, a phone's join request accepted from its tile, add-user help, update. */
@RunWith(RobolectricTestRunner.class)
public class HomeDashboardTest {

    @Test
    public void dashboardShowsTheHubAndAcceptsAJoinRequest() throws Exception {
        try (HubRun run = new HubRun().registered("09120000000").behindTrialCheck()) {
            // Makes a version available on the update server for the update button checked later;
            // the final downloadCount counts fetches of these three bytes.
            run.update.publish("TVBoxPanel", 1000, "9.0", 1, false, Collections.emptyList(), new byte[]{1, 2, 3});
            // launch waits up to 3000 ms for the first activity; a registered hub is expected to
            // open the home page, hence the cast.
            HomePageActivity home = (HomePageActivity) run.launch(3000);
            assertEquals("Home", text(home, R.id.hub_name_tv));
            // The status text changes only once the core service reaches the server, so this wait
            // is the longest in the test.
            assertTrue(run.await(() -> text(home, R.id.server_connection_status_tv)
                    .equals(home.getString(R.string.gateway_connected_to_server)), 10000));

            run.wifi("HomeNet");
            // Nothing sends network changes on its own under Robolectric, so a connected Wi-Fi
            // NetworkInfo is broadcast for the page to reread the SSID that run.wifi set.
            run.app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                    ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)));
            assertTrue(run.await(() -> text(home, R.id.wifi_ssid_name_tv).equals("HomeNet"), 3000));

            // A phone connecting with a token the hub does not yet know shows up as a join
            // request.
            PhoneClient phone = new PhoneClient("09120000000", "phone-token-1", "Sara");
            RecyclerView requests = home.findViewById(R.id.users_request_grid_view);
            // The request grid is shown only while requests are pending, and one child means
            // exactly this phone's request.
            assertTrue(run.await(() -> requests.getVisibility() == View.VISIBLE && requests.getChildCount() == 1, 5000));
            requests.getChildAt(0).performClick();
            // The request tile opens a popup window rather than a dialog, so its accept button is
            // reached through the application shadow's latest popup.
            shadowOf(run.app).getLatestPopupWindow().getContentView().findViewById(R.id.accept_btn).performClick();
            RecyclerView users = home.findViewById(R.id.users_grid_view);
            // Two children are the accepted member and the add-user tile after it; the request
            // grid hides once no requests are left.
            assertTrue(run.await(() -> users.getChildCount() == 2 && requests.getVisibility() == View.GONE, 3000));
            assertEquals("Sara", ((TextView) users.getChildAt(0).findViewById(R.id.text_name)).getText().toString());

            // The tile after the members is the add-user help, which opens a dialog with a close
            // button.
            users.getChildAt(1).performClick();
            assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.closeBtn));

            View update = home.findViewById(R.id.update_hub_btn);
            assertTrue(run.await(() -> update.getVisibility() == View.VISIBLE, 3000));
            // Permissions are granted before the click that starts the download.
            run.grantPermissions();
            update.performClick();
            assertTrue(run.await(() -> run.update.downloadCount() > 0 && update.getVisibility() == View.GONE, 5000));
            // The phone's connection is closed inside the try, before HubRun shuts the hub down.
            phone.close();
        }
    }

    private static String text(HomePageActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }
}
