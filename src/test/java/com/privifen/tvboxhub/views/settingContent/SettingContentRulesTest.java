package com.privifen.tvboxhub.views.settingContent;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.service.SmartHomeCoreService;
import com.privifen.tvboxhub.sharedMem.ProfileManager;
import com.privifen.tvboxhub.views.settingContent.profile.AvatarSelectFragment;
import com.privifen.tvboxhub.views.settingContent.profile.ProfileSettingFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rules of the settings pages: only profile and notifications have a page, and back walks the pages opened. */
@RunWith(RobolectricTestRunner.class)
public class SettingContentRulesTest {

    @Before
    public void serviceNotBound() {
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName(RuntimeEnvironment.getApplication(), SmartHomeCoreService.class));
    }

    @Test
    public void typesWithoutAPageShowNothing() {
        for (SettingContentActivity.SettingFragmentType type : new SettingContentActivity.SettingFragmentType[]{
                SettingContentActivity.SettingFragmentType.MessageCall, SettingContentActivity.SettingFragmentType.Unknown}) {
            SettingContentActivity page = open(type);
            assertNull(page.getSupportFragmentManager().findFragmentById(R.id.setting_content_frame_layout));
        }
    }

    @Test
    public void backReturnsFromTheAvatarsToTheProfileThenCloses() {
        ProfileManager.getInstance(RuntimeEnvironment.getApplication()).setPhoneNumber("09120000000");
        SettingContentActivity page = open(SettingContentActivity.SettingFragmentType.Profile);
        page.findViewById(R.id.change_avatar_btn).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.setting_content_frame_layout) instanceof AvatarSelectFragment);
        page.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.setting_content_frame_layout) instanceof ProfileSettingFragment);
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    private static SettingContentActivity open(SettingContentActivity.SettingFragmentType type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingContentActivity.class)
                .putExtra("SettingFragmentType", type.getValue());
        return Robolectric.buildActivity(SettingContentActivity.class, intent).setup().get();
    }
}
