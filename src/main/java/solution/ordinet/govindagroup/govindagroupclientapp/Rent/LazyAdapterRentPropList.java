/*
 * Feeds a list view with rental property rows taken from six parallel string lists that the caller
 * owns and keeps filling. getView reuses or inflates a row, fills its text fields by position, and
 * loads that row's picture with Glide. The row count follows the name list, so the other lists
 * must be at least as long.
 */
package solution.ordinet.govindagroup.govindagroupclientapp.Rent;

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
import solution.ordinet.govindagroup.govindagroupclientapp.Urls;

public class LazyAdapterRentPropList extends BaseAdapter {

    private Activity activity;

    /**
     * Each list is indexed by row position and held by reference, so entries the caller appends
     * show up after it calls notifyDataSetChanged.
     */
    private ArrayList<String> id;
    private ArrayList<String> name;
    private ArrayList<String> desc;
    private ArrayList<String> type;
    private ArrayList<String> rent;
    private ArrayList<String> address;

    private LayoutInflater inflater = null;

    public LazyAdapterRentPropList(Activity a, ArrayList<String> id, ArrayList<String> name, ArrayList<String> desc, ArrayList<String> type, ArrayList<String> rent, ArrayList<String> address) {
        this.activity = a;
        this.id = id;
        this.name = name;
        this.desc = desc;
        this.type = type;
        this.rent = rent;
        this.address = address;

        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Only the name list sets the count; a shorter id, type, rent, address or desc list makes
        // getView throw IndexOutOfBoundsException.
        return name.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position rather than the row data, so callers must index the lists
        // themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled row is reused as is, so every field below is set again on each call.
        if (view == null)
            view = inflater.inflate(R.layout.prop_rent_listitem, null);

        TextView nameText = view.findViewById(R.id.prop_name);
        TextView descText = view.findViewById(R.id.prop_desc);
        TextView typeText = view.findViewById(R.id.prop_type);
        TextView rentText = view.findViewById(R.id.prop_rent);
        TextView addressText = view.findViewById(R.id.prop_address);

        ImageView imageView = view.findViewById(R.id.image);

        // The description is still set on the next lines but stays hidden.
        descText.setVisibility(View.GONE);

        nameText.setText(name.get(position));
        descText.setText(desc.get(position));
        typeText.setText("Specification : " + type.get(position));
        rentText.setText("Rent - Rs. " + rent.get(position) + " /-");
        addressText.setText(address.get(position));

        // The URL is the base plus the id plus "/1.jpeg", so id "7" loads propertyImgUrl +
        // "7/1.jpeg". Disk and memory caching are both off, so each bind fetches the image again,
        // and a failed load shows the placeholder drawable.
        Glide
                .with(view.getContext())
                .load(Urls.propertyImgUrl + id.get(position) + "/1.jpeg")
                .error(R.drawable.bg_icon_project)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .fitCenter().into(imageView);


        return view;
    }


}
