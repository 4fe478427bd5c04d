/*
 * Part of the stand-in for the business's web API (see StubServer): the general reports, that is
 * the account statement, payouts, TDS and the wallet.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReportApi {

    /** A statement entry: a credit or a debit on one of the member's wallets. */
    public static class Statement {
        public String memberId;
        public String date;
        public String type;
        public String walletType;
        public int credit;
        public int debit;
    }

    /** A payout sent to the member; the net is what is left of gross after TDS and charge. */
    public static class Payout {
        public String memberId;
        public String date;
        public String cheque;
        public String mode;
        public String bank;
        public String accountNo;
        public int gross;
        public int tds;
        public int adminCharge;
    }

    /** Tax deducted from one of the member's incomes. */
    public static class Tds {
        public String memberId;
        public String date;
        public String pan;
        public int amount;
        public int adminCharge;
        public int walletAmount;
        public int tds;
        public int tds20;
    }

    static void register(StubServer server) {
        server.route("MasterList/getDebitCreditStatment", ReportApi::getDebitCreditStatment);
        server.route("MasterList/getPaymentDispatchReport", ReportApi::getPaymentDispatchReport);
        server.route("MasterList/getTdsReport", ReportApi::getTdsReport);
        server.route("MasterList/getWalletReport", ReportApi::getWalletReport);
    }

    /**
     * The member's entries in from..to whose side (used: Credit or Debit) and wallettype match,
     * in date order, each with the balance run over all of them; search then narrows the rows.
     */
    static Object getDebitCreditStatment(Call call) {
        Data.Member member = call.member();
        List<Statement> entries = call.data.list("statement", Statement.class);
        List<Statement> sorted = new ArrayList<>(entries);
        sorted.sort(Comparator.comparing(entry -> entry.date));
        List<Map<String, Object>> rows = new ArrayList<>();
        int balance = 0;
        for (Statement entry : sorted) {
            if (entry.memberId.equals(member.id) && call.inRange(entry.date)
                    && call.filter("used", entry.credit > 0 ? "Credit" : "Debit")
                    && call.filter("wallettype", entry.walletType)) {
                balance += entry.credit - entry.debit;
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("entryno", String.valueOf(entries.indexOf(entry) + 1));
                row.put("entrydate", entry.date);
                row.put("memberid", entry.memberId);
                row.put("transtype", entry.type);
                row.put("income", String.valueOf(entry.credit));
                row.put("amount", String.valueOf(entry.debit));
                row.put("netamount", String.valueOf(balance));
                if (call.matches(row.values().toArray())) {
                    rows.add(row);
                }
            }
        }
        return call.page(rows);
    }

    static Object getPaymentDispatchReport(Call call) {
        Data.Member member = call.member();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Payout payout : call.data.list("payouts", Payout.class)) {
            if (payout.memberId.equals(member.id)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("entrydate", payout.date);
                row.put("cheque", payout.cheque);
                row.put("paymentoption", payout.mode);
                row.put("bankname", payout.bank);
                row.put("accno", payout.accountNo);
                row.put("grossamount", String.valueOf(payout.gross));
                row.put("tds", String.valueOf(payout.tds));
                row.put("admincharge", String.valueOf(payout.adminCharge));
                row.put("netamount", String.valueOf(payout.gross - payout.tds - payout.adminCharge));
                if (call.matches(row.values().toArray())) {
                    rows.add(row);
                }
            }
        }
        return call.page(rows);
    }

    /** The net is the amount less both TDS rates, the admin charge and the part kept in the wallet. */
    static Object getTdsReport(Call call) {
        Data.Member member = call.member();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Tds tds : call.data.list("tds", Tds.class)) {
            if (tds.memberId.equals(member.id) && call.inRange(tds.date)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("entrydate", tds.date);
                row.put("memberid", tds.memberId);
                row.put("amount", String.valueOf(tds.amount));
                row.put("admincharge", String.valueOf(tds.adminCharge));
                row.put("wallet_amount", String.valueOf(tds.walletAmount));
                row.put("netamount", String.valueOf(tds.amount - tds.tds - tds.tds20 - tds.adminCharge - tds.walletAmount));
                row.put("panno", tds.pan);
                row.put("tds", String.valueOf(tds.tds));
                row.put("tds20", String.valueOf(tds.tds20));
                if (call.matches(row.values().toArray())) {
                    rows.add(row);
                }
            }
        }
        return call.page(rows);
    }

    /** The member's wallet movements in from..to, the latest first. */
    static Object getWalletReport(Call call) {
        Data.Member member = call.member();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = call.data.wallet.size() - 1; i >= 0; i--) {
            Data.WalletEntry entry = call.data.wallet.get(i);
            if (entry.memberId.equals(member.id) && call.inRange(entry.date)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("entryDate", entry.date);
                row.put("transferid", entry.transferId);
                row.put("allocateTo", entry.allocatedTo);
                row.put("status", entry.status);
                row.put("amount", String.valueOf(entry.amount));
                row.put("entryType", entry.type);
                if (call.matches(row.values().toArray())) {
                    rows.add(row);
                }
            }
        }
        return call.page(rows);
    }
}
