/*
 * Sends face-authentication result logs to the server endpoint formed by joining the Host_Addr and
 * WriteLogger strings. The companion's SendFaceAuthLog builds the request map in an AsyncTask's
 * doInBackground and hands it to RequestSever.post. The inner LogAsyncTask does the same from the
 * instance fields jsonData, context and code, which must be set before it executes. Exceptions
 * thrown while building or posting are logged and swallowed, and the callbacks do nothing beyond
 * their super calls.
 */
package com.jm.jie.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.AsyncTask
import android.util.Log

import com.jm.jie.R
import com.jm.jie.Xutils.MyStringCallback
import com.jm.jie.Xutils.RequestSever

class ServerLogger {

    companion object {
        /**
         * context must be an Activity, because it is cast for RequestSever.post; otherwise the
         * cast throws, the catch logs it and nothing is sent.
         */
        fun SendFaceAuthLog(context: Context, jsonData: String, code: Int, phone:String = "") {
            @SuppressLint("StaticFieldLeak")
            val task = object : AsyncTask<String, Int, String>() {
                internal var title: String? = null
                internal var theUrl: String? = null

                override fun doInBackground(vararg strings: String): String {
                    try {
                        val url = context.getString(R.string.Host_Addr) + context.getString(R.string.WriteLogger)
                        val conf = HashMap<String, Any>()
                        conf["token"] =SharedPreferencesUtils.getString("token","")
                        // An empty phone argument falls back to the stored "phone" preference,
                        // while a non-empty argument such as "X" is sent as given.
                        if (phone == "")
                            conf["phone"] =SharedPreferencesUtils.getString("phone","")
                        else
                            conf["phone"] = phone
                        // The same fixed _controller and _action values go with every log sent
                        // from this class.
                        conf["_controller"] = "UD"
                        conf["_action"] = "UDIDSafeAuthEngine"
                        conf["code"] = code
                        conf["result"] = jsonData
                        RequestSever.post(context as Activity, url, conf,
                            object : MyStringCallback<String>() {
                                override fun onSuccess(result: String?) {
                                    super.onSuccess(result)
                                }

                                override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                                    super.onError(ex, isOnCallback)
                                }
                            })

                    } catch (ex: Exception) {
                        Log.e("Error", ex.toString())
                    }

                    // "success" is returned even when an exception was caught, and onPostExecute
                    // does not use it.
                    return "success"
                }

                override fun onPostExecute(result: String) {
                    super.onPostExecute(result)
                }
            }
            task.execute()
        }

        /**
         * This is the same as passing an empty phone, so the stored phone is sent.
         */
        fun SendFaceAuthLog(context: Context, jsonData: String,code:Int){
            SendFaceAuthLog(context, jsonData, code, "")
        }
    }

    /**
     * LogAsyncTask reads these three fields, so they must be set before it runs; a null context
     * makes the !! throw, which the catch logs.
     */
    var jsonData = ""
    var context: Context? = null
    var code = 0

    inner class LogAsyncTask : AsyncTask<String, Int, String>() {
        internal var title: String? = null
        internal var theUrl: String? = null

        override fun doInBackground(vararg strings: String): String? {
            try {
                val url = context!!.getString(R.string.Host_Addr) + context!!.getString(R.string.WriteLogger)
                val conf = HashMap<String, Any>()
                // Unlike the companion method, this sends the "imToken" preference as the token
                // and always uses the stored phone.
                conf["token"] =SharedPreferencesUtils.getString("imToken","")
                conf["phone"] =SharedPreferencesUtils.getString("phone","")
                conf["_controller"] = "UD"
                conf["_action"] = "UDIDSafeAuthEngine"
                conf["code"] = code
                conf["result"] = jsonData
                RequestSever.post(context as Activity, url, conf,
                    object : MyStringCallback<String>() {
                        override fun onSuccess(result: String?) {
                            super.onSuccess(result)
                        }

                        override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                            super.onError(ex, isOnCallback)
                        }
                    })

            } catch (ex: Exception) {
                Log.e("Error", ex.toString())
            }

            return null
        }

        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
        }
    }
}
