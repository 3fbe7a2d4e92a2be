/*
 * Fills a RecyclerView with the sub-category rows handed in by CategoryActivity, one category_list
 * card per list entry. Binding shows each name beside a one-character label taken from its first
 * character. It also attaches a click handler that opens the entry's link through an ACTION_VIEW
 * intent. The list is held by reference, so whoever owns it must call the adapter's notify methods
 * after changing it for the rows and count to follow. The activity serves as the context both for
 * inflating rows and for starting the view intent.
 */
package all.teenpatti.AllInOne.Adapter;

import all.teenpatti.AllInOne.Activity.CategoryActivity;
import all.teenpatti.AllInOne.Models.SubCategoryListModel;
import all.teenpatti.AllInOne.R;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.MyViewHolder> {
    /**
     * Shared with the caller, not copied; getItemCount and every bind read it at the moment they
     * run.
     */
    List<SubCategoryListModel.Response> list;
    Context context;
    String cat_id;

    /**
     * Keeps the activity as the context for inflation and for starting intents, and stores the
     * category id alongside the list.
     */
    public CategoryAdapter(CategoryActivity categoryActivity, List<SubCategoryListModel.Response> list, String cat_id) {
        this.context = categoryActivity;
        this.list = list;
        this.cat_id = cat_id;
    }

    @NonNull
    @Override
    public CategoryAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; passing
        // the parent still lets the row's layout params be resolved against it.
        View v = LayoutInflater.from(context).inflate(R.layout.category_list, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryAdapter.MyViewHolder holder, final int position) {

        // Sorts only the single name of this row
        String[] names = { list.get(position).getSub_category_name() } ;
        // compareToIgnoreCase orders by case-folded characters, e.g. "apple" before "Banana",
        // where a plain compareTo would put "Banana" first because uppercase letters sort lower.
        Arrays.sort(names, new Comparator<String>() {
            @Override
            public int compare(final String object1, final String object2) {
                return object1.compareToIgnoreCase(object2);
            }
        });

        // The name must be non-null and at least one character long: a null name throws
        // NullPointerException and an empty one throws StringIndexOutOfBoundsException here,
        // before either text view is set.
        String alphaA = String.valueOf(list.get(position).getSub_category_name().charAt(0));
        // The label is always uppercase whatever the case of the first character, e.g. "blackjack"
        // gets "B", while the name itself is shown unchanged. A name starting with a digit or
        // symbol shows that character as its label.
        if (alphaA.equalsIgnoreCase("A") || alphaA.equalsIgnoreCase("a")){
            holder.cat_txtA.setText("A");
            holder.cat_txt.setText(list.get(position).getSub_category_name());
        }else if (alphaA.equalsIgnoreCase("B") || alphaA.equalsIgnoreCase("b")){
            holder.cat_txtA.setText("B");
            holder.cat_txt.setText(list.get(position).getSub_category_name());
        }else if (alphaA.equalsIgnoreCase("C") || alphaA.equalsIgnoreCase("c")){
            holder.cat_txtA.setText("C");
            holder.cat_txt.setText(list.get(position).getSub_category_name());
        }else if (alphaA.equalsIgnoreCase("D") || alphaA.equalsIgnoreCase("d")){
            holder.cat_txtA.setText("D");
            holder.cat_txt.setText(list.get(position).getSub_category_name());
        }else if (alphaA.equalsIgnoreCase("E") || alphaA.equalsIgnoreCase("e")){
            holder.cat_txtA.setText("E");
            holder.cat_txt.setText(list.get(position).getSub_category_name());
        }else if (alphaA.equalsIgnoreCase("F") || alphaA.equalsIgnoreCase("f")){
            holder.cat_txtA.setText("F");
            holder.cat_txt.setText(list.get(position).getSub_category_name());
        }else if (alphaA.equalsIgnoreCase("G") || alphaA.equalsIgnoreCase("g")){
            holder.cat_txtA.setText("G");
            holder.cat_txt.setText(list.get(position).getSub_category_name());
        }else if (alphaA.equalsIgnoreCase("H") || alphaA.equalsIgnoreCase("h")){
            holder.cat_txtA.setText("H");
            holder.cat_txt.setText(list.get(position).getSub_category_name());
        }else if (alphaA.equalsIgnoreCase("I") || alphaA.equalsIgnoreCase("i")){
            holder.cat_txtA.setText("I");
            holder.cat_txt.setText(list.get(position).getSub_category_name());
        }else if (alphaA.equalsIgnoreCase("J") || alphaA.equalsIgnoreCase("j")){
            holder.cat_txtA.setText("J");
            holder.cat_txt.setText(list.get(position).getSub_category_name());
        }else if (alphaA.equalsIgnoreCase("K") || alphaA.equalsIgnoreCase("k")){
            holder.cat_txtA.setText("K");
            holder.cat_txt.setText(list.get(position).getSub_category_name());
        }else if (alphaA.equalsIgnoreCase("L") || alphaA.equalsIgnoreCase("l")){
            holder.cat_txtA.setText("L");
            holder.cat_txt.setText(list.get(position).getSub_category_name());
        }else if (alphaA.equalsIgnoreCase("M") || alphaA.equalsIgnoreCase("m")){
            holder.cat_txtA.setText("M");
            holder.cat_txt.setText(list.get(position).getSub_category_name());
        }else if (alphaA.equalsIgnoreCase("N") || alphaA.equalsIgnoreCase("n")){
            holder.cat_txtA.setText("N");
            holder.cat_txt.setText(list.get(position).getSub_category_name());
        }else if (alphaA.equalsIgnoreCase("O") || alphaA.equalsIgnoreCase("o")){
            holder.cat_txtA.setText("O");
            holder.cat_txt.setText(list.get(position).getSub_category_name());
        }else if (alphaA.equalsIgnoreCase("P") || alphaA.equalsIgnoreCase("p")){
            holder.cat_txtA.setText("P");
            holder.cat_txt.setText(list.get(position).getSub_category_name());
        }else if (alphaA.equalsIgnoreCase("Q") || alphaA.equalsIgnoreCase("q")){
            holder.cat_txtA.setText("Q");
            holder.cat_txt.setText(list.get(position).getSub_category_name());
        }else if (alphaA.equalsIgnoreCase("R") || alphaA.equalsIgnoreCase("r")){
            holder.cat_txtA.setText("R");
            holder.cat_txt.setText(list.get(position).getSub_category_name());
        }else if (alphaA.equalsIgnoreCase("S") || alphaA.equalsIgnoreCase("s")){
            holder.cat_txtA.setText("S");
            holder.cat_txt.setText(list.get(position).getSub_category_name());
        }else if (alphaA.equalsIgnoreCase("T") || alphaA.equalsIgnoreCase("t")){
            holder.cat_txtA.setText("T");
            holder.cat_txt.setText(list.get(position).getSub_category_name());
        }else if (alphaA.equalsIgnoreCase("U") || alphaA.equalsIgnoreCase("u")){
            holder.cat_txtA.setText("U");
            holder.cat_txt.setText(list.get(position).getSub_category_name());
        }else if (alphaA.equalsIgnoreCase("V") || alphaA.equalsIgnoreCase("v")){
            holder.cat_txtA.setText("V");
            holder.cat_txt.setText(list.get(position).getSub_category_name());
        }else if (alphaA.equalsIgnoreCase("W") || alphaA.equalsIgnoreCase("w")){
            holder.cat_txtA.setText("W");
            holder.cat_txt.setText(list.get(position).getSub_category_name());
        }else if (alphaA.equalsIgnoreCase("X") || alphaA.equalsIgnoreCase("x")){
            holder.cat_txtA.setText("X");
            holder.cat_txt.setText(list.get(position).getSub_category_name());
        }else if (alphaA.equalsIgnoreCase("Y") || alphaA.equalsIgnoreCase("y")){
            holder.cat_txtA.setText("Y");
            holder.cat_txt.setText(list.get(position).getSub_category_name());
        }else if (alphaA.equalsIgnoreCase("Z") || alphaA.equalsIgnoreCase("z")){
            holder.cat_txtA.setText("Z");
            holder.cat_txt.setText(list.get(position).getSub_category_name());
        }else {
            // Letters outside A to Z also land here and keep their own case, e.g. "éclair" gets
            // the label "é", since equalsIgnoreCase never matches them against the ASCII letters
            // above.
            holder.cat_txtA.setText(alphaA);
            holder.cat_txt.setText(list.get(position).getSub_category_name());
        }

        // A new listener replaces the old one each time a recycled card is bound, so a card only
        // acts for its latest row. The handler reads list at position when tapped, so if the list
        // changed without a rebind it uses whatever entry now sits at that index, not the one
        // shown.
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String app_name = list.get(position).getSub_category_name();
                String category_id = list.get(position).getSub_category_id();
                String link = list.get(position).getLink();

                // String.valueOf turns a null link into the text "null" instead of throwing here.
                // If no installed app can view the parsed URI, the tap does nothing. The context is
                // the CategoryActivity passed in, so no new-task flag is needed.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.valueOf(link)));
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // Row count follows the live list size; an empty list shows no rows, and a null list
        // throws NullPointerException here.
        return list.size();
    }

    /**
     * Looks up the three views once per holder so each bind reuses them instead of searching the
     * row again; category_list must define cat_txt, cat_txtA and card, or the lookups return null
     * and the next bind throws.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView cat_txt, cat_txtA;
        private CardView card;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            cat_txt = itemView.findViewById(R.id.cat_txt);
            cat_txtA = itemView.findViewById(R.id.cat_txtA);
            card = itemView.findViewById(R.id.card);
        }
    }
}
