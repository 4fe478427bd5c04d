/*
 * Robolectric tests for the dashboard, stockiest list, profile and change-password screens. Each
 * signs in, opens the screen by name through TestServer, and compares what it shows with the test
 * server's DATA, or checks DATA after a save. The change-password test alters a stored password
 * and restores it in a finally block so later sign-ins still work.
 */
package com.valdeza.walpardistributor;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valdeza.walpardistributor.activitys.MainActivity;
import com.valdeza.walpardistributor.activitys.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.Data;
import stubserver.HomeApi;

import static com.valdeza.walpardistributor.TestServer.cell;
import static com.valdeza.walpardistributor.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The home and profile jobs, each run as a member runs it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    private static final Data DATA = TestServer.SERVER.data;

    @Test
    public void dashboardShowsStatusSponsoredCountAndBothDownlinesFromTheTree() {
        TestServer.signIn("WD1000", "pass1000");
        MainActivity main = TestServer.open("Dashboard");
        TextView right = main.findViewById(R.id.right_downline);
        // The test waits for the right downline text before checking the other fields.
        TestServer.idleUntil(() -> right.getText().length() > 0);

        Data.Member root = DATA.member("WD1000");
        // The direct count is the number of members in DATA whose sponsor is WD1000.
        int sponsored = 0;
        for (Data.Member member : DATA.members) {
            sponsored += "WD1000".equals(member.sponsor) ? 1 : 0;
        }
        assertEquals("Active", text(main.getWindow().getDecorView(), R.id.user_status));
        assertEquals("" + sponsored, text(main.getWindow().getDecorView(), R.id.direct_downline));
        // The left and right counts are the sizes of WD1000's downline on each side.
        assertEquals("" + DATA.downline(root, "left").size(), text(main.getWindow().getDecorView(), R.id.left_downline));
        assertEquals("" + DATA.downline(root, "right").size(), right.getText().toString());
    }

    @Test
    public void stockiestListPagesThroughAllAndASearchNarrowsThenClearingRestartsAtPageOne() {
        TestServer.signIn("WD1000", "pass1000");
        MainActivity main = TestServer.open("Stockiest List");
        RecyclerView list = main.findViewById(R.id.recyclerview);
        // The expected rows come from DATA, in the order the list must show them.
        List<HomeApi.Stockiest> all = DATA.list("stockiests", HomeApi.Stockiest.class);
        // Binding the first page's rows asks for the second.
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == all.size());
        assertEquals(all.get(0).id, cell(list, 0, R.id.stockiest_id_txt));
        assertEquals(all.get(0).name, cell(list, 0, R.id.stockiest_name_txt));

        MenuItem item = ((Toolbar) main.findViewById(R.id.searchtoolbar)).getMenu().findItem(R.id.action_filter_search);
        // The action view is expanded first, so that collapsing it later clears the query.
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery("gujarat", false);
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 2);
        // The lowercase query matched a row whose state is stored capitalized.
        assertEquals("Gujarat", cell(list, 1, R.id.state_txt));

        // Collapsing sends "": the whole list again from page 1, each row once.
        item.collapseActionView();
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() >= all.size());
        // The test waits for at least the full size and then requires it exactly, so rows added
        // twice would fail.
        assertEquals(all.size(), list.getAdapter().getItemCount());
    }

    @Test
    public void aSearchWhileTheFirstPageIsOnItsWayShowsOnlyTheSearchsRows() {
        TestServer.signIn("WD1000", "pass1000");
        MainActivity[] main = new MainActivity[1];
        // The server answers nothing until the search is sent.
        TestServer.whileAnswersWait(() -> {
            main[0] = TestServer.open("Stockiest List");
            TestServer.search(main[0], "gujarat");
        });
        RecyclerView list = main[0].findViewById(R.id.recyclerview);
        // Only the two rows matching the search may be listed, not the first page that was
        // requested earlier.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void profileFillsFromTheStoredProfileSavesAndShowsTheSavedValuesWhenReopened() {
        TestServer.signIn("WD1000", "pass1000");
        Data.Member member = DATA.member("WD1000");
        MainActivity main = TestServer.open("View & Edit Profile");
        EditText company = main.findViewById(R.id.companyNameTxt);
        TestServer.idleUntil(() -> company.getText().length() > 0);
        // The fields are filled from the member's stored profile map.
        assertEquals(member.profile.get("companyname"), company.getText().toString());
        assertEquals(member.name, text(main.getWindow().getDecorView(), R.id.nameTxt));
        assertEquals(member.profile.get("mobile"), text(main.getWindow().getDecorView(), R.id.mobileTxt));

        company.setText("Verma Traders");
        main.findViewById(R.id.sexTxt).performClick();
        ListView choices = (ListView) shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
        // Item 0 of the sex choices is the one that is later saved as Male.
        choices.performItemClick(null, 0, 0);
        main.findViewById(R.id.dobTxt).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so month 2 is saved as 03; the day is saved
        // without padding.
        picker.updateDate(1986, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.idleUntil(() -> !picker.isShowing());
        main.findViewById(R.id.save_btn).performClick();
        View decor = main.getWindow().getDecorView();
        TestServer.idleUntil(() -> TestServer.texts(decor).contains("Profile updated successfully"));
        // The save is checked in the member's record in DATA, not only on screen.
        assertEquals("Verma Traders", member.profile.get("companyname"));
        assertEquals("5-03-1986", member.profile.get("dob"));
        assertEquals("Male", member.profile.get("sex"));

        // Reopening the screen has to show the saved values.
        MainActivity again = TestServer.open("View & Edit Profile");
        EditText dob = again.findViewById(R.id.dobTxt);
        TestServer.idleUntil(() -> dob.getText().length() > 0);
        assertEquals("5-03-1986", dob.getText().toString());
        assertEquals("Verma Traders", text(again.getWindow().getDecorView(), R.id.companyNameTxt));
    }

    @Test
    public void changePasswordChecksItsFieldsRefusesAWrongOldOneAndTheNewOneSignsIn() {
        Data.Member member = DATA.member("WD1022");
        // The password is restored in finally, so a failed assertion does not leave WD1022 with a
        // changed password.
        try {
            TestServer.signIn("WD1022", "pass1022");
            MainActivity main = TestServer.open("Change Password");
            EditText old = main.findViewById(R.id.oldPassTxt);
            EditText fresh = main.findViewById(R.id.newPassTxt);
            EditText confirm = main.findViewById(R.id.confirmPassTxt);
            View save = main.findViewById(R.id.save_btn);
            save.performClick();
            // Each field error appears right after the click, with no wait, so these checks run in
            // the app before any request is sent.
            assertEquals("Enter Old Password", old.getError().toString());
            old.setText("wrong22");
            fresh.setText("new22");
            save.performClick();
            assertEquals("Enter Valid Password", fresh.getError().toString());
            fresh.setText("newpass22");
            confirm.setText("newpass23");
            save.performClick();
            assertEquals("Your password and confirmation password do not match", confirm.getError().toString());

            confirm.setText("newpass22");
            save.performClick();
            View decor = main.getWindow().getDecorView();
            TestServer.idleUntil(() -> TestServer.texts(decor).contains("Old password is wrong"));
            // The refused attempt must leave the stored password as it was.
            assertEquals("pass1022", member.password);

            old.setText("pass1022");
            save.performClick();
            TestServer.idleUntil(() -> TestServer.texts(decor).contains("Password changed successfully"));
            // Signing in with the new password must end with the splash screen finishing.
            SplashActivity splash = TestServer.signIn("WD1022", "newpass22");
            TestServer.idleUntil(splash::isFinishing);
        } finally {
            member.password = "pass1022";
        }
    }

}
