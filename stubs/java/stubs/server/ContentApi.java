/*
 * Stand-in for the app's API server, written for this project: operator content (app
 * settings, notice, version, home banners and broadcasts, complaint types, activities) from
 * stubs/server-data.json, members' messages, complaints, feedback, IM friend removal and the
 * invite page.
 */
package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.server.StandInServer.Handler;
import stubs.server.StandInServer.Raw;
import stubs.server.StandInServer.Req;
import stubs.server.StandInServer.Router;
import stubs.server.Store.Complaint;
import stubs.server.Store.Feedback;
import stubs.server.Store.Loan;
import stubs.server.Store.Member;
import stubs.server.Store.Message;

final class ContentApi {
    private ContentApi() {
    }

    static void register(Router r) {
        final Store st = StandInServer.store();

        // ---------------------------------------------------------------- settings and content

        r.member("/Common/Index", new Handler() {
            public Object handle(Req q) {
                ServerData d = st.data;
                return Json.ok(Json.obj("zmfAuthType", d.check("zhima") ? "1" : "0", "yysAuthType", d.check("phone") ? "1" : "0",
                        "lendMemberType", d.str("common", "lendMemberType", "1"), "isShowCredit", d.str("common", "isShowCredit", "1")));
            }
        });

        r.open("/Common/Notice", new Handler() {
            public Object handle(Req q) {
                JSONObject n = st.data.root.getJSONObject("notice");
                return Json.ok(n == null ? null : Json.obj("title", n.getString("title"), "content", n.getString("content")));
            }
        });

        r.open("/Common/UpdateVersion", new Handler() {
            public Object handle(Req q) {
                JSONObject v = st.data.obj("version");
                String have = q.p("version");
                String latest = st.latestVersion != null ? st.latestVersion : v.getString("latest");
                String minimum = st.latestVersion != null ? st.minimumVersion : v.getString("minimum");
                String status = compare(have, minimum) < 0 ? "2"
                        : compare(have, latest) < 0 ? "3" : "1";
                return Json.ok(Json.obj("status", status, "version", latest, "content", v.getString("content"),
                        "download", q.url(v.getString("download"))));
            }
        });

        r.open("/Common/Home_Banner", new Handler() {
            public Object handle(Req q) {
                JSONObject share = st.data.obj("share");
                List<Object> banners = new ArrayList<Object>();
                JSONArray b = st.data.list("banners");
                for (int i = 0; i < b.size(); i++) {
                    JSONObject o = b.getJSONObject(i);
                    String link = o.getString("link");
                    banners.add(Json.obj("url", q.url(o.getString("url")), "link", link == null || link.length() == 0 ? "" : q.url(link),
                            "title", o.getString("title")));
                }
                List<Object> broad = new ArrayList<Object>();
                JSONArray lines = st.data.list("broadcasts");
                for (int i = 0; i < lines.size(); i++) {
                    broad.add(Json.obj("title", lines.getString(i)));
                }
                // The latest lendings, as the home screen's scrolling lines.
                List<Loan> lent = new ArrayList<Loan>();
                for (Loan l : st.allLoans()) {
                    if (l.loanDate != null) {
                        lent.add(l);
                    }
                }
                for (int i = lent.size() - 1; i >= 0 && i >= lent.size() - 5; i--) {
                    Loan l = lent.get(i);
                    broad.add(Json.obj("title", Json.maskPhone(l.borrower) + " 成功借款 " + l.amount + " 元"));
                }
                return Json.ok(Json.obj("share", Json.obj("title", share.getString("title"), "message", share.getString("message"),
                        "url", q.url(share.getString("url"))), "bannerList", banners, "broadList", broad));
            }
        });

        r.open("/Common/ComplainType", new Handler() {
            public Object handle(Req q) {
                return Json.ok(st.data.list("complainTypes"));
            }
        });

        r.open("/Member/GetActivityList", new Handler() {
            public Object handle(Req q) {
                List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
                JSONArray a = st.data.list("activities");
                for (int i = 0; i < a.size(); i++) {
                    JSONObject o = a.getJSONObject(i);
                    all.add(Json.obj("Id", String.valueOf(i + 1), "Title", o.getString("Title"), "Time", o.getString("Time"),
                            "Description", o.getString("Description"), "Url", q.url(o.getString("Url")), "Src", q.url(o.getString("Src"))));
                }
                return Json.ok(Json.obj("rows", LoanApi.slice(all, q.p("pageIndex"), q.p("pageSize")), "total", all.size()));
            }
        });

        // ---------------------------------------------------------------- messages

        r.member("/Member/GetInform", new Handler() {
            public Object handle(Req q) {
                List<Message> all = st.inbox(q.me.phone);
                List<Object> rows = new ArrayList<Object>();
                for (Message m : LoanApi.slice(all, q.p("pageIndex"), q.p("pageSize"))) {
                    rows.add(message(m));
                }
                int unread = 0;
                for (Message m : all) {
                    unread += m.read ? 0 : 1;
                }
                return Json.ok(Json.obj("rows", rows, "total", all.size(), "unread", unread));
            }
        });

        r.member("/Member/GetMessageInfo", new Handler() {
            public Object handle(Req q) {
                st.inbox(q.me.phone);
                Message m = st.message(q.p("id"));
                if (m == null || !m.phone.equals(q.me.phone)) {
                    return Json.fail(300, "消息不存在");
                }
                m.read = true;
                return Json.ok(message(m));
            }
        });

        // ---------------------------------------------------------------- complaints, feedback, friends

        r.member("/Member/Complain", new Handler() {
            public Object handle(Req q) {
                Member to = st.member(q.p("to_phone"));
                if (to == null) {
                    return Json.fail(300, "请选择投诉对象");
                }
                if (to == q.me) {
                    return Json.fail(300, "不能投诉自己");
                }
                if (q.p("opinion").length() == 0) {
                    return Json.fail(300, "请描述你的问题");
                }
                String[] type = complaintType(st, q.params.get("tag"));
                if (type[0].length() == 0) {
                    return Json.fail(300, "请选择投诉类型");
                }
                Complaint c = new Complaint();
                c.id = st.nextId();
                c.fromPhone = q.me.phone;
                c.toPhone = to.phone;
                c.typeId = type[0];
                c.typeText = type[1];
                c.opinion = q.params.get("opinion");
                c.images.addAll(q.files.values());
                c.time = st.now();
                st.complaint(c);
                return Json.ok("投诉已提交", Json.obj("Id", c.id));
            }
        });

        r.member("/Member/Opinion", new Handler() {
            public Object handle(Req q) {
                if (q.p("opinion").length() == 0) {
                    return Json.fail(300, "请描述你的问题");
                }
                Feedback f = new Feedback();
                f.id = st.nextId();
                f.phone = q.me.phone;
                f.opinion = q.params.get("opinion");
                f.contactWay = q.p("contactWay");
                f.images.addAll(q.files.values());
                f.time = st.now();
                st.feedback(f);
                return Json.ok("反馈已提交", Json.obj("Id", f.id));
            }
        });

        r.member("/Common/DeleteFriend_IM", new Handler() {
            public Object handle(Req q) {
                if (!q.me.accid.equals(q.p("accid"))) {
                    return Json.fail(300, "账号有误");
                }
                boolean known = false;
                for (Member m : st.allMembers()) {
                    known |= m.accid.equals(q.p("faccid"));
                }
                return known ? Json.ok("已删除好友", null) : Json.fail(300, "好友不存在");
            }
        });

        // ---------------------------------------------------------------- invite page (HomePageFragment's WebActivity)

        r.open("/InviteFriend/Index", new Handler() {
            public Object handle(Req q) {
                Member m = st.member(q.p("phone"));
                if (m == null) {
                    return Raw.html(Json.html("邀请好友", "<p>用户不存在</p>"));
                }
                String link = q.url(st.data.str("share", "url", "/")) + "&rp=" + m.phone;
                return Raw.html(Json.html("邀请好友", "<p>" + Json.esc(st.data.str("share", "message", "")) + "</p><p id=\"link\">"
                        + Json.esc(link) + "</p>"));
            }
        });
    }

    private static Map<String, Object> message(Message m) {
        return Json.obj("Id", m.id, "MessageType", m.type, "DataId", m.dataId, "MessageTitle", m.title,
                "MessageContent", m.content, "MessageDate", Json.isoMillis(m.time), "IsRead", m.read);
    }

    /** The complaint type from "tag": TousuActivity sends the whole type map (its text form), an id, or a text; none known gives id "". */
    private static String[] complaintType(Store st, String tag) {
        JSONArray types = st.data.list("complainTypes");
        String t = tag == null ? "" : tag;
        for (int i = 0; i < types.size(); i++) {
            JSONObject o = types.getJSONObject(i);
            String id = o.getString("id");
            String text = o.getString("text");
            if (t.equals(id) || t.equals(text) || t.contains("id=" + id + ",") || t.contains("id=" + id + "}")
                    || t.contains("\"id\":\"" + id + "\"") || (text != null && t.contains("text=" + text))) {
                return new String[]{id, text};
            }
        }
        return new String[]{"", t};
    }

    /** Dotted version comparison ("1.2.03" vs "1.10.0"). */
    static int compare(String a, String b) {
        String[] x = (a == null ? "" : a).split("\\.");
        String[] y = (b == null ? "" : b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            Integer p = i < x.length ? Json.parseInt(x[i]) : Integer.valueOf(0);
            Integer r = i < y.length ? Json.parseInt(y[i]) : Integer.valueOf(0);
            int c = (p == null ? 0 : p) - (r == null ? 0 : r);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }
}
