/*
 * Feeds a property list whose rows show a name, an address and a round thumbnail, taken from
 * parallel lists indexed by position. getCount uses the name list, and the address and id lists
 * must be at least as long. Glide loads each thumbnail from a URL built from the property id, so
 * the image follows the id at the same index.
 */
package solution.ordinet.govindagroup.govindagroupclientapp.MyAccount;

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

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import solution.ordinet.govindagroup.govindagroupclientapp.R;
import solution.ordinet.govindagroup.govindagroupclientapp.Urls;

public class LazyAdapterPropertyList extends BaseAdapter {

    private Activity activity;
    private ArrayList<String> prop_name;
    private ArrayList<String> prop_address;
    private ArrayList<String> prop_id;
    private LayoutInflater inflater = null;

    public LazyAdapterPropertyList(Activity a,ArrayList<String> prop_name, ArrayList<String> prop_address, ArrayList<String> prop_id) {
        activity = a;
        this.prop_name=prop_name;
        this.prop_address=prop_address;
        this.prop_id=prop_id;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * The address and id lists must hold at least this many entries, or getView throws
     * IndexOutOfBoundsException.
     */
    public int getCount() {
        return prop_name.size();
    }

    /**
     * Returns the position boxed as an Integer, not the property data.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // A row is inflated only when no recycled view is given. Text and image are set again on
        // every bind.
        if (convertView == null)
            vi = inflater.inflate(R.layout.property_listitem, null);

        TextView pro_name = vi.findViewById(R.id.pro_name); // title
        TextView pro_address = vi.findViewById(R.id.pro_address); // address
        ImageView image = vi.findViewById(R.id.image);

        pro_name.setText(prop_name.get(position));
        pro_address.setText(prop_address.get(position));
        // The URL is propertyImgUrl followed by the id and "/1.jpeg", so id "42" loads
        // propertyImgUrl + "42/1.jpeg". Both the disk and memory caches are skipped, so each bind
        // fetches again. A failed load shows bg_icon_project. The image is scaled to 40 by 60,
        // fitted, then cropped to a circle.
        Glide.with(vi.getContext()).load(Urls.propertyImgUrl+prop_id.get(position)+"/1.jpeg").error(R.drawable.bg_icon_project)
                .diskCacheStrategy(DiskCacheStrategy.NONE )//ByPass Cache
                .skipMemoryCache(true )//ByPass Cache
                .override(40, 60)
                .fitCenter()
                .bitmapTransform(new CropCircleTransformation(Glide.get(vi.getContext()).getBitmapPool()))
                .into(image);
        return vi;
    }
}
