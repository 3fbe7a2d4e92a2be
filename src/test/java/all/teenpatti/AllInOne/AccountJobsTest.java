/*
 * Robolectric tests for the registration, login, change-password and profile-edit screens. They
 * type into fields and click as a user would, then check field errors, toasts, the next started
 * activity and the stored session. Each test first resets Picasso through startHost; loading
 * AppTestSupport also starts the API server on port 8085 before any request. Requests are real
 * Retrofit calls, so the tests wait for progress dialogs to close before reading toasts, and use
 * sentNothing to prove that validation blocked a request. Emails include System.nanoTime so that
 * every run registers new accounts.
 */
package all.teenpatti.AllInOne;

import all.teenpatti.AllInOne.Activity.CategoryActivity;
import all.teenpatti.AllInOne.Activity.ChangePassword;
import all.teenpatti.AllInOne.Activity.EnquiryActivity;
import all.teenpatti.AllInOne.Activity.LoginActivity;
import all.teenpatti.AllInOne.Activity.MainActivity;
import all.teenpatti.AllInOne.Activity.ProfileEdit;
import all.teenpatti.AllInOne.Activity.RegisterationActivity;
import all.teenpatti.AllInOne.Models.LoginModel;
import all.teenpatti.AllInOne.Session.SessionManager;
import android.content.Intent;
import java.util.HashMap;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static all.teenpatti.AllInOne.AppTestSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    @Before
    public void setUp() throws ReflectiveOperationException {
        // Runs before every test, so each test starts with a fresh Picasso singleton.
        startHost();
    }

    /**
     * Fills all six registration fields, with the address always "Pune", and presses the button
     * found by its label "Register". It does not wait for a reply; callers that expect a request
     * call waitForAnswers themselves.
     */
    private static RegisterationActivity register(String name, String email, String phone, String password, String confirm) {
        RegisterationActivity screen = start(RegisterationActivity.class, null);
        type(screen, R.id.name, name);
        type(screen, R.id.email, email);
        type(screen, R.id.phoneNo, phone);
        type(screen, R.id.address, "Pune");
        type(screen, R.id.password, password);
        type(screen, R.id.conform_password, confirm);
        click(screen, "Register");
        return screen;
    }

    @Test
    public void registrationPostsTheFormAndOpensLogin() throws Exception {
        // A fresh email makes the first registration new on the shared server, so the repeat at
        // the end of this test is a true duplicate.
        String email = "asha" + System.nanoTime() + "@example.com";
        RegisterationActivity screen = register("Asha", email, "9876543210", "secret1", "secret1");
        waitForAnswers();
        assertEquals("Registration successful", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), nextName(screen));
        LoginModel.Response stored = apiLogin(email, "secret1").getResponse();
        assertEquals("Asha", stored.getName());
        // A phone number typed as "9876543210" is expected back as "919876543210", with 91 in
        // front.
        assertEquals("919876543210", stored.getPhone());
        assertEquals("Pune", stored.getAddress());

        // Registering the same email again shows the server's refusal and starts no screen, so
        // next returns null.
        screen = register("Asha", email, "9876543210", "secret1", "secret1");
        waitForAnswers();
        assertEquals("Email already registered", ShadowToast.getTextOfLatestToast());
        assertNull(next(screen));
    }

    @Test
    public void registrationMarksBadFieldsAndSendsNothing() {
        // With every field empty, the empty password gets the length message while the empty
        // confirmation gets "Enter Password", and the empty phone gets the mobile-number message.
        RegisterationActivity screen = register("", "", "", "", "");
        assertEquals("Enter Name", error(screen, R.id.name));
        assertEquals("Enter Email", error(screen, R.id.email));
        assertEquals("Enter Valid Mobile Number", error(screen, R.id.phoneNo));
        assertEquals("Password length should be 6", error(screen, R.id.password));
        assertEquals("Enter Password", error(screen, R.id.conform_password));

        // "asha@" fails the email format and "12345" fails the mobile check. "secret1" is six
        // characters, so its field carries no error, and only the mismatched confirmation is
        // marked.
        screen = register("Asha", "asha@", "12345", "secret1", "secret2");
        assertEquals("Enter Valid Email", error(screen, R.id.email));
        assertEquals("Enter Valid Mobile Number", error(screen, R.id.phoneNo));
        assertNull(error(screen, R.id.password));
        assertEquals("Password doesn't match", error(screen, R.id.conform_password));
        // Shown dialogs pile up within a test, so this proves that neither of the two invalid
        // attempts opened a progress dialog.
        assertTrue(sentNothing());

        screen.findViewById(R.id.have_account).performClick();
        assertEquals(LoginActivity.class.getName(), nextName(screen));
    }

    /**
     * Launches the login screen with the given intent, or none, and presses the button labelled
     * "Login". When validation stops the request, waitForAnswers returns at once because no dialog
     * is showing.
     */
    private static LoginActivity login(Intent intent, String email, String password) throws InterruptedException {
        LoginActivity screen = start(LoginActivity.class, intent);
        type(screen, R.id.email, email);
        type(screen, R.id.password, password);
        click(screen, "Login");
        waitForAnswers();
        return screen;
    }

    @Test
    public void loginStoresTheSessionAndGoesWhereTheCallerAsked() throws Exception {
        // Registers straight through the API with phone 919876543210 and address Pune, which are
        // the values the session checks below expect.
        String email = newUser("Ravi", "secret1");
        LoginActivity screen = login(null, email, "secret1");
        assertEquals(MainActivity.class.getName(), nextName(screen));
        // The screen has called finish() after starting MainActivity.
        assertTrue(screen.isFinishing());
        SessionManager session = new SessionManager(screen);
        assertTrue(session.isLoggedIn());
        HashMap<String, String> user = session.getUserDetails();
        assertEquals("Ravi", user.get(SessionManager.KEY_USERNAME));
        assertEquals(email, user.get(SessionManager.KEY_USEREMAIL));
        assertEquals("919876543210", user.get(SessionManager.KEY_USER_MOBILENO));
        assertEquals("Pune", user.get(SessionManager.KEY_USER_ADDRESS));
        // Compares against the uid from a second login, which assumes the server returns the same
        // uid for the same account every time.
        assertEquals(apiLogin(email, "secret1").getResponse().getUid(), user.get(SessionManager.KEY_UID));

        Intent fromHome = new Intent().putExtra("name", "Rummy").putExtra("cat_id", "5").putExtra("source", "HomeAdapter");
        // next consumes the started intent, so each login here is read from its own new screen.
        Intent intent = next(login(fromHome, email, "secret1"));
        assertEquals(CategoryActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Rummy", intent.getStringExtra("name"));
        assertEquals("5", intent.getStringExtra("cat_id"));

        Intent fromEnquiry = new Intent().putExtra("check", "enquary");
        assertEquals(EnquiryActivity.class.getName(), nextName(login(fromEnquiry, email, "secret1")));
    }

    @Test
    public void loginRefusesAWrongPasswordOrEmptyFieldsAndLinksToRegistration() throws Exception {
        // Empty fields mark both errors, and no request is sent.
        LoginActivity screen = login(null, "", "");
        assertEquals("Enter Email", error(screen, R.id.email));
        assertEquals("Enter Password", error(screen, R.id.password));
        assertTrue(sentNothing());

        // A wrong password shows the server's message, writes no session and starts no screen.
        screen = login(null, newUser("Ravi", "secret1"), "wrong12");
        assertEquals("Invalid email or password", ShadowToast.getTextOfLatestToast());
        assertFalse(new SessionManager(screen).isLoggedIn());
        assertNull(next(screen));

        screen.findViewById(R.id.register).performClick();
        assertEquals(RegisterationActivity.class.getName(), nextName(screen));
    }

    /**
     * Fills the three password fields and presses the submit button by its id; it does not wait
     * for a reply.
     */
    private static ChangePassword changePassword(String old, String fresh, String confirm) {
        ChangePassword screen = start(ChangePassword.class, null);
        type(screen, R.id.old_password, old);
        type(screen, R.id.new_password, fresh);
        type(screen, R.id.conform_password, confirm);
        screen.findViewById(R.id.change_pass_submit).performClick();
        return screen;
    }

    @Test
    public void changePasswordChangesItOnTheServerAndClearsTheFields() throws Exception {
        // Logs in with password "secret1" by writing the session directly, without going through
        // the login screen.
        String email = loggedInUser("Ravi");
        ChangePassword screen = changePassword("secret1", "secret2", "secret2");
        waitForAnswers();
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast());
        // After a successful change only the new-password field is checked for being cleared.
        assertEquals("", text(screen.getWindow().getDecorView(), R.id.new_password));
        assertEquals("success", apiLogin(email, "secret2").getStatus());
        // After the change, the new password logs in and the old one is refused with status
        // "failed".
        assertEquals("failed", apiLogin(email, "secret1").getStatus());

        // Repeating the change with "secret1" now fails on the server, because that password was
        // replaced above.
        screen = changePassword("secret1", "secret3", "secret3");
        waitForAnswers();
        assertEquals("Old password is wrong", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changePasswordChecksTheFieldsBeforeSending() {
        // Empty inputs give three different messages; an empty new password gets the length
        // message rather than an "enter" message.
        ChangePassword screen = changePassword("", "", "");
        assertEquals("Enter Old Password", error(screen, R.id.old_password));
        assertEquals("Password length should be 6", error(screen, R.id.new_password));
        assertEquals("Enter Confirm Password", error(screen, R.id.conform_password));

        // "secret2" passes the length rule, so only the confirmation that differs from it is
        // marked.
        screen = changePassword("secret1", "secret2", "secret3");
        assertNull(error(screen, R.id.new_password));
        assertEquals("Password Not Matched", error(screen, R.id.conform_password));
        assertTrue(sentNothing());
    }

    @Test
    public void profileEditShowsTheSessionAndSavesTheNewValues() throws Exception {
        String email = loggedInUser("Meera");
        ProfileEdit screen = start(ProfileEdit.class, null);
        // The fields are filled in from the stored session when the screen opens.
        assertEquals("Meera", text(screen.getWindow().getDecorView(), R.id.userName));
        assertEquals(email, text(screen.getWindow().getDecorView(), R.id.userEmail));
        assertEquals("919876543210", text(screen.getWindow().getDecorView(), R.id.phoneNo));

        // A five-digit phone is rejected on the device, so no request is sent.
        type(screen, R.id.phoneNo, "12345");
        screen.findViewById(R.id.submit).performClick();
        assertEquals("Enter Valid Phone No", error(screen, R.id.phoneNo));
        assertTrue(sentNothing());

        type(screen, R.id.userName, "Meera K");
        type(screen, R.id.address, "Delhi");
        // A leading 0 is accepted here, and the number is stored exactly as typed, with no 91
        // added.
        type(screen, R.id.phoneNo, "09876543210");
        screen.findViewById(R.id.submit).performClick();
        waitForAnswers();
        assertEquals("Profile updated", ShadowToast.getTextOfLatestToast());
        // The session takes the new name and address, while the email stays as it was.
        HashMap<String, String> user = new SessionManager(screen).getUserDetails();
        assertEquals("Meera K", user.get(SessionManager.KEY_USERNAME));
        assertEquals("Delhi", user.get(SessionManager.KEY_USER_ADDRESS));
        assertEquals(email, user.get(SessionManager.KEY_USEREMAIL));
        LoginModel.Response stored = apiLogin(email, "secret1").getResponse();
        assertEquals("Meera K", stored.getName());
        assertEquals("09876543210", stored.getPhone());
    }

    @Test
    public void profilePhoneMustBeAWholeIndianMobileNumber() {
        // isValid is called directly; the screen is launched with an explicit intent built on the
        // application context.
        ProfileEdit screen = start(ProfileEdit.class, new Intent(RuntimeEnvironment.getApplication(), ProfileEdit.class));
        assertTrue(screen.isValid("9876543210"));
        assertTrue(screen.isValid("919876543210"));
        assertTrue(screen.isValid("09876543210"));
        // A trailing letter fails the check, so the whole string must match and not just its
        // start.
        assertFalse(screen.isValid("9876543210x"));
        // Ten digits starting with 6 are rejected, while the same digits starting with 9 pass.
        assertFalse(screen.isValid("6876543210"));
    }
}
