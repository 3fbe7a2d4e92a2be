/*
 * Collects sign-up details, validates them on the device and posts them to the server. Register
 * checks for a connection first. sendRegisterData then runs every field check, marks each failing
 * field, and calls RegisterUser only if none failed. On a success status the screen is replaced by
 * LoginActivity, and the have_account link also goes straight there. The phone number is read
 * through the country code picker, not from its EditText directly.
 */
package all.teenpatti.AllInOne.Activity;

import all.teenpatti.AllInOne.ApiClient.ApiClient;
import all.teenpatti.AllInOne.ApiInterface.ApiInterface;
import all.teenpatti.AllInOne.Models.RegModelNew;
import all.teenpatti.AllInOne.Models.RegResponse;
import all.teenpatti.AllInOne.R;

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

import com.hbb20.CountryCodePicker;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterationActivity extends AppCompatActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private EditText name, email, address, conform_password, phoneNo, password;
    private TextView have_account;
    private CheckNetwork checkNetwork;
    private CountryCodePicker ccp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // toolbar
        toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //widget
        name = findViewById(R.id.name);
        email = findViewById(R.id.email);
        phoneNo = findViewById(R.id.phoneNo);
        address = findViewById(R.id.address);
        have_account = findViewById(R.id.have_account);
        conform_password = findViewById(R.id.conform_password);
        phoneNo = findViewById(R.id.phoneNo);
        password = findViewById(R.id.password);
        have_account.setOnClickListener(this);

        //Country Code Picker
        ccp = findViewById(R.id.ccp);
        // Registering the EditText lets the picker read the typed number and combine it with the
        // chosen country code, which is why sendRegisterData asks ccp, not phoneNo, for the
        // number.
        ccp.registerCarrierNumberEditText(phoneNo);
        ccp.setNumberAutoFormattingEnabled(true);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // There is no break, but this is the last case, so the switch simply ends: the up
                // arrow finishes the screen and the superclass still gets the event.
                finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Public and taking a View so it can serve as a click handler; with no connection the alert
     * shows and nothing is validated or sent.
     */
    public void Register(View view) {
        checkNetwork = new CheckNetwork(RegisterationActivity.this);

        AlertDialog.Builder builder = new AlertDialog.Builder(RegisterationActivity.this);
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
            sendRegisterData();
        } else {
            alert.show();
        }

    }

    private void sendRegisterData() {
        // Every check runs even after one fails, so all bad fields show an error at once; cancel
        // only records that at least one failed.
        boolean cancel = false;
        String conform_Pass, number;
        String userName = name.getText().toString();
        String userEmail = email.getText().toString();
        // getFullNumber gives the country code together with the number typed into phoneNo, and
        // this combined value is what gets validated and sent.
        number = ccp.getFullNumber();
        ccp.getDefaultCountryCode();
        String userAddress = address.getText().toString();
        String userPass = password.getText().toString().trim();
        conform_Pass = conform_password.getText().toString().trim();

        // Each failing check calls requestFocus, so focus ends on the last failing field in this
        // order. For example, an empty name with matching four-character passwords marks name and
        // password and leaves focus on password.
        if (TextUtils.isEmpty(userName)) {
            name.setError("Enter Name");
            name.requestFocus();
            cancel = true;
        }
        if (TextUtils.isEmpty(userEmail)) {
            email.setError("Enter Email");
            email.requestFocus();
            cancel = true;
        } else {
            if (!isEmailValid(userEmail)) {
                email.setError("Enter Valid Email");
                email.requestFocus();
                cancel = true;
            }
        }
        if (TextUtils.isEmpty(number)) {
            phoneNo.setError("Enter Phone Number");
            phoneNo.requestFocus();
            cancel = true;
        } else {
            if (!TextUtils.isEmpty(number)) {
                if (!ccp.isValidFullNumber()) {
                    phoneNo.setError("Enter Valid Mobile Number");
                    phoneNo.requestFocus();
                    cancel = true;
                }
            }
        }
        // Address is optional: no error is set for it, and an empty one is sent as an empty
        // string.
        if (TextUtils.isEmpty(userAddress)) {
            userAddress = "";
        }
        if (TextUtils.isEmpty(userPass)) {
            password.setError("Enter Password");
            password.requestFocus();
            cancel = true;
        }
        if (TextUtils.isEmpty(conform_Pass)) {
            conform_password.setError("Enter Password");
            conform_password.requestFocus();
            cancel = true;
        }

        // Both passwords were trimmed above, so trailing spaces do not cause a mismatch.
        if (!userPass.equals(conform_Pass)) {
            conform_password.setError("Password doesn't match");
            conform_password.requestFocus();
            cancel = true;
        }
        // This check comes last, so for an empty password its message replaces "Enter Password" on
        // the same field.
        if (userPass.length() < 6) {
            password.setError("Password length should be 6");
            password.requestFocus();
            cancel = true;
        }
        if (!cancel) {
            //Register
            RegisterUser(userName, userEmail, number, userPass, userAddress);
        }
    }

    private void RegisterUser(String userName, String userEmail, String MobileNo, String userPass, String userAddress) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

        // progress dialog
        final ProgressDialog progressDialog = new ProgressDialog(RegisterationActivity.this);
        progressDialog.setMessage("Loading please wait...");
        progressDialog.show();
        // The constructor takes the address before the password, unlike this method's parameter
        // order, so keep the two in step when editing either.
        RegResponse regResponse = new RegResponse(userName, userEmail, MobileNo, userAddress, userPass);
        Call<RegModelNew> call = apiInterface.sendRegistrationDetails(regResponse);
        call.enqueue(new Callback<RegModelNew>() {
            @Override
            public void onResponse(Call<RegModelNew> call, Response<RegModelNew> response) {
                progressDialog.dismiss();
                RegModelNew regModel = response.body();
                if (regModel != null) {
                    try {
                        String message = regModel.getMessage();
                        Toast.makeText(RegisterationActivity.this, message, Toast.LENGTH_SHORT).show();

                        String status = regModel.getStatus();
                        // Without a success status the user stays on the form, with the server
                        // message shown.
                        if (status != null && status.length() > 0) {
                            if (status.equalsIgnoreCase("success")) {
                                Intent intent = new Intent(RegisterationActivity.this, LoginActivity.class);
                                startActivity(intent);
                                // finish removes the form, so Back from the login screen does not
                                // return to it.
                                finish();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<RegModelNew> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(RegisterationActivity.this, "Registration failed, please try again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public boolean isEmailValid(String email) {
        String regExpn =
                "^[a-zA-Z0-9.!#$%&'*+/=?^_`{|}~-]+@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\])|(([a-zA-Z\\-0-9]+\\.)+[a-zA-Z]{2,}))$";

        CharSequence inputStr = email;

        Pattern pattern = Pattern.compile(regExpn);
        Matcher matcher = pattern.matcher(inputStr);

        if (matcher.matches())
            return true;
        else
            return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.have_account:
                startActivity(new Intent(RegisterationActivity.this, LoginActivity.class));
                // have_account is the only view registered with this listener; finish drops the
                // sign-up form so it is not left behind the login screen.
                finish();
        }
    }
}
