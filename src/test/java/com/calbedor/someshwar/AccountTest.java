/*
 * Drives the account screens end to end under Robolectric against the server that AppTestBase
 * provides. Each test seeds or logs in a user, opens screens through the main toolbar menu the way
 * a user would, types into fields and clicks buttons, then checks field errors, toasts, stored
 * preferences and which activity was started next. Server replies arrive asynchronously, so steps
 * that depend on them use waitFor, while local validation is checked right after the click. The
 * fields main and mainController hold the main screen opened by the latest mainMenu call.
 */
package com.calbedor.someshwar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.someshwar.Activities.ChangePassActivity;
import com.calbedor.someshwar.Activities.LogInActivity;
import com.calbedor.someshwar.Activities.MainActivity;
import com.calbedor.someshwar.Activities.RegistrationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Register, log in, log out, change password. */
public class AccountTest extends AppTestBase {
    /**
     * Form body for user taken123 with password secret1; posting it to UserRegistration seeds the
     * account that later logins use and that makes the name check fail for taken123.
     */
    private static final String REGISTERED = "uname=taken123&pass=secret1";
    private MainActivity main;
    private ActivityController<MainActivity> mainController;

    @Test
    public void registerChecksNamePicksDateAndPosts() throws Exception {
        post("UserRegistration", REGISTERED);
        RegistrationActivity reg = registration();
        assertEquals(LogInActivity.class.getName(), reg.getSupportParentActivityIntent().getComponent().getClassName());
        ImageView icon = (ImageView) reg.findViewById(R.id.iv_reg_warn);
        leaveName(reg, "abc");
        assertEquals(R.drawable.ic_black_exlametory, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(s(R.string.usernm_warning), error(reg, R.id.et_usernm));
        leaveName(reg, "taken123");
        waitFor(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.ic_red_error);
        assertEquals(s(R.string.usernm_not_exist), ShadowToast.getTextOfLatestToast());
        leaveName(reg, "ravi1234");
        waitFor(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.ic_green_right_tick);
        assertEquals(s(R.string.usernm_exist), ShadowToast.getTextOfLatestToast());

        pickDate(reg);
        // updateDate takes a zero-based month, so (2000, 2, 5) is 5 March, and the button shows
        // day/month/year as "5/3/2000".
        assertEquals("5/3/2000", text(reg, R.id.btn_reg_date_picker));
        type(reg, R.id.et_reg_fn, "Ravi");
        type(reg, R.id.et_reg_ln, "Patil");
        type(reg, R.id.et_reg_create_pass, "secret1");
        type(reg, R.id.et_reg_con_pass, "secret1");
        type(reg, R.id.et_reg_mob_no, "9876543210");
        type(reg, R.id.et_reg_email, "ravi@mail.in");
        type(reg, R.id.et_reg_address, "Main Road");
        type(reg, R.id.et_reg_city, "Pune");
        reg.findViewById(R.id.btn_register).performClick();
        waitFor(reg::isFinishing);
        assertEquals(s(R.string.congo_reg), ShadowToast.getTextOfLatestToast());
        // Registering finishes the form and opens the login screen; the final post confirms the
        // new account accepts its password.
        start(LogInActivity.class, shadowOf(reg).getNextStartedActivity());
        assertEquals("1", post("UserLogin", "uname=ravi1234&pass=secret1"));
    }

    @Test
    public void registrationChecksFieldsInOrder() throws Exception {
        post("UserRegistration", REGISTERED);
        RegistrationActivity reg = registration();
        View register = reg.findViewById(R.id.btn_register);
        register.performClick();
        assertEquals(s(R.string.field_blank), error(reg, R.id.et_reg_fn));
        type(reg, R.id.et_reg_fn, "Ravi");
        type(reg, R.id.et_reg_ln, "Patil");
        type(reg, R.id.et_usernm, "taken123");
        type(reg, R.id.et_reg_create_pass, "abc12");
        register.performClick();
        assertEquals(s(R.string.pass_length_warn), error(reg, R.id.et_reg_create_pass));
        type(reg, R.id.et_reg_create_pass, "secret1");
        type(reg, R.id.et_reg_con_pass, "secret2");
        register.performClick();
        assertEquals(s(R.string.pass_warn), error(reg, R.id.et_reg_con_pass));
        type(reg, R.id.et_reg_con_pass, "secret1");
        register.performClick();
        assertEquals(s(R.string.dob), text(reg, R.id.btn_reg_date_picker));
        assertEquals(s(R.string.dob_warn), ShadowToast.getTextOfLatestToast());
        pickDate(reg);
        type(reg, R.id.et_reg_mob_no, "9876543210");
        type(reg, R.id.et_reg_email, "ravi@");
        register.performClick();
        assertEquals(s(R.string.email_warn), error(reg, R.id.et_reg_email));
        type(reg, R.id.et_reg_email, "ravi@mail.in");
        type(reg, R.id.et_reg_address, "Main Road");
        type(reg, R.id.et_reg_city, "Pune");
        register.performClick();
        waitFor(() -> s(R.string.something_wrong).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(reg.isFinishing());
        assertNull(shadowOf(reg).getNextStartedActivity());
    }

    @Test
    public void logInStoresLoginAndReopensMainWithWelcome() throws Exception {
        post("UserRegistration", REGISTERED);
        LogInActivity login = start(LogInActivity.class, mainMenu(R.id.action_login));
        type(login, R.id.et_login_uname, "taken123");
        type(login, R.id.et_login_pass, "secret1");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
        assertEquals("true", prefs().getString("login", null));
        assertEquals("taken123", prefs().getString("uname", null));
        assertEquals(s(R.string.login_success), ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());
        MainActivity again = start(MainActivity.class, shadowOf(login).getNextStartedActivity());
        assertEquals("taken123, " + s(R.string.welcome_msg), text(again, R.id.tv_uname));
        assertEquals(View.VISIBLE, again.findViewById(R.id.tv_uname).getVisibility());
    }

    @Test
    public void logInRejectsBlankNameAndWrongPassword() throws Exception {
        post("UserRegistration", REGISTERED);
        LogInActivity login = start(LogInActivity.class, mainMenu(R.id.action_login));
        View button = login.findViewById(R.id.btn_login);
        type(login, R.id.et_login_pass, "secret1");
        button.performClick();
        assertEquals(s(R.string.field_blank), error(login, R.id.et_login_uname));
        type(login, R.id.et_login_uname, "taken123");
        type(login, R.id.et_login_pass, "wrong12");
        button.performClick();
        waitFor(() -> s(R.string.wrong_login).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertFalse(prefs().contains("login"));
    }

    @Test
    public void logOutAsksThenClearsLogin() throws Exception {
        loggedIn("taken123");
        // Logout opens a confirmation dialog rather than an activity, so no next activity is
        // recorded.
        assertNull(mainMenu(R.id.action_logout));
        AlertDialog dialog = logoutDialog();
        assertEquals(s(R.string.logout_msg), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("true", prefs().getString("login", null));
        assertFalse(main.isFinishing());

        ((Toolbar) main.findViewById(R.id.app_bar)).getMenu().performIdentifierAction(R.id.action_logout, 0);
        idle();
        // the dialog comes back with the screen, e.g. after a rotation
        main = mainController.recreate().get();
        // Yes is pressed on the dialog rebuilt with the recreated screen, which never received
        // setContext; it must still clear both keys and finish main.
        logoutDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(prefs().contains("login"));
        assertFalse(prefs().contains("uname"));
        assertTrue(main.isFinishing());
        assertEquals(s(R.string.logout), ShadowToast.getTextOfLatestToast());
        MainActivity again = start(MainActivity.class, shadowOf(main).getNextStartedActivity());
        // After logout the new main screen hides the greeting.
        assertEquals(View.GONE, again.findViewById(R.id.tv_uname).getVisibility());
    }

    @Test
    public void changePasswordFromMenu() throws Exception {
        loggedIn("taken123");
        ChangePassActivity cp = start(ChangePassActivity.class, mainMenu(R.id.action_change_pass));
        assertEquals("taken123", text(cp, R.id.et_change_pass_uname));
        changePass(cp, "secret1", "secret2", "secret2");
        waitFor(() -> text(cp, R.id.tv_change_pass_error_msg).equals(s(R.string.pass_successfully_changed)));
        assertEquals("1", post("UserLogin", "uname=taken123&pass=secret2"));
        server.stop();
        changePass(cp, "secret2", "secret3", "secret3");
        waitFor(() -> text(cp, R.id.tv_change_pass_error_msg).equals(s(R.string.something_wrong)));
    }

    @Test
    public void changePasswordChecksFieldsAndOldPassword() throws Exception {
        loggedIn("taken123");
        ChangePassActivity cp = start(ChangePassActivity.class, mainMenu(R.id.action_change_pass));
        changePass(cp, "", "secret2", "secret2");
        assertEquals(s(R.string.field_blank), text(cp, R.id.tv_change_pass_error_msg));
        changePass(cp, "secret1", "abc12", "abc12");
        assertEquals(s(R.string.pass_length_warn), text(cp, R.id.tv_change_pass_error_msg));
        changePass(cp, "secret1", "secret2", "");
        assertEquals(s(R.string.field_blank), text(cp, R.id.tv_change_pass_error_msg));
        changePass(cp, "secret1", "secret2", "secret3");
        assertEquals(s(R.string.pass_warn), text(cp, R.id.tv_change_pass_error_msg));
        changePass(cp, "wrong12", "secret2", "secret2");
        waitFor(() -> text(cp, R.id.tv_change_pass_error_msg).equals(s(R.string.something_wrong)));
        assertEquals("1", post("UserLogin", "uname=taken123&pass=secret1"));
    }

    /** Opens the main screen and taps a menu item; returns the activity intent it sent, if any. */
    private Intent mainMenu(int id) {
        // setup takes the activity through create, start and resume, so its toolbar menu is ready
        // to tap.
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainController.get();
        ((Toolbar) main.findViewById(R.id.app_bar)).getMenu().performIdentifierAction(id, 0);
        idle();
        // Null when the tapped item opened a dialog, or nothing, instead of an activity.
        return shadowOf(main).getNextStartedActivity();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Fails fast if the intent targets a different screen than expected, before building it.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Main menu Login, then the login screen's Register button. */
    private RegistrationActivity registration() {
        LogInActivity login = start(LogInActivity.class, mainMenu(R.id.action_login));
        login.findViewById(R.id.btn_login_register).performClick();
        return start(RegistrationActivity.class, shadowOf(login).getNextStartedActivity());
    }

    /** Enters the user name field, types the name and moves on to the first name field. */
    private static void leaveName(Activity reg, String name) {
        // Focus must enter and then leave the field, since the name check is tied to losing focus.
        reg.findViewById(R.id.et_usernm).requestFocus();
        type(reg, R.id.et_usernm, name);
        reg.findViewById(R.id.et_reg_fn).requestFocus();
    }

    /** Picks 5 March 2000 in the date picker dialog. */
    private static void pickDate(RegistrationActivity reg) {
        reg.findViewById(R.id.btn_reg_date_picker).performClick();
        idle();
        // Found by the tag the registration screen uses when it shows the picker.
        DatePickerDialog dialog = (DatePickerDialog) ((DialogFragment) reg.getSupportFragmentManager()
                .findFragmentByTag("Date Picker")).getDialog();
        dialog.updateDate(2000, 2, 5);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private AlertDialog logoutDialog() {
        idle();
        // Looked up by tag, so the dialog is found both when first shown and after the fragment is
        // restored on recreation.
        return (AlertDialog) ((DialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag("MainActivity Logout Alert")).getDialog();
    }

    private static void changePass(Activity cp, String old, String pass, String again) {
        type(cp, R.id.et_change_pass_oldpass, old);
        type(cp, R.id.et_change_pass_newpass, pass);
        type(cp, R.id.et_change_pass_retype_pass, again);
        cp.findViewById(R.id.btn_change_pass).performClick();
    }

    private SharedPreferences prefs() {
        // Same preferences file and mode the app uses for the login state.
        return app.getSharedPreferences("MyData", Context.MODE_PRIVATE);
    }

    private String s(int id) {
        return app.getString(id);
    }

    private static void idle() {
        // Runs every task queued on the main looper, such as dialog fragment transactions and
        // posted callbacks, before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String error(Activity a, int id) {
        // String.valueOf turns a missing error into "null" instead of throwing, so an assertion
        // then fails with a clear mismatch.
        return String.valueOf(((TextView) a.findViewById(id)).getError());
    }
}
