/*
 * Shows a loan's collection-reward details taken from the launching intent, fetches the allowed
 * reward scale range and the two page links from the server, and lets the user pick a percentage
 * on a seek bar whose labels follow the thumb. LoadData fills seekBarMax, seekBarMin, shuomingUrl
 * and agreementUrl, and initSeekBar reads seekBarMax and streemWidth to place the labels.
 * Submitting needs the agreement checkbox and a confirmation dialog. The dialog's confirm button
 * opens the loading dialog and icon before calling Submit, and Submit's callbacks close them
 * again.
 */
package com.jm.jie

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.v7.app.AppCompatActivity
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import com.alibaba.fastjson.JSON
import com.jm.jie.Xutils.MyStringCallback
import com.jm.jie.Xutils.Paser
import com.jm.jie.Xutils.RequestSever
import com.jm.jie.dialog.DialogFactory
import com.jm.jie.dialog.LoadingDialog
import com.jm.jie.util.SharedPreferencesUtils

import kotlinx.android.synthetic.main.activity_dashang_cuishou.*

class DashangCuishouActivity : AppCompatActivity() {

    // Both bounds stay 0 until LoadData gets a 200 status. While the max is 0, initSeekBar returns
    // early, and the minimum clamp on release has no effect.
    var seekBarMax = 0
    var seekBarMin = 0
    // Set once in onCreate as the display width minus 200 pixels. It is the horizontal range the
    // percentage labels move across.
    var streemWidth=0
    var loanId="" //借款id
    var shuomingUrl="" //悬赏说明连接地址
    var agreementUrl=""  //催收协议地址
    var  hasMeasured=false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dashang_cuishou)
        // This id is sent as "id" in both the detail request and the submit request.
        loanId=intent.getStringExtra("id")
        tv_amount.text=intent.getStringExtra("allmoney")
        tv_bmoney.text=intent.getStringExtra("bmoney")
        tv_borrow_time.text=intent.getStringExtra("borrowTime")
        tv_rate.text=intent.getStringExtra("rate")+"%"
        tv_expire_time.text=intent.getStringExtra("expireDate")
        loanId=intent.getStringExtra("id")
        // On a 1080-pixel-wide display this gives 880.
        streemWidth =this.getSystemService(Context.WINDOW_SERVICE).let{
            val dm = DisplayMetrics()
            (it as WindowManager).defaultDisplay.getMetrics(dm)
            dm.widthPixels-200
        }

        // Called after streemWidth is set, because the success handler calls initSeekBar, which
        // scales by streemWidth.
        LoadData()
        back.setOnClickListener {
           finish()
        }
        // Until LoadData succeeds, the url extra is still the field's initial value.
        tv_shuoming.setOnClickListener {
            val intent=Intent(this,WebActivity::class.java)
            intent.putExtra("url",shuomingUrl)
            startActivity(intent)
        }
        tv_cuishou_protocol.setOnClickListener {
            val intent=Intent(this,WebActivity::class.java)
            intent.putExtra("url",agreementUrl)
            startActivity(intent)
        }

        tv_submit.setOnClickListener {

            // With the box unchecked, only a toast is shown and no request is made.
            if (checkBox.isChecked==false){
                Toast.makeText(this,"您还未同意协议",Toast.LENGTH_SHORT).show()
            }else{
                ShowDialog()
            }
        }


        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

                // Runs on every progress change, including changes made in code, so the labels
                // follow programmatic updates too.
                initSeekBar()
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }
            override fun onStopTrackingTouch(seekBar: SeekBar?) {

                // The minimum is enforced only when a drag ends. While dragging, progress may go
                // below it; for example, with a minimum of 5, releasing at 2 snaps back to 5.
                if (seekBar != null) {
                    if (seekBar.progress<seekBarMin){
                        seekBar.progress=seekBarMin
                        initSeekBar()
                    }
                }
            }
        })

    }


    /**
     * 提交悬赏催收
     */
    internal fun Submit() {

        // The body holds the stored token, the loan id and the chosen scale, sent as the progress
        // in string form.
        val map = HashMap<String, Any>()
        val md5Token= SharedPreferencesUtils.getString("token", "")
        map["token"] = md5Token
        map["id"] = loanId
        map["scale"] = seekBar.progress.toString()
        // The endpoint is the host string resource joined directly to the path resource.
        val url = getString(R.string.Host_Addr) + getString(R.string.RewardCollection)
        RequestSever.post(this, url, map, object : MyStringCallback<String>() {
            override fun onSuccess(result: String) {
                super.onSuccess(result)

                try {
                     // The loading dialog and icon were opened before Submit was called. They are
                     // closed on success, on a parse failure and on a network error.
                     LoadingDialog.closeLoadDialog()
                     DialogFactory.CloseDialog()
                    // Shows the response's message field, or an empty toast if it is missing, then
                    // opens CuiShouActivity with type "1". This screen stays on the back stack.
                    Toast.makeText(this@DashangCuishouActivity, JSON.parseObject(result).getString("message")?:"",Toast.LENGTH_SHORT).show()
                    startActivity(Intent(this@DashangCuishouActivity, CuiShouActivity::class.java).putExtra("type", "1"))

                } catch (e: Exception) {

                    // Reached when the response cannot be parsed. The dialogs are still closed so
                    // the loading state does not stay on screen.
                    LoadingDialog.closeLoadDialog()
                    DialogFactory.CloseDialog()
                    Toast.makeText(this@DashangCuishouActivity,"服务不可用，请稍候再试", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                super.onError(ex, isOnCallback)
                LoadingDialog.closeLoadDialog()
                DialogFactory.CloseDialog()
                Toast.makeText(this@DashangCuishouActivity, "服务不可用，请稍候再试", Toast.LENGTH_SHORT).show()
            }
        })

    }

    // Posts the token, the loan id and the stored phone to the detail endpoint, then configures
    // the seek bar from the reply.
    private fun LoadData() {
        val map = HashMap<String, Any>()
        var md5Token= SharedPreferencesUtils.getString("token", "")
        map["token"] = md5Token
        map["id"] = loanId
        val phone=SharedPreferencesUtils.getString("phone", "")
        map["phone"]=phone
        val url = getString(R.string.Host_Addr) + getString(R.string.LoanCollectionDetail)
        RequestSever.post(this, url, map, object : MyStringCallback<String>() {
            @RequiresApi(Build.VERSION_CODES.O)
            override fun onSuccess(result: String) {
                super.onSuccess(result)

                try {
                     var AvgScale=0
                    // The data object is read before the status check. If it is absent, the
                    // following getIntValue call throws and the catch shows the error toast.
                    var jsonObject = JSON.parseObject(result).getJSONObject("data")
                    // Any status other than 200 leaves the fields unchanged and shows nothing.
                    if (Paser.getKey(result)==200){
                          seekBarMax= jsonObject.getIntValue("MaxScale")
                          seekBarMin= jsonObject.getIntValue("MinScale")
                          AvgScale= jsonObject.getIntValue("AvgScale")
                          shuomingUrl= jsonObject.getString("RewardExplainUrl")
                          agreementUrl= jsonObject.getString("AgreementUrl")
                        //SeekBar
                           seekBar.max=seekBarMax
                           seekBar.progress=AvgScale
                        //TextView
                           initSeekBar()
                    }

                } catch (e: Exception) {

                    // The dialogs are not touched here because LoadData runs without the loading
                    // dialog.
                    Toast.makeText(this@DashangCuishouActivity, "服务不可用，请稍候再试", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                super.onError(ex, isOnCallback)

                Toast.makeText(this@DashangCuishouActivity, "服务不可用，请稍候再试", Toast.LENGTH_SHORT).show()
            }
        })

    }
    //按进度动态设置进度文字的 margin
    private fun initSeekBar()
    {
        // 数据未加载前最大值为 0，避免除零
        if (seekBarMax == 0) return
        // Uses integer arithmetic. With streemWidth 880, progress 25 and max 50, the margin is
        // 880*25/50 = 440 pixels.
        val nMargin=this.streemWidth*(seekBar.progress)/seekBarMax
        // The same LayoutParams object is given to both labels, so both get the same left margin.
        val lp= LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)

        lp.setMargins(nMargin,0,0,0)
        tv_progress_top.layoutParams=lp
        tv_progress_bottom.layoutParams=lp

        tv_progress_top.text=seekBar.progress.toString()+"%"
        tv_progress_bottom.text=seekBar.progress.toString()+"%"
    }

    /**
     * 获取手机屏幕API的方法
     */
    fun getAndroiodScreenProperty() {
        val dm = DisplayMetrics()
        (this.getSystemService(Context.WINDOW_SERVICE)  as WindowManager)
            .defaultDisplay.getMetrics(dm)

        val screenWidth = dm.widthPixels
        val screenHeight = dm.heightPixels
        val density = dm.density//屏幕密度（0.75/1.0/1.5）

        val screenDensity = dm.densityDpi //屏幕密度（120/160/240）
    }


    // Shows a centered confirmation dialog from DialogFactory. Cancel only closes it, and confirm
    // starts the submit.
    private fun ShowDialog() {
        DialogFactory.showDialog(this,
            R.layout.dialog_normal_layout5,
            R.style.CustomDialog,
            0,
            Gravity.CENTER, 0.7f, 0.0f,
            object : DialogFactory.DialogListener {
                override fun OnInitViewListener(v: View, dialog: Dialog) {

                    val tv_title  = v.findViewById<TextView>(R.id.tv_title)
                    tv_title.text="确定提交催收？"

                    val txtSubmit = v.findViewById<TextView>(R.id.txtSubmit)
                    val txtCancel = v.findViewById<TextView>(R.id.txtCancel)

                    txtCancel.text="取消"
                    txtCancel.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            DialogFactory.CloseDialog()

                        }
                    })
                    txtSubmit.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            // The confirmation dialog is closed first, then the loading icon and
                            // the loading dialog are shown. Submit's success, parse-failure and
                            // error paths all call CloseDialog and closeLoadDialog to dismiss
                            // them.
                            DialogFactory.CloseDialog()
                            DialogFactory.ShowLoadingIcon(    this@DashangCuishouActivity )
                            LoadingDialog.getInstance(this@DashangCuishouActivity).showLoadDialog("加载中...")
                            Submit()
                        }
                    })

                }
            })
    }

}
