package com.privifen.tvboxhub.core.bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    @Test
    public void bindAlarmIsRelayedAsLocalAlarm() {
        Application app = RuntimeEnvironment.getApplication();
        Intent alarm = new Intent("bindAlarm-42").putExtra("taskUuid", "t-1");
        new AlarmReceiver().onReceive(app, alarm);

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(1, sent.size());
        assertEquals("localAlarm", sent.get(0).getAction());
        assertEquals("42", sent.get(0).getStringExtra("bindId"));
        assertEquals("t-1", sent.get(0).getStringExtra("taskUuid"));
    }

    @Test
    public void otherActionsAreIgnored() {
        Application app = RuntimeEnvironment.getApplication();
        new AlarmReceiver().onReceive(app, new Intent("somethingElse"));
        new AlarmReceiver().onReceive(app, new Intent("otherAlarm-1"));
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }
}
