/*
 * Starts the app the way Android does and provides helpers that the other screen tests reuse.
 * start() resolves the launcher activity from the manifest and drives it through setup. launch()
 * returns that activity, and shown() reports which fragment sits in the main container. The test
 * here checks that the home screen opens on OrderFragment and that each tab swaps the fragment and
 * the title.
 */
package com.ps.cabsdriver;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.ps.cabsdriver.activity.HomeActivity;
import com.ps.cabsdriver.fragment.MyOrderFragmet;
import com.ps.cabsdriver.fragment.OrderFragment;
import com.ps.cabsdriver.fragment.SettingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /** Starts the app as Android does: the manifest's application, then its launcher activity. */
    @SuppressWarnings("unchecked")
    public static ActivityController<? extends FragmentActivity> start() throws Exception {
        // Resolving the launch intent from the package manager means the test follows whatever the
        // manifest names as launcher instead of hard-coding HomeActivity.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.ps.cabsdriver");
        // The unchecked cast assumes the launcher is a FragmentActivity; any other class fails
        // later with a ClassCastException.
        Class<? extends FragmentActivity> launcher = (Class<? extends FragmentActivity>) Class.forName(intent.getComponent().getClassName());
        // setup() runs create, start, postCreate, resume and visible, so the returned activity is
        // fully on screen.
        return Robolectric.buildActivity(launcher, intent).setup();
    }

    public static FragmentActivity launch() throws Exception {
        return start().get();
    }

    public static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void startShowsHomeScreenAndTabsSwitchScreens() throws Exception {
        FragmentActivity activity = launch();
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertTrue(activity instanceof HomeActivity);
        assertTrue(shown(activity) instanceof OrderFragment);
        // HomeActivity exposes its title views as static fields, so the test reads them directly.
        assertEquals(View.VISIBLE, HomeActivity.image_title.getVisibility());

        activity.findViewById(R.id.tab_requests).performClick();
        // Tab clicks commit fragment transactions asynchronously, so pending ones are run before
        // the container is inspected.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(shown(activity) instanceof MyOrderFragmet);
        assertEquals("My Requests", HomeActivity.txtTitle.getText().toString());

        activity.findViewById(R.id.tab_settings).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(shown(activity) instanceof SettingFragment);

        activity.findViewById(R.id.tab_order).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(shown(activity) instanceof OrderFragment);
        // Returning to the order tab hides the text title that the requests tab had shown.
        assertEquals(View.GONE, HomeActivity.txtTitle.getVisibility());
    }
}
