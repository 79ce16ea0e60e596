/*
 * Stand-in for the bank payment gateway (port 9595, /BM/...), written for this project: account
 * opening with bank card and pay password, balance query, payments between members' balances
 * (lend, repay, transfer) checked against the pay password, credit-report purchase, renewal and
 * arbitration fees, withdrawal and recharge pages. Also the app API's account statements
 * (Member/TransferALL, ThisMonthTransferALL, TransferDetail, AccountTransfer).
 * Money only enters a balance through Store.deposit (a test's call): this gateway never pays by itself.
 */
package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stubs.server.StandInServer.Handler;
import stubs.server.StandInServer.Raw;
import stubs.server.StandInServer.Req;
import stubs.server.StandInServer.Router;
import stubs.server.Store.Arbitration;
import stubs.server.Store.BankCard;
import stubs.server.Store.Loan;
import stubs.server.Store.Member;
import stubs.server.Store.RechargeOrder;
import stubs.server.Store.Renewal;
import stubs.server.Store.ReportPurchase;
import stubs.server.Store.Transfer;

final class MoneyApi {
    private MoneyApi() {
    }

    static void register(Router api, Router gw) {
        final Store st = StandInServer.store();

        // ---------------------------------------------------------------- gateway: accounts

        gw.open("/BM/account/reg.c", new Handler() {
            public Object handle(Req q) {
                Member m = st.member(q.p("userPhone"));
                if (m == null) {
                    return Json.gw("1002", "用户不存在");
                }
                String name = q.p("xm");
                String id = q.p("sfz").toUpperCase();
                if (name.length() == 0 || id.length() == 0) {
                    return Json.gw("1001", "请填写姓名和证件号");
                }
                if ("0".equals(q.p("zjlx")) && !MemberApi.validIdNumber(id)) {
                    return Json.gw("1001", "证件号码有误");
                }
                if (m.identityPass && (!name.equals(m.name) || !id.equals(m.idNumber))) {
                    return Json.gw("1001", "开户信息与实名认证信息不符");
                }
                String card = q.p("zh").replace(" ", "");
                if (!card.matches("\\d{12,19}")) {
                    return Json.gw("1001", "银行卡号有误");
                }
                for (Member o : st.allMembers()) {
                    for (BankCard c : o.cards) {
                        if (c.cardNo.equals(card)) {
                            return Json.gw("1005", "该银行卡已被绑定");
                        }
                    }
                }
                if (q.p("khh").length() == 0 || q.p("zhmc").length() == 0) {
                    return Json.gw("1001", "请选择开户银行");
                }
                if (q.p("khhdm").length() == 0) {
                    return Json.gw("1001", "请选择开户地区");
                }
                if (!MemberApi.validPhone(q.p("sj"))) {
                    return Json.gw("1001", "预留手机号有误");
                }
                String pwd = q.p("pwd");
                if (!pwd.matches("\\d{6}")) {
                    return Json.gw("1001", "请输入有效6位支付密码");
                }
                if (m.payPassword != null && !m.payPassword.equals(pwd)) {
                    return Json.gw("1003", "支付密码错误");
                }
                BankCard c = new BankCard();
                c.holderName = name;
                c.idType = q.p("zjlx");
                c.idNumber = id;
                c.reservedPhone = q.p("sj");
                c.areaCode = q.p("khhdm");
                c.bankCode = q.p("khh");
                c.bankName = q.p("zhmc");
                c.cardNo = card;
                c.time = st.now();
                m.cards.add(c);
                m.payPassword = pwd;
                return Json.gw("0000", "绑卡成功");
            }
        });

        // The app sends its session token here too: a stale one answers resp_code "4000" (the screens log out).
        gw.open("/BM/query/balanceAction.c", new Handler() {
            public Object handle(Req q) {
                Member m = st.member(q.p("zh"));
                if (q.me == null) {
                    return Json.gw("4000", "登录已失效，请重新登录");
                }
                if (m == null || m != q.me) {
                    return Json.gw("1006", "无权查询该账户");
                }
                Map<String, Object> out = Json.gw("0000", "查询成功");
                List<Object> results = new ArrayList<Object>();
                results.add(Json.obj("zh", m.phone, "ct_balance", m.balance, "ca_balance", m.balance, "jyrq", q.p("jyrq")));
                out.put("results", results);
                return out;
            }
        });

        // ---------------------------------------------------------------- gateway: payments

        gw.open("/BM/account/transferBu_ppwd.c", new Handler() {
            public Object handle(Req q) {
                Member payer = st.member(q.p("czzh"));
                Member payee = st.member(q.p("rzzh"));
                Map<String, Object> refused = payer(payer, q.p("ppwd"));
                if (refused != null) {
                    return refused;
                }
                if (payee == null || payee == payer) {
                    return Json.gw("1002", "收款账户有误");
                }
                BigDecimal je = Json.parseMoney(q.p("je"));
                if (je == null || je.signum() <= 0) {
                    return Json.gw("1001", "金额有误");
                }
                String tranType = q.p("tranType");
                Loan l = st.findLoan(q.p("lid"));
                if ("0".equals(tranType)) {
                    if (l == null || l.type != 1 || !payer.phone.equals(l.lender) || !payee.phone.equals(l.borrower)) {
                        return Json.gw("1005", "借条信息有误");
                    }
                    if (st.shownState(l) != 1) {
                        return Json.gw("1005", "该借条" + st.stateName(l) + "，不能出借");
                    }
                    if (je.compareTo(l.amount) != 0) {
                        return Json.gw("1001", "出借金额须为" + l.amount + "元");
                    }
                    if (payer.balance.compareTo(je) < 0) {
                        return Json.gw("1004", "余额不足");
                    }
                    String txn = st.move(payer, payee, je, "0", "出借", "借入", "借条" + l.id, l.id);
                    st.begin(l, st.today());
                    st.notify(l.borrower, l, "借款已到账", Store.displayName(payer) + "已向您出借" + je + "元");
                    return done("出借成功", txn);
                }
                if ("1".equals(tranType)) {
                    if (l == null || !payer.phone.equals(l.borrower) || !payee.phone.equals(l.lender)) {
                        return Json.gw("1005", "借条信息有误");
                    }
                    if (!l.isRunning()) {
                        return Json.gw("1005", "该借条" + st.stateName(l) + "，无需还款");
                    }
                    if (je.compareTo(l.due()) > 0) {
                        return Json.gw("1001", "还款金额不能大于待还金额" + l.due() + "元");
                    }
                    if (payer.balance.compareTo(je) < 0) {
                        return Json.gw("1004", "余额不足");
                    }
                    String txn = st.move(payer, payee, je, "1", "还款", "收到还款", "借条" + l.id, l.id);
                    st.applyPayment(l, je, "已还清");
                    st.notify(l.lender, l, "收到还款", Store.displayName(payer) + "向您还款" + je + "元");
                    return done(l.state == Loan.SETTLED ? "还款成功，借条已还清" : "还款成功", txn);
                }
                if ("6".equals(tranType)) {
                    if (payer.balance.compareTo(je) < 0) {
                        return Json.gw("1004", "余额不足");
                    }
                    String txn = st.move(payer, payee, je, "6", "转账", "转账收入", q.p("rem"), "");
                    return done("转账成功", txn);
                }
                return Json.gw("1001", "交易类型有误");
            }
        });

        // Credit-report purchase: tranType carries the product's orderNo.
        gw.open("/BM/account/transferBmu.c", new Handler() {
            public Object handle(Req q) {
                Member m = st.member(q.p("czzh"));
                Map<String, Object> refused = payer(m, q.p("ppwd"));
                if (refused != null) {
                    return refused;
                }
                JSONObject product = null;
                JSONArray all = st.data.list("creditReportProducts");
                for (int i = 0; i < all.size(); i++) {
                    if (q.p("tranType").equals(all.getJSONObject(i).getString("orderNo"))) {
                        product = all.getJSONObject(i);
                    }
                }
                if (product == null) {
                    return Json.gw("1001", "商品不存在");
                }
                String priceText = product.getString("newPrice");
                BigDecimal price = Json.parseMoney(priceText == null || priceText.length() == 0 ? product.getString("oldPrice") : priceText);
                BigDecimal je = Json.parseMoney(q.p("je"));
                if (je == null || price == null || je.compareTo(price) != 0) {
                    return Json.gw("1001", "金额有误");
                }
                if (m.balance.compareTo(price) < 0) {
                    return Json.gw("1004", "余额不足");
                }
                String txn = st.toPlatform(m, price, "credit_report", "购买信用报告", product.getString("orderName"), "");
                ReportPurchase p = new ReportPurchase();
                p.orderNo = product.getString("orderNo");
                p.orderName = product.getString("orderName");
                p.price = price;
                p.time = st.now();
                Integer days = Json.parseInt(product.getString("effectiveDay"));
                p.expires = st.today().plusDays(days == null ? 0 : days);
                m.reports.add(p);
                return done("购买成功", txn);
            }
        });

        gw.open("/BM/loan/renewal.c", new Handler() {
            public Object handle(Req q) {
                Member m = st.member(q.p("phone"));
                Map<String, Object> refused = payer(m, q.p("ppwd"));
                if (refused != null) {
                    return refused;
                }
                Loan l = st.findLoan(q.p("lid"));
                if (l == null || !m.phone.equals(l.borrower)) {
                    return Json.gw("1005", "借条信息有误");
                }
                int s = st.shownState(l);
                if (s != 5 && s != 8) {
                    return Json.gw("1005", "该借条当前不能续期（" + st.stateName(l) + "）");
                }
                BigDecimal fee = LoanApi.renewalFee(l);
                if (m.balance.compareTo(fee) < 0) {
                    return Json.gw("1004", "余额不足，续期需支付" + fee + "元");
                }
                String txn = "";
                if (fee.signum() > 0) {
                    txn = st.move(m, st.member(l.lender), fee, "renewal", "续期费", "续期收入", "借条" + l.id, l.id);
                    l.paidInterest = Json.money(l.paidInterest.add(fee));
                }
                Renewal rn = new Renewal();
                rn.fee = fee;
                rn.yearRate = l.yearRate;
                rn.periodStart = l.expireDate.plusDays(1);
                rn.newExpireDate = l.expireDate.plusDays(l.periodDays);
                rn.time = st.now();
                l.renewals.add(rn);
                l.interestTotal = Json.money(l.interestTotal.add(Store.interest(l.principalLeft(), l.yearRate, l.periodDays)));
                l.expireDate = rn.newExpireDate;
                st.notify(l.lender, l, "续期通知", Store.displayName(m) + "已续期，新到期日" + Json.day(rn.newExpireDate));
                return done("续期成功", txn);
            }
        });

        gw.open("/BM/arbitration/apply.c", new Handler() {
            public Object handle(Req q) {
                Member m = st.member(q.p("uid").length() > 0 ? q.p("uid") : q.p("phone"));
                Map<String, Object> refused = payer(m, q.p("ppwd"));
                if (refused != null) {
                    return refused;
                }
                Loan l = st.findLoan(q.p("lid"));
                if (l == null || !m.phone.equals(l.lender)) {
                    return Json.gw("1005", "借条信息有误");
                }
                String why = LoanApi.arbitrationRefusal(st, l);
                if (why != null) {
                    return Json.gw("1005", why);
                }
                BigDecimal fee = LoanApi.arbitrationFee(st, l);
                BigDecimal amt = Json.parseMoney(q.p("amt"));
                if (amt == null || amt.compareTo(fee) != 0) {
                    return Json.gw("1001", "仲裁费用应为" + fee + "元");
                }
                if (m.balance.compareTo(fee) < 0) {
                    return Json.gw("1004", "余额不足");
                }
                String txn = st.toPlatform(m, fee, "arbitration", "仲裁费", "借条" + l.id, l.id);
                Arbitration a = new Arbitration();
                a.caseState = 5;
                a.fee = fee;
                a.createTime = st.now();
                l.arbitration = a;
                st.notify(l.borrower, l, "仲裁通知", "出借人已就您逾期未还的借款申请仲裁");
                return done("申请成功", txn);
            }
        });

        // Only the note id is posted: the caller is the member of the session token.
        gw.open("/BM/arbitration/cancel.c", new Handler() {
            public Object handle(Req q) {
                if (q.me == null) {
                    return Json.gw("1006", "登录已失效，请重新登录");
                }
                Loan l = st.findLoan(q.p("lid"));
                if (l == null || !q.me.phone.equals(l.lender)) {
                    return Json.gw("1005", "借条信息有误");
                }
                if (!Store.arbitrationActive(l)) {
                    return Json.gw("1005", "该借条没有进行中的仲裁");
                }
                if (l.arbitration.caseState <= 5 && !l.arbitration.refunded) {
                    l.arbitration.refunded = true;
                    st.fromPlatform(q.me, l.arbitration.fee, "arbitration_refund", "仲裁费退回", "借条" + l.id, l.id);
                }
                l.arbitration.caseState = 9;
                return Json.gw("0000", "撤销成功");
            }
        });

        // ---------------------------------------------------------------- gateway: withdraw and recharge pages

        gw.open("/BM/app/app500003_check.c", new Handler() {
            public Object handle(Req q) {
                Member m = st.member(q.p("zh"));
                if (m == null || m.cards.isEmpty() || m.payPassword == null) {
                    return Json.gw("1002", "请先绑定银行卡");
                }
                return Json.gw("0000", "可以提现");
            }
        });

        gw.open("/BM/app/app500003.c", new Handler() {
            public Object handle(Req q) {
                Member m = st.member(q.p("zh"));
                if (m == null || m.cards.isEmpty()) {
                    return Raw.html(Json.html("提现", "<p>请先绑定银行卡</p>"));
                }
                BigDecimal amt = Json.parseMoney(q.p("amt"));
                if (!q.isPost()) {
                    return Raw.html(Json.html("提现", "<form method=\"post\"><input type=\"hidden\" name=\"zh\" value=\"" + Json.esc(m.phone)
                            + "\"><p>提现金额 <input name=\"amt\" value=\"" + Json.esc(q.p("amt")) + "\"> 元，可用余额 " + m.balance
                            + " 元</p><p>支付密码 <input type=\"password\" name=\"ppwd\"></p><button type=\"submit\">确认提现</button></form>"));
                }
                Map<String, Object> refused = payer(m, q.p("ppwd"));
                String error = refused != null ? String.valueOf(refused.get("resp_desc"))
                        : amt == null || amt.compareTo(BigDecimal.TEN) < 0 ? "提现金额不能小于10元"
                        : amt.compareTo(m.balance) > 0 ? "提现金额不能大于可用余额" : null;
                if (error != null) {
                    return Raw.html(Json.html("提现失败", "<p id=\"result\">" + Json.esc(error) + "</p>"));
                }
                st.withdraw(m, amt);
                return Raw.html(Json.html("提现成功", "<p id=\"result\">已提现 " + amt + " 元到银行卡，余额 " + m.balance + " 元</p>"));
            }
        });

        gw.open("/BM/app/app500002.c", new Handler() {
            public Object handle(Req q) {
                Member m = st.member(q.p("zh"));
                BigDecimal amt = Json.parseMoney(q.p("amt"));
                if (m == null || amt == null || amt.signum() <= 0) {
                    return Raw.html(Json.html("充值", "<p>充值信息有误</p>"));
                }
                RechargeOrder o = new RechargeOrder();
                o.phone = m.phone;
                o.amount = amt;
                o.time = st.now();
                st.recharge(o);
                return Raw.html(Json.html("充值", "<p id=\"result\">充值 " + amt + " 元：请在银行页面完成付款，到账后余额自动更新。</p>"));
            }
        });

        gw.open("/BM/app/appResetPassWord.c", new Handler() {
            public Object handle(Req q) {
                Member m = st.member(q.p("zh"));
                if (m == null || m.cards.isEmpty()) {
                    return Raw.html(Json.html("重置支付密码", "<p>请先绑定银行卡</p>"));
                }
                if (!q.isPost()) {
                    return Raw.html(Json.html("重置支付密码", "<form method=\"post\"><input type=\"hidden\" name=\"zh\" value=\""
                            + Json.esc(m.phone) + "\"><p>身份证号 <input name=\"sfz\"></p><p>银行卡号 <input name=\"card\"></p>"
                            + "<p>新支付密码 <input type=\"password\" name=\"pwd\"></p><button type=\"submit\">确认</button></form>"));
                }
                boolean cardOk = false;
                for (BankCard c : m.cards) {
                    cardOk |= c.cardNo.equals(q.p("card")) && c.idNumber.equalsIgnoreCase(q.p("sfz"));
                }
                String error = !cardOk ? "身份证号或银行卡号有误" : !q.p("pwd").matches("\\d{6}") ? "请输入6位数字密码" : null;
                if (error != null) {
                    return Raw.html(Json.html("重置失败", "<p id=\"result\">" + error + "</p>"));
                }
                m.payPassword = q.p("pwd");
                return Raw.html(Json.html("重置成功", "<p id=\"result\">支付密码已重置</p>"));
            }
        });

        // IdcardActivity's lookup (HttpRequest.Get): what is known about an ID number.
        gw.open("/udcredityhy/udcredityhy", new Handler() {
            public Object handle(Req q) {
                String id = q.p("id_number").toUpperCase();
                Member holder = null;
                for (Member m : st.allMembers()) {
                    if (id.length() > 0 && id.equals(m.idNumber)) {
                        holder = m;
                    }
                }
                Map<String, Object> out = Json.gw("0000", "查询成功");
                out.put("id_number", id);
                out.put("phoneNumber", q.p("phoneNumber"));
                out.put("registered", holder != null);
                if (holder != null) {
                    out.putAll(MemberApi.memberInfo(st, holder));
                }
                return out;
            }
        });

        // ---------------------------------------------------------------- app API: statements

        api.member("/Member/TransferALL", new Handler() {
            public Object handle(Req q) {
                List<Transfer> mine = newestFirst(st.transfers(q.me.phone));
                return Json.ok(Json.obj("Rows", statement(mine, q, false), "TotalRows", mine.size()));
            }
        });

        api.member("/Member/ThisMonthTransferALL", new Handler() {
            public Object handle(Req q) {
                List<Transfer> mine = new ArrayList<Transfer>();
                for (Transfer t : newestFirst(st.transfers(q.me.phone))) {
                    if (t.time.getYear() == st.now().getYear() && t.time.getMonth() == st.now().getMonth()) {
                        mine.add(t);
                    }
                }
                return Json.ok(Json.obj("Rows", statement(mine, q, false), "TotalRows", mine.size()));
            }
        });

        api.member("/Member/AccountTransfer", new Handler() {
            public Object handle(Req q) {
                List<Transfer> mine = new ArrayList<Transfer>();
                for (Transfer t : newestFirst(st.transfers(q.me.phone))) {
                    if ("6".equals(t.tranType)) {
                        mine.add(t);
                    }
                }
                return Json.ok(Json.obj("Rows", statement(mine, q, true), "TotalRows", mine.size()));
            }
        });

        api.member("/Member/TransferDetail", new Handler() {
            public Object handle(Req q) {
                Transfer t = st.transfer(q.p("id"));
                if (t == null || !t.phone.equals(q.me.phone)) {
                    return Json.fail(300, "记录不存在");
                }
                Map<String, Object> d = Json.obj("oid", t.oid, "amount", t.amount, "tranTypeName", t.tranTypeName,
                        "remark", t.remark, "balance", t.balanceAfter, "transferTime", Json.second(t.time), "loanId", t.loanId,
                        "serialNo", t.txn);
                if (t.counterpartName.length() > 0) {
                    d.put("transferName", t.counterpartName);
                }
                return Json.ok(d);
            }
        });
    }

    // ------------------------------------------------------------------------------ helpers

    /** The paying member must exist, have a gateway account (bank card and pay password) and give the right pay password. */
    private static Map<String, Object> payer(Member m, String ppwd) {
        if (m == null) {
            return Json.gw("1002", "付款账户不存在");
        }
        if (m.cards.isEmpty() || m.payPassword == null) {
            return Json.gw("1002", "未开通支付账户，请先绑定银行卡");
        }
        if (!m.payPassword.equals(ppwd)) {
            return Json.gw("1003", "支付密码错误");
        }
        return null;
    }

    private static Map<String, Object> done(String desc, String txn) {
        Map<String, Object> out = Json.gw("0000", desc);
        out.put("mchnt_txn_ssn", txn);
        return out;
    }

    private static List<Transfer> newestFirst(List<Transfer> list) {
        List<Transfer> out = new ArrayList<Transfer>(list);
        Collections.reverse(out);
        return out;
    }

    /**
     * Statement rows, one page (pageCurrent, pageSize). A row that starts a month carries "month" (and, for
     * transfers, that month's totals); lastTime (yyyy-MM of the previous page's last row) continues a month.
     */
    private static List<Object> statement(List<Transfer> all, Req q, boolean monthTotals) {
        List<Transfer> page = LoanApi.slice(all, q.p("pageCurrent"), q.p("pageSize"));
        List<Object> rows = new ArrayList<Object>();
        String prev = q.p("lastTime");
        for (Transfer t : page) {
            String key = t.time.getYear() + "-" + String.format("%02d", t.time.getMonthValue());
            Map<String, Object> row = Json.obj("oid", t.oid, "tranTypeName", t.tranTypeName, "amount", t.amount,
                    "balance_new", t.balanceAfter, "transferTime", Json.epochMillis(t.time), "remark", t.remark,
                    "transferName", t.counterpartName);
            if (!key.equals(prev)) {
                row.put("month", Json.month(t.time));
                if (monthTotals) {
                    BigDecimal in = BigDecimal.ZERO;
                    BigDecimal out = BigDecimal.ZERO;
                    for (Transfer o : all) {
                        if (o.time.getYear() == t.time.getYear() && o.time.getMonth() == t.time.getMonth()) {
                            if (o.amount.signum() > 0) {
                                in = in.add(o.amount);
                            } else {
                                out = out.add(o.amount.negate());
                            }
                        }
                    }
                    row.put("totalAmountInto", Json.money(in));
                    row.put("totalAmountOut", Json.money(out));
                }
            }
            prev = key;
            rows.add(row);
        }
        return rows;
    }
}
