/*
 * Stand-in for the ProgressActivity view library, which no registry here serves: the states a
 * progress layout switches between, with only the members the app calls.
 */
package com.vlonjatg.progressactivity;

import android.view.View;

public interface ProgressLayout {

    void showLoading();

    void showContent();

    void showEmpty(int icon, String title, String description);

    void showError(int icon, String title, String description, String buttonText,
                   View.OnClickListener buttonClickListener);
}
