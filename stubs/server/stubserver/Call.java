/*
 * Part of the stand-in for the business's web API (see StubServer): one request's params, the
 * member its token names, and the shared answers (status, paging, search, date ranges).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Call {

    /** Thrown to answer status false with the message. */
    public static class Refused extends RuntimeException {
        public Refused(String message) {
            super(message);
        }
    }

    public static final int PAGE_SIZE = 10;

    public final StubServer server;
    public final Data data;
    public final HttpExchange exchange;
    public final Map<String, String> params;
    /** The type of an answer given as text or bytes. */
    public String contentType = "application/json";

    Call(StubServer server, HttpExchange exchange, Map<String, String> params) {
        this.server = server;
        this.data = server.data;
        this.exchange = exchange;
        this.params = params;
    }

    /** The param's value, trimmed; "" when it was not sent. */
    public String param(String name) {
        String value = params.get(name);
        return value == null ? "" : value.trim();
    }

    /** The member whose token came as token_id; refuses an unknown token. */
    public Data.Member member() {
        Data.Member member = data.tokens.get(param("token_id"));
        if (member == null) {
            throw new Refused("Invalid token, please login again");
        }
        return member;
    }

    public static Map<String, Object> ok(String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", true);
        answer.put("message", message);
        return answer;
    }

    public static Map<String, Object> fail(String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", false);
        answer.put("message", message);
        return answer;
    }

    /** status true with the rows as data. */
    public static Map<String, Object> ok(List<?> rows) {
        Map<String, Object> answer = ok("Success");
        answer.put("data", rows);
        return answer;
    }

    /** The page that page_index (1-based) names, ten rows a page, with nextPage. */
    public Map<String, Object> page(List<?> rows) {
        int index = toInt(param("page_index"), 0);
        if (index < 1) {
            throw new Refused("Invalid page_index " + param("page_index"));
        }
        int from = Math.min(rows.size(), (index - 1) * PAGE_SIZE);
        int to = Math.min(rows.size(), from + PAGE_SIZE);
        Map<String, Object> answer = ok(new ArrayList<>(rows.subList(from, to)));
        answer.put("nextPage", to < rows.size());
        return answer;
    }

    /** True when search is '' or is a case-blind substring of one of the shown columns. */
    public boolean matches(Object... columns) {
        String search = param("search").toLowerCase();
        if (search.isEmpty()) {
            return true;
        }
        for (Object column : columns) {
            if (column != null && String.valueOf(column).toLowerCase().contains(search)) {
                return true;
            }
        }
        return false;
    }

    /** True when the filter param is '' or 'All', or equals the value, case-blind. */
    public boolean filter(String name, Object value) {
        String wanted = param(name);
        return wanted.isEmpty() || wanted.equalsIgnoreCase("All")
                || wanted.equalsIgnoreCase(String.valueOf(value));
    }

    /**
     * True when the date ("yyyy-MM-dd", with or without a time) lies in from..to, sent as
     * unpadded d-M-yyyy; '' leaves that end open, and to covers its whole day.
     */
    public boolean inRange(String date) {
        return inRange(date, param("from"), param("to"));
    }

    public static boolean inRange(String date, String from, String to) {
        Date day = parse(date, "yyyy-MM-dd");
        if (!from.isEmpty() && day.before(parse(from, "d-M-yyyy"))) {
            return false;
        }
        return to.isEmpty() || day.before(new Date(parse(to, "d-M-yyyy").getTime() + 86400000L));
    }

    public static Date parse(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern).parse(text);
        } catch (ParseException e) {
            throw new Refused("Invalid date " + text);
        }
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static int toInt(String text, int otherwise) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
