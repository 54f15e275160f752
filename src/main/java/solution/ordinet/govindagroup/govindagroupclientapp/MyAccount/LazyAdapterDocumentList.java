/*
 * Feeds a document list with one row per entry, built from three parallel lists of titles,
 * descriptions and upload dates that share an index. getCount uses the title list, so the other
 * two lists need at least as many entries. Rows reuse recycled views and are rebound on every
 * call.
 */
package solution.ordinet.govindagroup.govindagroupclientapp.MyAccount;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import solution.ordinet.govindagroup.govindagroupclientapp.R;

public class LazyAdapterDocumentList extends BaseAdapter {

    private Activity activity;
    private ArrayList<String> documentTitle;
    private ArrayList<String> documentDesc;
    private ArrayList<String> upload_date;
    private LayoutInflater inflater = null;

    public LazyAdapterDocumentList(Activity a,ArrayList<String> documentTitle, ArrayList<String> documentDesc, ArrayList<String> upload_date) {
        activity = a;
        this.documentTitle=documentTitle;
        this.documentDesc=documentDesc;
        this.upload_date=upload_date;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Only the title list sets the count. A shorter description or date list makes getView throw
     * IndexOutOfBoundsException.
     */
    public int getCount() {
        return documentTitle.size();
    }

    /**
     * Returns the position boxed as an Integer, not the document data.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // A row is inflated only when no recycled view is given. Every text is set on each call,
        // so reused rows never keep old values.
        if (convertView == null)
            vi = inflater.inflate(R.layout.document_listitem, null);

        TextView title = vi.findViewById(R.id.doc_title); // title
        TextView desc = vi.findViewById(R.id.doc_desc); // description
        TextView uploadOn = vi.findViewById(R.id.doc_date_time); // date

        title.setText(documentTitle.get(position));
        desc.setText(documentDesc.get(position));
        // For example, a date of "2 PM" is shown as "Uploaded at - 2 PM".
        uploadOn.setText("Uploaded at - "+upload_date.get(position));
        return vi;
    }
}
