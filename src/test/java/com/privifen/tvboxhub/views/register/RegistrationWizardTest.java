package com.privifen.tvboxhub.views.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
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
            run.registry.supportDevice(Build.MANUFACTURER, Build.MODEL);
            shadowOf(run.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            Activity register = run.launch(3000);
            assertEquals(RegisterActivity.class, register.getClass());

            ((TextView) register.findViewById(R.id.register_phone_number_et)).setText("9120000000");
            register.findViewById(R.id.register_phone_number_btn).performClick();
            assertTrue(awaitWithClock(run, () -> register.findViewById(R.id.verify_btn) != null));

            RegisterController controller = RegisterController.getInstance(run.app);
            SmsDelivery.deliver(run.app, "+98300000", "Bank:99999");
            run.pump(100);
            assertNull(controller.getMessageCode());
            String sms = run.registry.lastSms("+989120000000");
            SmsDelivery.deliver(run.app, "+98300000", sms);
            run.pump(100);
            String code = controller.getMessageCode();
            assertEquals(sms.substring("Privifen:".length()), code);
            int[] boxes = {R.id.verification_code_1, R.id.verification_code_2, R.id.verification_code_3,
                    R.id.verification_code_4, R.id.verification_code_5};
            for (int i = 0; i < 5; i++) ((TextView) register.findViewById(boxes[i])).setText(code.substring(i, i + 1));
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

    /** The phone step answers after a 2 s CountDownTimer, which runs on the looper's clock. */
    private static boolean awaitWithClock(HubRun run, BooleanSupplier condition) throws InterruptedException {
        return run.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        }, 8000);
    }
}
