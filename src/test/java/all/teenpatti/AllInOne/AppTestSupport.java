/*
 * Static helpers shared by the Robolectric tests. Loading this class starts ApiStandIn on port
 * 8085, the address ApiClient.BASE_URL points at, and startHost resets Picasso for each test.
 * Screens are launched with start, driven with type and click, and inspected with text, error,
 * next and nextName, while waitFor runs the main looper until a condition holds. api, newUser,
 * apiLogin and loggedInUser call the server synchronously with execute, skipping the screens to
 * set up or check state.
 */
package all.teenpatti.AllInOne;

import all.teenpatti.AllInOne.ApiClient.ApiClient;
import all.teenpatti.AllInOne.ApiInterface.ApiInterface;
import all.teenpatti.AllInOne.Models.LoginModel;
import all.teenpatti.AllInOne.Models.RegResponse;
import all.teenpatti.AllInOne.Session.SessionManager;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import standin.ApiStandIn;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the host does for the app in tests: the API stand-in, the Picasso provider, and waiting for answers. */
public final class AppTestSupport {
    static {
        try {
            // System properties are shared by the whole JVM, so if this class is loaded again in
            // the same JVM the property stops a second server from trying to bind port 8085.
            if (System.getProperty("standin.port") == null) {
                ApiStandIn.start(8085, "stubs/data.json");
                System.setProperty("standin.port", "8085");
            }
        } catch (IOException e) {
            // A failure to start, such as a port that is already taken, fails every test that
            // touches this class.
            throw new ExceptionInInitializerError(e);
        }
    }

    /** Each test is a new app process: Picasso starts afresh with its provider. */
    public static void startHost() throws ReflectiveOperationException {
        // Picasso keeps its instance in a private static field. Setting that field to null, with
        // null as the static receiver, makes the next use build a new instance.
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
        // Creates the PicassoProvider content provider under this authority, so the next Picasso
        // instance can get its context once the singleton has been cleared.
        Robolectric.setupContentProvider(PicassoProvider.class, "all.teenpatti.AllInOne.com.squareup.picasso");
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs at most 1000 rounds. Each one sleeps 10 ms so background HTTP threads can progress,
        // then runs 10 ms of main-looper work so Retrofit callbacks are delivered. That gives
        // about ten seconds before the final check.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // The condition is checked once more after the loop, so success in the last round still
        // passes, and a timeout fails with "timed out".
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Every request shows a progress dialog until its answer comes. */
    public static void waitForAnswers() throws InterruptedException {
        // Returns at once when no dialog has been shown. A dialog left open, such as the
        // no-network alert, makes this time out.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    public static boolean sentNothing() {
        // Counts every ProgressDialog shown during the test, including ones already dismissed, so
        // a single request anywhere makes this false.
        return ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog);
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() runs the activity through create, start and resume; a null intent gives
        // Robolectric's default launch intent.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static Intent next(Activity activity) {
        // Robolectric removes the intent as it returns it, so a second call gives the next started
        // activity, or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    public static String nextName(Activity activity) {
        Intent intent = next(activity);
        // Null when the activity started nothing, which the tests use to assert that no screen was
        // opened.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Sets the text directly on any TextView, EditText included, without sending key events.
     */
    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String error(Activity activity, int id) {
        // Null when the field has no error set, which lets tests assert that a field was not
        // marked.
        CharSequence error = ((TextView) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    /** Taps the view that shows this label, as a person would. */
    public static void click(Activity activity, String label) {
        View view = find(activity.getWindow().getDecorView(), label);
        assertTrue("no view shows " + label, view != null);
        view.performClick();
    }

    private static View find(View view, String label) {
        // contentEquals compares characters, so styled text still matches. The search is
        // depth-first and the first match wins, so with duplicate labels the earliest view in the
        // tree is tapped.
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static ApiInterface api() {
        // Uses the same shared Retrofit instance as the app, so it reaches the same base URL.
        return ApiClient.getClient().create(ApiInterface.class);
    }

    /** Registers a new user on the stand-in and gives back its email. */
    public static String newUser(String name, String password) throws IOException {
        // "Ravi" becomes "ravi" followed by the current nanoTime and "@example.com", which gives a
        // new account on each call.
        String email = name.toLowerCase() + System.nanoTime() + "@example.com";
        // The reply is not checked; the user is always registered with phone 919876543210 and
        // address Pune.
        api().sendRegistrationDetails(new RegResponse(name, email, "919876543210", "Pune", password)).execute();
        return email;
    }

    public static LoginModel apiLogin(String email, String password) throws IOException {
        // The body is null for a non-2xx reply.
        return api().getLoginDetails(email, password).execute().body();
    }

    /** Logs a new user in as LoginActivity would, and gives back its email. */
    public static String loggedInUser(String name) throws IOException {
        String email = newUser(name, "secret1");
        LoginModel.Response user = apiLogin(email, "secret1").getResponse();
        // Uses the application context and the same five values that LoginActivity stores, so
        // screens started later in the test see a logged-in user.
        new SessionManager(RuntimeEnvironment.getApplication())
                .CreateLoginSession(user.getName(), user.getEmail(), user.getPhone(), user.getAddress(), user.getUid());
        return email;
    }
}
