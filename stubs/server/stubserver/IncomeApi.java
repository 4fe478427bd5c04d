/*
 * Part of the stand-in for the business's web API (see StubServer): the binary income report,
 * repurchase orders with their detail and invoice, and the repurchase order form (products,
 * franchisees by type, saving an order).
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class IncomeApi {

    /** What one matched pair of binary joins earns. */
    public static final int PAIR_INCOME = 200;

    /** A product as the seed's "products" array holds it. */
    static class Product {
        String code;
        String name;
        int rate;
        int pv;
    }

    /** A repurchase order, its lines priced when it was saved. */
    public static class Order {
        public String no;
        public String memberId;
        public String date;
        public String paymentMode;
        public String bankName;
        public String branchName;
        public String chequeNo;
        public String remark;
        public int stockiestType;
        public String franchiseeId;
        public int walletAmount;
        public List<Line> lines = new ArrayList<>();
        /** The invoice PDF, once createInvoice has made it. */
        public byte[] invoice;
    }

    public static class Line {
        public String code;
        public String name;
        public int rate;
        public int pv;
        public int qty;
    }

    /** One line of saveOrder's productlist. */
    static class Item {
        String productCode;
        String qty;
    }

    static void register(StubServer server) {
        server.route("MasterList/getBinaryIncome", IncomeApi::getBinaryIncome);
        server.route("MasterList/getRepurchase", IncomeApi::getRepurchase);
        server.route("MasterList/getRepurchaseView", IncomeApi::getRepurchaseView);
        server.route("MasterList/createInvoice", IncomeApi::createInvoice);
        server.route("invoice.pdf", IncomeApi::invoice);
        server.route("Repurchase/ProductList", IncomeApi::productList);
        server.route("Repurchase/getStockiestList", IncomeApi::stockiestList);
        server.route("Repurchase/saveOrder", IncomeApi::saveOrder);
    }

    /**
     * The member's binary closings, one a day on which members of the chosen package and status
     * joined under them: each side's joins that day (cl, cr) add to what was brought forward
     * (bfl, bfr); the smaller total is paired and paid, the rest carried forward (cfl, cfr).
     */
    static Object getBinaryIncome(Call call) {
        Data.Member member = call.member();
        TreeMap<String, int[]> days = new TreeMap<>();
        String[] sides = {"left", "right"};
        for (int side = 0; side < 2; side++) {
            for (Data.Member joined : call.data.downline(member, sides[side])) {
                if (call.filter("packagecode", joined.packageCode)
                        && call.filter("status", joined.active ? "Active" : "Inactive")) {
                    days.computeIfAbsent(joined.joined.substring(0, 10), day -> new int[2])[side]++;
                }
            }
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        int bfl = 0;
        int bfr = 0;
        for (Map.Entry<String, int[]> day : days.entrySet()) {
            int cl = day.getValue()[0];
            int cr = day.getValue()[1];
            int pairs = Math.min(bfl + cl, bfr + cr);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("entrydate", day.getKey());
            row.put("bfl", bfl);
            row.put("bfr", bfr);
            row.put("cl", cl);
            row.put("cr", cr);
            row.put("totalleft", bfl + cl);
            row.put("totalright", bfr + cr);
            row.put("matchpair", pairs);
            row.put("amount", pairs * PAIR_INCOME);
            bfl += cl - pairs;
            bfr += cr - pairs;
            row.put("cfl", bfl);
            row.put("cfr", bfr);
            if (call.inRange(day.getKey()) && call.matches(row.values().toArray())) {
                rows.add(row);
            }
        }
        return call.page(rows);
    }

    /** The member's orders, newest first. */
    static Object getRepurchase(Call call) {
        Data.Member member = call.member();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Order order : orders(call)) {
            String date = order.date.substring(0, 10);
            if (order.memberId.equals(member.id)
                    && call.matches(order.no, date, member.id, member.name, total(order))) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("EntryNo", order.no);
                row.put("entry_date", date);
                row.put("MemberID", member.id);
                row.put("membername", member.name);
                row.put("PaymentTo", order.franchiseeId);
                row.put("NetAmount", total(order));
                rows.add(0, row);
            }
        }
        return call.page(rows);
    }

    /** The order's lines (qty, amount and PV for the whole line) and its wallet-paid part. */
    static Object getRepurchaseView(Call call) {
        Order order = order(call, call.param("orderid"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Line line : order.lines) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("entrydate", order.date);
            row.put("productname", line.name);
            row.put("productunit", line.qty);
            row.put("total_amount", line.rate * line.qty);
            row.put("pv", line.pv * line.qty);
            rows.add(row);
        }
        Map<String, Object> answer = Call.ok(rows);
        answer.put("wallet_amount", order.walletAmount);
        return answer;
    }

    /** Makes the member's order's invoice and answers the URL it is served at. */
    static Object createInvoice(Call call) {
        Data.Member member = call.member();
        Order order = order(call, call.param("id"));
        if (!order.memberId.equals(member.id)) {
            throw new Call.Refused("Order not found");
        }
        List<String> text = new ArrayList<>();
        text.add("Invoice " + order.no + "    " + order.date);
        text.add("Member: " + member.id + " " + member.name);
        text.add("Franchisee: " + order.franchiseeId + "    Payment: " + order.paymentMode);
        text.add("");
        for (Line line : order.lines) {
            text.add(line.name + "  " + line.qty + " x " + line.rate + " = " + line.qty * line.rate
                    + "  (PV " + line.qty * line.pv + ")");
        }
        text.add("");
        text.add("Total: " + total(order) + "    Paid from wallet: " + order.walletAmount);
        order.invoice = pdf(text);
        Map<String, Object> answer = Call.ok("Invoice created");
        answer.put("data", "http://" + call.exchange.getRequestHeaders().getFirst("Host")
                + "/api/invoice.pdf?id=" + order.no);
        return answer;
    }

    static Object invoice(Call call) {
        Order order = order(call, call.param("id"));
        if (order.invoice == null) {
            throw new Call.Refused("No invoice made for " + order.no);
        }
        call.contentType = "application/pdf";
        return order.invoice;
    }

    static Object productList(Call call) {
        call.member();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Product product : call.data.list("products", Product.class)) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("productcode", product.code);
            row.put("productname", product.name);
            row.put("rate", product.rate);
            row.put("pv", product.pv);
            rows.add(row);
        }
        return Call.ok(rows);
    }

    static Object stockiestList(Call call) {
        call.member();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (HomeApi.Stockiest franchisee : call.data.list("stockiests", HomeApi.Stockiest.class)) {
            if (String.valueOf(franchisee.type).equals(call.param("stockiestType"))) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("franchiseeid", franchisee.id);
                row.put("membername", franchisee.name);
                rows.add(row);
            }
        }
        return Call.ok(rows);
    }

    /**
     * Prices the lines from the products, takes the wallet part (the whole order, or the whole
     * balance when that is less) when paid by Wallet, stores the order and answers the new
     * wallet balance.
     */
    static Object saveOrder(Call call) {
        Data.Member member = call.member();
        Order order = new Order();
        order.stockiestType = Call.toInt(call.param("stockiestType"), 0);
        order.franchiseeId = call.param("franchiseeid");
        boolean known = false;
        for (HomeApi.Stockiest franchisee : call.data.list("stockiests", HomeApi.Stockiest.class)) {
            known |= franchisee.id.equals(order.franchiseeId) && franchisee.type == order.stockiestType;
        }
        if (!known) {
            throw new Call.Refused("No franchisee " + order.franchiseeId + " of this type");
        }
        Item[] items = StubServer.GSON.fromJson(call.param("productlist"), Item[].class);
        for (Item item : items == null ? new Item[0] : items) {
            Line line = new Line();
            line.qty = Call.toInt(item.qty, 0);
            for (Product product : call.data.list("products", Product.class)) {
                if (product.code.equals(item.productCode)) {
                    line.code = product.code;
                    line.name = product.name;
                    line.rate = product.rate;
                    line.pv = product.pv;
                }
            }
            if (line.code == null || line.qty <= 0) {
                throw new Call.Refused("Invalid product or quantity: " + item.productCode);
            }
            order.lines.add(line);
        }
        if (order.lines.isEmpty()) {
            throw new Call.Refused("The order has no product");
        }
        List<Order> orders = orders(call);
        order.no = "RP" + (1001 + orders.size());
        order.memberId = member.id;
        order.date = Call.now();
        order.paymentMode = call.param("payment_mode");
        order.bankName = call.param("Bankname");
        order.branchName = call.param("Branchname");
        order.chequeNo = call.param("chequeno");
        order.remark = call.param("remark");
        if (order.paymentMode.equalsIgnoreCase("Wallet")) {
            order.walletAmount = Math.max(0, Math.min(total(order), member.wallet));
            call.data.moveWallet(member, -order.walletAmount, "Repurchase", order.franchiseeId);
        }
        orders.add(order);
        GenealogyApi.Pv record = new GenealogyApi.Pv();
        record.member = member.id;
        record.date = order.date;
        record.type = "repurchase";
        for (Line line : order.lines) {
            record.pv += line.pv * line.qty;
        }
        call.data.list("pv", GenealogyApi.Pv.class).add(record);
        Map<String, Object> answer = Call.ok("Order " + order.no + " saved successfully");
        answer.put("current_wallet_amount", member.wallet);
        return answer;
    }

    static List<Order> orders(Call call) {
        return call.data.list("orders", Order.class);
    }

    static Order order(Call call, String no) {
        for (Order order : orders(call)) {
            if (order.no.equalsIgnoreCase(no)) {
                return order;
            }
        }
        throw new Call.Refused("Order not found");
    }

    static int total(Order order) {
        int total = 0;
        for (Line line : order.lines) {
            total += line.rate * line.qty;
        }
        return total;
    }

    /** A one-page PDF showing the lines of text, written out by hand with its xref table. */
    static byte[] pdf(List<String> text) {
        StringBuilder content = new StringBuilder("BT /F1 11 Tf 50 800 Td 16 TL");
        for (String line : text) {
            content.append(" (").append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)"))
                    .append(") '");
        }
        content.append(" ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R"
                        + " /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
