/*
 * Drives each report screen through its UI under Robolectric and checks the rows it shows against
 * the records in the shared TestServer data. Before every test, member WD1000 is signed in. A test
 * then opens a screen by its menu title, or builds AccountStatmentActivity straight from an
 * Intent, and runs the main looper with idleUntil until the adapter holds the expected count.
 * Visible rows are then compared with values worked out here from DATA. Filters are set through
 * the dialog opened from the floating button, followed by date picks. Paging and late-failure
 * cases go to TestServer helpers, with the endpoint constant and the row count to reach.
 */
package com.valdeza.walpardistributor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.valdeza.walpardistributor.activitys.AccountStatmentActivity;
import com.valdeza.walpardistributor.activitys.MainActivity;
import com.valdeza.walpardistributor.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import stubserver.Data;
import stubserver.ReportApi;

import static com.valdeza.walpardistributor.TestServer.cell;
import static com.valdeza.walpardistributor.TestServer.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The general report jobs, each run as a member runs it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ReportJobsTest {

    /**
     * This is the same data the server answers from, so expected rows are derived from what it
     * will send rather than written out by hand.
     */
    private static final Data DATA = TestServer.SERVER.data;
    /** Opens the account statement over every date, side and wallet. */
    private static final Intent EVERY_ENTRY = new Intent().putExtra("from", "").putExtra("to", "").putExtra("used", "")
            .putExtra("wallettype", "");

    @Before
    public void signIn() {
        // Every screen is therefore opened under WD1000's session, and every expected list below
        // filters DATA by that same member id.
        TestServer.signIn("WD1000", "pass1000");
    }

    @Test
    public void accountStatementNeedsBothDatesThenShowsTheRangeWithItsRunningBalance() {
        // The statement starts from a date form in MainActivity, which opens
        // AccountStatmentActivity only once both dates are set.
        MainActivity main = TestServer.open("Account Statement");
        main.findViewById(R.id.apply_btn).performClick();
        // With neither date picked, the apply button only raises this toast.
        assertEquals("Please Select Date", ShadowToast.getTextOfLatestToast());
        pick(main.findViewById(R.id.from_edt), 2026, 1, 1);
        main.findViewById(R.id.apply_btn).performClick();
        // With only the from date picked, no statement Intent may be started; statementStarted
        // also consumes any other queued Intents, so the later call sees only what follows.
        assertNull(statementStarted(main));
        pick(main.findViewById(R.id.to_edt), 2026, 3, 31);
        main.findViewById(R.id.apply_btn).performClick();
        // Builds the statement screen from the Intent MainActivity really started, so it carries
        // the dates picked above.
        AccountStatmentActivity activity = Robolectric.buildActivity(AccountStatmentActivity.class,
                statementStarted(main)).setup().get();

        List<ReportApi.Statement> expected = new ArrayList<>();
        for (ReportApi.Statement entry : DATA.list("statement", ReportApi.Statement.class)) {
            // ISO dates compare as strings: "2026-03-31" is below "2026-04" because '3' < '4', so
            // everything up to 31 March is kept.
            if (entry.memberId.equals("WD1000") && entry.date.compareTo("2026-04") < 0) {
                expected.add(entry);
            }
        }
        // Sorting by date lets row p's running balance be the sum over entries 0 to p.
        expected.sort(Comparator.comparing(entry -> entry.date));
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == expected.size());
        // Only rows laid out as children are checked, and getChildAdapterPosition maps each child
        // back to its adapter position, which need not equal i.
        assertTrue(list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            int position = list.getChildAdapterPosition(list.getChildAt(i));
            int balance = 0;
            // The running balance adds credit minus debit up to and including this row; for
            // example, credit 500 then debit 200 gives 500 on row 0 and 300 on row 1.
            for (ReportApi.Statement entry : expected.subList(0, position + 1)) {
                balance += entry.credit - entry.debit;
            }
            assertEquals(expected.get(position).date, cell(list, i, R.id.date_txt));
            assertEquals(balance + "", cell(list, i, R.id.balance_txt));
        }
    }

    @Test
    public void payoutReportShowsEachPayoutWithItsNetAfterTdsAndCharge() {
        // The payout report loads with no filter, so the expected list is WD1000's payouts in DATA
        // order, which adapter positions index into.
        MainActivity main = TestServer.open("Payout Report");
        List<ReportApi.Payout> expected = new ArrayList<>();
        for (ReportApi.Payout payout : DATA.list("payouts", ReportApi.Payout.class)) {
            if (payout.memberId.equals("WD1000")) {
                expected.add(payout);
            }
        }
        RecyclerView list = main.findViewById(R.id.recyclerview);
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == expected.size());
        assertTrue(list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            ReportApi.Payout payout = expected.get(list.getChildAdapterPosition(list.getChildAt(i)));
            assertEquals(payout.cheque, cell(list, i, R.id.check_no_txt));
            // Net is gross minus TDS minus admin charge; for example, 1000 − 50 − 20 shows "930".
            assertEquals(payout.gross - payout.tds - payout.adminCharge + "", cell(list, i, R.id.net_payout_txt));
        }
    }

    @Test
    public void tdsReportNarrowsToTheDatesOfItsFilterSheet() {
        MainActivity main = TestServer.open("TDS Report");
        RecyclerView list = main.findViewById(R.id.recyclerview);
        // Waiting for the four unfiltered rows first keeps the filter from racing the screen's
        // first load.
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 4);
        Dialog sheet = openFilterSheet(main);
        pick(sheet.findViewById(R.id.from_edt), 2026, 2, 1);
        pick(sheet.findViewById(R.id.to_edt), 2026, 3, 31);
        sheet.findViewById(R.id.apply_btn).performClick();

        // Picking 1 February to 31 March must cut the list to the two rows of those months, in
        // date order.
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("2026-02-03", cell(list, 0, R.id.entery_date_txt));
        assertEquals("2026-03-04", cell(list, 1, R.id.entery_date_txt));
    }

    @Test
    public void walletReportShowsTheLatestMovementFirstAndPagesAFilteredRangeOnce() {
        // Inserting at index 0 reverses DATA.wallet order for WD1000's movements; that reversed
        // order is what the screen's first row is checked against.
        List<Data.WalletEntry> mine = new ArrayList<>();
        for (Data.WalletEntry entry : DATA.wallet) {
            if (entry.memberId.equals("WD1000")) {
                mine.add(0, entry);
            }
        }
        MainActivity main = TestServer.open("Wallet Report");
        RecyclerView list = main.findViewById(R.id.recyclerview);
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == mine.size());
        assertEquals(mine.get(0).transferId, cell(list, 0, R.id.transfer_id_txt));

        // To the end of May: more than ten movements, so the filtered list takes a second page.
        List<Data.WalletEntry> expected = new ArrayList<>();
        for (Data.WalletEntry entry : mine) {
            // The sheet below picks only a to date, so the expected range is every movement before
            // June.
            if (entry.date.compareTo("2026-06") < 0) {
                expected.add(entry);
            }
        }
        Dialog sheet = openFilterSheet(main);
        pick(sheet.findViewById(R.id.to_edt), 2026, 5, 31);
        sheet.findViewById(R.id.apply_btn).performClick();
        // Waits for at least the expected count; the exact equality that follows then shows no
        // page was appended twice.
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() >= expected.size());
        assertEquals(expected.size(), list.getAdapter().getItemCount());
        assertEquals(expected.get(0).transferId, cell(list, 0, R.id.transfer_id_txt));
    }

    @Test
    public void aPageLostToAFailedConnectionIsAskedForAgainOnTheNextScroll() {
        // Totals of WD1000's statement and wallet entries, which each screen must reach after
        // paging past the lost page.
        int statement = 0, wallet = 0;
        for (ReportApi.Statement entry : DATA.list("statement", ReportApi.Statement.class)) {
            statement += entry.memberId.equals("WD1000") ? 1 : 0;
        }
        for (Data.WalletEntry entry : DATA.wallet) {
            wallet += entry.memberId.equals("WD1000") ? 1 : 0;
        }
        // Each call gets the way to open the screen, the endpoint whose page is lost, and the row
        // count the list must end on.
        TestServer.pagesOnAfterALostPage(() -> TestServer.open("Wallet Report"), Constants.GET_WALLET_REPORTS_API, wallet);
        TestServer.pagesOnAfterALostPage(() -> Robolectric.buildActivity(AccountStatmentActivity.class, EVERY_ENTRY).setup().get(),
                Constants.ACCOUNT_STATMENT_API, statement);
    }

    @Test
    public void aScreenLeftBeforeItsRequestFailsTakesTheLateErrorQuietly() {
        TestServer.leftBeforeItsRequestsFail(TestServer.screen("Payout Report"), Constants.GET_PAYOUT_REPORTS_API);
        TestServer.leftBeforeItsRequestsFail(TestServer.screen("TDS Report"), Constants.GET_TDS_REPORTS_API);
        TestServer.leftBeforeItsRequestsFail(TestServer.screen("Wallet Report"), Constants.GET_WALLET_REPORTS_API);
        TestServer.leftBeforeItsRequestsFail(Robolectric.buildActivity(AccountStatmentActivity.class, EVERY_ENTRY),
                Constants.ACCOUNT_STATMENT_API);
    }

    @Test
    public void aSearchOrFilterMadeWhileTheFirstRowsAreOnTheirWayShowsOnlyItsOwnRows() {
        List<String> cheques = new ArrayList<>();
        for (ReportApi.Payout payout : DATA.list("payouts", ReportApi.Payout.class)) {
            if (payout.memberId.equals("WD1000")) {
                cheques.add(payout.cheque);
            }
        }
        // WD1000's second cheque is the search term, and the payout list must narrow to that
        // single row.
        String cheque = cheques.get(1);
        // For each filtered report, counts WD1000's rows dated in February or March, the range
        // every filter below picks.
        int tds = 0, wallet = 0, statement = 0;
        for (ReportApi.Tds entry : DATA.list("tds", ReportApi.Tds.class)) {
            tds += inFebruaryOrMarch(entry.memberId, entry.date);
        }
        for (Data.WalletEntry entry : DATA.wallet) {
            wallet += inFebruaryOrMarch(entry.memberId, entry.date);
        }
        for (ReportApi.Statement entry : DATA.list("statement", ReportApi.Statement.class)) {
            statement += inFebruaryOrMarch(entry.memberId, entry.date);
        }
        // Each screen's first answer is still held up at the server when its search or filter is made.
        Activity[] screen = new Activity[4];
        // All four screens are opened and searched or filtered while their first answers are held
        // back, so the counts checked afterwards must come only from the search or filter.
        TestServer.whileAnswersWait(() -> {
            screen[0] = TestServer.open("Payout Report");
            TestServer.search((MainActivity) screen[0], cheque);
            screen[1] = filterFebruaryToMarch(TestServer.open("TDS Report"));
            screen[2] = filterFebruaryToMarch(TestServer.open("Wallet Report"));
            screen[3] = filterFebruaryToMarch(Robolectric.buildActivity(AccountStatmentActivity.class, EVERY_ENTRY).setup().get());
        });
        RecyclerView payouts = screen[0].findViewById(R.id.recyclerview);
        assertEquals(1, payouts.getAdapter().getItemCount());
        assertEquals(cheque, cell(payouts, 0, R.id.check_no_txt));
        // Lines up with screen[1] to screen[3]: TDS, wallet, statement.
        int[] expected = {tds, wallet, statement};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], ((RecyclerView) screen[i + 1].findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        }
    }

    /** 1 for WD1000's entries of February and March 2026, else 0. */
    private static int inFebruaryOrMarch(String memberId, String date) {
        // "2026-02-15" is at or above "2026-02", because the same prefix with more characters
        // sorts after, and below "2026-04", giving 1; "2026-04-01" gives 0.
        return memberId.equals("WD1000") && date.compareTo("2026-02") >= 0 && date.compareTo("2026-04") < 0 ? 1 : 0;
    }

    /** Narrows the report to February and March 2026 through its filter sheet. */
    private static Activity filterFebruaryToMarch(Activity activity) {
        Dialog sheet = openFilterSheet(activity);
        pick(sheet.findViewById(R.id.from_edt), 2026, 2, 1);
        pick(sheet.findViewById(R.id.to_edt), 2026, 3, 31);
        sheet.findViewById(R.id.apply_btn).performClick();
        return activity;
    }

    /** The Intent that opened AccountStatmentActivity, or null (others, as a permission's, pass). */
    private static Intent statementStarted(MainActivity main) {
        // Each getNextStartedActivity call removes the Intent it returns, so this loop consumes
        // started Intents until it finds the statement's and drops the others it passes.
        for (Intent intent; (intent = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null
                    && intent.getComponent().getClassName().equals(AccountStatmentActivity.class.getName())) {
                return intent;
            }
        }
        return null;
    }

    private static Dialog openFilterSheet(Activity activity) {
        activity.findViewById(R.id.fab).performClick();
        // Idling the main looper lets the dialog show before getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

}
