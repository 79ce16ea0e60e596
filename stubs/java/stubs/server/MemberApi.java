/*
 * Stand-in for the app's API server, written for this project: members and sessions
 * (SMS codes, device check, password and SMS login, password reset, logout), identity,
 * pay passwords, bank cards, profile statistics, lenders and credit reports, emergency
 * contacts, the defaulter lookup, the official account's picture, and the VIP membership's
 * billing check (a stand-in that always answers unpaid).
 */
package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import stubs.server.StandInServer.Handler;
import stubs.server.StandInServer.Raw;
import stubs.server.StandInServer.Req;
import stubs.server.StandInServer.Router;
import stubs.server.Store.BankCard;
import stubs.server.Store.Contact;
import stubs.server.Store.Loan;
import stubs.server.Store.Member;
import stubs.server.Store.ReportPurchase;

final class MemberApi {
    private MemberApi() {
    }

    static boolean validPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    static void register(Router r) {
        final Store st = StandInServer.store();

        // ---------------------------------------------------------------- login screens

        r.open("/Member/SendSMS", new Handler() {
            public Object handle(Req q) {
                String phone = q.p("phone");
                String type = q.p("type");
                if (!validPhone(phone)) {
                    return Json.fail(300, "请输入正确手机号");
                }
                if (!"6".equals(type) && !"2".equals(type) && !"3".equals(type)) {
                    return Json.fail(300, "验证码类型有误");
                }
                if (!"6".equals(type) && st.member(phone) == null) {
                    return Json.fail(300, "该手机号尚未注册");
                }
                st.sendSms(phone, type);
                return Json.ok("验证码已发送", null);
            }
        });

        r.open("/Member/CheckDeviceId", new Handler() {
            public Object handle(Req q) {
                String phone = q.p("phone");
                String device = q.p("deviceId");
                if (!validPhone(phone)) {
                    return Json.fail(300, "请输入正确手机号");
                }
                Member m = st.member(phone);
                if (m == null || m.devices.isEmpty() || m.devices.contains(device)) {
                    return Json.ok("设备正常", null);
                }
                if (m.livingPhoto.length() > 0) {
                    return Json.obj("code", 319, "message", "检测到新设备登录，请进行人脸验证",
                            "data", Json.obj("isLoginEnable", "1", "livingPhoto", m.livingPhoto));
                }
                return Json.obj("code", 319, "message", "检测到新设备登录",
                        "data", Json.obj("isLoginEnable", "0", "livingPhoto", ""));
            }
        });

        r.open("/Member/UserLogin", new Handler() {
            public Object handle(Req q) {
                String phone = q.p("phone");
                Member m = st.member(phone);
                if (!validPhone(phone) || m == null) {
                    return Json.fail(300, "该手机号尚未注册，请使用验证码登录");
                }
                if (m.password == null) {
                    return Json.fail(300, "该账号尚未设置登录密码，请使用验证码登录或找回密码");
                }
                if (!m.password.equals(q.params.get("password"))) {
                    return Json.fail(300, "账号或密码错误");
                }
                return login(st, q, m, "登录成功");
            }
        });

        r.open("/Member/UserSmsLogin", new Handler() {
            public Object handle(Req q) {
                String phone = q.p("phone");
                if (!validPhone(phone)) {
                    return Json.fail(300, "请输入正确手机号");
                }
                if (!st.checkSms(phone, "6", q.p("code"), true)) {
                    return Json.fail(300, "验证码错误或已过期");
                }
                Member m = st.member(phone);
                if (m == null) {
                    m = st.newMember(phone, q.p("regFrom"));
                }
                return login(st, q, m, "登录成功");
            }
        });

        r.open("/Member/FindPassword", new Handler() {
            public Object handle(Req q) {
                String phone = q.p("phone");
                Member m = st.member(phone);
                if (m == null) {
                    return Json.fail(300, "该手机号尚未注册");
                }
                String pwd = q.params.get("password");
                if (pwd == null || !pwd.matches("(?=.*[A-Za-z])(?=.*\\d)[\\x21-\\x7e]{6,20}")) {
                    return Json.fail(300, "密码格式为含字母与数字6-20位");
                }
                if (!st.checkSms(phone, "2", q.p("verificationCode"), true)) {
                    return Json.fail(300, "验证码错误或已过期");
                }
                m.password = pwd;
                m.token = null;
                return Json.ok("密码重置成功，请重新登录", null);
            }
        });

        r.open("/Common/WriteLogger", new Handler() {
            public Object handle(Req q) {
                Store.LogEntry e = new Store.LogEntry();
                e.phone = q.p("phone");
                e.controller = q.p("_controller");
                e.action = q.p("_action");
                e.code = q.p("code");
                e.result = q.params.get("result");
                e.time = st.now();
                st.log(e);
                return Json.ok("已记录", null);
            }
        });

        r.member("/Member/UserLogout", new Handler() {
            public Object handle(Req q) {
                q.me.token = null;
                return Json.ok("成功退出登录", null);
            }
        });

        // ---------------------------------------------------------------- profile

        r.member("/Member/MemberInfo", new Handler() {
            public Object handle(Req q) {
                Member m = q.me;
                return Json.ok(Json.obj("Phone", m.phone, "Name", m.name, "CardNo", m.idNumber, "Sex", m.sex,
                        "livingPhoto", m.livingPhoto, "Photo", m.photo, "Sign", m.sign, "Nim_Accid", m.accid));
            }
        });

        r.member("/Member/CurrentStep", new Handler() {
            public Object handle(Req q) {
                Member m = q.me;
                return Json.ok(Json.obj("IsIdentityPass", m.identityPass, "IsContactPass", m.contactPass,
                        "IsPhonePass", m.phonePass, "IsZhiMaPass", m.zhimaPass, "IsBankCardPass", m.bankCardPass()));
            }
        });

        r.member("/Member/Detail", new Handler() {
            public Object handle(Req q) {
                Map<String, Object> tx = new LinkedHashMap<String, Object>();
                tx(st, tx, q.me.phone, null, false, "_All", "UnpaidloanAmount_All");
                tx(st, tx, q.me.phone, null, true, "_Conduct", "UnpaidLoanAmount_Conduct");
                return Json.ok(Json.obj("MemberInfo", memberInfo(st, q.me), "TransactionInfo", tx));
            }
        });

        r.member("/Member/TargetDetail", new Handler() {
            public Object handle(Req q) {
                Member t = st.member(q.p("target"));
                if (t == null) {
                    return Json.fail(300, "该用户不存在");
                }
                Map<String, Object> tx = new LinkedHashMap<String, Object>();
                tx(st, tx, t.phone, null, false, "_All", "UnpaidloanAmount_All");
                tx(st, tx, t.phone, q.me.phone, false, "_Ours", "UnpaidloanAmount_Ours");
                return Json.ok(Json.obj("MemberInfo", memberInfo(st, t), "TransactionInfo", tx));
            }
        });

        r.member("/Member/PersonalCenter", new Handler() {
            public Object handle(Req q) {
                Member m = q.me;
                BigDecimal borrow = BigDecimal.ZERO;
                BigDecimal lend = BigDecimal.ZERO;
                BigDecimal today = BigDecimal.ZERO;
                for (Loan l : st.allLoans()) {
                    if (!l.isRunning()) {
                        continue;
                    }
                    if (m.phone.equals(l.borrower)) {
                        borrow = borrow.add(l.due());
                        if (!l.expireDate.isAfter(st.today())) {
                            today = today.add(l.due());
                        }
                    }
                    if (m.phone.equals(l.lender)) {
                        lend = lend.add(l.due());
                    }
                }
                Integer seen = Json.parseInt(q.p("maxNumber"));
                int total = st.inbox(m.phone).size() + st.data.list("activities").size();
                int unread = Math.max(0, total - (seen == null ? 0 : seen));
                return Json.ok(Json.obj("BorrowAmount", Json.money(borrow), "LendAmount", Json.money(lend),
                        "TodayRepaymentAmount", Json.money(today), "Balance", m.balance, "unReadCount", unread));
            }
        });

        r.member("/Member/IdentityAuth", new Handler() {
            public Object handle(Req q) {
                Member m = q.me;
                String name = q.p("name");
                String cardNo = q.p("cardNo").toUpperCase();
                if (name.length() == 0) {
                    return Json.fail(300, "请填写姓名");
                }
                if (!validIdNumber(cardNo)) {
                    return Json.fail(300, "身份证号码有误");
                }
                if (m.identityPass && !cardNo.equals(m.idNumber)) {
                    return Json.fail(300, "该账号已完成实名认证");
                }
                for (Member o : st.allMembers()) {
                    if (o != m && cardNo.equals(o.idNumber)) {
                        return Json.fail(300, "该身份证已被其他账号认证");
                    }
                }
                m.name = name;
                m.idNumber = cardNo;
                m.sex = q.p("sex");
                m.cardFront = q.p("cardFront");
                m.cardBack = q.p("cardBack");
                m.livingPhoto = q.p("livingPhoto");
                m.identityPass = true;
                st.syncIm(m);
                return Json.ok("认证成功", null);
            }
        });

        // ---------------------------------------------------------------- pay password, bank cards

        r.member("/Member/BankCardList", new Handler() {
            public Object handle(Req q) {
                List<Object> out = new ArrayList<Object>();
                int i = 0;
                for (BankCard c : q.me.cards) {
                    out.add(Json.obj("Id", ++i, "BankName", c.bankName, "BankCard", c.cardNo, "BankCode", c.bankCode,
                            "HolderName", c.holderName, "ReservedPhone", c.reservedPhone, "CreateTime", Json.iso(c.time)));
                }
                return Json.ok(out);
            }
        });

        r.open("/Member/GrapheCode", new Handler() {
            public Object handle(Req q) {
                String code = st.randomDigits(4);
                st.setCaptcha(q.p("phone"), code);
                return new Raw("image/png", png(code));
            }
        });

        // Two steps: IdentityActivity checks identity and SMS (paymentPwd ""), ForgetPswActivity sets the new one.
        r.member("/Member/ForgetPaymentPwd", new Handler() {
            public Object handle(Req q) {
                Member m = q.me;
                if (m.cards.isEmpty()) {
                    return Json.fail(300, "您尚未绑定银行卡");
                }
                if (!q.p("idNumber").equalsIgnoreCase(m.identityPass ? m.idNumber : m.cards.get(0).idNumber)) {
                    return Json.fail(300, "身份证号码与账户不符");
                }
                boolean cardOk = false;
                for (BankCard c : m.cards) {
                    cardOk |= c.cardNo.equals(q.p("cardNumber"));
                }
                if (!cardOk) {
                    return Json.fail(300, "银行卡号与账户不符");
                }
                String pwd = q.p("paymentPwd");
                if (!st.checkSms(m.phone, "3", q.p("smsCode"), pwd.length() > 0)) {
                    return Json.fail(300, "验证码错误或已过期");
                }
                if (pwd.length() == 0) {
                    return Json.ok("身份验证通过", null);
                }
                String captcha = st.captcha(m.phone);
                if (captcha != null && !captcha.equals(q.p("graphCode"))) {
                    return Json.fail(300, "图形验证码错误");
                }
                if (!pwd.matches("\\d{6}")) {
                    return Json.fail(300, "请输入6位数字密码");
                }
                m.payPassword = pwd;
                return Json.ok("设置成功", null);
            }
        });

        r.member("/Member/UpdatePaymentPwd", new Handler() {
            public Object handle(Req q) {
                Member m = q.me;
                if (m.payPassword != null && !m.payPassword.equals(q.p("oldPaymentPwd"))) {
                    return Json.fail(300, "原支付密码错误");
                }
                if (!q.p("newPaymentPwd").matches("\\d{6}")) {
                    return Json.fail(300, "请输入6位数字密码");
                }
                m.payPassword = q.p("newPaymentPwd");
                return Json.ok("修改成功", null);
            }
        });

        // ---------------------------------------------------------------- lenders

        r.member("/Member/LendMemberList", new Handler() {
            public Object handle(Req q) {
                boolean activeOnly = !"0".equals(q.p("type"));
                List<Object> list = new ArrayList<Object>();
                List<Object> noHoliday = new ArrayList<Object>();
                for (Member m : st.allMembers()) {
                    int lent = lentCount(st, m.phone);
                    if (m == q.me || !(m.lender || (!activeOnly && lent > 0))) {
                        continue;
                    }
                    Map<String, Object> row = Json.obj("Id", m.id, "UserPhone", m.phone, "Name", Store.displayName(m),
                            "Signature", m.sign, "Quantity", String.valueOf(lent), "TaskId", "T" + m.id,
                            "Hot", lent >= 20 ? 3 : lent >= 5 ? 2 : 1, "Accid", m.accid);
                    (m.noHoliday ? noHoliday : list).add(row);
                }
                return Json.ok(Json.obj("t1", st.data.str("lenderList", "t1", ""), "t2", st.data.str("lenderList", "t2", ""),
                        "list", list, "noHolidayList", noHoliday));
            }
        });

        r.member("/Member/HistoryLendMemberList", new Handler() {
            public Object handle(Req q) {
                Set<String> seen = new LinkedHashSet<String>();
                List<Object> out = new ArrayList<Object>();
                for (Loan l : st.allLoans()) {
                    boolean lent = l.isRunning() || l.state == Loan.SETTLED;
                    if (lent && q.me.phone.equals(l.borrower) && seen.add(l.lender)) {
                        Member lender = st.member(l.lender);
                        out.add(Json.obj("accid", lender.accid, "phone", lender.phone, "Name", Store.displayName(lender)));
                    }
                }
                return Json.ok(out);
            }
        });

        // ---------------------------------------------------------------- credit reports

        r.member("/Member/CreditReportProduct", new Handler() {
            public Object handle(Req q) {
                return Json.ok(st.data.list("creditReportProducts"));
            }
        });

        r.member("/Member/AuthCreditReport", new Handler() {
            public Object handle(Req q) {
                ReportPurchase p = validReport(st, q.me);
                if (p == null) {
                    return Json.fail(316, "请先购买信用报告");
                }
                p.authorized = true;
                return Json.ok("认证成功", null);
            }
        });

        r.member("/Member/CreateCreditReportViewLog", new Handler() {
            public Object handle(Req q) {
                Member target = st.member(q.p("targetPhone"));
                if (target == null) {
                    return Json.fail(300, "对方不是注册用户");
                }
                if (!reportPass(st, q.me)) {
                    return Json.fail(316, "您的信用报告不可用，请先购买并认证");
                }
                q.me.reportViewers.add(target.phone);
                return Json.ok("已发送", null);
            }
        });

        // The report page (ReportdDetailActivity's WebView): ?token=&phone=; the token is the session token
        // or the page token of UIHelper.toToken (md5 of "/CreditReport/Index" and the session token).
        r.open("/CreditReport/Index", new Handler() {
            public Object handle(Req q) {
                Member owner = st.member(q.p("phone"));
                Member viewer = q.me != null ? q.me : byPageToken(st, "/CreditReport/Index", q.p("token"));
                if (owner == null || viewer == null
                        || (viewer != owner && !owner.reportViewers.contains(viewer.phone))) {
                    return Raw.html(Json.html("信用报告", "<p>无权查看该信用报告</p>"));
                }
                if (!reportPass(st, owner)) {
                    return Raw.html(Json.html("信用报告", "<p>信用报告未认证或已过期</p>"));
                }
                Map<String, Object> tx = new LinkedHashMap<String, Object>();
                tx(st, tx, owner.phone, null, false, "", "UnpaidLoanAmount");
                Map<String, Object> info = memberInfo(st, owner);
                StringBuilder b = new StringBuilder("<table>");
                row(b, "姓名", owner.name);
                row(b, "手机号", Json.maskPhone(owner.phone));
                row(b, "实名认证", owner.identityPass ? "已认证" : "未认证");
                row(b, "借款笔数", tx.get("BorrowCount"));
                row(b, "借款金额", tx.get("BorrowAmount"));
                row(b, "待还金额", tx.get("UnpaidBorrowAmount"));
                row(b, "出借笔数", tx.get("LoanCount"));
                row(b, "逾期笔数", info.get("OverdueCount"));
                row(b, "信用等级", info.get("RankName"));
                return Raw.html(Json.html("信用报告", b.append("</table>").toString()));
            }
        });

        r.member("/SysUser/SysCustomerServiceQQ", new Handler() {
            public Object handle(Req q) {
                return Json.ok(st.data.str("customerService", "qq", ""));
            }
        });

        // GongzhongActivity's picture: the login answer's WeiXin link (the official account's code) points here.
        r.open(st.data.str("customerService", "weixin", "/Content/weixin.png"), new Handler() {
            public Object handle(Req q) {
                return new Raw("image/png", accountPicture(st.data.str("customerService", "name", "")
                        + st.data.str("customerService", "tel", "")));
            }
        });

        // ---------------------------------------------------------------- emergency contacts, defaulters, VIP

        // AddLianxi: contacts = [{contactName, contactPhone, relationship}] x2; they replace earlier ones.
        r.member("/Member/AddContact", new Handler() {
            public Object handle(Req q) {
                JSONArray posted;
                try {
                    posted = JSON.parseArray(q.p("contacts"));
                } catch (RuntimeException e) {
                    posted = null;
                }
                if (posted == null || posted.size() != 2) {
                    return Json.fail(300, "请填写两位紧急联系人");
                }
                List<Contact> contacts = new ArrayList<Contact>();
                Set<String> phones = new LinkedHashSet<String>();
                for (Object o : posted) {
                    if (!(o instanceof JSONObject)) {
                        return Json.fail(300, "联系人信息有误");
                    }
                    Contact c = new Contact();
                    c.name = text((JSONObject) o, "contactName");
                    c.phone = text((JSONObject) o, "contactPhone");
                    c.relationship = text((JSONObject) o, "relationship");
                    if (c.name.length() == 0) {
                        return Json.fail(300, "请填写联系人姓名");
                    }
                    if (!validPhone(c.phone)) {
                        return Json.fail(300, "联系人手机号有误");
                    }
                    if (c.relationship.length() == 0) {
                        return Json.fail(300, "请选择与联系人的关系");
                    }
                    if (c.phone.equals(q.me.phone)) {
                        return Json.fail(300, "紧急联系人不能是本人");
                    }
                    if (!phones.add(c.phone)) {
                        return Json.fail(300, "两位紧急联系人不能相同");
                    }
                    contacts.add(c);
                }
                q.me.contacts.clear();
                q.me.contacts.addAll(contacts);
                q.me.contactPass = true;
                return Json.ok("提交成功", null);
            }
        });

        // ShixinActivity: keyword = a name, ID number or phone; the running notes past due of the members it names.
        r.member("/Member/ShixinQuery", new Handler() {
            public Object handle(Req q) {
                String key = q.p("keyword");
                if (key.length() == 0) {
                    return Json.fail(300, "请输入姓名、身份证号或手机号");
                }
                List<Object> out = new ArrayList<Object>();
                for (Member m : st.allMembers()) {
                    if (!key.equals(m.phone) && !key.equalsIgnoreCase(m.idNumber) && !key.equals(m.name)) {
                        continue;
                    }
                    for (Loan l : st.allLoans()) {
                        long days = st.overdueDays(l);
                        if (m.phone.equals(l.borrower) && days > 0) {
                            out.add(Json.obj("Id", l.id, "Name", m.name.length() > 0 ? m.name : Json.maskPhone(m.phone),
                                    "Phone", Json.maskPhone(m.phone), "CardNo", maskIdNumber(m.idNumber), "Amount", l.amount,
                                    "RepaymentAmount", l.due(), "ExpireDate", Json.day(l.expireDate), "OverdueDay", days));
                        }
                    }
                }
                return Json.ok(out);
            }
        });

        // VipActivity: the membership is paid and this billing stand-in never takes a payment, so it stays unopened.
        r.member("/Member/OpenVip", new Handler() {
            public Object handle(Req q) {
                return Json.fail(300, "会员需付费开通，未完成支付");
            }
        });
    }

    private static String text(JSONObject o, String key) {
        String v = o.getString(key);
        return v == null ? "" : v.trim();
    }

    /** "110105********002X"; "未实名认证" when the member has none. */
    static String maskIdNumber(String id) {
        if (id == null || id.length() < 10) {
            return "未实名认证";
        }
        return id.substring(0, 6) + "********" + id.substring(id.length() - 4);
    }

    // ------------------------------------------------------------------------------ helpers

    /** A login: a new session token (older ones answer 4000), the device remembered, the IM account refreshed. */
    static Object login(Store st, Req q, Member m, String message) {
        st.newSession(m);
        if (q.p("deviceId").length() > 0) {
            m.devices.add(q.p("deviceId"));
        }
        for (String k : new String[]{"deviceModel", "deviceName", "operator", "NETWORN_WIFI", "connectionType", "lat", "lng", "address"}) {
            if (q.has(k)) {
                m.lastLogin.put(k, q.p(k));
            }
        }
        st.syncIm(m);
        return Json.ok(message, Json.obj(
                "IsIdentityPass", m.identityPass, "IsContactPass", m.contactPass, "IsPhonePass", m.phonePass,
                "IsZhiMaPass", m.zhimaPass, "IsBankCardPass", m.bankCardPass(), "IsCreditReportPass", reportPass(st, m),
                "IsSetPaymentPwd", m.payPassword != null,
                "Phone", m.phone, "Nim_Accid", m.accid, "Nim_Token", m.imToken, "Token", m.token,
                "CardNo", m.idNumber, "Name", m.name, "Photo", m.photo,
                "CustomerServiceTel", st.data.str("customerService", "tel", ""),
                "Nim_AssistantId", st.data.str("assistant", "accid", "99999999"),
                "CustomerServiceOnline", st.data.str("customerService", "online", ""),
                "WeiXin", q.url(st.data.str("customerService", "weixin", ""))));
    }

    /** The member whose session token gives this page token: md5(path + token) in hex. */
    private static Member byPageToken(Store st, String path, String pageToken) {
        for (Member m : st.allMembers()) {
            if (m.token != null && md5(path + m.token).equalsIgnoreCase(pageToken)) {
                return m;
            }
        }
        return null;
    }

    private static String md5(String s) {
        try {
            byte[] d = java.security.MessageDigest.getInstance("MD5").digest(s.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            return String.format("%032x", new java.math.BigInteger(1, d));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static ReportPurchase validReport(Store st, Member m) {
        ReportPurchase best = null;
        for (ReportPurchase p : m.reports) {
            if (!p.expires.isBefore(st.today()) && (best == null || p.expires.isAfter(best.expires))) {
                best = p;
            }
        }
        return best;
    }

    static boolean reportPass(Store st, Member m) {
        for (ReportPurchase p : m.reports) {
            if (p.authorized && !p.expires.isBefore(st.today())) {
                return true;
            }
        }
        return false;
    }

    static int lentCount(Store st, String phone) {
        int n = 0;
        for (Loan l : st.allLoans()) {
            if (phone.equals(l.lender) && (l.isRunning() || l.state == Loan.SETTLED)) {
                n++;
            }
        }
        return n;
    }

    /** MemberInfo of Member/Detail and Member/TargetDetail. */
    static Map<String, Object> memberInfo(Store st, Member m) {
        int borrowCount = 0;
        int overdue = 0;
        int good = 0;
        for (Loan l : st.allLoans()) {
            boolean lent = l.isRunning() || l.state == Loan.SETTLED;
            if (!lent) {
                continue;
            }
            if (m.phone.equals(l.borrower)) {
                borrowCount++;
                if (l.everOverdue) {
                    overdue++;
                } else if (l.state == Loan.SETTLED) {
                    good++;
                }
            } else if (m.phone.equals(l.lender) && l.state == Loan.SETTLED) {
                good++;
            }
        }
        int rank = Math.max(0, Math.min(63, good - 2 * overdue));
        String rankName = "";
        JSONArray ranks = st.data.list("ranks");
        for (int i = 0; i < ranks.size(); i++) {
            JSONObject o = ranks.getJSONObject(i);
            if (rank >= o.getIntValue("min")) {
                rankName = o.getString("name");
            }
        }
        return Json.obj("IsBankCardPass", m.bankCardPass(), "IsIdentityPass", m.identityPass, "IsPhonePass", m.phonePass,
                "IsZhiMaPass", m.zhimaPass, "IsContactPass", m.contactPass, "RegTime", Json.iso(m.regTime),
                "Rank", rank, "RankName", rankName, "BorrowCount", borrowCount, "OverdueCount", overdue,
                "Sign", m.sign, "ContactTel", m.contactTel, "Name", Store.displayName(m), "Phone", m.phone);
    }

    /**
     * Counts and sums of notes that were lent (running or settled), for the member; with "with" only those
     * between the member and that other member; runningOnly keeps the notes not yet settled.
     */
    static void tx(Store st, Map<String, Object> into, String who, String with, boolean runningOnly, String suffix,
                   String unpaidLoanKey) {
        int bc = 0;
        int lc = 0;
        BigDecimal ba = BigDecimal.ZERO;
        BigDecimal la = BigDecimal.ZERO;
        BigDecimal ub = BigDecimal.ZERO;
        BigDecimal ul = BigDecimal.ZERO;
        for (Loan l : st.allLoans()) {
            boolean lent = l.isRunning() || l.state == Loan.SETTLED;
            if (!lent || (runningOnly && !l.isRunning())) {
                continue;
            }
            if (who.equals(l.borrower) && (with == null || with.equals(l.lender))) {
                bc++;
                ba = ba.add(l.amount);
                if (l.isRunning()) {
                    ub = ub.add(l.due());
                }
            }
            if (who.equals(l.lender) && (with == null || with.equals(l.borrower))) {
                lc++;
                la = la.add(l.amount);
                if (l.isRunning()) {
                    ul = ul.add(l.due());
                }
            }
        }
        into.put("BorrowCount" + suffix, bc);
        into.put("LoanCount" + suffix, lc);
        into.put("BorrowAmount" + suffix, Json.money(ba));
        into.put("LoanAmount" + suffix, Json.money(la));
        into.put("UnpaidBorrowAmount" + suffix, Json.money(ub));
        into.put(unpaidLoanKey, Json.money(ul));
    }

    private static void row(StringBuilder b, String k, Object v) {
        b.append("<tr><td>").append(Json.esc(k)).append("</td><td>").append(Json.esc(String.valueOf(v))).append("</td></tr>");
    }

    /** 18-character resident ID number with its check character. */
    static boolean validIdNumber(String id) {
        if (id == null || !id.matches("\\d{17}[\\dX]")) {
            return false;
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * w[i];
        }
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    /**
     * The official account's picture: a code-like square (three corner marks, cells drawn from the
     * account's name and number). It only has to be shown and saved; no reader decodes it.
     */
    static byte[] accountPicture(String account) {
        int cells = 21;
        int scale = 8;
        int size = (cells + 4) * scale;
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        java.util.Random bits = new java.util.Random(account.hashCode());
        for (int cx = 0; cx < cells; cx++) {
            for (int cy = 0; cy < cells; cy++) {
                boolean dark = bits.nextBoolean();
                for (int[] c : new int[][]{{0, 0}, {cells - 7, 0}, {0, cells - 7}}) {
                    int dx = cx - c[0];
                    int dy = cy - c[1];
                    if (dx >= -1 && dx <= 7 && dy >= -1 && dy <= 7) {
                        int ring = Math.max(Math.abs(dx - 3), Math.abs(dy - 3));
                        dark = ring != 2 && ring != 4;
                    }
                }
                for (int x = 0; x < scale; x++) {
                    for (int y = 0; y < scale; y++) {
                        img.setRGB((cx + 2) * scale + x, (cy + 2) * scale + y, dark ? 0x000000 : 0xFFFFFF);
                    }
                }
            }
        }
        for (int x = 0; x < size; x++) {
            for (int y = 0; y < size; y++) {
                if (x < 2 * scale || y < 2 * scale || x >= size - 2 * scale || y >= size - 2 * scale) {
                    img.setRGB(x, y, 0xFFFFFF);
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static final String[] DIGITS = {
            "111101101101111", "010110010010111", "111001111100111", "111001111001111", "101101111001001",
            "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};

    /** The picture code as a small PNG (3x5 digit glyphs, no fonts needed). */
    static byte[] png(String code) {
        int scale = 5;
        BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 100; x++) {
            for (int y = 0; y < 40; y++) {
                img.setRGB(x, y, 0xF2F2F2);
            }
        }
        for (int i = 0; i < code.length(); i++) {
            String g = DIGITS[code.charAt(i) - '0'];
            int ox = 10 + i * 22;
            int oy = 7 + (i % 2) * 2;
            for (int k = 0; k < 15; k++) {
                if (g.charAt(k) == '1') {
                    for (int dx = 0; dx < scale; dx++) {
                        for (int dy = 0; dy < scale; dy++) {
                            img.setRGB(ox + (k % 3) * scale + dx, oy + (k / 3) * scale + dy, 0x1E4FA0);
                        }
                    }
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
