/*
 * Checks that interview cards, news items and the e-paper only open for a logged-in user whose
 * paper pack the server reports as paid, and covers the screens for buying packs, changing the
 * password, logging out and listing bought packs. Server-side state comes from post, buyPaperPack
 * and the server's own calls, while the login lives in the shared preferences that main writes
 * before it builds MainActivity. Since replies, toasts and dialogs appear after background work,
 * nearly every lookup goes through waitFor, and the helpers toast, alert, started and dialog each
 * wait until the awaited toast, alert, Intent or dialog fragment has appeared.
 */
package com.calbedor.someshwar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.calbedor.someshwar.Activities.BuyPack;
import com.calbedor.someshwar.Activities.ChangePassActivity;
import com.calbedor.someshwar.Activities.EPaperActivity;
import com.calbedor.someshwar.Activities.InterviewPageSlideActivty;
import com.calbedor.someshwar.Activities.MainActivity;
import com.calbedor.someshwar.Activities.MyPackActivity;
import com.calbedor.someshwar.Activities.PageSlideActivity;

import java.time.LocalDate;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class PackTest extends AppTestBase {

    /**
     * With a name, registers the user and stores the login first; with null nothing is written, so
     * a logged-out screen must be built before any login in the same test.
     */
    private MainActivity main(String uname) throws Exception {
        if (uname != null) {
            loggedIn(uname);
        }
        // Each call builds a separate MainActivity; earlier ones stay alive, and tests keep using
        // them.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static RecyclerView list(Activity a, int id) {
        // Waits until the view exists and has at least one bound child; a list that stays empty
        // fails after the base's 15-second limit.
        waitFor(() -> a.findViewById(id) != null && ((RecyclerView) a.findViewById(id)).getChildCount() > 0);
        return (RecyclerView) a.findViewById(id);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static Menu menu(Activity a, int toolbar) {
        return ((Toolbar) a.findViewById(toolbar)).getMenu();
    }

    /** Runs the user's action and returns the text of the toast it (sooner or later) shows. */
    private static String toast(Runnable action) {
        // The count is taken before the action, so a toast left from earlier is not taken for this
        // one; with two shown already it waits for a third.
        int n = ShadowToast.shownToastCount();
        action.run();
        waitFor(() -> ShadowToast.shownToastCount() > n);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Clicks the view and returns the message of the alert it (sooner or later) shows. */
    private static String alert(View v) {
        // Compares dialog identity with the one seen before the click, so any new alert ends the
        // wait even if it has the same message.
        Dialog before = ShadowAlertDialog.getLatestAlertDialog();
        v.performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static Intent started(Activity a) {
        // peek leaves the Intent queued while polling; get then consumes it, so a second call
        // waits for another start.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    private static Dialog dialog(FragmentActivity a, String tag) {
        // Waits until a fragment with that tag is added, then returns the dialog it holds.
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /** A view's text on the given page of a pager screen (its fragments carry the argument "page"). */
    private static String pageText(FragmentActivity a, int page, int id) {
        // Slots without a fragment or view are skipped; the default of -1 never matches a page,
        // and the method gives null when no page fits.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f != null && f.getView() != null && f.getArguments().getInt("page", -1) == page) {
                return text(f.getView(), id);
            }
        }
        return null;
    }

    private static String title(AppCompatActivity a) {
        // Reads the support action bar's title, which the pager screens set to their position.
        return a.getSupportActionBar().getTitle().toString();
    }

    @Test
    public void interviewCardOpensPagerOnlyWithPaidPack() throws Exception {
        MainActivity out = main(null);
        // Logged out, a card answers with the login_first alert instead of opening.
        assertEquals(app.getString(R.string.login_first), alert(list(out, R.id.cardList).getChildAt(0)));

        MainActivity m = main("ravi");
        RecyclerView cards = list(m, R.id.cardList);
        // Logged in without a pack, the same card asks to buy a paper pack first.
        assertEquals(app.getString(R.string.first_buy_paper_pack), alert(cards.getChildAt(0)));
        buyPaperPack("ravi");
        // Bought but not yet marked paid, the card shows the call message.
        assertEquals(app.getString(R.string.call), alert(cards.getChildAt(0)));
        // Once paid, the second card opens the pager with the whole list of three and Position 1.
        server.markPaid("ravi");
        cards.getChildAt(1).performClick();
        Intent next = started(m);
        assertEquals(InterviewPageSlideActivty.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getParcelableArrayListExtra("InterviewList").size());
        assertEquals(1, next.getIntExtra("Position", -1));

        InterviewPageSlideActivty pager = Robolectric.buildActivity(InterviewPageSlideActivty.class, next).setup().get();
        String interview = app.getString(R.string.interview);
        // Position 1 shows as the 1-based "(2/3)" in the title.
        assertEquals(interview + " (2/3)", title(pager));
        assertEquals("2024-02-03", pageText(pager, 1, R.id.tv_interview_date));
        Menu menu = menu(pager, R.id.interview_page_slide_app_bar);
        assertTrue(menu.findItem(R.id.action_previous).isEnabled());
        // Item id 1 is the next/finish item: its title is next on the middle page and becomes
        // finish on the last.
        assertEquals(app.getString(R.string.action_next), menu.findItem(1).getTitle().toString());
        menu.performIdentifierAction(1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(interview + " (3/3)", title(pager));
        assertEquals(app.getString(R.string.action_finish), menu.findItem(1).getTitle().toString());
        // Two steps back from page three reach page one, where the previous item is disabled.
        menu.performIdentifierAction(R.id.action_previous, 0);
        menu.performIdentifierAction(R.id.action_previous, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(interview + " (1/3)", title(pager));
        assertFalse(menu.findItem(R.id.action_previous).isEnabled());

        // With the pack's dates moved 40 days back, beyond the 30-day duration bought in
        // buyPaperPack, the card answers with paper_pack_expired.
        server.movePaperPackDates("ravi", -40);
        assertEquals(app.getString(R.string.paper_pack_expired), alert(cards.getChildAt(0)));
    }

    private RecyclerView newsOfCategory0(MainActivity m) {
        // the <fragment> tag gives the drawer's RecyclerView (drawer_list) the fragment's id
        list(m, R.id.fragment_navigation_drawer).getChildAt(2).performClick();
        return list(m, R.id.gov_recycler);
    }

    @Test
    public void newsItemOpensPagerOnlyWithPaidPack() throws Exception {
        RecyclerView outNews = newsOfCategory0(main(null));
        // News items answer with toasts, not the alerts the interview cards use.
        assertEquals(app.getString(R.string.login_first), toast(() -> outNews.getChildAt(0).performClick()));

        MainActivity m = main("sita");
        RecyclerView news = newsOfCategory0(m);
        // Confirms the second row is the expected item before it is tapped.
        assertEquals("Water Supply Work Completed", text(news.getChildAt(1), R.id.tv_newstitle));
        buyPaperPack("sita");
        assertEquals(app.getString(R.string.call), toast(() -> news.getChildAt(1).performClick()));
        server.markPaid("sita");
        news.getChildAt(1).performClick();
        Intent next = started(m);
        assertEquals(PageSlideActivity.class.getName(), next.getComponent().getClassName());
        // The full list of two and Position 1 give the title "(2/2)".
        assertEquals(2, next.getParcelableArrayListExtra("NewsList").size());
        assertEquals(1, next.getIntExtra("Position", -1));

        PageSlideActivity pager = Robolectric.buildActivity(PageSlideActivity.class, next).setup().get();
        assertEquals(app.getString(R.string.news) + " (2/2)", title(pager));
        assertEquals("Water Supply Work Completed", pageText(pager, 1, R.id.tv_news_title));
        assertEquals("2024-03-02", pageText(pager, 1, R.id.tv_news_dt));
    }

    @Test
    public void ePaperOpensOnlyOnlineWithPaidPack() throws Exception {
        MainActivity out = main(null);
        // The e-paper menu item on a logged-out screen toasts login_first.
        assertEquals(app.getString(R.string.login_first),
                toast(() -> menu(out, R.id.app_bar).performIdentifierAction(R.id.action_epaper, 0)));

        MainActivity m = main("amit");
        Menu menu = menu(m, R.id.app_bar);
        assertEquals(app.getString(R.string.first_buy_paper_pack),
                toast(() -> menu.performIdentifierAction(R.id.action_epaper, 0)));
        buyPaperPack("amit");
        server.markPaid("amit");
        // Marked paid straight after buying, so the call stage seen with cards is skipped.
        menu.performIdentifierAction(R.id.action_epaper, 0);
        Intent next = started(m);
        assertEquals(EPaperActivity.class.getName(), next.getComponent().getClassName());
        EPaperActivity paper = Robolectric.buildActivity(EPaperActivity.class, next).setup().get();
        // The pager has eight pages and opens on the first, hence "(1/8)".
        assertEquals(8, ((ViewPager) paper.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals(app.getString(R.string.action_epaper) + " (1/8)", title(paper));

        // Clearing the active network makes the same item answer with con_warning despite the paid
        // pack.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(app.getString(R.string.con_warning),
                toast(() -> menu.performIdentifierAction(R.id.action_epaper, 0)));
    }

    private ActivityController<BuyPack> buyPack(MainActivity m) {
        // Starts BuyPack from the menu and builds it from the Intent that was actually started;
        // the controller is returned so a test can recreate it.
        menu(m, R.id.app_bar).performIdentifierAction(R.id.action_buy_pack, 0);
        return Robolectric.buildActivity(BuyPack.class, started(m)).setup();
    }

    @Test
    public void buyPacksListsFoldsAndBuysOnce() throws Exception {
        // rotated while both lists are still loading: they load again
        CountDownLatch hold = holdTasks();
        BuyPack b = buyPack(main("neha")).recreate().get();
        hold.countDown();
        // Up from BuyPack leads back to MainActivity.
        assertEquals(MainActivity.class.getName(), b.getSupportParentActivityIntent().getComponent().getClassName());
        RecyclerView paper = list(b, R.id.paper_pack_recycler);
        RecyclerView form = list(b, R.id.form_pack_recycler);
        assertEquals(2, paper.getChildCount());
        assertEquals("Monthly Pack", text(paper.getChildAt(0), R.id.tv_paper_head));
        assertEquals("Yearly Pack", text(paper.getChildAt(1), R.id.tv_paper_head));
        assertEquals(2, form.getChildCount());
        assertEquals("Basic Form Pack", text(form.getChildAt(0), R.id.tv_form_head));
        assertEquals("Premium Form Pack", text(form.getChildAt(1), R.id.tv_form_head));

        // Tapping the paper head hides the list, and a second tap shows it again.
        b.findViewById(R.id.ll_paper_pack_head).performClick();
        assertEquals(View.GONE, paper.getVisibility());
        b.findViewById(R.id.ll_paper_pack_head).performClick();
        assertEquals(View.VISIBLE, paper.getVisibility());

        View buyPaper = paper.getChildAt(0).findViewById(R.id.btn_paper_pack);
        buyPaper.performClick();
        // The first tap on a paper buy button shows the dialog tagged "Noti Fragment".
        assertTrue(dialog(b, "Noti Fragment").isShowing());
        // A second tap on the same button then toasts paper_pack_exist.
        assertEquals(app.getString(R.string.paper_pack_exist), toast(buyPaper::performClick));

        View buyForm = form.getChildAt(0).findViewById(R.id.btn_form_pack);
        // Form packs follow the same pattern with their own dialog tag and toast.
        buyForm.performClick();
        assertTrue(dialog(b, "Form Noti Fragment").isShowing());
        assertEquals(app.getString(R.string.form_pack_already_bought), toast(buyForm::performClick));
    }

    @Test
    public void buyPackMenuChangesPasswordAndLogsOut() throws Exception {
        ActivityController<BuyPack> c = buyPack(main("neha"));
        BuyPack b = c.get();
        Menu menu = menu(b, R.id.buy_pack_app_bar);
        // The change-password item starts ChangePassActivity.
        menu.performIdentifierAction(R.id.action_buy_pack_change_pass, 0);
        assertEquals(ChangePassActivity.class.getName(), started(b).getComponent().getClassName());

        menu.performIdentifierAction(R.id.action_buy_pack_logout, 0);
        // Waits until the logout dialog fragment is added before rotating.
        dialog(b, "BuyPack Logout Alert");
        // the dialog comes back with the screen, e.g. after a rotation
        b = c.recreate().get();
        ((AlertDialog) dialog(b, "BuyPack Logout Alert")).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Logout starts MainActivity and removes both the login and uname keys from MyData.
        Intent next = started(b);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        SharedPreferences prefs = app.getSharedPreferences("MyData", Context.MODE_PRIVATE);
        assertNull(prefs.getString("login", null));
        assertNull(prefs.getString("uname", null));
    }

    private MyPackActivity myPack(MainActivity m) {
        menu(m, R.id.app_bar).performIdentifierAction(R.id.action_my_pack, 0);
        MyPackActivity p = Robolectric.buildActivity(MyPackActivity.class, started(m)).setup().get();
        // Both status texts start empty and are filled from replies, so waiting for both means
        // both packs were loaded.
        waitFor(() -> !text(p.getWindow().getDecorView(), R.id.tv_mypack_form_status).isEmpty()
                && !text(p.getWindow().getDecorView(), R.id.tv_mypack_paper_status).isEmpty());
        return p;
    }

    @Test
    public void myPacksShowsBoughtPacks() throws Exception {
        MainActivity m = main("omkar");
        // Before any purchase both packs show not_active.
        View none = myPack(m).getWindow().getDecorView();
        assertEquals(app.getString(R.string.not_active), text(none, R.id.tv_mypack_form_status));
        assertEquals(app.getString(R.string.not_active), text(none, R.id.tv_mypack_paper_status));

        buyPaperPack("omkar");
        // The form pack is set up directly on the server; pdown 5 and prc 20 come back as "5" and
        // "20".
        post("UpdateFormPack", "pid=1&pname=Basic+Form+Pack&pdown=5&prc=20&uname=omkar");
        // A new MyPackActivity is built so it loads the packs bought just before.
        View v = myPack(m).getWindow().getDecorView();
        assertEquals(app.getString(R.string.active), text(v, R.id.tv_mypack_form_status));
        assertEquals("Basic Form Pack", text(v, R.id.tv_mypack_form_pcknm));
        assertEquals("5", text(v, R.id.tv_mypack_form_no));
        assertEquals("20", text(v, R.id.tv_mypack_form_price));
        assertEquals(app.getString(R.string.active), text(v, R.id.tv_mypack_paper_status));
        assertEquals("Monthly Pack", text(v, R.id.tv_mypack_paper_packnm));
        assertEquals("30", text(v, R.id.tv_mypack_paper_dur));
        assertEquals("50", text(v, R.id.tv_mypack_paper_price));
        // With pdur 30 the expiry shown is exactly 30 days after the buy date, both in the ISO
        // form LocalDate parses and prints.
        LocalDate bought = LocalDate.parse(text(v, R.id.tv_mypack_paper_buy_dt));
        assertEquals(bought.plusDays(30).toString(), text(v, R.id.tv_mypack_paper_expiry_dt));
    }
}
