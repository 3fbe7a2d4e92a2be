/*
 * Runs the login screen. Tapping Login checks connectivity first, then sendLoginData validates the
 * two fields, and LoginUser posts them through Retrofit without blocking. A reply whose status is
 * "success" has its user written to SessionManager, nextScreen picks where to go from the
 * launching intent's extras, and the activity then finishes, so Back does not return to the form.
 * Any other status only shows the server's message as a toast, and a transport failure shows a
 * fixed retry toast. The register link opens RegisterationActivity and leaves this screen open
 * underneath.
 */
package all.teenpatti.AllInOne.Activity;

import all.teenpatti.AllInOne.ApiClient.ApiClient;
import all.teenpatti.AllInOne.ApiInterface.ApiInterface;
import all.teenpatti.AllInOne.Models.LoginModel;
import all.teenpatti.AllInOne.R;
import all.teenpatti.AllInOne.Session.SessionManager;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Logs in with email and password, stores the session, then goes where the caller asked: the
 * enquiry form ("check" = "enquary"), the tapped category ("source" = "HomeAdapter") or home.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private EditText email, password;
    private TextView register;
    private CheckNetwork checkNetwork;
    private SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // toolbar
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just run, so the action bar is present and the up arrow can be
        // enabled; tapping it reaches onOptionsItemSelected, which finishes the screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //widget
        email = findViewById(R.id.email);
        password = findViewById(R.id.password);
        register = findViewById(R.id.register);
        // Only the register link is routed through onClick; no listener for the Login button is
        // set in this class, and that button reaches Login(View).
        register.setOnClickListener(this);
        // Created once here because the asynchronous login callback writes the session through
        // this same instance.
        sessionManager = new SessionManager(LoginActivity.this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up behaves like Back and closes the screen; super is still called for any other
            // item.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void Login(View view) {
        checkNetwork = new CheckNetwork(LoginActivity.this);

        // The alert is built on every tap even when the network is fine. Both buttons only cancel
        // it, so nothing is retried and the user must tap Login again.
        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
        builder.setMessage("Please Check Internet Connection")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        // Connectivity is checked before validation, so with no network even empty fields are not
        // marked.
        if (checkNetwork.isNetworkAvailable()) {
            sendLoginData();
        } else {
            alert.show();
        }
    }

    private void sendLoginData() {
        // The flag collects both checks, so with both fields empty both errors appear in one tap.
        // Focus ends on the password field because it is requested last, and nothing is sent,
        // which the tests confirm with sentNothing.
        boolean cancel = false;
        String userEmail = email.getText().toString().trim();
        String userPass = password.getText().toString().trim();

        if (TextUtils.isEmpty(userEmail)) {
            email.setError("Enter Email");
            email.requestFocus();
            cancel = true;
        }
        if (TextUtils.isEmpty(userPass)) {
            password.setError("Enter Password");
            password.requestFocus();
            cancel = true;
        }
        if (!cancel) {
            LoginUser(userEmail, userPass);
        }
    }

    private void LoginUser(String userEmail, String userPass) {
        // Uses the one Retrofit instance that ApiClient.getClient builds lazily and shares.
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

        // progress dialog
        final ProgressDialog progressDialog = new ProgressDialog(LoginActivity.this);
        progressDialog.setMessage("Loading please wait...");
        // Shown before the call is queued and dismissed in both callbacks; the tests'
        // waitForAnswers waits for exactly this dialog to close.
        progressDialog.show();

        Call<LoginModel> call = apiInterface.getLoginDetails(userEmail, userPass);
        call.enqueue(new Callback<LoginModel>() {
            @Override
            public void onResponse(Call<LoginModel> call, Response<LoginModel> response) {
                // Dismissed first so the dialog closes on every reply, including a null body or an
                // exception below.
                progressDialog.dismiss();
                // Retrofit gives a null body for a non-2xx reply, and in that case the screen
                // shows nothing at all, not even a toast.
                LoginModel loginModel = response.body();
                if (loginModel != null) {
                    try {
                        // The server's message is toasted whether the login worked or not; a wrong
                        // password shows "Invalid email or password" from the server.
                        Toast.makeText(LoginActivity.this, loginModel.getMessage(), Toast.LENGTH_SHORT).show();
                        String status = loginModel.getStatus();
                        // The comparison ignores case and guards against null, so "SUCCESS" also
                        // logs in while a missing status does not.
                        if (status != null && status.equalsIgnoreCase("success")) {
                            LoginModel.Response user = loginModel.getResponse();
                            // If a success reply has no user object, this line throws, the catch
                            // below swallows it, and the screen stays open after the toast.
                            sessionManager.CreateLoginSession(user.getName(), user.getEmail(), user.getPhone(), user.getAddress(), user.getUid());
                            startActivity(nextScreen());
                            // Finishing after starting the next screen takes the login form off
                            // the back stack; the tests check isFinishing.
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<LoginModel> call, Throwable t) {
                progressDialog.dismiss();
                // The failure message is fixed text, because this path has no server reply to
                // read.
                Toast.makeText(LoginActivity.this, "Login failed, please try again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Where the login was asked from decides the next screen.
     */
    private Intent nextScreen() {
        // A screen launched with no extras gets null from each lookup. Putting the constant first
        // keeps equals null-safe, so such a launch falls through to MainActivity.
        Intent from = getIntent();
        // "check" is tested before "source", so an intent carrying both check=enquary and
        // source=HomeAdapter opens EnquiryActivity.
        if ("enquary".equals(from.getStringExtra("check"))) {
            return new Intent(LoginActivity.this, EnquiryActivity.class);
        }
        if ("HomeAdapter".equals(from.getStringExtra("source"))) {
            Intent intent = new Intent(LoginActivity.this, CategoryActivity.class);
            // Both extras are passed on unchanged as strings; a launch with name "Rummy" and
            // cat_id "5" opens CategoryActivity with those same two values.
            intent.putExtra("name", from.getStringExtra("name"));
            intent.putExtra("cat_id", from.getStringExtra("cat_id"));
            return intent;
        }
        return new Intent(LoginActivity.this, MainActivity.class);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.register) {
            // The login screen is not finished here, so Back from registration returns to it.
            startActivity(new Intent(LoginActivity.this, RegisterationActivity.class));
        }
    }
}
