/*
 * Opens one settings page chosen by an int from the intent and keeps its own stack of the pages it
 * shows. showFragment pushes a page and swaps it into the frame, and onBackPressed asks
 * PrivifenFragmentStackManager for a page to show again before it lets the activity close.
 * SettingFragmentType ties each page to the int sent in the extra and to its Persian and English
 * labels.
 */
package com.privifen.tvboxhub.views.settingContent;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.utility.PrivifenFragmentStackManager;
import com.privifen.tvboxhub.views.base.BaseFragment;
import com.privifen.tvboxhub.views.settingContent.notification.NotificationSettingFragment;
import com.privifen.tvboxhub.views.settingContent.profile.AvatarSelectFragment;
import com.privifen.tvboxhub.views.settingContent.profile.ProfileSettingFragment;

/**
 * Shows the setting page chosen on the home page, whose type arrives as the int extra
 * "SettingFragmentType". Back returns through the pages opened here, then closes.
 */
public class SettingContentActivity extends FragmentActivity {

    /**
     * Stack of the pages opened here; the framework back stack is not used, since replaceFragment
     * never adds to it.
     */
    PrivifenFragmentStackManager fragmentStackManager;

    public enum SettingFragmentType {
        /**
         * The ints are what the extra carries, and getValue and fromValue convert both ways, so
         * any change to these values has to match the sender.
         */
        Profile(0),
        Notification(1),
        MessageCall(2),
        Security(3),
        AppSettings(4),
        /**
         * Unknown's -1 is also the default when the intent has no extra, so a missing extra maps
         * to Unknown through the loop itself.
         */
        Unknown(-1);

        private final int value;

        SettingFragmentType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * A value with no type, such as -1, gives Unknown.
         */
        public static SettingFragmentType fromValue(int value) {
            // A linear search over the six constants: fromValue(1) gives Notification, while
            // fromValue(7) matches none and falls through to Unknown.
            for (SettingFragmentType type : values()) {
                if (type.value == value)
                    return type;
            }
            return Unknown;
        }

        /**
         * Gives the label for each type; Unknown has no case and gets the empty string, as it does
         * in getEglishText.
         */
        public static String getPersianText(SettingFragmentType type) {
            switch (type) {
                case Profile:
                    return "پروفایل";
                case Notification:
                    return "اعلان\u200cها";
                case MessageCall:
                    return "پیام و تماس";
                case Security:
                    return "امنیت";
                case AppSettings:
                    return "تنظیمات برنامه";
            }
            return "";
        }

        public static String getEglishText(SettingFragmentType type) {
            switch (type) {
                case Profile:
                    return "Profile";
                case Notification:
                    return "Notifications";
                case MessageCall:
                    return "Message & Call";
                case Security:
                    return "Security";
                case AppSettings:
                    return "App Settings";
            }
            return "";
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        fragmentStackManager = new PrivifenFragmentStackManager();

        // Only the profile and notification pages exist; other types leave the page empty.
        switch (SettingFragmentType.fromValue(getIntent().getIntExtra("SettingFragmentType", -1))) {
            case Profile:
                showFragment(new ProfileSettingFragment());
                break;
            case Notification:
                showFragment(new NotificationSettingFragment());
                break;
        }
    }

    private void showFragment(BaseFragment fragment) {
        // The page is pushed before it is shown, so Back can find it on the stack.
        fragmentStackManager.pushFragment(fragment);
        replaceFragment(fragment);
    }

    private void replaceFragment(BaseFragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The enter and exit animations play on every swap, including swaps made by Back.
        fragmentTransaction.setCustomAnimations(R.anim.enter_from_down_animation, R.anim.exit_from_down_animation);
        fragmentTransaction.replace(R.id.setting_content_frame_layout, fragment);
        fragmentTransaction.commit();
    }

    public void showChangeAvatarFragment() {
        // The avatar page goes on the same stack, so Back leaves it through onBackPressed like any
        // other page.
        showFragment(new AvatarSelectFragment());
    }

    @Override
    public void onBackPressed() {
        if (fragmentStackManager.isEmpty()) {
            super.onBackPressed();
            return;
        }
        BaseFragment lastFragment = fragmentStackManager.popFragment();
        // A null result, like an empty stack, falls back to the default Back; a returned page is
        // shown again without being pushed.
        if (lastFragment == null)
            super.onBackPressed();
        else
            replaceFragment(lastFragment);
    }
}
