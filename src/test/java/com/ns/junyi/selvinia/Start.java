/*
 * Starts the main activity under Robolectric and prints the toolbar title, the host name and
 * address, the connection state, the fragment on screen and whether the service is bound. It
 * asserts nothing, so it only fails if the start itself throws.
 */
package com.ns.junyi.selvinia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Starts the app in its host, Robolectric, and prints what the first screen shows. Run it with the
 * README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        MainActivity activity = new Phone().start();
        // Runs main-thread tasks that fall due within one second, so delayed startup work shows in
        // the printout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Phone.settle();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        Fragment pad = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        System.out.println("title:     " + toolbar.getTitle());
        System.out.println("host:      " + ((TextView) activity.findViewById(R.id.toolbar_bt_name)).getText()
                + " " + ((TextView) activity.findViewById(R.id.toolbar_bt_mac)).getText());
        System.out.println("state:     " + ((TextView) activity.findViewById(R.id.toolbar_bt_status)).getText());
        // fragment_container may hold no fragment yet, which prints as nothing.
        System.out.println("on screen: " + (pad == null ? "nothing" : pad.getClass().getSimpleName()));
        // A null hidService is printed as not bound.
        System.out.println("service:   " + (activity.hidService == null ? "not bound" : "bound"));
    }
}
