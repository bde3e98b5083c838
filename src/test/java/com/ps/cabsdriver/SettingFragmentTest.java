/*
 * Drives the settings tab and the screens it opens, checking both the views and the state they
 * leave in SessionManager and on the server from StandIn. Each test starts the server and a
 * session handle in setUp; logIn() stores driver 1 when a test needs a signed-in user. Settings is
 * reached by launching home and switching tabs, and open() follows a row's intent into the screen
 * it starts. Several tests check that invalid input sends nothing, using StandIn.actions.
 */
package com.ps.cabsdriver;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ps.cabsdriver.activity.AccountinfoActivity;
import com.ps.cabsdriver.activity.FeedbackActivity;
import com.ps.cabsdriver.activity.HomeActivity;
import com.ps.cabsdriver.activity.LoginActivity;
import com.ps.cabsdriver.activity.ResetPassword;
import com.ps.cabsdriver.dto.UserDTO;
import com.ps.cabsdriver.helper.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.WebServiceStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    private WebServiceStandIn server;
    private SessionManager session;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        session = new SessionManager(RuntimeEnvironment.getApplication());
    }

    /**
     * Stores the driver that the server also knows, so profile and feedback requests refer to id
     * "1".
     */
    private void logIn() {
        session.setUserDTO(new UserDTO("1", "Ravi Kumar", "ravi@mail.example", "9876543210"));
    }

    /**
     * Each call launches a new home activity, so views are bound from whatever the session holds
     * at that moment.
     */
    private static FragmentActivity openSettings() throws Exception {
        return openSettings(HomeActivityTest.launch());
    }

    private static FragmentActivity openSettings(FragmentActivity home) {
        home.findViewById(R.id.tab_settings).performClick();
        // Runs the pending tab switch so the settings views exist before the caller looks them up.
        home.getSupportFragmentManager().executePendingTransactions();
        return home;
    }

    /** Taps the row and opens the screen it starts, as Android would. */
    private static FragmentActivity open(FragmentActivity from, int row, Class<? extends FragmentActivity> screen) {
        from.findViewById(row).performClick();
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    private static int icon(FragmentActivity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String text(FragmentActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void languageFlipsAndAppRestartsInArabic() throws Exception {
        FragmentActivity home = openSettings();
        assertEquals("English", text(home, R.id.select_language));
        // With no stored language the row reads "English". One tap stores "1", finishes home and
        // starts it again, and the restarted screen shows its tab label in Arabic.
        home.findViewById(R.id.language_view).performClick();
        assertEquals("1", session.isLanguage());
        assertTrue(home.isFinishing());
        Intent restart = shadowOf(home).getNextStartedActivity();
        FragmentActivity arabic = Robolectric.buildActivity(HomeActivity.class, restart).setup().get();
        assertEquals("الرئيسية", text(arabic, R.id.tab_order));
    }

    @Test
    public void unknownStoredLanguageIsShownAsArabic() throws Exception {
        // A stored value other than the English one, here "7", is shown with the arabic string.
        session.language("7");
        FragmentActivity home = openSettings();
        assertEquals(home.getString(R.string.arabic), text(home, R.id.select_language));
    }

    @Test
    public void notificationTogglesFlipStoredFlagsAndIcons() throws Exception {
        FragmentActivity home = openSettings();
        // Mobile notification starts on. One tap turns it off, and two taps on email leave it on.
        // A newly opened settings screen then reads both flags back from the session.
        assertEquals(R.mipmap.toggle_on, icon(home, R.id.select_mobile_notification));
        home.findViewById(R.id.select_mobile_notification).performClick();
        home.findViewById(R.id.select_email_notification).performClick();
        home.findViewById(R.id.select_email_notification).performClick();
        assertFalse(session.isMobileChecked());
        assertTrue(session.isEmailChecked());
        FragmentActivity again = openSettings();
        assertEquals(R.mipmap.toggle_off, icon(again, R.id.select_mobile_notification));
        assertEquals(R.mipmap.toggle_on, icon(again, R.id.select_email_notification));
    }

    @Test
    public void flagFollowsSimCountry() throws Exception {
        // The SIM country matches without regard to case, as "IN" shows, and a country outside the
        // three listed, "us", falls back to the Kuwait flag.
        String[][] cases = {{"IN", "india"}, {"kw", "kuwait"}, {"sa", "saudi"}, {"us", "kuwait"}};
        int[] flags = {R.drawable.india_flag, R.drawable.kuwait_flag, R.drawable.saudi_arabia_flag, R.drawable.kuwait_flag};
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        for (int i = 0; i < cases.length; i++) {
            shadowOf(telephony).setSimCountryIso(cases[i][0]);
            assertEquals(cases[i][1], flags[i], icon(openSettings(), R.id.country_flag));
        }
    }

    @Test
    public void loginKeepsUserAndRefusesWrongPassword() throws Exception {
        // The controller is kept so home can be paused and stopped while login is in front, then
        // restarted to refresh the login row.
        ActivityController<? extends FragmentActivity> controller = HomeActivityTest.start();
        FragmentActivity home = openSettings(controller.get());
        assertEquals("Login", text(home, R.id.login_text));
        FragmentActivity login = open(home, R.id.login_view, LoginActivity.class);
        controller.pause().stop();
        StandIn.type(login, R.id.edt_mobile_number, "9876543210");
        StandIn.type(login, R.id.edt_password, "wrong");
        login.findViewById(R.id.btn_submit).performClick();
        StandIn.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // A wrong password shows the server's message and leaves the session logged out.
        assertEquals("Invalid mobile number or password", ShadowToast.getTextOfLatestToast());
        assertFalse(session.isLogin());

        StandIn.type(login, R.id.edt_password, "driver123");
        login.findViewById(R.id.btn_submit).performClick();
        // The right password stores the returned user and closes the login screen.
        StandIn.idleUntil(login::isFinishing);
        assertEquals("Ravi Kumar", session.getUserDTO().getFull_name());
        assertEquals("1", session.getUserDTO().getUser_id());
        // Restarting and resuming home redraws the row as Logout with the logout icon.
        controller.restart().resume();
        assertEquals("Logout", text(home, R.id.login_text));
        assertEquals(R.mipmap.logout, icon(home, R.id.imgLogin));
    }

    @Test
    public void logoutAfterConfirmationClearsSession() throws Exception {
        logIn();
        FragmentActivity home = openSettings();
        assertEquals("Logout", text(home, R.id.login_text));
        // Logout waits for the confirmation dialog; its positive button clears the session and
        // finishes home.
        home.findViewById(R.id.login_view).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(session.isLogin());
        assertTrue(home.isFinishing());
    }

    @Test
    public void feedbackIsSentAndEmptyIsNot() throws Exception {
        logIn();
        FragmentActivity feedback = open(openSettings(), R.id.feedback_view, FeedbackActivity.class);
        // Submitting with an empty field must send no feedback; the filled message then reaches
        // the server together with the driver id.
        feedback.findViewById(R.id.btn_submit).performClick();
        StandIn.settle();
        assertTrue(server.feedback.isEmpty());
        StandIn.type(feedback, R.id.edt_feedback, "Great app");
        feedback.findViewById(R.id.btn_submit).performClick();
        StandIn.idleUntil(feedback::isFinishing);
        assertEquals("Great app", server.feedback.get(0).getString("message"));
        assertEquals("1", server.feedback.get(0).getString("driver_id"));
    }

    @Test
    public void accountInfoChecksFieldsAndUpdatesProfile() throws Exception {
        logIn();
        final FragmentActivity info = open(openSettings(), R.id.info_view, AccountinfoActivity.class);
        // The form opens filled with the stored name and mobile number.
        assertEquals("Ravi Kumar", text(info, R.id.edt_full_name));
        assertEquals("9876543210", text(info, R.id.edt_mobile_number));
        // Each address must hide the submit button: no at-sign, no dot after it, a domain without
        // dots, an upper-case domain and an empty field.
        for (String bad : new String[]{"ravi", "ravi@m", "ravi@mailexample", "ravi@Mail.example", ""}) {
            StandIn.type(info, R.id.edt_email, bad);
            assertEquals(bad, View.GONE, info.findViewById(R.id.btn_submit_blue).getVisibility());
        }
        StandIn.type(info, R.id.edt_email, "ravi.k@mail.example");
        // A valid email with an empty name still hides the button; both must be valid for it to
        // show.
        StandIn.type(info, R.id.edt_full_name, "");
        assertEquals(View.GONE, info.findViewById(R.id.btn_submit_blue).getVisibility());
        StandIn.type(info, R.id.edt_full_name, "Ravi K");
        assertEquals(View.VISIBLE, info.findViewById(R.id.btn_submit_blue).getVisibility());
        info.findViewById(R.id.btn_submit_blue).performClick();
        StandIn.idleUntil(() -> "Profile Updated.".equals(ShadowToast.getTextOfLatestToast()));
        // The update changes the server's driver record and the stored session user alike.
        assertEquals("Ravi K", server.drivers.get(0).getString("full_name"));
        assertEquals("ravi.k@mail.example", server.drivers.get(0).getString("email_id"));
        assertEquals("Ravi K", session.getUserDTO().getFull_name());
    }

    @Test
    public void refusedProfileUpdateIsSentOnce() throws Exception {
        logIn();
        FragmentActivity info = open(openSettings(), R.id.info_view, AccountinfoActivity.class);
        List<String> sent = StandIn.refuse();
        info.findViewById(R.id.btn_submit_blue).performClick();
        // The wait ends when the progress dialog is dismissed; only one update_driver_profile body
        // may arrive, so a refusal is not retried.
        StandIn.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        StandIn.settle();
        assertEquals(1, sent.stream().filter(body -> body.contains("update_driver_profile")).count());
    }

    @Test
    public void resetPasswordNeedsMatchingPasswords() throws Exception {
        logIn();
        FragmentActivity info = open(openSettings(), R.id.info_view, AccountinfoActivity.class);
        FragmentActivity reset = open(info, R.id.reset_password, ResetPassword.class);
        StandIn.type(reset, R.id.edt_password, "secret9");
        StandIn.type(reset, R.id.edt_confirm_password, "secret8");
        // Mismatched passwords show the passwords_not_match toast and send no reset_password
        // action.
        reset.findViewById(R.id.btn_submit).performClick();
        StandIn.settle();
        assertEquals(reset.getString(R.string.passwords_not_match), ShadowToast.getTextOfLatestToast());
        assertFalse(StandIn.actions.contains("reset_password"));
        StandIn.type(reset, R.id.edt_confirm_password, "secret9");
        reset.findViewById(R.id.btn_submit).performClick();
        StandIn.idleUntil(reset::isFinishing);
        // Once the passwords match, the server stores the new password for driver 1.
        assertEquals("secret9", server.drivers.get(0).getString("password"));
    }
}
