/*
 * Robolectric tests for My Account and rental properties: a saved login opens My Account from the
 * drawer, which lists payments and documents, and "My Property on Rent" lists the user's rentals.
 * The helpers chain account, rentals and loaded, and addForm fills the add-rental form for user 1.
 * Tests cover validation, storing a new rental with its confirm dialog, a slow upload that times
 * out but is stored once, and uploading an image then deleting a rental. Results are checked in
 * PortalStandIn's tables and files, and through the screens opened afterwards.
 */
package solution.ordinet.govindagroup.govindagroupclientapp.MyAccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import portal.PortalStandIn;
import solution.ordinet.govindagroup.govindagroupclientapp.AppDriver;
import solution.ordinet.govindagroup.govindagroupclientapp.Home.MainActivity;
import solution.ordinet.govindagroup.govindagroupclientapp.R;

/** My account, my rentals, adding one, its images and deleting it. */
@RunWith(RobolectricTestRunner.class)
public class MyAccountTest {

    @Before
    public void setUp() {
        AppDriver.freshPortal();
    }

    /** Logs in as that user, starts the app and opens My Account from the drawer. */
    private static MyAccountActivity account(String user) {
        AppDriver.saveLogin(user);
        MainActivity main = AppDriver.startApp();
        NavigationView nav = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_account));
        return AppDriver.follow(main, MyAccountActivity.class);
    }

    /** Taps "My Property on Rent" and waits for the list's reply. */
    private static MyPropertyToRentActivity rentals(MyAccountActivity account) {
        account.findViewById(R.id.my_property).performClick();
        // The list is wrapped in loaded so that callers see the reply's rows, not an empty list.
        return loaded(AppDriver.follow(account, MyPropertyToRentActivity.class));
    }

    private static MyPropertyToRentActivity loaded(MyPropertyToRentActivity list) {
        View bar = list.findViewById(R.id.progressBar);
        // The progress bar goes GONE once the reply is handled, whether or not there are rows.
        AppDriver.waitUntil(() -> bar.getVisibility() == View.GONE);
        return list;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The text of view `id` in each row of the list; empty when it has no adapter. */
    private static List<String> column(Activity a, int listId, int id) {
        ListView list = a.findViewById(listId);
        List<String> out = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
        }
        return out;
    }

    /** Opens the add form from user 1's rentals and fills all but the property type. */
    private static AddMyPropertyToRentActivity addForm() {
        MyPropertyToRentActivity list = rentals(account("1"));
        list.findViewById(R.id.add_property).performClick();
        AddMyPropertyToRentActivity add = AppDriver.follow(list, AddMyPropertyToRentActivity.class);
        String[] form = {"Verma Residency Flat", "2 BHK near the park.", "Amravati", "12 Camp Road", "8000", "1000"};
        int[] ids = {R.id.input_prop_name, R.id.input_prop_desc, R.id.input_city, R.id.input_address, R.id.input_rent,
                R.id.input_built_up};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) add.findViewById(ids[i])).setText(form[i]);
        }
        return add;
    }

    /**
     * Clicks the positive button of the latest dialog, which must be an AppCompat AlertDialog;
     * with no dialog shown this throws.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void accountShowsPaymentsDocumentsAndRentals() {
        MyAccountActivity account = account("1");
        assertEquals("My Account", account.getSupportActionBar().getTitle());
        assertEquals("Rahul Deshmukh", text(account, R.id.user_name));
        assertEquals("9822012345", text(account, R.id.user_no));
        assertEquals("rahul.deshmukh@example.in", text(account, R.id.user_email));
        AppDriver.waitUntil(() -> ((ListView) account.findViewById(R.id.payment_list)).getAdapter() != null
                && ((ListView) account.findViewById(R.id.document_list)).getAdapter() != null);
        // Amounts are wrapped as "Rs. " + amount + " /-", in stored order.
        assertEquals(List.of("Rs. 200000 /-", "Rs. 900000 /-", "Rs. 675000 /-"),
                column(account, R.id.payment_list, R.id.pay_amount));
        assertEquals(List.of("Payment on - 2024-01-20", "Payment on - 2024-03-05", "Payment on - 2024-05-02"),
                column(account, R.id.payment_list, R.id.pay_date_time));
        assertEquals(List.of("Allotment letter", "Agreement for sale"), column(account, R.id.document_list, R.id.doc_title));
        assertEquals(List.of("Uploaded at - 2024-01-25", "Uploaded at - 2024-02-14"),
                column(account, R.id.document_list, R.id.doc_date_time));
        // The no-record texts stay hidden when both lists have rows.
        assertEquals(View.GONE, account.findViewById(R.id.no_payment).getVisibility());
        assertEquals(View.GONE, account.findViewById(R.id.no_document).getVisibility());

        MyPropertyToRentActivity list = rentals(account);
        assertEquals(List.of("Deshmukh Bungalow", "Rahul Heights Flat"), column(list, R.id.prop_list, R.id.pro_name));
        assertEquals(List.of("Camp, Amravati", "Shegaon Naka, Amravati"), column(list, R.id.prop_list, R.id.pro_address));
        // A tap opens that rental's details; opened from the list (path "1"), Up only closes them.
        AppDriver.tap(list.findViewById(R.id.prop_list), 0);
        MyPropertyDetailsActivity details = AppDriver.follow(list, MyPropertyDetailsActivity.class);
        assertEquals("Deshmukh Bungalow", text(details, R.id.prop_name));
        assertEquals("House", text(details, R.id.prop_type));
        assertEquals("Rs. 22000 /-", text(details, R.id.prop_rent));
        // The built-up value is followed by "Sq. Ft." with no space.
        assertEquals("1800Sq. Ft.", text(details, R.id.text_built));
        shadowOf(details).clickMenuItem(android.R.id.home);
        assertTrue(details.isFinishing());
        // No new activity means Up only closed the details and did not reopen the list.
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void userWithoutRecordsSeesTheNoTexts() {
        MyAccountActivity account = account("2");
        View noPayment = account.findViewById(R.id.no_payment);
        View noDocument = account.findViewById(R.id.no_document);
        // Waits for both no-record texts, which appear only after the replies are handled.
        AppDriver.waitUntil(() -> noPayment.getVisibility() == View.VISIBLE && noDocument.getVisibility() == View.VISIBLE);
        assertEquals(List.of(), column(account, R.id.payment_list, R.id.pay_amount));
        assertEquals(List.of(), column(account, R.id.document_list, R.id.doc_title));
        MyPropertyToRentActivity list = rentals(account);
        assertEquals(View.VISIBLE, list.findViewById(R.id.no_prop).getVisibility());
        assertEquals(List.of(), column(list, R.id.prop_list, R.id.pro_name));
    }

    @Test
    public void addRefusesBadInputThenStoresTheRentalAndListsIt() {
        AddMyPropertyToRentActivity add = addForm();
        // The static myProp field holds the open list activity; it is captured now so that the
        // test can later check the add flow finished it.
        Activity list = MyPropertyToRentActivity.myProp;
        View post = add.findViewById(R.id.post_property);
        ((EditText) add.findViewById(R.id.input_prop_name)).setText("");
        post.performClick();
        assertEquals("Please give valid Property Name", ((EditText) add.findViewById(R.id.input_prop_name)).getError().toString());
        ((EditText) add.findViewById(R.id.input_prop_name)).setText("Verma Residency Flat");
        post.performClick();
        // An unset type is reported by a toast, and no confirm dialog opens.
        assertEquals("Please select your Property Type", AppDriver.toast());
        assertNull(ShadowDialog.getLatestDialog());
        // The rentals table still holds its twelve initial rows after both refusals.
        assertEquals(12, PortalStandIn.rows("rentals").size());

        ((Spinner) add.findViewById(R.id.spinner_prop_type)).setSelection(1);
        post.performClick();
        confirm();
        // The add screen starts the new rental's details once the portal has answered.
        AppDriver.waitUntil(() -> shadowOf(add).peekNextStartedActivity() != null);
        assertTrue(add.isFinishing());
        assertTrue(list.isFinishing());
        List<Map<String, String>> rows = PortalStandIn.rows("rentals");
        Map<String, String> row = rows.get(rows.size() - 1);
        // The new row takes the next id after the twelve initial rows.
        assertEquals("13", row.get("id"));
        assertEquals("Verma Residency Flat", row.get("prop_name"));
        assertEquals("Flat", row.get("prop_type"));
        // The stored address joins the address and city fields with ", ".
        assertEquals("12 Camp Road, Amravati", row.get("prop_address"));
        assertEquals("8000", row.get("prop_rent"));
        assertEquals("1000", row.get("prop_builtup_area"));
        // registry_no is not among the fields addForm fills, yet it is stored with the row.
        assertEquals("REG-AMR-1021", row.get("registry_no"));
        assertEquals("1", row.get("prop_user_id"));

        MyPropertyDetailsActivity details = AppDriver.follow(add, MyPropertyDetailsActivity.class);
        // The details screen receives the new row's id as its "id" extra.
        assertEquals("13", details.getIntent().getStringExtra("id"));
        assertEquals("Verma Residency Flat", text(details, R.id.prop_name));
        assertEquals("Rs. 8000 /-", text(details, R.id.prop_rent));
        assertEquals("1000Sq. Ft.", text(details, R.id.text_built));
        assertEquals(View.GONE, details.findViewById(R.id.lay_carpet).getVisibility());
        // The add form closed the list (path "0"): Up opens it anew, now with the new rental.
        shadowOf(details).clickMenuItem(android.R.id.home);
        MyPropertyToRentActivity again = loaded(AppDriver.follow(details, MyPropertyToRentActivity.class));
        assertEquals(List.of("Deshmukh Bungalow", "Rahul Heights Flat", "Verma Residency Flat"),
                column(again, R.id.prop_list, R.id.pro_name));
    }

    @Test
    public void slowUploadIsSentOnceAndItsTimeoutIsShown() throws InterruptedException {
        AddMyPropertyToRentActivity add = addForm();
        ((Spinner) add.findViewById(R.id.spinner_prop_type)).setSelection(1);
        add.findViewById(R.id.post_property).performClick();
        // The portal answers only after the app's 20 s wait is over.
        synchronized (PortalStandIn.class) {
            confirm();
            // Runs the main looper so that the confirmed request is started before the sleep.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(21000);
        }
        // After the app's wait runs out it shows the error toast and keeps the form open.
        AppDriver.waitUntil(() -> "Error Occured".equals(AppDriver.toast()));
        assertFalse(add.isFinishing());
        // Once the lock is released the late request is still stored, making 13 rows.
        AppDriver.waitUntil(() -> PortalStandIn.rows("rentals").size() == 13);
        Thread.sleep(500);
        // Rechecks after another 500 ms that no second request added a fourteenth row.
        assertEquals(13, PortalStandIn.rows("rentals").size());
    }

    @Test
    public void pickedImageIsStoredAndCountedThenDeleteRemovesTheRental() throws Exception {
        MyPropertyToRentActivity list = rentals(account("1"));
        // Position 1 is the second rental, whose id "7" the deletion checks use.
        AppDriver.tap(list.findViewById(R.id.prop_list), 1);
        MyPropertyDetailsActivity details = AppDriver.follow(list, MyPropertyDetailsActivity.class);
        assertEquals("Rahul Heights Flat", text(details, R.id.prop_name));
        TextView count = details.findViewById(R.id.img_count);
        // The image count arrives in a later reply, starting at one image here.
        AppDriver.waitUntil(() -> count.getText().toString().equals("1"));

        details.findViewById(R.id.upload_image).performClick();
        // The upload button starts a content picker for a result instead of choosing a file
        // itself.
        Intent pick = shadowOf(details).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        File jpeg = File.createTempFile("picked", ".jpg");
        // Writes a real 8 by 8 JPEG so that the app has a decodable image to send.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        // Delivers the picked file back as the picker's result, as the system would.
        shadowOf(details).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg)));
        AppDriver.waitUntil(() -> count.getText().toString().equals("2"));
        assertEquals("Image Uploaded", AppDriver.toast());
        // The new image is stored as 2.jpeg in rental 7's folder, after the existing one.
        assertTrue(PortalStandIn.hasFile("property_rent_images/7/2.jpeg"));

        details.findViewById(R.id.delete_prop).performClick();
        confirm();
        AppDriver.waitUntil(details::isFinishing);
        assertEquals("Property Deleted", AppDriver.toast());
        assertFalse(PortalStandIn.rows("rentals").stream().anyMatch(r -> r.get("id").equals("7")));
        // Deleting the rental also removes its stored image file, not only its row.
        assertFalse(PortalStandIn.hasFile("property_rent_images/7/1.jpeg"));
        // After deletion the details screen opens the list anew, now holding only the other
        // rental.
        MyPropertyToRentActivity again = loaded(AppDriver.follow(details, MyPropertyToRentActivity.class));
        assertEquals(List.of("Deshmukh Bungalow"), column(again, R.id.prop_list, R.id.pro_name));
    }
}
