/*
 * Lets a signed-in user edit their name, address and phone number. onCreate copies the stored
 * session values into the form. The submit button checks the phone number with isValid and checks
 * the network, then sendEditDetails posts the fields with the stored uid. On a success status the
 * session is rewritten with the new values, which MainActivity reads back in its onResume.
 */
package all.teenpatti.AllInOne.Activity;

import all.teenpatti.AllInOne.ApiClient.ApiClient;
import all.teenpatti.AllInOne.ApiInterface.ApiInterface;
import all.teenpatti.AllInOne.Models.EditProfileModel;
import all.teenpatti.AllInOne.R;
import all.teenpatti.AllInOne.Session.SessionManager;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileEdit extends AppCompatActivity {
    private EditText userName;
    private EditText address1;
    private SessionManager sessionManager;
    /**
     * Copied from the session in onCreate; Uid and UserEmail are reused unchanged when the session
     * is rewritten after a save.
     */
    private String UserName, UserMobNo, UserEmail, Uid, UserAddress;
    private EditText phoneNo;
    private Toolbar toolbar;
    private EditText userEmail;
    private Button submit;
    private CheckNetwork checkNetwork;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_edit);
        //Toolbar
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //widget
        sessionManager = new SessionManager(ProfileEdit.this);
        userName = findViewById(R.id.userName);
        address1 = findViewById(R.id.address);
        userEmail = findViewById(R.id.userEmail);
        phoneNo = findViewById(R.id.phoneNo);
        submit = findViewById(R.id.submit);
        //get the details
        HashMap<String, String> user = sessionManager.getUserDetails();
        // With no session data these fields stay null and the form starts empty.
        if (user != null && user.size() > 0) {
            Uid = user.get("uid");
            UserName = user.get("UserName");
            UserMobNo = user.get("UserMobileNo");
            UserEmail = user.get("UserEmail");
            UserAddress = user.get("UserAddress");
        }
        //set edit text value
        userName.setText(UserName);
        address1.setText(UserAddress);
        phoneNo.setText(UserMobNo);
        userEmail.setText(UserEmail);
        //Submit Profile Details
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation runs before the network check, but its result only matters when a
                // connection is present; offline, the alert shows and no field error is set.
                boolean valid = isValid(phoneNo.getText().toString().trim());
                checkNetwork = new CheckNetwork(ProfileEdit.this);
                AlertDialog.Builder builder = new AlertDialog.Builder(ProfileEdit.this);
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
                if (checkNetwork.isNetworkAvailable()) {
                    if (valid) {
                        sendEditDetails();
                    } else {
                        phoneNo.setError("Enter Valid Phone No");
                        phoneNo.requestFocus();
                    }

                } else {
                    alert.show();
                }

            }
        });
    }

    public boolean isValid(String contact) {
        Pattern pattern;
        Matcher matcher;
        // optional "0" or "91" prefix, then a ten-digit mobile number
        final String PHONE_PATTERN = "(0|91)?[7-9][0-9]{9}";
        pattern = Pattern.compile(PHONE_PATTERN);
        matcher = pattern.matcher(contact);

        // find takes the first match anywhere, so the comparison below requires the whole string
        // to match. "09876543210" and "919876543210" pass, while "+919876543210" fails because the
        // match leaves out the plus sign.
        boolean b = matcher.find();

        if (b == true) {
            String matched = matcher.group();
            if (matched.equals(contact)) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    //Edit profile
    private void sendEditDetails() {
        // Name and address are sent untrimmed; only the phone number is trimmed, matching what
        // isValid checked.
        String name = userName.getText().toString();
        String address = address1.getText().toString();
        final String MobileNo = phoneNo.getText().toString().trim();

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

        final ProgressDialog progressDialog = new ProgressDialog(ProfileEdit.this);
        progressDialog.setMessage("Loading please wait...");
        progressDialog.show();

        // Email is not part of the request and the email field's text is never read, so edits to
        // it are not saved.
        Call<EditProfileModel> call = apiInterface.sendProfileDetails(Uid, name, address, MobileNo);
        call.enqueue(new Callback<EditProfileModel>() {
            @Override
            public void onResponse(Call<EditProfileModel> call, Response<EditProfileModel> response) {
                progressDialog.dismiss();
                EditProfileModel editProfileModel = response.body();
                if (editProfileModel != null) {
                    try {
                        String message = editProfileModel.getMessage();
                        Toast.makeText(ProfileEdit.this, message, Toast.LENGTH_SHORT).show();

                        String status = editProfileModel.getStatus();
                        // A missing status makes equalsIgnoreCase throw; the catch prints it after
                        // the server message has already been toasted, and the session is left as
                        // it was.
                        if (status.equalsIgnoreCase("success")) {
                            // Rewriting the session keeps MainActivity's drawer header in step;
                            // email comes from the stored session value, not from the form.
                            sessionManager.CreateLoginSession(name, UserEmail, MobileNo, address, Uid);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<EditProfileModel> call, Throwable t) {
                progressDialog.dismiss();
                // A transport failure leaves the form as typed, so the user can submit again.
                Toast.makeText(ProfileEdit.this, "Profile not saved, please try again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow closes this screen and returns to whatever started it.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
