/*
 * Adapts a list of image URLs to a grid, one cell per URL, loading the URL at each position into
 * the cell with Glide. The list size sets the cell count. A recycled cell is reused as it is, with
 * only its image replaced.
 */
package solution.ordinet.govindagroup.govindagroupclientapp.Home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

import solution.ordinet.govindagroup.govindagroupclientapp.R;

/**
 * Grid adapter over image URLs, one image a cell; used by the project and property galleries.
 */
public class CustomGridImages extends BaseAdapter {

    private Context context;
    private ArrayList<String> images;

    public CustomGridImages(Context context, ArrayList<String> images) {
        this.context = context;
        this.images = images;
    }

    public int getCount() {
        return images.size();
    }

    public Object getItem(int position) {
        // Returns the position itself, not the URL; a caller that needs the URL must index the
        // list it passed in.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // Inflates only when no recycled view is offered; otherwise the old cell is kept and only
        // its image is rebound below.
        if (convertView == null)
            vi = LayoutInflater.from(context).inflate(R.layout.grid_image_item, null);

        ImageView image = vi.findViewById(R.id.grid_image);
        // Caching is off on disk and in memory, so each bind fetches the URL again and a changed
        // server image shows at once; a failed load shows the project placeholder.
        Glide.with(context).load(images.get(position)).error(R.drawable.bg_icon_project)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .fitCenter()
                .into(image);
        return vi;
    }
}
