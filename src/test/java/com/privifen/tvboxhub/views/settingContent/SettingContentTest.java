/*
 * Runs the whole app under Robolectric and drives the settings screens by clicks, as a user would.
 * A HubRun starts a registered hub and launches the home page. A PhoneClient then connects as the
 * member Sara, who is accepted and given a push token before any screen is opened. The test
 * renames the hub, picks a new avatar and checks both values in ProfileManager. Last, it switches
 * off Sara's notifications and reads the change from her UserObj. Each click that starts another
 * activity or fragment is followed by run.pump so that its work runs before the next lookup.
 */
package com.privifen.tvboxhub.views.settingContent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.privifen.tvboxhub.HubRun;
import com.privifen.tvboxhub.PhoneClient;
import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.core.user.UserObj;
import com.privifen.tvboxhub.sharedMem.ProfileManager;
import com.privifen.tvboxhub.views.homePage.HomePageActivity;
import com.privifen.tvboxhub.views.settingContent.notification.NotificationSettingFragment;
import com.privifen.tvboxhub.views.settingContent.profile.AvatarSelectFragment;
import com.privifen.tvboxhub.views.settingContent.profile.ProfileSettingFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J9 Settings content: from the home page's settings, the hub is renamed, its avatar changed, and a member's notifications turned off. */
@RunWith(RobolectricTestRunner.class)
public class SettingContentTest {

    @Test
    public void profileAndNotificationsAreChangedFromSettings() throws Exception {
        // The run is registered with the same number the phone client uses below. The try block
        // closes it even when an assertion fails.
        try (HubRun run = new HubRun().registered("09120000000").behindTrialCheck()) {
            HomePageActivity home = (HomePageActivity) run.launch(3000);
            PhoneClient phone = new PhoneClient("09120000000", "phone-token-1", "Sara");
            // The service learns the phone's token only after the client connects, which happens
            // asynchronously, so the test polls for up to 5 s instead of reading the user at once.
            assertTrue(run.await(() -> run.service.get().getUserManager().getUserFromToken("phone-token-1") != null, 5000));
            UserObj sara = run.service.get().getUserManager().getUserFromToken("phone-token-1");
            // The member is accepted before the push token is sent. Waiting for HasPushToken
            // afterwards makes sure Sara is a full member with a token before the notification
            // list, which must show exactly one row, is opened.
            sara.accept(null);
            phone.send("push_token", new JSONObject().put("token", "push-1").put("device_os", "android"));
            assertTrue(run.await(sara::HasPushToken, 5000));

            ((RecyclerView) home.findViewById(R.id.menu_recycle_view)).getChildAt(5).performClick();
            run.pump(300);
            RecyclerView settings = home.findViewById(R.id.setting_recycle_view);
            settings.getChildAt(0).performClick();
            run.pump(500);
            // The first settings row opens a new SettingContentActivity, so the test takes it from
            // run.current() rather than from home.
            SettingContentActivity profilePage = (SettingContentActivity) run.current();
            ProfileSettingFragment profile = (ProfileSettingFragment) profilePage.getSupportFragmentManager()
                    .findFragmentById(R.id.setting_content_frame_layout);
            EditText name = profile.getView().findViewById(R.id.home_name_et);
            assertEquals("Home", name.getText().toString());
            // The edit button is clicked once before and once after the text changes, and the
            // stored name is checked only after the second click.
            profile.getView().findViewById(R.id.edit_name_btn).performClick();
            name.setText("Villa");
            profile.getView().findViewById(R.id.edit_name_btn).performClick();
            assertEquals("Villa", ProfileManager.getInstance(run.app).getFamilyName());

            // The avatar button swaps the fragment in the same frame, so the new fragment is
            // looked up through the same activity.
            profile.getView().findViewById(R.id.change_avatar_btn).performClick();
            run.pump(300);
            AvatarSelectFragment avatars = (AvatarSelectFragment) profilePage.getSupportFragmentManager()
                    .findFragmentById(R.id.setting_content_frame_layout);
            avatars.getView().findViewById(R.id.gateway_avatar_iv_3).performClick();
            avatars.getView().findViewById(R.id.change_avatar_btn).performClick();
            run.pump(300);
            assertEquals(3, ProfileManager.getInstance(run.app).getAvatarId());
            // After avatar 3 is confirmed, the test expects the frame to hold the profile fragment
            // again.
            assertTrue(profilePage.getSupportFragmentManager().findFragmentById(R.id.setting_content_frame_layout) instanceof ProfileSettingFragment);

            // The settings list still belongs to the home activity, so its second row opens
            // another SettingContentActivity for notifications.
            settings.getChildAt(1).performClick();
            run.pump(500);
            SettingContentActivity notificationPage = (SettingContentActivity) run.current();
            assertTrue(notificationPage.getSupportFragmentManager().findFragmentById(R.id.setting_content_frame_layout) instanceof NotificationSettingFragment);
            RecyclerView members = notificationPage.findViewById(R.id.user_recycle_view);
            // The member rows fill in asynchronously. Sara is the only member, so the list should
            // end up with one row.
            assertTrue(run.await(() -> members.getChildCount() == 1, 3000));
            assertTrue(sara.isPushNotificationEnable());
            members.getChildAt(0).findViewById(R.id.user_notification_adapter_layout).requestFocus();
            members.getChildAt(0).findViewById(R.id.user_notification_adapter_layout).performClick();
            // This is checked right after the click, with no pump, so the row click must change
            // the UserObj synchronously.
            assertFalse(sara.isPushNotificationEnable());
            phone.close();
        }
    }
}
