/*
 * Checks that AlarmReceiver ignores intents whose action it does not handle: neither an unrelated
 * action nor one shaped like another alarm's name may make it send a broadcast, as read from the
 * application shadow.
 */
package com.privifen.tvboxhub.core.bind;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    @Test
    public void otherActionsAreIgnored() {
        Application app = RuntimeEnvironment.getApplication();
        new AlarmReceiver().onReceive(app, new Intent("somethingElse"));
        new AlarmReceiver().onReceive(app, new Intent("otherAlarm-1"));
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }
}
