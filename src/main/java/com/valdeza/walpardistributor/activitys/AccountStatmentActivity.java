/*
 * Hosts the account statement list: it builds an AccountStatmentFragment, copies the four filter
 * extras from the starting Intent into the fragment's fields, and places it in the container. The
 * Up arrow in the action bar behaves as Back.
 */
package com.valdeza.walpardistributor.activitys;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.valdeza.walpardistributor.R;
import com.valdeza.walpardistributor.fragments.generalRepotsFragments.AccountStatmentFragment;

/**
 * Shows the account statement list for the filters NewAccountStatmentFragment passes as extras
 * (from, to, used, wallettype). The list and its filter sheet are AccountStatmentFragment's.
 */
public class AccountStatmentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_statment);
        // getSupportActionBar() returns null when the theme has no action bar, so this screen
        // depends on a theme that provides one.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.reports_account_statement);

        AccountStatmentFragment fragment = AccountStatmentFragment.newInstance();
        // A missing extra makes getStringExtra return null, so the fragment gets null for that
        // filter. The fields are set before commit so they are in place when the fragment's
        // lifecycle starts.
        fragment.from = getIntent().getStringExtra("from");
        fragment.to = getIntent().getStringExtra("to");
        fragment.used = getIntent().getStringExtra("used");
        fragment.wallettype = getIntent().getStringExtra("wallettype");
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.account_statment_container, fragment)
                .commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow behaves as Back, which finishes this screen and returns to the one that
        // opened it.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
