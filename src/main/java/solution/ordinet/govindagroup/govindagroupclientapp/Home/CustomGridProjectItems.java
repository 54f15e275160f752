/*
 * Binds three parallel lists (names, addresses and image URLs) to a grid of project cells, where
 * cell i uses entry i of each list. The inflater is taken from the activity once, in the
 * constructor. getView reuses recycled cells and overwrites all three views on every bind, so no
 * data from an earlier position carries over.
 */
package solution.ordinet.govindagroup.govindagroupclientapp.Home;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

import solution.ordinet.govindagroup.govindagroupclientapp.R;

/**
 * Grid adapter for the home screen's projects. The name, address and image lists are indexed
 * together, and the name list sets the cell count.
 */
public class CustomGridProjectItems extends BaseAdapter {

    private Activity activity;
    private ArrayList<String> pro_name;
    private ArrayList<String> pro_address;
    private ArrayList<String> pro_image;
    private LayoutInflater inflater = null;

    public CustomGridProjectItems(Activity a, ArrayList<String> pro_name, ArrayList<String> pro_address, ArrayList<String> pro_image) {
        activity = a;
        this.pro_name = pro_name;
        this.pro_address = pro_address;
        this.pro_image = pro_image;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        // Only the name list sets the cell count. The address and image lists must be at least as
        // long, or getView throws IndexOutOfBoundsException.
        return pro_name.size();
    }

    public Object getItem(int position) {
        // Returns the position, not the project; callers index the lists they passed in.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // Inflates only when no recycled view is offered; a reused cell has all three views set
        // again below.
        if (convertView == null)
            vi = inflater.inflate(R.layout.grid_project_item, null);

        TextView name = vi.findViewById(R.id.grid_name);
        TextView address = vi.findViewById(R.id.grid_address);
        ImageView image = vi.findViewById(R.id.grid_image);

        name.setText(pro_name.get(position));
        address.setText(pro_address.get(position));
        // Uses the cell's own context for Glide. Caching is off, so each bind reloads the image,
        // and a failed load falls back to the project placeholder.
        Glide.with(vi.getContext()).load(pro_image.get(position)).error(R.drawable.bg_icon_project)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .fitCenter()
                .into(image);
        return vi;
    }
}
