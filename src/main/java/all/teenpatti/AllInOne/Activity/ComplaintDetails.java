/*
 * Shows, in a RecyclerView, the rows returned by the getUserDetails API for the session's uid;
 * EnquiryActivity's Details handler opens this screen. onCreate proceeds only when SessionManager
 * returns a non-empty map. Without one, no request is made and no dialog appears. The callback
 * binds rows only for a non-empty list and has no empty-state view, so an empty or failed reply
 * leaves the list blank.
 */
package all.teenpatti.AllInOne.Activity;

import all.teenpatti.AllInOne.Adapter.UserDetailsAdapter;
import all.teenpatti.AllInOne.ApiClient.ApiClient;
import all.teenpatti.AllInOne.ApiInterface.ApiInterface;
import all.teenpatti.AllInOne.Models.UserDetailsModel;
import all.teenpatti.AllInOne.R;
import all.teenpatti.AllInOne.Session.SessionManager;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ComplaintDetails extends AppCompatActivity {
    private CheckNetwork checkNetwork;
    /**
     * List of rows; it has no adapter until a non-empty response arrives.
     */
    private RecyclerView rvComptDetails;
    private SessionManager sessionManager;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint_details);
        this.toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.rvComptDetails = findViewById(R.id.rvComptDetails);
        this.sessionManager = new SessionManager(this);
        HashMap<String, String> userDetails = this.sessionManager.getUserDetails();
        // With no saved session, the screen stays blank and no network dialog is shown.
        if (userDetails != null && userDetails.size() > 0) {
            String userId = userDetails.get("uid");
            // Created only inside the session branch, so it stays null when there is no session.
            this.checkNetwork = new CheckNetwork(this);
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            // Both buttons only close the dialog; setCancelable(false) stops the back key from
            // doing so.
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
            // Checked once on create; after the dialog closes, nothing triggers another load.
            if (this.checkNetwork.isNetworkAvailable()) {
                setUserDetailsData(userId);
            } else {
                network.show();
            }
        }
    }

    /**
     * Shows a progress dialog and enqueues the lookup for this uid. Both callbacks close the
     * dialog, and Retrofit runs them on the main thread.
     */
    private void setUserDetailsData(String uid) {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading please wait...");
        progressDialog.show();
        Call<UserDetailsModel> call = apiService.getUserDetails(uid);
        call.enqueue(new Callback<UserDetailsModel>() {
            @Override
            public void onResponse(Call<UserDetailsModel> call, Response<UserDetailsModel> response) {
                progressDialog.dismiss();
                UserDetailsModel userDetailsModel = response.body();
                // A non-2xx reply has a null body, so nothing is bound.
                if (userDetailsModel != null) {
                    try {
                        List<UserDetailsModel.Response> responseList = userDetailsModel.getResponse();
                        // A null or empty list leaves the RecyclerView without an adapter, so
                        // nothing is drawn.
                        if (responseList != null && responseList.size() > 0) {
                            setRecyclerViewAdapter(responseList);
                        }
                    } catch (Exception e) {
                        // A failure while binding is only printed.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<UserDetailsModel> call, Throwable t) {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Unlike CategoryActivity, this binds the rows without a layout animation.
     */
    private void setRecyclerViewAdapter(List<UserDetailsModel.Response> responseList) {
        UserDetailsAdapter adapter = new UserDetailsAdapter(this, responseList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        this.rvComptDetails.setLayoutManager(layoutManager);
        this.rvComptDetails.setItemAnimator(new DefaultItemAnimator());
        // setAdapter triggers the first layout, so no separate notify is needed here.
        this.rvComptDetails.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
