/*
 * Collects static helpers used by the screens: toasts, opening the payment password keyboard by
 * reflection, a password format check, device and network facts, an MD5 token for web paths, and
 * time formatting. Each method reads system services or Build fields on its own. Only toToken
 * depends on shared state: the login token kept in preferences.
 */
package com.jm.jie.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.jungly.gridpasswordview.GridPasswordView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class UIHelper {

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 弹出支付密码框的软键盘（GridPasswordView没有公开的方法）
     */
    public static void setObjectFunction(GridPasswordView view) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        // getDeclaredMethod finds the non-public method by name, and setAccessible lets invoke
        // call it. When the method is missing or throws, the reflection exceptions pass to the
        // caller.
        Method method = GridPasswordView.class.getDeclaredMethod("forceInputViewGetFocus");
        method.setAccessible(true);
        method.invoke(view);
    }

    /**
     * 密码格式：含字母与数字6-20位
     */
    public static boolean confimPwd(String password) {
        // The two lookaheads require at least one digit and one ASCII letter, and the character
        // class allows nothing else. "abc123" passes, while "abcdef", "abc12!" and anything under
        // 6 or over 20 characters fail. A null password throws NullPointerException.
        return password.matches("^(?=.*[0-9])(?=.*[a-zA-Z])[0-9A-Za-z]{6,20}$");
    }

    /**
     * @return 设备号deviceId
     */
    public static String getUUID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // nameUUIDFromBytes builds a name-based MD5 UUID, so the same manufacturer, model and
        // ANDROID_ID always give the same id.
        return UUID.nameUUIDFromBytes((Build.MANUFACTURER + Build.MODEL + androidId).getBytes()).toString();
    }

    /**
     * @return 手机型号
     */
    public static String getPhoneName() {
        return Build.MODEL;
    }

    /**
     * @return 手机厂商
     */
    public static String getPhoneCompany() {
        return Build.MANUFACTURER;
    }

    /**
     * @return 运营商
     */
    public static String getOperator(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Gives "" when the device has no telephony service.
        return manager == null ? "" : manager.getNetworkOperatorName();
    }

    /**
     * @return 0 无网 1 WIFI 2 2G 3 3G 4 4G 5 未知
     */
    public static int getNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // No active network, or one that is not yet connected, counts as 0.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        // Any connected type other than Wi-Fi or mobile, such as Ethernet, reports 5.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return 5;
        }
        // The mobile subtype picks the generation: GPRS, EDGE, CDMA and 1xRTT give 2; UMTS, the
        // EVDO and the HSPA variants give 3; LTE gives 4. Any subtype not listed here gives 5.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return 2;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return 3;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 4;
            default:
                return 5;
        }
    }

    /**
     * @return 给网页地址path用的token：md5(path+登录token)
     */
    public static String toToken(String path) {
        try {
            // The path and the login token are joined before hashing, so the result changes when
            // either of them changes.
            byte[] digest = MessageDigest.getInstance("MD5").digest((path + GetTokenCipher.getToken()).getBytes("UTF-8"));
            // BigInteger with signum 1 reads the 16 bytes as a positive number, and %032x pads
            // with leading zeros. Without the padding, a digest whose first byte is 0x0a would
            // print only 31 hex digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // Every Java platform must provide MD5 and UTF-8, so this branch is not expected to
            // run; it rethrows the cause unchecked.
            throw new IllegalStateException(e);
        }
    }

    public static String formatTime(SimpleDateFormat format, long time) {
        // time is in milliseconds since the epoch and is shown in the time zone of the given
        // format.
        return format.format(new Date(time));
    }
}
