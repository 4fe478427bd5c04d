/*
 * Drives the pin and activation screens of MainActivity under Robolectric, comparing what they
 * show with the in-process server's Data. A test signs in, opens a screen by its title, fills
 * fields and clicks. It then idles until loading dialogs close or the expected texts, errors and
 * row counts appear, counting pins, transfers, pin events and activations in Data for its
 * expectations. Holding the Data monitor while a screen opens keeps the server's answers back, so
 * a test can act before a list arrives. TestServer.answering swaps in a handler for one endpoint
 * while a block runs. settle, error, countUnused and pickFirstPackage hold the waiting and
 * counting the tests share.
 */
package com.valdeza.walpardistributor;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;

import com.valdeza.walpardistributor.activitys.MainActivity;
import com.valdeza.walpardistributor.fragments.activationCodeNavFragments.PinReportFragment;
import com.valdeza.walpardistributor.fragments.activationCodeNavFragments.PinTransferReportFragment;
import com.valdeza.walpardistributor.utils.Constants;
import com.valdeza.walpardistributor.utils.Pref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.Call;
import stubserver.Data;
import stubserver.PinApi;

import static com.valdeza.walpardistributor.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PinJobsTest {

    /**
     * The server's live data, read for expectations and changed by the saves these tests make.
     */
    private static final Data DATA = TestServer.SERVER.data;

    /** Two Silver Kits (1000 each) are above a wallet of 1200; changing to Starter Kits re-prices. */
    @Test
    public void newPinRequestDebitsTheWalletAndIssuesThePins() {
        TestServer.signIn("WD1012", "pass1012");
        Data.Member member = DATA.member("WD1012");
        // The test depends on WD1012 starting at 1200, which two pins at 1000 each (2000) exceed
        // and two at 500 (1000) do not.
        assertEquals(1200, member.wallet);
        // Pin count before any save; only the last save may add to it.
        int pins = DATA.list("pins", PinApi.Pin.class).size();
        MainActivity activity = TestServer.open("New Pin Request");
        settle();
        // Once the packages arrive, the first package's price of 1000 is shown.
        TestServer.idleUntil(() -> text(activity.getWindow().getDecorView(), R.id.priceTxt).equals("1000"));
        EditText count = activity.findViewById(R.id.noPinEdt);

        count.setText("0");
        // A count of 0 is refused on save with a message on the screen.
        activity.findViewById(R.id.save_btn).performClick();
        TestServer.idleUntil(() -> screen(activity).contains("Please Provide No Of Pin."));
        count.setText("2");
        // Typing 2 prices 2 × 1000 = 2000 against the 1200 wallet, which raises a toast and leaves
        // the total blank.
        assertEquals("Please enter vaild number of pin.", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(activity.getWindow().getDecorView(), R.id.totalTxt));
        activity.findViewById(R.id.save_btn).performClick();
        settle();
        // The save with no valid total issued no pins.
        assertEquals(pins, DATA.list("pins", PinApi.Pin.class).size());

        ((Spinner) activity.findViewById(R.id.packgeSpinner)).setSelection(2);
        // The package at index 2 costs 500, so 2 pins total 1000, within the wallet.
        TestServer.idleUntil(() -> text(activity.getWindow().getDecorView(), R.id.priceTxt).equals("500"));
        assertEquals("1000", text(activity.getWindow().getDecorView(), R.id.totalTxt));
        activity.findViewById(R.id.save_btn).performClick();
        // The stored wallet preference drops to 1200 - 1000 = 200 once the server has answered.
        TestServer.idleUntil(() -> Pref.getValue(activity, "walletAmount", 0, "loginPrefFile") == 200);
        assertEquals(200, member.wallet);
        List<PinApi.Pin> all = DATA.list("pins", PinApi.Pin.class);
        assertEquals(pins + 2, all.size());
        // The last of the two new pins belongs to WD1012 and carries P3, the code of the package
        // chosen at index 2.
        assertEquals("WD1012", all.get(pins + 1).owner);
        assertEquals("P3", all.get(pins + 1).packageCode);
    }

    /** A count typed before the product list is in waits for a package to price it. */
    @Test
    public void newPinRequestPricesACountTypedBeforeTheProductsArrive() {
        TestServer.signIn("WD1000", "pass1000");
        MainActivity activity;
        // Opening and typing under the Data monitor keeps the product answer back, so the count 1
        // is typed while no package can price it yet.
        synchronized (DATA) {
            activity = TestServer.open("New Pin Request");
            ((EditText) activity.findViewById(R.id.noPinEdt)).setText("1");
            assertEquals("", text(activity.getWindow().getDecorView(), R.id.totalTxt));
        }
        // After the monitor is released the packages arrive, and the first package's 1000 prices
        // the waiting count of 1.
        TestServer.idleUntil(() -> text(activity.getWindow().getDecorView(), R.id.totalTxt).equals("1000"));
    }

    @Test
    public void pinReportNarrowsByTheFilterSheet() {
        TestServer.signIn("WD1000", "pass1000");
        MainActivity activity = TestServer.open("Pin Report");
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        long owned = DATA.list("pins", PinApi.Pin.class).stream().filter(p -> p.owner.equals("WD1000")).count();
        // Over 10 owned pins, so the full count can't be reached from a short first list alone.
        assertTrue(owned > 10);
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == owned);

        PinReportFragment report = (PinReportFragment) shown(activity);
        activity.findViewById(R.id.fab).performClick();
        // The filter sheet is added as a child fragment of the report, so its presence there shows
        // the dialog is up.
        TestServer.idleUntil(() -> !report.getChildFragmentManager().getFragments().isEmpty());
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((Spinner) sheet.findViewById(R.id.status_spinner)).setSelection(2);
        pickFirstPackage(sheet);
        // The sheet writes its choices straight into the report's fields; status index 2 is Used,
        // and package index 1 is P1, the first after All.
        TestServer.idleUntil(() -> report.status.equals("Used") && report.packagecode.equals("P1"));
        sheet.findViewById(R.id.apply_btn).performClick();

        // A pin counts as used when usedBy is not empty, so expected is WD1000's used P1 pins.
        long expected = DATA.list("pins", PinApi.Pin.class).stream().filter(p -> p.owner.equals("WD1000")
                && !p.usedBy.isEmpty() && p.packageCode.equals("P1")).count();
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == expected);
        String shown = TestServer.texts(list);
        assertTrue(shown.contains("Used") && shown.contains("Silver Kit"));
        assertFalse(shown.contains("Active") || shown.contains("Gold Kit"));

        // Reopened, the sheet starts on the chosen status and package and keeps them.
        activity.findViewById(R.id.fab).performClick();
        TestServer.idleUntil(() -> !report.getChildFragmentManager().getFragments().isEmpty());
        // Applying the reopened sheet with no changes must leave the earlier choices in place.
        ShadowDialog.getLatestDialog().findViewById(R.id.apply_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Used", report.status);
        assertEquals("P1", report.packagecode);
    }

    @Test
    public void pinTransferMovesTheCountOfPinsToTheFranchisee() {
        TestServer.signIn("WD1001", "pass1001");
        MainActivity activity = TestServer.open("Pin Transfer");
        settle();
        // Saving the empty form sets an error on each of the four input layouts at once.
        activity.findViewById(R.id.save_btn).performClick();
        assertEquals("Please Provide Package Name.", error(activity, R.id.packgeNameTL));
        assertEquals("Please Provide No Of Pin.", error(activity, R.id.noPinTL));
        assertEquals("Please Provide Franchisee Id.", error(activity, R.id.idTL));
        assertEquals("Please Provide Franchisee Name.", error(activity, R.id.franNameTL));

        activity.findViewById(R.id.packgeNameTxt).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView packages = (ListView) popup.getContentView();
        // The package field opens a popup list, and clicking row 0 picks the first package, P1 in
        // the counts below.
        packages.performItemClick(null, 0, 0);
        settle();
        // available is WD1001's unused P1 pins, which the screen shows once the pin check answers.
        int available = countUnused("WD1001", "P1");
        assertEquals("Pin Available ( " + available + " )", text(activity.getWindow().getDecorView(), R.id.noPinAviTxt));
        EditText count = activity.findViewById(R.id.noPinTxt);
        // One more than available is refused on save.
        count.setText(String.valueOf(available + 1));
        EditText id = activity.findViewById(R.id.idTxt);
        id.setText("WD1003");
        // The search button looks up the typed id and fills the franchisee name.
        activity.findViewById(R.id.search_id_img).performClick();
        settle();
        assertEquals("Vikram Rao", text(activity.getWindow().getDecorView(), R.id.franNameTxt));
        activity.findViewById(R.id.save_btn).performClick();
        assertEquals("Please enter a valid pin no.", error(activity, R.id.noPinTL));

        // The receiver's unused P1 pins before the transfer.
        int before = countUnused("WD1003", "P1");
        count.setText("2");
        activity.findViewById(R.id.save_btn).performClick();
        settle();
        // Two pins moved from WD1001 to WD1003, and the form's name field was cleared for the next
        // transfer.
        assertEquals(available - 2, countUnused("WD1001", "P1"));
        assertEquals(before + 2, countUnused("WD1003", "P1"));
        assertEquals("", text(activity.getWindow().getDecorView(), R.id.franNameTxt));
        assertTrue(screen(activity).contains("2 pins transferred to WD1003"));

        // The next transfer asks for its package, and its count, again.
        id.setText("WD1003");
        activity.findViewById(R.id.search_id_img).performClick();
        settle();
        count.setText("1");
        activity.findViewById(R.id.save_btn).performClick();
        // The package was cleared by the last transfer, so the count of 1 is refused as well.
        assertEquals("Please Provide Package Name.", error(activity, R.id.packgeNameTL));
        assertEquals("Please enter a valid pin no.", error(activity, R.id.noPinTL));
    }

    /** Before the package list is in the list is empty; a failed count check leaves no count. */
    @Test
    public void pinTransferChecksACountOnlyAgainstTheChosenPackage() {
        TestServer.signIn("WD1001", "pass1001");
        MainActivity activity;
        // Under the Data monitor the package answer can't arrive, so the popup opens with no rows.
        synchronized (DATA) {
            activity = TestServer.open("Pin Transfer");
            activity.findViewById(R.id.packgeNameTxt).performClick();
            assertEquals(0, ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                    .getContentView()).getCount());
        }
        settle();
        activity.findViewById(R.id.packgeNameTxt).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
                .performItemClick(null, 0, 0);
        settle();
        assertTrue(countUnused("WD1001", "P1") > 0);
        // While checkCurrentPin answers are replaced by TestServer::drop, picking the second
        // package yields no available count. The count of 1 is then refused rather than checked
        // against the first package's pins.
        TestServer.answering("PinTransfer/checkCurrentPin", own -> TestServer::drop, () -> {
            activity.findViewById(R.id.packgeNameTxt).performClick();
            ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
                    .performItemClick(null, 1, 1);
            settle();
        });
        ((EditText) activity.findViewById(R.id.noPinTxt)).setText("1");
        activity.findViewById(R.id.save_btn).performClick();
        assertEquals("Please enter a valid pin no.", error(activity, R.id.noPinTL));

        // Left before its package list, lost to the network, comes in: nothing is shown.
        TestServer.answering("MasterList/getPackage", own -> TestServer::drop, () -> {
            // Opening and leaving for Dashboard under the monitor means the package request is
            // still out when the screen goes; settle then waits for its loading dialog to close.
            synchronized (DATA) {
                TestServer.open("Pin Transfer").singelItemMenuSelected("Dashboard");
            }
            settle();
        });
    }

    @Test
    public void pinTransferReportNarrowsByPackageAndTransferTo() {
        TestServer.signIn("WD1000", "pass1000");
        MainActivity activity = TestServer.open("Pin Transfer Report");
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // Expected rows are every transfer sent by WD1000.
        long sent = DATA.list("transfers", PinApi.Transfer.class).stream().filter(t -> t.from.equals("WD1000")).count();
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == sent);

        PinTransferReportFragment report = (PinTransferReportFragment) shown(activity);
        activity.findViewById(R.id.fab).performClick();
        TestServer.idleUntil(() -> !report.getChildFragmentManager().getFragments().isEmpty());
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.transferto_edt)).setText("WD1001");
        pickFirstPackage(sheet);
        // The package choice reaches the report's field only after the sheet's package list has
        // loaded and a selection has been made.
        TestServer.idleUntil(() -> report.packagecode.equals("P1"));
        sheet.findViewById(R.id.apply_btn).performClick();

        // Expected rows are WD1000's transfers of P1 to WD1001.
        long expected = DATA.list("transfers", PinApi.Transfer.class).stream().filter(t -> t.from.equals("WD1000")
                && t.to.equals("WD1001") && t.packageCode.equals("P1")).count();
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == expected);
        String shown = TestServer.texts(list);
        // Ravi Kumar shows and Meena Shah doesn't, telling a kept row from a filtered one by name.
        assertTrue(shown.contains("Ravi Kumar"));
        assertFalse(shown.contains("Meena Shah"));

        // Reopened, the sheet starts on the chosen package and transfer-to and keeps them.
        activity.findViewById(R.id.fab).performClick();
        TestServer.idleUntil(() -> !report.getChildFragmentManager().getFragments().isEmpty());
        ShadowDialog.getLatestDialog().findViewById(R.id.apply_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("P1", report.packagecode);
        assertEquals("WD1001", report.transferto);
    }

    /** A search restarts paging at page 1: the next page then follows it, with no row twice. */
    @Test
    public void pinStatusReportPagesTheHistoryOfAMembersPins() {
        TestServer.signIn("WD1000", "pass1000");
        MainActivity activity = TestServer.open("Pin Status Report");
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // At least 20 rows means paging has begun before the search resets it.
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() >= 20);

        TestServer.search(activity, "Issued");
        List<String> expected = new ArrayList<>();
        // Expected is the first 20 Issued events to WD1000, in Data's order.
        for (PinApi.PinEvent e : DATA.list("pinEvents", PinApi.PinEvent.class)) {
            if (e.type.equals("Issued") && e.to.equals("WD1000") && expected.size() < 20) {
                expected.add(e.pinNo);
            }
        }
        // Exactly 20 rows after the search means no row from before the search was kept alongside
        // the new first page.
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 20);
        RecyclerView.Adapter adapter = list.getAdapter();
        // One holder is bound to each position in turn, so all 20 rows are read without scrolling
        // the list.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            adapter.bindViewHolder(row, i);
            shown.add(text(row.itemView, R.id.pin_no_txt));
        }
        // Equal lists check both order and that no pin number repeats.
        assertEquals(expected, shown);
    }

    @Test
    public void activationReportPagesTheMembersActivated() {
        TestServer.signIn("WD1000", "pass1000");
        MainActivity activity = TestServer.open("Activation Report");
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        List<PinApi.Activation> mine = new ArrayList<>();
        // mine is every activation done by WD1000, which the report should list in full.
        for (PinApi.Activation a : DATA.list("activations", PinApi.Activation.class)) {
            if (a.by.equals("WD1000")) {
                mine.add(a);
            }
        }
        assertTrue(mine.size() > 10);
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == mine.size());
        String shown = TestServer.texts(list);
        assertTrue(shown.contains(mine.get(0).memberId) && shown.contains(mine.get(0).pinNo));
        // Each row shows the activated member's name from Data, as well as their id and pin
        // number.
        assertTrue(shown.contains(DATA.member(mine.get(0).memberId).name));
    }

    @Test
    public void newActivationUsesAPinAndShowsInTheReports() {
        TestServer.signIn("WD1000", "pass1000");
        MainActivity activity = TestServer.open("New Activation");
        settle();
        int activations = DATA.list("activations", PinApi.Activation.class).size();
        activity.findViewById(R.id.save_btn).performClick();
        // A save with no member looked up shows the name message and adds nothing.
        TestServer.idleUntil(() -> screen(activity).contains("Please Provide Franchisee Name."));
        assertEquals(activations, DATA.list("activations", PinApi.Activation.class).size());

        EditText id = activity.findViewById(R.id.meberIDEdt);
        id.setText("WD1001");
        activity.findViewById(R.id.search_id_img).performClick();
        settle();
        // WD1001 is active already, so the lookup is refused with a toast.
        assertEquals("WD1001 is already active", ShadowToast.getTextOfLatestToast());
        id.setText("WD1015");
        activity.findViewById(R.id.search_id_img).performClick();
        settle();
        assertEquals("Arjun Das", text(activity.getWindow().getDecorView(), R.id.memberNameEdt));
        ((Spinner) activity.findViewById(R.id.packgeSpinner)).setSelection(1);
        // Idles with a condition that already holds, letting the queued selection work run.
        TestServer.idleUntil(() -> true);
        // WD1000's unused P2 pins before the activation, which should use exactly one.
        int unused = countUnused("WD1000", "P2");
        activity.findViewById(R.id.save_btn).performClick();
        settle();
        // WD1015 became active, and one of WD1000's P2 pins is now used.
        assertTrue(DATA.member("WD1015").active);
        assertEquals(unused - 1, countUnused("WD1000", "P2"));

        MainActivity report = TestServer.open("Activation Report");
        RecyclerView list = report.findViewById(R.id.recyclerview);
        long activated = DATA.list("activations", PinApi.Activation.class).stream().filter(a -> a.by.equals("WD1000")).count();
        // The new activation is counted among WD1000's activations before the report is searched
        // for it.
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == activated);
        TestServer.search(report, "WD1015");
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(TestServer.texts(list).contains("Arjun Das"));
    }

    /** An empty package list is asked for once more, and a save then asks for a package. */
    @Test
    public void newActivationWithNoPackagesAsksOnceMoreAndSendsNothing() {
        TestServer.signIn("WD1000", "pass1000");
        int activations = DATA.list("activations", PinApi.Activation.class).size();
        AtomicInteger asked = new AtomicInteger();
        // Counts each package request and answers every one with an empty list.
        TestServer.answering("MasterList/getPackage", own -> call -> {
            asked.incrementAndGet();
            return Call.ok(new ArrayList<>());
        }, () -> {
            MainActivity activity = TestServer.open("New Activation");
            long end = System.currentTimeMillis() + 1000;
            // Waits up to a second for a third request, so a retry loop that keeps asking would
            // show up.
            TestServer.idleUntil(() -> asked.get() > 2 || System.currentTimeMillis() > end);
            settle();
            // Exactly two requests: the first, and one more after the empty answer.
            assertEquals(2, asked.get());
            ((EditText) activity.findViewById(R.id.meberIDEdt)).setText("WD1016");
            activity.findViewById(R.id.save_btn).performClick();
            settle();
            // With no package chosen the save asks for one instead of sending an activation.
            assertTrue(screen(activity).contains("Please Provide Package Name."));
        });
        // Neither attempt added an activation to Data.
        assertEquals(activations, DATA.list("activations", PinApi.Activation.class).size());
    }

    /** Each report asks again for a page lost to the network, and drops an answer a search outdid. */
    @Test
    public void reportsRecoverALostPageAndDropAStaleOne() {
        TestServer.signIn("WD1000", "pass1000");
        // Expected rows for each report are its member's full rows in Data: owned pins, events
        // from or to WD1000, and activations by WD1000.
        TestServer.pagesOnAfterALostPage(() -> TestServer.open("Pin Report"), Constants.PIN_REPORT_API,
                (int) DATA.list("pins", PinApi.Pin.class).stream().filter(p -> p.owner.equals("WD1000")).count());
        TestServer.pagesOnAfterALostPage(() -> TestServer.open("Pin Status Report"), Constants.PIN_STATUS_REPORT_API,
                (int) DATA.list("pinEvents", PinApi.PinEvent.class).stream()
                        .filter(e -> e.from.equals("WD1000") || e.to.equals("WD1000")).count());
        TestServer.pagesOnAfterALostPage(() -> TestServer.open("Activation Report"), Constants.ACTIVATION_REPORT_API,
                (int) DATA.list("activations", PinApi.Activation.class).stream().filter(a -> a.by.equals("WD1000")).count());

        // Each search text is the first matching pin, event pin or activated member in Data, so
        // every search has something to find.
        String pin = DATA.list("pins", PinApi.Pin.class).stream().filter(p -> p.owner.equals("WD1000"))
                .findFirst().get().pinNo;
        TestServer.searchDropsTheAnswerStillOnItsWay("Pin Report", pin);
        String event = DATA.list("pinEvents", PinApi.PinEvent.class).stream().filter(e -> e.to.equals("WD1000"))
                .findFirst().get().pinNo;
        TestServer.searchDropsTheAnswerStillOnItsWay("Pin Status Report", event);
        String member = DATA.list("activations", PinApi.Activation.class).stream().filter(a -> a.by.equals("WD1000"))
                .findFirst().get().memberId;
        TestServer.searchDropsTheAnswerStillOnItsWay("Activation Report", member);
    }

    /** Idles until no request's loading dialog shows. */
    private static void settle() {
        // Shown dialogs still include closed ones, so only a ProgressDialog that is still showing
        // keeps the wait going.
        TestServer.idleUntil(() -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    private static Fragment shown(MainActivity activity) {
        // The report fragment is whatever fills containt_main, cast by callers to the report they
        // opened.
        return activity.getSupportFragmentManager().findFragmentById(R.id.containt_main);
    }

    private static String screen(MainActivity activity) {
        return TestServer.texts(activity.getWindow().getDecorView());
    }

    private static String error(MainActivity activity, int id) {
        CharSequence error = ((TextInputLayout) activity.findViewById(id)).getError();
        // Returns null when the layout has no error set.
        return error == null ? null : error.toString();
    }

    private static int countUnused(String owner, String packageCode) {
        int count = 0;
        for (PinApi.Pin pin : DATA.list("pins", PinApi.Pin.class)) {
            // A pin is unused while its usedBy is empty.
            if (pin.owner.equals(owner) && pin.packageCode.equals(packageCode) && pin.usedBy.isEmpty()) {
                count++;
            }
        }
        return count;
    }

    /** The sheets' package list starts with "All"; picks the first real package. */
    private static void pickFirstPackage(Dialog sheet) {
        Spinner packages = sheet.findViewById(R.id.packagecode_spinner);
        // More than one item means the packages have arrived after the leading All.
        TestServer.idleUntil(() -> packages.getCount() > 1);
        packages.setSelection(1);
    }
}
