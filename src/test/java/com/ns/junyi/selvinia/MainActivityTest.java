/*
 * Checks MainActivity's start-up under Robolectric, with Phone setting up Bluetooth, the bonded
 * host and granted permissions. It checks the toolbar's title and host name, address and status,
 * the touch fragment in the main container, the bound service's registration, and that analytics
 * only pre-initialise while the privacy dialog waits for consent. With the adapter off, it checks
 * that start-up first asks to enable Bluetooth, on the current SDK and with SDK_INT forced to R.
 * It also covers what follows a refusal and a later acceptance.
 */
package com.ns.junyi.selvinia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.ui.TouchInputFragment;

import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsThePadTheBarAndTheConnectedHost() {
        // The analytics flag is static, so a previous test could leave it true. Resetting it lets
        // the final assertion show that this start-up did not initialise analytics.
        UMConfigure.initialized = false;
        Phone phone = new Phone();
        MainActivity activity = phone.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals("手机鼠标", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        // The name and address come from the bonded host that Phone registers and plugs in before
        // start.
        assertEquals("Office PC", ((TextView) activity.findViewById(R.id.toolbar_bt_name)).getText().toString());
        assertEquals(Phone.HOST_ADDRESS, ((TextView) activity.findViewById(R.id.toolbar_bt_mac)).getText().toString());
        assertEquals("已连接", ((TextView) activity.findViewById(R.id.toolbar_bt_status)).getText().toString());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof TouchInputFragment);
        assertEquals("保存", ((Button) activity.findViewById(R.id.btn_save)).getText().toString());
        assertTrue(activity.hidService.appRegistered);
        // No consent is stored on the first start: the dialog asks before analytics start.
        assertEquals("YOUR_UMENG_APPKEY", UMConfigure.preInitKey);
        assertEquals("用户隐私协议", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertFalse(UMConfigure.initialized);
    }

    @Test
    public void bluetoothOffIsAskedForBeforeTheServiceIsBound() {
        Phone phone = new Phone();
        shadowOf(phone.adapter).setEnabled(false);
        MainActivity activity = phone.start();
        // While Bluetooth is off, the service is not bound; the activity only starts the enable
        // request.
        assertNull(activity.hidService);
        Intent ask = shadowOf(activity).getNextStartedActivity();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.getAction());

        // The same request Intent is answered twice, first as cancelled; settle runs posted work
        // and HID answers until neither has anything left.
        shadowOf(activity).receiveResult(ask, Activity.RESULT_CANCELED, null);
        Phone.settle();
        assertNull(activity.hidService);
        assertEquals("User declined to enable Bluetooth", ShadowToast.getTextOfLatestToast());

        // The adapter is switched on before answering OK, then the service is bound and the
        // toolbar reaches the connected status.
        shadowOf(phone.adapter).setEnabled(true);
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, null);
        Phone.settle();
        assertNotNull(activity.hidService);
        assertEquals("已连接", ((TextView) activity.findViewById(R.id.toolbar_bt_status)).getText().toString());
    }

    @Test
    public void belowAndroid12BluetoothOffIsAskedForToo() {
        Phone phone = new Phone();
        shadowOf(phone.adapter).setEnabled(false);
        // SDK_INT is a static field that lasts for the whole JVM, so the finally block sets it
        // back whatever the outcome; otherwise later tests would run at level R.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.R);
        try {
            MainActivity activity = phone.start();
            assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(activity).getNextStartedActivity().getAction());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM);
        }
    }
}
