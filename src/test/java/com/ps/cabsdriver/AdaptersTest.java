/*
 * Robolectric tests that build list adapters and screens directly, without the web service. They
 * check the row text, colours, images and selection state each adapter produces. They also cover
 * the step animation and the relative-time wording in TimeAgo. Every row is built with getView
 * against one shared ListView parent, usually with no view to recycle.
 */
package com.ps.cabsdriver;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.daasuu.ahp.AnimateHorizontalProgressBar;
import com.ps.cabsdriver.activity.AnimationActivity;
import com.ps.cabsdriver.activity.TimeAgo;
import com.ps.cabsdriver.adapter.CountryAdapter;
import com.ps.cabsdriver.adapter.MapPlaceAdapter;
import com.ps.cabsdriver.adapter.MyOrderAdapter;
import com.ps.cabsdriver.adapter.NotificationAdapter;
import com.ps.cabsdriver.dto.Country_DTO;
import com.ps.cabsdriver.dto.MyOrderDTO;
import com.ps.cabsdriver.dto.NotificationDTO;
import com.ps.cabsdriver.dto.SaveAddressDTO;
import com.ps.cabsdriver.helper.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    /**
     * The application context and a plain ListView are enough to inflate adapter rows outside any
     * activity.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final ListView parent = new ListView(context);

    /**
     * Returns the resource id the ImageView's drawable was created from, so tests compare ids
     * instead of bitmaps.
     */
    private static int image(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Advancing the main looper by one second lets the progress-bar animations reach their end
     * before the assertions run.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void animationStepsForwardAndBack() {
        Activity activity = Robolectric.buildActivity(AnimationActivity.class).setup().get();
        AnimateHorizontalProgressBar progress1 = activity.findViewById(R.id.progress1);
        AnimateHorizontalProgressBar progress2 = activity.findViewById(R.id.progress2);
        assertEquals(R.mipmap.step_one_selected, image(activity, R.id.image1));
        activity.findViewById(R.id.bt_next2).performClick();
        idle();
        assertEquals(1000, progress1.getProgress());
        assertEquals(R.mipmap.step_two_selected, image(activity, R.id.image2_bg));
        activity.findViewById(R.id.bt_next2).performClick();
        idle();
        assertEquals(1000, progress2.getProgress());
        assertEquals(R.mipmap.step_three_selected, image(activity, R.id.image3));

        activity.findViewById(R.id.bt_prev1).performClick();
        idle();
        assertEquals(0, progress2.getProgress());
        assertEquals(R.mipmap.step_three, image(activity, R.id.image3_bg));
        activity.findViewById(R.id.bt_prev1).performClick();
        idle();
        assertEquals(0, progress1.getProgress());
        assertEquals(R.mipmap.step_two, image(activity, R.id.image2));
    }

    @Test
    public void countryRowsAllowOneChoice() {
        ArrayList<Country_DTO> countries = new ArrayList<>(Arrays.asList(
                new Country_DTO("India", "http://flags.example/in.png"), new Country_DTO("Kuwait", "http://flags.example/kw.png")));
        CountryAdapter adapter = new CountryAdapter(context, countries);
        View row = adapter.getView(0, null, parent);
        assertEquals("India", text(row, R.id.country_name));
        assertEquals(R.drawable.kuwait_flag, shadowOf(((ImageView) row.findViewById(R.id.country_flag1)).getDrawable()).getCreatedFromResId());
        row.findViewById(R.id.check_ind).performClick();
        adapter.getView(1, null, parent).findViewById(R.id.check_ind).performClick();
        assertFalse(countries.get(0).isSelected());
        assertTrue(countries.get(1).isSelected());
        // Passing the earlier row as the recycled view checks that rebinding clears a radio that
        // was checked before.
        assertFalse(((RadioButton) adapter.getView(0, row, parent).findViewById(R.id.check_ind)).isChecked());
        assertTrue(((RadioButton) adapter.getView(1, null, parent).findViewById(R.id.check_ind)).isChecked());
        // A fresh adapter over a one-item list shows that selecting its only row works on its own.
        ArrayList<Country_DTO> shorter = new ArrayList<>(Arrays.asList(new Country_DTO("Saudi Arabia", "http://flags.example/sa.png")));
        new CountryAdapter(context, shorter).getView(0, null, parent).findViewById(R.id.check_ind).performClick();
        assertTrue(shorter.get(0).isSelected());
    }

    @Test
    public void savedPlaceArrowTurnsForArabic() {
        ArrayList<SaveAddressDTO> places = new ArrayList<>(Arrays.asList(new SaveAddressDTO("Home")));
        View row = new MapPlaceAdapter(context, places).getView(0, null, parent);
        assertEquals("Home", text(row, R.id.edtSourceAddress));
        assertEquals(0f, row.findViewById(R.id.arrow).getRotation(), 0f);
        new SessionManager(context).language("1");
        row = new MapPlaceAdapter(context, places).getView(0, null, parent);
        assertEquals(180f, row.findViewById(R.id.arrow).getRotation(), 0f);
    }

    @Test
    public void orderStatusColoursInEnglishAndArabic() {
        String[] statuses = {"Successful", "قيد الانتظار", " ألغيت ", "Pending"};
        int[] colours = {R.color.green, R.color.yellow, R.color.red, R.color.yellow};
        ArrayList<MyOrderDTO> orders = new ArrayList<>();
        for (String status : statuses) {
            orders.add(new MyOrderDTO("Airport", "2026-12-20", "10:30", status));
        }
        MyOrderAdapter adapter = new MyOrderAdapter(orders, context);
        for (int i = 0; i < statuses.length; i++) {
            View row = adapter.getView(i, null, parent);
            // The date and time fields are joined with one space into the info_date text.
            assertEquals("2026-12-20 10:30", text(row, R.id.info_date));
            assertEquals(statuses[i], context.getResources().getColor(colours[i]), ((TextView) row.findViewById(R.id.info_status)).getCurrentTextColor());
        }
    }

    /**
     * Builds a timestamp the given number of seconds before now. The US locale keeps the digits
     * ASCII, so the text parses back regardless of the device locale.
     */
    private static String ago(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis() - seconds * 1000));
    }

    @Test
    public void notificationRowShowsTimeAgo() {
        ArrayList<NotificationDTO> notifications = new ArrayList<>(Arrays.asList(new NotificationDTO("Ride booked", "Booking", ago(300))));
        View row = new NotificationAdapter(context, notifications).getView(0, null, parent);
        assertEquals("Ride booked", text(row, R.id.info_title));
        assertEquals("Booking", text(row, R.id.info_description));
        // 300 seconds is worded as "5 minutes ago".
        assertEquals("5 minutes ago", text(row, R.id.txt_time));
    }

    @Test
    public void timeAgoPicksLargestUnit() {
        long day = 86400;
        // Formatting drops the milliseconds, so the parsed time can lie up to a second earlier and
        // 30 seconds may read as 31.
        assertTrue(TimeAgo.covertTimeToText(context, ago(30)).matches("3[01] seconds ago"));
        // Each amount must pick its largest whole unit, as traced here: 14 days gives 2 weeks, 60
        // days gives 2 months, and 800 days, about 2.19 years, gives 2 years.
        long[] seconds = {3 * 3600, 2 * day, 14 * day, 60 * day, 800 * day};
        String[] texts = {"3 hours ago", "2 days ago", "2 weeks ago", "2 months ago", "2 years ago"};
        for (int i = 0; i < seconds.length; i++) {
            assertEquals(texts[i], TimeAgo.covertTimeToText(context, ago(seconds[i])));
        }
        // Text that is not a timestamp, and null, both give an empty string instead of an
        // exception.
        assertEquals("", TimeAgo.covertTimeToText(context, "yesterday"));
        assertEquals("", TimeAgo.covertTimeToText(context, null));
    }
}
