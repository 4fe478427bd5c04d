/*
 * Part of the stand-in for the business's web API (see StubServer): the genealogy table and tree,
 * the sponsor list, the level and downline summaries, fresh PV, and the joining page.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class GenealogyApi {

    /** One PV record of the seed's "pv" array: a member's joining or repurchase PV on a date. */
    public static class Pv {
        public String member;
        public String date;
        public String type;
        public int pv;
    }

    static void register(StubServer server) {
        server.route("MasterList/getGenealogy", GenealogyApi::getGenealogy);
        server.route("MasterList/getChangeTree", GenealogyApi::getChangeTree);
        server.route("MasterList/getTreeDropDownList", GenealogyApi::getTreeDropDownList);
        server.route("MasterList/getSponsorList", GenealogyApi::getSponsorList);
        server.route("MasterList/getBinaryLevelSummary", GenealogyApi::getBinaryLevelSummary);
        server.route("MasterList/getdownlineSummary", GenealogyApi::getDownlineSummary);
        server.route("MasterList/getFreshPv", GenealogyApi::getFreshPv);
        server.route("MasterList/newJoin", GenealogyApi::newJoin);
    }

    /** The PV of the members' records of type ("" for every type). */
    static int pv(Data data, List<Data.Member> members, String type) {
        Set<String> ids = new HashSet<>();
        for (Data.Member m : members) {
            ids.add(m.id);
        }
        int sum = 0;
        for (Pv record : data.list("pv", Pv.class)) {
            if (ids.contains(record.member) && (type.isEmpty() || type.equals(record.type))) {
                sum += record.pv;
            }
        }
        return sum;
    }

    /** The side ("left" or "right") of top's leg that holds m. */
    static String leg(Data data, Data.Member top, Data.Member m) {
        Data.Member at = m;
        while (!top.id.equals(at.parent)) {
            at = data.member(at.parent);
        }
        return at.side;
    }

    /** A downline member as the list rows show it: its level and leg under top, and its own PV. */
    static Map<String, String> row(Data data, Data.Member top, Data.Member m) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("earnedid", m.id);
        row.put("memberid", m.id);
        row.put("membername", m.name);
        row.put("entrydate", m.joined);
        row.put("activationdate", m.activated);
        row.put("levelno", String.valueOf(data.level(top, m)));
        row.put("side", leg(data, top, m));
        row.put("pv", String.valueOf(pv(data, Collections.singletonList(m), "")));
        row.put("active", m.active ? "1" : "0");
        return row;
    }

    /**
     * Per leg: the members sponsored (direct) and all members (downline), and the business. Total
     * is the leg's PV; pending is the part of it from members not active yet; matched is the
     * smaller leg's active PV; carried forward is each leg's active PV beyond the match; the last
     * figure is the match that carried-forward and pending business would make together.
     */
    static Object getGenealogy(Call call) {
        Data.Member member = call.member();
        String[] sides = {"left", "right"};
        int[] direct = new int[2], downline = new int[2], total = new int[2], pending = new int[2];
        for (int i = 0; i < 2; i++) {
            for (Data.Member m : call.data.downline(member, sides[i])) {
                int pv = pv(call.data, Collections.singletonList(m), "");
                direct[i] += member.id.equals(m.sponsor) ? 1 : 0;
                downline[i]++;
                total[i] += pv;
                pending[i] += m.active ? 0 : pv;
            }
        }
        int match = Math.min(total[0] - pending[0], total[1] - pending[1]);
        int cfLeft = total[0] - pending[0] - match, cfRight = total[1] - pending[1] - match;
        Map<String, Object> table = new LinkedHashMap<>();
        table.put("leftMember", String.valueOf(direct[0]));
        table.put("rightMember", String.valueOf(direct[1]));
        table.put("totalMember", direct[0] + direct[1]);
        table.put("downlineLeftMember", String.valueOf(downline[0]));
        table.put("downlineRightMember", String.valueOf(downline[1]));
        table.put("downlineTotalMember", downline[0] + downline[1]);
        table.put("TotalLeftBusiness", total[0]);
        table.put("TotalRightBusiness", total[1]);
        table.put("MatchBusiness", match);
        table.put("CFLeftBusiness", cfLeft);
        table.put("CFRightBusiness", cfRight);
        table.put("PendingLeftBusiness", pending[0]);
        table.put("PendingRightBusiness", pending[1]);
        table.put("CFMatchBusiness", Math.min(cfLeft + pending[0], cfRight + pending[1]));
        Map<String, Object> answer = Call.ok("Success");
        answer.put("TableData", table);
        return answer;
    }

    /** A member and its two children; the app sends only member_id here. */
    static Object getChangeTree(Call call) {
        Data.Member member = call.data.member(call.param("member_id"));
        if (member == null) {
            throw new Call.Refused("No member " + call.param("member_id"));
        }
        Map<String, Object> answer = Call.ok("Success");
        answer.put("CurrentMemberDetais", node(call.data, member));
        answer.put("LeftMemberDetais", node(call.data, call.data.child(member, "left")));
        answer.put("RightMemberDetails", node(call.data, call.data.child(member, "right")));
        return answer;
    }

    /** A tree node's details, each "" for an empty slot (m null). */
    static Map<String, String> node(Data data, Data.Member m) {
        boolean empty = m == null;
        Map<String, String> node = new LinkedHashMap<>();
        node.put("MemberId", empty ? "" : m.id);
        node.put("MemberName", empty ? "" : m.name);
        node.put("SponsorID", empty || m.sponsor == null ? "" : m.sponsor);
        node.put("JoiningDate", empty ? "" : m.joined);
        node.put("LeftJoiningPV", empty ? "" : "" + pv(data, data.downline(m, "left"), "joining"));
        node.put("RightJoiningPV", empty ? "" : "" + pv(data, data.downline(m, "right"), "joining"));
        node.put("LeftRePurPV", empty ? "" : "" + pv(data, data.downline(m, "left"), "repurchase"));
        node.put("RightRePurPV", empty ? "" : "" + pv(data, data.downline(m, "right"), "repurchase"));
        node.put("SelfRePurPV", empty ? "" : "" + pv(data, Collections.singletonList(m), "repurchase"));
        return node;
    }

    /** The member's own id, then its whole downline level by level. */
    static Object getTreeDropDownList(Call call) {
        Data.Member member = call.member();
        List<Map<String, String>> rows = new ArrayList<>();
        List<Data.Member> members = new ArrayList<>(Collections.singletonList(member));
        members.addAll(call.data.downline(member, ""));
        for (Data.Member m : members) {
            rows.add(Collections.singletonMap("memberid", m.id));
        }
        return Call.ok(rows);
    }

    /** The members this member sponsored, with counts over all of them whatever the search. */
    static Object getSponsorList(Call call) {
        Data.Member member = call.member();
        List<Map<String, String>> rows = new ArrayList<>();
        int total = 0, active = 0;
        for (Data.Member m : call.data.members) {
            if (!member.id.equals(m.sponsor)) {
                continue;
            }
            total++;
            active += m.active ? 1 : 0;
            Data.Member parent = call.data.member(m.parent);
            Map<String, String> row = new LinkedHashMap<>();
            row.put("memberid", m.id);
            row.put("membername", m.name);
            row.put("entrydate", m.joined);
            row.put("activationdate", m.activated);
            row.put("placementid", m.parent);
            row.put("placementname", parent == null ? "" : parent.name);
            row.put("active", m.active ? "1" : "0");
            row.put("side", m.side);
            if (call.matches(row.values().toArray())) {
                rows.add(row);
            }
        }
        Map<String, Object> answer = call.page(rows);
        answer.put("totalMember", total);
        answer.put("activeMember", active);
        answer.put("inactiveMember", total - active);
        return answer;
    }

    /** Each level of the binary downline (1 = direct children) with its member count. */
    static Object getBinaryLevelSummary(Call call) {
        Data.Member member = call.member();
        Map<Integer, Integer> counts = new TreeMap<>();
        for (Data.Member m : call.data.downline(member, "")) {
            counts.merge(call.data.level(member, m), 1, Integer::sum);
        }
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map.Entry<Integer, Integer> level : counts.entrySet()) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("levelno", String.valueOf(level.getKey()));
            row.put("countLevel", String.valueOf(level.getValue()));
            if (call.matches(row.values().toArray())) {
                rows.add(row);
            }
        }
        return call.page(rows);
    }

    /** The whole downline, narrowed by side (leg), levelno, joining and activation dates, search. */
    static Object getDownlineSummary(Call call) {
        Data.Member member = call.member();
        String side = call.param("side").equalsIgnoreCase("All") ? "" : call.param("side");
        List<Map<String, String>> rows = new ArrayList<>();
        for (Data.Member m : call.data.downline(member, side)) {
            Map<String, String> row = row(call.data, member, m);
            if (call.filter("levelno", row.get("levelno")) && call.matches(row.values().toArray())
                    && within(m.joined, call.param("entryfromdate"), call.param("entrytodate"))
                    && within(m.activated, call.param("activationfromdate"), call.param("activationtodate"))) {
                rows.add(row);
            }
        }
        return call.page(rows);
    }

    /** True when from and to are both '', else when the date is set and lies in from..to. */
    static boolean within(String date, String from, String to) {
        return from.isEmpty() && to.isEmpty() || date != null && !date.isEmpty() && Call.inRange(date, from, to);
    }

    /** The PV records of the downline dated from..to, narrowed by type, side (leg) and search. */
    static Object getFreshPv(Call call) {
        Data.Member member = call.member();
        List<Data.Member> downline = call.data.downline(member, "");
        List<Map<String, String>> rows = new ArrayList<>();
        for (Pv record : call.data.list("pv", Pv.class)) {
            Data.Member m = call.data.member(record.member);
            if (!downline.contains(m) || !call.inRange(record.date) || !call.filter("type", record.type)) {
                continue;
            }
            Map<String, String> row = row(call.data, member, m);
            row.put("entrydate", record.date);
            row.put("pv", String.valueOf(record.pv));
            row.put("type", record.type);
            if (call.filter("side", row.get("side")) && call.matches(row.values().toArray())) {
                rows.add(row);
            }
        }
        return call.page(rows);
    }

    /**
     * The joining page. GET gives a plain form for the parent (id) and side (position) of its
     * query, typed in when it has none; POST registers the new member there, sponsored by the
     * member whose token came with the page, and answers with the new id.
     */
    static Object newJoin(Call call) {
        Data.Member sponsor = call.member();
        call.contentType = "text/html; charset=utf-8";
        if (!call.exchange.getRequestMethod().equals("POST")) {
            return joinForm(call, sponsor, "");
        }
        Data.Member parent = call.data.member(call.param("id"));
        String side = call.param("position").toLowerCase();
        String problem = call.param("name").isEmpty() || call.param("password").isEmpty() ? "Enter the name and password."
                : parent == null || call.data.level(sponsor, parent) < 0 ? "The parent must be you or in your downline."
                : !side.equals("left") && !side.equals("right") ? "Choose the left or right position."
                : call.data.child(parent, side) != null ? "That position is taken."
                : null;
        if (problem != null) {
            return joinForm(call, sponsor, problem);
        }
        int next = 0;
        for (Data.Member m : call.data.members) {
            next = Math.max(next, Integer.parseInt(m.id.substring(2)) + 1);
        }
        Data.Member joined = new Data.Member();
        joined.id = "WD" + next;
        joined.name = call.param("name");
        joined.password = call.param("password");
        joined.sponsor = sponsor.id;
        joined.parent = parent.id;
        joined.side = side;
        joined.packageCode = "";
        joined.joined = Call.now();
        joined.activated = "";
        call.data.members.add(joined);
        return "<!DOCTYPE html><html><body><h3>Registered</h3><p>New member id: <b id=\"newId\">" + joined.id
                + "</b></p><p>Placed " + side + " of " + parent.id + ", sponsored by " + sponsor.id + ".</p></body></html>";
    }

    static String joinForm(Call call, Data.Member sponsor, String problem) {
        String position = call.param("position").toLowerCase();
        return "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width\"></head><body>"
                + "<h3>New Join</h3><p>Sponsor: " + escape(sponsor.id + " " + sponsor.name) + "</p>"
                + "<p style=\"color:red\">" + escape(problem) + "</p>"
                + "<form method=\"post\" action=\"newJoin\">"
                + "<input type=\"hidden\" name=\"token_id\" value=\"" + escape(call.param("token_id")) + "\">"
                + "<p>Parent ID<br><input name=\"id\" value=\"" + escape(call.param("id")) + "\"></p>"
                + "<p>Position<br><select name=\"position\">"
                + "<option value=\"left\"" + (position.equals("right") ? "" : " selected") + ">Left</option>"
                + "<option value=\"right\"" + (position.equals("right") ? " selected" : "") + ">Right</option></select></p>"
                + "<p>Name<br><input name=\"name\" value=\"" + escape(call.param("name")) + "\"></p>"
                + "<p>Password<br><input name=\"password\" type=\"password\"></p>"
                + "<p><button type=\"submit\">Join</button></p></form></body></html>";
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
