package com.valdeza.walpardistributor;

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

import com.valdeza.walpardistributor.activitys.MainActivity;
import com.valdeza.walpardistributor.activitys.SplashActivity;
import com.valdeza.walpardistributor.utils.Pref;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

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
     * Opens the list screen of tag, whose second page (from path) is lost to a dropped
     * connection, and then shows that scrolling to the end asks for that page again.
     */
    public static void pagingResumesAfterALostPage(String tag, String path) {
        RecyclerView[] list = new RecyclerView[1];
        answering(path, own -> call -> call.param("page_index").equals("2") ? drop(call) : own.handle(call), () -> {
            MainActivity activity = open(tag);
            list[0] = activity.findViewById(R.id.recyclerview);
            idleUntil(() -> {
                list[0].scrollToPosition(Math.max(0, list[0].getAdapter().getItemCount() - 1));
                return texts(activity.getWindow().getDecorView()).contains(activity.getString(R.string.toast_no_internet));
            });
        });
        RecyclerView.Adapter adapter = list[0].getAdapter();
        if (adapter.getItemCount() != Call.PAGE_SIZE) {
            throw new AssertionError(tag + " lists " + adapter.getItemCount() + " rows");
        }
        adapter.bindViewHolder(adapter.createViewHolder(list[0], 0), Call.PAGE_SIZE - 1);
        idleUntil(() -> adapter.getItemCount() > Call.PAGE_SIZE);
    }

    /**
     * Opens the list screen of tag and searches for query while its first page is still on its
     * way (the server waits on its data); each row listed then shows query.
     */
    public static void searchDropsTheAnswerStillOnItsWay(String tag, String query) {
        MainActivity activity;
        synchronized (SERVER.data) {
            activity = open(tag);
            Toolbar toolbar = activity.findViewById(R.id.searchtoolbar);
            ((SearchView) toolbar.getMenu().findItem(R.id.action_filter_search).getActionView())
                    .setQuery(query, false);
        }
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        idleUntil(() -> list.getAdapter().getItemCount() > 0);
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
        for (int i = 0; i < adapter.getItemCount(); i++) {
            adapter.bindViewHolder(row, i);
            if (!texts(row.itemView).contains(query)) {
                throw new AssertionError(tag + " row " + i + " lacks " + query + ":\n" + texts(row.itemView));
            }
        }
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
        return Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("tag", tag)).setup().get();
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
