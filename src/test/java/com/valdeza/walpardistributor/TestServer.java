package com.valdeza.walpardistributor;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.valdeza.walpardistributor.activitys.MainActivity;
import com.valdeza.walpardistributor.activitys.SplashActivity;
import com.valdeza.walpardistributor.utils.AppController;
import com.valdeza.walpardistributor.utils.Pref;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Function;
import java.util.function.Supplier;

import stubserver.Call;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * One server stand-in per JVM, started before Constants is first loaded so that BaseUrl points at
 * it, and the steps every job's test takes: sign in, open a screen, wait for the answer.
 */
public final class TestServer {

    public static final StubServer SERVER = start();

    private static StubServer start() {
        try {
            StubServer server = StubServer.start();
            System.setProperty("BaseUrl", server.baseUrl());
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Idles the main looper until done holds, for ten seconds at most. */
    public static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs step while path is answered by answer (given the path's own handler), then puts the
     * path's own handler back.
     */
    public static void answering(String path, Function<StubServer.Handler, StubServer.Handler> answer,
                                 Runnable step) {
        StubServer.Handler own = SERVER.route(path, null);
        SERVER.route(path, answer.apply(own));
        try {
            step.run();
        } finally {
            SERVER.route(path, own);
        }
    }

    /** Breaks the connection without an answer, as a network that drops does. */
    public static Object drop(Call call) {
        call.exchange.close();
        return "";
    }

    /**
     * Opens the list screen of tag and searches for query while its first page is still on its
     * way; each row listed then shows query.
     */
    public static void searchDropsTheAnswerStillOnItsWay(String tag, String query) {
        MainActivity[] activity = new MainActivity[1];
        whileAnswersWait(() -> {
            activity[0] = open(tag);
            search(activity[0], query);
        });
        RecyclerView list = activity[0].findViewById(R.id.recyclerview);
        RecyclerView.Adapter adapter = list.getAdapter();
        if (adapter.getItemCount() == 0) {
            throw new AssertionError(tag + " lists no row for " + query);
        }
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
        for (int i = 0; i < adapter.getItemCount(); i++) {
            adapter.bindViewHolder(row, i);
            if (!texts(row.itemView).contains(query)) {
                throw new AssertionError(tag + " row " + i + " lacks " + query + ":\n" + texts(row.itemView));
            }
        }
    }

    /**
     * Runs steps while the server holds up every answer, then lets them come and idles until each
     * has landed or been dropped.
     */
    public static void whileAnswersWait(Runnable steps) {
        synchronized (SERVER.data) {
            steps.run();
        }
        idleUntil(() -> {
            boolean[] waiting = {false};
            AppController.getInstance().getRequestQueue().cancelAll(request -> {
                waiting[0] = true;
                return false;
            });
            return !waiting[0];
        });
    }

    /** Types text into MainActivity's search field. */
    public static void search(MainActivity main, String text) {
        ((SearchView) ((Toolbar) main.findViewById(R.id.searchtoolbar)).getMenu()
                .findItem(R.id.action_filter_search).getActionView()).setQuery(text, false);
    }

    /** Signs in through SplashActivity's login form, as a member does. */
    public static SplashActivity signIn(String memberId, String password) {
        // A device has an ANDROID_ID, which the login sends; Robolectric's is unset.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "robolectric-device");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent().putExtra("itLogin", true)).setup().get();
        ((EditText) splash.findViewById(R.id.username)).setText(memberId);
        ((EditText) splash.findViewById(R.id.password)).setText(password);
        splash.findViewById(R.id.login_btn).performClick();
        idleUntil(() -> splash.isFinishing() || shadowOf(splash).getNextStartedActivity() != null
                || Pref.getValue(splash, "isLogin", false, "loginPrefFile"));
        return splash;
    }

    /** Opens the drawer screen of tag in MainActivity (the Intent extra "tag"). */
    public static MainActivity open(String tag) {
        return screen(tag).setup().get();
    }

    /** MainActivity showing the drawer screen of tag, not yet created. */
    public static ActivityController<MainActivity> screen(String tag) {
        return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("tag", tag));
    }

    /**
     * Holds back the next count requests that the app queues to url with param ("name=value&", or
     * "" for any) in their form body: each is cancelled, so its answer never lands. Answers their
     * error listeners, through which a test fails them as a lost connection or a time-out would.
     */
    public static List<Response.ErrorListener> holdBack(String url, String param, int count) {
        List<Response.ErrorListener> held = new ArrayList<>();
        AppController.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            try {
                if (event == RequestQueue.RequestEvent.REQUEST_QUEUED && held.size() < count && request.getUrl().equals(url)
                        && ("&" + new String(request.getBody(), StandardCharsets.UTF_8) + "&").contains("&" + param)) {
                    held.add(request.getErrorListener());
                    request.cancel();
                }
            } catch (AuthFailureError e) {
                throw new IllegalStateException(e);
            }
        });
        return held;
    }

    /**
     * Opens a paged list whose second page is lost to a failed connection, then keeps showing the
     * last row, as scrolling to the end does: the page is asked for again, and the list grows to
     * rows.
     */
    public static void pagesOnAfterALostPage(Supplier<Activity> open, String url, int rows) {
        List<Response.ErrorListener> lost = holdBack(url, "page_index=2&", 1);
        RecyclerView list = open.get().findViewById(R.id.recyclerview);
        idleUntil(() -> {
            showLastRow(list);
            return lost.size() == 1;
        });
        lost.get(0).onErrorResponse(new NoConnectionError());
        idleUntil(() -> {
            showLastRow(list);
            return list.getAdapter().getItemCount() == rows;
        });
    }

    /** Binds the list's last row, as the list does when it comes into view. */
    private static void showLastRow(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        int last = adapter.getItemCount() - 1;
        if (last >= 0) {
            adapter.bindViewHolder(adapter.createViewHolder(list, adapter.getItemViewType(last)), last);
        }
    }

    /**
     * Opens the screen, whose first request to each url is held back, and leaves it (its activity
     * is destroyed); then each of those requests fails late, as a time-out would.
     */
    public static void leftBeforeItsRequestsFail(ActivityController<? extends Activity> screen, String... urls) {
        List<List<Response.ErrorListener>> held = new ArrayList<>();
        for (String url : urls) {
            held.add(holdBack(url, "", 1));
        }
        screen.setup().pause().stop().destroy();
        for (List<Response.ErrorListener> listeners : held) {
            listeners.get(0).onErrorResponse(new TimeoutError());
        }
    }

    /** The text of the TextView id under root. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the TextView id in the list's child row (a shown row, not an adapter position). */
    public static String cell(RecyclerView list, int child, int id) {
        return text(list.getChildAt(child), id);
    }

    /** Sets a date (month 1-12) through the picker that a click on the field opens. */
    public static void pick(View field, int year, int month, int day) {
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every shown text under view, one a line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
