/*
 * Lets the signed-in user change their password. The submit button runs sendChangePassword, which
 * trims the three fields, validates them and takes the uid from SessionManager. If the network
 * flag stored in onCreate is true, it calls ChangePasswordApi; otherwise it shows a connection
 * dialog. ChangePasswordApi posts the uid with the old and new passwords through Retrofit and
 * shows the server's message in a toast.
 */
package all.teenpatti.AllInOne.Activity;

import all.teenpatti.AllInOne.ApiClient.ApiClient;
import all.teenpatti.AllInOne.ApiInterface.ApiInterface;
import all.teenpatti.AllInOne.Models.ChangePasswordModel;
import all.teenpatti.AllInOne.R;
import all.teenpatti.AllInOne.Session.SessionManager;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePassword extends AppCompatActivity {
    private Button change_pass_submit;
    private EditText conform_password;
    private SessionManager sessionManager;
    private Toolbar toolbar;
    /**
     * Filled from the session at submit time; it stays null when the session holds no details.
     */
    String uid;
    private EditText new_password;
    private EditText old_password;
    private CheckNetwork checkNetwork;
    /**
     * Read once in onCreate. Later submits use this stored value and do not check again.
     */
    boolean checkNet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        this.toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.old_password = findViewById(R.id.old_password);
        this.new_password = findViewById(R.id.new_password);
        this.conform_password = findViewById(R.id.conform_password);
        this.change_pass_submit = findViewById(R.id.change_pass_submit);
        this.sessionManager = new SessionManager(this);
        this.checkNetwork = new CheckNetwork(this);
        // Connectivity at the moment the screen opened; sendChangePassword relies on this value.
        this.checkNet = this.checkNetwork.isNetworkAvailable();
        this.change_pass_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendChangePassword();
            }
        });
    }

    /**
     * Every check runs, with no early return, so several errors can show at once and the last
     * failing field keeps focus. For example, an empty old password plus a mismatched confirmation
     * sets both errors and leaves focus on conform_password.
     */
    private void sendChangePassword() {
        String strOldPassword = this.old_password.getText().toString().trim();
        String strNewPassword = this.new_password.getText().toString().trim();
        String strConfirmPassword = this.conform_password.getText().toString().trim();
        boolean cancel = false;
        if (TextUtils.isEmpty(strOldPassword)) {
            this.old_password.setError("Enter Old Password");
            this.old_password.requestFocus();
            cancel = true;
        }
        // An empty new password also fails the length test below (0 < 6), so that message replaces
        // this one on the same field.
        if (TextUtils.isEmpty(strNewPassword)) {
            this.new_password.setError("Enter New Password");
            this.new_password.requestFocus();
            cancel = true;
        }
        // The check applies to the trimmed text: "abc12" (5 characters) is blocked and "abc123"
        // passes.
        if (strNewPassword.length() < 6) {
            this.new_password.setError("Password length should be 6");
            this.new_password.requestFocus();
            cancel = true;
        }
        if (TextUtils.isEmpty(strConfirmPassword)) {
            this.conform_password.setError("Enter Confirm Password");
            this.conform_password.requestFocus();
            cancel = true;
        }
        // Both sides were trimmed, so "secret1 " and "secret1" count as a match.
        if (!strNewPassword.equals(strConfirmPassword)) {
            this.conform_password.setError("Password Not Matched");
            this.conform_password.requestFocus();
            cancel = true;
        }
        // cancel stays false only when every check above passed.
        if (!cancel) {
            HashMap<String, String> userDetails = this.sessionManager.getUserDetails();
            // A null or empty session map leaves uid as it was, which is null on the first submit.
            if (userDetails != null && userDetails.size() > 0) {
                this.uid = userDetails.get("uid");
            }
            if (this.checkNet) {
                ChangePasswordApi(this.uid, strOldPassword, strNewPassword);
            } else {
                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                alert.setMessage("Please Check Internet Connection").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog network = alert.create();
                network.show();
            }
        }
    }

    /**
     * Shows a progress dialog and enqueues the change on Retrofit, with callbacks on the main
     * thread. Both callbacks dismiss the dialog first.
     */
    private void ChangePasswordApi(String uid, String strOldPassword, String strNewPassword) {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading please wait...");
        progressDialog.show();
        Call<ChangePasswordModel> call = apiService.sendChangePass(uid, strOldPassword, strNewPassword);
        call.enqueue(new Callback<ChangePasswordModel>() {
            @Override
            public void onResponse(Call<ChangePasswordModel> call, Response<ChangePasswordModel> response) {
                progressDialog.dismiss();
                // A non-2xx reply gives a null body, which skips the toast and keeps the fields.
                ChangePasswordModel changePasswordModel = response.body();
                // The fields are cleared whenever a body arrives, whatever its message says.
                if (changePasswordModel != null) {
                    try {
                        String message = changePasswordModel.getMessage();
                        Toast.makeText(ChangePassword.this, message, Toast.LENGTH_SHORT).show();
                        old_password.setText("");
                        new_password.setText("");
                        conform_password.setText("");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ChangePasswordModel> call, Throwable t) {
                // A network failure closes the dialog and says so, and the typed fields stay.
                progressDialog.dismiss();
                Toast.makeText(ChangePassword.this, "Password not changed, please try again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow finishes this screen and returns to the one that opened it.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
