/*
 * Follows a member through user management to its detail screen on a running hub. The phone's user
 * is accepted directly on the service's UserManager and given a push token, so the detail screen
 * starts with bind notifications available and on. The menu's user management item and the
 * member's tile then open UserDetailActivity. Each switch click is checked against the same
 * UserObj's permissions right away. Removing through the confirm dialog deletes the user and
 * finishes the screen.
 */
package com.privifen.tvboxhub.views.homePage.userManagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.privifen.tvboxhub.HubRun;
import com.privifen.tvboxhub.PhoneClient;
import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.core.user.UserBindNotificationStatus;
import com.privifen.tvboxhub.core.user.UserManager;
import com.privifen.tvboxhub.core.user.UserObj;
import com.privifen.tvboxhub.views.homePage.HomePageActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J7 User detail: a member opened from user management has a permission taken, bind notifications turned off, then is deleted. */
@RunWith(RobolectricTestRunner.class)
public class UserDetailTest {

    @Test
    public void memberPermissionsAndDeletionFromItsDetails() throws Exception {
        try (HubRun run = new HubRun().registered("09120000000").behindTrialCheck()) {
            HomePageActivity home = (HomePageActivity) run.launch(3000);
            PhoneClient phone = new PhoneClient("09120000000", "phone-token-1", "Sara");
            // The UserManager of the running core service, the same one the detail screen changes.
            UserManager users = run.service.get().getUserManager();
            // The user appears once the phone's connection has been handled with this token.
            assertTrue(run.await(() -> users.getUserFromToken("phone-token-1") != null, 5000));
            UserObj sara = users.getUserFromToken("phone-token-1");
            // Accepted here rather than through the home page so it is listed as a member, not as
            // a request.
            sara.accept(null);
            // A push token sent over the phone's connection, which the user should record.
            phone.send("push_token", new JSONObject().put("token", "push-1").put("device_os", "android"));
            assertTrue(run.await(sara::HasPushToken, 5000));

            RecyclerView menu = home.findViewById(R.id.menu_recycle_view);
            // Position 4 of the menu is user management; here it is clicked rather than focused.
            menu.getChildAt(4).performClick();
            run.pump(300);
            RecyclerView members = home.findViewById(R.id.usersList);
            // One child means the accepted user is the only member listed.
            assertTrue(run.await(() -> members.getChildCount() == 1, 3000));
            members.getChildAt(0).performClick();
            run.pump(500);
            UserDetailActivity detail = (UserDetailActivity) run.current();
            assertEquals("Sara", detail.userNameTv.getText().toString());
            // With a push token on file, the bind notification switch is expected enabled and on.
            assertTrue(detail.bindNotificationSwitch.isEnabled() && detail.bindNotificationSwitch.isChecked());

            // The short pump lets the click's handling run before the permission is read.
            detail.settingPermissionSwitch.performClick();
            run.pump(100);
            assertFalse(sara.getPermissions().hasChangeSettingPermission());
            // Taking the setting permission leaves the device permission switch usable, so the two
            // change independently.
            assertTrue(detail.deviceChangeStatePermissionSwitch.isEnabled());
            detail.deviceChangeStatePermissionSwitch.performClick();
            assertFalse(sara.getPermissions().hasDevicePermission());
            detail.bindNotificationSwitch.performClick();
            assertEquals(UserBindNotificationStatus.OFF, sara.getPermissions().getBindNotification());

            // Remove first asks for confirmation; nothing is deleted until the dialog's button is
            // pressed.
            detail.removeBtn.performClick();
            Dialog confirm = ShadowDialog.getLatestDialog();
            confirm.findViewById(R.id.delete_device_btn).performClick();
            // After confirming, the token no longer resolves to a user and the detail screen is
            // closing.
            assertNull(users.getUserFromToken("phone-token-1"));
            assertTrue(detail.isFinishing());
            phone.close();
        }
    }
}
