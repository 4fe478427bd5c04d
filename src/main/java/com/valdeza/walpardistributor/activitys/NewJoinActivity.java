package com.valdeza.walpardistributor.activitys;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valdeza.walpardistributor.R;
import com.valdeza.walpardistributor.utils.Constants;
import com.valdeza.walpardistributor.utils.Pref;

/**
 * Shows the business's joining page in a WebView. The "id" extra is the page's query string:
 * "?id=<parent>&&position=left|right" from an empty slot in the tree, or "" from the drawer. The
 * signed-in member's token is added to it, so the page registers the new member as sponsored by
 * that member.
 */
public class NewJoinActivity extends AppCompatActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_join);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.genealogy_new_join);

        webView = findViewById(R.id.webview);
        // The form's answer opens in this view, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        String query = getIntent().getStringExtra("id");
        webView.loadUrl(Constants.NEW_JOIN_URL + query + (query.isEmpty() ? "?" : "&&")
                + "token_id=" + Pref.getValue(this, "token", "", "loginPrefFile"));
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
