/*
 * Exercises the app's shell under Robolectric: login from SplashActivity, MainActivity as the
 * drawer host with its header, the search toolbar, logout, the wallet-bonus dialog, the PDF viewer
 * and contact sync. Sign-in goes through TestServer.signIn or the splash form. startedMain then
 * takes the Intent the earlier activity started and builds MainActivity from it. Results are
 * checked in three places: the views, the "loginPrefFile" preferences the app writes, and the
 * server's DATA (members, their contacts and issued tokens).
 */
package com.valdeza.walpardistributor;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.valdeza.walpardistributor.activitys.MainActivity;
import com.valdeza.walpardistributor.activitys.SplashActivity;
import com.valdeza.walpardistributor.fragments.DashboardFragment;
import com.valdeza.walpardistributor.utils.PdfViewActivity;
import com.valdeza.walpardistributor.utils.Pref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.Data;

import static com.valdeza.walpardistributor.TestServer.text;
import static com.valdeza.walpardistributor.TestServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in, the drawer host, search toolbar, logout, wallet bonus and contact sync. */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {

    /**
     * The same data the server answers from, so member names, wallet values, tokens and synced
     * contacts can be read back after each step.
     */
    private static final Data DATA = TestServer.SERVER.data;

    /** A device has an ANDROID_ID, which the login sends; Robolectric's settings hold none. */
    @Before
    public void setAndroidId() {
        // Written through the application's content resolver before each test, so every login in
        // the class finds a value.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "0123456789abcdef");
    }

    private static MainActivity startedMain(android.app.Activity from) {
        // Takes the Intent the given activity started and insists that it targets MainActivity; if
        // nothing was started, this line fails.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idleUntil(() -> true);
        return main;
    }

    @Test
    public void signInOpensTheDrawerOnTheDashboard() {
        // signIn returns the activity whose started Intent leads into MainActivity.
        MainActivity main = startedMain(TestServer.signIn("WD1000", "pass1000"));
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);

        Data.Member member = DATA.member("WD1000");
        View header = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals(member.name, text(header, R.id.nav_membername_txt));
        assertEquals("WD1000", text(header, R.id.nav_memberid_txt));
        // The header frames the wallet value with a fixed label and surrounding spaces.
        assertEquals(" WALLET BALANCE : " + member.wallet + " ", text(header, R.id.nav_wallet_txt));
        assertEquals("Dashboard", main.getSupportActionBar().getTitle());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.containt_main) instanceof DashboardFragment);
        // WD1000 gets no bonus AlertDialog, unlike WD1001 in the wallet-bonus test.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void theLoginFormSendsOnlyFilledFieldsAndShowsTheRefusal() {
        // Opens the splash with the itLogin extra, the same extra that logout sends, so the login
        // form is used.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent().putExtra("itLogin", true)).setup().get();
        ((EditText) splash.findViewById(R.id.username)).setText("WD1000");
        // With the password still empty, clicking login must bring up no dialog.
        splash.findViewById(R.id.login_btn).performClick();
        assertNull(ShadowDialog.getLatestDialog());

        ((EditText) splash.findViewById(R.id.password)).setText("wrong");
        splash.findViewById(R.id.login_btn).performClick();
        // Waits until the refusal text appears anywhere in the splash window.
        idleUntil(() -> TestServer.texts(splash.getWindow().getDecorView()).contains("Invalid member id or password"));
        // A refused login starts no activity and leaves isLogin false.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(Pref.getValue(splash, "isLogin", false, "loginPrefFile"));
    }

    @Test
    public void storedCredentialsSignInByThemselves() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Stores the login flag and WD1002's credentials where the splash reads them, so it signs
        // in without the form.
        Pref.setValue(app, "isLogin", true, "loginPrefFile");
        Pref.setValue(app, "username", "WD1002", "loginPrefFile");
        Pref.setValue(app, "password", "pass1002", "loginPrefFile");

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash finishes once it has started MainActivity, so its Intent can then be taken.
        idleUntil(splash::isFinishing);
        MainActivity main = startedMain(splash);
        View header = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals(DATA.member("WD1002").name, text(header, R.id.nav_membername_txt));
    }

    @Test
    public void theSearchToolbarReachesTheScreensListener() {
        TestServer.signIn("WD1000", "pass1000");
        MainActivity main = TestServer.open("Stockiest List");
        idleUntil(() -> true);
        MenuItem search = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        assertTrue(search.isVisible());

        List<String> seen = new ArrayList<>();
        // Replacing the screen's listener records every query the search toolbar passes on.
        main.setSearchListener(seen::add);
        main.onOptionsItemSelected(search);
        MenuItem field = ((Toolbar) main.findViewById(R.id.searchtoolbar)).getMenu().findItem(R.id.action_filter_search);
        ((SearchView) field.getActionView()).setQuery("Ravi", false);
        // Collapsing the search field must send an empty query last, which the next assertion
        // checks.
        field.collapseActionView();
        assertTrue(seen.contains("Ravi"));
        assertEquals("", seen.get(seen.size() - 1));

        // Moving to the Dashboard must hide the search item again.
        main.singelItemMenuSelected("Dashboard");
        idleUntil(() -> true);
        assertFalse(search.isVisible());
    }

    @Test
    public void logoutClearsTheSessionAndDropsTheToken() {
        MainActivity main = startedMain(TestServer.signIn("WD1002", "pass1002"));
        // The token the app stored must be one the server has issued.
        String token = Pref.getValue(main, "token", "", "loginPrefFile");
        assertTrue(DATA.tokens.containsKey(token));

        ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0)
                .findViewById(R.id.logout_nav).performClick();
        // Logout finishes MainActivity, returns to the splash with itLogin set, clears the stored
        // token and isLogin flag, and makes the server forget the token.
        idleUntil(main::isFinishing);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("itLogin", false));
        assertEquals("", Pref.getValue(main, "token", "", "loginPrefFile"));
        assertFalse(Pref.getValue(main, "isLogin", false, "loginPrefFile"));
        assertFalse(DATA.tokens.containsKey(token));
    }

    @Test
    public void theWalletBonusShowsItsDialog() {
        // WD1001 is the member whose sign-in brings up the bonus dialog.
        startedMain(TestServer.signIn("WD1001", "pass1001"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
        assertEquals("Congratulations! \nYou have won 100 rupees in your wallet.",
                text(dialog.getWindow().getDecorView(), android.R.id.message));
    }

    @Test
    public void thePdfViewerLoadsItsAssetAndCountsItsPages() {
        PdfViewActivity pdf = Robolectric.buildActivity(PdfViewActivity.class,
                new Intent().putExtra("pdf_url", PdfViewActivity.SAMPLE_FILE)).setup().get();
        // For the one-page sample asset, the pdf view's text reads as page 1 of 1.
        assertEquals("Page 1 of 1", text(pdf.getWindow().getDecorView(), R.id.pdfview));
    }

    @Test
    public void contactsAreSyncedOnceReadContactsIsGranted() {
        // Registers Phones under the contacts authority, so the app's contact queries reach it.
        Robolectric.setupContentProvider(Phones.class, ContactsContract.AUTHORITY);
        MainActivity main = startedMain(TestServer.signIn("WD1000", "pass1000"));
        // Arriving in MainActivity first asks for READ_CONTACTS.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_CONTACTS, request.requestedPermissions[0]);

        // The permission is granted on the application before the grant result is delivered, so
        // the app's following contact query is allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The ContactSync preference is set once the upload is done; the member record then shows
        // sync with exactly one contact.
        idleUntil(() -> Pref.getValue(main, "ContactSync", false, "loginPrefFile"));
        Data.Member member = DATA.member("WD1000");
        assertTrue(member.sync);
        assertEquals(1, member.contacts.size());
        assertEquals("Asha Rao", member.contacts.get(0).get("name"));
        assertEquals("9876543210", member.contacts.get(0).get("number"));
    }

    /** The device's contacts: one phone row. */
    public static class Phones extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Builds one row over whatever columns are asked for: the phone-number column gets the
            // fixed number and every other column the fixed name, which is how the single synced
            // contact gets both values.
            MatrixCursor cursor = new MatrixCursor(projection);
            List<Object> row = new ArrayList<>();
            for (String column : projection) {
                row.add(column.equals(ContactsContract.CommonDataKinds.Phone.NUMBER) ? "9876543210" : "Asha Rao");
            }
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
