/*
 * Checks the account screens (MyAccountActivity, OutAndInListActivity, ZhuanZhangListActivity and
 * their detail screens) against records kept in the server's Store. Deposits and transfers are
 * made before a screen is built, and the screen's list field is polled until the expected number
 * of rows has arrived. Pages hold 20 rows, so 21 transfers give a second page. The tests use
 * load-more to check that the month header continues across pages and that a failed page is asked
 * for again.
 */
package com.jm.jie;

import static com.jm.jie.Ui.item;
import static com.jm.jie.Ui.post;
import static com.jm.jie.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jm.jie.util.SharedPreferencesUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;

import stubs.server.StandInServer;
import stubs.server.Store;

/** Balance, income/expense records, transfer records and their detail screens. */
@RunWith(RobolectricTestRunner.class)
public class MyAccountActivityTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    /** A member with a bank card and pay password 123456 (as reg.c leaves it), signed in on the device. */
    static Store.Member payer(String phone, String name) {
        // The card number is "62170000" plus the phone without its first three digits; for
        // 13110000004 that is 6217000010000004.
        Store st = Members.store();
        st.addMember(phone, "abc123");
        st.verifyIdentity(phone, name, "", "");
        st.bindBankCard(phone, "中国银行", "62170000" + phone.substring(3), "123456");
        // The member signed in last becomes the device session, so callers create the peer first
        // and the payer second.
        return Members.signIn(phone);
    }

    /** A transfer paid through the gateway as ZzActivity pays it (test setup: records come from the gateway). */
    static void transfer(String from, String to, String amount, String rem) {
        Map<String, Object> map = new HashMap<>();
        // czzh is the paying account, rzzh the receiving one, je the amount and rem the remark;
        // ppwd must equal the pay password given to bindBankCard.
        map.put("czzh", from);
        map.put("rzzh", to);
        map.put("je", amount);
        map.put("rem", rem);
        map.put("tranType", "6");
        map.put("ppwd", "123456");
        // The answer is only searched for "0000", not parsed.
        assertTrue(post("https://www.payments.example:9595/BM/account/transferBu_ppwd.c", map).contains("0000"));
    }

    @Test
    public void showsTheBalanceAndThisMonthsTransfersAndOpensOne() {
        String phone = "13110000001";
        Members.signIn(phone);
        Members.store().deposit(phone, "120.50");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyAccountActivity.class)
                .putExtra("yue1", "120.50").putExtra("yue2", "0.0");
        MyAccountActivity a = Robolectric.buildActivity(MyAccountActivity.class, intent).setup().get();
        // listmap is filled by a server answer; one deposit gives exactly one row.
        Await.until(() -> a.listmap.size() == 1);

        // The balance field shows the yue1 extra.
        assertEquals("120.50", text(a, R.id.money));
        View row = item(a.listview, 0);
        assertEquals("充值", text(row, R.id.type));
        assertEquals("+120.50", text(row, R.id.money));
        assertEquals("余额: 120.50", text(row, R.id.lastmoney));
        row.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(InAndOutDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail screen receives the record's oid as "id".
        assertEquals(Members.store().transfers(phone).get(0).oid, next.getStringExtra("id"));
    }

    @Test
    public void reloadsTheBalanceWhenAScreenItStartedReturnsOk() {
        String phone = "13110000002";
        Members.signIn(phone);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyAccountActivity.class)
                .putExtra("yue1", "0.00").putExtra("yue2", "0.00");
        MyAccountActivity a = Robolectric.buildActivity(MyAccountActivity.class, intent).setup().get();
        // Deposited after the screen has loaded, so it still shows 0.00 and only a reload can show
        // 80.00.
        Members.store().deposit(phone, "80");

        a.findViewById(R.id.chongzhi).performClick();
        Intent recharge = shadowOf(a).getNextStartedActivity();
        assertEquals(ChongZhiActivity.class.getName(), recharge.getComponent().getClassName());
        // Delivers RESULT_OK as if the recharge screen had returned, which makes the screen load
        // the balance again.
        shadowOf(a).receiveResult(recharge, Activity.RESULT_OK, null);
        Await.until(() -> "80.00".equals(a.money.getText().toString()));
        assertEquals("不可用余额0.00元", a.noacount.getText().toString());

        // the withdraw screen gets the reloaded balance
        a.findViewById(R.id.tixian).performClick();
        // The withdraw tap passes the reloaded balance, not the 0.00 extra the screen started
        // with.
        assertEquals("80.00", shadowOf(a).getNextStartedActivity().getStringExtra("money"));
    }

    @Test
    public void aStaleSessionLogsOut() {
        String phone = "13110000003";
        Members.signIn(phone);
        Members.store().expireToken(phone);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyAccountActivity.class)
                .putExtra("yue1", "0.00").putExtra("yue2", "0.00");
        MyAccountActivity a = Robolectric.buildActivity(MyAccountActivity.class, intent).setup().get();
        // The stale token ends the screen and returns to LoginActivity with the token cleared.
        Await.until(a::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", SharedPreferencesUtils.getString("token", ""));
    }

    @Test
    public void listsAllRecordsAndShowsOneInDetail() {
        String phone = "13110000004";
        String peer = "13110000005";
        payer(peer, "李四");
        payer(phone, "张三");
        Members.store().deposit(phone, "100");
        // A deposit of 100 and a transfer of 30 give two records, newest first, leaving 100 − 30 =
        // 70.00.
        transfer(phone, peer, "30", "饭钱");

        OutAndInListActivity a = Robolectric.buildActivity(OutAndInListActivity.class).setup().get();
        Await.until(() -> a.listmap.size() == 2);
        View newest = item(a.listview, 0);
        assertEquals("转账", text(newest, R.id.type));
        assertEquals("-30.00", text(newest, R.id.money));
        assertEquals("余额: 70.00", text(newest, R.id.lastmoney));
        newest.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(InAndOutDetailActivity.class.getName(), next.getComponent().getClassName());

        InAndOutDetailActivity d = Robolectric.buildActivity(InAndOutDetailActivity.class, next).setup().get();
        Await.until(() -> d.name.getText().length() > 0);
        assertEquals("-30.00", d.money.getText().toString());
        assertEquals("转账成功", d.type.getText().toString());
        assertEquals("转账详情", d.title.getText().toString());
        assertEquals("李四", d.jiaoyiren.getText().toString());
        // The view named time holds the balance after the transfer, 70.00.
        assertEquals("70.00", d.time.getText().toString());
        assertEquals("饭钱", d.text.getText().toString());
        assertEquals(View.VISIBLE, d.ll_jiaoyi.getVisibility());
    }

    @Test
    public void listsTransferRecordsAndShowsOneInDetail() {
        String phone = "13110000007";
        String peer = "13110000008";
        payer(peer, "王五");
        payer(phone, "赵六");
        Members.store().deposit(phone, "100");
        transfer(phone, peer, "25.5", "房租");

        ZhuanZhangListActivity a = Robolectric.buildActivity(ZhuanZhangListActivity.class).setup().get();
        // This list holds transfers only, so the deposit is not a row.
        Await.until(() -> a.mapList.size() == 1);
        View row = item(a.myListView, 0);
        assertEquals("转账 - 转给王五", text(row, R.id.fromto));
        assertEquals("-25.50", text(row, R.id.money));
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_zhuanzhang).getVisibility());
        // The month header sums this month's transfers: nothing in, 25.50 out.
        assertEquals("收入0.00", text(row, R.id.tv_shouru));
        assertEquals("支出25.50", text(row, R.id.tv_zhichu));
        row.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ZzDetailActivity.class.getName(), next.getComponent().getClassName());

        ZzDetailActivity d = Robolectric.buildActivity(ZzDetailActivity.class, next).setup().get();
        Await.until(() -> d.name.getText().length() > 0);
        assertEquals("王五", d.name.getText().toString());
        assertEquals("-25.50", d.money.getText().toString());
        assertEquals("房租", d.text.getText().toString());
        // The time is shown as yyyy-MM-dd HH:mm:ss.
        assertTrue(d.time.getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void theNextPageContinuesTheMonthOfTheLastRow() {
        String phone = "13110000009";
        String peer = "13110000010";
        payer(peer, "钱七");
        payer(phone, "孙八");
        Members.store().deposit(phone, "100");
        // 21 transfers of 1 at 20 rows a page leave one row for the second page.
        for (int i = 0; i < 21; i++) {
            transfer(phone, peer, "1", "");
        }
        ZhuanZhangListActivity a = Robolectric.buildActivity(ZhuanZhangListActivity.class).setup().get();
        Await.until(() -> a.mapList.size() == 20);
        assertEquals(View.VISIBLE, item(a.myListView, 0).findViewById(R.id.ll_zhuanzhang).getVisibility());
        // autoLoadMore returns true when it starts loading the next page.
        assertTrue(a.pullToRefreshLayout.autoLoadMore());
        Await.until(() -> a.mapList.size() == 21);
        // the 21st row is in the same month as the 20th: no second month header
        assertEquals(View.GONE, item(a.myListView, 20).findViewById(R.id.ll_zhuanzhang).getVisibility());
    }

    @Test
    public void theEndFooterShowsOnTheLastPage() {
        String phone = "13110000011";
        Members.signIn(phone);
        Members.store().deposit(phone, "10");
        Members.store().deposit(phone, "20");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyAccountActivity.class)
                .putExtra("yue1", "30.00").putExtra("yue2", "0.00");
        MyAccountActivity a = Robolectric.buildActivity(MyAccountActivity.class, intent).setup().get();
        OutAndInListActivity b = Robolectric.buildActivity(OutAndInListActivity.class).setup().get();
        // Two deposits are under one page of 20, so both lists show the end footer and refuse
        // load-more.
        Await.until(() -> a.listmap.size() == 2 && b.listmap.size() == 2);
        // 2 rows at 20 a page are one page
        assertEquals(View.VISIBLE, a.nomore.getVisibility());
        assertFalse(a.pulltorefresh.isCanLoadMore());
        assertEquals(View.VISIBLE, b.nomore.getVisibility());
        assertFalse(b.pulltorefresh.isCanLoadMore());
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgain() {
        String phone = "13110000012";
        payer("13110000013", "吴一");
        payer(phone, "郑二");
        Members.store().deposit(phone, "100");
        // 21 transfers after a deposit of 100 leave 79.00, which is the yue1 value below; the two
        // record lists hold 22 rows and the transfer list 21.
        for (int i = 0; i < 21; i++) {
            transfer(phone, "13110000013", "1", "");
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyAccountActivity.class)
                .putExtra("yue1", "79.00").putExtra("yue2", "0.00");
        MyAccountActivity a = Robolectric.buildActivity(MyAccountActivity.class, intent).setup().get();
        OutAndInListActivity b = Robolectric.buildActivity(OutAndInListActivity.class).setup().get();
        ZhuanZhangListActivity c = Robolectric.buildActivity(ZhuanZhangListActivity.class).setup().get();
        Await.until(() -> a.listmap.size() == 20 && b.listmap.size() == 20 && c.mapList.size() == 20);

        // a record without a time makes the server answer 500 for the lists
        Store.Transfer oldest = Members.store().transfers(phone).get(1);
        // The time is kept so it can be restored after the failed load.
        LocalDateTime time = oldest.time;
        oldest.time = null;
        // All three lists ask for page 2 and get an error; the wait ends when none is still
        // loading.
        a.pulltorefresh.autoLoadMore();
        b.pulltorefresh.autoLoadMore();
        c.pullToRefreshLayout.autoLoadMore();
        Await.until(() -> !a.pulltorefresh.isLoadingMore() && !b.pulltorefresh.isLoadingMore()
                && !c.pullToRefreshLayout.isLoadingMore());
        oldest.time = time;
        // Asked again after the repair; the sizes 22, 22 and 21 show page 2 was requested again,
        // since a page number advanced past the failure would have asked for an empty page 3 and
        // left the lists at 20.
        a.pulltorefresh.autoLoadMore();
        b.pulltorefresh.autoLoadMore();
        c.pullToRefreshLayout.autoLoadMore();
        Await.until(() -> a.listmap.size() == 22 && b.listmap.size() == 22 && c.mapList.size() == 21);
        // the second page continues the month of the first: no second month header
        assertNull(b.listmap.get(20).get("month"));
    }
}
