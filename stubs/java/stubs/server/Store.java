/*
 * Stand-in for the app's API server and the bank payment gateway, written for this project:
 * all their state, in memory. Tests read and seed it through the public methods
 * (StandInServer.store()); the servers change it only from what the app posts.
 */
package stubs.server;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** State of both servers. Every method is synchronized on the store, as are the request handlers. */
public final class Store {

    // ------------------------------------------------------------------ entities

    /** A member of the app (login by phone); also the holder of a gateway account. */
    public static final class Member {
        public final int id;
        public final String phone;
        /** IM account id (the phone) and IM token, created with the member. */
        public final String accid;
        public String imToken;
        public String password;
        public String name = "";
        public String idNumber = "";
        public String sex = "";
        public String cardFront = "";
        public String cardBack = "";
        public String livingPhoto = "";
        public String photo = "";
        public String sign = "";
        public String contactTel = "";
        public String regFrom = "";
        public LocalDateTime regTime;
        /** Session token of the latest login (null after logout); older tokens answer 4000. */
        public String token;
        public final Set<String> devices = new LinkedHashSet<String>();
        public Map<String, String> lastLogin = new LinkedHashMap<String, String>();
        public boolean identityPass;
        public boolean contactPass;
        public boolean phonePass;
        public boolean zhimaPass;
        public String payPassword;
        public final List<BankCard> cards = new ArrayList<BankCard>();
        public BigDecimal balance = Json.money(BigDecimal.ZERO);
        /** Listed as a lender (出借人); noHoliday puts the lender in the holiday list. */
        public boolean lender;
        public boolean noHoliday;
        /** Credit limit; null means the data file's default. */
        public BigDecimal creditLimit;
        public final List<ReportPurchase> reports = new ArrayList<ReportPurchase>();
        /** Members allowed to open this member's credit report. */
        public final Set<String> reportViewers = new LinkedHashSet<String>();
        /** Emergency contacts (Member/AddContact); sending them passes the contact check. */
        public final List<Contact> contacts = new ArrayList<Contact>();
        /** Loan-note templates the member added as a lender (AddModel), listed after the operator's. */
        public final List<Template> templates = new ArrayList<Template>();

        Member(int id, String phone) {
            this.id = id;
            this.phone = phone;
            this.accid = phone;
        }

        public boolean bankCardPass() {
            return !cards.isEmpty();
        }
    }

    /** An emergency contact of a member. */
    public static final class Contact {
        public String name;
        public String phone;
        public String relationship;
    }

    public static final class BankCard {
        public String holderName;
        public String idType;
        public String idNumber;
        public String reservedPhone;
        public String areaCode;
        public String bankCode;
        public String bankName;
        public String cardNo;
        public LocalDateTime time;
    }

    /** A lender's own template (Loan/AddTemplate): type "1" 借条, "0" 欠条, as in Loan/TemplateList. */
    public static final class Template {
        public String id;
        public String type;
        public BigDecimal amount;
        public BigDecimal yearRate;
        public int period;
        public BigDecimal otherCost;
    }

    /** A bought credit report (CreditReportActivity via the gateway). */
    public static final class ReportPurchase {
        public String orderNo;
        public String orderName;
        public BigDecimal price;
        public LocalDateTime time;
        public LocalDate expires;
        /** Set by Member/AuthCreditReport (重新认证). */
        public boolean authorized;
    }

    /** A file that came with a multipart request (img1..img3): its field, name and size. */
    public static final class Upload {
        public final String field;
        public final String filename;
        public final long size;
        public final String contentType;

        Upload(String field, String filename, long size, String contentType) {
            this.field = field;
            this.filename = filename;
            this.size = size;
            this.contentType = contentType;
        }

        public String toString() {
            return field + "=" + filename + " (" + size + " bytes)";
        }
    }

    /** A loan note: 借条 (type 1, lent through the gateway) or 欠条 (type 2, confirmed by the lender). */
    public static final class Loan {
        public static final int PUBLISHED = 1;
        public static final int REFUSED = 3;
        public static final int EFFECTIVE = 5;
        public static final int SETTLED = 6;
        public static final int PARTIAL = 8;
        public static final int EXPIRED = 15;

        public final String id;
        public String group;
        public int type;
        public String borrower;
        public String lender;
        public BigDecimal amount;
        public BigDecimal yearRate;
        public int periodDays;
        public int publishDays;
        public String purpose = "";
        public String purposeReason = "";
        public BigDecimal otherCost = Json.money(BigDecimal.ZERO);
        public BigDecimal interestTotal = Json.money(BigDecimal.ZERO);
        public BigDecimal paidInterest = Json.money(BigDecimal.ZERO);
        public BigDecimal paidPrincipal = Json.money(BigDecimal.ZERO);
        /** Money settled outside the gateway: write-offs and amounts returned with an extension. */
        public BigDecimal settledOffline = Json.money(BigDecimal.ZERO);
        public LocalDateTime createTime;
        public LocalDate loanDate;
        public LocalDate expireDate;
        /** Stored state: PUBLISHED, REFUSED, EFFECTIVE, PARTIAL, SETTLED or EXPIRED (see Store.state for the shown one). */
        public int state = PUBLISHED;
        /** Why a note ended: 已还清, 已销账, 已过期, 已失效 (another lender lent), 已拒绝. */
        public String endReason = "";
        public boolean everOverdue;
        public String taskId = "";
        public String imAccid = "";
        public String contractNo = "";
        public final List<Upload> images = new ArrayList<Upload>();
        public final List<Extension> extensions = new ArrayList<Extension>();
        public final List<Renewal> renewals = new ArrayList<Renewal>();
        public final List<WriteOff> writeOffs = new ArrayList<WriteOff>();
        public Collection collection;
        public Arbitration arbitration;

        Loan(String id) {
            this.id = id;
        }

        public BigDecimal principalLeft() {
            return Json.money(amount.subtract(paidPrincipal));
        }

        public BigDecimal interestLeft() {
            return Json.money(interestTotal.subtract(paidInterest));
        }

        /** What the borrower still owes. */
        public BigDecimal due() {
            return Json.money(principalLeft().add(interestLeft()));
        }

        public boolean isRunning() {
            return state == EFFECTIVE || state == PARTIAL;
        }

        public Extension pendingExtension() {
            for (Extension e : extensions) {
                if (e.state == 0) {
                    return e;
                }
            }
            return null;
        }

        public String other(String phone) {
            return phone.equals(borrower) ? lender : borrower;
        }
    }

    /** 展期 offered by the lender; state 0 pending, 1 accepted, 2 declined. */
    public static final class Extension {
        public BigDecimal amountReturned;
        public LocalDate delayDate;
        public BigDecimal yearRate;
        public LocalDateTime createTime;
        public int state;
        public LocalDateTime decidedTime;
    }

    /** 续期 paid by the borrower through the gateway. */
    public static final class Renewal {
        public BigDecimal fee;
        public BigDecimal yearRate;
        public LocalDate periodStart;
        public LocalDate newExpireDate;
        public LocalDateTime time;
    }

    /** 销帐 by the lender; reason 1 不要, 2 其它方式付款, 3 其它原因. */
    public static final class WriteOff {
        public BigDecimal amount;
        public String reason;
        public LocalDateTime time;
    }

    /** 悬赏催收 by the lender. */
    public static final class Collection {
        public int scale;
        public LocalDateTime createTime;
        public boolean accepted;
        public boolean cancelled;
        public BigDecimal paidAtStart;
        public final List<Map<String, String>> progress = new ArrayList<Map<String, String>>();
    }

    /** 仲裁 applied for by the lender; caseState as the app labels it (5 已缴费, 6 已立案, 8 已结案, 9 撤回申请, 10 不受理). */
    public static final class Arbitration {
        public int caseState;
        public BigDecimal fee;
        public LocalDateTime createTime;
        public boolean refunded;
    }

    /** One line of a member's account statement (收支明细). */
    public static final class Transfer {
        public final String oid;
        public String phone;
        /** Gateway tranType ("0" lend, "1" repay, "6" transfer, ...) or a word for other movements. */
        public String tranType;
        public String tranTypeName;
        /** Signed: positive is money in. */
        public BigDecimal amount;
        public BigDecimal balanceAfter;
        public LocalDateTime time;
        public String counterpart = "";
        public String counterpartName = "";
        public String remark = "";
        public String loanId = "";
        public String txn = "";

        Transfer(String oid) {
            this.oid = oid;
        }
    }

    /** A message for one member: type "1" a 欠条, "2" a 借条 (as the app opens them), "3" a system message. */
    public static final class Message {
        public final String id;
        public String phone;
        public String type;
        public String dataId = "";
        public String title;
        public String content;
        public LocalDateTime time;
        public boolean read;

        Message(String id) {
            this.id = id;
        }
    }

    public static final class Complaint {
        public String id;
        public String fromPhone;
        public String toPhone;
        public String typeId;
        public String typeText;
        public String opinion;
        public final List<Upload> images = new ArrayList<Upload>();
        public LocalDateTime time;
    }

    public static final class Feedback {
        public String id;
        public String phone;
        public String opinion;
        public String contactWay;
        public final List<Upload> images = new ArrayList<Upload>();
        public LocalDateTime time;
    }

    /** A text-message code (written to the log, as no phone exists). */
    public static final class Sms {
        public String phone;
        public String type;
        public String code;
        public LocalDateTime time;
        public boolean used;
    }

    /** A recharge page opened: the bank side never pays here (money comes in only via deposit()). */
    public static final class RechargeOrder {
        public String phone;
        public BigDecimal amount;
        public LocalDateTime time;
    }

    public static final class LogEntry {
        public String phone;
        public String controller;
        public String action;
        public String code;
        public String result;
        public LocalDateTime time;
    }

    // ------------------------------------------------------------------ state

    final ServerData data;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Member> members = new LinkedHashMap<String, Member>();
    private final Map<String, Loan> loans = new LinkedHashMap<String, Loan>();
    private final List<Transfer> transfers = new ArrayList<Transfer>();
    private final List<Message> messages = new ArrayList<Message>();
    private final List<Complaint> complaints = new ArrayList<Complaint>();
    private final List<Feedback> feedback = new ArrayList<Feedback>();
    private final List<Sms> sms = new ArrayList<Sms>();
    private final Map<String, String> captchas = new HashMap<String, String>();
    private final List<RechargeOrder> rechargeOrders = new ArrayList<RechargeOrder>();
    private final List<LogEntry> logs = new ArrayList<LogEntry>();
    private BigDecimal platformBalance = Json.money(BigDecimal.ZERO);
    private int dayOffset;
    private int seq;
    /** The version the operator published last (publishVersion); null: the data file's. */
    String latestVersion;
    String minimumVersion;

    Store(ServerData data) {
        this.data = data;
    }

    // ------------------------------------------------------------------ test API

    /** The member with this phone, or null. */
    public synchronized Member member(String phone) {
        return phone == null ? null : members.get(phone);
    }

    public synchronized List<Member> members() {
        return new ArrayList<Member>(members.values());
    }

    /** Seeds a member (as if registered by SMS), with a login password when not null; creates the IM account. */
    public synchronized Member addMember(String phone, String password) {
        Member m = members.get(phone);
        if (m == null) {
            m = newMember(phone, "");
        }
        m.password = password;
        return m;
    }

    /** Seeds a member (addMember) and a live session for it, as a login would; returns its token. */
    public synchronized String signIn(String phone, String password) {
        return newSession(addMember(phone, password));
    }

    /**
     * Seeds a note (type 1 借条, 2 欠条) from borrower to lender, as Loan/Create would; when lent is true its loan
     * period starts today as after the lender paid (no money moves: seed balances with deposit()).
     */
    public synchronized Loan seedLoan(String borrower, String lender, int type, String amount, String yearRate, int periodDays, boolean lent) {
        Loan l = newLoan();
        l.group = l.id;
        l.type = type;
        l.borrower = need(borrower).phone;
        l.lender = need(lender).phone;
        l.amount = Json.parseMoney(amount);
        l.yearRate = Json.parseMoney(yearRate);
        l.periodDays = periodDays;
        l.publishDays = 3;
        l.createTime = now();
        l.expireDate = today().plusDays(periodDays - 1);
        l.interestTotal = Json.money(interest(l.amount, l.yearRate, l.periodDays).add(l.otherCost));
        if (lent) {
            begin(l, today());
        }
        return l;
    }

    /** The latest SMS code sent to the phone (any type), or null. */
    public synchronized String smsCode(String phone) {
        return smsCode(phone, null);
    }

    /** The latest SMS code of a type ("6" login, "2" login password, "3" pay password), or null. */
    public synchronized String smsCode(String phone, String type) {
        for (int i = sms.size() - 1; i >= 0; i--) {
            Sms s = sms.get(i);
            if (s.phone.equals(phone) && (type == null || type.equals(s.type))) {
                return s.code;
            }
        }
        return null;
    }

    public synchronized List<Sms> smsLog() {
        return new ArrayList<Sms>(sms);
    }

    /** The picture code last drawn for the phone (Member/GrapheCode), or null. */
    public synchronized String captcha(String phone) {
        return captchas.get(phone);
    }

    /** The live session token of the member, or null. */
    public synchronized String token(String phone) {
        Member m = members.get(phone);
        return m == null ? null : m.token;
    }

    /** Ends the member's session: the next call with the old token answers 4000. */
    public synchronized void expireToken(String phone) {
        Member m = members.get(phone);
        if (m != null) {
            m.token = null;
        }
    }

    public synchronized BigDecimal balance(String phone) {
        Member m = members.get(phone);
        return m == null ? null : m.balance;
    }

    /** Money from the bank into the member's balance (the only way money enters; a recharge is a bank payment). */
    public synchronized void deposit(String phone, String amount) {
        Member m = need(phone);
        BigDecimal a = Json.money(new BigDecimal(amount));
        m.balance = Json.money(m.balance.add(a));
        record(m, "recharge", "充值", a, "", "银行卡", "", "", "");
    }

    /** Marks the identity as verified (as Member/IdentityAuth would). */
    public synchronized void verifyIdentity(String phone, String name, String idNumber, String livingPhoto) {
        Member m = need(phone);
        m.name = name;
        m.idNumber = idNumber;
        m.livingPhoto = livingPhoto == null ? "" : livingPhoto;
        m.identityPass = true;
        syncIm(m);
    }

    /** Sets one of the checks no screen of this app performs: "contact", "phone" or "zhima". */
    public synchronized void setPass(String phone, String check, boolean pass) {
        Member m = need(phone);
        if ("contact".equals(check)) {
            m.contactPass = pass;
        } else if ("phone".equals(check)) {
            m.phonePass = pass;
        } else if ("zhima".equals(check)) {
            m.zhimaPass = pass;
        } else {
            throw new IllegalArgumentException("unknown check " + check);
        }
    }

    /** Binds a bank card and sets the pay password (as the gateway's reg.c would). */
    public synchronized BankCard bindBankCard(String phone, String bankName, String cardNo, String payPassword) {
        Member m = need(phone);
        BankCard c = new BankCard();
        c.holderName = m.name;
        c.idType = "0";
        c.idNumber = m.idNumber;
        c.reservedPhone = phone;
        c.areaCode = "";
        c.bankCode = "";
        c.bankName = bankName;
        c.cardNo = cardNo;
        c.time = now();
        m.cards.add(c);
        m.payPassword = payPassword;
        return c;
    }

    /** Gives the member an authorized credit report valid for the days, without a purchase. */
    public synchronized void grantCreditReport(String phone, int days) {
        Member m = need(phone);
        ReportPurchase r = new ReportPurchase();
        r.orderNo = "granted";
        r.orderName = "信用报告";
        r.price = Json.money(BigDecimal.ZERO);
        r.time = now();
        r.expires = today().plusDays(days);
        r.authorized = true;
        m.reports.add(r);
    }

    /** Lists the member as a lender (shown in Member/LendMemberList; IM extension type "0"). */
    public synchronized void setLender(String phone, boolean lender, boolean noHoliday) {
        Member m = need(phone);
        m.lender = lender;
        m.noHoliday = noHoliday;
        syncIm(m);
    }

    public synchronized void setCreditLimit(String phone, String amount) {
        need(phone).creditLimit = amount == null ? null : Json.money(new BigDecimal(amount));
    }

    public synchronized List<Loan> loans() {
        tick();
        return new ArrayList<Loan>(loans.values());
    }

    public synchronized Loan loan(String id) {
        tick();
        return id == null ? null : loans.get(id);
    }

    /** The shown state of a note (1 待确认 ... 15 已过期), as Loan/Detail answers it. */
    public synchronized int state(Loan l) {
        return shownState(l);
    }

    public synchronized List<Transfer> transfers(String phone) {
        List<Transfer> out = new ArrayList<Transfer>();
        for (Transfer t : transfers) {
            if (phone == null || t.phone.equals(phone)) {
                out.add(t);
            }
        }
        return out;
    }

    public synchronized List<Message> messages(String phone) {
        return inbox(phone);
    }

    public synchronized List<Complaint> complaints() {
        return new ArrayList<Complaint>(complaints);
    }

    public synchronized List<Feedback> feedback() {
        return new ArrayList<Feedback>(feedback);
    }

    public synchronized List<LogEntry> logs() {
        return new ArrayList<LogEntry>(logs);
    }

    public synchronized List<RechargeOrder> rechargeOrders() {
        return new ArrayList<RechargeOrder>(rechargeOrders);
    }

    /** Fees the platform took (credit reports, arbitration). */
    public synchronized BigDecimal platformBalance() {
        return platformBalance;
    }

    /** Moves the server's clock forward (due dates, overdue days, publication periods). */
    public synchronized void advanceDays(int days) {
        dayOffset += days;
        tick();
    }

    /** The operator publishes a version: latest is offered, older than minimum must update (null latest: the data file's). */
    public synchronized void publishVersion(String latest, String minimum) {
        latestVersion = latest;
        minimumVersion = minimum;
    }

    /** The collection service accepts a note's collection (已受理). */
    public synchronized void acceptCollection(String loanId) {
        Loan l = needLoan(loanId);
        if (l.collection == null || l.collection.cancelled) {
            throw new IllegalStateException("no collection on " + loanId);
        }
        l.collection.accepted = true;
        progress(l.collection, "已受理", "催收机构已受理");
        notify(l.borrower, l, "催收通知", "您的借款已由催收机构受理，请尽快还款");
    }

    /** The arbitration body moves a case on (6 已立案, 8 已结案, 10 不受理). */
    public synchronized void setArbitrationState(String loanId, int caseState) {
        Loan l = needLoan(loanId);
        if (l.arbitration == null) {
            throw new IllegalStateException("no arbitration on " + loanId);
        }
        l.arbitration.caseState = caseState;
    }

    /** Forgets everything the servers were told (the data file stays loaded). */
    public synchronized void reset() {
        members.clear();
        loans.clear();
        transfers.clear();
        messages.clear();
        complaints.clear();
        feedback.clear();
        sms.clear();
        captchas.clear();
        rechargeOrders.clear();
        logs.clear();
        platformBalance = Json.money(BigDecimal.ZERO);
        dayOffset = 0;
        latestVersion = null;
        minimumVersion = null;
        startOperatorAccounts();
    }

    // ------------------------------------------------------------------ clock, ids

    LocalDateTime now() {
        return LocalDateTime.now().plusDays(dayOffset);
    }

    LocalDate today() {
        return now().toLocalDate();
    }

    synchronized String nextId() {
        return String.valueOf(100000 + (++seq));
    }

    String randomDigits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) {
            b.append(random.nextInt(10));
        }
        return b.toString();
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    // ------------------------------------------------------------------ members, sessions, IM

    Member need(String phone) {
        Member m = members.get(phone);
        if (m == null) {
            throw new IllegalArgumentException("no member " + phone);
        }
        return m;
    }

    Loan needLoan(String id) {
        Loan l = loans.get(id);
        if (l == null) {
            throw new IllegalArgumentException("no loan note " + id);
        }
        return l;
    }

    synchronized Member memberByToken(String token) {
        if (token == null || token.length() == 0) {
            return null;
        }
        for (Member m : members.values()) {
            if (token.equals(m.token)) {
                return m;
            }
        }
        return null;
    }

    synchronized Loan findLoan(String id) {
        return id == null ? null : loans.get(id.trim());
    }

    Iterable<Loan> allLoans() {
        return loans.values();
    }

    Iterable<Member> allMembers() {
        return members.values();
    }

    Member newMember(String phone, String regFrom) {
        Member m = new Member(members.size() + 1, phone);
        m.imToken = randomHex(16);
        m.regTime = now();
        m.regFrom = regFrom == null ? "" : regFrom;
        m.contactTel = phone;
        members.put(phone, m);
        syncIm(m);
        return m;
    }

    String newSession(Member m) {
        m.token = randomHex(16);
        return m.token;
    }

    /** Creates or updates the member's account in the in-memory IM (com.netease.nimlib.InMemoryIm). */
    void syncIm(Member m) {
        Map<String, Object> ext = new HashMap<String, Object>();
        ext.put("userid", m.phone);
        ext.put("type", m.lender ? "0" : "1");
        imAccount(m.accid, m.imToken, m.name, m.photo, ext);
    }

    /** The assistant and the online customer service from the data file get IM accounts too. */
    void startOperatorAccounts() {
        String[][] ops = {
                {data.str("assistant", "accid", "99999999"), data.str("assistant", "name", "助手")},
                {data.str("customerService", "online", "88888888"), data.str("customerService", "name", "在线客服")}};
        for (String[] op : ops) {
            Map<String, Object> ext = new HashMap<String, Object>();
            ext.put("userid", op[0]);
            ext.put("type", "1");
            imAccount(op[0], randomHex(16), op[1], "", ext);
        }
    }

    private boolean imMissingLogged;

    private void imAccount(String accid, String token, String name, String avatar, Map<String, Object> ext) {
        try {
            Class<?> im = Class.forName("com.netease.nimlib.InMemoryIm", true, Store.class.getClassLoader());
            Method create = im.getMethod("createAccount", String.class, String.class, String.class, String.class, Map.class);
            create.invoke(null, accid, token, name, avatar, ext);
        } catch (ClassNotFoundException e) {
            if (!imMissingLogged) {
                imMissingLogged = true;
                StandInServer.log("com.netease.nimlib.InMemoryIm not on the class path: IM accounts not created");
            }
        } catch (Exception e) {
            StandInServer.log("IM account " + accid + " not created: " + e);
        }
    }

    // ------------------------------------------------------------------ SMS, captcha, logs

    Sms sendSms(String phone, String type) {
        Sms s = new Sms();
        s.phone = phone;
        s.type = type;
        s.code = randomDigits(6);
        s.time = now();
        sms.add(s);
        StandInServer.log("SMS to " + phone + " (type " + type + "): verification code " + s.code);
        return s;
    }

    /** True when the code is the phone's latest unused code of the type and under 10 minutes old; consume marks it used. */
    boolean checkSms(String phone, String type, String code, boolean consume) {
        for (int i = sms.size() - 1; i >= 0; i--) {
            Sms s = sms.get(i);
            if (s.phone.equals(phone) && s.type.equals(type)) {
                boolean ok = !s.used && s.code.equals(code) && s.time.plusMinutes(10).isAfter(now());
                if (ok && consume) {
                    s.used = true;
                }
                return ok;
            }
        }
        return false;
    }

    void setCaptcha(String phone, String code) {
        captchas.put(phone, code);
    }

    void log(LogEntry e) {
        logs.add(e);
    }

    void recharge(RechargeOrder o) {
        rechargeOrders.add(o);
    }

    void complaint(Complaint c) {
        complaints.add(c);
    }

    void feedback(Feedback f) {
        feedback.add(f);
    }

    // ------------------------------------------------------------------ money

    /** One statement line for the member, with the balance after it. */
    Transfer record(Member m, String tranType, String name, BigDecimal signedAmount, String counterpart,
                    String counterpartName, String remark, String loanId, String txn) {
        Transfer t = new Transfer(nextId());
        t.phone = m.phone;
        t.tranType = tranType;
        t.tranTypeName = name;
        t.amount = Json.money(signedAmount);
        t.balanceAfter = m.balance;
        t.time = now();
        t.counterpart = counterpart == null ? "" : counterpart;
        t.counterpartName = counterpartName == null ? "" : counterpartName;
        t.remark = remark == null ? "" : remark;
        t.loanId = loanId == null ? "" : loanId;
        t.txn = txn == null ? "" : txn;
        transfers.add(t);
        return t;
    }

    /** Moves money between two members' balances (the caller has checked the pay password and the balance). */
    String move(Member from, Member to, BigDecimal amount, String tranType, String fromName, String toName,
                String remark, String loanId) {
        String txn = "T" + now().toLocalDate().toString().replace("-", "") + nextId();
        from.balance = Json.money(from.balance.subtract(amount));
        record(from, tranType, fromName, amount.negate(), to.phone, displayName(to), remark, loanId, txn);
        to.balance = Json.money(to.balance.add(amount));
        record(to, tranType, toName, amount, from.phone, displayName(from), remark, loanId, txn);
        return txn;
    }

    /** Money from a member to the platform (fees). */
    String toPlatform(Member from, BigDecimal amount, String tranType, String name, String remark, String loanId) {
        String txn = "P" + nextId();
        from.balance = Json.money(from.balance.subtract(amount));
        platformBalance = Json.money(platformBalance.add(amount));
        record(from, tranType, name, amount.negate(), "", "平台", remark, loanId, txn);
        return txn;
    }

    /** A refund from the platform. */
    void fromPlatform(Member to, BigDecimal amount, String tranType, String name, String remark, String loanId) {
        platformBalance = Json.money(platformBalance.subtract(amount));
        to.balance = Json.money(to.balance.add(amount));
        record(to, tranType, name, amount, "", "平台", remark, loanId, "P" + nextId());
    }

    /** A withdrawal to the member's bank card. */
    void withdraw(Member m, BigDecimal amount) {
        m.balance = Json.money(m.balance.subtract(amount));
        BankCard c = m.cards.get(m.cards.size() - 1);
        String tail = c.cardNo.length() > 4 ? c.cardNo.substring(c.cardNo.length() - 4) : c.cardNo;
        record(m, "withdraw", "提现", amount.negate(), "", c.bankName + "(" + tail + ")", "提现到银行卡", "", "");
    }

    Transfer transfer(String oid) {
        for (Transfer t : transfers) {
            if (t.oid.equals(oid)) {
                return t;
            }
        }
        return null;
    }

    static String displayName(Member m) {
        return m.name != null && m.name.length() > 0 ? m.name : m.phone;
    }

    // ------------------------------------------------------------------ loan notes

    Loan newLoan() {
        Loan l = new Loan(nextId());
        loans.put(l.id, l);
        return l;
    }

    static BigDecimal interest(BigDecimal principal, BigDecimal yearRate, long days) {
        return principal.multiply(yearRate).multiply(BigDecimal.valueOf(days))
                .divide(BigDecimal.valueOf(36500), 2, RoundingMode.HALF_UP);
    }

    /** Publication lapses and overdue marks, brought up to the clock. */
    synchronized void tick() {
        LocalDateTime now = now();
        for (Loan l : loans.values()) {
            if (l.state == Loan.PUBLISHED && now.isAfter(l.createTime.plusDays(l.publishDays))) {
                l.state = Loan.EXPIRED;
                l.endReason = "已过期";
            }
            if (l.isRunning() && l.expireDate != null && today().isAfter(l.expireDate)) {
                l.everOverdue = true;
            }
        }
    }

    /** The collection's state as the app labels it: 0 已提交, 1 已受理, 2 交催收已还, 4 交催收未还清, 5 已撤销. */
    static int collectionState(Loan l) {
        Collection c = l.collection;
        if (c == null) {
            return -1;
        }
        if (c.cancelled) {
            return 5;
        }
        if (l.state == Loan.SETTLED) {
            return 2;
        }
        if (l.paidPrincipal.add(l.paidInterest).compareTo(c.paidAtStart) > 0) {
            return 4;
        }
        return c.accepted ? 1 : 0;
    }

    static String collectionStateName(int s) {
        switch (s) {
            case 0: return "已提交";
            case 1: return "已受理";
            case 2: return "交催收已还";
            case 4: return "交催收未还清";
            case 5: return "已撤销";
            default: return "";
        }
    }

    static boolean collectionActive(Loan l) {
        int s = collectionState(l);
        return s == 0 || s == 1 || s == 4;
    }

    static boolean arbitrationActive(Loan l) {
        return l.arbitration != null && l.arbitration.caseState >= 1 && l.arbitration.caseState <= 7;
    }

    static String caseStateName(int s) {
        switch (s) {
            case 0: return "待提交";
            case 1: return "申请中";
            case 2: return "已提交";
            case 3: return "预审通过";
            case 4: return "待缴费";
            case 5: return "已缴费";
            case 6: return "已立案";
            case 7: return "审理中";
            case 8: return "已结案";
            case 9: return "撤回申请";
            case 10: return "不受理";
            default: return "";
        }
    }

    /** The state shown to members: 1 待确认, 3 已拒绝, 5 已生效, 6 已还清, 7 已逾期, 8 未还清, 9 已交催收, 10 交催收已还, 12 交催收未还清, 13 申请展期中, 15 已过期. */
    int shownState(Loan l) {
        switch (l.state) {
            case Loan.PUBLISHED:
                return 1;
            case Loan.REFUSED:
                return 3;
            case Loan.EXPIRED:
                return 15;
            case Loan.SETTLED:
                return collectionState(l) == 2 ? 10 : 6;
            default:
                if (collectionActive(l)) {
                    return collectionState(l) == 4 ? 12 : 9;
                }
                if (l.pendingExtension() != null) {
                    return 13;
                }
                if (overdueDays(l) > 0) {
                    return 7;
                }
                return l.state;
        }
    }

    String stateName(Loan l) {
        switch (shownState(l)) {
            case 1: return "待确认";
            case 3: return "已拒绝";
            case 5: return "已生效";
            case 6: return l.endReason.length() > 0 ? l.endReason : "已还清";
            case 7: return "已逾期";
            case 8: return "未还清";
            case 9: return "已交催收";
            case 10: return "交催收已还";
            case 12: return "交催收未还清";
            case 13: return "申请展期中";
            case 15: return l.endReason.length() > 0 ? l.endReason : "已过期";
            default: return "";
        }
    }

    long overdueDays(Loan l) {
        if (!l.isRunning() || l.expireDate == null) {
            return 0;
        }
        long d = ChronoUnit.DAYS.between(l.expireDate, today());
        return Math.max(0, d);
    }

    /** Starts a note's loan period: 借条 on lending (period counted from today), 欠条 from its writing. */
    void begin(Loan l, LocalDate start) {
        l.loanDate = start;
        l.expireDate = start.plusDays(Math.max(1, l.periodDays) - 1);
        l.interestTotal = Json.money(interest(l.amount, l.yearRate, l.periodDays).add(l.otherCost));
        l.state = Loan.EFFECTIVE;
        l.contractNo = "JT" + start.toString().replace("-", "") + l.id;
        for (Loan sibling : loans.values()) {
            if (sibling != l && l.group.equals(sibling.group) && sibling.state == Loan.PUBLISHED) {
                sibling.state = Loan.EXPIRED;
                sibling.endReason = "已失效";
                notify(sibling.lender, sibling, "借条已失效", Store.displayName(need(l.borrower)) + "的借款已由其他出借人出借");
            }
        }
    }

    /** Applies money the lender received (interest first, then principal); settles the note when nothing is left. */
    void applyPayment(Loan l, BigDecimal amount, String endReason) {
        BigDecimal toInterest = amount.min(l.interestLeft());
        l.paidInterest = Json.money(l.paidInterest.add(toInterest));
        l.paidPrincipal = Json.money(l.paidPrincipal.add(amount.subtract(toInterest)));
        if (l.due().signum() <= 0) {
            l.state = Loan.SETTLED;
            l.endReason = endReason;
            if (overdueDays(l) > 0) {
                l.everOverdue = true;
            }
            if (arbitrationActive(l)) {
                l.arbitration.caseState = 8;
            }
            if (l.collection != null && !l.collection.cancelled) {
                progress(l.collection, "已还清", "借款人已还清全部欠款");
            }
        } else {
            l.state = Loan.PARTIAL;
            if (collectionActive(l)) {
                progress(l.collection, "部分还款", "借款人还款" + Json.money(amount) + "元，尚欠" + l.due() + "元");
            }
        }
    }

    void progress(Collection c, String typeName, String remark) {
        Map<String, String> p = new LinkedHashMap<String, String>();
        p.put("CreateTime", Json.minute(now()));
        p.put("TypeName", typeName);
        p.put("Remark", remark);
        c.progress.add(p);
    }

    // ------------------------------------------------------------------ messages

    /** A note message for the member; MessageType "1" opens the 欠条 screen, "2" the 借条 screen. */
    void notify(String phone, Loan l, String title, String content) {
        Message m = new Message(nextId());
        m.phone = phone;
        m.type = l.type == 2 ? "1" : "2";
        m.dataId = l.id;
        m.title = title;
        m.content = content;
        m.time = now();
        messages.add(m);
    }

    /** The member's messages: note messages and the operator's system messages (type "3"), newest first. */
    List<Message> inbox(String phone) {
        com.alibaba.fastjson.JSONArray sys = data.list("systemMessages");
        for (int i = 0; i < sys.size(); i++) {
            String id = "S" + (i + 1) + ":" + phone;
            if (message(id) == null) {
                com.alibaba.fastjson.JSONObject o = sys.getJSONObject(i);
                Message m = new Message(id);
                m.phone = phone;
                m.type = "3";
                m.title = o.getString("title");
                m.content = o.getString("content");
                m.time = parseTime(o.getString("time"));
                messages.add(m);
            }
        }
        List<Message> out = new ArrayList<Message>();
        for (Message m : messages) {
            if (m.phone.equals(phone)) {
                out.add(m);
            }
        }
        java.util.Collections.sort(out, new java.util.Comparator<Message>() {
            public int compare(Message a, Message b) {
                return b.time.compareTo(a.time);
            }
        });
        return out;
    }

    private static LocalDateTime parseTime(String s) {
        try {
            return LocalDateTime.parse(s);
        } catch (RuntimeException e) {
            LocalDate d = Json.parseDay(s);
            return d == null ? LocalDateTime.of(2000, 1, 1, 0, 0) : d.atStartOfDay();
        }
    }

    Message message(String id) {
        for (Message m : messages) {
            if (m.id.equals(id)) {
                return m;
            }
        }
        return null;
    }
}
