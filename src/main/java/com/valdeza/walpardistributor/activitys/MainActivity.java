package com.valdeza.walpardistributor.activitys;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.design.widget.NavigationView;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.valdeza.walpardistributor.R;
import com.valdeza.walpardistributor.utils.Constants;
import com.valdeza.walpardistributor.allModels.UpdateModel;
import com.valdeza.walpardistributor.fragments.DashboardFragment;
import com.valdeza.walpardistributor.fragments.StockiestListFragment;
import com.valdeza.walpardistributor.fragments.activationCodeNavFragments.ActivationReportFragment;
import com.valdeza.walpardistributor.fragments.activationCodeNavFragments.NewActivationFragment;
import com.valdeza.walpardistributor.fragments.activationCodeNavFragments.NewPinRequestFragment;
import com.valdeza.walpardistributor.fragments.activationCodeNavFragments.PinReportFragment;
import com.valdeza.walpardistributor.fragments.activationCodeNavFragments.PinStatusReportFragment;
import com.valdeza.walpardistributor.fragments.activationCodeNavFragments.PinTransferFragment;
import com.valdeza.walpardistributor.fragments.activationCodeNavFragments.PinTransferReportFragment;
import com.valdeza.walpardistributor.fragments.genealogyFragments.DownLineSummaryFragment;
import com.valdeza.walpardistributor.fragments.genealogyFragments.LevelSummaryFragment;
import com.valdeza.walpardistributor.fragments.genealogyFragments.NewFreshPvFragment;
import com.valdeza.walpardistributor.fragments.genealogyFragments.SponsorListFragment;
import com.valdeza.walpardistributor.fragments.genealogyFragments.TreeviewFragment;
import com.valdeza.walpardistributor.fragments.generalRepotsFragments.NewAccountStatmentFragment;
import com.valdeza.walpardistributor.fragments.generalRepotsFragments.PayoutReportFragment;
import com.valdeza.walpardistributor.fragments.generalRepotsFragments.TdsReportFragment;
import com.valdeza.walpardistributor.fragments.generalRepotsFragments.WalletReportFragment;
import com.valdeza.walpardistributor.fragments.incomeReportsNavFragments.BinaryIncomeReportsFragment;
import com.valdeza.walpardistributor.fragments.incomeReportsNavFragments.RepurchaseOrderFragment;
import com.valdeza.walpardistributor.fragments.incomeReportsNavFragments.SelfRepurchaseFragment;
import com.valdeza.walpardistributor.fragments.profileFragmests.ChangePasswordFragment;
import com.valdeza.walpardistributor.fragments.profileFragmests.EditProfileFragment;
import com.valdeza.walpardistributor.utils.MyLog;
import com.valdeza.walpardistributor.utils.Pref;
import com.valdeza.walpardistributor.utils.RequestPermissionHandler;
import com.valdeza.walpardistributor.volleyHelper.ConnectionListeningHelper;
import com.valdeza.walpardistributor.volleyHelper.VolleyInterface;
import com.valdeza.walpardistributor.volleyHelper.VolleyRequest;
import com.valdeza.walpardistributor.volleyHelper.VolleyRequestResponse;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This is the drawer host screen. The drawer is built from views in the NavigationView header
 * rather than menu items. Each entry carries a String tag that picks the fragment shown in
 * containt_main and becomes the action bar title.
 */
public class MainActivity extends AppCompatActivity {
    private String TAG = getClass().getSimpleName();
    MenuItem item_search;
    Menu search_menu;
    private int selecedOption = R.string.dashboard;
    private Toolbar toolbar,searchtollbar;
    private NavigationView navigationView;

    private TextView memberName, memberId , navWalletTxt;
    private RequestPermissionHandler mRequestPermissionHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Home");

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view);

        // This must run before any singelItemMenuSelected call and before the header texts are
        // filled in, because both use the fields it binds.
        intiNavViews();

        // An incoming "tag" extra opens that screen directly. Otherwise the Dashboard row's own
        // tag is used. A tag that matches no case leaves containt_main empty and the title "Home".
        // A null tag would throw, because switch on a null String throws.
        if (getIntent().hasExtra("tag")){
            singelItemMenuSelected(getIntent().getExtras().getString("tag"));
        }else {
            singelItemMenuSelected(dashNavLl);
        }

        // This listener is added alongside the toggle, and both receive drawer events.
        // onDrawerSlide fires on every drag frame, so the balance text is rebuilt many times per
        // swipe.
        drawer.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
                wallateAmountRefresh();
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                wallateAmountRefresh();
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        // All session values come from "loginPrefFile". Missing keys show as empty text.
        memberName.setText(Pref.getValue(MainActivity.this,"membername","","loginPrefFile"));
        memberId.setText(Pref.getValue(MainActivity.this,"username","","loginPrefFile"));

        setSearchtollbar();
        // The flag is not cleared here, so the dialog appears on every creation of this activity
        // while AddToWallet stays true.
        if (Pref.getValue(MainActivity.this,"AddToWallet",false,"loginPrefFile")){
            showWalletDialog();
        }
        if (!Pref.getValue(MainActivity.this,"ContactSync",false,"loginPrefFile")){
            startSyncContactService();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[],
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded only when a handler has been set. With none set, the
        // result goes to the superclass alone.
        if (mRequestPermissionHandler != null) {
            mRequestPermissionHandler.onRequestPermissionsResult(requestCode, permissions,
                    grantResults);
        }
    }

    private void startSyncContactService() {
        mRequestPermissionHandler = new RequestPermissionHandler();
        mRequestPermissionHandler.requestPermission(MainActivity.this, new String[]{Manifest.permission.READ_CONTACTS},
                111, new RequestPermissionHandler.RequestPermissionListener() {
            @Override
            public void onSuccess() {
                syncContacts();
            }

            @Override
            public void onFailed() {
                MyLog.e(TAG, "onFailed: READ_CONTACTS");
            }
        });
    }

    /**
     * Posts every contact's name and number as a JSON array; ContactSync is set only when the
     * server confirms, so a failed sync is tried again on the next start.
     */
    private void syncContacts() {
        List<Map<String, String>> contacts = new ArrayList<>();
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Map<String, String> contact = new HashMap<>();
                contact.put("name", cursor.getString(0));
                contact.put("number", cursor.getString(1));
                contacts.add(contact);
            }
            cursor.close();
        }

        Map<String, String> map = new HashMap<>();
        map.put("token_id", Pref.getValue(MainActivity.this,"token","","loginPrefFile"));
        map.put("contacts", new Gson().toJson(contacts));

        new VolleyRequest(MainActivity.this, VolleyRequest.Method.POST, Constants.CONTACT_SYNC_API, map, 0, false, new VolleyInterface() {
            @Override
            public void getVolleyRequestResponse(VolleyRequestResponse response) {
                UpdateModel updateModel=new Gson().fromJson(response.output,UpdateModel.class);
                if (updateModel.getStatus()){
                    Pref.setValue(MainActivity.this,"ContactSync",true,"loginPrefFile");
                }
                MyLog.e(TAG, "syncContacts: " + updateModel.getMessage());
            }

            @Override
            public void getVolleyRequestError(VolleyError error, int serviceCode, VolleyRequest.ErrorType errorType, String errorMessage) {
                MyLog.e(TAG, "syncContacts: " + errorMessage);
            }
        }).call();
    }

    /**
     * This reads the balance that other code stores in "walletAmount", defaulting to 0. It only
     * updates the header text and does not fetch anything.
     */
    public void wallateAmountRefresh(){
        navWalletTxt.setText(" WALLET BALANCE : "+ Pref.getValue(MainActivity.this,"walletAmount",0,"loginPrefFile") + " ");
    }

    private void showWalletDialog(){


        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setMessage("Congratulations! \nYou have won 100 rupees in your wallet.");
        builder.setCancelable(true);
        builder.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert11 = builder.create();

        alert11.show();
    }

    /**
     * If the layout has no searchtoolbar, this only logs. search_menu and item_search then stay
     * null.
     */
    public void setSearchtollbar(){
        searchtollbar = findViewById(R.id.searchtoolbar);
        if(searchtollbar != null){
            searchtollbar.inflateMenu(R.menu.menu_search);
            search_menu=searchtollbar.getMenu();

            // The search toolbar's navigation button hides the toolbar but does not collapse
            // item_search. The empty query is sent only from the collapse callback.
            searchtollbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        circleReveal(R.id.searchtoolbar, 1, true, false);
                    } else {
                        searchtollbar.setVisibility(View.GONE);
                    }

                    MyLog.e(TAG, "onClick: searchtollbar" );
                }
            });

            item_search = search_menu.findItem(R.id.action_filter_search);

            // Returning true from both callbacks lets the action view expand and collapse.
            // Returning false would block the change.
            MenuItemCompat.setOnActionExpandListener(item_search, new MenuItemCompat.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    return true;
                }

                // Collapsing the action view hides the search toolbar with the same reveal used by
                // its navigation button. The listener then gets an empty query so it sees the
                // search cleared.
                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        circleReveal(R.id.searchtoolbar,1,true,false);
                    }else {
                        searchtollbar.setVisibility(View.GONE);
                    }

                    MyLog.e(TAG, "onMenuItemActionCollapse: MenuItemCompat" );
                    if (searchListener!=null){
                        searchListener.onSearchListener("");
                    }
                    return true;
                }
            });

            initSearchView();

        }else{
            MyLog.d("toolbar", "setSearchtollbar: NULL");
        }

    }

    public interface SearchListener{
        void onSearchListener(String query);
    }

    private SearchListener searchListener;

    /**
     * Registering a non-null listener shows the search action in the main menu. Passing null hides
     * it and detaches the previous listener, so a fragment can turn search on and off.
     */
    public void setSearchListener(SearchListener searchListener){
        if (searchListener!=null){
            this.searchListener = searchListener;
            showSearchOption();
        }else {
            hideSearchOption();
            this.searchListener = searchListener;
        }
    }

    public void initSearchView() {

        // search_menu must already be set, so this only works when called from setSearchtollbar
        // after the search menu has been inflated.
        SearchView searchView = (SearchView) search_menu.findItem(R.id.action_filter_search).getActionView();
        searchView.setSubmitButtonEnabled(false);

        ImageView closeButtonImage = (ImageView)searchView.findViewById(R.id.search_close_btn);
        closeButtonImage.setImageResource(R.drawable.ic_close);

        EditText searchEditText = (EditText)searchView.findViewById(R.id.search_src_text);
        searchEditText.setHint("Search..");
        searchEditText.setHintTextColor(Color.DKGRAY);
        searchEditText.setTextColor(getResources().getColor(R.color.black));

        // This finds the same view as searchEditText. It is cast to AutoCompleteTextView only so
        // it can be passed to the reflective setter.
        AutoCompleteTextView searchTextView = (AutoCompleteTextView) searchView.findViewById(R.id.search_src_text);
        try {
            // mCursorDrawableRes is a private TextView field reached by reflection. Any exception,
            // such as a missing field or refused access on a given platform build, is printed and
            // swallowed, and the default cursor stays.
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(searchTextView, R.drawable.search_cursor); // sets a custom cursor drawable on the search field
        } catch (Exception e) {
            e.printStackTrace();
        }

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                callSearch(query);
                searchView.clearFocus();

                MyLog.e(TAG, "onQueryTextSubmit: "+query );

                return true;

            }

            // Every keystroke reaches the registered listener, including the empty string when the
            // field is cleared. Submit does not forward again, because the same text already
            // arrived here.
            @Override
            public boolean onQueryTextChange(String newText) {
                callSearch(newText);

                MyLog.e(TAG, "onQueryTextChange: "+newText );

                if (searchListener!=null){
                    searchListener.onSearchListener(newText);
                }

                return true;
            }

            public void callSearch(String query) {
                MyLog.i("query", ""+query);
            }

        });
    }

    private Menu menu;

    /**
     * Search shows only while a listener is registered, including one that a screen registered
     * before the menu was created (the first screen's fragment does, before this runs).
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        getMenuInflater().inflate(R.menu.menu_home, menu);

        menu.findItem(R.id.action_search).setVisible(searchListener!=null);
        return true;
    }

    /**
     * menu is null until onCreateOptionsMenu runs, and until then this and showSearchOption do
     * nothing.
     */
    private void hideSearchOption(){
        if (menu!=null){
            menu.findItem(R.id.action_search).setVisible(false);
        }
    }

    private void showSearchOption(){
        if (menu!=null){
            menu.findItem(R.id.action_search).setVisible(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        switch (item.getItemId()){
            // This shows the search toolbar, then expands item_search so the SearchView opens
            // ready for typing. It relies on setSearchtollbar having set item_search.
            case  R.id.action_search:

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    circleReveal(R.id.searchtoolbar, 1, true, true);
                } else {
                    searchtollbar.setVisibility(View.VISIBLE);
                }

                item_search.expandActionView();

                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Every view here is looked up in header view 0. The header layout must contain each id, or
     * later calls on the field throw NullPointerException.
     */
    private void intiNavViews(){
        View headerview = navigationView.getHeaderView(0);
        memberName = headerview.findViewById(R.id.nav_membername_txt);
        memberId = headerview.findViewById(R.id.nav_memberid_txt);
        navWalletTxt = headerview.findViewById(R.id.nav_wallet_txt);

        dashNavLl = headerview.findViewById(R.id.dashbord_nav);
        profileNavLl = headerview.findViewById(R.id.profile_nav);
        activationCodeNavLl = headerview.findViewById(R.id.activation_code_nav);
        genealogyLl = headerview.findViewById(R.id.genealogy_nav);
        incomeReportsLl = headerview.findViewById(R.id.income_reports_nav);
        generalReportsLl = headerview.findViewById(R.id.general_reports_nav);
        stockiestListNavLl = headerview.findViewById(R.id.stockiest_list_nav);
        logoutNavLl = headerview.findViewById(R.id.logout_nav);

        dashbordNavImg = headerview.findViewById(R.id.dashbord_nav_img);
        profileNavImg = headerview.findViewById(R.id.profile_nav_img);
        activationCodeNavImg= headerview.findViewById(R.id.activation_code_nav_img);
        genealogyNavImg = headerview.findViewById(R.id.genealogy_nav_img);
        incomeReportsNavImg = headerview.findViewById(R.id.income_reports_nav_img);
        stockiestListNavImg = headerview.findViewById(R.id.stockiest_list_nav_img);
        logoutNavImg = headerview.findViewById(R.id.logout_nav_img);

        dashbordNavTxt = headerview.findViewById(R.id.dashbord_nav_txt);
        profileNavTxt = headerview.findViewById(R.id.profile_nav_txt);
        activationCodeNavTxt = headerview.findViewById(R.id.activation_code_nav_txt);
        genealogyNavTxt = headerview.findViewById(R.id.genealogy_nav_txt);
        incomeReportsNavTxt = headerview.findViewById(R.id.income_reports_nav_txt);
        stockiestListNavTxt = headerview.findViewById(R.id.stockiest_list_nav_txt);
        logoutNavTxt = headerview.findViewById(R.id.logout_nav_txt);

        profileNavSubLl = headerview.findViewById(R.id.profile_sub_nav);
        activationCodeNavSubLl = headerview.findViewById(R.id.activation_code_sub_nav);
        genealogyNavSubLl =headerview.findViewById(R.id.genealogy_sub_nav);
        incomeReportsNavSubLl=headerview.findViewById(R.id.income_reports_sub_nav);
        generalReportsNavSubLl = headerview.findViewById(R.id.general_reports_sub_nav);

        viewProfileTxt = headerview.findViewById(R.id.view_profile_txt);
        welcomeLetterTxt = headerview.findViewById(R.id.welcome_letter_txt);
        changePasswodTxt = headerview.findViewById(R.id.change_passwod_txt);
        receiptTxt = headerview.findViewById(R.id.receipt_txt);
        kycDocumentTxt = headerview.findViewById(R.id.kyc_document_txt);

        pinRequestTxt= headerview.findViewById(R.id.pin_request_txt);
        newPinRequestTxt= headerview.findViewById(R.id.new_request_txt);
        pinReportTxt=headerview.findViewById(R.id.pin_report_txt);
        pinTransferTxt=headerview.findViewById(R.id.pin_transfer_txt);
        pinTransferReportTxt=headerview.findViewById(R.id.pin_transfer_report_txt);
        pinStatusReportTxt=headerview.findViewById(R.id.pin_status_report_txt);
        activationReportTxt=headerview.findViewById(R.id.activation_report_txt);
        newActivationReportTxt=headerview.findViewById(R.id.new_activation_report_txt);

        sponsorListTxt=headerview.findViewById(R.id.sponsor_list_txt);
        levelSummaryTxt=headerview.findViewById(R.id.level_summary_txt);
        downlineSummaryTxt=headerview.findViewById(R.id.downline_summary_txt);
        genealogyViewTxt=headerview.findViewById(R.id.genealogy_view_txt);
        freshPvTxt=headerview.findViewById(R.id.fresh_pv_txt);

        accountStatementTxt=headerview.findViewById(R.id.account_statement_txt);
        payoutReportTxt=headerview.findViewById(R.id.payout_report_txt);
        tdsReportTxt=headerview.findViewById(R.id.tds_report_txt);
        tdsDownloadTxt=headerview.findViewById(R.id.tds_download_txt);
        walletReportTxt=headerview.findViewById(R.id.wallet_report_txt);

        binaryIncomeReportsTxt=headerview.findViewById(R.id.binary_income_reports_txt);
        selfRepurchaseTxt=headerview.findViewById(R.id.self_repurchase_txt);
        repurchaseOderTxt=headerview.findViewById(R.id.repurchase_order_txt);
        rewardTxt=headerview.findViewById(R.id.reward_txt);



        // The hidden entries stay bound because resetNav still recolours them on every selection.
        hideUpcomingNva();


    }

    /**
     * This hides six entries that otherwise appear in the drawer. Their cases in
     * singelItemMenuSelected stay reachable through a matching tag.
     */
    public void hideUpcomingNva(){
        welcomeLetterTxt.setVisibility(View.GONE);
        receiptTxt.setVisibility(View.GONE);
        kycDocumentTxt.setVisibility(View.GONE);


        pinRequestTxt.setVisibility(View.GONE);
        rewardTxt.setVisibility(View.GONE);
        tdsDownloadTxt.setVisibility(View.GONE);
    }

    /**
     * The view's tag must be a String equal to one of the case labels below. Anything else is
     * ignored, and a non-String tag throws ClassCastException.
     */
    public void singelItemMenuSelected(View v){
        singelItemMenuSelected((String) v.getTag());
    }

    public void multiItemMenuSelected(View v){
    }

    public void subItemClick(View v){
    }

    /**
     * Icons reuse the row's behaviour through their own tag, so an icon's tag must match its row's
     * tag.
     */
    public void iconClick(View v){
        singelItemMenuSelected((String) v.getTag());
    }

    /**
     * The case labels are also action bar titles, because each leaf case passes tag to setTitle.
     * Renaming a tag in the layout changes both the routing and the visible title.
     */
    public void singelItemMenuSelected(String tag){
        switch (tag){
            // Leaf entries follow one order. resetNav clears every highlight and closes the
            // drawer, then the chosen entry is highlighted, its fragment replaces containt_main,
            // and the title is set.
            case "Dashboard":
                resetNav();
                dashNavLl.setBackgroundColor(getResources().getColor(R.color.white));
                dashbordNavImg.setImageDrawable(getResources().getDrawable(R.drawable.dashboard_active_icon));
                dashbordNavTxt.setTextColor(getResources().getColor(R.color.activeColor));

                genealogyNavSubLl.setVisibility(View.GONE);
                incomeReportsNavSubLl.setVisibility(View.GONE);
                generalReportsNavSubLl.setVisibility(View.GONE);
                profileNavSubLl.setVisibility(View.GONE);
                activationCodeNavSubLl.setVisibility(View.GONE);


                getSupportFragmentManager().beginTransaction().replace(R.id.containt_main,DashboardFragment.newInstance())
                        .commit();

                getSupportActionBar().setTitle(tag);
                break;
            // Section headers only toggle their own sub-list and collapse the other four, so at
            // most one sub-list is open. They do not reset highlights, close the drawer, or change
            // the fragment.
            case "Profile":
                if (profileNavSubLl.getVisibility()==View.VISIBLE){
                    profileNavSubLl.setVisibility(View.GONE);
                }else {
                    profileNavSubLl.setVisibility(View.VISIBLE);
                }
                genealogyNavSubLl.setVisibility(View.GONE);
                incomeReportsNavSubLl.setVisibility(View.GONE);
                generalReportsNavSubLl.setVisibility(View.GONE);
                activationCodeNavSubLl.setVisibility(View.GONE);
                break;
            case "Activation Code":
                if (activationCodeNavSubLl.getVisibility()==View.VISIBLE){
                    activationCodeNavSubLl.setVisibility(View.GONE);
                }else {
                    activationCodeNavSubLl.setVisibility(View.VISIBLE);
                }
                profileNavSubLl.setVisibility(View.GONE);
                genealogyNavSubLl.setVisibility(View.GONE);
                incomeReportsNavSubLl.setVisibility(View.GONE);
                generalReportsNavSubLl.setVisibility(View.GONE);
                break;
            case "Genealogy":
                if (genealogyNavSubLl.getVisibility()==View.VISIBLE){
                    genealogyNavSubLl.setVisibility(View.GONE);
                }else {
                    genealogyNavSubLl.setVisibility(View.VISIBLE);
                }
                profileNavSubLl.setVisibility(View.GONE);
                incomeReportsNavSubLl.setVisibility(View.GONE);
                generalReportsNavSubLl.setVisibility(View.GONE);
                activationCodeNavSubLl.setVisibility(View.GONE);
                break;

            case "Income Reports":
                if (incomeReportsNavSubLl.getVisibility()==View.VISIBLE){
                    incomeReportsNavSubLl.setVisibility(View.GONE);
                }else {
                    incomeReportsNavSubLl.setVisibility(View.VISIBLE);
                }
                profileNavSubLl.setVisibility(View.GONE);
                genealogyNavSubLl.setVisibility(View.GONE);
                activationCodeNavSubLl.setVisibility(View.GONE);
                generalReportsNavSubLl.setVisibility(View.GONE);
                break;
            case "General Reports":
                if (generalReportsNavSubLl.getVisibility()==View.VISIBLE){
                    generalReportsNavSubLl.setVisibility(View.GONE);
                }else {
                    generalReportsNavSubLl.setVisibility(View.VISIBLE);
                }
                profileNavSubLl.setVisibility(View.GONE);
                genealogyNavSubLl.setVisibility(View.GONE);
                activationCodeNavSubLl.setVisibility(View.GONE);
                incomeReportsNavSubLl.setVisibility(View.GONE);
                break;

            case "Stockiest List":

                resetNav();
                stockiestListNavLl.setBackgroundColor(getResources().getColor(R.color.white));
                stockiestListNavImg.setImageDrawable(getResources().getDrawable(R.drawable.stockiest_active));
                stockiestListNavTxt.setTextColor(getResources().getColor(R.color.activeColor));

                genealogyNavSubLl.setVisibility(View.GONE);
                incomeReportsNavSubLl.setVisibility(View.GONE);
                generalReportsNavSubLl.setVisibility(View.GONE);
                profileNavSubLl.setVisibility(View.GONE);
                activationCodeNavSubLl.setVisibility(View.GONE);


                getSupportFragmentManager().beginTransaction().replace(R.id.containt_main, StockiestListFragment.newInstance())
                        .commit();

                getSupportActionBar().setTitle(tag);
                break;

            // Logout keeps the current highlight and fragment. The screen changes only if the
            // server confirms the logout.
            case "Logout":
                logOut();
                break;



            // This case highlights the entry and sets the title but leaves the current fragment in
            // containt_main. Receipt, KYC Document, Pin Request, Reward and TDS Download behave
            // the same way.
            case "Welcome Letter":
                resetNav();
                welcomeLetterTxt.setTextColor(getResources().getColor(R.color.activeColor));
                welcomeLetterTxt.setBackgroundColor(getResources().getColor(R.color.white));
                getSupportActionBar().setTitle(tag);
                break;
            case "View & Edit Profile":
                resetNav();
                viewProfileTxt.setTextColor(getResources().getColor(R.color.activeColor));
                viewProfileTxt.setBackgroundColor(getResources().getColor(R.color.white));

                getSupportFragmentManager().beginTransaction().replace(R.id.containt_main, EditProfileFragment.newInstance()).commit();
                getSupportActionBar().setTitle(tag);
                break;
            case "Change Password":
                resetNav();
                changePasswodTxt.setBackgroundColor(getResources().getColor(R.color.white));
                changePasswodTxt.setTextColor(getResources().getColor(R.color.activeColor));

                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.containt_main,ChangePasswordFragment.newInstance())
                        .commit();
                getSupportActionBar().setTitle(tag);
                break;
            case "Receipt":
                resetNav();
                receiptTxt.setBackgroundColor(getResources().getColor(R.color.white));
                receiptTxt.setTextColor(getResources().getColor(R.color.activeColor));
                getSupportActionBar().setTitle(tag);
                break;
            case "KYC Document":
                resetNav();
                kycDocumentTxt.setBackgroundColor(getResources().getColor(R.color.white));
                kycDocumentTxt.setTextColor(getResources().getColor(R.color.activeColor));
                getSupportActionBar().setTitle(tag);
                break;



            case "Pin Request":
                resetNav();
                pinRequestTxt.setTextColor(getResources().getColor(R.color.activeColor));
                pinRequestTxt.setBackgroundColor(getResources().getColor(R.color.white));
                getSupportActionBar().setTitle(tag);
                break;

            case "New Pin Request":
                resetNav();
                newPinRequestTxt.setTextColor(getResources().getColor(R.color.activeColor));
                newPinRequestTxt.setBackgroundColor(getResources().getColor(R.color.white));
                getSupportFragmentManager().beginTransaction().replace(R.id.containt_main,
                        NewPinRequestFragment.newInstance()).commit();
                getSupportActionBar().setTitle(tag);
                break;
            case "Pin Report":
                resetNav();
                pinReportTxt.setTextColor(getResources().getColor(R.color.activeColor));
                pinReportTxt.setBackgroundColor(getResources().getColor(R.color.white));
                getSupportFragmentManager().beginTransaction().replace(R.id.containt_main, PinReportFragment.newInstance()).commit();
                getSupportActionBar().setTitle(tag);
                break;
            case "Pin Transfer":
                resetNav();
                pinTransferTxt.setBackgroundColor(getResources().getColor(R.color.white));
                pinTransferTxt.setTextColor(getResources().getColor(R.color.activeColor));

                getSupportFragmentManager().beginTransaction().replace(R.id.containt_main,
                        PinTransferFragment.newInstance())
                        .commit();
                getSupportActionBar().setTitle(tag);
                break;
            case "Pin Transfer Report":
                resetNav();
                pinTransferReportTxt.setBackgroundColor(getResources().getColor(R.color.white));
                pinTransferReportTxt.setTextColor(getResources().getColor(R.color.activeColor));
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.containt_main, PinTransferReportFragment.newInstance())
                        .commit();
                getSupportActionBar().setTitle(tag);
                break;
            case "Pin Status Report":
                resetNav();
                pinStatusReportTxt.setBackgroundColor(getResources().getColor(R.color.white));
                pinStatusReportTxt.setTextColor(getResources().getColor(R.color.activeColor));
                getSupportFragmentManager().beginTransaction().replace(R.id.containt_main, PinStatusReportFragment.newInstance()).commit();
                getSupportActionBar().setTitle(tag);
                break;
            case "Activation Report":
                resetNav();
                activationReportTxt.setBackgroundColor(getResources().getColor(R.color.white));
                activationReportTxt.setTextColor(getResources().getColor(R.color.activeColor));
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.containt_main, ActivationReportFragment.newInstance())
                        .commit();
                getSupportActionBar().setTitle(tag);
                break;
            case "New Activation":
                resetNav();
                newActivationReportTxt.setBackgroundColor(getResources().getColor(R.color.white));
                newActivationReportTxt.setTextColor(getResources().getColor(R.color.activeColor));
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.containt_main, NewActivationFragment.newInstance())
                        .commit();
                getSupportActionBar().setTitle(tag);
                break;





            case "Sponsor List":
                resetNav();
                sponsorListTxt.setBackgroundColor(getResources().getColor(R.color.white));
                sponsorListTxt.setTextColor(getResources().getColor(R.color.activeColor));
                getSupportFragmentManager().beginTransaction().replace(R.id.containt_main, SponsorListFragment.newInstance()).commit();

                getSupportActionBar().setTitle(tag);
                break;
            case "Level Summary":
                resetNav();
                levelSummaryTxt.setBackgroundColor(getResources().getColor(R.color.white));
                levelSummaryTxt.setTextColor(getResources().getColor(R.color.activeColor));
                getSupportFragmentManager().beginTransaction().replace(R.id.containt_main, LevelSummaryFragment.newInstance()).commit();

                getSupportActionBar().setTitle(tag);
                break;
            case "Downline Summary":
                resetNav();
                downlineSummaryTxt.setBackgroundColor(getResources().getColor(R.color.white));
                downlineSummaryTxt.setTextColor(getResources().getColor(R.color.activeColor));
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.containt_main, DownLineSummaryFragment.newInstance())
                        .commit();
                getSupportActionBar().setTitle(tag);
                break;
            case "Genealogy View":
                resetNav();
                genealogyViewTxt.setBackgroundColor(getResources().getColor(R.color.white));
                genealogyViewTxt.setTextColor(getResources().getColor(R.color.activeColor));
                getSupportFragmentManager().beginTransaction().replace(R.id.containt_main, TreeviewFragment.newInstance()).commit();

                getSupportActionBar().setTitle(tag);
                break;
            case "Fresh Pv":
                resetNav();
                freshPvTxt.setBackgroundColor(getResources().getColor(R.color.white));
                freshPvTxt.setTextColor(getResources().getColor(R.color.activeColor));
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.containt_main, NewFreshPvFragment.newInstance())
                        .commit();
                getSupportActionBar().setTitle(tag);
                break;

            case "Binary Income Report":
                resetNav();
                binaryIncomeReportsTxt.setBackgroundColor(getResources().getColor(R.color.white));
                binaryIncomeReportsTxt.setTextColor(getResources().getColor(R.color.activeColor));
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.containt_main, BinaryIncomeReportsFragment.newInstance())
                        .commit();
                getSupportActionBar().setTitle(tag);
                break;
            case "Self Repurchase":
                resetNav();
                selfRepurchaseTxt.setBackgroundColor(getResources().getColor(R.color.white));
                selfRepurchaseTxt.setTextColor(getResources().getColor(R.color.activeColor));
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.containt_main, SelfRepurchaseFragment.newInstance())
                        .commit();
                getSupportActionBar().setTitle(tag);
                break;
            case "Repurchase":
                resetNav();
                repurchaseOderTxt.setBackgroundColor(getResources().getColor(R.color.white));
                repurchaseOderTxt.setTextColor(getResources().getColor(R.color.activeColor));
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.containt_main, RepurchaseOrderFragment.newInstance())
                        .commit();
                getSupportActionBar().setTitle(tag);
                break;
            case "Reward":
                resetNav();
                rewardTxt.setBackgroundColor(getResources().getColor(R.color.white));
                rewardTxt.setTextColor(getResources().getColor(R.color.activeColor));
                getSupportActionBar().setTitle(tag);
                break;





            case "Account Statement":
                resetNav();
                accountStatementTxt.setBackgroundColor(getResources().getColor(R.color.white));
                accountStatementTxt.setTextColor(getResources().getColor(R.color.activeColor));
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.containt_main, NewAccountStatmentFragment.newInstance())
                        .commit();
                getSupportActionBar().setTitle(tag);
                break;
            case "Payout Report":
                resetNav();
                payoutReportTxt.setBackgroundColor(getResources().getColor(R.color.white));
                payoutReportTxt.setTextColor(getResources().getColor(R.color.activeColor));
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.containt_main, PayoutReportFragment.newInstance())
                        .commit();
                getSupportActionBar().setTitle(tag);
                break;
            case "TDS Report":
                resetNav();
                tdsReportTxt.setBackgroundColor(getResources().getColor(R.color.white));
                tdsReportTxt.setTextColor(getResources().getColor(R.color.activeColor));
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.containt_main, TdsReportFragment.newInstance())
                        .commit();
                getSupportActionBar().setTitle(tag);
                break;
            case "TDS Download":
                resetNav();
                tdsDownloadTxt.setBackgroundColor(getResources().getColor(R.color.white));
                tdsDownloadTxt.setTextColor(getResources().getColor(R.color.activeColor));
                getSupportActionBar().setTitle(tag);
                break;
            case "Wallet Report":
                resetNav();
                walletReportTxt.setBackgroundColor(getResources().getColor(R.color.white));
                walletReportTxt.setTextColor(getResources().getColor(R.color.activeColor));
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.containt_main, WalletReportFragment.newInstance())
                        .commit();
                getSupportActionBar().setTitle(tag);
                break;
            // This case opens a separate activity without calling resetNav, so the drawer stays
            // open and the highlight is unchanged. It is the last case, so it needs no break.
            case "New Join":
                startActivity(new Intent(MainActivity.this,NewJoinActivity.class).putExtra("id",""));

        }

    }


    private TextView dashbordNavTxt,profileNavTxt,activationCodeNavTxt,genealogyNavTxt,incomeReportsNavTxt,stockiestListNavTxt,logoutNavTxt;
    private ImageView dashbordNavImg,profileNavImg,activationCodeNavImg,genealogyNavImg,incomeReportsNavImg,stockiestListNavImg,logoutNavImg;
    private LinearLayout dashNavLl,profileNavLl,activationCodeNavLl,genealogyLl,incomeReportsLl,generalReportsLl,stockiestListNavLl,logoutNavLl;

    private LinearLayout profileNavSubLl;
    private TextView viewProfileTxt,welcomeLetterTxt,changePasswodTxt,receiptTxt,kycDocumentTxt;

    private LinearLayout activationCodeNavSubLl;
    private TextView pinRequestTxt,newPinRequestTxt,pinReportTxt,pinTransferTxt,pinTransferReportTxt,pinStatusReportTxt,
            activationReportTxt,newActivationReportTxt;

    private LinearLayout genealogyNavSubLl;
    private TextView sponsorListTxt,levelSummaryTxt,downlineSummaryTxt,genealogyViewTxt,freshPvTxt;

    private LinearLayout incomeReportsNavSubLl;
    private TextView binaryIncomeReportsTxt,selfRepurchaseTxt,repurchaseOderTxt,rewardTxt;

    private LinearLayout generalReportsNavSubLl;
    private TextView accountStatementTxt,payoutReportTxt,tdsReportTxt,tdsDownloadTxt,walletReportTxt;


    /**
     * The stored token is sent with the request, or an empty string if none is stored. Without a
     * connection, nothing is sent and the session stays as it is.
     */
    private void logOut() {

        Map<String, String> map = new HashMap<>();

        map.put("token_id", Pref.getValue(MainActivity.this,"token","","loginPrefFile"));
        MyLog.e(TAG, "getParam: " + map);

        if (ConnectionListeningHelper.isnetworkConnected(MainActivity.this)) {
            new VolleyRequest(MainActivity.this, VolleyRequest.Method.POST, Constants.LOGOUT_API, map, 0, true,new VolleyInterface() {
                @Override
                public void getVolleyRequestResponse(VolleyRequestResponse response) {
                    UpdateModel updateModel=new Gson().fromJson(response.output,UpdateModel.class);
                    // Local session data is cleared only when the server reports success. On a
                    // false status the user stays logged in and sees the server message.
                    if (updateModel.getStatus()){
                        // Clearing the whole "loginPrefFile" also removes the member name, balance
                        // and flags read in onCreate.
                        Pref.ClearAllPref(MainActivity.this,"loginPrefFile");
                        // finish() removes this activity, so Back from the splash screen cannot
                        // return to the logged-out drawer.
                        startActivity(new Intent(MainActivity.this,SplashActivity.class).putExtra("itLogin",true));
                        finish();
                    }else {
                        Toast.makeText(MainActivity.this, ""+updateModel.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void getVolleyRequestError(VolleyError error, int serviceCode, VolleyRequest.ErrorType errorType, String errorMessage) {
                    if (errorType == VolleyRequest.ErrorType.NoConnectionError || errorType == VolleyRequest.ErrorType.NetworkError) {
                        Toast.makeText(MainActivity.this, getString(R.string.toast_no_internet), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MainActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                    }
                }
            }).call();

        } else {
            Toast.makeText(this, getString(R.string.toast_no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * This turns "yyyy-MM-dd HH:mm:ss" into its "yyyy-MM-dd" part. Both formats use the default
     * time zone, so the date part is not shifted. Text that does not parse returns "". datetime
     * must be non-null, because only ParseException is caught.
     */
    public String formatDate(String datetime){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = sdf.parse(datetime);
            return sdf2.format(date);
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * Top-level rows go back to an activeColor background with inaciveColor text and inactive
     * icons. Sub-items get inactive_sub_color. Any new drawer entry must be reset here too, or it
     * stays highlighted after another entry is chosen.
     */
    private void resetNav(){
        logoutNavLl.setBackgroundColor(getResources().getColor(R.color.activeColor));
        logoutNavImg.setImageDrawable(getResources().getDrawable(R.drawable.logout_inactive_icon));
        logoutNavTxt.setTextColor(getResources().getColor(R.color.inaciveColor));

        dashNavLl.setBackgroundColor(getResources().getColor(R.color.activeColor));
        dashbordNavImg.setImageDrawable(getResources().getDrawable(R.drawable.dashboard_inactive_icon));
        dashbordNavTxt.setTextColor(getResources().getColor(R.color.inaciveColor));

        stockiestListNavLl.setBackgroundColor(getResources().getColor(R.color.activeColor));
        stockiestListNavImg.setImageDrawable(getResources().getDrawable(R.drawable.stockiest_inactive));
        stockiestListNavTxt.setTextColor(getResources().getColor(R.color.inaciveColor));

        welcomeLetterTxt.setTextColor(getResources().getColor(R.color.inaciveColor));
        viewProfileTxt.setTextColor(getResources().getColor(R.color.inaciveColor));
        changePasswodTxt.setTextColor(getResources().getColor(R.color.inaciveColor));
        receiptTxt.setTextColor(getResources().getColor(R.color.inaciveColor));
        kycDocumentTxt.setTextColor(getResources().getColor(R.color.inaciveColor));

        pinRequestTxt.setTextColor(getResources().getColor(R.color.inaciveColor));
        newPinRequestTxt.setTextColor(getResources().getColor(R.color.inaciveColor));
        pinReportTxt.setTextColor(getResources().getColor(R.color.inaciveColor));
        pinTransferTxt.setTextColor(getResources().getColor(R.color.inaciveColor));
        pinTransferReportTxt.setTextColor(getResources().getColor(R.color.inaciveColor));
        pinStatusReportTxt.setTextColor(getResources().getColor(R.color.inaciveColor));
        activationReportTxt.setTextColor(getResources().getColor(R.color.inaciveColor));
        newActivationReportTxt.setTextColor(getResources().getColor(R.color.inaciveColor));

        sponsorListTxt.setTextColor(getResources().getColor(R.color.inaciveColor));
        levelSummaryTxt.setTextColor(getResources().getColor(R.color.inaciveColor));
        downlineSummaryTxt.setTextColor(getResources().getColor(R.color.inaciveColor));
        genealogyViewTxt.setTextColor(getResources().getColor(R.color.inaciveColor));
        freshPvTxt.setTextColor(getResources().getColor(R.color.inaciveColor));

        accountStatementTxt.setTextColor(getResources().getColor(R.color.inaciveColor));
        payoutReportTxt.setTextColor(getResources().getColor(R.color.inaciveColor));
        tdsReportTxt.setTextColor(getResources().getColor(R.color.inaciveColor));
        tdsDownloadTxt.setTextColor(getResources().getColor(R.color.inaciveColor));
        walletReportTxt.setTextColor(getResources().getColor(R.color.inaciveColor));

        binaryIncomeReportsTxt.setTextColor(getResources().getColor(R.color.inaciveColor));
        selfRepurchaseTxt.setTextColor(getResources().getColor(R.color.inaciveColor));
        repurchaseOderTxt.setTextColor(getResources().getColor(R.color.inaciveColor));
        rewardTxt.setTextColor(getResources().getColor(R.color.inaciveColor));

        welcomeLetterTxt.setBackgroundColor(getResources().getColor(R.color.inactive_sub_color));
        viewProfileTxt.setBackgroundColor(getResources().getColor(R.color.inactive_sub_color));
        changePasswodTxt.setBackgroundColor(getResources().getColor(R.color.inactive_sub_color));
        receiptTxt.setBackgroundColor(getResources().getColor(R.color.inactive_sub_color));
        kycDocumentTxt.setBackgroundColor(getResources().getColor(R.color.inactive_sub_color));

        pinRequestTxt.setBackgroundColor(getResources().getColor(R.color.inactive_sub_color));
        newPinRequestTxt.setBackgroundColor(getResources().getColor(R.color.inactive_sub_color));
        pinReportTxt.setBackgroundColor(getResources().getColor(R.color.inactive_sub_color));
        pinTransferTxt.setBackgroundColor(getResources().getColor(R.color.inactive_sub_color));
        pinTransferReportTxt.setBackgroundColor(getResources().getColor(R.color.inactive_sub_color));
        pinStatusReportTxt.setBackgroundColor(getResources().getColor(R.color.inactive_sub_color));
        activationReportTxt.setBackgroundColor(getResources().getColor(R.color.inactive_sub_color));
        newActivationReportTxt.setBackgroundColor(getResources().getColor(R.color.inactive_sub_color));

        sponsorListTxt.setBackgroundColor(getResources().getColor(R.color.inactive_sub_color));
        levelSummaryTxt.setBackgroundColor(getResources().getColor(R.color.inactive_sub_color));
        downlineSummaryTxt.setBackgroundColor(getResources().getColor(R.color.inactive_sub_color));
        genealogyViewTxt.setBackgroundColor(getResources().getColor(R.color.inactive_sub_color));
        freshPvTxt.setBackgroundColor(getResources().getColor(R.color.inactive_sub_color));

        accountStatementTxt.setBackgroundColor(getResources().getColor(R.color.inactive_sub_color));
        payoutReportTxt.setBackgroundColor(getResources().getColor(R.color.inactive_sub_color));
        tdsReportTxt.setBackgroundColor(getResources().getColor(R.color.inactive_sub_color));
        tdsDownloadTxt.setBackgroundColor(getResources().getColor(R.color.inactive_sub_color));
        walletReportTxt.setBackgroundColor(getResources().getColor(R.color.inactive_sub_color));

        binaryIncomeReportsTxt.setBackgroundColor(getResources().getColor(R.color.inactive_sub_color));
        selfRepurchaseTxt.setBackgroundColor(getResources().getColor(R.color.inactive_sub_color));
        repurchaseOderTxt.setBackgroundColor(getResources().getColor(R.color.inactive_sub_color));
        rewardTxt.setBackgroundColor(getResources().getColor(R.color.inactive_sub_color));


        // Every leaf selection passes through here, so this is what closes the drawer after a
        // choice.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
    }

    /**
     * Back closes an open drawer first and leaves the activity only when the drawer is already
     * closed.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Every caller checks SDK_INT >= LOLLIPOP before calling this, because circular reveal needs
     * Lollipop. Below that, callers switch visibility directly, and hiding there uses GONE rather
     * than INVISIBLE.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void circleReveal(int viewID,int posFromRight,boolean containsOverflow,boolean isShow)
    {
        final View myView = findViewById(viewID);

        int width=myView.getWidth();

        // The reveal centre is measured from the right edge. For posFromRight 1 the subtraction is
        // (1*w) - (w/2), which moves the centre half an action-button width to the left. With a
        // 1000 px view and a 100 px button width, width becomes 950.
        if(posFromRight>0)
            width-=(posFromRight*getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material))-(getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material)/ 2);
        // This step also steps over the overflow button. Continuing the example with an 80 px
        // overflow width, 950 becomes 870, so cx is 870.
        if(containsOverflow)
            width-=getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_overflow_material);

        int cx=width;
        int cy=myView.getHeight()/2;

        // The adjusted width is both cx and the full radius, so the circle reaches exactly to the
        // left edge of the view. It also runs past the right edge, which covers the rest of the
        // toolbar.
        Animator anim;
        if(isShow)
            anim = ViewAnimationUtils.createCircularReveal(myView, cx , cy, 0, (float)width);
        else
            anim = ViewAnimationUtils.createCircularReveal(myView, cx , cy, (float)width, 0);

        // The duration is 220 ms, and the same value is used for showing and hiding.
        anim.setDuration((long)220);

        // make the view invisible when the animation is done
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the hide path changes visibility at the end. Without it, the toolbar would
                // still take touches and reappear once the clip is removed. The show path made the
                // view VISIBLE before starting.
                if(!isShow)
                {
                    super.onAnimationEnd(animation);
                    myView.setVisibility(View.INVISIBLE);
                }
            }
        });

        // make the view visible and start the animation
        if(isShow)
            myView.setVisibility(View.VISIBLE);

        // start the animation
        anim.start();
    }

}
