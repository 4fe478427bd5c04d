/*
 * Robolectric tests that drive the genealogy screens as a signed-in member: tree, summary table,
 * sponsor list, level summary, downline summary, fresh PV and the new-join web form. They compare
 * what each screen shows with values worked out from the test server's DATA. Each test signs in,
 * opens a screen through TestServer and waits with idleUntil before asserting. Helpers pick tree
 * members through the dropdown and fetch the web form over HTTP. Later tests cover pages requested
 * again after a lost one, late errors after leaving a screen, and a search sent before the first
 * answer.
 */
package com.valdeza.walpardistributor;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.Spinner;

import com.valdeza.walpardistributor.activitys.DetailBinaryLevelctivity;
import com.valdeza.walpardistributor.activitys.FreshPvActivity;
import com.valdeza.walpardistributor.activitys.MainActivity;
import com.valdeza.walpardistributor.activitys.NewJoinActivity;
import com.valdeza.walpardistributor.allModels.GetTreeDropDownList;
import com.valdeza.walpardistributor.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.Data;
import stubserver.GenealogyApi;

import static com.valdeza.walpardistributor.TestServer.cell;
import static com.valdeza.walpardistributor.TestServer.pick;
import static com.valdeza.walpardistributor.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The genealogy jobs, each run as a member runs it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GenealogyJobsTest {

    private static final Data DATA = TestServer.SERVER.data;
    /** Opens the fresh PV list over every date, type and side. */
    private static final Intent EVERY_PV = new Intent().putExtra("from", "").putExtra("to", "").putExtra("type", "")
            .putExtra("side", "All");

    @Test
    public void summaryTableCountsEachLegAndSplitsItsBusinessIntoMatchedCarriedAndPending() {
        // WD1004: left WD1009 (WD1019 inactive, WD1020), right WD1010 (WD1021, WD1022); it
        // sponsored only WD1010.
        TestServer.signIn("WD1004", "pass1004");
        MainActivity main = TestServer.open("Genealogy View");
        TestServer.idleUntil(() -> text(main.getWindow().getDecorView(), R.id.cfBusinessTxt).length() > 0);
        // The ids and expected values are paired by position. Direct counts come first (0 left, 1
        // right), then leg sizes (3 and 3), then business. Left is 600 with 250 pending, so 350
        // can match; right is 450. The matched business is the smaller side, 350. Right carries
        // 450 − 350 = 100, left carries 0, and the total carried is 100.
        String[] ids = {"dLeftTxt", "dRightTxt", "dTotalTxt", "myLeftTxt", "myRightTxt", "myTotalTxt",
                "totalLeftTxt", "totalRightTxt", "matchBusinessTxt", "cfLeftTxt", "cfRightTxt",
                "pendingLeftTxt", "pendingRightTxt", "cfBusinessTxt"};
        // Left PV 250 + 250 + 100 (250 of it pending), right 100 + 250 + 100.
        String[] expected = {"0", "1", "1", "3", "3", "6", "600", "450", "350", "0", "100", "250", "0", "100"};
        for (int i = 0; i < ids.length; i++) {
            // Resolves each view id from its name at run time, and the name doubles as the
            // assertion message, so a failure shows which field differed.
            int id = main.getResources().getIdentifier(ids[i], "id", main.getPackageName());
            assertEquals(ids[i], expected[i], text(main.getWindow().getDecorView(), id));
        }
    }

    @Test
    public void treeShowsAMemberAndItsChildrenDrillsDownShowsDetailsAndJumpsFromThePicker() {
        TestServer.signIn("WD1000", "pass1000");
        MainActivity main = TestServer.open("Genealogy View");
        openedTree(main);
        assertEquals("WD1001", text(main.getWindow().getDecorView(), R.id.userId2Txt));
        assertEquals("WD1002", text(main.getWindow().getDecorView(), R.id.userId3Txt));

        // Clicking the left child's image re-roots the tree at WD1001, so WD1001's children take
        // the two child slots.
        main.findViewById(R.id.user2Img).performClick();
        TestServer.idleUntil(() -> text(main.getWindow().getDecorView(), R.id.userId1Txt).equals("WD1001"));
        assertEquals("WD1003", text(main.getWindow().getDecorView(), R.id.userId2Txt));
        assertEquals("WD1004", text(main.getWindow().getDecorView(), R.id.userId3Txt));

        // Opens the details dialog for the member at the root.
        main.findViewById(R.id.userView1Txt).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Joining PV under WD1003 and WD1004, and WD1001's own repurchase PV.
        assertEquals("Ravi Kumar", text(dialog.getWindow().getDecorView(), R.id.nameTxt));
        assertEquals("WD1000", text(dialog.getWindow().getDecorView(), R.id.sponsorIdTxt));
        assertEquals("1300", text(dialog.getWindow().getDecorView(), R.id.leftJoiningPvTxt));
        assertEquals("1150", text(dialog.getWindow().getDecorView(), R.id.rightJoiningPvTxt));
        // The self repurchase figure is summed from DATA rather than written as a constant,
        // counting only WD1001's records of type repurchase.
        int selfRepurchase = DATA.list("pv", GenealogyApi.Pv.class).stream()
                .filter(p -> p.member.equals("WD1001") && p.type.equals("repurchase")).mapToInt(p -> p.pv).sum();
        assertEquals("" + selfRepurchase, text(dialog.getWindow().getDecorView(), R.id.selfRePurTxt));
        dialog.dismiss();

        // WD1014 has no children in the data, so both child slots show a dash.
        selectMember(main, "WD1014");
        assertEquals("-", text(main.getWindow().getDecorView(), R.id.userId2Txt));
        assertEquals("-", text(main.getWindow().getDecorView(), R.id.userId3Txt));
    }

    @Test
    public void newJoinFromAnEmptySlotRegistersAMemberThatThenShowsInTheTree() throws Exception {
        TestServer.signIn("WD1000", "pass1000");
        MainActivity main = TestServer.open("Genealogy View");
        openedTree(main);
        // WD1012's left slot is empty, so clicking it starts NewJoinActivity instead of drilling
        // down.
        selectMember(main, "WD1012");
        main.findViewById(R.id.user2Img).performClick();
        Intent join = shadowOf(main).getNextStartedActivity();
        // The id extra carries the whole query fragment, doubled ampersand included, and is
        // checked exactly as the app builds it.
        assertEquals("?id=WD1012&&position=left", join.getStringExtra("id"));

        NewJoinActivity activity = Robolectric.buildActivity(NewJoinActivity.class, join).setup().get();
        // Robolectric's WebView only records the url it was given, so the page is fetched directly
        // to check that the form is prefilled with WD1012.
        String page = http(shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl(), null);
        assertTrue(page, page.contains("name=\"id\" value=\"WD1012\""));
        // The form's hidden token_id is copied from the page into the POST, as a browser
        // submitting the form would do.
        Matcher token = Pattern.compile("name=\"token_id\" value=\"([^\"]*)\"").matcher(page);
        assertTrue(token.find());
        String answer = http(TestServer.SERVER.baseUrl() + "MasterList/newJoin", "token_id=" + token.group(1)
                + "&id=WD1012&position=left&name=" + URLEncoder.encode("Nisha Rao", "UTF-8") + "&password=pass");
        // The answer page shows the new member's id inside the element whose id is newId.
        Matcher newId = Pattern.compile("<b id=\"newId\">(\\w+)</b>").matcher(answer);
        assertTrue(answer, newId.find());
        Data.Member joined = DATA.member(newId.group(1));
        // The sponsor is the signed-in WD1000, not WD1012, the member the new one is placed under.
        assertEquals("WD1000", joined.sponsor);
        assertEquals("left", joined.side);

        // Choosing another member first makes the spinner fire again, because Android's Spinner
        // does not report reselecting the current item. The tree therefore reloads WD1012 and
        // shows the new left child.
        selectMember(main, "WD1000");
        selectMember(main, "WD1012");
        assertEquals(joined.id, text(main.getWindow().getDecorView(), R.id.userId2Txt));
    }

    @Test
    public void sponsorListPagesEverySponsoredMemberUnderTheCounts() {
        TestServer.signIn("WD1000", "pass1000");
        // Counts WD1000's sponsored members and the active ones among them, both taken from DATA.
        int total = 0, active = 0;
        for (Data.Member m : DATA.members) {
            total += "WD1000".equals(m.sponsor) ? 1 : 0;
            active += "WD1000".equals(m.sponsor) && m.active ? 1 : 0;
        }
        MainActivity main = TestServer.open("Sponsor List");
        RecyclerView list = main.findViewById(R.id.recyclerview);
        // One row more than the member count, for the list's header row.
        int rows = total + 1;
        // More than a page: binding the first page's rows brings the rest under the header.
        TestServer.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        assertEquals("" + total, text(main.getWindow().getDecorView(), R.id.totalMember));
        assertEquals("" + active, text(main.getWindow().getDecorView(), R.id.activeMember));
        // The inactive count is expected to be the total minus the active count.
        assertEquals("" + (total - active), text(main.getWindow().getDecorView(), R.id.inActiveMember));
        assertEquals("WD1001", cell(list, 1, R.id.member_id_txt));
        assertEquals("Ravi Kumar", cell(list, 1, R.id.member_name_txt));
    }

    @Test
    public void levelSummaryCountsEachLevelAndViewListsThatLevelsMembers() {
        TestServer.signIn("WD1000", "pass1000");
        Data.Member root = DATA.member("WD1000");
        // Groups WD1000's whole downline by level, in ascending order, so each list position can
        // be matched to a level.
        TreeMap<Integer, List<String>> levels = new TreeMap<>();
        for (Data.Member m : DATA.downline(root, "")) {
            levels.computeIfAbsent(DATA.level(root, m), level -> new ArrayList<>()).add(m.id);
        }
        MainActivity main = TestServer.open("Level Summary");
        RecyclerView list = main.findViewById(R.id.recyclerview);
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == levels.size());
        // Position 2 holds level 3, so the expected rows start at level 1 with no gaps.
        assertEquals("3", cell(list, 2, R.id.level_no_txt));
        assertEquals("" + levels.get(3).size(), cell(list, 2, R.id.total_txt));

        // getChildAt counts laid-out rows, so child 2 is adapter position 2 only while the list is
        // at the top.
        list.getChildAt(2).findViewById(R.id.view_txt).performClick();
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals("3", view.getStringExtra("levelNo"));
        DetailBinaryLevelctivity detail = Robolectric.buildActivity(DetailBinaryLevelctivity.class, view).setup().get();
        RecyclerView members = detail.findViewById(R.id.recyclerview);
        // The detail screen must list exactly the members that DATA places on level 3.
        TestServer.idleUntil(() -> members.getAdapter().getItemCount() == levels.get(3).size());
        assertEquals(levels.get(3).get(0), cell(members, 0, R.id.member_id_txt));
        assertEquals("3", cell(members, 0, R.id.level_no_txt));
    }

    @Test
    public void downlineSummarySearchNarrowsAndANewSearchRestartsAtTheFirstPage() {
        TestServer.signIn("WD1000", "pass1000");
        MainActivity main = TestServer.open("Downline Summary");
        RecyclerView list = main.findViewById(R.id.recyclerview);
        // At least ten rows must arrive before searching, so the first page is already loaded when
        // the query changes.
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() >= 10);

        SearchView search = (SearchView) ((Toolbar) main.findViewById(R.id.searchtoolbar)).getMenu()
                .findItem(R.id.action_filter_search).getActionView();
        // Passing false only changes the query text without submitting, and that alone is expected
        // to narrow the list.
        search.setQuery("priya", false);
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("WD1020", cell(list, 0, R.id.member_id_txt));
        assertEquals("Priya Sethi", cell(list, 0, R.id.member_name_txt));
        assertEquals("2026-06-07", cell(list, 0, R.id.joining_txt));

        // Each of the first two pages once: the 11th row is the 11th member, not the 1st again.
        List<Data.Member> all = DATA.downline(DATA.member("WD1000"), "");
        search.setQuery("wd10", false);
        // Twenty rows means the "wd10" search has loaded two pages.
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() >= 20);
        // Scrolls so that position 10 gets bound and has a view holder to read.
        list.scrollToPosition(10);
        TestServer.idleUntil(() -> list.findViewHolderForAdapterPosition(10) != null);
        assertEquals(all.get(10).id, text(list.findViewHolderForAdapterPosition(10).itemView, R.id.member_id_txt));
    }

    @Test
    public void freshPvNeedsBothDatesThenListsTheLegsPvRecordsInTheRange() {
        TestServer.signIn("WD1000", "pass1000");
        MainActivity main = TestServer.open("Fresh Pv");
        // Drop what the host started itself (its contacts permission request).
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        // With no dates picked, the button only shows a toast and starts nothing.
        main.findViewById(R.id.apply_btn).performClick();
        assertEquals("Please Select Date", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // Picking only the from date is still refused.
        pick(main.findViewById(R.id.from_edt), 2026, 1, 1);
        main.findViewById(R.id.apply_btn).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        pick(main.findViewById(R.id.to_edt), 2026, 3, 31);
        ((Spinner) main.findViewById(R.id.side_spinner)).setSelection(1);
        TestServer.idleUntil(() -> true);
        main.findViewById(R.id.apply_btn).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        // The dates are sent as day-month-year without zero padding.
        assertEquals("1-1-2026", open.getStringExtra("from"));
        assertEquals("31-3-2026", open.getStringExtra("to"));
        assertEquals("Left", open.getStringExtra("side"));

        // Left leg, January to March: seven joinings and WD1001's repurchase.
        FreshPvActivity pv = Robolectric.buildActivity(FreshPvActivity.class, open).setup().get();
        RecyclerView list = pv.findViewById(R.id.recyclerview);
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 8);
        // The first row is WD1001's left-leg record of 250 PV.
        assertEquals("WD1001", cell(list, 0, R.id.member_id_txt));
        assertEquals("250", cell(list, 0, R.id.pv_txt));
        assertEquals("left", cell(list, 0, R.id.side_txt));
    }

    @Test
    public void aPageLostToAFailedConnectionIsAskedForAgainOnTheNextScroll() {
        TestServer.signIn("WD1000", "pass1000");
        List<Data.Member> downline = DATA.downline(DATA.member("WD1000"), "");
        // Expected final row counts, all worked out from DATA: sponsored members, the downline
        // size, and PV records of members anywhere in the downline.
        int sponsored = 0, pv = 0;
        for (Data.Member m : DATA.members) {
            sponsored += "WD1000".equals(m.sponsor) ? 1 : 0;
        }
        for (GenealogyApi.Pv record : DATA.list("pv", GenealogyApi.Pv.class)) {
            // A record counts for any member in either leg, matching EVERY_PV's side All and its
            // empty dates and type.
            pv += downline.contains(DATA.member(record.member)) ? 1 : 0;
        }
        // The Sponsor List counts its header row too.
        TestServer.pagesOnAfterALostPage(() -> TestServer.open("Sponsor List"), Constants.SPONSOR_LIST_API, sponsored + 1);
        TestServer.pagesOnAfterALostPage(() -> TestServer.open("Downline Summary"), Constants.DOWNLINE_SUMMARY_API,
                downline.size());
        TestServer.pagesOnAfterALostPage(() -> Robolectric.buildActivity(FreshPvActivity.class, EVERY_PV).setup().get(),
                Constants.FRESH_PV_API, pv);
    }

    @Test
    public void aScreenLeftBeforeItsRequestsFailTakesTheLateErrorsQuietly() {
        TestServer.signIn("WD1000", "pass1000");
        // Genealogy View is given the three endpoints it calls; each of the other screens is given
        // one.
        TestServer.leftBeforeItsRequestsFail(TestServer.screen("Genealogy View"), Constants.GET_GENEALOGY_API,
                Constants.GET_TREE_DROP_DOWN_LIST_API, Constants.GET_TREE_API);
        TestServer.leftBeforeItsRequestsFail(TestServer.screen("Sponsor List"), Constants.SPONSOR_LIST_API);
        TestServer.leftBeforeItsRequestsFail(TestServer.screen("Level Summary"), Constants.LEVEL_SUMMARY_API);
        TestServer.leftBeforeItsRequestsFail(TestServer.screen("Downline Summary"), Constants.DOWNLINE_SUMMARY_API);
        TestServer.leftBeforeItsRequestsFail(Robolectric.buildActivity(FreshPvActivity.class, EVERY_PV), Constants.FRESH_PV_API);
    }

    @Test
    public void aSearchMadeWhileTheFirstLevelsAreOnTheirWayShowsOnlyTheLevelsFound() {
        TestServer.signIn("WD1000", "pass1000");
        Data.Member root = DATA.member("WD1000");
        // Counts members per level, with the levels in ascending order.
        TreeMap<Integer, Integer> levels = new TreeMap<>();
        for (Data.Member m : DATA.downline(root, "")) {
            levels.merge(DATA.level(root, m), 1, Integer::sum);
        }
        int found = 0;
        // Each level row is matched as its number and count joined by a space. A level matches
        // when that text contains 3, so both level 3 with 5 members and level 1 with 13 would
        // match.
        for (Map.Entry<Integer, Integer> level : levels.entrySet()) {
            found += (level.getKey() + " " + level.getValue()).contains("3") ? 1 : 0;
        }
        // The first answer is still held up at the server when the search is made.
        MainActivity[] main = new MainActivity[1];
        TestServer.whileAnswersWait(() -> {
            main[0] = TestServer.open("Level Summary");
            TestServer.search(main[0], "3");
        });
        // Only the matching levels may be listed, even though the search was sent before the first
        // answer arrived.
        assertEquals(found, ((RecyclerView) main[0].findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }

    /** Waits for the three answers the tree screen shows its content after. */
    private static void openedTree(MainActivity main) {
        Spinner members = main.findViewById(R.id.memberSpinner);
        // The root id, the filled adapter and the visible spinner are all checked, so the wait
        // ends only when the whole tree screen is ready.
        TestServer.idleUntil(() -> text(main.getWindow().getDecorView(), R.id.userId1Txt).equals("WD1000")
                && members.getAdapter() != null && members.isShown());
    }

    private static void selectMember(MainActivity main, String id) {
        AppCompatSpinner spinner = main.findViewById(R.id.memberSpinner);
        // Matches on each dropdown item's member id. If the id is not in the list, the selection
        // is left unchanged.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (((GetTreeDropDownList.TreeDropDownData) spinner.getItemAtPosition(i)).getMemberid().equals(id)) {
                spinner.setSelection(i);
            }
        }
        // Waits until the tree root shows the chosen member.
        TestServer.idleUntil(() -> text(main.getWindow().getDecorView(), R.id.userId1Txt).equals(id));
    }

    /** GET the url, or POST the form body to it, as the WebView would; answers the page. */
    private static String http(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // A form body turns the request into a POST, because setDoOutput switches
        // HttpURLConnection from GET.
        if (form != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // getInputStream throws for error statuses, so a refused page fails the test instead of
        // returning an error body.
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        }
        return bytes.toString("UTF-8");
    }
}
