/*
 * Stand-in for the app's API server, written for this project: loan notes (借条/欠条) —
 * borrowing checks, templates (the operator's and lenders' own) and the 贷超 list, publishing,
 * detail, confirming and refusing, lists, extensions (展期), renewals (续期) list, write-offs
 * (销帐), collections (催收), arbitration (仲裁) lists and quotes, and the income/repayment plan.
 * Lending, repaying, renewing and paying arbitration fees go through the gateway (MoneyApi).
 */
package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import stubs.server.StandInServer.Handler;
import stubs.server.StandInServer.Req;
import stubs.server.StandInServer.Router;
import stubs.server.Store.Collection;
import stubs.server.Store.Extension;
import stubs.server.Store.Loan;
import stubs.server.Store.Member;
import stubs.server.Store.Renewal;
import stubs.server.Store.Upload;
import stubs.server.Store.WriteOff;

final class LoanApi {
    private LoanApi() {
    }

    static void register(Router r) {
        final Store st = StandInServer.store();

        // ---------------------------------------------------------------- may I borrow?

        r.member("/Loan/IsLoan", new Handler() {
            public Object handle(Req q) {
                Map<String, Object> refused = gate(st, q.me);
                return refused != null ? refused : Json.ok(Json.obj("amount", available(st, q.me)));
            }
        });

        r.member("/Loan/IsLoanToTarget", new Handler() {
            public Object handle(Req q) {
                Member target = st.member(q.p("targetPhone"));
                if (target == null) {
                    return Json.fail(301, "对方不是注册用户");
                }
                if (target == q.me) {
                    return Json.fail(301, "不能向自己借款");
                }
                Map<String, Object> refused = gate(st, q.me);
                return refused != null ? refused : Json.ok(Json.obj("amount", available(st, q.me), "targetPhone", target.phone));
            }
        });

        r.member("/Loan/IsTransferAccounts", new Handler() {
            public Object handle(Req q) {
                Member target = st.member(q.p("targetPhone"));
                if (target == null || target == q.me) {
                    return Json.fail(301, target == null ? "对方不是注册用户" : "不能向自己转账");
                }
                if (!q.me.identityPass) {
                    return Json.fail(311, "请先完成实名认证");
                }
                if (!q.me.bankCardPass()) {
                    return Json.fail(310, "请先绑定银行卡");
                }
                return Json.ok(Json.obj("targetPhone", target.phone));
            }
        });

        r.member("/Loan/TemplateList", new Handler() {
            public Object handle(Req q) {
                Member lender = st.member(q.p("phone"));
                if (lender == null) {
                    return Json.fail(300, "出借人不存在");
                }
                return Json.ok(templates(st, lender, "0".equals(q.p("type")) ? "0" : "1"));
            }
        });

        // A lender adds a template of its own (AddModel, from JqtModelActivity "借给ta模板").
        r.member("/Loan/AddTemplate", new Handler() {
            public Object handle(Req q) {
                if (!q.me.phone.equals(q.p("phone"))) {
                    return Json.fail(300, "账号有误");
                }
                if (!"0".equals(q.p("type")) && !"1".equals(q.p("type"))) {
                    return Json.fail(300, "模板类型有误");
                }
                BigDecimal amount = Json.parseMoney(q.p("amount"));
                if (amount == null || amount.compareTo(BigDecimal.TEN) < 0 || amount.remainder(BigDecimal.TEN).signum() != 0) {
                    return Json.fail(300, "金额须为10的倍数且不低于10");
                }
                BigDecimal rate = Json.parseMoney(q.p("yearRate"));
                if (rate == null || rate.signum() < 0 || rate.compareTo(st.data.num("maxYearRate", "24")) > 0) {
                    return Json.fail(300, "年化率超出最大可借利率");
                }
                Integer period = Json.parseInt(q.p("period"));
                if (period == null || period < 1 || period > 3 * 366) {
                    return Json.fail(300, "请输入借款周期");
                }
                BigDecimal cost = q.p("otherCost").length() == 0 ? BigDecimal.ZERO : Json.parseMoney(q.p("otherCost"));
                if (cost == null || cost.signum() < 0 || cost.multiply(BigDecimal.valueOf(2)).compareTo(amount) > 0) {
                    return Json.fail(300, "其他费用不能超过借款金额的50%");
                }
                Store.Template t = new Store.Template();
                t.id = st.nextId();
                t.type = q.p("type");
                t.amount = amount;
                t.yearRate = rate;
                t.period = period;
                t.otherCost = Json.money(cost);
                q.me.templates.add(t);
                return Json.ok("添加成功", Json.obj("Id", t.id));
            }
        });

        // 贷超 (DaimakerActivity): every listed lender's 借条 templates, each with the lender's task id.
        r.member("/Loan/SupermarketList", new Handler() {
            public Object handle(Req q) {
                List<Object> out = new ArrayList<Object>();
                for (Member m : st.allMembers()) {
                    if (m == q.me || !m.lender) {
                        continue;
                    }
                    for (Map<String, Object> t : templates(st, m, "1")) {
                        t.put("TaskId", "T" + m.id);
                        t.put("UserPhone", m.phone);
                        t.put("Name", Store.displayName(m));
                        t.put("Accid", m.accid);
                        t.put("Quantity", String.valueOf(MemberApi.lentCount(st, m.phone)));
                        out.add(t);
                    }
                }
                return Json.ok(out);
            }
        });

        // ---------------------------------------------------------------- publishing

        r.member("/Loan/Create", new Handler() {
            public Object handle(Req q) {
                Object refused = validateNew(st, q);
                if (refused != null) {
                    return refused;
                }
                List<Object> out = new ArrayList<Object>();
                String group = st.nextId();
                for (String lender : lenders(q)) {
                    Loan l = create(st, q, group, lender);
                    out.add(Json.obj("Id", l.id, "LendPhone", lender, "Accid", st.member(lender).accid, "Amount", l.amount));
                }
                return Json.ok("发布成功", out);
            }
        });

        r.member("/Loan/Create_Supermarket", new Handler() {
            public Object handle(Req q) {
                Object refused = validateNew(st, q);
                if (refused != null) {
                    return refused;
                }
                Set<String> lenders = lenders(q);
                if (lenders.size() != 1) {
                    return Json.fail(300, "请选择一位出借人");
                }
                String lender = lenders.iterator().next();
                Loan l = create(st, q, st.nextId(), lender);
                l.taskId = q.p("taskId");
                return Json.ok("发布成功", Json.obj("Id", l.id, "accid", st.member(lender).accid, "LendPhone", lender));
            }
        });

        // ---------------------------------------------------------------- one note

        r.member("/Loan/Detail", new Handler() {
            public Object handle(Req q) {
                Loan l = st.findLoan(q.p("id"));
                if (l == null || !party(l, q.me)) {
                    return Json.fail(300, "借条不存在");
                }
                String me = q.me.phone;
                Member other = st.member(l.other(me));
                Map<String, Object> d = Json.obj("Id", l.id, "Operation", me.equals(l.borrower) ? "借入" : "借出",
                        "RepaymentAmount", l.due(), "Amount", l.amount, "Interest", l.interestTotal, "YearRate", l.yearRate,
                        "LoanDate", Json.iso(loanDate(l)), "ExpireDate", Json.iso(l.expireDate),
                        "Nim_Accid", other.accid, "AccordingPhone", other.phone, "TargetName", Store.displayName(other),
                        "Type", l.type, "LendPhone", l.lender, "BorrowPhone", l.borrower, "OverdueDay", st.overdueDays(l),
                        "State", st.shownState(l), "StateName", st.stateName(l), "ButtonType", buttonType(st, l, me),
                        "PeriodDays", l.periodDays, "Purpose", l.purpose, "PurposeReason", l.purposeReason,
                        "OtherCost", l.otherCost, "PaidAmount", Json.money(l.paidInterest.add(l.paidPrincipal)),
                        "ContractNo", l.contractNo, "CreateTime", Json.iso(l.createTime), "Images", imageNames(l));
                return Json.ok(d);
            }
        });

        r.member("/Loan/ConfirmLoan", new Handler() {
            public Object handle(Req q) {
                Loan l = st.findLoan(q.p("id"));
                if (l == null || !q.me.phone.equals(l.lender)) {
                    return Json.fail(300, "借条不存在");
                }
                if (st.shownState(l) != 1) {
                    return Json.fail(300, "该借条已处理（" + st.stateName(l) + "）");
                }
                String who = Store.displayName(q.me);
                if ("0".equals(q.p("state"))) {
                    l.state = Loan.REFUSED;
                    l.endReason = "已拒绝";
                    st.notify(l.borrower, l, l.type == 2 ? "欠条被拒绝" : "借款被拒绝", who + "拒绝了您" + l.amount + "元的" + kind(l));
                    return Json.ok("已拒绝", null);
                }
                if (!"1".equals(q.p("state"))) {
                    return Json.fail(300, "参数有误");
                }
                if (l.type != 2) {
                    return Json.fail(300, "借条需由出借人支付出借");
                }
                st.begin(l, l.createTime.toLocalDate());
                st.notify(l.borrower, l, "欠条已确认", who + "确认了您" + l.amount + "元的欠条");
                return Json.ok("已同意，欠条已生效", null);
            }
        });

        // ---------------------------------------------------------------- 展期 (offered by the lender)

        r.member("/Loan/CreateDelay", new Handler() {
            public Object handle(Req q) {
                Loan l = st.findLoan(q.p("id"));
                if (l == null || !q.me.phone.equals(l.lender)) {
                    return Json.fail(300, "借条不存在");
                }
                if (!l.isRunning() || l.pendingExtension() != null || Store.collectionActive(l) || Store.arbitrationActive(l)) {
                    return Json.fail(300, "该借条当前不能展期");
                }
                Integer days = Json.parseInt(q.p("delayDay"));
                BigDecimal rate = Json.parseMoney(q.p("YearRate"));
                BigDecimal returned = q.p("amountReturned").length() == 0 ? BigDecimal.ZERO : Json.parseMoney(q.p("amountReturned"));
                if (days == null || days < 1) {
                    return Json.fail(300, "请选择展期日期");
                }
                LocalDate delayDate = st.today().plusDays(days - 1);
                if (!delayDate.isAfter(l.expireDate)) {
                    return Json.fail(300, "展期日期须晚于当前到期日");
                }
                if (rate == null || rate.signum() < 0 || rate.compareTo(st.data.num("maxYearRate", "24")) > 0) {
                    return Json.fail(300, "请输入正确的利率");
                }
                if (returned == null || returned.signum() < 0 || returned.compareTo(l.due()) >= 0) {
                    return Json.fail(300, "已还金额须小于待还金额");
                }
                Extension e = new Extension();
                e.amountReturned = Json.money(returned);
                e.delayDate = delayDate;
                e.yearRate = rate;
                e.createTime = st.now();
                l.extensions.add(e);
                st.notify(l.borrower, l, "展期申请", Store.displayName(q.me) + "同意将您的借款展期至" + Json.day(delayDate) + "，请确认");
                return Json.ok("展期发起成功", null);
            }
        });

        r.member("/Loan/DelayDetail", new Handler() {
            public Object handle(Req q) {
                Loan l = st.findLoan(q.p("id"));
                if (l == null || !party(l, q.me)) {
                    return Json.fail(300, "借条不存在");
                }
                Extension e = l.pendingExtension();
                if (e == null && !l.extensions.isEmpty()) {
                    e = l.extensions.get(l.extensions.size() - 1);
                }
                if (e == null) {
                    return Json.fail(300, "暂无展期信息");
                }
                // AmountReturned is what the screen shows as "您的…元待还款可展期到…": the amount that goes on.
                BigDecimal goesOn = e.state == 0 ? Json.money(l.due().subtract(e.amountReturned)) : l.due();
                return Json.ok(Json.obj("AmountReturned", goesOn, "Returned", e.amountReturned, "DelayDate", Json.day(e.delayDate),
                        "YearRate", e.yearRate, "CreateTime", Json.minute(e.createTime), "State", e.state,
                        "StateName", e.state == 0 ? "待确认" : e.state == 1 ? "已同意" : "已拒绝"));
            }
        });

        r.member("/Loan/ConfirmDelay", new Handler() {
            public Object handle(Req q) {
                Loan l = st.findLoan(q.p("id"));
                if (l == null || !q.me.phone.equals(l.borrower)) {
                    return Json.fail(300, "借条不存在");
                }
                Extension e = l.pendingExtension();
                if (e == null) {
                    return Json.fail(300, "暂无待确认的展期");
                }
                e.decidedTime = st.now();
                if ("2".equals(q.p("state"))) {
                    e.state = 2;
                    st.notify(l.lender, l, "展期被拒绝", Store.displayName(q.me) + "拒绝了展期");
                    return Json.ok("已拒绝展期", null);
                }
                if (!"1".equals(q.p("state"))) {
                    return Json.fail(300, "参数有误");
                }
                e.state = 1;
                if (e.amountReturned.signum() > 0) {
                    l.settledOffline = Json.money(l.settledOffline.add(e.amountReturned));
                    st.applyPayment(l, e.amountReturned, "已还清");
                }
                long extra = ChronoUnit.DAYS.between(l.expireDate, e.delayDate);
                l.interestTotal = Json.money(l.interestTotal.add(Store.interest(l.principalLeft(), e.yearRate, extra)));
                l.yearRate = e.yearRate;
                l.expireDate = e.delayDate;
                st.notify(l.lender, l, "展期已生效", Store.displayName(q.me) + "同意了展期，新到期日" + Json.day(e.delayDate));
                return Json.ok("已同意展期", null);
            }
        });

        // ---------------------------------------------------------------- 销帐 (by the lender)

        r.member("/Loan/CancelAccount", new Handler() {
            public Object handle(Req q) {
                Loan l = st.findLoan(q.p("id"));
                if (l == null || !q.me.phone.equals(l.lender)) {
                    return Json.fail(300, "借条不存在");
                }
                if (!l.isRunning()) {
                    return Json.fail(300, "该借条当前不能销帐");
                }
                BigDecimal amount = Json.parseMoney(q.p("amount"));
                if (amount == null || amount.signum() <= 0) {
                    return Json.fail(300, "请输入正确销帐金额");
                }
                if (amount.compareTo(l.due()) > 0) {
                    return Json.fail(300, "销帐金额不能大于待还金额" + l.due() + "元");
                }
                WriteOff w = new WriteOff();
                w.amount = amount;
                w.reason = q.p("reason").length() == 0 ? "2" : q.p("reason");
                w.time = st.now();
                l.writeOffs.add(w);
                l.settledOffline = Json.money(l.settledOffline.add(amount));
                st.applyPayment(l, amount, "已销账");
                st.notify(l.borrower, l, "销帐通知", Store.displayName(q.me) + "已为您销帐" + amount + "元");
                return Json.ok("销帐成功", null);
            }
        });

        // ---------------------------------------------------------------- lists

        // Tabs (type): 1 谁欠我钱 (I lent, running), 2 我欠谁钱 (I borrowed, running), 3 待确认, 4 已还清, 5 已失效.
        r.member("/Loan/LoanCenterList", new Handler() {
            public Object handle(Req q) {
                String me = q.me.phone;
                String tab = q.p("type").length() == 0 ? "1" : q.p("type");
                List<Loan> found = new ArrayList<Loan>();
                for (Loan l : st.allLoans()) {
                    if (!party(l, q.me) || !matches(st, l, me, q.p("key"))) {
                        continue;
                    }
                    int s = st.shownState(l);
                    boolean keep;
                    if ("1".equals(tab)) {
                        keep = me.equals(l.lender) && l.isRunning();
                    } else if ("2".equals(tab)) {
                        keep = me.equals(l.borrower) && l.isRunning();
                    } else if ("3".equals(tab)) {
                        keep = s == 1 || s == 13;
                    } else if ("4".equals(tab)) {
                        keep = s == 6 || s == 10;
                    } else {
                        keep = s == 3 || s == 15;
                    }
                    if (keep) {
                        found.add(l);
                    }
                }
                sort(st, found, q.p("order"));
                return Json.ok(page(st, found, me, q.p("pageIndex"), q.p("pageSize")));
            }
        });

        // My borrowings / my lendings. Tabs (type): 1 all, 2 running (当前; XuQiActivity opens it after a renewal),
        // 3 待确认 (awaiting the lender or an extension), 4 已还清, 5 已失效 (refused, expired).
        Handler ownList = new Handler() {
            public Object handle(Req q) {
                boolean asBorrower = q.path.toLowerCase().contains("borrowlist");
                String me = q.me.phone;
                String tab = q.p("type").length() == 0 ? "1" : q.p("type");
                List<Loan> found = new ArrayList<Loan>();
                BigDecimal total = BigDecimal.ZERO;
                BigDecimal interest = BigDecimal.ZERO;
                for (Loan l : st.allLoans()) {
                    if (!me.equals(asBorrower ? l.borrower : l.lender)) {
                        continue;
                    }
                    if (l.isRunning()) {
                        total = total.add(l.due());
                    }
                    interest = interest.add(l.paidInterest);
                    int s = st.shownState(l);
                    boolean keep = "1".equals(tab)
                            || ("2".equals(tab) && l.isRunning())
                            || ("3".equals(tab) && (s == 1 || s == 13))
                            || ("4".equals(tab) && (s == 6 || s == 10))
                            || ("5".equals(tab) && (s == 3 || s == 15));
                    if (keep) {
                        found.add(l);
                    }
                }
                sort(st, found, "0");
                Map<String, Object> d = page(st, found, me, q.p("pageIndex"), q.p("pageSize"));
                d.put("TotalAmount", Json.money(total));
                d.put("TotalInterest", Json.money(interest));
                return Json.ok(d);
            }
        };
        r.member("/Loan/BorrowList_New", ownList);
        r.member("/Loan/LendList_New", ownList);

        // ---------------------------------------------------------------- 催收

        r.member("/Loan/LoanCollectionDetail", new Handler() {
            public Object handle(Req q) {
                Loan l = st.findLoan(q.p("id"));
                if (l == null || !q.me.phone.equals(l.lender)) {
                    return Json.fail(300, "借条不存在");
                }
                int sum = 0;
                int n = 0;
                for (Loan o : st.allLoans()) {
                    if (o.collection != null) {
                        sum += o.collection.scale;
                        n++;
                    }
                }
                JSONObject c = st.data.obj("collection");
                int avg = n == 0 ? c.getIntValue("defaultScale") : Math.round((float) sum / n);
                return Json.ok(Json.obj("MinScale", c.getIntValue("minScale"), "MaxScale", c.getIntValue("maxScale"), "AvgScale", avg,
                        "RewardExplainUrl", q.url(c.getString("rewardExplainUrl")), "AgreementUrl", q.url(c.getString("agreementUrl")),
                        "Amount", l.due(), "OverdueDay", st.overdueDays(l)));
            }
        });

        r.member("/Loan/RewardCollection", new Handler() {
            public Object handle(Req q) {
                Loan l = st.findLoan(q.p("id"));
                if (l == null || !q.me.phone.equals(l.lender)) {
                    return Json.fail(300, "借条不存在");
                }
                if (st.shownState(l) != 7 || Store.arbitrationActive(l)) {
                    return Json.fail(300, "只有逾期未处理的借条可以申请催收");
                }
                Integer scale = Json.parseInt(q.p("scale"));
                JSONObject c = st.data.obj("collection");
                if (scale == null || scale < c.getIntValue("minScale") || scale > c.getIntValue("maxScale")) {
                    return Json.fail(300, "悬赏比例须在" + c.getIntValue("minScale") + "%至" + c.getIntValue("maxScale") + "%之间");
                }
                Collection col = new Collection();
                col.scale = scale;
                col.createTime = st.now();
                col.paidAtStart = Json.money(l.paidPrincipal.add(l.paidInterest));
                l.collection = col;
                st.progress(col, "提交催收", "出借人提交悬赏催收，悬赏比例" + scale + "%，待催金额" + l.due() + "元");
                st.notify(l.borrower, l, "催收通知", "您逾期未还的借款已被提交催收，请尽快还款");
                return Json.ok("催收已提交", null);
            }
        });

        r.member("/Loan/LoanCollectionCancel", new Handler() {
            public Object handle(Req q) {
                Loan l = st.findLoan(q.p("id"));
                if (l == null || !q.me.phone.equals(l.lender)) {
                    return Json.fail(300, "借条不存在");
                }
                if (!Store.collectionActive(l)) {
                    return Json.fail(300, "该借条没有进行中的催收");
                }
                l.collection.cancelled = true;
                st.progress(l.collection, "已撤销", "出借人撤销催收");
                return Json.ok("撤销催收成功", null);
            }
        });

        r.member("/Loan/LoanCollectionProgress", new Handler() {
            public Object handle(Req q) {
                Loan l = st.findLoan(q.p("id"));
                if (l == null || !party(l, q.me) || l.collection == null) {
                    // CuiShouJinDuActivity reads "message" inside data on a failure.
                    return Json.obj("code", 300, "message", "暂无催收信息", "data", Json.obj("message", "暂无催收信息"));
                }
                Member other = st.member(l.other(q.me.phone));
                int cs = Store.collectionState(l);
                List<Map<String, String>> steps = new ArrayList<Map<String, String>>(l.collection.progress);
                Collections.reverse(steps);
                return Json.ok(Json.obj("CollectionProgress", steps, "Operation", q.me.phone.equals(l.borrower) ? "借入" : "借出",
                        "Amount", l.due(), "Scale", l.collection.scale, "ExpireDate", Json.day(l.expireDate),
                        "StateName", Store.collectionStateName(cs), "CollectionState", cs,
                        "TargetName", Store.displayName(other), "Accid", other.accid));
            }
        });

        r.member("/Loan/LoanCollectionList", new Handler() {
            public Object handle(Req q) {
                String tab = q.p("type");
                List<Loan> found = new ArrayList<Loan>();
                for (Loan l : st.allLoans()) {
                    if (l.collection == null || !party(l, q.me) || !matches(st, l, q.me.phone, q.p("key"))) {
                        continue;
                    }
                    int cs = Store.collectionState(l);
                    boolean running = cs == 0 || cs == 1 || cs == 4;
                    if ("2".equals(tab) ? running : "3".equals(tab) ? !running : true) {
                        found.add(l);
                    }
                }
                sortByCreate(found, true);
                List<Object> rows = new ArrayList<Object>();
                for (Loan l : slice(found, q.p("pageIndex"), q.p("pageSize"))) {
                    Map<String, Object> row = row(st, l, q.me.phone);
                    int cs = Store.collectionState(l);
                    row.put("Amount", l.due());
                    row.put("CollectionState", cs);
                    row.put("CollectionStateName", Store.collectionStateName(cs));
                    row.put("Scale", l.collection.scale);
                    row.put("CreateTime", Json.iso(l.collection.createTime));
                    rows.add(row);
                }
                return Json.ok(Json.obj("rows", rows, "total", found.size()));
            }
        });

        // ---------------------------------------------------------------- 仲裁

        r.member("/Loan/LoanArbiDetail", new Handler() {
            public Object handle(Req q) {
                Loan l = st.findLoan(q.p("id"));
                if (l == null || !q.me.phone.equals(l.lender)) {
                    return Json.fail(300, "借条不存在");
                }
                String refused = arbitrationRefusal(st, l);
                if (refused != null) {
                    return Json.fail(300, refused);
                }
                JSONObject a = st.data.obj("arbitration");
                return Json.ok(Json.obj("Id", l.id, "Amount", l.due(), "YearRate", l.yearRate, "OverdueDay", st.overdueDays(l),
                        "ContractNo", l.contractNo, "ArbitrateAmount", arbitrationFee(st, l),
                        "LoanDate", Json.iso(loanDate(l)), "ExpireDate", Json.iso(l.expireDate),
                        "ApplicationUrl", q.url(a.getString("applicationUrl")), "CostTipUrl", q.url(a.getString("costTipUrl")),
                        "RiskTipUrl", q.url(a.getString("riskTipUrl"))));
            }
        });

        r.member("/Loan/LoanArbiCenterList", new Handler() {
            public Object handle(Req q) {
                String tab = q.p("type");
                List<Loan> found = new ArrayList<Loan>();
                for (Loan l : st.allLoans()) {
                    if (l.arbitration == null || !party(l, q.me) || !matches(st, l, q.me.phone, q.p("key"))) {
                        continue;
                    }
                    boolean running = Store.arbitrationActive(l);
                    if ("2".equals(tab) ? running : "3".equals(tab) ? !running : true) {
                        found.add(l);
                    }
                }
                sortByCreate(found, true);
                List<Object> rows = new ArrayList<Object>();
                for (Loan l : slice(found, q.p("pageIndex"), q.p("pageSize"))) {
                    Map<String, Object> row = row(st, l, q.me.phone);
                    row.put("Amount", l.due());
                    row.put("CaseState", l.arbitration.caseState);
                    row.put("CaseStateName", Store.caseStateName(l.arbitration.caseState));
                    row.put("ArbitrateAmount", l.arbitration.fee);
                    row.put("CreateTime", Json.iso(l.arbitration.createTime));
                    rows.add(row);
                }
                return Json.ok(Json.obj("rows", rows, "total", found.size()));
            }
        });

        // ---------------------------------------------------------------- 续期 list (the renewal itself is paid at the gateway)

        r.member("/Loan/LoanRenewalList", new Handler() {
            public Object handle(Req q) {
                Loan l = st.findLoan(q.p("id"));
                if (l == null || !party(l, q.me)) {
                    return Json.fail(300, "借条不存在");
                }
                Member other = st.member(l.other(q.me.phone));
                List<Object> rows = new ArrayList<Object>();
                for (Renewal rn : l.renewals) {
                    rows.add(Json.obj("Amount", rn.fee, "YearRate", rn.yearRate, "StateName", "已续期", "Type", l.type,
                            "LoanDate", Json.iso(rn.periodStart), "RepaymentDate", Json.iso(rn.newExpireDate),
                            "CreateTime", Json.iso(rn.time), "Accid", other.accid));
                }
                return Json.ok(Json.obj("renewalAmount", renewalFee(l), "rows", rows));
            }
        });

        // ---------------------------------------------------------------- 收还计划

        r.member("/Loan/IncomeRepaymentPlan", new Handler() {
            public Object handle(Req q) {
                String me = q.me.phone;
                TreeMap<LocalDate, BigDecimal[]> days = new TreeMap<LocalDate, BigDecimal[]>();
                BigDecimal in30 = BigDecimal.ZERO;
                BigDecimal out30 = BigDecimal.ZERO;
                BigDecimal inAll = BigDecimal.ZERO;
                BigDecimal outAll = BigDecimal.ZERO;
                LocalDate limit = st.today().plusDays(30);
                for (Loan l : st.allLoans()) {
                    if (!l.isRunning() || !party(l, q.me)) {
                        continue;
                    }
                    BigDecimal[] d = days.get(l.expireDate);
                    if (d == null) {
                        d = new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO};
                        days.put(l.expireDate, d);
                    }
                    boolean income = me.equals(l.lender);
                    d[income ? 0 : 1] = d[income ? 0 : 1].add(l.due());
                    boolean soon = !l.expireDate.isAfter(limit);
                    if (income) {
                        inAll = inAll.add(l.due());
                        in30 = soon ? in30.add(l.due()) : in30;
                    } else {
                        outAll = outAll.add(l.due());
                        out30 = soon ? out30.add(l.due()) : out30;
                    }
                }
                List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
                for (Map.Entry<LocalDate, BigDecimal[]> e : days.entrySet()) {
                    all.add(Json.obj("PlanDate", Json.iso(e.getKey()), "IncomeAmount", Json.money(e.getValue()[0]),
                            "RepaymentAmount", Json.money(e.getValue()[1])));
                }
                return Json.ok(Json.obj("rows", slice(all, q.p("pageIndex"), q.p("pageSize")), "total", all.size(),
                        "incomeAmount30", Json.money(in30), "repaymentAmount30", Json.money(out30),
                        "totalIncomeAmount", Json.money(inAll), "totalRepaymentAmount", Json.money(outAll)));
            }
        });

        r.member("/Loan/IncomeRepaymentPlanDetail", new Handler() {
            public Object handle(Req q) {
                LocalDate day = Json.parseDay(q.p("planDate"));
                if (day == null) {
                    return Json.fail(300, "日期有误");
                }
                List<Loan> found = new ArrayList<Loan>();
                BigDecimal in = BigDecimal.ZERO;
                BigDecimal out = BigDecimal.ZERO;
                for (Loan l : st.allLoans()) {
                    if (l.isRunning() && party(l, q.me) && day.equals(l.expireDate)) {
                        found.add(l);
                        if (q.me.phone.equals(l.lender)) {
                            in = in.add(l.due());
                        } else {
                            out = out.add(l.due());
                        }
                    }
                }
                List<Object> rows = new ArrayList<Object>();
                for (Loan l : slice(found, q.p("pageIndex"), q.p("pageSize"))) {
                    Map<String, Object> row = row(st, l, q.me.phone);
                    row.put("Amount", l.due());
                    rows.add(row);
                }
                return Json.ok(Json.obj("totalNumber", found.size(), "totalIncomeAmount", Json.money(in),
                        "totalRepaymentAmount", Json.money(out), "rows", rows));
            }
        });
    }

    // ------------------------------------------------------------------------------ rules

    /** The borrowing checks in the order the app routes them; null when the member may borrow. */
    static Map<String, Object> gate(Store st, Member m) {
        ServerData d = st.data;
        if (d.check("identity") && !m.identityPass) {
            return Json.fail(311, "请先完成实名认证");
        }
        if (d.check("contact") && !m.contactPass) {
            return Json.fail(312, "请先完成通讯录认证");
        }
        if (d.check("phone") && !m.phonePass) {
            return Json.fail(313, "请先完成运营商认证");
        }
        if (d.check("zhima") && !m.zhimaPass) {
            return Json.fail(314, "请先完成芝麻信用认证");
        }
        if (d.check("bankCard") && !m.bankCardPass()) {
            return Json.fail(310, "请先绑定银行卡");
        }
        if (d.check("creditReport")) {
            if (MemberApi.validReport(st, m) == null) {
                return Json.fail(316, "请先购买信用报告");
            }
            if (!MemberApi.reportPass(st, m)) {
                return Json.fail(315, "请先认证信用报告");
            }
        }
        for (Loan l : st.allLoans()) {
            if (m.phone.equals(l.borrower) && st.overdueDays(l) > 0) {
                return Json.fail(301, "您有逾期未还的借款，暂不能借款");
            }
        }
        return null;
    }

    /** Credit limit less the principal still owed on running notes. */
    static BigDecimal available(Store st, Member m) {
        BigDecimal limit = m.creditLimit != null ? m.creditLimit : st.data.num("creditLimit", "5000");
        for (Loan l : st.allLoans()) {
            if (m.phone.equals(l.borrower) && l.isRunning()) {
                limit = limit.subtract(l.principalLeft());
            }
        }
        return Json.money(limit.max(BigDecimal.ZERO));
    }

    private static Set<String> lenders(Req q) {
        Set<String> out = new LinkedHashSet<String>();
        for (String s : q.p("lendPhones").split(",")) {
            if (s.trim().length() > 0) {
                out.add(s.trim());
            }
        }
        return out;
    }

    /** Checks of Loan/Create and Loan/Create_Supermarket; null when the note may be published. */
    private static Object validateNew(Store st, Req q) {
        Member me = q.me;
        Map<String, Object> refused = gate(st, me);
        if (refused != null) {
            return refused;
        }
        if (!me.phone.equals(q.p("phone"))) {
            return Json.fail(300, "借入人信息有误");
        }
        if (!"1".equals(q.p("type")) && !"2".equals(q.p("type"))) {
            return Json.fail(300, "借条类型有误");
        }
        BigDecimal amount = Json.parseMoney(q.p("amount"));
        if (amount == null || amount.compareTo(BigDecimal.TEN) < 0) {
            return Json.fail(300, "借款金额不能低于10");
        }
        if (amount.remainder(BigDecimal.TEN).signum() != 0) {
            return Json.fail(300, "借款金额须为10的倍数");
        }
        if (amount.compareTo(available(st, me)) > 0) {
            return Json.fail(300, "借款超出信用额度");
        }
        BigDecimal rate = Json.parseMoney(q.p("yearRate"));
        if (rate == null || rate.signum() < 0 || rate.compareTo(st.data.num("maxYearRate", "24")) > 0) {
            return Json.fail(300, "年化率超出最大可借利率");
        }
        Integer period = Json.parseInt(q.p("period"));
        if (period == null || period < 1 || period > 3 * 366) {
            return Json.fail(300, "请选择归还日期");
        }
        Integer publish = Json.parseInt(q.p("expireDay"));
        if (publish == null || publish < 1 || publish > 30) {
            return Json.fail(300, "请选择发布期");
        }
        BigDecimal cost = q.p("otherCost").length() == 0 ? BigDecimal.ZERO : Json.parseMoney(q.p("otherCost"));
        if (cost == null || cost.signum() < 0 || cost.multiply(BigDecimal.valueOf(2)).compareTo(amount) > 0) {
            return Json.fail(300, "其他费用不能超过借款金额的50%");
        }
        if (q.p("purpose").length() == 0) {
            return Json.fail(300, "请选择借款用途");
        }
        Set<String> lenders = lenders(q);
        if (lenders.isEmpty()) {
            return Json.fail(300, "请选择发布对象");
        }
        for (String p : lenders) {
            if (st.member(p) == null) {
                return Json.fail(300, "出借人" + p + "不是注册用户");
            }
            if (p.equals(me.phone)) {
                return Json.fail(300, "不能向自己借款");
            }
        }
        return null;
    }

    private static Loan create(Store st, Req q, String group, String lender) {
        Loan l = st.newLoan();
        l.group = group;
        l.type = Integer.parseInt(q.p("type"));
        l.borrower = q.me.phone;
        l.lender = lender;
        l.amount = Json.parseMoney(q.p("amount"));
        l.yearRate = Json.parseMoney(q.p("yearRate"));
        l.periodDays = Json.parseInt(q.p("period"));
        l.publishDays = Json.parseInt(q.p("expireDay"));
        l.purpose = q.p("purpose");
        l.purposeReason = q.p("purposeReason");
        l.otherCost = q.p("otherCost").length() == 0 ? Json.money(BigDecimal.ZERO) : Json.parseMoney(q.p("otherCost"));
        l.imAccid = q.p("imAccid");
        l.createTime = st.now();
        l.expireDate = st.today().plusDays(l.periodDays - 1);
        l.interestTotal = Json.money(Store.interest(l.amount, l.yearRate, l.periodDays).add(l.otherCost));
        for (Upload u : q.files.values()) {
            l.images.add(u);
        }
        String who = Store.displayName(q.me);
        if (l.type == 2) {
            st.notify(lender, l, "新欠条", who + "向您打了一张" + l.amount + "元的欠条，请确认");
        } else {
            st.notify(lender, l, "新借条", who + "向您发起了" + l.amount + "元的借款");
        }
        return l;
    }

    static boolean party(Loan l, Member m) {
        return m != null && (m.phone.equals(l.borrower) || m.phone.equals(l.lender));
    }

    static String kind(Loan l) {
        return l.type == 2 ? "欠条" : "借条";
    }

    static LocalDate loanDate(Loan l) {
        return l.loanDate != null ? l.loanDate : l.createTime.toLocalDate();
    }

    /** Which buttons the detail screen shows to this member (see the ButtonType cases of the detail screens). */
    static String buttonType(Store st, Loan l, String viewer) {
        boolean lender = viewer.equals(l.lender);
        int s = st.shownState(l);
        if (l.isRunning() && Store.arbitrationActive(l)) {
            return lender ? "7" : "3";
        }
        switch (s) {
            case 1: return lender ? "1" : "11";
            case 13: return lender ? "9" : "10";
            case 5:
            case 8: return lender ? "5" : "4";
            case 7: return lender ? (l.arbitration == null ? "6" : "12") : "3";
            case 9:
            case 12: return lender ? "8" : "3";
            case 6:
            case 10: return "2";
            default: return "0";
        }
    }

    /** Why the lender may not apply for arbitration, or null. */
    static String arbitrationRefusal(Store st, Loan l) {
        if (l.arbitration != null) {
            return Store.arbitrationActive(l) ? "该借条仲裁进行中" : "该借条已申请过仲裁";
        }
        if (st.shownState(l) != 7) {
            return Store.collectionActive(l) ? "该借条催收进行中，请先撤销催收" : "只有逾期未还的借条可以申请仲裁";
        }
        return null;
    }

    /** The arbitration fee: feeRate % of what is owed, at least minFee. */
    static BigDecimal arbitrationFee(Store st, Loan l) {
        BigDecimal rate = st.data.num("arbitration", "feeRate", "3");
        BigDecimal min = st.data.num("arbitration", "minFee", "100");
        return Json.money(l.due().multiply(rate).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP).max(min));
    }

    /** What a renewal costs now: the interest still unpaid. */
    static BigDecimal renewalFee(Loan l) {
        return l.interestLeft().max(BigDecimal.ZERO);
    }

    /** A list row as JittianCenter, JieRu/JieChu, the collection, arbitration and plan lists read it. */
    static Map<String, Object> row(Store st, Loan l, String viewer) {
        Member other = st.member(l.other(viewer));
        String mode = viewer.equals(l.borrower) ? "借入" : "借出";
        return Json.obj("Id", l.id, "TargetPhone", other.phone, "TargetName", Store.displayName(other), "Accid", other.accid,
                "Amount", l.amount, "YearRate", l.yearRate, "Mode", mode, "Model", mode, "State", st.shownState(l),
                "StateName", st.stateName(l), "Type", l.type, "LoanDate", Json.iso(loanDate(l)),
                "RepaymentDate", Json.iso(l.expireDate), "RepaymentAmount", l.due(), "CreateTime", Json.iso(l.createTime));
    }

    private static List<String> imageNames(Loan l) {
        List<String> out = new ArrayList<String>();
        for (Upload u : l.images) {
            out.add(u.filename);
        }
        return out;
    }

    /** Search key: the other member's name or phone, the note id or the amount. */
    private static boolean matches(Store st, Loan l, String viewer, String key) {
        if (key == null || key.length() == 0) {
            return true;
        }
        Member other = st.member(l.other(viewer));
        return other.phone.contains(key) || Store.displayName(other).contains(key) || l.id.contains(key)
                || l.amount.toPlainString().contains(key);
    }

    /** order: 0 newest, 1 amount high-low, 2 amount low-high, 3 due date soonest, 4 rate high-low. */
    private static void sort(final Store st, List<Loan> list, String order) {
        Comparator<Loan> c;
        if ("1".equals(order)) {
            c = new Comparator<Loan>() {
                public int compare(Loan a, Loan b) {
                    return b.amount.compareTo(a.amount);
                }
            };
        } else if ("2".equals(order)) {
            c = new Comparator<Loan>() {
                public int compare(Loan a, Loan b) {
                    return a.amount.compareTo(b.amount);
                }
            };
        } else if ("3".equals(order)) {
            c = new Comparator<Loan>() {
                public int compare(Loan a, Loan b) {
                    return a.expireDate.compareTo(b.expireDate);
                }
            };
        } else if ("4".equals(order)) {
            c = new Comparator<Loan>() {
                public int compare(Loan a, Loan b) {
                    return b.yearRate.compareTo(a.yearRate);
                }
            };
        } else {
            sortByCreate(list, true);
            return;
        }
        Collections.sort(list, c);
    }

    private static void sortByCreate(List<Loan> list, final boolean newestFirst) {
        Collections.sort(list, new Comparator<Loan>() {
            public int compare(Loan a, Loan b) {
                int c = a.createTime.compareTo(b.createTime);
                if (c == 0) {
                    c = Integer.valueOf(a.id).compareTo(Integer.valueOf(b.id));
                }
                return newestFirst ? -c : c;
            }
        });
    }

    /** A lender's templates of one type ("1" 借条, "0" 欠条): the operator's (data file), then its own. */
    static List<Map<String, Object>> templates(Store st, Member lender, String type) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        JSONArray all = st.data.list("templates");
        for (int i = 0; i < all.size(); i++) {
            JSONObject t = all.getJSONObject(i);
            if (type.equals(t.getString("type"))) {
                out.add(template(st, String.valueOf(i + 1), t.getString("Amount"), t.getString("YearRate"), t.getString("Period"),
                        t.getString("OtherCost")));
            }
        }
        for (Store.Template t : lender.templates) {
            if (type.equals(t.type)) {
                out.add(template(st, t.id, plain(t.amount), plain(t.yearRate), String.valueOf(t.period), plain(t.otherCost)));
            }
        }
        return out;
    }

    private static Map<String, Object> template(Store st, String id, String amount, String yearRate, String period, String otherCost) {
        Integer days = Json.parseInt(period);
        return Json.obj("Id", id, "Amount", amount, "YearRate", yearRate, "Period", period, "OtherCost", otherCost,
                "ExpireDate", Json.day(st.today().plusDays(Math.max(1, days == null ? 1 : days) - 1)));
    }

    private static String plain(BigDecimal v) {
        return v.signum() == 0 ? "0" : v.stripTrailingZeros().toPlainString();
    }

    /** pageIndex from 1, pageSize (default 20). */
    static <T> List<T> slice(List<T> all, String pageIndex, String pageSize) {
        Integer p = Json.parseInt(pageIndex);
        Integer s = Json.parseInt(pageSize);
        int page = p == null || p < 1 ? 1 : p;
        int size = s == null || s < 1 ? 20 : s;
        int from = Math.min(all.size(), (page - 1) * size);
        return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static Map<String, Object> page(Store st, List<Loan> found, String viewer, String pageIndex, String pageSize) {
        List<Object> rows = new ArrayList<Object>();
        for (Loan l : slice(found, pageIndex, pageSize)) {
            rows.add(row(st, l, viewer));
        }
        return Json.obj("Rows", rows, "TotalRows", found.size());
    }
}
