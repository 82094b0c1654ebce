/*
 * Robolectric tests of the sign-in flow against the local test server. launch() starts the
 * manifest's launcher screen, and signIn() types a mobile number and returns the intent the login
 * screen started. verify() opens the code screen with that intent and returns what it started. A
 * null from either helper means the screen stayed put, and the latest toast then shows which check
 * failed. The server reports the code it sent through codeOf and the stored push id through
 * fcmIdOf.
 */
package com.lanridor.djandassociates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.lanridor.djandassociates.activities.GetDailyReportListActivity;
import com.lanridor.djandassociates.activities.HomeActivity;
import com.lanridor.djandassociates.activities.LoginActivity;
import com.lanridor.djandassociates.activities.MyAttendanceListActivity;
import com.lanridor.djandassociates.activities.VerifyOTPActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Sign-in, the one-time code and the home screen. */
public class SignInTest extends ServerTestBase {

    private static final String REGISTERED = "9876543210";

    /** Starts the launcher activity named in the manifest, as the host does. */
    private static Activity launch() throws Exception {
        // The launcher is read from the manifest rather than named, so the test follows whichever
        // activity is declared there.
        Intent launcher = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity login = Robolectric.buildActivity(type, launcher).setup().get();
        shadowOf(login).clearNextStartedActivities(); // the permission request
        return login;
    }

    private static Intent signIn(Activity login, String mobile) {
        ((EditText) login.findViewById(R.id.edtMobNumber)).setText(mobile);
        login.findViewById(R.id.btnSignup).performClick();
        idle();
        // Null when the click started nothing, as on each error path.
        return shadowOf(login).getNextStartedActivity();
    }

    private static Intent verify(Intent verifyIntent, String code) {
        // Builds a fresh screen on each call from the intent LoginActivity produced, so its
        // login_id extra is the one the code is checked against.
        Activity verify = Robolectric.buildActivity(VerifyOTPActivity.class, verifyIntent).setup().get();
        ((EditText) verify.findViewById(R.id.edtOTP)).setText(code);
        verify.findViewById(R.id.btnVerify).performClick();
        idle();
        return shadowOf(verify).getNextStartedActivity();
    }

    @Test
    public void registeredNumberSignsInAndOpensCodeScreen() throws Exception {
        Activity login = launch();
        assertTrue(login instanceof LoginActivity);

        Intent next = signIn(login, REGISTERED);

        assertEquals(VerifyOTPActivity.class.getName(), next.getComponent().getClassName());
        // REGISTERED maps to login id 11 in the server data.
        assertEquals(REGISTERED, next.getStringExtra("mobile"));
        assertEquals("11", next.getStringExtra("login_id"));
        assertNull(next.getStringExtra("otp")); // the code reaches the user, never the app
        assertEquals(6, server.codeOf("11").length());
        // The login id is saved under login_id in the same preference file that signedInAs writes
        // for the list tests.
        assertEquals("11", context().getSharedPreferences("djandassociates", 0).getString("login_id", null));
        // No token refresh ran in this test, and the server records "xyz" as this login's push id.
        assertEquals("xyz", server.fcmIdOf("11"));
    }

    @Test
    public void rightCodeOpensHomeScreen() throws Exception {
        Intent verifyIntent = signIn(launch(), REGISTERED);

        Intent home = verify(verifyIntent, server.codeOf("11"));

        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void homeButtonsOpenTheLists() {
        // No sign-in is needed, since the buttons only start activities.
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        home.findViewById(R.id.btnMyAttendance).performClick();
        assertEquals(MyAttendanceListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.btnDailyReport).performClick();
        assertEquals(GetDailyReportListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signInErrors() throws Exception {
        Activity login = launch();
        // Each check is reached in turn: an empty field, then a number that is too short (5
        // digits), then a number the server does not know (9000000000).
        assertNull(signIn(login, ""));
        assertEquals("Please enter mobile number.", ShadowToast.getTextOfLatestToast());
        assertNull(signIn(login, "98765"));
        assertEquals("Please enter correct mobile number.", ShadowToast.getTextOfLatestToast());
        assertNull(signIn(login, "9000000000"));
        assertEquals("Mobile number not registered", ShadowToast.getTextOfLatestToast());
        // An HTML reply and a refused connection give the same toast; offline comes last because
        // its null network state persists.
        errorPage();
        assertNull(signIn(login, REGISTERED));
        assertEquals("Error in Login", ShadowToast.getTextOfLatestToast());
        serverGone();
        assertNull(signIn(login, REGISTERED));
        assertEquals("Error in Login", ShadowToast.getTextOfLatestToast());
        offline();
        assertNull(signIn(login, REGISTERED));
        assertEquals("No internet connection.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void codeErrors() throws Exception {
        Intent verifyIntent = signIn(launch(), REGISTERED);
        String otp = server.codeOf("11");
        // Any six-digit code other than the real one will do; this picks 000000 unless that is the
        // real code.
        String wrong = otp.equals("000000") ? "111111" : "000000";

        assertNull(verify(verifyIntent, wrong));
        assertEquals("Invalid OTP.", ShadowToast.getTextOfLatestToast());
        errorPage();
        assertNull(verify(verifyIntent, otp));
        assertEquals("Error in OTP verification", ShadowToast.getTextOfLatestToast());
        serverGone();
        // With no server listening, an empty code still gets the empty-field toast, since that
        // check comes before any request.
        assertNull(verify(verifyIntent, ""));
        assertEquals("Please enter OTP.", ShadowToast.getTextOfLatestToast());
        // A refused connection leaves the reply null, which gives the same toast as the HTML page.
        assertNull(verify(verifyIntent, otp));
        assertEquals("Error in OTP verification", ShadowToast.getTextOfLatestToast());
    }
}
