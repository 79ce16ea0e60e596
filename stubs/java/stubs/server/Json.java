/*
 * Stand-in for the app's API server and the bank payment gateway, written for this project:
 * the JSON helper (on fastjson) that builds the answers both servers give.
 */
package stubs.server;

import com.alibaba.fastjson.JSON;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.Map;

/** Small builders for the reply shapes the app reads, and the value formats it parses. */
final class Json {
    private Json() {
    }

    /** An ordered map from alternating keys and values: obj("a", 1, "b", "x"). */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put(String.valueOf(kv[i]), kv[i + 1]);
        }
        return m;
    }

    /** App API success: {code 200, message, data}. */
    static Map<String, Object> ok(String message, Object data) {
        Map<String, Object> m = obj("code", 200, "message", message);
        if (data != null) {
            m.put("data", data);
        }
        return m;
    }

    static Map<String, Object> ok(Object data) {
        return ok("成功", data);
    }

    /** App API failure with the screen's own code (300 for a plain refusal, 301, 310-316, 319, 4000). */
    static Map<String, Object> fail(int code, String message) {
        return obj("code", code, "message", message);
    }

    /** Gateway answer: {resp_code, resp_desc}; "0000" is success. */
    static Map<String, Object> gw(String respCode, String respDesc) {
        return obj("resp_code", respCode, "resp_desc", respDesc);
    }

    static String text(Object reply) {
        return JSON.toJSONString(reply);
    }

    // ---- values ----

    static BigDecimal money(BigDecimal v) {
        return (v == null ? BigDecimal.ZERO : v).setScale(2, RoundingMode.HALF_UP);
    }

    /** Parses a posted amount; null when it is not a number. */
    static BigDecimal parseMoney(String s) {
        if (s == null) {
            return null;
        }
        try {
            return money(new BigDecimal(s.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static Integer parseInt(String s) {
        if (s == null) {
            return null;
        }
        try {
            return Integer.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final DateTimeFormatter ISO_MS = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter SECOND = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("yyyy年MM月");

    /** "2024-05-01T00:00:00": list and detail dates (the app parses the yyyy-MM-dd prefix). */
    static String iso(LocalDate d) {
        return d == null ? "" : d.atStartOfDay().format(ISO);
    }

    static String iso(LocalDateTime t) {
        return t == null ? "" : t.format(ISO);
    }

    /** Message dates, parsed by the app as yyyy-MM-dd'T'HH:mm:ss.SSS. */
    static String isoMillis(LocalDateTime t) {
        return t == null ? "" : t.format(ISO_MS);
    }

    static String day(LocalDate d) {
        return d == null ? "" : d.format(DAY);
    }

    static String minute(LocalDateTime t) {
        return t == null ? "" : t.format(MINUTE);
    }

    static String second(LocalDateTime t) {
        return t == null ? "" : t.format(SECOND);
    }

    static String month(LocalDateTime t) {
        return t.format(MONTH);
    }

    static LocalDate parseDay(String s) {
        if (s == null || s.length() < 10) {
            return null;
        }
        try {
            return LocalDate.parse(s.substring(0, 10), DAY);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Epoch milliseconds as text, the form the transfer lists parse with Long.parseLong. */
    static String epochMillis(LocalDateTime t) {
        return String.valueOf(t.atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli());
    }

    /** "138****0000" for lines other members see. */
    static String maskPhone(String phone) {
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h3>"
                + esc(title) + "</h3>" + body + "</body></html>";
    }

    static String esc(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
