/*
 * A form for sending a complaint or feedback message with a title. The compText and feedbackTxt
 * labels act as a two-way toggle through onClick, which restyles them, swaps the message hint and
 * sets type. Submit checks connectivity on each tap, SendCompAndFeedback validates the two fields,
 * and sendComplaintFeedbackApi sends the uid, title, message, type and fixed category ids through
 * Retrofit. Details opens ComplaintDetails.
 */
package all.teenpatti.AllInOne.Activity;

import all.teenpatti.AllInOne.ApiClient.ApiClient;
import all.teenpatti.AllInOne.ApiInterface.ApiInterface;
import all.teenpatti.AllInOne.Models.ComplaintFeedbackModel;
import all.teenpatti.AllInOne.R;
import all.teenpatti.AllInOne.Session.SessionManager;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EnquiryActivity extends AppCompatActivity implements View.OnClickListener {
    private CheckNetwork checkNetwork;
    private TextView compText;
    private TextView complaintName;
    private EditText complainttxt;
    private TextView feedbackTxt;
    private SessionManager sessionManager;
    private EditText titletxt;
    private Toolbar toolbar;
    /**
     * Read from the session in onCreate; it stays null when the session map is null or empty.
     */
    private String uid;
    private String subCat_id;
    private String cat_id;
    /**
     * Sent with every submission. It keeps this initial value until a label is tapped, after which
     * onClick sets "complaint" or "feedback".
     */
    private String type = "complainttxt";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enquiry);
        this.toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.sessionManager = new SessionManager(this);
        HashMap<String, String> userDetails = this.sessionManager.getUserDetails();
        if (userDetails != null && userDetails.size() > 0) {
            this.uid = userDetails.get("uid");
        }
        this.compText = findViewById(R.id.compText);
        this.feedbackTxt = findViewById(R.id.feedbackTxt);
        this.complainttxt = findViewById(R.id.complaint);
        this.titletxt = findViewById(R.id.title);
        this.complaintName = findViewById(R.id.complaintName);
        this.checkNetwork = new CheckNetwork(this);
        this.compText.setOnClickListener(this);
        this.feedbackTxt.setOnClickListener(this);
        // Fixed ids set here rather than read from the Intent; every submission carries these two
        // values.
        this.cat_id = "5";
        this.subCat_id = "55";
    }

    /**
     * Public and taking a View, the signature a layout click attribute needs. Unlike
     * ChangePassword, it checks connectivity on every tap.
     */
    public void Submit(View v) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        // Both buttons only close the dialog, and it cannot be dismissed with back.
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
        if (this.checkNetwork.isNetworkAvailable()) {
            SendCompAndFeedback();
        } else {
            network.show();
        }
    }

    /**
     * The values are not trimmed, so a title of one space counts as filled.
     */
    private void SendCompAndFeedback() {
        String title = this.titletxt.getText().toString();
        String complainttxt = this.complainttxt.getText().toString();
        boolean cancel = false;
        if (TextUtils.isEmpty(title)) {
            this.titletxt.setError("Enter Title");
            this.titletxt.requestFocus();
            cancel = true;
        }
        // If both fields are empty, both show errors and focus ends on the message field, because
        // it is checked last.
        if (TextUtils.isEmpty(complainttxt)) {
            this.complainttxt.setError("Write Complaint Here");
            this.complainttxt.requestFocus();
            cancel = true;
        }
        // The request is sent only when both fields hold text.
        if (!cancel) {
            sendComplaintFeedbackApi(this.uid, title, complainttxt);
        }
    }

    /**
     * Shows a progress dialog and enqueues the submission on Retrofit, with callbacks on the main
     * thread. Each callback dismisses the dialog before anything else.
     */
    private void sendComplaintFeedbackApi(String uid, String title, String complainttxt) {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading please wait...");
        progressDialog.show();
        // type, cat_id and subCat_id come from the fields, so a toggle made before submitting
        // decides the type sent.
        Call<ComplaintFeedbackModel> call = apiService.sendComplaintFeedback(uid, title, complainttxt, this.type, this.cat_id, this.subCat_id);
        call.enqueue(new Callback<ComplaintFeedbackModel>() {
            @Override
            public void onResponse(Call<ComplaintFeedbackModel> call, Response<ComplaintFeedbackModel> response) {
                progressDialog.dismiss();
                ComplaintFeedbackModel complaintFeedbackModel = response.body();
                if (complaintFeedbackModel != null) {
                    try {
                        String message = complaintFeedbackModel.getMessage();
                        // Both fields are cleared whenever a body arrives, whatever the message
                        // says.
                        Toast.makeText(EnquiryActivity.this, message, Toast.LENGTH_SHORT).show();
                        EnquiryActivity.this.complainttxt.setText("");
                        EnquiryActivity.this.titletxt.setText("");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(EnquiryActivity.this, "Not sent, please try again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ComplaintFeedbackModel> call, Throwable t) {
                // A failure closes the dialog and says so, and the typed text stays for another try.
                progressDialog.dismiss();
                Toast.makeText(EnquiryActivity.this, "Not sent, please try again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Public with a View parameter, so it can be a layout click handler. It opens the list screen.
     */
    public void Details(View v) {
        startActivity(new Intent(this, ComplaintDetails.class));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only the two label ids change state; a click from any other view returns with nothing
     * changed. The chosen label gets the filled background and white text, and the other gets the
     * outline background and black text.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The test is inverted: any id other than compText goes to the feedback check, and
        // compText falls through to the code below.
        if (id != R.id.compText) {
            if (id == R.id.feedbackTxt) {
                this.feedbackTxt.setBackgroundResource(R.drawable.textfillbackground);
                this.feedbackTxt.setTextColor(Color.parseColor("#FFFFFF"));
                this.compText.setBackgroundResource(R.drawable.textbackground);
                this.compText.setTextColor(ContextCompat.getColor(this, R.color.black));
                this.complainttxt.setHint("Write Your Feedback Message\n(अपनी प्रतिक्रिया संदेश लिखें)");
                this.type = "feedback";
                return;
            }
            return;
        }
        // The complaint label was tapped, so it is styled as selected and type becomes
        // "complaint".
        this.compText.setBackgroundResource(R.drawable.textfillbackground);
        this.compText.setTextColor(Color.parseColor("#FFFFFF"));
        this.feedbackTxt.setBackgroundResource(R.drawable.textbackground);
        this.feedbackTxt.setTextColor(ContextCompat.getColor(this, R.color.black));
        this.complainttxt.setHint("Write Your Complaint Message\n(अपना शिकायत संदेश लिखें)");
        this.type = "complaint";
    }
}
