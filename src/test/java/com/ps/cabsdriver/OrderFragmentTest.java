/*
 * Tests the home order screen against the web service from StandIn: the banner slider, its dots
 * and timer, and the tiles that open request forms or call an ambulance. The banner tests change
 * how the server replies, to failure, refusal or a held reply, and check what the slider does. The
 * form tests fill fields through StandIn.type and then read the last request the server received.
 */
package com.ps.cabsdriver;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ps.cabsdriver.activity.SendBookingRequest;
import com.ps.cabsdriver.activity.SendLoadingRequest;
import com.ps.cabsdriver.dto.UserDTO;
import com.ps.cabsdriver.helper.SessionManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import server.WebServiceStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderFragmentTest {

    /**
     * Returns the resource id behind the view's drawable, used to tell the active dot from the
     * inactive ones.
     */
    private static int resId(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void bannersShowOnePageAndDotEachAndMoveOnTimer() throws Exception {
        StandIn.start();
        FragmentActivity activity = HomeActivityTest.launch();
        final ViewPager pager = activity.findViewById(R.id.viewPager);
        LinearLayout dots = activity.findViewById(R.id.SliderDots);
        StandIn.idleUntil(() -> pager.getAdapter() != null);
        // Three banners give three pages and three dots, and the first dot starts active.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        assertEquals(R.drawable.active_dot, resId((ImageView) dots.getChildAt(0)));

        // The timer advances the pager to page 1, which moves the active dot from the first to the
        // second.
        StandIn.idleUntil(() -> pager.getCurrentItem() == 1);
        assertEquals(R.drawable.non_active_dot, resId((ImageView) dots.getChildAt(0)));
        assertEquals(R.drawable.active_dot, resId((ImageView) dots.getChildAt(1)));
        final ImageView page = (ImageView) pager.getChildAt(0);
        // The first page's image loads asynchronously; a 320-pixel-wide bitmap shows the banner
        // image was fetched and decoded.
        StandIn.idleUntil(() -> page.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) page.getDrawable()).getBitmap().getWidth() == 320);
    }

    @Test
    public void nonSuccessAnswerLeavesSliderEmpty() throws Exception {
        // A reply whose message is not "success" still sets an adapter, but with no pages and no
        // dots.
        StandIn.start("failure");
        FragmentActivity activity = HomeActivityTest.launch();
        final ViewPager pager = activity.findViewById(R.id.viewPager);
        StandIn.idleUntil(() -> pager.getAdapter() != null);
        assertEquals(0, pager.getAdapter().getCount());
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.SliderDots)).getChildCount());
    }

    @Test
    public void refusedBannerRequestIsSentOnceAndShown() throws Exception {
        StandIn.start();
        // refuse() makes the server reject requests and returns the bodies it receives. The
        // refusal text must appear as a toast, and exactly one body must arrive, so the request is
        // not retried.
        List<String> sent = StandIn.refuse();
        HomeActivityTest.launch();
        StandIn.idleUntil(() -> "Forbidden".equals(ShadowToast.getTextOfLatestToast()));
        StandIn.settle();
        assertEquals(1, sent.size());
    }

    @Test
    public void bannersAfterLeavingAreDroppedAndWhilePausedWaitForResume() throws Exception {
        StandIn.start();
        // The latch holds back the banner reply. The first activity is destroyed before the reply
        // is released, and settle lets it arrive without reaching the destroyed screen.
        StandIn.hold = new CountDownLatch(1);
        HomeActivityTest.start().pause().stop().destroy();
        StandIn.hold.countDown();
        StandIn.settle();

        StandIn.hold = new CountDownLatch(1);
        // The second activity is only paused when its reply arrives: the slider is filled, but
        // after 2.5 seconds of real time it must still show page 0. Only after resume does the
        // timer move it to page 1.
        ActivityController<? extends FragmentActivity> home = HomeActivityTest.start().pause();
        StandIn.hold.countDown();
        final ViewPager pager = home.get().findViewById(R.id.viewPager);
        StandIn.idleUntil(() -> pager.getAdapter() != null);
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());
        home.resume();
        StandIn.idleUntil(() -> pager.getCurrentItem() == 1);
    }

    /** Opens the tile's screen as the tile starts it, with driver 1 logged in. */
    private FragmentActivity openTile(int tile, Class<? extends FragmentActivity> screen) throws Exception {
        new SessionManager(RuntimeEnvironment.getApplication()).setUserDTO(new UserDTO("1", "Ravi Kumar", "ravi@mail.example", "9876543210"));
        FragmentActivity home = HomeActivityTest.launch();
        home.findViewById(tile).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /**
     * The number of values drives the loop, so ids needs at least as many entries as values
     * passed.
     */
    private static void fill(FragmentActivity activity, List<Integer> ids, String... values) {
        for (int i = 0; i < values.length; i++) {
            StandIn.type(activity, ids.get(i), values[i]);
        }
    }

    @Test
    public void loadingTileSendsGoodsRequest() throws Exception {
        WebServiceStandIn server = StandIn.start();
        final FragmentActivity screen = openTile(R.id.loading, SendLoadingRequest.class);
        // The loading form sends booking_type "2" with the load category, driver "1" and request
        // status "0", and the screen then finishes.
        fill(screen, Arrays.asList(R.id.edt_from, R.id.edt_to, R.id.edt_date, R.id.edt_load_cat), "Hawally", "Jahra", "2026-12-30", "Furniture");
        screen.findViewById(R.id.btn_submit).performClick();
        StandIn.idleUntil(screen::isFinishing);
        JSONObject sent = server.requests.get(server.requests.size() - 1);
        assertEquals("2", sent.getString("booking_type"));
        assertEquals("Furniture", sent.getString("load_cat"));
        assertEquals("1", sent.getString("driver_id"));
        assertEquals("0", sent.getString("req_booking_status"));
    }

    @Test
    public void cabTileSendsBookingAndEmptyFieldSendsNothing() throws Exception {
        WebServiceStandIn server = StandIn.start();
        final FragmentActivity screen = openTile(R.id.cab, SendBookingRequest.class);
        List<Integer> fields = Arrays.asList(R.id.edt_from, R.id.edt_to, R.id.edt_date, R.id.edt_return_date, R.id.edt_seats);
        // The return date is left empty, so submit shows the fill_all_fields toast and sends no
        // send_request action.
        fill(screen, fields, "Salmiya", "Airport", "2026-12-30", "", "3");
        screen.findViewById(R.id.btn_submit).performClick();
        StandIn.settle();
        assertEquals(screen.getString(R.string.fill_all_fields), ShadowToast.getTextOfLatestToast());
        assertFalse(StandIn.actions.contains("send_request"));

        StandIn.type(screen, R.id.edt_return_date, "2027-01-02");
        // Checking the AC box makes the cab request carry ac_non_ac "1" together with the return
        // date and seat count.
        screen.findViewById(R.id.chk_ac).performClick();
        screen.findViewById(R.id.btn_submit).performClick();
        StandIn.idleUntil(screen::isFinishing);
        JSONObject sent = server.requests.get(server.requests.size() - 1);
        assertEquals("1", sent.getString("booking_type"));
        assertEquals("1", sent.getString("ac_non_ac"));
        assertEquals("2027-01-02", sent.getString("return_date"));
        assertEquals("3", sent.getString("no_of_seat"));
    }

    @Test
    public void ambulanceCallsWhenGrantedElseAsks() throws Exception {
        StandIn.start();
        FragmentActivity home = HomeActivityTest.launch();
        home.findViewById(R.id.ambulance).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The ambulance tile first shows a confirmation whose message contains the number to call.
        assertTrue(shadowOf(dialog).getMessage().toString().contains("555010"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Without CALL_PHONE, confirming asks for the permission instead of dialling.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(home).getNextStartedActivity().getAction());
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);

        // Once the permission is granted, the same confirmation starts an ACTION_CALL to
        // tel:555010.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        home.findViewById(R.id.ambulance).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:555010", call.getDataString());
    }
}
