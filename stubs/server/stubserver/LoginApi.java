/*
 * Part of the stand-in for the business's web API (see StubServer): sign-in, sign-out and the
 * contact sync.
 */
package stubserver;

import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class LoginApi {

    static void register(StubServer server) {
        server.route("login", LoginApi::login);
        server.route("login/logOut", LoginApi::logOut);
        server.route("login/contactSync", LoginApi::contactSync);
    }

    static Object login(Call call) {
        Data.Member member = call.data.member(call.param("username"));
        if (member == null || !member.password.equals(call.param("password"))) {
            Map<String, Object> answer = Call.fail("Invalid member id or password");
            answer.put("status", "false");
            return answer;
        }
        String token = UUID.randomUUID().toString();
        call.data.tokens.put(token, member);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("memberid", member.id);
        data.put("membername", member.name);
        Map<String, Object> answer = Call.ok("Login successfully");
        answer.put("status", "true");
        answer.put("token_id", token);
        answer.put("walletAmount", member.wallet);
        answer.put("AddToWallet", member.addToWallet);
        answer.put("sync", member.sync);
        answer.put("data", data);
        return answer;
    }

    static Object logOut(Call call) {
        call.member();
        call.data.tokens.remove(call.param("token_id"));
        return Call.ok("Logout successfully");
    }

    /** contacts: a JSON array of {name, number}; replaces the member's stored contacts. */
    static Object contactSync(Call call) {
        Data.Member member = call.member();
        List<Map<String, String>> contacts = StubServer.GSON.fromJson(call.param("contacts"),
                new TypeToken<List<Map<String, String>>>() { }.getType());
        if (contacts == null) {
            throw new Call.Refused("No contacts sent");
        }
        member.contacts = contacts;
        member.sync = true;
        return Call.ok(contacts.size() + " contacts synced");
    }
}
