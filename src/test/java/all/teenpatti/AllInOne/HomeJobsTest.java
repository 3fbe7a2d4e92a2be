/*
 * Drives the app's splash, home, drawer and category screens under Robolectric and checks the
 * views and intents each action produces. It advances the main looper and polls for results that
 * arrive from the network. The helpers build the screens. home starts MainActivity and waits for
 * its answers. login writes a session straight into SessionManager. menu reaches the drawer items
 * so a test can fire them without opening the drawer. The expected names, ids and links are the
 * ones the API serves.
 */
package all.teenpatti.AllInOne;

import all.teenpatti.AllInOne.Activity.CategoryActivity;
import all.teenpatti.AllInOne.Activity.LoginActivity;
import all.teenpatti.AllInOne.Activity.MainActivity;
import all.teenpatti.AllInOne.Session.SessionManager;
import all.teenpatti.AllInOne.Splash.SplashActivity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import com.onesignal.OneSignal;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static all.teenpatti.AllInOne.AppTestSupport.*;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    @Before
    public void setUp() throws ReflectiveOperationException {
        startHost();
    }

    /**
     * Returns only after waitForAnswers, so tests that read the grid or drawer don't race the
     * requests MainActivity starts.
     */
    private static MainActivity home() throws InterruptedException {
        MainActivity main = start(MainActivity.class, null);
        waitForAnswers();
        return main;
    }

    /**
     * Only the name varies, and the uid is always "1". A MainActivity built before this call keeps
     * its old drawer, so tests that check the header call home() again after logging in.
     */
    private static void login(String name) {
        new SessionManager(RuntimeEnvironment.getApplication()).CreateLoginSession(name, "a@example.com", "919876543210", "Pune", "1");
    }

    /**
     * performIdentifierAction on this menu runs the activity's handler for an item without the
     * drawer being opened.
     */
    private static Menu menu(MainActivity main) {
        return ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
    }

    @Test
    public void splashOpensMainAfterFiveSeconds() {
        SplashActivity splash = start(SplashActivity.class, null);
        // 4900 ms is just short of the five-second delay, so nothing may start yet. The next 100
        // ms reaches 5000 ms and must start MainActivity, which pins the delay from both sides.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNull(next(splash));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(), nextName(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void homeShowsOneCellPerCategoryWithItsImageAndStartsPush() throws InterruptedException {
        RecyclerView grid = home().findViewById(R.id.rvHome);
        // Checked before the grid fills, because MainActivity sets OneSignal's in-focus display to
        // Notification during startup.
        assertEquals(OneSignal.OSInFocusDisplayOption.Notification, OneSignal.currentInFocusDisplayOption());
        // The categories arrive asynchronously, so the test polls until the three cells exist.
        waitFor(() -> grid.getChildCount() == 3);
        assertEquals("Rummy", text(grid.getChildAt(0), R.id.gameTxt));
        assertEquals("Teen Patti", text(grid.getChildAt(1), R.id.gameTxt));
        assertEquals("Poker", text(grid.getChildAt(2), R.id.gameTxt));
        // Equal tops for the first and third cells mean all three share one row, so the grid has
        // at least three columns.
        assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(2).getTop());
        // Images load after the names, so this is polled separately.
        waitFor(() -> ((ImageView) grid.getChildAt(2).findViewById(R.id.gameImg)).getDrawable() != null);
    }

    @Test
    public void homeOfflineShowsTheDialogSendsNothingAndHasNoLinkToOpen() throws InterruptedException {
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A null active network makes the app treat the device as offline before any request is
        // sent.
        shadowOf(network).setActiveNetworkInfo(null);
        MainActivity main = start(MainActivity.class, null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Please Check Internet Connection", shadowOf(dialog).getMessage().toString());
        assertTrue(sentNothing());
        // The grid has no adapter at all, not an empty one.
        assertNull(((RecyclerView) main.findViewById(R.id.rvHome)).getAdapter());

        // With activity checks on, starting an intent that no activity resolves throws. The test
        // passes only if refer and rate-us, which have no links loaded, neither crash nor record a
        // start.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        menu(main).performIdentifierAction(R.id.refer_friend, 0);
        menu(main).performIdentifierAction(R.id.rate_us, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        assertNull(next(main));
    }

    @Test
    public void drawerHeaderAndMenuFollowTheSession() throws InterruptedException {
        MainActivity main = home();
        // When signed out, the header shows a fixed title, the profile items are hidden and the
        // last item reads Login.
        assertEquals("Allin one card games", text(main.findViewById(R.id.nav_view), R.id.nameUser));
        assertFalse(menu(main).findItem(R.id.profile_edit).isVisible());
        assertFalse(menu(main).findItem(R.id.change_pass).isVisible());
        assertEquals("Login", menu(main).findItem(R.id.logout).getTitle().toString());

        login("christopherson smith");
        main = home();
        // A 20-character name is cut to 12 characters plus "...", and its first letter is
        // capitalised: "christopherson smith" becomes "Christophers...".
        assertEquals("Christophers...", text(main.findViewById(R.id.nav_view), R.id.nameUser));
        assertTrue(menu(main).findItem(R.id.profile_edit).isVisible());
        assertTrue(menu(main).findItem(R.id.change_pass).isVisible());
        assertEquals("Logout", menu(main).findItem(R.id.logout).getTitle().toString());

        login("jOHN o'neil");
        // Each word is capitalised with the rest lower-cased, and a letter after an apostrophe
        // also starts a word: "jOHN o'neil" becomes "John O'Neil".
        assertEquals("John O'Neil", text(home().findViewById(R.id.nav_view), R.id.nameUser));
    }

    @Test
    public void referFriendSharesTheLinkThroughAChooser() throws InterruptedException {
        MainActivity main = home();
        menu(main).performIdentifierAction(R.id.refer_friend, 0);
        Intent chooser = next(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share goes through a chooser, so the SEND intent arrives as the chooser's
        // EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The text is a fixed prompt, then a blank line, then the refer link the API serves.
        assertEquals("Share via this link\n\nhttps://allinone.example.com/invite", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateUsSureOpensTheRateLinkAndNopeCloses() throws InterruptedException {
        MainActivity main = home();
        menu(main).performIdentifierAction(R.id.rate_us, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Nope dismisses the dialog without starting anything. The dialog is opened again for Sure
        // because the first one is gone.
        dialog.findViewById(R.id.nope).performClick();
        assertFalse(dialog.isShowing());
        assertNull(next(main));

        menu(main).performIdentifierAction(R.id.rate_us, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        Intent view = next(main);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Sure opens the store page for the package through the market scheme.
        assertEquals("market://details?id=all.teenpatti.AllInOne", view.getDataString());
    }

    @Test
    public void logoutClearsTheSessionAndOpensLogin() throws InterruptedException {
        login("Ravi");
        MainActivity main = home();
        menu(main).performIdentifierAction(R.id.logout, 0);
        // Logout clears the stored uid as well as the logged-in flag, then opens LoginActivity.
        assertFalse(new SessionManager(main).isLoggedIn());
        assertNull(new SessionManager(main).getUserDetails().get(SessionManager.KEY_UID));
        assertEquals(LoginActivity.class.getName(), nextName(main));
    }

    @Test
    public void categoryTapOpensTheCategoryOrLoginFirst() throws InterruptedException {
        MainActivity main = home();
        RecyclerView grid = main.findViewById(R.id.rvHome);
        waitFor(() -> grid.getChildCount() == 3);
        // When signed out, a tap goes to LoginActivity instead of the category. It carries the
        // category's name and id plus a source extra set to HomeAdapter.
        grid.getChildAt(0).performClick();
        Intent intent = next(main);
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Rummy", intent.getStringExtra("name"));
        assertEquals("5", intent.getStringExtra("cat_id"));
        assertEquals("HomeAdapter", intent.getStringExtra("source"));

        // The same grid is tapped without being rebuilt, so the session is read at click time, not
        // when the cell was bound.
        login("Ravi");
        grid.getChildAt(1).performClick();
        intent = next(main);
        assertEquals(CategoryActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Teen Patti", intent.getStringExtra("name"));
        assertEquals("6", intent.getStringExtra("cat_id"));
        // A direct open of the category carries no source extra.
        assertNull(intent.getStringExtra("source"));
    }

    /**
     * Starts CategoryActivity with the name and cat_id extras that a home-grid tap supplies.
     */
    private static CategoryActivity category(String name, String id) {
        return start(CategoryActivity.class, new Intent(RuntimeEnvironment.getApplication(), CategoryActivity.class)
                .putExtra("name", name).putExtra("cat_id", id));
    }

    @Test
    public void categoryListsItsSubCategoriesAndOpensTheTappedLink() throws InterruptedException {
        CategoryActivity screen = category("Rummy", "5");
        RecyclerView list = screen.findViewById(R.id.rvCat);
        waitFor(() -> list.getChildCount() == 2);
        // The screen title is the name extra.
        assertEquals("Rummy", text(screen.getWindow().getDecorView(), R.id.name));
        assertEquals("classic rummy", text(list.getChildAt(0), R.id.cat_txt));
        // The badge is the name's first character upper-cased ("classic rummy" gives "C"), while
        // the label keeps its case.
        assertEquals("C", text(list.getChildAt(0), R.id.cat_txtA));
        assertEquals("Points Rummy", text(list.getChildAt(1), R.id.cat_txt));
        assertEquals("P", text(list.getChildAt(1), R.id.cat_txtA));
        assertEquals(View.GONE, screen.findViewById(R.id.noData).getVisibility());

        // Tapping a row opens that sub-category's link in a VIEW intent.
        list.getChildAt(1).performClick();
        Intent view = next(screen);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://points-rummy.example.com/", view.getDataString());
    }

    @Test
    public void categoryWithoutSubCategoriesShowsNoData() throws InterruptedException {
        // Category 7 has no sub-categories in the served data, so the list is hidden and the empty
        // notice is shown.
        CategoryActivity screen = category("Poker", "7");
        waitFor(() -> screen.findViewById(R.id.noData).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.rvCat).getVisibility());
    }

    @Test
    public void aNameStartingWithADigitShowsThatDigitAndALinkNoAppOpensIsLeft() throws InterruptedException {
        CategoryActivity screen = category("Teen Patti", "6");
        RecyclerView list = screen.findViewById(R.id.rvCat);
        waitFor(() -> list.getChildCount() == 2);
        // A leading digit is kept as it is: "3 Patti" gives "3".
        assertEquals("3 Patti", text(list.getChildAt(1), R.id.cat_txt));
        assertEquals("3", text(list.getChildAt(1), R.id.cat_txtA));

        // No activity resolves this row's link under the checks, so the tap must neither crash nor
        // record a start.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        list.getChildAt(1).performClick();
        assertNull(next(screen));
    }
}
