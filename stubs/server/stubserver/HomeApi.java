/*
 * Part of the stand-in for the business's web API (see StubServer): the dashboard, the stockiest
 * list, the member's profile and the password change.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HomeApi {

    /** A stockiest as the seed's "stockiests" array holds it. */
    public static class Stockiest {
        public String id;
        public String name;
        public String area;
        public String address;
        public String state;
        public String city;
        public String mobile;
        /** 1 franchisee, 2 stockiest, 3 super stockiest (the allocate spinner's position + 1). */
        public int type;
    }

    static void register(StubServer server) {
        server.route("MasterList/getDashboardApi", HomeApi::getDashboard);
        server.route("MasterList/getStockiestList", HomeApi::getStockiestList);
        server.route("MasterList/getProfile", HomeApi::getProfile);
        server.route("MasterList/saveProfile", HomeApi::saveProfile);
        server.route("MasterList/changePassword", HomeApi::changePassword);
    }

    /** The member's status, how many they sponsored, and the sizes of their two downlines. */
    static Object getDashboard(Call call) {
        Data.Member member = call.member();
        int sponsored = 0;
        for (Data.Member other : call.data.members) {
            if (member.id.equals(other.sponsor)) {
                sponsored++;
            }
        }
        Map<String, Object> summary = new LinkedHashMap<>();
        summary.put("memberId", member.id);
        summary.put("userStatus", member.active ? "Active" : "Inactive");
        summary.put("totalSponser", String.valueOf(sponsored));
        summary.put("leftUser", String.valueOf(call.data.downline(member, "left").size()));
        summary.put("rightUser", String.valueOf(call.data.downline(member, "right").size()));
        Map<String, Object> answer = Call.ok("Success");
        answer.put("data", summary);
        return answer;
    }

    /** The app sends no token here: the stockiests are the same for everyone. */
    static Object getStockiestList(Call call) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Stockiest s : call.data.list("stockiests", Stockiest.class)) {
            if (call.matches(s.id, s.name, s.area, s.address, s.state, s.city, s.mobile)) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("franchiseeid", s.id);
                row.put("membername", s.name);
                row.put("area", s.area);
                row.put("address", s.address);
                row.put("state", s.state);
                row.put("city", s.city);
                row.put("mobile", s.mobile);
                rows.add(row);
            }
        }
        return call.page(rows);
    }

    /** The stored profile fields, with the member's own sponsor, placement, side and name. */
    static Object getProfile(Call call) {
        Data.Member member = call.member();
        Map<String, String> profile = new LinkedHashMap<>(member.profile);
        profile.put("sponsorid", member.sponsor);
        profile.put("placementid", member.parent);
        profile.put("position", member.side);
        profile.put("membername", member.name);
        List<Map<String, String>> data = new ArrayList<>();
        data.add(profile);
        return Call.ok(data);
    }

    /** Stores every field sent besides the token. */
    static Object saveProfile(Call call) {
        Data.Member member = call.member();
        for (Map.Entry<String, String> field : call.params.entrySet()) {
            if (!field.getKey().equals("token_id")) {
                member.profile.put(field.getKey(), field.getValue().trim());
            }
        }
        return Call.ok("Profile updated successfully");
    }

    static Object changePassword(Call call) {
        Data.Member member = call.member();
        if (!member.password.equals(call.param("old_password"))) {
            throw new Call.Refused("Old password is wrong");
        }
        if (call.param("new_password").isEmpty() || !call.param("new_password").equals(call.param("confirm_password"))) {
            throw new Call.Refused("New password and confirm password do not match");
        }
        member.password = call.param("new_password");
        return Call.ok("Password changed successfully");
    }
}
