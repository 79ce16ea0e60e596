/*
 * Checks the SMS-code request against StandInServer, reading each answer through Paser's key and
 * message, and checks that ServerLogger's LogAsyncTask reaches FINISHED. post builds a form with
 * the phone and type 6 and addresses it to Member/SendSMS.
 */
package com.jm.jie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.AsyncTask;

import com.jm.jie.Xutils.Paser;
import com.jm.jie.util.ServerLogger;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RequestSeverTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    private static String post(String phone) {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("type", "6");
        return Ui.post("https://www.lender.example:3688/Member/SendSMS", map);
    }

    @Test
    public void asksTheServerForAnSmsCode() {
        // A valid phone is answered with key 200, and afterwards the store holds a code for that
        // number.
        String result = post("13800000001");
        assertEquals(200, Paser.getKey(result));
        assertNotNull(StandInServer.store().smsCode("13800000001"));
    }

    @Test
    public void anEmptyPhoneIsAnsweredWithAnErrorCodeAndMessage() {
        // An empty phone gets key 300 with a message, and no code is stored under the empty phone.
        String result = post("");
        assertEquals(300, Paser.getKey(result));
        assertEquals("请输入正确手机号", Paser.getMessage(result));
        assertNull(StandInServer.store().smsCode(""));
    }

    @Test
    public void theLogTaskFinishes() {
        AsyncTask<String, Integer, String> task = new ServerLogger().new LogAsyncTask();
        // The task runs with no arguments; all the test requires is that it finishes.
        task.execute();
        Await.until(() -> task.getStatus() == AsyncTask.Status.FINISHED);
    }
}
