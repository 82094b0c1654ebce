/*
 * Robolectric tests of the two list screens and the photo screen, run against the local test
 * server and its data. open() starts a screen, drains the main looper so the list request's result
 * is applied, and lays out the RecyclerView at a fixed size so rows can be fetched by position.
 * row() and text() then read views from those rows. loadedWidth() waits on Picasso, and
 * listErrors() walks the failure paths by switching BASE_URL and connectivity between calls.
 */
package com.lanridor.djandassociates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanridor.djandassociates.activities.GetDailyReportListActivity;
import com.lanridor.djandassociates.activities.ImageDetail;
import com.lanridor.djandassociates.activities.MyAttendanceListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** My attendance, daily reports and the photo screen. */
public class ListsTest extends ServerTestBase {

    private static Activity open(Class<? extends Activity> screen, int list) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        // The AsyncTask work ran inline during setup; idle() runs the onPostExecute posted to the
        // main looper, which fills the adapter or shows a toast.
        idle();
        RecyclerView recycler = activity.findViewById(list);
        // Nothing is laid out in a test without an explicit measure and layout, and
        // findViewByPosition would then return null; 4000 px leaves room for the five daily report
        // rows checked below.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 4000);
        return activity;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static View row(Activity activity, int list, int position) {
        // Gives null for a position that was not laid out.
        return ((RecyclerView) activity.findViewById(list)).getLayoutManager().findViewByPosition(position);
    }

    /** Runs the clock on until Picasso has put a bitmap of the given width in the view, or 5 s. */
    private static int loadedWidth(ImageView view, int width) throws InterruptedException {
        // At most 250 rounds of 20 ms real sleep, about 5 s in all, and the cast assumes both the
        // placeholder and the loaded image are BitmapDrawables. If the target width never arrives,
        // the loop stops at the cap and returns the current width, which lets a caller check the
        // fallback image.
        for (int i = 0; i < 250 && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() != width; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // Picasso batches its results
        }
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void attendanceListShowsEachDay() {
        signedInAs("11");
        Activity activity = open(MyAttendanceListActivity.class, R.id.rv_AttendanceList);

        // Login id 11 has two attendance days in the server data, and the second has only an in
        // punch.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rv_AttendanceList)).getAdapter().getItemCount());
        View day = row(activity, R.id.rv_AttendanceList, 0);
        assertEquals("2026-12-10", text(day, R.id.txtDate));
        assertEquals("In : 09:30", text(day, R.id.txtInTime));
        assertEquals("Out : 18:15", text(day, R.id.txtOutTime));
        assertEquals("Total Hours : 08:45", text(day, R.id.txtTotalTime));
        assertEquals("Shree Tools Pvt Ltd", text(day, R.id.txtInCompany));
        assertEquals("Metro Pumps", text(day, R.id.txtOutCompany));
        View open = row(activity, R.id.rv_AttendanceList, 1);
        // A day without an out punch keeps the in time but hides the out time, out company and
        // total hours.
        assertEquals(View.VISIBLE, open.findViewById(R.id.txtInTime).getVisibility());
        assertEquals(View.GONE, open.findViewById(R.id.txtOutTime).getVisibility());
        assertEquals(View.GONE, open.findViewById(R.id.txtOutCompany).getVisibility());
        assertEquals(View.GONE, open.findViewById(R.id.txtTotalTime).getVisibility());

        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dailyReportsShowTasksAndOpenThePhoto() throws Exception {
        signedInAs("11");
        Activity activity = open(GetDailyReportListActivity.class, R.id.rv_DailyReport);

        View task = row(activity, R.id.rv_DailyReport, 0);
        assertEquals("Shree Tools Pvt Ltd", text(task, R.id.txtCustName));
        assertEquals("Serviced the lathe motor", text(task, R.id.txtWorkDetails));
        assertEquals("2026-12-10", text(task, R.id.txtDate));
        // Rows 0 to 4 carry the five statuses in this order, and each is tinted with the colour at
        // the same index.
        int[] colours = {R.color.green, R.color.red, R.color.yellowish, R.color.yellow, R.color.black};
        String[] statuses = {"Complete", "Cancelled", "Ongoing", "Pending", "On hold"};
        for (int i = 0; i < colours.length; i++) {
            TextView status = row(activity, R.id.rv_DailyReport, i).findViewById(R.id.txtStatus);
            assertEquals(statuses[i], status.getText().toString());
            assertEquals(activity.getColor(colours[i]), status.getCurrentTextColor());
        }
        ImageView photo = task.findViewById(R.id.imgReport);
        // 64 is the pixel width of the report photo the server returns, so reaching it means
        // Picasso replaced the placeholder.
        assertEquals(64, loadedWidth(photo, 64));

        photo.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageDetail.class.getName(), detail.getComponent().getClassName());
        // The extra is the full photo URL under the server's photos/ path, which ImageDetail hands
        // straight to Picasso.
        assertEquals(server.address() + "photos/site_visit.png", detail.getStringExtra("imagePath"));
    }

    @Test
    public void photoScreenShowsThePhotoOrThePlaceholder() throws Exception {
        for (String[] photo : new String[][]{{"panel_check.png", "64"}, {"missing.png", "48"}}) {
            Intent intent = new Intent(context(), ImageDetail.class).putExtra("imagePath", server.address() + "photos/" + photo[0]);
            ImageView image = Robolectric.buildActivity(ImageDetail.class, intent).setup().get().findViewById(R.id.imgDetail);
            // panel_check.png loads at 64 px. The server has no missing.png, so Picasso shows the
            // error icon, the wait runs to its 5 s cap and returns the icon's 48 px width.
            assertEquals(Integer.parseInt(photo[1]), loadedWidth(image, 64));
        }
    }

    @Test
    public void listErrors() throws Exception {
        // Login id 99 gets a failure reply. The two screens' toasts differ by the final period
        // here and by the case of "NO" below, so each must be matched exactly.
        signedInAs("99");
        open(MyAttendanceListActivity.class, R.id.rv_AttendanceList);
        assertEquals("Something went wrong.", ShadowToast.getTextOfLatestToast());
        open(GetDailyReportListActivity.class, R.id.rv_DailyReport);
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        // An HTML page and a refused connection both end in the same no-data toast on each screen.
        errorPage();
        open(MyAttendanceListActivity.class, R.id.rv_AttendanceList);
        assertEquals("No data found.", ShadowToast.getTextOfLatestToast());
        open(GetDailyReportListActivity.class, R.id.rv_DailyReport);
        assertEquals("NO data found.", ShadowToast.getTextOfLatestToast());
        serverGone();
        open(MyAttendanceListActivity.class, R.id.rv_AttendanceList);
        assertEquals("No data found.", ShadowToast.getTextOfLatestToast());
        open(GetDailyReportListActivity.class, R.id.rv_DailyReport);
        assertEquals("NO data found.", ShadowToast.getTextOfLatestToast());
        // Offline comes last because the shadowed network state stays null for the rest of this
        // test.
        offline();
        open(MyAttendanceListActivity.class, R.id.rv_AttendanceList);
        assertEquals("No internet connection.", ShadowToast.getTextOfLatestToast());
        open(GetDailyReportListActivity.class, R.id.rv_DailyReport);
        assertEquals("No internet connection.", ShadowToast.getTextOfLatestToast());
    }
}
