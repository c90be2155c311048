package com.privifen.tvboxhub.views.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.privifen.tvboxhub.HubRun;
import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.core.register.RegisterController;
import com.privifen.tvboxhub.sharedMem.ProfileManager;
import com.privifen.tvboxhub.views.homePage.HomePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.SmsDelivery;

/**
 * J4 Registration wizard: phone number, SMS code, hub name and place register the hub with the registry
 * and open the home page. Without Play services the map shows no marker here, so the test hands the
 * place to the activity as the map's centre key would.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationWizardTest {

    @Test
    public void wizardRegistersTheHubAndOpensTheHomePage() throws Exception {
        try (HubRun run = new HubRun()) {
            run.grantPermissions();
            Activity register = run.launch(3000);
            assertEquals(RegisterActivity.class, register.getClass());
            SmsDelivery.deliver(run.app, "+98300000", "Bank:99999");
            run.pump(100);
            assertNull(RegisterController.getInstance(run.app).getMessageCode());

            ((TextView) register.findViewById(R.id.register_phone_number_et)).setText("9120000000");
            register.findViewById(R.id.register_phone_number_btn).performClick();
            assertTrue(awaitWithClock(run, () -> register.findViewById(R.id.verify_btn) != null));

            // the registry's SMS arrives as an incoming SMS and its code fills the boxes, a resent one too
            assertTrue(run.await(() -> codeIn(register).equals(sentCode(run)), 3000));
            register.findViewById(R.id.resend_code_btn).performClick();
            assertTrue(run.await(() -> run.registry.smsSentTo("+989120000000").size() == 2 && codeIn(register).equals(sentCode(run)), 3000));
            register.findViewById(R.id.verify_btn).performClick();
            assertTrue(run.await(() -> register.findViewById(R.id.name_et) != null, 8000));

            ((TextView) register.findViewById(R.id.name_et)).setText("Home");
            register.findViewById(R.id.next_step_btn).performClick();
            assertTrue(run.await(() -> register.findViewById(R.id.ok_guid_tv) != null, 8000));
            ((RegisterActivity) register).onLocationSelected(new LatLng(35.7, 51.3));

            assertTrue(run.await(() -> run.current() instanceof HomePageActivity, 8000));
            assertTrue(ProfileManager.getInstance(run.app).isRegistered());
            assertEquals("Home", run.registry.hubOf("+989120000000").getString("name"));
        }
    }

    private static String sentCode(HubRun run) {
        return run.registry.lastSms("+989120000000").substring("Privifen:".length());
    }

    private static String codeIn(Activity register) {
        StringBuilder code = new StringBuilder();
        for (int box : new int[]{R.id.verification_code_1, R.id.verification_code_2, R.id.verification_code_3,
                R.id.verification_code_4, R.id.verification_code_5}) {
            code.append(((TextView) register.findViewById(box)).getText());
        }
        return code.toString();
    }

    /** The phone step answers after a 2 s CountDownTimer, which runs on the looper's clock. */
    private static boolean awaitWithClock(HubRun run, BooleanSupplier condition) throws InterruptedException {
        return run.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        }, 8000);
    }
}
