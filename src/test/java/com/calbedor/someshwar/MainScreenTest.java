/*
 * Drives the app's main screens through Robolectric against the server started by the base class:
 * splash timing, the interview cards, the navigation drawer and the fragments its rows place in
 * the frame container, the jobs and news lists with their failure and rotation cases, two screens
 * opened from the toolbar menu, and the menu's dependence on the stored login. Each test first
 * builds a MainActivity through startMain, preparedMenu or rotateMidLoad, which store it in the
 * main field that list, drawerTap, menuAction and shown all read, so those helpers only work after
 * one of these calls. Replies are bound on other threads, so checks on loaded content sit behind
 * waitFor, and holdTasks pauses the app's background work while a screen is recreated.
 */
package com.calbedor.someshwar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calbedor.someshwar.Activities.BankAccountInfoActivity;
import com.calbedor.someshwar.Activities.ContactUsActivity;
import com.calbedor.someshwar.Activities.JobSubActivity;
import com.calbedor.someshwar.Activities.MainActivity;
import com.calbedor.someshwar.Activities.SplashActivity;
import com.calbedor.someshwar.Fragment.FragmentOne;
import com.calbedor.someshwar.Fragment.GovFragment;
import com.calbedor.someshwar.Fragment.JobFragment;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainScreenTest extends AppTestBase {

    /**
     * Screen under test, replaced on every build or recreate so helpers always search the newest
     * instance rather than a destroyed one.
     */
    private MainActivity main;

    private MainActivity startMain() {
        // setup runs create, start, resume and visible, so the drawer and the first fragment exist
        // before the method returns.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return main;
    }

    /** The drawer's RecyclerView (drawer_list) carries the fragment's id fragment_navigation_drawer. */
    private RecyclerView list(int id) {
        // Searches the current main, so after rotateMidLoad it finds the recreated screen's view;
        // findViewById gives null when the id is not in the layout, and the cast lets that null
        // through.
        return (RecyclerView) main.findViewById(id);
    }

    private static String text(View row, int id) {
        // Fails with a NullPointerException when the row holds no view with that id.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps a drawer row and waits until the screen it opened has its reply (its dialog closed). */
    private void drawerTap(int row) {
        list(R.id.fragment_navigation_drawer).getChildAt(row).performClick();
        // Running the posted work commits the fragment transaction started by the click, so
        // shown() sees the new fragment right after.
        shadowOf(Looper.getMainLooper()).idle();
        // Only rows after the first wait on the latest dialog; a tap on row 0 returns as soon as
        // the looper is idle.
        if (row > 0) {
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        }
    }

    /** The toolbar's navigation (drawer / Up) button. */
    private static View navButton(Toolbar toolbar) {
        // Takes the first ImageButton child as the navigation button and fails the test when the
        // toolbar has none, for example when no navigation icon was set.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View v = toolbar.getChildAt(i);
            if (v instanceof ImageButton) {
                return v;
            }
        }
        throw new AssertionError("no navigation button");
    }

    private Intent menuAction(int id) {
        ((Toolbar) main.findViewById(R.id.app_bar)).getMenu().performIdentifierAction(id, 0);
        // Pops the next started Intent from the shadow's queue, so each call consumes it; null
        // means the item started nothing.
        return shadowOf(main).getNextStartedActivity();
    }

    private static void idleUntil(long uptime) {
        // Advances the paused main looper by the gap to the target uptime and runs every message
        // due in it; with the clock at 1200 and a target of 3000 it idles 1800 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(uptime - SystemClock.uptimeMillis()));
    }

    @Test
    public void splashAnimatesLogosThenOpensMainAfterThreeSeconds() {
        // The delayed start is posted somewhere inside create, so its due time lies between before
        // + 3000 and after + 3000.
        long before = SystemClock.uptimeMillis();
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).create();
        long after = SystemClock.uptimeMillis();
        SplashActivity splash = c.get();
        // Each logo's animation is already attached after create alone, before start or resume.
        for (int id : new int[] {R.id.iv_logo1, R.id.iv_logo2, R.id.iv_logo3}) {
            assertNotNull(splash.findViewById(id).getAnimation());
        }
        // the animations advance the clock while they play: wait up to times counted from onCreate
        c.start().postCreate(null).resume().visible();
        // With before at 100 this checks at 3090, earlier than any possible due time, so nothing
        // may have started yet.
        idleUntil(before + 2990);
        assertNull(shadowOf(splash).getNextStartedActivity());
        // By after + 3000 the latest possible due time has passed, so MainActivity must have been
        // started and the splash finished.
        idleUntil(after + 3000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void mainShowsServerInterviewsAsCardsInOrder() {
        startMain();
        RecyclerView cards = list(R.id.cardList);
        // Polls for the full three cards, since the interview reply is bound off the test thread.
        waitFor(() -> cards.getChildCount() == 3);
        String[][] expected = {
            {"A Farmer Who Saved the River", "Ramesh Patil", "Farmer and village leader"},
            {"The Teacher of the Hill School", "Sunita More", "Head teacher"},
            {"From Sugar Cane to Start-up", "Amit Jagtap", "Founder, GreenPack"}};
        // Cards are compared by position, so the list must keep the server's order.
        for (int i = 0; i < 3; i++) {
            View card = cards.getChildAt(i);
            assertEquals(expected[i][0], text(card, R.id.tv_newstitle));
            assertEquals(expected[i][1], text(card, R.id.tv_inter_name));
            assertEquals(expected[i][2], text(card, R.id.tv_post));
        }
    }

    @Test
    public void drawerOpensFromToolbarAndRowsReplaceTheScreen() {
        startMain();
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        // Eight rows: row 0 returns to the first screen, row 1 opens jobs, rows 2 to 7 open news
        // categories.
        assertEquals(8, list(R.id.fragment_navigation_drawer).getChildCount());
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        navButton((Toolbar) main.findViewById(R.id.app_bar)).performClick();
        // no frames are drawn here: let the drawer settle as each frame's computeScroll would
        waitFor(() -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.START);
        });

        drawerTap(1);
        assertTrue(shown() instanceof JobFragment);
        // Each news row passes its category as the string argument "cat", counted from row 2: row
        // 2 gives "0" and row 7 gives "5".
        for (int row = 2; row < 8; row++) {
            drawerTap(row);
            assertTrue(shown() instanceof GovFragment);
            assertEquals(String.valueOf(row - 2), shown().getArguments().getString("cat"));
        }
        drawerTap(0);
        assertTrue(shown() instanceof FragmentOne);
    }

    private Fragment shown() {
        // The fragment currently in frame_container, read after drawerTap has let the transaction
        // commit.
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    @Test
    public void jobsListsEveryServerJobAndATapOpensItsDetail() {
        startMain();
        drawerTap(1);
        RecyclerView jobs = list(R.id.job_recycler_view);
        // Waits only for the first row, then demands exactly three, so a short list fails instead
        // of waiting out the timeout.
        waitFor(() -> jobs.getChildCount() > 0);
        assertEquals(3, jobs.getChildCount());
        assertEquals("Clerk Posts at the District Office", text(jobs.getChildAt(0), R.id.tv_job_head));
        assertEquals("Teachers for Primary Schools", text(jobs.getChildAt(1), R.id.tv_job_head));
        assertEquals("Police Constable Recruitment", text(jobs.getChildAt(2), R.id.tv_job_head));

        // Tapping the third job starts JobSubActivity with that job's fields as string extras;
        // even the id arrives as the string "3".
        jobs.getChildAt(2).performClick();
        Intent in = shadowOf(main).getNextStartedActivity();
        assertEquals(JobSubActivity.class.getName(), in.getComponent().getClassName());
        String desc = "Recruitment of police constables. Physical test in April.";
        assertEquals("3", in.getStringExtra("job_id"));
        assertEquals("Police Constable Recruitment", in.getStringExtra("job_head"));
        assertEquals(desc, in.getStringExtra("job_desc"));
        assertEquals("2024-03-10", in.getStringExtra("online_ldate"));
        assertEquals("2024-04-10", in.getStringExtra("offline_ldate"));
        assertEquals("job3.pdf", in.getStringExtra("file_name"));

        // Building JobSubActivity from the captured Intent checks that it reads back the same
        // extras the list wrote.
        Activity sub = Robolectric.buildActivity(JobSubActivity.class, in).setup().get();
        assertEquals("Police Constable Recruitment", text(sub.getWindow().getDecorView(), R.id.tv_job_sub_head));
        assertEquals(desc, text(sub.getWindow().getDecorView(), R.id.tv_job_sub_desc));
    }

    @Test
    public void newsCategoryListsItsItemsOrSaysNoNews() {
        startMain();
        // Row 2 is category "0", whose reply holds two items in server order.
        drawerTap(2);
        RecyclerView news = list(R.id.gov_recycler);
        waitFor(() -> news.getChildCount() > 0);
        assertEquals(2, news.getChildCount());
        assertEquals("New Bus Service Starts Today", text(news.getChildAt(0), R.id.tv_newstitle));
        assertEquals("Water Supply Work Completed", text(news.getChildAt(1), R.id.tv_newstitle));

        // Row 7 is category "5", for which the server returns nothing, so the message shows and
        // the list stays empty.
        drawerTap(7);
        TextView msg = (TextView) main.findViewById(R.id.tv_news_cat);
        assertEquals(View.VISIBLE, msg.getVisibility());
        assertEquals(app.getString(R.string.no_news_available), msg.getText().toString());
        // Looked up again, since the new GovFragment brings its own RecyclerView.
        assertEquals(0, list(R.id.gov_recycler).getChildCount());
    }

    /** Taps a drawer row on a new main screen and rotates it while that row's load is held back. */
    private void rotateMidLoad(int row) {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        main = c.get();
        // The latch is placed before the tap so the row's load stays queued and cannot finish on
        // the screen about to be destroyed.
        CountDownLatch hold = holdTasks();
        list(R.id.fragment_navigation_drawer).getChildAt(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Recreate destroys the screen that started the load; main is reassigned before release so
        // later helpers search the new screen.
        main = c.recreate().get();
        // Released only after the rotation, so whatever the held load delivers arrives once the
        // recreated screen exists.
        hold.countDown();
    }

    @Test
    public void jobsAndNewsLoadAgainWhenRotatedMidLoad() {
        rotateMidLoad(1);
        // The recreated screen must show all three jobs by itself, with no further tap.
        waitFor(() -> list(R.id.job_recycler_view).getChildCount() == 3);
        // Repeats the rotation on the empty category, whose result is the visible no-news message
        // rather than rows.
        rotateMidLoad(7);
        TextView msg = (TextView) main.findViewById(R.id.tv_news_cat);
        waitFor(() -> msg.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.no_news_available), msg.getText().toString());
    }

    @Test
    public void jobsRequestFailureShowsSomethingWrong() {
        startMain();
        // With the server down the jobs request fails; drawerTap still waits for the loading
        // dialog to close.
        server.stop();
        drawerTap(1);
        // The failure toast is already shown by the time drawerTap returns.
        assertEquals(app.getString(R.string.something_wrong), ShadowToast.getTextOfLatestToast());
        // after a rotation mid-load only the new screen reports the failure
        rotateMidLoad(1);
        // The count must reach two: one toast from the first tap and one from the recreated
        // screen.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(app.getString(R.string.something_wrong), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactUsOpensFromMenuAndUpCloses() {
        startMain();
        // menuAction returns the Intent the contact item started, which is then used to build the
        // screen itself.
        Intent in = menuAction(R.id.action_contact_us);
        assertEquals(ContactUsActivity.class.getName(), in.getComponent().getClassName());
        ActivityController<ContactUsActivity> c = Robolectric.buildActivity(ContactUsActivity.class, in).create();
        ContactUsActivity contact = c.get();
        // The animation is attached during create, before the later lifecycle steps.
        assertNotNull(contact.findViewById(R.id.rl_someshwar).getAnimation());
        c.start().postCreate(null).resume().visible();
        assertFalse(contact.isFinishing());
        // The Up button on this screen's own toolbar finishes it rather than starting a new
        // screen.
        navButton((Toolbar) contact.findViewById(R.id.app_bar_contact_us)).performClick();
        assertTrue(contact.isFinishing());
    }

    @Test
    public void bankAccountInfoOpensFromMenuWithFourRows() throws Exception {
        // The user is stored as logged in before main is built, so the screen starts in the state
        // that the bank item belongs to.
        loggedIn("ravi");
        startMain();
        Intent in = menuAction(R.id.action_bank_account_info);
        assertEquals(BankAccountInfoActivity.class.getName(), in.getComponent().getClassName());
        Activity bank = Robolectric.buildActivity(BankAccountInfoActivity.class, in).setup().get();
        // Each row lists the row view id, the expected label string and the expected value string;
        // the label is the row's first child and the value its second.
        int[][] rows = {
            {R.id.row_1, R.string.bank_name, R.string.bank_name_value},
            {R.id.row_2, R.string.account_name, R.string.account_name_value},
            {R.id.row_3, R.string.account_no, R.string.account_no_value},
            {R.id.row_4, R.string.ifsc, R.string.ifsc_value}};
        for (int[] r : rows) {
            ViewGroup row = (ViewGroup) bank.findViewById(r[0]);
            assertEquals(View.VISIBLE, row.getVisibility());
            assertEquals(app.getString(r[1]), ((TextView) row.getChildAt(0)).getText().toString());
            assertEquals(app.getString(r[2]), ((TextView) row.getChildAt(1)).getText().toString());
        }
    }

    @Test
    public void menuAndWelcomeLineFollowLoginState() throws Exception {
        // The ids in always stay hidden whether or not a user is logged in; only the login item
        // and the member ids swap with the login state.
        int[] always = {R.id.action_settings, R.id.action_refresh, R.id.action_share};
        int[] member = {R.id.action_logout, R.id.action_my_pack, R.id.action_change_pass,
            R.id.action_bank_account_info};

        // Builds a new main with nothing stored, so the logged-out menu is checked.
        Menu menu = preparedMenu();
        assertTrue(menu.findItem(R.id.action_login).isVisible());
        assertVisible(menu, member, false);
        assertVisible(menu, always, false);
        assertEquals(View.GONE, main.findViewById(R.id.tv_uname).getVisibility());

        // Registers on the server and writes the login keys; the next preparedMenu builds a fresh
        // main that reads them.
        loggedIn("ravi");
        menu = preparedMenu();
        assertFalse(menu.findItem(R.id.action_login).isVisible());
        assertVisible(menu, member, true);
        assertVisible(menu, always, false);
        TextView uname = (TextView) main.findViewById(R.id.tv_uname);
        assertEquals(View.VISIBLE, uname.getVisibility());
        // The welcome line is the user name, a comma and a space, then the welcome_msg string.
        assertEquals("ravi, " + app.getString(R.string.welcome_msg), uname.getText().toString());
    }

    private Menu preparedMenu() {
        // A new main per call, so the menu reflects the login state stored at that moment.
        startMain();
        // Invalidating and idling makes the toolbar menu be prepared again before visibility is
        // read.
        main.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        return ((Toolbar) main.findViewById(R.id.app_bar)).getMenu();
    }

    private static void assertVisible(Menu menu, int[] ids, boolean visible) {
        // Fails on the first id whose visibility differs; a missing id throws from findItem
        // returning null.
        for (int id : ids) {
            assertEquals(visible, menu.findItem(id).isVisible());
        }
    }
}
