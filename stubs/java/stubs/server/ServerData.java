/*
 * Stand-in for the app's API server, written for this project: the operator content
 * (notices, banners, templates, complaint types, version, credit-report products, customer
 * service, share texts, rules) read from the plain data file stubs/server-data.json.
 */
package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The parsed data file; every lookup has a plain default so a missing entry never breaks an answer. */
final class ServerData {
    final JSONObject root;

    private ServerData(JSONObject root) {
        this.root = root == null ? new JSONObject() : root;
    }

    /** Reads System property stubs.serverData, else stubs/server-data.json under the working directory. */
    static ServerData load() {
        String path = System.getProperty("stubs.serverData", "stubs/server-data.json");
        File f = new File(path);
        if (!f.isFile()) {
            StandInServer.log("data file " + f.getAbsolutePath() + " not found: no operator content");
            return new ServerData(null);
        }
        try {
            return new ServerData(JSON.parseObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + f + ": " + e, e);
        }
    }

    JSONObject obj(String key) {
        JSONObject o = root.getJSONObject(key);
        return o == null ? new JSONObject() : o;
    }

    JSONArray list(String key) {
        JSONArray a = root.getJSONArray(key);
        return a == null ? new JSONArray() : a;
    }

    String str(String section, String key, String dflt) {
        String v = obj(section).getString(key);
        return v == null ? dflt : v;
    }

    String str(String key, String dflt) {
        String v = root.getString(key);
        return v == null ? dflt : v;
    }

    BigDecimal num(String section, String key, String dflt) {
        BigDecimal v = obj(section).getBigDecimal(key);
        return v == null ? new BigDecimal(dflt) : v;
    }

    BigDecimal num(String key, String dflt) {
        BigDecimal v = root.getBigDecimal(key);
        return v == null ? new BigDecimal(dflt) : v;
    }

    /** A borrowing check (identity, contact, phone, zhima, bankCard, creditReport) switched on in "loanChecks". */
    boolean check(String name) {
        Boolean b = obj("loanChecks").getBoolean(name);
        return b != null && b;
    }
}
