/*
 * Robolectric tests for the behaviour that every call relies on. They cover which answers
 * Constants.isNullString treats as empty and how Constants.getURLFromParams joins query
 * parameters. They also check what a screen shows after the test server drops its token, and which
 * error type VolleyRequest reports for a port nothing listens on.
 */
package com.valdeza.walpardistributor;

import com.android.volley.VolleyError;
import com.valdeza.walpardistributor.activitys.MainActivity;
import com.valdeza.walpardistributor.utils.Constants;
import com.valdeza.walpardistributor.volleyHelper.VolleyInterface;
import com.valdeza.walpardistributor.volleyHelper.VolleyRequest;
import com.valdeza.walpardistributor.volleyHelper.VolleyRequestResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules every call rests on: which answers count as empty, GET urls, a refused token, the
 * error type of a host that can't be reached.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    private static final Data DATA = TestServer.SERVER.data;

    @Test
    public void emptyAnswersAndGetParams() {
        // Null, blank text and the word null count as empty even when padded and capitalized. An
        // empty JSON object does not count as empty.
        assertTrue(Constants.isNullString(null));
        assertTrue(Constants.isNullString("  "));
        assertTrue(Constants.isNullString(" Null "));
        assertFalse(Constants.isNullString("{}"));

        // LinkedHashMap keeps insertion order, so the expected query string is fixed. With an
        // empty map the url stays bare, with no question mark.
        Map<String, String> params = new LinkedHashMap<>();
        assertEquals("x", Constants.getURLFromParams("x", params));
        params.put("a", "1");
        params.put("b", "2");
        assertEquals("x?a=1&b=2", Constants.getURLFromParams("x", params));
    }

    @Test
    public void aScreenWhoseTokenTheServerDroppedShowsItsMessageAndNoRows() {
        TestServer.signIn("WD1000", "pass1000");
        // Removes every token mapped to WD1000 while holding DATA's lock. The app stays signed in,
        // but the server now refuses the token it holds.
        synchronized (DATA) {
            DATA.tokens.values().removeIf(member -> member.id.equals("WD1000"));
        }
        MainActivity main = TestServer.open("Payout Report");
        TestServer.idleUntil(() -> TestServer.texts(main.getWindow().getDecorView())
                .contains("Invalid token, please login again"));
        // After the refusal the list area still shows its empty-state text.
        assertTrue(TestServer.texts(main.findViewById(R.id.containt_main)).contains("No results found"));
    }

    @Test
    public void aHostThatCannotBeReachedIsANoConnectionError() throws Exception {
        int closedPort;
        // Binding port 0 lets the OS choose a free port. Closing the socket at once leaves a port
        // that refuses connections.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // A one-element array lets the anonymous callback hand the error type back to the test
        // method.
        VolleyRequest.ErrorType[] type = new VolleyRequest.ErrorType[1];
        new VolleyRequest(RuntimeEnvironment.getApplication(), VolleyRequest.Method.GET,
                "http://127.0.0.1:" + closedPort + "/", null, 0, false, new VolleyInterface() {
            @Override
            public void getVolleyRequestResponse(VolleyRequestResponse response) {
            }

            @Override
            public void getVolleyRequestError(VolleyError error, int tag,
                                              VolleyRequest.ErrorType errorType, String message) {
                type[0] = errorType;
            }
        }).call();
        // Only the error callback sets the value, so the wait ends once Volley has reported the
        // failure.
        TestServer.idleUntil(() -> type[0] != null);
        assertEquals(VolleyRequest.ErrorType.NoConnectionError, type[0]);
    }
}
