/*
 * Static helpers the Robolectric screen tests share for driving real views and dialogs on the main
 * looper. Taps go through click, which performs the tap and then idles the main looper so posted
 * work runs before the test asserts. The dialog helpers read ShadowDialog's latest dialog, so the
 * tap that opens a dialog must come just before them. post and answering work at the xUtils HTTP
 * layer: post sends through RequestSever and waits for the success callback, while answering swaps
 * x's HttpManager for a proxy during one step and then puts the earlier manager back. The two
 * TestRule factories use reflection to reset static click guards before each test.
 */
package com.jm.jie;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.jm.jie.Tools.Tools;
import com.jm.jie.Xutils.MyStringCallback;
import com.jm.jie.Xutils.RequestSever;
import com.jm.jie.util.SharedPreferencesUtils;
import com.jungly.gridpasswordview.GridPasswordView;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.xutils.HttpManager;
import org.xutils.common.Callback;
import org.xutils.x;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.ConnectException;
import java.time.LocalDate;
import java.util.Map;
import java.util.function.IntSupplier;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Steps the screen tests share: reading, typing and tapping views, the pickers and the pay-password box,
 * the face photo on the device, posting as the app, and the click guards a test leaves behind.
 */
public final class Ui {
    private Ui() {
    }

    /**
     * Casts to TextView, so an EditText or Button id works as well. A missing id gives a
     * NullPointerException and a view that is not text gives a ClassCastException, and the
     * Activity and Dialog overloads behave the same way.
     */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** The row the list's own adapter builds for the position. */
    public static View item(AdapterView<?> list, int position) {
        // Passing null as the convertView makes the adapter build a new row rather than reuse one,
        // so the row is not the one the ListView shows; tests tap views inside it directly.
        return list.getAdapter().getView(position, null, list);
    }

    /** Types into an EditText, focused first as a user's typing would be (the screen's watchers look at the focus). */
    public static void type(Activity a, int id, String text) {
        EditText e = a.findViewById(id);
        e.requestFocus();
        // setText runs the field's TextWatchers at once, but nothing is idled here, so anything
        // they post waits for the next idle or click.
        e.setText(text);
    }

    /** Runs what the main looper has due. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a view, then lets ButterKnife re-enable clicks and Tools.isFastClick's second pass. */
    public static void click(View v) {
        v.performClick();
        // Without this idle, a ButterKnife button would keep clicks turned off, and the test's
        // next tap on such a button would be dropped.
        idle();
    }

    public static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    /** The class name of the next screen the activity started, or null. */
    public static String started(Activity a) {
        // getNextStartedActivity removes the intent it returns, so a second call gives the start
        // after it, or null; peekNextStartedActivity leaves it queued.
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** The first view of the type under v (with exactly this text, unless text is null), or null. */
    public static <T extends View> T find(View v, Class<T> type, String text) {
        // Depth-first search that checks v before its children. The TextView cast is reached only
        // when text is non-null, so a text match needs a TextView type; find(root, TextView.class,
        // "确定") also matches a Button, since Button extends TextView.
        if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            // Children are searched in index order, and a match anywhere in an earlier child's
            // subtree wins over later children.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the field, turns the options picker it opens to the index (first wheel) and confirms (sure). */
    public static void pickOption(View field, int index) {
        click(field);
        // This must be the dialog the tap just opened. If the tap opened none, an older dialog is
        // read instead, or a null gives a NullPointerException.
        Dialog d = ShadowDialog.getLatestDialog();
        ((NumberPicker) d.getWindow().getDecorView().findViewWithTag("options1")).setValue(index);
        // NumberPicker.setValue does not call the picker's value-change listener; the chosen index
        // is confirmed by the sure tap, which click follows with an idle.
        click(d.findViewById(R.id.sure));
    }

    /** Picks the day in the open date picker and confirms it (确定). */
    public static void pickDate(LocalDate day) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // DatePicker months start at 0 while LocalDate's start at 1, so getMonthValue 3 (March)
        // becomes month 2.
        find(root, DatePicker.class, null).updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        // Tapped with performClick alone and no idle, so whatever the confirm posts runs at the
        // caller's next idle or wait.
        find(root, TextView.class, "确定").performClick();
    }

    /** Waits for the newest dialog to be showing with the view (not an earlier, dismissed one) and returns it. */
    public static Dialog dialogWith(int id) {
        // The latest dialog is read again at each check, so a dialog opened after the wait began
        // replaces the one seen before.
        Await.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for the pay-password box (the face check opens it), types the password into it and returns it. */
    public static Dialog typePayPassword(String pwd) {
        Dialog d = dialogWith(R.id.password);
        // Relies on the box's first child being an EditText. The whole password is written in one
        // setText, not key by key.
        GridPasswordView g = d.findViewById(R.id.password);
        ((EditText) g.getChildAt(0)).setText(pwd);
        return d;
    }

    /** A bound card with pay password 123456 and the money, as the member's device knows it. */
    public static void payAccount(String phone, String money) {
        // The card number is built from the phone, so each member's card differs: phone
        // 13121000001 gives 62220131210000010001.
        Members.store().bindBankCard(phone, "工商银行", "62220" + phone + "0001", "123456");
        Members.store().deposit(phone, money);
        SharedPreferencesUtils.commitBoolean("IsSetPaymentPwd", true);
    }

    /** Stores a face photo as MainActivity leaves it (livingPhoto): the face check compares with it. */
    public static void storeFacePhoto() throws IOException {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SharedPreferencesUtils.commitString("livingPhoto", Uri.fromFile(f).toString());
    }

    /** Posts as the app does (RequestSever), as the signed-in member, and waits for the answer. */
    public static String post(String url, Map<String, Object> params) {
        // A one-slot array lets the anonymous callback write the answer while the local stays
        // final. Only onSuccess fills it, so the wait ends only on a successful answer.
        final String[] answer = new String[1];
        RequestSever.post(null, url, params, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String result) {
                answer[0] = result;
            }
        });
        Await.until(() -> answer[0] != null);
        return answer[0];
    }

    /**
     * Runs the step with every request it sends answered by the body (on the main looper, as xUtils answers),
     * or failing as with no network when the body is null; later requests reach the stand-in server again.
     */
    @SuppressWarnings("unchecked")
    public static void answering(String body, Runnable step) {
        HttpManager real = x.http();
        x.Ext.setHttpManager((HttpManager) Proxy.newProxyInstance(HttpManager.class.getClassLoader(),
                new Class<?>[]{HttpManager.class}, (proxy, method, args) -> {
                    // Every call on the proxy is treated as a request whose callback is its last
                    // argument, as in HttpManager.post(params, callback).
                    Callback.CommonCallback<String> c = (Callback.CommonCallback<String>) args[args.length - 1];
                    // The answer is only posted, so it runs after step returns and after the real
                    // manager is back in place. The caller's idle or wait delivers it, as with a
                    // real answer.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (body == null) {
                            c.onError(new ConnectException("no network"), false);
                        } else {
                            c.onSuccess(body);
                        }
                    });
                    return null;
                }));
        try {
            step.run();
        } finally {
            // Restored in finally, so a step that throws cannot leave the proxy installed for
            // later requests.
            x.Ext.setHttpManager(real);
        }
    }

    /**
     * Pulls for more, then to refresh, once with no network and once refused by the server (code 503): each pull
     * ends, and the failed load-more gives its page back (the screen's page number stays 1).
     */
    public static void failedPullsGiveTheirPageBack(PullToRefreshLayout pull, IntSupplier pageNum) {
        // null comes first and gives the no-network failure; the body with code 503 then gives a
        // refusal. Both are run for load-more and for refresh.
        for (String body : new String[]{null, "{\"code\":503,\"message\":\"服务繁忙\"}"}) {
            answering(body, pull::autoLoadMore);
            Await.until(() -> !pull.isLoadingMore());
            // Checked between the two pulls, so the page number reflects the failed load-more
            // alone.
            assertEquals(1, pageNum.getAsInt());
            answering(body, pull::autoRefresh);
            Await.until(() -> !pull.isRefreshing());
        }
    }

    /**
     * For screens with ButterKnife clicks: before each test turns them on (they stay off until a posted runnable
     * runs, which a test that ended early may have dropped); after it, runs what its last tap posted.
     */
    public static TestRule butterKnifeClicks() {
        return new ExternalResource() {
            @Override
            protected void before() throws Throwable {
                // null is the target because the field is static. A test that ended between a tap
                // and its idle would leave the field false.
                staticField(DebouncingOnClickListener.class, "enabled").setBoolean(null, true);
            }

            @Override
            protected void after() {
                idle();
            }
        };
    }

    /** Before each test forgets the last click Tools.isFastClick keeps in a static across tests. */
    public static TestRule noRecentClick() {
        return new ExternalResource() {
            @Override
            protected void before() throws Throwable {
                // null is the target again because the field is static. setLong needs a field that
                // can hold a long; a narrower field gives IllegalArgumentException.
                staticField(Tools.class, "lastClickTime").setLong(null, -1000000L);
            }
        };
    }

    private static Field staticField(Class<?> owner, String name) throws NoSuchFieldException {
        // getDeclaredField sees only fields the class itself declares, not inherited ones, and
        // throws NoSuchFieldException if the name is gone. setAccessible lets the write reach a
        // field that is not public.
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
