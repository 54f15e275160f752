/*
 * Feeds a payment list with one row per entry, taken from parallel lists indexed by position;
 * getCount uses the title list. Each row shows a title, a formatted amount and a date. Recycled
 * views are reused and fully rebound.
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

public class LazyAdapterPaymentList extends BaseAdapter {

    private Activity activity;
    private ArrayList<String> paymentTitle;
    private ArrayList<String> paymentDesc;
    private ArrayList<String> paymentAmount;
    private ArrayList<String> paymentDate;
    private LayoutInflater inflater = null;

    public LazyAdapterPaymentList(Activity a,ArrayList<String> paymentTitle, ArrayList<String> paymentDesc, ArrayList<String> paymentAmount, ArrayList<String> paymentDate) {
        activity = a;
        this.paymentTitle=paymentTitle;
        this.paymentDesc=paymentDesc;
        this.paymentAmount=paymentAmount;
        this.paymentDate=paymentDate;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * The amount and date lists need at least as many entries as the title list, or getView throws
     * IndexOutOfBoundsException.
     */
    public int getCount() {
        return paymentTitle.size();
    }

    /**
     * Returns the position boxed as an Integer, not the payment data.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // Inflates a row only when nothing is recycled. All shown fields are reset on each call.
        if (convertView == null)
            vi = inflater.inflate(R.layout.payment_listitem, null);

        TextView title = vi.findViewById(R.id.pay_title); // title
        TextView amount = vi.findViewById(R.id.pay_amount); // amount
        TextView dateTime = vi.findViewById(R.id.pay_date_time); // date

        title.setText(paymentTitle.get(position));
        // The raw amount string is wrapped as is. For example, "1500" becomes "Rs. 1500 /-". No
        // number parsing or formatting is done.
        amount.setText("Rs. "+paymentAmount.get(position) + " /-");
        dateTime.setText("Payment on - "+paymentDate.get(position));
        return vi;
    }
}
