/*
 * Stand-in for the ProgressActivity view library, which no registry here serves: a RelativeLayout
 * that hides its content children while it shows a loading, empty or error state view (image,
 * title, description and a button that calls the given listener), and brings them back on
 * showContent.
 */
package com.vlonjatg.progressactivity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

public class ProgressRelativeLayout extends RelativeLayout implements ProgressLayout {

    private LinearLayout stateView;
    /** The content children and the visibility each had before a state view hid them. */
    private final Map<View, Integer> content = new LinkedHashMap<>();

    public ProgressRelativeLayout(Context context) {
        super(context);
    }

    public ProgressRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void showLoading() {
        showState().addView(new ProgressBar(getContext()));
    }

    @Override
    public void showContent() {
        if (stateView != null) {
            removeView(stateView);
            stateView = null;
            for (Map.Entry<View, Integer> child : content.entrySet()) {
                child.getKey().setVisibility(child.getValue());
            }
            content.clear();
        }
    }

    @Override
    public void showEmpty(int icon, String title, String description) {
        showMessage(icon, title, description);
    }

    @Override
    public void showError(int icon, String title, String description, String buttonText,
                          View.OnClickListener buttonClickListener) {
        showMessage(icon, title, description);
        Button button = new Button(getContext());
        button.setText(buttonText);
        button.setOnClickListener(buttonClickListener);
        stateView.addView(button);
    }

    private void showMessage(int icon, String title, String description) {
        LinearLayout state = showState();
        ImageView image = new ImageView(getContext());
        image.setImageResource(icon);
        state.addView(image);
        for (String text : new String[]{title, description}) {
            TextView textView = new TextView(getContext());
            textView.setText(text);
            textView.setGravity(Gravity.CENTER);
            state.addView(textView);
        }
    }

    /** Hides the content children and puts a new, empty state view in place of the last one. */
    private LinearLayout showState() {
        if (stateView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                content.put(getChildAt(i), getChildAt(i).getVisibility());
                getChildAt(i).setVisibility(GONE);
            }
        } else {
            removeView(stateView);
        }
        stateView = new LinearLayout(getContext());
        stateView.setOrientation(LinearLayout.VERTICAL);
        stateView.setGravity(Gravity.CENTER);
        addView(stateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return stateView;
    }
}
