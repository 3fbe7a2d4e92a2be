/*
 * Robolectric tests for the complaint and feedback flow: the home screen's entry button, the two
 * tabs of the enquiry form and its submit checks, and the list of a user's own reports. Users are
 * logged in through loggedInUser, which writes the session directly. Submissions are confirmed
 * both by toast and by reading the server back through api().
 */
package all.teenpatti.AllInOne;

import all.teenpatti.AllInOne.Activity.ComplaintDetails;
import all.teenpatti.AllInOne.Activity.EnquiryActivity;
import all.teenpatti.AllInOne.Activity.MainActivity;
import all.teenpatti.AllInOne.Session.SessionManager;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static all.teenpatti.AllInOne.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EnquiryJobsTest {
    @Before
    public void setUp() throws ReflectiveOperationException {
        // Resets Picasso before each test.
        startHost();
    }

    @Test
    public void enquiryButtonOpensTheFormOrLoginFirst() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        // Lets any request MainActivity makes on start finish and close its progress dialog before
        // the button is clicked.
        waitForAnswers();
        click(main, "Complaint / Feedback");
        // When logged out, the button starts an intent carrying check=enquary, the extra that
        // LoginActivity.nextScreen uses to open the form after login.
        assertEquals("enquary", next(main).getStringExtra("check"));

        // With a session stored, a new MainActivity opens EnquiryActivity directly.
        loggedInUser("Ravi");
        main = start(MainActivity.class, null);
        waitForAnswers();
        click(main, "Complaint / Feedback");
        assertEquals(EnquiryActivity.class.getName(), nextName(main));
    }

    /**
     * Returns the resource id the view's background drawable was created from, so tab styling can
     * be compared against drawable ids.
     */
    private static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void enquiryTabsSwitchTheLookAndTheHint() {
        EnquiryActivity screen = start(EnquiryActivity.class, null);
        TextView complaintTab = screen.findViewById(R.id.compText);
        TextView feedbackTab = screen.findViewById(R.id.feedbackTxt);
        EditText message = screen.findViewById(R.id.complaint);

        // Selecting feedback gives its tab the filled background and white text, returns the
        // complaint tab to the outline, and switches the message hint.
        feedbackTab.performClick();
        assertEquals(R.drawable.textfillbackground, background(feedbackTab));
        assertEquals(R.drawable.textbackground, background(complaintTab));
        assertEquals(Color.WHITE, feedbackTab.getCurrentTextColor());
        assertTrue(message.getHint().toString().startsWith("Write Your Feedback Message"));

        // Switching back swaps the two backgrounds and restores the complaint hint.
        complaintTab.performClick();
        assertEquals(R.drawable.textfillbackground, background(complaintTab));
        assertEquals(R.drawable.textbackground, background(feedbackTab));
        assertTrue(message.getHint().toString().startsWith("Write Your Complaint Message"));
    }

    @Test
    public void enquirySubmitChecksTheFieldsThenSendsAndClearsThem() throws Exception {
        // A session is needed because the report is filed under the stored uid, which is read back
        // below.
        loggedInUser("Ravi");
        EnquiryActivity screen = start(EnquiryActivity.class, null);
        // With nothing typed, both fields are marked; the message error reads "Write Complaint
        // Here" while the default tab is active.
        click(screen, "Submit");
        assertEquals("Enter Title", error(screen, R.id.title));
        assertEquals("Write Complaint Here", error(screen, R.id.complaint));
        assertTrue(sentNothing());

        // The feedback tab is chosen before typing, so the report is sent with type "feedback".
        screen.findViewById(R.id.feedbackTxt).performClick();
        type(screen, R.id.title, "Slow tables");
        type(screen, R.id.complaint, "The tables load slowly");
        click(screen, "Submit");
        waitForAnswers();
        assertEquals("Thank you, your message has been sent", ShadowToast.getTextOfLatestToast());
        // A successful send clears both the title and the message.
        assertEquals("", text(screen.getWindow().getDecorView(), R.id.title));
        assertEquals("", text(screen.getWindow().getDecorView(), R.id.complaint));
        String uid = new SessionManager(screen).getUserDetails().get(SessionManager.KEY_UID);
        // A new user has exactly one report, so entry 0 is the one just sent, and its type comes
        // back in lowercase.
        assertEquals("feedback", api().getUserDetails(uid).execute().body().getResponse().get(0).getType());

        // The link labelled "My Complaints" opens ComplaintDetails.
        click(screen, "My Complaints");
        assertEquals(ComplaintDetails.class.getName(), nextName(screen));
    }

    @Test
    public void complaintDetailsListsTheUsersOwnReports() throws Exception {
        loggedInUser("Asha");
        // A second user whose report must not appear in the first user's list.
        String otherUid = apiLogin(newUser("Ravi", "secret1"), "secret1").getResponse().getUid();
        // Files the other user's report straight through the API, so the list below can prove it
        // shows only the logged-in uid.
        api().sendComplaintFeedback(otherUid, "Not mine", "Another user's", "complaint", "5", "55").execute();
        EnquiryActivity form = start(EnquiryActivity.class, null);
        // The complaint tab is selected, so the row should show the type "Complaint".
        form.findViewById(R.id.compText).performClick();
        type(form, R.id.title, "Lost chips");
        type(form, R.id.complaint, "My chips went missing");
        click(form, "Submit");
        waitForAnswers();

        ComplaintDetails screen = start(ComplaintDetails.class, null);
        RecyclerView list = screen.findViewById(R.id.rvComptDetails);
        // The list fills after an asynchronous request, so the test waits until the RecyclerView
        // has laid out a row.
        waitFor(() -> list.getChildCount() > 0);
        // Exactly one item means the other user's report was left out.
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        // The category and subcategory names come from the server, not from anything typed on the
        // form.
        assertEquals("Rummy", text(row, R.id.cat_name));
        assertEquals("classic rummy", text(row, R.id.sub_cat_name));
        assertEquals("Lost chips", text(row, R.id.title));
        assertEquals("Complaint", text(row, R.id.type));
        assertEquals("My chips went missing", text(row, R.id.complaint));
    }
}
