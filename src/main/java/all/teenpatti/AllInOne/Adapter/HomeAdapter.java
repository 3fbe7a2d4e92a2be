/*
 * Shows the category list on the main screen as home_item rows, each with a Picasso-loaded image
 * and a name. Tapping a row sends the category's name and id onward. They go to CategoryActivity
 * when the session reports the user as logged in; otherwise they go to LoginActivity with the same
 * two extras plus a source marker. Login state is checked at tap time, so logging in or out takes
 * effect without rebinding the rows.
 */
package all.teenpatti.AllInOne.Adapter;

import all.teenpatti.AllInOne.Activity.CategoryActivity;
import all.teenpatti.AllInOne.Activity.LoginActivity;
import all.teenpatti.AllInOne.Activity.MainActivity;
import all.teenpatti.AllInOne.Models.CategoryListModel;
import all.teenpatti.AllInOne.R;
import all.teenpatti.AllInOne.Session.SessionManager;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViewHolder> {
    List<CategoryListModel.Category> list;
    Context context;
    private SessionManager Smanager;

    public HomeAdapter(MainActivity mainActivity, List<CategoryListModel.Category> list) {
        this.context = mainActivity;
        this.list = list;
        // One SessionManager, built from the activity, serves every tap on every row of this
        // adapter.
        Smanager = new SessionManager(mainActivity);
    }

    @NonNull
    @Override
    public HomeAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.home_item, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull HomeAdapter.MyViewHolder holder, final int position) {

        // Picasso loads the image off the main thread; binding a recycled holder to a new row
        // issues a fresh request for the same ImageView, which takes the place of the earlier one.
        Picasso.get().load(list.get(position).getImage()).into(holder.gameImg);
        holder.gameTxt.setText(list.get(position).getCategory_name());

        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Smanager.isLoggedIn()){
                    String name = list.get(position).getCategory_name();
                    String cat_id = list.get(position).getCategory_id();

                    Intent intent = new Intent(context, CategoryActivity.class);
                    intent.putExtra("name", name);
                    intent.putExtra("cat_id", cat_id);
                    context.startActivity(intent);
                }else {
                    String name = list.get(position).getCategory_name();
                    String cat_id = list.get(position).getCategory_id();

                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("name", name);
                    intent.putExtra("cat_id", cat_id);
                    // The source extra set to "HomeAdapter" is the only thing, besides the target
                    // class, that sets this intent apart from the logged-in one.
                    intent.putExtra("source", "HomeAdapter");
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView gameImg;
        private TextView gameTxt;
        private LinearLayout mainLayout;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            gameImg = itemView.findViewById(R.id.gameImg);
            gameTxt = itemView.findViewById(R.id.gameTxt);
            mainLayout = itemView.findViewById(R.id.mainLayout);
        }
    }
}
