/*
 * Drives the app's response to a connectivity broadcast when no network is active. The main
 * activity is built and registered as the static instance. The broadcast should start the ask
 * dialog with function code 0 and clear the activity's flag. The dialog's reload button opens the
 * wireless settings, and its exit button finishes the dialog and sets the flag back.
 */
package com.valtelin.agronet.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;

import com.valtelin.agronet.AppTest;
import com.valtelin.agronet.R;
import com.valtelin.agronet.activity.DialogAskActivity;
import com.valtelin.agronet.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NetworkReceiverTest extends AppTest {

    @Test
    public void lostNetworkOpensAskDialogWhoseButtonsWork() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network set, the broadcast sent below reports a lost connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        // The activity is only built, not created; the app reaches it through the static instance
        // field, and the flag starts true so that a dialog is expected.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
        MainActivity.instance = main;
        main.isShowNetworkUnAvailableDialog = true;

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Broadcast delivery is posted to the main looper, which has to idle before any activity
        // is recorded as started.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(DialogAskActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(0, started.getIntExtra(DialogAskActivity.FUNCTION_CODE, -1));
        assertFalse(main.isShowNetworkUnAvailableDialog);

        ActivityController<DialogAskActivity> ask = Robolectric.buildActivity(DialogAskActivity.class, started).setup();
        ask.get().findViewById(R.id.reloadBtn).performClick();
        // The reload button starts the settings screen from the dialog itself, so the dialog's
        // shadow, not the application's, records the intent.
        Intent settings = shadowOf(ask.get()).getNextStartedActivity();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settings.getAction());

        // After exit the dialog is finishing and the flag is true again, as it was before the
        // broadcast.
        ask.get().findViewById(R.id.exitBtn).performClick();
        assertTrue(ask.get().isFinishing());
        assertTrue(main.isShowNetworkUnAvailableDialog);
    }
}
