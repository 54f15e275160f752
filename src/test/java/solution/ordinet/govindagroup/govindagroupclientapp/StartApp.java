package solution.ordinet.govindagroup.govindagroupclientapp;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import solution.ordinet.govindagroup.govindagroupclientapp.Home.MainActivity;

/**
 * Starts the app (README: mvn test -Dtest=StartApp ...): the portal stand-in, then the splash
 * screen, then the home screen, and prints what that screen shows. Not a test: a plain
 * `mvn test` does not run it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void showHomeScreen() {
        AppDriver.freshPortal();
        MainActivity main = AppDriver.startApp();
        TextView rating = main.findViewById(R.id.text_rating);
        ViewFlipper slides = main.findViewById(R.id.addViewFlipper);
        GridView grid = main.findViewById(R.id.project_grid);
        AppDriver.waitUntil(() -> rating.length() > 0 && slides.getChildCount() > 0);
        System.out.println("== " + main.getSupportActionBar().getTitle());
        System.out.println(rating.getText());
        System.out.println("Slides: " + slides.getChildCount());
        for (int i = 0; i < grid.getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            System.out.println("Project: " + ((TextView) cell.findViewById(R.id.grid_name)).getText()
                    + " - " + ((TextView) cell.findViewById(R.id.grid_address)).getText());
        }
    }
}
