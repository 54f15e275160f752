/*
 * Binds a list of project records to RecyclerView rows, each inflated from one item layout.
 * onCreateViewHolder inflates a row and caches its child views in a ViewHolder. onBindViewHolder
 * then fills those views from the record at the given position: it scales the price into
 * thousands, lakhs or crores, splits the units string at a comma, and hides each area row whose
 * value is empty. getItemCount reports the list size, so the list given to the constructor is the
 * adapter's data set, and RecyclerView must be notified before changes to it appear.
 */
package solution.ordinet.govindagroup.govindagroupclientapp.Home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import solution.ordinet.govindagroup.govindagroupclientapp.R;

public class ProjectAdapter extends RecyclerView.Adapter<ProjectAdapter.ViewHolder> {

    /**
     * Each child view is looked up once, when a row is created, so binding does not search the
     * view tree again. Each lay_* view is shown or hidden in step with setting the text of its
     * text_* view.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView pro_size_type, pro_price, prop_ava, prop_no_of_units, text_built, text_carpet, text_sp_built, text_plot;
        public LinearLayout lay_built, lay_carpet, lay_sp_built, lay_plot,parent_layout;

        public ViewHolder(View v) {
            super(v);

            pro_size_type = v.findViewById(R.id.pro_size_type);
            pro_price = v.findViewById(R.id.pro_price);
            prop_ava = v.findViewById(R.id.prop_ava);
            prop_no_of_units = v.findViewById(R.id.prop_no_of_units);
            text_built = v.findViewById(R.id.text_built);
            text_carpet = v.findViewById(R.id.text_carpet);
            text_sp_built = v.findViewById(R.id.text_sp_built);
            text_plot = v.findViewById(R.id.text_plot);
            lay_built = v.findViewById(R.id.lay_built);
            lay_carpet = v.findViewById(R.id.lay_carpet);
            lay_sp_built = v.findViewById(R.id.lay_sp_built);
            lay_plot = v.findViewById(R.id.lay_plot);

            parent_layout = v.findViewById(R.id.parent_layout);
        }
    }


    /**
     * These fields hold only the most recently created row, and each call to onCreateViewHolder
     * overwrites them. RecyclerView keeps the holder that is returned.
     */
    View view;
    ViewHolder viewHolder;
    List<ProjectContent> projectContent;
    Context context;

    /**
     * The list is kept by reference, so later changes made through the caller's list reach this
     * adapter.
     */
    public ProjectAdapter(Context context, List<ProjectContent> projectContent){
        this.projectContent = projectContent;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot set to false, the parent's layout params still apply, while
        // RecyclerView decides when to add the row.
        view = LayoutInflater.from(context).inflate(R.layout.project_include_item,parent,false);
        viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        ProjectContent pContent = projectContent.get(position);

        // A price whose length matches no branch stays empty, so the label ends at the rupee sign.
        String price = "";
        String unit ="";
        String available ="";

        // Scale the price by its digit count: thousands, lakhs or crores
        if (pContent.get_pro_price().length() == 4 || pContent.get_pro_price().length() == 5) {
            // Length counts characters, not value. For example, "45000" has five characters, so
            // 45000 / 1000 gives "45.00 Th". String.format uses the default locale, so the decimal
            // separator may be a comma.
            double value = Double.parseDouble(pContent.get_pro_price());
            double truncated = value / 1000;
            price = String.format("%.2f", truncated);
            price = price + " Th";

        } else if (pContent.get_pro_price().length() == 6 || pContent.get_pro_price().length() == 7) {
            // For example, "350000" gives 3.50 Lac and "2500000" gives 25.00 Lac.
            double value = Double.parseDouble(pContent.get_pro_price());
            double truncated = value / 100000;
            price = String.format("%.2f", truncated);
            price = price + " Lac";
        } else if (pContent.get_pro_price().length() == 8 || pContent.get_pro_price().length() == 9) {
            // For example, "125000000" gives 12.50 Cr. An empty price, or ten or more characters,
            // match no branch and leave price empty.
            double value = Double.parseDouble(pContent.get_pro_price());
            double truncated = value / 10000000;
            price = String.format("%.2f", truncated);
            price = price + " Cr";
        } else if (pContent.get_pro_price().length() > 0 && pContent.get_pro_price().length() < 4) {
            // A price of one to three characters is shown unscaled with no suffix, so "750"
            // becomes "750.00".
            double value = Double.parseDouble(pContent.get_pro_price());
            double truncated = value / 1;
            price = String.format("%.2f", truncated);
        }

        // Only the exact string "1" shows the price. Any other value hides it, and the flag must
        // be non-null for equals to be called.
        if (pContent.get_pro_show_price().equals("1")) {
            holder.pro_price.setVisibility(View.VISIBLE);
            holder.pro_price.setText("Starts From : ₹ " + price);
        } else {
            holder.pro_price.setVisibility(View.GONE);
        }

        holder.pro_size_type.setText(pContent.get_pro_size() + " " + pContent.get_pro_type());

        // "12,5" shows 12 units and availability 5, "12," an empty availability. Parts after the
        // second are ignored.
        if (pContent.get_pro_no_item().contains(",")){

            // The limit of -1 keeps trailing empty strings, so "12," still yields two parts and
            // items[1] exists. The default split would drop the empty part, and items[1] would
            // then be out of bounds.
            String[] items = pContent.get_pro_no_item().split(",", -1);
            unit = items[0];
            available = items[1];

            holder.prop_no_of_units.setText("No. of Units - " + unit);
            holder.prop_ava.setVisibility(View.VISIBLE);
            holder.prop_ava.setText("Availablity - " + available);

        }else{
            // Without a comma, the whole string is the unit count.
            holder.prop_no_of_units.setText("No. of Units - " + pContent.get_pro_no_item());
            holder.prop_ava.setVisibility(View.GONE);
        }

        // The else branches matter because a recycled holder keeps the visibility left by the row
        // it showed before.
        if (!pContent.get_pro_built_up().equals("")) {
            holder.lay_built.setVisibility(View.VISIBLE);
            holder.text_built.setText(pContent.get_pro_built_up());
        } else {
            holder.lay_built.setVisibility(View.GONE);
        }

        if (! pContent.get_pro_super_built_up().equals("")) {
            holder.lay_sp_built.setVisibility(View.VISIBLE);
            holder.text_sp_built.setText(pContent.get_pro_super_built_up());
        } else {
            holder.lay_sp_built.setVisibility(View.GONE);
        }

        if (! pContent.get_pro_carpet().equals("")) {
            holder.lay_carpet.setVisibility(View.VISIBLE);
            holder.text_carpet.setText(pContent.get_pro_carpet());
        } else {
            holder.lay_carpet.setVisibility(View.GONE);
        }

        if (! pContent.get_pro_plot().equals("")) {
            holder.lay_plot.setVisibility(View.VISIBLE);
            holder.text_plot.setText(pContent.get_pro_plot());
        } else {
            holder.lay_plot.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // The count comes straight from the shared list, so positions passed to onBindViewHolder
        // index into that same list.
        return projectContent.size();
    }

}
