/*
 * Checks HomePageActivity's own rules by calling its listener and formatting methods directly
 * instead of through a running hub. The first test walks the update section through its states in
 * order. A new version shows the button, progress hides the button and shows the label and
 * percentage, a failure keeps the button hidden and shows the reason, and the latest version
 * installed hides the label and status. The second checks which phone numbers get grouped.
 */
package com.privifen.tvboxhub.views.homePage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.view.View;
import android.widget.TextView;

import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.core.versionController.HubVersionController.State;
import com.privifen.tvboxhub.core.versionController.HubVersionController.UpgradeFailureReason;
import com.privifen.tvboxhub.service.SmartHomeCoreService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rules of the home page: the update section follows the hub's upgrade states, and the hub number's shape. */
@RunWith(RobolectricTestRunner.class)
public class HomePageRulesTest {

    @Test
    public void updateSectionFollowsTheUpgradeStates() {
        // With the core service unbindable the activity's bind fails, so setup() completes without
        // a service and the test alone feeds the upgrade states.
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName(RuntimeEnvironment.getApplication(), SmartHomeCoreService.class));
        // setup() runs create, start and resume, so the views looked up below exist.
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        View button = home.findViewById(R.id.update_hub_btn);
        View label = home.findViewById(R.id.update_hub_label_tv);
        TextView status = home.findViewById(R.id.update_hub_description_tv);

        home.onUpgradingStateChanged(State.EXIST_NEW_VERSION);
        assertEquals(View.VISIBLE, button.getVisibility());
        // The percentage passed in is shown in the status text in Persian digits, so 42 appears as
        // ۴۲%.
        home.downloadInProgress(42);
        assertEquals(View.GONE, button.getVisibility());
        assertEquals(View.VISIBLE, label.getVisibility());
        assertEquals("در حال دانلود نسخه\u200cی جدید: ۴۲%", status.getText().toString());
        // A failure keeps the button hidden and replaces the progress text with the reason's
        // message.
        home.updateFailed(UpgradeFailureReason.DEVICE_NOT_ROOTED);
        assertEquals(View.GONE, button.getVisibility());
        assertEquals("سیستم عامل این دستگاه روت نیست و امکان بروزرسانی خودکار وجود ندارد.", status.getText().toString());
        home.onUpgradingStateChanged(State.LATEST_VERSION_INSTALLED);
        assertEquals(View.GONE, label.getVisibility());
        assertEquals(View.GONE, status.getVisibility());
    }

    @Test
    public void onlyIranianNumbersInFullFormAreGrouped() {
        // No setup() here: formatting needs neither views nor the lifecycle.
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).get();
        // "+98" followed by ten digits is split 3-3-4 after the country code; the local form
        // starting with 0 comes back unchanged.
        assertEquals("+98 912 123 4567", home.formatPhoneNumber("+989121234567"));
        assertEquals("09121234567", home.formatPhoneNumber("09121234567"));
    }
}
