/*
 * Lists complaint records for the ComplaintDetails screen, one details_list row per record showing
 * category, sub-category, title, type and description. Only the type is changed before display: it
 * passes through a word-capitalizing helper.
 */
package all.teenpatti.AllInOne.Adapter;

import all.teenpatti.AllInOne.Activity.ComplaintDetails;
import all.teenpatti.AllInOne.Models.UserDetailsModel;
import all.teenpatti.AllInOne.R;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserDetailsAdapter extends RecyclerView.Adapter<UserDetailsAdapter.myViewHolder> {
    List<UserDetailsModel.Response> list;
    Context context;

    public UserDetailsAdapter(ComplaintDetails complaintDetails, List<UserDetailsModel.Response> complaints_list) {
        this.context = complaintDetails;
        this.list = complaints_list;
    }

    @NonNull
    @Override
    public myViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.details_list, parent, false);
        return new myViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull myViewHolder holder, final int position) {

        // One try covers all five setters in order. If one throws, the later fields are not set
        // for this row and the error is only printed.
        try {
            holder.cat_name.setText(list.get(position).getCategory_name());
            holder.sub_cat_name.setText(list.get(position).getSub_category_name());
            holder.title.setText(list.get(position).getTitle());
            holder.type.setText(capitalize(list.get(position).getType()));
            holder.complaint.setText(list.get(position).getDescription());
        }catch (Exception e){ e.printStackTrace(); }
    }

    //Word Capitals
    private String capitalize(final String line) {
        // A null type leaves the type view blank.
        if (line == null) {
            return null;
        }
        // StringBuffer is used because Matcher.appendReplacement accepts only a StringBuffer
        // before Java 9.
        StringBuffer sb = new StringBuffer();
        // With CASE_INSENSITIVE the class [a-z] also matches A to Z, so each run of ASCII letters
        // is one match, split into its first letter and the rest; digits, spaces and other
        // characters end a run.
        Pattern pattern = Pattern.compile("([a-z])([a-z]*)", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(line);

        while (matcher.find()) {
            // Each run gets its first letter upper-cased and the rest lower-cased, e.g. "hACK
            // report_2" becomes "Hack Report_2". The replacement holds only letters, so the
            // special handling of $ and backslash in appendReplacement never comes into play.
            matcher.appendReplacement(sb, matcher.group(1).toUpperCase() + matcher.group(2).toLowerCase());
        }

        // appendTail adds what follows the last match, such as "_2" above, while the text between
        // matches is copied by appendReplacement, so non-letters survive unchanged.
        return matcher.appendTail(sb).toString();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class myViewHolder extends RecyclerView.ViewHolder {
        TextView cat_name, sub_cat_name, title, type, complaint;

        public myViewHolder(@NonNull View itemView) {
            super(itemView);
            cat_name = itemView.findViewById(R.id.cat_name);
            sub_cat_name = itemView.findViewById(R.id.sub_cat_name);
            title = itemView.findViewById(R.id.title);
            type = itemView.findViewById(R.id.type);
            complaint = itemView.findViewById(R.id.complaint);
        }
    }
}
