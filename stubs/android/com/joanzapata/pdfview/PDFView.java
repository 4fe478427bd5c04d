/*
 * Plain stand-in for the android-pdfview renderer, which no registry here serves and which is
 * not rebuilt: it opens the PDF asset, counts its pages, calls the listeners back and shows a
 * plain placeholder (a grey page with "Page n of m") instead of rendering.
 */
package com.joanzapata.pdfview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.joanzapata.pdfview.listener.OnLoadCompleteListener;
import com.joanzapata.pdfview.listener.OnPageChangeListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Extends TextView to show placeholder text, where the library's view is a SurfaceView that draws
 * page images.
 */
public class PDFView extends TextView {

    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?!s)");

    public PDFView(Context context) {
        super(context);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromAsset(String assetName) {
        return new Configurator(assetName);
    }

    public class Configurator {
        private final String assetName;
        private int defaultPage = 1;
        private OnPageChangeListener onPageChangeListener;
        private OnLoadCompleteListener onLoadCompleteListener;

        private Configurator(String assetName) {
            this.assetName = assetName;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        /**
         * The flag is ignored; the library stacks pages vertically when it is true.
         */
        public Configurator swipeVertical(boolean swipeVertical) {
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            this.onPageChangeListener = onPageChangeListener;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoadCompleteListener) {
            this.onLoadCompleteListener = onLoadCompleteListener;
            return this;
        }

        /**
         * Listeners fire at once on the calling thread; the library decodes in the background and
         * calls back later.
         */
        public void load() {
            int pages = 0;
            try (InputStream in = getContext().getAssets().open(assetName)) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                Matcher matcher = PAGE.matcher(bytes.toString("ISO-8859-1"));
                while (matcher.find()) {
                    pages++;
                }
            } catch (IOException e) {
                throw new IllegalArgumentException("Cannot open asset " + assetName, e);
            }
            setBackgroundColor(Color.LTGRAY);
            setGravity(Gravity.CENTER);
            setText("Page " + defaultPage + " of " + pages);
            if (onLoadCompleteListener != null) {
                onLoadCompleteListener.loadComplete(pages);
            }
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageChanged(defaultPage, pages);
            }
        }
    }
}
