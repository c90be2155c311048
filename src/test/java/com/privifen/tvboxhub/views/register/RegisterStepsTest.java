/*
 * Checks each registration step's rejections against a registry server started per test. The
 * server starts and its URL is set as the hub.registry.url system property before RegisterActivity
 * is built, so the activity contacts it. The tests cover an empty phone number, an empty name, a
 * wrong code, an unsupported device, the resend limit and an expired registration id. Steps swap
 * views inside the one activity, so a step is recognised by which view ids findViewById finds. The
 * registry answers on other threads, so await lets real time pass while also advancing the main
 * looper's clock.
 */
package com.privifen.tvboxhub.views.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.widget.TextView;

import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.core.register.RegisterController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.RegistryStandIn;
import standin.TokenStore;

/** The checks of the registration steps: the phone number, the SMS code and its resends, the device model and the name. */
@RunWith(RobolectricTestRunner.class)
public class RegisterStepsTest {
    /**
     * JUnit creates a new instance per test, so each test gets its own registry and token store.
     */
    private final RegistryStandIn registry = new RegistryStandIn(new TokenStore(), 0);
    private ActivityController<RegisterActivity> controller;
    private RegisterActivity activity;

    @Before
    public void setUp() throws Exception {
        registry.start();
        // Must be set before buildActivity, or the activity would read no registry URL.
        System.setProperty("hub.registry.url", registry.getUrl());
        controller = Robolectric.buildActivity(RegisterActivity.class).setup();
        activity = controller.get();
        // Granted after setup, before any button in a test is pressed.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // Stopping the registry after each test lets the next test start its own.
        registry.stop();
    }

    @Test
    public void emptyPhoneNumberIsRejected() throws Exception {
        activity.findViewById(R.id.register_phone_number_btn).performClick();
        assertEquals(activity.getString(R.string.enter_phone_number), ShadowToast.getTextOfLatestToast());
        // The number field is empty, so only the "+98" prefix could have been sent, and no SMS
        // went to it.
        assertNull(registry.lastSms("+98"));

        // the user leaves while the registry's answer is animated
        ((TextView) activity.findViewById(R.id.register_phone_number_et)).setText("9120000000");
        activity.findViewById(R.id.register_phone_number_btn).performClick();
        // Destroying the activity while the answer is pending checks that the later callbacks do
        // not fail on a destroyed activity.
        controller.pause().stop().destroy();
        // The request still reaches the registry, which sends its SMS.
        assertTrue(await(() -> registry.lastSms("+989120000000") != null));
        Thread.sleep(1000);
        // The sleep lets the registry's answer arrive; idling 3000 ms then runs the delayed
        // callbacks, including the animation and the 2 s timer.
        idle(3000);
    }

    @Test
    public void emptyNameIsRejected() {
        // Jumps straight to the name step by reporting a completed verification.
        activity.onVerifyCompleted();
        idle(0);
        activity.findViewById(R.id.next_step_btn).performClick();
        idle(0);
        assertEquals(activity.getString(R.string.name_field_is_empty), ShadowToast.getTextOfLatestToast());
        // ok_guid_tv belongs to the place step, so its absence shows the wizard did not advance.
        assertNull(activity.findViewById(R.id.ok_guid_tv));
    }

    @Test
    public void wrongCodeClearsTheBoxes() throws Exception {
        verify("00000");
        assertTrue(await(() -> activity.getString(R.string.sms_incorrect).equals(ShadowToast.getTextOfLatestToast())));
        // A rejected code clears the boxes, starting with the first.
        assertEquals("", ((TextView) activity.findViewById(R.id.verification_code_1)).getText().toString());
        assertNull(activity.findViewById(R.id.name_et));

        // the user leaves before the registry answers a code
        for (int box : new int[]{R.id.verification_code_1, R.id.verification_code_2, R.id.verification_code_3,
                R.id.verification_code_4, R.id.verification_code_5}) ((TextView) activity.findViewById(box)).setText("0");
        // The code is sent, then the activity is destroyed before the registry's answer comes
        // back.
        activity.findViewById(R.id.verify_btn).performClick();
        controller.pause().stop().destroy();
        Thread.sleep(1000);
        idle(100);
    }

    @Test
    public void unsupportedDeviceStopsAtVerification() throws Exception {
        // Even with the code the registry actually sent, this step ends in the
        // device-not-supported toast and never shows the name field.
        verify(null);
        assertTrue(await(() -> activity.getString(R.string.device_not_supported).equals(ShadowToast.getTextOfLatestToast())));
        assertNull(activity.findViewById(R.id.name_et));
    }

    @Test
    public void fourthResendRestartsTheWizard() throws Exception {
        toVerification();
        // The phone step already sent one SMS, so after the i-th resend the registry holds i + 1;
        // sent is a copy because the lambda needs a value that does not change.
        for (int i = 1; i <= 3; i++) {
            activity.findViewById(R.id.resend_code_btn).performClick();
            int sent = i + 1;
            assertTrue(await(() -> registry.smsSentTo("+989120000000").size() == sent));
        }
        // A fourth resend goes past the limit and sends the wizard back to the phone step with the
        // limit toast.
        activity.findViewById(R.id.resend_code_btn).performClick();
        assertTrue(await(() -> activity.findViewById(R.id.register_phone_number_et) != null));
        assertEquals(activity.getString(R.string.limit_try_error), ShadowToast.getTextOfLatestToast());

        // a resend for a registration id the registry no longer knows restarts the wizard as expired
        toVerification();
        // A registration id the registry does not know makes the resend answer "expired".
        RegisterController.getInstance(activity).setTempId("expired");
        activity.findViewById(R.id.resend_code_btn).performClick();
        assertTrue(await(() -> activity.findViewById(R.id.register_phone_number_et) != null));
        assertEquals(activity.getString(R.string.expire_registration_id), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Enters a valid number and waits until the verification step's button exists.
     */
    private void toVerification() throws Exception {
        ((TextView) activity.findViewById(R.id.register_phone_number_et)).setText("9120000000");
        activity.findViewById(R.id.register_phone_number_btn).performClick();
        assertTrue(await(() -> activity.findViewById(R.id.verify_btn) != null));
    }

    /** Sends the phone number, then enters the code (null: the one the registry sent) on the verification step. */
    private void verify(String code) throws Exception {
        toVerification();
        // The code is the SMS text after its fixed prefix; for a message of prefix plus "12345" it
        // yields "12345".
        if (code == null) code = registry.lastSms("+989120000000").substring("Privifen:".length());
        int[] boxes = {R.id.verification_code_1, R.id.verification_code_2, R.id.verification_code_3,
                R.id.verification_code_4, R.id.verification_code_5};
        // One character per box across the five boxes, so the code must be at least five
        // characters long.
        for (int i = 0; i < 5; i++) ((TextView) activity.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        activity.findViewById(R.id.verify_btn).performClick();
    }

    private static void idle(long millis) {
        // Advances the paused main looper's clock by the given time and runs every task that falls
        // due, so 0 runs only tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper, its clock included (the phone step waits on a 2 s CountDownTimer), while the registry answers. */
    private static boolean await(BooleanSupplier condition) throws InterruptedException {
        // For up to 8 s of real time, each 10 ms round also advances the looper by 100 ms, so a 2
        // s timer fires after about 20 rounds.
        for (long end = System.currentTimeMillis() + 8000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            idle(100);
            if (condition.getAsBoolean()) return true;
        }
        return false;
    }
}
