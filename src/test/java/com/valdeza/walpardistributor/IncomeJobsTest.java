/*
 * Drives the income screens of MainActivity under Robolectric against the in-process server, and
 * computes each expectation from that server's shared Data. A test signs in through TestServer,
 * opens a screen by its menu title, and works its views. It then idles the main looper until a
 * condition holds and compares rows or texts with Data. loadAll, cell and row scroll a
 * RecyclerView so the rows they read are bound first, and orders reads the server's order list
 * under the Data monitor. Saving a repurchase changes Data, so counts and balances are read from
 * it when they are needed rather than fixed in advance.
 */
package com.valdeza.walpardistributor;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.valdeza.walpardistributor.activitys.MainActivity;
import com.valdeza.walpardistributor.activitys.RepurchaseViewActivity;
import com.valdeza.walpardistributor.allModels.packgeModel.PackgeData;
import com.valdeza.walpardistributor.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stubserver.Data;
import stubserver.IncomeApi;

import static com.valdeza.walpardistributor.TestServer.pick;
import static com.valdeza.walpardistributor.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The income report jobs, each run as a member runs it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class IncomeJobsTest {

    /**
     * The server's live data, read by every test here for expected counts, orders and wallets, and
     * changed by the server when a test saves an order.
     */
    private static final Data DATA = TestServer.SERVER.data;

    @Test
    public void binaryIncomeFilterShowsTheClosingsOfThatStatusPackageAndDates() {
        TestServer.signIn("WD1000", "pass1000");
        MainActivity main = TestServer.open("Binary Income Report");
        RecyclerView list = main.findViewById(R.id.recyclerview);
        // One closing row is expected per distinct join day, taken as the first ten characters of
        // joined, in WD1000's downline, so two members who joined on the same day count once.
        Set<String> days = new HashSet<>();
        for (Data.Member member : DATA.downline(DATA.member("WD1000"), "")) {
            days.add(member.joined.substring(0, 10));
        }
        // Pages through the unfiltered report first, so the filter below replaces a fully loaded
        // list.
        loadAll(list, days.size());

        main.findViewById(R.id.fab).performClick();
        // Idling lets the filter sheet show before getLatestDialog picks it up as the newest
        // dialog.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        Spinner packages = sheet.findViewById(R.id.packagecode_spinner);
        // The package spinner fills from a server answer, so the test waits for its adapter before
        // scanning it for the item whose package code is P2.
        TestServer.idleUntil(() -> packages.getAdapter() != null);
        for (int i = 0; i < packages.getAdapter().getCount(); i++) {
            if (((PackgeData) packages.getAdapter().getItem(i)).getPackagecode().equals("P2")) {
                packages.setSelection(i);
            }
        }
        ((Spinner) sheet.findViewById(R.id.status_spinner)).setSelection(2);
        // pick fills the from and to fields with dates given as year, month and day, bounding the
        // closings to the first quarter of 2026.
        pick(sheet.findViewById(R.id.from_edt), 2026, 1, 1);
        pick(sheet.findViewById(R.id.to_edt), 2026, 3, 31);
        // Applying reloads the list with package P2, status index 2 and the date range all at
        // once.
        sheet.findViewById(R.id.apply_btn).performClick();

        // Inactive P2 members under WD1000 to March: WD1003 and WD1007 on the left, WD1011 on
        // the right, so the third closing pairs one and carries one left forward.
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("2026-01-10", cell(list, 0, R.id.binary_date_txt));
        assertEquals("2026-02-22", cell(list, 1, R.id.binary_date_txt));
        assertEquals("2026-03-07", cell(list, 2, R.id.binary_date_txt));
        // In the third row, 2 on the left against 1 on the right match 1 pair, paid at
        // IncomeApi.PAIR_INCOME, and 2 - 1 = 1 is left over on the left.
        assertEquals("2", cell(list, 2, R.id.bfl_txt));
        assertEquals("1", cell(list, 2, R.id.cr_txt));
        assertEquals("1", cell(list, 2, R.id.match_pair_txt));
        assertEquals(IncomeApi.PAIR_INCOME + "", cell(list, 2, R.id.amount_txt));
        assertEquals("1", cell(list, 2, R.id.cfl_txt));
    }

    /** Binary income asks again for a lost page, drops an outdone answer, and fails quietly once left. */
    @Test
    public void binaryIncomeRecoversALostPageDropsAStaleOneAndMindsNoneOnceLeft() {
        TestServer.signIn("WD1000", "pass1000");
        // The same row count as the filter test, one per distinct join day in the downline,
        // written here as a stream with distinct.
        TestServer.pagesOnAfterALostPage(() -> TestServer.open("Binary Income Report"), Constants.BINARY_INCOME_API,
                (int) DATA.downline(DATA.member("WD1000"), "").stream().map(m -> m.joined.substring(0, 10)).distinct().count());
        // The search text is the join date of the first member in WD1000's downline.
        TestServer.searchDropsTheAnswerStillOnItsWay("Binary Income Report",
                DATA.downline(DATA.member("WD1000"), "").get(0).joined.substring(0, 10));
        // Here the screen is passed through TestServer.screen rather than opened, together with
        // the binary income endpoint.
        TestServer.leftBeforeItsRequestsFail(TestServer.screen("Binary Income Report"), Constants.BINARY_INCOME_API);
    }

    @Test
    public void selfRepurchaseSearchPagesTheMatchingOrdersOnce() {
        TestServer.signIn("WD1000", "pass1000");
        MainActivity main = TestServer.open("Self Repurchase");
        RecyclerView list = main.findViewById(R.id.recyclerview);
        int all = 0;
        int expected = 0;
        // all counts WD1000's orders, and expected counts only those whose date string contains
        // 2026, which a search for 2026 should keep.
        for (IncomeApi.Order order : orders()) {
            all += order.memberId.equals("WD1000") ? 1 : 0;
            expected += order.memberId.equals("WD1000") && order.date.contains("2026") ? 1 : 0;
        }
        // Every page is loaded before search opens, so the reload that opening search starts does
        // not overlap the first paging.
        loadAll(list, all);

        // Opening the search field reloads the list with an empty search first.
        main.onOptionsItemSelected(((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search));
        // The reload starts paging from the top again, so the test waits for all rows before
        // searching, or the search could race the reload's pages.
        loadAll(list, all);
        TestServer.search(main, "2026");
        // Copied into a local because expected is reassigned in the loop and so can't be captured
        // by the lambda below.
        int matching = expected;
        // Waiting for at least the matching count and then asserting exactly that count catches
        // any page that is added twice.
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() >= matching);
        // This guards the data: over 10 matches means more than a handful of rows, and fewer than
        // all proves the search narrows the list.
        assertTrue(matching > 10 && matching < all);
        assertEquals(matching, list.getAdapter().getItemCount());
    }

    @Test
    public void selfRepurchaseAsksAgainForAPageLostToTheNetwork() {
        TestServer.signIn("WD1000", "pass1000");
        // Expected rows are all of WD1000's orders, the same count the search test pages through
        // unfiltered.
        TestServer.pagesOnAfterALostPage(() -> TestServer.open("Self Repurchase"), Constants.REPURCHSE_API,
                (int) orders().stream().filter(order -> order.memberId.equals("WD1000")).count());
    }

    @Test
    public void orderDetailShowsItsLinesAndTotals() {
        TestServer.signIn("WD1000", "pass1000");
        MainActivity main = TestServer.open("Self Repurchase");
        RecyclerView list = main.findViewById(R.id.recyclerview);
        // More than one row means the first page has arrived; row throws if RP1013 is not among
        // the rows it scans.
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() > 1);
        row(list, "RP1013").findViewById(R.id.view_txt).performClick();
        // Clicking View only records the started intent under Robolectric, so the detail activity
        // is built and set up from that intent by hand.
        RepurchaseViewActivity view = Robolectric.buildActivity(RepurchaseViewActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        RecyclerView lines = view.findViewById(R.id.recyclerview);
        // The list shows (and its adapter holds the lines) once the answer is in.
        TestServer.idleUntil(() -> lines.isShown() && lines.getAdapter().getItemCount() == 2);
        assertEquals("2026-06-03", cell(lines, 0, R.id.date_txt));
        assertEquals("Neem Face Wash", cell(lines, 0, R.id.product_name_txt));
        assertEquals("320", cell(lines, 1, R.id.amount_txt));
        assertEquals("2", text(view.getWindow().getDecorView(), R.id.qty_text));
        assertEquals("500", text(view.getWindow().getDecorView(), R.id.amt_txt));
        // Looks up pv_txt only within the block two levels above qty_text.
        View totals = (View) view.findViewById(R.id.qty_text).getParent().getParent();
        assertEquals("30", text(totals, R.id.pv_txt));
        // Wallet 300 plus cash 200 makes the order's total of 500.
        assertEquals("300", text(view.getWindow().getDecorView(), R.id.wallet_amt_text));
        assertEquals("200", text(view.getWindow().getDecorView(), R.id.cash_amt_text));

        // An order the server doesn't know leaves the loading state for the empty one.
        RepurchaseViewActivity unknown = Robolectric.buildActivity(RepurchaseViewActivity.class,
                new Intent().putExtra("orderid", "RP0000")).setup().get();
        TestServer.idleUntil(() -> TestServer.texts(unknown.getWindow().getDecorView())
                .contains(unknown.getString(R.string.no_results_found)));
    }

    @Test
    public void invoiceDownloadHandsTheServedPdfToTheDownloadManager() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both storage permissions are granted up front, so the download click goes on to the
        // download manager.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        TestServer.signIn("WD1000", "pass1000");
        MainActivity main = TestServer.open("Self Repurchase");
        RecyclerView list = main.findViewById(R.id.recyclerview);
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() > 1);
        row(list, "RP1013").findViewById(R.id.download_txt).performClick();

        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        // The shadow only records enqueued requests; the test waits until exactly one is there.
        TestServer.idleUntil(() -> downloads.getRequestCount() == 1);
        String url = shadowOf(downloads.getRequest(0)).getUri().toString();
        // The request's URI is fetched over HTTP to check what the server actually serves at it.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals("application/pdf", connection.getContentType());
        String pdf = read(connection.getInputStream());
        // A PDF file begins with its version header and ends with %%EOF; trim drops any trailing
        // line break.
        assertTrue(pdf.startsWith("%PDF-1.4") && pdf.trim().endsWith("%%EOF"));
        assertTrue(pdf.contains("(Invoice RP1013") && pdf.contains("(Total: 500    Paid from wallet: 300)"));
    }

    @Test
    public void repurchaseByWalletShowsTheNewBalanceAndTheOrderInSelfRepurchase() {
        TestServer.signIn("WD1001", "pass1001");
        // WD1001's balance before buying. The cart below totals 500, so fromWallet is the lesser
        // of 500 and this balance; with 300 in the wallet, 300 comes from it and 200 is left as
        // the final total.
        int wallet = DATA.member("WD1001").wallet;
        MainActivity main = TestServer.open("Repurchase");
        Spinner products = main.findViewById(R.id.producatListSpinner);
        Spinner franchisees = main.findViewById(R.id.memberIDSpinner);
        TestServer.idleUntil(() -> products.getAdapter() != null && franchisees.getAdapter() != null);
        products.setSelection(1);
        // Idling after choosing product 1 lets the selection's work finish before quantity 2 is
        // added.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) main.findViewById(R.id.qtyEdt)).setText("2");
        main.findViewById(R.id.addBtn).performClick();
        ((Spinner) main.findViewById(R.id.paymentModeSpinner)).setSelection(2);
        // Payment mode 2 splits the total between wallet and cash, as the two texts asserted next
        // show.
        shadowOf(Looper.getMainLooper()).idle();
        int fromWallet = Math.min(500, wallet);
        assertEquals("Wallet Total : " + fromWallet, text(main.getWindow().getDecorView(), R.id.walletAmountTxt));
        assertEquals("Final Total : " + (500 - fromWallet), text(main.getWindow().getDecorView(), R.id.finalTotalTxt));

        // The new order will be appended at this index in the server's list.
        int ordered = orders().size();
        main.findViewById(R.id.saveBtn).performClick();
        View header = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        // The nav header's wallet line is matched exactly, including its leading and trailing
        // spaces.
        String balance = " WALLET BALANCE : " + (wallet - fromWallet) + " ";
        TestServer.idleUntil(() -> text(header, R.id.nav_wallet_txt).equals(balance));
        // Checks the server's stored balance as well as the header, so the debit really reached
        // Data.
        assertEquals(wallet - fromWallet, DATA.member("WD1001").wallet);

        IncomeApi.Order order = orders().get(ordered);
        main.singelItemMenuSelected("Self Repurchase");
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = main.findViewById(R.id.recyclerview);
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() > 0);
        // The newest order is expected as the first row of Self Repurchase.
        assertEquals(order.no, cell(list, 0, R.id.oder_no_txt));
        assertEquals("500", cell(list, 0, R.id.total_txt));

        // The wallet part shows first in the Wallet Report.
        main.singelItemMenuSelected("Wallet Report");
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView movements = main.findViewById(R.id.recyclerview);
        TestServer.idleUntil(() -> movements.getAdapter().getItemCount() > 0);
        // Only the wallet share, not the full 500, appears as the movement, allocated to the
        // order's franchisee.
        assertEquals("" + fromWallet, cell(movements, 0, R.id.amount_txt));
        assertEquals("Repurchase", cell(movements, 0, R.id.type_txt));
        assertEquals(order.franchiseeId, cell(movements, 0, R.id.allocated_to_txt));
    }

    @Test
    public void repurchaseWithoutProductOrFranchiseeShowsItsMessageAndSendsNothing() {
        TestServer.signIn("WD1000", "pass1000");
        MainActivity main = TestServer.open("Repurchase");
        Spinner products = main.findViewById(R.id.producatListSpinner);
        Spinner franchisees = main.findViewById(R.id.memberIDSpinner);
        TestServer.idleUntil(() -> products.getAdapter() != null && franchisees.getAdapter() != null);
        int ordered = orders().size();
        main.findViewById(R.id.saveBtn).performClick();
        // Saving an empty cart must show the product message instead of sending an order.
        TestServer.idleUntil(() -> TestServer.texts(main.getWindow().getDecorView()).contains("Please Provide Product."));
        // Lets five seconds pass so the first message has gone before the next check looks for a
        // message on screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        ((EditText) main.findViewById(R.id.qtyEdt)).setText("1");
        main.findViewById(R.id.addBtn).performClick();
        // No franchisee of the third type: the one chosen for the first must not be sent.
        ((Spinner) main.findViewById(R.id.allocateSpinner)).setSelection(2);
        // Changing the allocate type reloads the franchisee list, which has no entry for this type
        // and so empties.
        TestServer.idleUntil(() -> franchisees.getAdapter().getCount() == 0);
        main.findViewById(R.id.saveBtn).performClick();
        TestServer.idleUntil(() -> TestServer.texts(main.getWindow().getDecorView()).contains("Please Provide Franchisee Id."));
        // Neither refused save added an order to the server's list.
        assertEquals(ordered, orders().size());
    }

    private static List<IncomeApi.Order> orders() {
        // Reads under the Data monitor, which the other tests also hold while they keep the
        // server's answers back.
        synchronized (DATA) {
            return DATA.list("orders", IncomeApi.Order.class);
        }
    }

    /** Scrolls to the end of the list until its pages hold count rows. */
    private static void loadAll(RecyclerView list, int count) {
        // Each pass scrolls to the last row so the list asks for the next page. The wait ends only
        // when exactly count rows are in, so a page loaded twice would overshoot and never match.
        TestServer.idleUntil(() -> {
            list.scrollToPosition(Math.max(0, list.getAdapter().getItemCount() - 1));
            return list.getAdapter().getItemCount() == count;
        });
    }

    /** The row whose order number is no. */
    private static View row(RecyclerView list, String no) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (cell(list, i, R.id.oder_no_txt).equals(no)) {
                // The holder exists because cell has just scrolled position i into sight and
                // idled.
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError(no + " not listed");
    }

    /** The text of view id in the list's row at position, scrolled into sight. */
    private static String cell(RecyclerView list, int position, int id) {
        // Scrolling and idling first make RecyclerView bind a holder for the position, since
        // findViewHolderForAdapterPosition returns null for rows that are off screen.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return text(list.findViewHolderForAdapterPosition(position).itemView, id);
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read returns -1 at the end of the stream, so the loop stops there.
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        // ISO-8859-1 maps each byte to one char, so binary PDF bytes survive and the ASCII markers
        // compare as text.
        return new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1);
    }
}
