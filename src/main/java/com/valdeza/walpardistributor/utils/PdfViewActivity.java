/*
 * Displays a PDF: onCreate inflates the layout, takes the pdf_url string extra from the launching
 * intent and hands it to openPDF, which loads it from the app's assets. The activity registers
 * itself as page-change and load-complete listener, but those callbacks and the click handler do
 * nothing.
 */
package com.valdeza.walpardistributor.utils;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.joanzapata.pdfview.PDFView;
import com.joanzapata.pdfview.listener.OnLoadCompleteListener;
import com.joanzapata.pdfview.listener.OnPageChangeListener;
import com.valdeza.walpardistributor.R;

public class PdfViewActivity extends AppCompatActivity implements View.OnClickListener, OnPageChangeListener, OnLoadCompleteListener {
    public static final String SAMPLE_FILE = "Example General Terms.pdf";
    Toolbar toolbar;
    ImageView iv_back, iv_option,iv_theme;
    PDFView pdfView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdf_view_layout);
        String setup_url=getIntent().getStringExtra("pdf_url");
        Log.i("TAG", "onCreate: "+setup_url);
        pdfView=(PDFView)findViewById(R.id.pdfview);
        openPDF(setup_url);
    }

    private void openPDF(String setup_url) {
        // The extra is used as an asset path rather than a network address; loading opens at page
        // 1 with vertical swiping.
        pdfView.fromAsset(setup_url).defaultPage(1).swipeVertical(true).onPageChange(this).onLoad(this).load();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onPageChanged(int i, int i1) {

    }

    @Override
    public void loadComplete(int nbPages) {

    }
}
