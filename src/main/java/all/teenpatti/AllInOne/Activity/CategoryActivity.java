/*
 * Shows the subcategories of a category chosen elsewhere. onCreate reads the "name" and "cat_id"
 * extras from the launching Intent and shows the name in the header. When CheckNetwork reports a
 * connection, it asks the API for that category's subcategory list; otherwise it shows a dialog
 * that cannot be cancelled. The asynchronous callback switches between the noData label and the
 * RecyclerView. setRecyclerViewAdapter binds the rows through CategoryAdapter with a top-to-bottom
 * layout animation, and the toolbar's home arrow finishes the activity.
 */
package all.teenpatti.AllInOne.Activity;

import all.teenpatti.AllInOne.Adapter.CategoryAdapter;
import all.teenpatti.AllInOne.ApiClient.ApiClient;
import all.teenpatti.AllInOne.ApiInterface.ApiInterface;
import all.teenpatti.AllInOne.Models.SubCategoryListModel;
import all.teenpatti.AllInOne.R;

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
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.TextView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryActivity extends AppCompatActivity {
    private TextView name;
    private TextView noData;
    private RecyclerView rvCat;
    private Toolbar toolbar;
    /**
     * Category id from the launching Intent, sent with the request and passed on to
     * CategoryAdapter.
     */
    private String cat_id;
    private CheckNetwork checkNetwork;
    private String[] CatNames = {"Rummy", "Spin", "Airtel", "Aircel"};
    /**
     * Layout animation resource that setRecyclerViewAdapter loads each time it binds rows.
     */
    int anim = R.anim.layout_animation_up_to_down;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        this.toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        // The action bar exists because the toolbar was installed on the line above; this shows
        // the arrow handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.name = findViewById(R.id.name);
        this.noData = findViewById(R.id.noData);
        this.rvCat = findViewById(R.id.rvCat);
        String catName = getIntent().getStringExtra("name");
        this.cat_id = getIntent().getStringExtra("cat_id");
        this.name.setText(catName);
        this.checkNetwork = new CheckNetwork(this);
        // The dialog is built on every create but shown only when offline. Both buttons just close
        // it, and setCancelable(false) means the back key does not.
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
        // Connectivity is checked once here; closing the dialog leaves the list unloaded until the
        // activity is created again.
        if (this.checkNetwork.isNetworkAvailable()) {
            getSubCategoryData(this.cat_id);
        } else {
            network.show();
        }
    }

    /**
     * Shows a progress dialog and enqueues the request on Retrofit. On Android, Retrofit runs the
     * callbacks on the main thread, so they can touch views directly. Both callbacks dismiss the
     * dialog, so it never stays up after the call ends.
     */
    private void getSubCategoryData(String cat_id) {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading please wait...");
        progressDialog.show();
        Call<SubCategoryListModel> call = apiService.getSubCategoryListData(cat_id);
        call.enqueue(new Callback<SubCategoryListModel>() {
            @Override
            public void onResponse(Call<SubCategoryListModel> call, Response<SubCategoryListModel> response) {
                progressDialog.dismiss();
                SubCategoryListModel subCategoryListModel = response.body();
                // Retrofit gives a null body for a non-2xx reply, and in that case neither view
                // changes.
                if (subCategoryListModel != null) {
                    try {
                        List<SubCategoryListModel.Response> responseList = subCategoryListModel.getResponse();
                        // A null or empty list shows noData.
                        if (responseList == null || responseList.size() <= 0) {
                            noData.setVisibility(View.VISIBLE);
                            rvCat.setVisibility(View.GONE);
                        } else {
                            noData.setVisibility(View.GONE);
                            rvCat.setVisibility(View.VISIBLE);
                            setRecyclerViewAdapter(responseList, cat_id);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<SubCategoryListModel> call, Throwable t) {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * The layout animation is set and scheduled before setAdapter, so the first layout of the new
     * rows plays it.
     */
    private void setRecyclerViewAdapter(List<SubCategoryListModel.Response> responseList, String cat_id) {
        CategoryAdapter adapter = new CategoryAdapter(this, responseList, cat_id);
        // The layout manager uses the application context, while the adapter gets the activity.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        this.rvCat.setLayoutManager(layoutManager);
        this.rvCat.setItemAnimator(new DefaultItemAnimator());
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, this.anim);
        this.rvCat.setLayoutAnimation(controller);
        this.rvCat.scheduleLayoutAnimation();
        this.rvCat.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // android.R.id.home is the toolbar's up arrow. The call still falls through to super,
        // which supplies the return value.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
