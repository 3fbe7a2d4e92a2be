/*
 * Shows the home screen: a navigation drawer plus a three-column grid of categories fetched from
 * the server. onCreate wires the drawer. Only when CheckNetwork reports a connection does it fire
 * two asynchronous requests: one fills the grid and stores the rate-us link, the other stores the
 * refer link. onResume reads the session each time the screen comes back to the front, sets the
 * header name and decides which drawer items show and whether the last one reads Login or Logout.
 * Drawer clicks then use the two stored links and the session, so both links stay null until their
 * requests answer.
 */
package all.teenpatti.AllInOne.Activity;

import all.teenpatti.AllInOne.Adapter.HomeAdapter;
import all.teenpatti.AllInOne.ApiClient.ApiClient;
import all.teenpatti.AllInOne.ApiInterface.ApiInterface;
import all.teenpatti.AllInOne.Models.CategoryListModel;
import all.teenpatti.AllInOne.Models.ReferModel;
import all.teenpatti.AllInOne.R;
import all.teenpatti.AllInOne.Session.SessionManager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.onesignal.OneSignal;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private RecyclerView rvHome;
    private String[] homeTxt = new String[]{"Card", "Chips", "token", "Card", "Chips", "token"};
    private SessionManager sessionManager;
    private TextView nameUser;
    private CheckNetwork checkNetwork;
    /**
     * Set from the session in onResume and read by Enquiry, so it reflects the login state as of
     * the last time this screen resumed.
     */
    private Boolean logedin;
    /**
     * Both links arrive asynchronously and stay null until their requests succeed; the rate-us
     * dialog and shareintent read them.
     */
    private String Rate_Us,referUrl;
    NavigationView navigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //Navigation Drawer
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState after adding the listener makes the toolbar icon match the drawer's current
        // open or closed state.
        toggle.syncState();
        navigationView = findViewById(R.id.nav_view);
        sessionManager = new SessionManager(MainActivity.this);

        navigationView.setNavigationItemSelectedListener(this);

        //RecyclerView

        rvHome = findViewById(R.id.rvHome);
        // The name label lives in the drawer's first header view, not in the activity layout, so
        // it is looked up there.
        nameUser = navigationView.getHeaderView(0).findViewById(R.id.nameUser);

        checkNetwork = new CheckNetwork(MainActivity.this);
        //OneSignal Notification
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();

        //AlertDailog
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        // Both buttons only dismiss the dialog and neither retries, so the grid stays empty for
        // this instance, because the requests are sent only from onCreate.
        builder.setMessage("Please Check Internet Connection").setCancelable(false)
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

        // With no connection neither request is sent, so Rate_Us and referUrl stay null for this
        // instance.
        if (checkNetwork.isNetworkAvailable()) {
            //Category
            setCategoryListData();
            //Refer Friend URL
            getReferUrlApi();

        } else {
            alert.show();
        }

    }

    private void getReferUrlApi() {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

        // progress dialog
        final ProgressDialog progressDialog = new ProgressDialog(MainActivity.this);
        progressDialog.setMessage("Loading please wait...");
        progressDialog.show();

        Call<ReferModel> call = apiInterface.getReferUrl("complaint");
        call.enqueue(new Callback<ReferModel>() {
            @Override
            public void onResponse(Call<ReferModel> call, Response<ReferModel> response) {
                progressDialog.dismiss();
                ReferModel referModel = response.body();
                if (referModel != null) {
                    // If getResponse() returns null, this line throws; the catch prints it and
                    // referUrl keeps its earlier value.
                    try {
                        referUrl = referModel.getResponse().getRefer_url();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ReferModel> call, Throwable t) {
                // On a network failure only the spinner closes; no message is shown.
                progressDialog.dismiss();
            }
        });
    }

    private void setCategoryListData() {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

        // progress dialog
        final ProgressDialog progressDialog = new ProgressDialog(MainActivity.this);
        progressDialog.setMessage("Loading please wait...");
        progressDialog.show();

        Call<CategoryListModel> call = apiInterface.getCategoryList();
        call.enqueue(new Callback<CategoryListModel>() {
            @Override
            public void onResponse(Call<CategoryListModel> call, Response<CategoryListModel> response) {
                progressDialog.dismiss();
                CategoryListModel categoryListModel = response.body();
                if (categoryListModel != null) {
                    try {
                        Rate_Us = categoryListModel.getResponse().getRate_us();
                        List<CategoryListModel.Category> category = categoryListModel.getResponse().getCategory();
                        // An empty or missing list leaves the RecyclerView without an adapter, so
                        // the grid stays blank, but Rate_Us is still kept.
                        if (category != null && category.size() > 0) {
                            setRecyclerView(category);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<CategoryListModel> call, Throwable t) {
                progressDialog.dismiss();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        HashMap<String, String> user = sessionManager.getUserDetails();
        if (user != null && user.size() > 0) {
            // Showing User Name
            String userName = user.get("UserName");
            if (userName != null && userName.length() > 0) {
                // Names longer than 12 characters are cut to 12 and given "...", then capitalized;
                // e.g. "card player one" (15 characters) becomes "card player ..." and then "Card
                // Player ...".
                int lent = userName.length();

                if (lent != 0 && lent > 12) {
                    nameUser.setText(capitalize(user.get("UserName").substring(0, 12) + "..."));
                } else {
                    nameUser.setText(capitalize(user.get("UserName")));
                }
            } else {
                // With session data but no name a fixed title shows; with no session data at all
                // the header keeps whatever text it already had.
                nameUser.setText("Allin one card games");
            }

        }
        logedin = sessionManager.isLoggedIn();

        // Refer and rate-us stay visible either way; only profile edit and change password depend
        // on login, and the last item's title switches between Logout and Login.
        Menu menu = navigationView.getMenu();

        if (logedin != null && logedin) {
            menu.findItem(R.id.profile_edit).setVisible(true);
            menu.findItem(R.id.change_pass).setVisible(true);
            menu.findItem(R.id.refer_friend).setVisible(true);
            menu.findItem(R.id.rate_us).setVisible(true);
            MenuItem target = menu.findItem(R.id.logout);
            target.setTitle("Logout").setVisible(true);

        } else {
            menu.findItem(R.id.profile_edit).setVisible(false);
            menu.findItem(R.id.change_pass).setVisible(false);
            menu.findItem(R.id.refer_friend).setVisible(true);
            menu.findItem(R.id.rate_us).setVisible(true);
            MenuItem target = menu.findItem(R.id.logout);
            target.setTitle("Login").setVisible(true);
        }
    }

    /**
     * Uppercases the first letter of each run of ASCII letters and lowercases the rest of the run.
     * appendReplacement and appendTail copy everything else unchanged. For example, "mIXed 2cards"
     * becomes "Mixed 2Cards", because the digit splits off a new run.
     */
    private String capitalize(String s) {
        StringBuffer sb = new StringBuffer();
        Matcher m = Pattern.compile("([a-z])([a-z]*)", Pattern.CASE_INSENSITIVE).matcher(s);
        while (m.find()) {
            m.appendReplacement(sb, m.group(1).toUpperCase() + m.group(2).toLowerCase());
        }
        return m.appendTail(sb).toString();
    }

    private void setRecyclerView(List<CategoryListModel.Category> category) {
        HomeAdapter adapter = new HomeAdapter(MainActivity.this, category);
        // Three columns per row; a fresh adapter and layout manager are set each time the category
        // request succeeds.
        GridLayoutManager glm = new GridLayoutManager(MainActivity.this, 3);
        rvHome.setLayoutManager(glm);
        rvHome.setItemAnimator(new DefaultItemAnimator());
        rvHome.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back closes an open drawer first and leaves the screen only when the drawer is already
        // shut.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        if (id == R.id.refer_friend) {
            shareintent();
        } else if (id == R.id.logout) {
            // This item calls LogOutUser whether its title currently reads Logout or Login, as set
            // in onResume.
            sessionManager.LogOutUser();
        } else if (id == R.id.change_pass) {
            startActivity(new Intent(MainActivity.this, ChangePassword.class));
        } else if (id == R.id.profile_edit) {
            startActivity(new Intent(MainActivity.this, ProfileEdit.class));
        } else if (id == R.id.rate_us) {
            final Dialog rate_us = new Dialog(MainActivity.this);
            rate_us.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A transparent window background means only the custom layout's own background is
            // drawn, without the default dialog frame.
            rate_us.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            rate_us.setContentView(R.layout.rate_us_dialoge);
            rate_us.setCancelable(true);
            rate_us.show();
            TextView sure = rate_us.findViewById(R.id.sure);
            TextView nope = rate_us.findViewById(R.id.nope);
            nope.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rate_us.dismiss();
                }
            });
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the category request has not set Rate_Us, String.valueOf gives the text
                    // "null", and that is what gets parsed. No app views that, nor a store link
                    // where no store is installed, so only the dialog closes then.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.valueOf(Rate_Us)));
                    try {
                        startActivity(browserIntent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    rate_us.dismiss();
                }
            });

        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawers();
        // A null tint list draws the menu icons in their own colours instead of a tint.
        navigationView.setItemIconTintList(null);
        // Returning false tells the NavigationView not to mark the tapped item as selected.
        return false;
    }

    public void shareintent() {
        // Nothing to share until the refer request has answered with a link.
        if (referUrl == null) {
            return;
        }
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        Uri uri = Uri.parse(referUrl);
        // String concatenation calls toString on the Spanned result, which drops the link markup,
        // so the shared text is the label, two newlines and the bare URL.
        intent.putExtra(android.content.Intent.EXTRA_TEXT, "Share via this link" + "\n\n" + Html.fromHtml("<a href=\"" + uri + "\">" + uri + "</a>"));
        startActivity(Intent.createChooser(intent, "Invite your friends"));

    }

    public void Enquiry(View view) {
        // Guest users go to LoginActivity, tagged with the extra check=enquary, instead of the
        // enquiry screen.
        if (logedin) {
            startActivity(new Intent(this, EnquiryActivity.class));
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("check", "enquary");
            startActivity(intent);
        }
    }
}
