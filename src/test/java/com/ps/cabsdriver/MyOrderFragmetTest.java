/*
 * Exercises the driver's request list against the web service started by StandIn.start(). Each
 * test logs in driver 1, opens the requests tab and waits for the four seeded rows. It then taps
 * row controls and checks both the redrawn rows and the requests the server holds. Rows are
 * rebuilt on each read so that the assertions see the adapter's current data.
 */
package com.ps.cabsdriver;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ps.cabsdriver.activity.ImageZoomActivity;
import com.ps.cabsdriver.dto.UserDTO;
import com.ps.cabsdriver.helper.SessionManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import server.WebServiceStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Seeded rows: 0 pending fixed cab, 1 accepted per-km loading, 2 confirmed per-km cab with cancel, 3 complete. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderFragmetTest {

    private WebServiceStandIn server;
    private FragmentActivity home;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        // The server must be running before launch, because the list is loaded as soon as the
        // requests tab opens.
        server = StandIn.start();
        // The user is stored before launch so that the list requests are made for driver id "1".
        new SessionManager(RuntimeEnvironment.getApplication()).setUserDTO(new UserDTO("1", "Ravi Kumar", "ravi@mail.example", "9876543210"));
        home = HomeActivityTest.launch();
        home.findViewById(R.id.tab_requests).performClick();
        home.getSupportFragmentManager().executePendingTransactions();
        list = home.findViewById(R.id.list_requests);
        // The list loads asynchronously, so setup waits for all four seeded rows before any test
        // taps them.
        StandIn.idleUntil(() -> list.getAdapter().getCount() == 4);
    }

    /**
     * Each call binds a new view with nothing to recycle, so its text always reflects the
     * adapter's current item.
     */
    private View row(int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Looks up a booking on the server by booking_id and returns null once the server no longer
     * holds it.
     */
    private JSONObject request(String bookingId) throws Exception {
        for (JSONObject request : server.requests) {
            if (request.getString("booking_id").equals(bookingId)) {
                return request;
            }
        }
        return null;
    }

    @Test
    public void listShowsDriversRequests() {
        assertEquals("Booking ID: #101", text(row(0), R.id.booking_id));
        assertEquals("Accept", text(row(0), R.id.btn_status));
        assertEquals("Loading Category: Furniture", text(row(1), R.id.load_cat));
        assertEquals(View.VISIBLE, row(2).findViewById(R.id.cancel_booking).getVisibility());
        assertEquals("by Cash", text(row(2), R.id.pay_by));
        assertEquals("Completed", text(row(3), R.id.status));
        assertEquals("by PayU", text(row(3), R.id.pay_by));
    }

    @Test
    public void acceptAndCompleteChangeStatus() throws Exception {
        // Accepting the pending row 0 sets req_booking_status to "1" on the server. Tapping the
        // same control on confirmed row 2 completes it instead and sets complete_status to "1".
        row(0).findViewById(R.id.accept_action).performClick();
        StandIn.idleUntil(() -> text(row(0), R.id.status).equals("Accepted"));
        assertEquals("1", request("101").getString("req_booking_status"));
        row(2).findViewById(R.id.accept_action).performClick();
        StandIn.idleUntil(() -> text(row(2), R.id.status).equals("Completed"));
        assertEquals("1", request("103").getString("complete_status"));
    }

    @Test
    public void acceptedAndCompletedRowsIgnoreTaps() throws Exception {
        // Taps on the accepted row 1 and the completed row 3 must send no accept or complete
        // action and start no activity.
        for (int position : new int[]{1, 3}) {
            row(position).findViewById(R.id.accept_action).performClick();
            row(position).findViewById(R.id.ride_start).performClick();
        }
        StandIn.settle();
        assertFalse(StandIn.actions.contains("accept_request"));
        assertFalse(StandIn.actions.contains("complete_request"));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void deleteRemovesAndCancelCancels() throws Exception {
        // Cancelling row 2 removes it from the list while the server keeps booking 103 with
        // booking_status "3". Deleting row 0 afterwards removes booking 101 from the server
        // entirely, so booking 102 moves up to row 0.
        row(2).findViewById(R.id.cancel_booking).performClick();
        StandIn.idleUntil(() -> list.getAdapter().getCount() == 3);
        assertEquals("3", request("103").getString("booking_status"));
        row(0).findViewById(R.id.delete_action).performClick();
        StandIn.idleUntil(() -> list.getAdapter().getCount() == 2);
        assertNull(request("101"));
        assertEquals("Booking ID: #102", text(row(0), R.id.booking_id));
    }

    @Test
    public void startRideOpensPickupInMaps() {
        row(0).findViewById(R.id.ride_start).performClick();
        Intent map = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The data string is URI-encoded, so it is decoded before being compared with the plain
        // geo query built from the pickup address.
        assertEquals("geo:0,0?q=Block 10, Salmiya", Uri.decode(map.getDataString()));
    }

    /** Types the reading in the dialog, then picks a 7x5 photo as the picker would return it. */
    private void uploadMeter(int view, String reading) {
        // The tap opens a dialog whose view is the EditText for the meter reading; confirming it
        // launches the image picker.
        row(2).findViewById(view).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText(reading);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent picker = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        ByteArrayOutputStream photo = new ByteArrayOutputStream();
        // A real 7 by 5 PNG is registered under a content URI named after the reading, so the
        // upload path can open and decode it.
        Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, photo);
        Uri uri = Uri.parse("content://photos/" + reading);
        shadowOf(home.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(photo.toByteArray()));
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
    }

    @Test
    public void meterReadingsWithPhotosGiveTotalAndZoom() throws Exception {
        uploadMeter(R.id.meter_start_view, "100");
        StandIn.idleUntil(() -> text(row(2), R.id.meter_start_text).equals("100"));
        // A start reading on its own must not complete the ride.
        assertFalse(StandIn.actions.contains("complete_request"));
        uploadMeter(R.id.meter_end_view, "125.5");
        StandIn.idleUntil(() -> text(row(2), R.id.meter_end_text).equals("125.5"));
        // The distance is the end reading minus the start, 125.5 - 100 = 25.5. The asserted total
        // of 255 equals that distance times 10.
        assertEquals("25.5", text(row(2), R.id.meter_reading));
        assertEquals("₹ 255", text(row(2), R.id.total_amount));

        row(2).findViewById(R.id.image2).performClick();
        Intent zoom = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ImageZoomActivity.class.getName(), zoom.getComponent().getClassName());
        // The zoom screen receives the same URL that the server stored for the end-meter image.
        assertEquals(request("103").getString("meter_end_image"), zoom.getStringExtra("image_url"));
        Activity zoomed = Robolectric.buildActivity(ImageZoomActivity.class, zoom).setup().get();
        final ImageView image = (ImageView) ((ViewGroup) zoomed.findViewById(android.R.id.content)).getChildAt(0);
        // The zoom activity loads its image asynchronously; the width of 7 confirms the uploaded
        // photo came back.
        StandIn.idleUntil(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 7);

        // Row 2's view is recycled for row 1, which has no meter image; the tap must then pass an
        // empty URL instead of row 2's.
        View reused = list.getAdapter().getView(1, row(2), list);
        reused.findViewById(R.id.image2).performClick();
        assertEquals("", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("image_url"));
    }
}
