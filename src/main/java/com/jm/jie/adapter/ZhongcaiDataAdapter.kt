/*
 * Binds a list of string maps to rows of the item_zhongcai layout and shows them in a list. Each
 * row is inflated once, and its views are cached in a ViewHolder kept in the view's tag so
 * recycled rows skip the lookups. getView fills in the amount, dates, rate, target and model,
 * picks a status label and icon from CaseState and a type icon from Type, and sets click handlers
 * that open a chat or a detail screen. It then starts an asynchronous avatar fetch through the NIM
 * UserService. Any exception while binding makes getView return a freshly inflated, unfilled row
 * instead.
 */
package com.jm.jie.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.jm.jie.JieTiaoDetailActivity
import com.jm.jie.QianTiaoDetailActivity
import com.jm.jie.R
import com.jm.jie.Xutils.ImagexUtils
import com.jm.jie.util.SharedPreferencesUtils
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.uinfo.UserService
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo

import java.text.NumberFormat

class ZhongcaiDataAdapter(context: Context, data: List<Map<String, String>>) : BaseAdapter() {

    /**
     * Holds the list passed to the constructor, read by position both on each bind and later
     * inside the click handlers.
     */
    val data: List<Map<String, String>>

    //变量声明
    val inflater: LayoutInflater
    val context: Context
    /**
     * Always shows at least one fraction digit; the default instance keeps at most three, so in an
     * English locale 1500 becomes "1,500.0" and 1234.5678 becomes "1,234.568".
     */
    val currencyFormat: NumberFormat


    init {
        this.context = context
        this.data = data
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        currencyFormat = NumberFormat.getNumberInstance()
        currencyFormat.minimumFractionDigits = 1
    }

    override fun getCount(): Int = data.size

    override fun getItem(position: Int): Any = data[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var holder: ViewHolder
        var itemView: View? = null
        try {
            if (convertView == null) {
                holder = ViewHolder()
                itemView = inflater.inflate(R.layout.item_zhongcai, null)
                holder.tv_amount = itemView!!.findViewById(R.id.tv_amount) as TextView
                holder.tv_borrow_time = itemView.findViewById(R.id.tv_borrow_time) as TextView
                holder.tv_expire_time = itemView.findViewById(R.id.tv_expire_time) as TextView
                holder.tv_progress = itemView.findViewById(R.id.tv_progress) as TextView
                holder.tv_rate = itemView.findViewById(R.id.tv_rate) as TextView
                holder.tv_target = itemView.findViewById(R.id.tv_target) as TextView
                holder.tv_type = itemView.findViewById(R.id.tv_type) as TextView
                holder.img_progress = itemView.findViewById(R.id.img_progress) as ImageView
                holder.iv_jietiao_type = itemView.findViewById(R.id.iv_jietiao_type) as ImageView
                holder.img_chat = itemView.findViewById<View>(R.id.img_chat) as ImageView
                holder.img_head = itemView.findViewById(R.id.img_head) as ImageView
                holder.layout_item_click = itemView.findViewById(R.id.layout_item_click) as LinearLayout
                itemView.tag = holder
            } else {
                // A recycled row must carry a ViewHolder tag, otherwise the cast throws and the
                // catch block supplies a blank row.
                holder = convertView!!.tag as ViewHolder
            }

                // Amount is required and must parse as a double; a missing or non-numeric value
                // throws and falls into the catch.
                holder.tv_amount!!.text = currencyFormat.format(data[position]["Amount"]!!.toDouble()) + "元"
                var loanDate: String? = data[position]["LoanDate"]
                // Keeps only the first ten characters of the value; a null value shows an empty
                // string, while a string shorter than ten characters throws.
                holder.tv_borrow_time!!.text = if (loanDate != null) loanDate!!.substring(0, 10) else ""
                var reDate: String? = data[position]["RepaymentDate"]
                holder.tv_expire_time!!.text = if (reDate != null) reDate!!.substring(0, 10) else ""
                holder.tv_progress!!.text = data[position]["CaseStateName"]
                holder.tv_rate!!.text = data[position]["YearRate"].toString() + "%"
                holder.tv_target!!.text = data[position]["TargetName"]
                holder.tv_type!!.text = data[position]["Model"]
                holder.userPhone = data[position]["TargetPhone"]
                // CaseState must parse as an int; the labels below overwrite the CaseStateName set
                // just above, so states 1, 7 and any unlisted value keep the name from the data.
                var caseState = data[position]["CaseState"]!!.toInt()

                when (caseState) {
                    0 -> holder.tv_progress!!.text = "待提交"
                    2 -> holder.tv_progress!!.text = "已提交"
                    3 -> holder.tv_progress!!.text = "预审通过"
                    4 -> holder.tv_progress!!.text = "待缴费"
                    5 -> holder.tv_progress!!.text = "已缴费"
                    6 -> holder.tv_progress!!.text = "已立案"
                    8 -> holder.tv_progress!!.text = "已结案"
                    9 -> holder.tv_progress!!.text = "撤回申请"
                    10 -> holder.tv_progress!!.text = "不受理"
                }
                when (caseState) {
                    // States 1 to 7 share one progress icon; 0, 8, 9, 10 and every other value get
                    // the other icon.
                    1, 2, 3, 4, 5, 6, 7 -> holder.img_progress!!.setImageResource(R.drawable.yishouli)

                    else -> holder.img_progress!!.setImageResource(R.drawable.yishenli)
                }
                // Type 2 gets its own icon; other types get the layout's, as a recycled row may
                // hold the other one.
                if (data[position]["Type"]!!.toInt() == 2) holder.iv_jietiao_type!!.setImageResource(R.drawable.qiantiao_zhc)
                else holder.iv_jietiao_type!!.setImageResource(R.mipmap.jietaok)
                // The listener reads holder.userPhone when clicked rather than when set, so it
                // uses the phone from the most recent bind of this holder.
                holder.img_chat!!.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        NimUIKit.startP2PSession(context, holder.userPhone)
                    }
                })
                // Type 1 opens JieTiaoDetailActivity and any other Type opens
                // QianTiaoDetailActivity; both receive the row's TargetName and Id as "name" and
                // "id".
                holder.layout_item_click!!.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (data[position]["Type"]!!.toInt() == 1) {
                            var intent1: Intent = Intent(context, JieTiaoDetailActivity::class.java)
                            intent1.putExtra("name", data[position]["TargetName"])
                            intent1.putExtra("id", data[position]["Id"])
                            context.startActivity(intent1)
                        } else {
                            var intent1: Intent = Intent(context, QianTiaoDetailActivity::class.java)
                            intent1.putExtra("name", data[position]["TargetName"])
                            intent1.putExtra("id", data[position]["Id"])
                            context.startActivity(intent1)
                        }
                    }
                })
                // TargetPhone must be present, otherwise the non-null assertion throws after the
                // listeners are already attached and the catch returns a blank row.
                getHeadImg(holder.userPhone!!, holder.img_head!!)
        } catch (e: Exception) {
            // The blank row has no ViewHolder tag, so if it is later passed back as convertView,
            // the cast fails again and yet another blank row is returned.
            return inflater.inflate(R.layout.item_zhongcai, null)
        }

        // Returns the inflated view on the first bind, or the recycled view that was just
        // refilled.
        return if (convertView == null) itemView!! else convertView

    }

    /**
     * Caches the row's view lookups along with the phone that the chat click handler needs.
     */
    class ViewHolder {
        var tv_amount: TextView? = null
        var tv_borrow_time: TextView? = null
        var tv_expire_time: TextView? = null
        var tv_progress: TextView? = null
        var tv_target: TextView? = null
        var tv_type: TextView? = null
        var tv_rate: TextView? = null
        var img_progress: ImageView? = null
        var img_chat: ImageView? = null
        var img_head: ImageView? = null
        var iv_jietiao_type: ImageView? = null
        var userPhone: String? = null
        var layout_item_click: LinearLayout? = null
    }

    /**
     * 获得头像
     */
    private fun getHeadImg(lAccid: String, imgHead: ImageView) {
        // Requests user info for the row's account and for the account stored under "imAccount"
        // (empty string if unset); only the first entry of the result supplies the avatar.
        var accountIds: MutableList<String> = ArrayList()
        accountIds.add(lAccid)
        accountIds.add(SharedPreferencesUtils.getString("imAccount", ""))
        NIMClient.getService(UserService::class.java).fetchUserInfo(accountIds).setCallback(object : RequestCallback<List<NimUserInfo>> {
            override fun onSuccess(userInfo: List<NimUserInfo>?) {
                if (userInfo != null && userInfo!!.size > 0) {
                    ImagexUtils.setHead(imgHead, userInfo!!.get(0).avatar);
                } else {
                    // An empty or null result only shows a short toast and leaves the image view
                    // as it was.
                    Toast.makeText(context, "账号有误", Toast.LENGTH_SHORT).show()
                }
            }

            // Failures and exceptions are ignored, so the image view keeps whatever avatar it
            // already showed.
            override fun onFailed(code: Int) {}

            override fun onException(exception: Throwable) {}
        })
    }
}
