/*
 * Part of the stand-in for the business's web API (see StubServer): the data it answers from,
 * loaded once from the seed JSON file and held in memory, where writes change it.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Data {

    /** A member: a sponsor, a binary parent and the side under it, and a profile. */
    public static class Member {
        public String id;
        public String name;
        public String password;
        public String sponsor;
        public String parent;
        public String side;
        public boolean active;
        public String packageCode;
        public String joined;
        public String activated;
        public int wallet;
        public boolean addToWallet;
        public boolean sync;
        public Map<String, String> profile = new LinkedHashMap<>();
        public List<Map<String, String>> contacts = new ArrayList<>();
    }

    /** One movement of a member's wallet: amount is positive for a credit, negative for a debit. */
    public static class WalletEntry {
        public String memberId;
        public String date;
        public String transferId;
        public String allocatedTo;
        public String status;
        public String type;
        public int amount;
    }

    private final JsonObject seed;
    private final Map<String, List<?>> lists = new HashMap<>();
    public final List<Member> members;
    /** Login token to member. */
    public final Map<String, Member> tokens = new HashMap<>();

    public Data(String seedFile) throws IOException {
        seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(seedFile)),
                StandardCharsets.UTF_8)).getAsJsonObject();
        members = list("members", Member.class);
        wallet = list("wallet", WalletEntry.class);
    }

    public final List<WalletEntry> wallet;

    /** Moves amount into (or, when negative, out of) the member's wallet and records it. */
    public WalletEntry moveWallet(Member member, int amount, String type, String allocatedTo) {
        member.wallet += amount;
        WalletEntry entry = new WalletEntry();
        entry.memberId = member.id;
        entry.date = Call.now();
        entry.transferId = "TR" + (1000 + wallet.size() + 1);
        entry.allocatedTo = allocatedTo;
        entry.status = amount >= 0 ? "Credit" : "Debit";
        entry.type = type;
        entry.amount = Math.abs(amount);
        wallet.add(entry);
        return entry;
    }

    /** The seed's array under key, read once as a list of type; changes to it stay. */
    @SuppressWarnings("unchecked")
    public <T> List<T> list(String key, Class<T> type) {
        List<T> list = (List<T>) lists.get(key);
        if (list == null) {
            JsonElement array = seed.has(key) ? seed.get(key) : new JsonArray();
            list = StubServer.GSON.fromJson(array, TypeToken.getParameterized(List.class, type).getType());
            lists.put(key, list);
        }
        return list;
    }

    public Member member(String id) {
        for (Member member : members) {
            if (member.id.equalsIgnoreCase(id)) {
                return member;
            }
        }
        return null;
    }

    /** The binary child of parent on side ("left" or "right"), or null. */
    public Member child(Member parent, String side) {
        for (Member member : members) {
            if (parent.id.equals(member.parent) && side.equalsIgnoreCase(member.side)) {
                return member;
            }
        }
        return null;
    }

    /** The whole binary downline under member on side ("" for both), level by level. */
    public List<Member> downline(Member member, String side) {
        List<Member> found = new ArrayList<>();
        for (Member child : members) {
            if (member.id.equals(child.parent) && (side.isEmpty() || side.equalsIgnoreCase(child.side))) {
                found.add(child);
            }
        }
        for (int i = 0; i < found.size(); i++) {
            for (Member child : members) {
                if (found.get(i).id.equals(child.parent)) {
                    found.add(child);
                }
            }
        }
        return found;
    }

    /** How many levels below top the member stands in the binary tree (1 = a direct child). */
    public int level(Member top, Member member) {
        int level = 0;
        for (Member at = member; at != null && !at.id.equals(top.id); at = member(at.parent)) {
            level++;
            if (at.parent == null) {
                return -1;
            }
        }
        return level;
    }
}
