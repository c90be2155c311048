/*
 * Checks the hub's server_gw traffic for push tokens and automation notifications. The hub starts
 * under HubRun, waits for gateway auth, and a phone joins through CloudPhone. The phone's push
 * token is registered first, because the later push_notif is addressed to that phone's user. A
 * time automation with four actions is then added, and its scheduled alarm is fired through
 * ShadowAlarmManager instead of waiting for the clock. The sent helper reads what the cloud
 * received under each event.
 */
package com.privifen.tvboxhub.communication.serverCommunication.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import com.privifen.tvboxhub.HubRun;
import com.privifen.tvboxhub.core.automation.Automation;
import com.privifen.tvboxhub.core.user.UserObj;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * J27 Cloud services: a phone that joined through the cloud registers its push token, which the hub
 * hands on to the cloud; an automation's notification, SMS, call and e-mail actions then go out
 * through the cloud as push_notif (to that phone), send_sms_notification, send_call_notification and send_email.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudServicesTest {

    @Test
    public void pushTokenAndAutomationNotificationsGoThroughTheCloud() throws Exception {
        try (HubRun run = new HubRun().registered(CloudPhone.HUB_PHONE).behindTrialCheck()) {
            run.startService();
            assertTrue(run.await(run.cloud::isGatewayAuthenticated, 10000));
            CloudPhone phone = CloudPhone.join(run, "phone-1");
            UserObj user = CloudPhone.user(run, "phone-1");

            phone.send("push_token", new JSONObject().put("token", "fcm-1").put("device_os", "android"));
            JSONObject pushToken = sent(run, "push_token");
            assertEquals("fcm-1", pushToken.getString("push_token"));
            // The hub reports the user by numeric id as a string, not by the client token
            // "phone-1".
            assertEquals(String.valueOf(user.getId()), pushToken.getString("user_token"));
            // Polled, because the flag flips only after the cloud has answered the forwarded
            // token.
            assertTrue(run.await(user::isSyncServer, 5000));

            // One time condition and action types 1, 4, 2 and 3; the asserts below expect them as
            // push_notif, send_sms_notification, send_call_notification and send_email
            // respectively. A false return means the automation was refused.
            assertTrue(run.service.get().getAutomationManager().addAutomation(new Automation("{\"name\":\"alert\","
                    + "\"conditions\":[{\"condition_type\":0,\"time\":\"7:30\"}],\"actions\":[{\"action_type\":1},"
                    + "{\"action_type\":4,\"phone_number\":\"09121111111\"},{\"action_type\":2,\"phone_number\":\"09122222222\"},"
                    + "{\"action_type\":3,\"email\":\"owner@example.com\"}]}"), null));
            ShadowAlarmManager alarms = shadowOf((AlarmManager) run.app.getSystemService(Context.ALARM_SERVICE));
            // The time condition must have scheduled an alarm; firing the soonest one runs the
            // automation at once.
            ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
            assertNotNull(alarm);
            alarms.fireAlarm(alarm);

            JSONObject push = sent(run, "push_notif");
            // The push is addressed by the same numeric user id that the push_token message
            // carried.
            assertEquals(String.valueOf(user.getId()), push.getJSONArray("users").getJSONObject(0).getString("token"));
            assertEquals("Alarm time arrived", push.getString("title_en"));
            assertEquals("09121111111", sent(run, "send_sms_notification").getString("phone_number"));
            assertEquals("09122222222", sent(run, "send_call_notification").getString("phone_number"));
            assertEquals("owner@example.com", sent(run, "send_email").getJSONArray("emails").getString(0));
            assertEquals("Alarm time arrived", sent(run, "send_email").getString("title_en"));
        }
    }

    /** The first message the hub sent the cloud under this server_gw event, waiting for it while the app runs. */
    static JSONObject sent(HubRun run, String event) throws InterruptedException {
        // Polled, because the hub sends on its own threads; only the first message is returned, so
        // a later repeat of the event is not checked.
        assertTrue("no " + event, run.await(() -> !run.cloud.received(event).isEmpty(), 5000));
        return run.cloud.received(event).get(0);
    }
}
