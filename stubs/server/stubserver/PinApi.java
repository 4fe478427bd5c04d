/*
 * Part of the stand-in for the business's web API (see StubServer): packages, pin requests, the
 * pin report, pin transfers, the pin status history and activations.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PinApi {

    /** A package a pin activates, with its price. */
    public static class Package {
        public String code;
        public String name;
        public int price;
        public int pv;
    }

    /** An activation pin: owned by a member until usedBy activates someone with it. */
    public static class Pin {
        public String pinNo;
        public String owner;
        public String packageCode;
        public String date;
        public String usedBy = "";
    }

    public static class PinRequest {
        public String memberId;
        public String packageCode;
        public int count;
        public int amount;
        public String date;
    }

    public static class Transfer {
        public String date;
        public String from;
        public String to;
        public String pinNo;
        public String packageCode;
    }

    /** One step in a pin's history: issued, transferred or used. */
    public static class PinEvent {
        public String date;
        public String pinNo;
        public String from;
        public String to;
        public String usedBy = "";
        public String type;
    }

    public static class Activation {
        public String memberId;
        public String pinNo;
        public String packageCode;
        public String by;
        public String date;
    }

    static void register(StubServer server) {
        server.route("PinRequest/getProductList", PinApi::getProductList);
        server.route("PinRequest/savePinRequest", PinApi::savePinRequest);
        server.route("PinReport", PinApi::pinReport);
        server.route("MasterList/getPackage", PinApi::getPackage);
        server.route("PinTransfer/checkCurrentPin", PinApi::checkCurrentPin);
        server.route("PinTransfer/CheckId", PinApi::checkId);
        server.route("PinTransfer/savePin", PinApi::savePin);
        server.route("PinTransfer", PinApi::transferReport);
        server.route("MasterList/getPinStatus", PinApi::pinStatus);
        server.route("MasterList/getActivationReport", PinApi::activationReport);
        server.route("MasterList/saveActivation", PinApi::saveActivation);
        server.route("PinTransfer/checkInactiveId", PinApi::checkInactiveId);
    }

    static Package packageOf(Data data, String code) {
        for (Package p : data.list("packages", Package.class)) {
            if (p.code.equalsIgnoreCase(code)) {
                return p;
            }
        }
        throw new Call.Refused("Please select a valid package");
    }

    /** The member's pins of the package that no one has used yet, oldest first. */
    static List<Pin> unusedPins(Data data, Data.Member member, String packageCode) {
        List<Pin> found = new ArrayList<>();
        for (Pin pin : data.list("pins", Pin.class)) {
            if (pin.owner.equals(member.id) && pin.packageCode.equalsIgnoreCase(packageCode) && pin.usedBy.isEmpty()) {
                found.add(pin);
            }
        }
        return found;
    }

    static void record(Data data, Pin pin, String from, String to, String type) {
        PinEvent event = new PinEvent();
        event.date = Call.now();
        event.pinNo = pin.pinNo;
        event.from = from;
        event.to = to;
        event.usedBy = pin.usedBy;
        event.type = type;
        data.list("pinEvents", PinEvent.class).add(event);
    }

    static Map<String, Object> row(Object... keysAndValues) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            row.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return row;
    }

    static String name(Data data, String memberId) {
        Data.Member member = data.member(memberId);
        return member == null ? "" : member.name;
    }

    static Object getProductList(Call call) {
        Data.Member member = call.member();
        List<Object> rows = new ArrayList<>();
        for (Package p : call.data.list("packages", Package.class)) {
            rows.add(row("packagecode", p.code, "packagename", p.name, "mrp", String.valueOf(p.price)));
        }
        Map<String, Object> answer = Call.ok(rows);
        answer.put("walletAmount", member.wallet);
        return answer;
    }

    /** Re-checks price times count against the wallet, debits it and issues the pins. */
    static Object savePinRequest(Call call) {
        Data.Member member = call.member();
        Package p = packageOf(call.data, call.param("packagecode"));
        int count = Call.toInt(call.param("noofpin"), 0);
        if (count <= 0) {
            throw new Call.Refused("Please provide no of pin");
        }
        int amount = p.price * count;
        if (amount > member.wallet) {
            throw new Call.Refused("Insufficient wallet balance: " + count + " pins cost " + amount);
        }
        call.data.moveWallet(member, -amount, "Pin Request", member.id);
        PinRequest request = new PinRequest();
        request.memberId = member.id;
        request.packageCode = p.code;
        request.count = count;
        request.amount = amount;
        request.date = Call.now();
        call.data.list("pinRequests", PinRequest.class).add(request);
        List<Pin> pins = call.data.list("pins", Pin.class);
        for (int i = 0; i < count; i++) {
            Pin pin = new Pin();
            pin.pinNo = "PIN" + (10001 + pins.size());
            pin.owner = member.id;
            pin.packageCode = p.code;
            pin.date = request.date;
            pins.add(pin);
            record(call.data, pin, "Company", member.id, "Issued");
        }
        return Call.ok(count + " pins issued to " + member.id);
    }

    static Object pinReport(Call call) {
        Data.Member member = call.member();
        List<Pin> pins = call.data.list("pins", Pin.class);
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < pins.size(); i++) {
            Pin pin = pins.get(i);
            String status = pin.usedBy.isEmpty() ? "Active" : "Used";
            String packageName = packageOf(call.data, pin.packageCode).name;
            if (pin.owner.equals(member.id) && call.inRange(pin.date) && call.filter("status", status)
                    && call.filter("packagecode", pin.packageCode)
                    && call.matches(i + 1, pin.date, status, pin.usedBy, pin.pinNo, packageName)) {
                rows.add(row("entryno", String.valueOf(i + 1), "entrydate", pin.date, "active", status,
                        "usedby", pin.usedBy, "pinno", pin.pinNo, "packagecode", pin.packageCode,
                        "packagename", packageName, "ownerid", pin.owner));
            }
        }
        return call.page(rows);
    }

    /**
     * The packages, to GET (the filter sheets) and POST (the forms); no token is sent. The sheets
     * get "All" first, as their other spinners have.
     */
    static Object getPackage(Call call) {
        List<Object> rows = new ArrayList<>();
        if ("GET".equals(call.exchange.getRequestMethod())) {
            rows.add(row("packagecode", "All", "packagename", "All"));
        }
        for (Package p : call.data.list("packages", Package.class)) {
            rows.add(row("packagecode", p.code, "packagename", p.name));
        }
        return Call.ok(rows);
    }

    static Object checkCurrentPin(Call call) {
        Data.Member member = call.member();
        Map<String, Object> answer = Call.ok("Success");
        answer.put("data", unusedPins(call.data, member, call.param("packagecode")).size());
        return answer;
    }

    static Object checkId(Call call) {
        Data.Member member = call.data.member(call.param("member_id"));
        if (member == null) {
            return Call.fail("Invalid member id");
        }
        Map<String, Object> answer = Call.ok("Success");
        answer.put("data", member.name);
        return answer;
    }

    /** Moves the count of the member's unused pins of the package to the franchisee. */
    static Object savePin(Call call) {
        Data.Member member = call.member();
        Data.Member to = call.data.member(call.param("franchiseeid"));
        if (to == null || to == member) {
            throw new Call.Refused("Invalid franchisee id");
        }
        String packageCode = packageOf(call.data, call.param("packagecode")).code;
        int count = Call.toInt(call.param("pin"), 0);
        List<Pin> pins = unusedPins(call.data, member, packageCode);
        if (count <= 0 || count > pins.size()) {
            throw new Call.Refused("Only " + pins.size() + " pins available");
        }
        for (Pin pin : pins.subList(0, count)) {
            pin.owner = to.id;
            Transfer transfer = new Transfer();
            transfer.date = Call.now();
            transfer.from = member.id;
            transfer.to = to.id;
            transfer.pinNo = pin.pinNo;
            transfer.packageCode = packageCode;
            call.data.list("transfers", Transfer.class).add(transfer);
            record(call.data, pin, member.id, to.id, "Transfer");
        }
        return Call.ok(count + " pins transferred to " + to.id);
    }

    static Object transferReport(Call call) {
        Data.Member member = call.member();
        List<Object> rows = new ArrayList<>();
        for (Transfer t : call.data.list("transfers", Transfer.class)) {
            String toName = name(call.data, t.to);
            String packageName = packageOf(call.data, t.packageCode).name;
            if (t.from.equals(member.id) && call.inRange(t.date) && call.filter("packagecode", t.packageCode)
                    && call.filter("transferto", t.to) && call.matches(t.date, t.to, toName, t.pinNo, packageName)) {
                rows.add(row("entrydate", t.date, "transferto", t.to, "membername", toName, "pinno", t.pinNo,
                        "packagename", packageName, "packagecode", t.packageCode, "memberid", t.from,
                        "pintype", packageName));
            }
        }
        return call.page(rows);
    }

    /** The history of every pin that passed through the member's hands. */
    static Object pinStatus(Call call) {
        Data.Member member = call.member();
        List<PinEvent> events = call.data.list("pinEvents", PinEvent.class);
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < events.size(); i++) {
            PinEvent e = events.get(i);
            if ((e.from.equals(member.id) || e.to.equals(member.id))
                    && call.matches(e.date, e.pinNo, e.to, e.usedBy, e.type)) {
                rows.add(row("id", String.valueOf(i + 1), "entrydate", e.date, "pinno", e.pinNo, "fromid", e.from,
                        "toid", e.to, "usedby", e.usedBy, "transtype", e.type));
            }
        }
        return call.page(rows);
    }

    static Object activationReport(Call call) {
        Data.Member member = call.member();
        List<Object> rows = new ArrayList<>();
        for (Activation a : call.data.list("activations", Activation.class)) {
            Data.Member m = call.data.member(a.memberId);
            Package p = packageOf(call.data, a.packageCode);
            String mobile = m.profile.getOrDefault("mobile", "");
            if (a.by.equals(member.id) && call.matches(m.id, a.pinNo, m.name, mobile, p.name, p.price)) {
                rows.add(row("memberid", m.id, "activationpin", a.pinNo, "membername", m.name, "mobile", mobile,
                        "packagename1", p.name, "mrp", String.valueOf(p.price), "sponsorid", m.sponsor,
                        "entrydate", m.joined, "activationdate", a.date, "activatedby", a.by));
            }
        }
        return call.page(rows);
    }

    static Object checkInactiveId(Call call) {
        Data.Member member = call.data.member(call.param("member_id"));
        if (member == null) {
            return Call.fail("Invalid member id");
        }
        if (member.active) {
            return Call.fail(member.id + " is already active");
        }
        Map<String, Object> answer = Call.ok("Success");
        answer.put("data", member.name);
        return answer;
    }

    /** Uses one of the member's unused pins of the package to activate the franchisee. */
    static Object saveActivation(Call call) {
        Data.Member member = call.member();
        Data.Member target = call.data.member(call.param("franchiseeid"));
        if (target == null || target.active) {
            throw new Call.Refused("Please provide an inactive member id");
        }
        Package chosen = packageOf(call.data, call.param("packagecode"));
        String packageCode = chosen.code;
        List<Pin> pins = unusedPins(call.data, member, packageCode);
        if (pins.isEmpty()) {
            throw new Call.Refused("No unused pin of this package");
        }
        Pin pin = pins.get(0);
        pin.usedBy = target.id;
        target.active = true;
        target.packageCode = packageCode;
        target.activated = Call.now();
        Activation activation = new Activation();
        activation.memberId = target.id;
        activation.pinNo = pin.pinNo;
        activation.packageCode = packageCode;
        activation.by = member.id;
        activation.date = target.activated;
        call.data.list("activations", Activation.class).add(activation);
        List<GenealogyApi.Pv> pv = call.data.list("pv", GenealogyApi.Pv.class);
        if (pv.stream().noneMatch(record -> record.member.equals(target.id) && record.type.equals("joining"))) {
            GenealogyApi.Pv joining = new GenealogyApi.Pv();
            joining.member = target.id;
            joining.date = target.activated;
            joining.type = "joining";
            joining.pv = chosen.pv;
            pv.add(joining);
        }
        record(call.data, pin, member.id, target.id, "Used");
        return Call.ok(target.id + " activated successfully");
    }
}
