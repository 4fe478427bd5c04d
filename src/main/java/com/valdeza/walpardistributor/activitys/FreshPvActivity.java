package com.valdeza.walpardistributor.activitys;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.valdeza.walpardistributor.R;
import com.valdeza.walpardistributor.fragments.genealogyFragments.FreshPvFragment;

/**
 * Shows the fresh PV list for the range, type and side chosen in NewFreshPvFragment (the "from",
 * "to", "type" and "side" extras). FreshPvFragment holds the list and its filter sheet.
 */
public class FreshPvActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fresh_pv);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.genealogy_fresh_pv);

        FreshPvFragment fragment = FreshPvFragment.newInstance();
        fragment.from = getIntent().getStringExtra("from");
        fragment.to = getIntent().getStringExtra("to");
        fragment.type = getIntent().getStringExtra("type");
        fragment.side = getIntent().getStringExtra("side");
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
