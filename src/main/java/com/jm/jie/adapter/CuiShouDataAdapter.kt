/*
 * Binds string-keyed records to list rows showing amount, dates, rate, target, model and a
 * collection-state label and icon. getView reuses rows through a ViewHolder kept in the view tag
 * and rebinds it from the record at that position. It wires a chat button to a peer-to-peer
 * session with the record's TargetPhone and a row click to one of two detail activities.
 * getHeadImg asks the IM user service for profile data and sets the avatar asynchronously.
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

/**
 * Records are read by fixed keys such as Amount, CollectionState, Type and TargetPhone; several
 * are forced with !!, so a record missing one ends in the catch branch of getView.
 */
class CuiShouDataAdapter(
        val context: Context,
        val data: List<Map<String, String>>
) : BaseAdapter() {

    val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    val currencyFormat = NumberFormat.getNumberInstance()

    /**
     * With at least one fraction digit a whole amount still shows a decimal: 1234 formats as
     * 1,234.0 under a locale that groups by thousands.
     */
    init {
        currencyFormat.minimumFractionDigits = 1
    }

    override fun getItem(position: Int): Any {
        return data[position];
    }

    override fun getItemId(position: Int): Long {
        return position.toLong();
    }

    override fun getCount(): Int {
        return data.size
    }

    /**
     * Caches a row's child views plus the phone of the record last bound to it, which the chat
     * listener reads at click time.
     */
    class ViewHolder {
        var tv_progress: TextView? = null
        var tv_target: TextView? = null
        var tv_borrow_time: TextView? = null
        var tv_expire_time: TextView? = null
        var tv_type: TextView? = null
        var tv_amount: TextView? = null
        var tv_rate: TextView? = null
        var img_progress: ImageView? = null
        var iv_jietiao_type: ImageView? = null
        var img_chat: ImageView? = null
        var img_head: ImageView? = null
        var layout_item_click: LinearLayout? = null
        var userPhone: String? = null
    }

    /**
     * A new row is inflated and its children looked up once; a recycled row gets its holder back
     * from the tag, and the fields are then set from this position's record.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var viewHolder: ViewHolder? = null
        var view: View? = null
        try {
            if (convertView == null) {
                viewHolder = ViewHolder()
                view = inflater.inflate(R.layout.item_cui_shou, null)
                viewHolder.tv_amount = view!!.findViewById<TextView>(R.id.tv_amount)
                viewHolder.tv_borrow_time = view.findViewById<TextView>(R.id.tv_borrow_time)
                viewHolder.tv_expire_time = view.findViewById<TextView>(R.id.tv_expire_time)
                viewHolder.tv_progress = view.findViewById<TextView>(R.id.tv_progress)
                viewHolder.tv_rate = view.findViewById<TextView>(R.id.tv_rate)
                viewHolder.tv_target = view.findViewById<TextView>(R.id.tv_target)
                viewHolder.tv_type = view.findViewById<TextView>(R.id.tv_type)
                viewHolder.img_progress = view.findViewById<ImageView>(R.id.img_progress)
                viewHolder.iv_jietiao_type = view.findViewById<ImageView>(R.id.iv_jietiao_type)
                viewHolder.img_chat = view.findViewById<ImageView>(R.id.img_chat)
                viewHolder.img_head = view.findViewById<ImageView>(R.id.img_head)
                viewHolder.layout_item_click = view.findViewById<LinearLayout>(R.id.layout_item_click)
                view.setTag(viewHolder)
            } else {
                viewHolder = convertView.getTag() as CuiShouDataAdapter.ViewHolder
            }

            // Amount is parsed as a double, formatted and suffixed with the currency sign; a
            // non-numeric value throws into the catch.
            viewHolder.tv_amount!!.setText(currencyFormat.format(data[position]["Amount"]!!.toDouble()) + "元")
            // Only the first ten characters are kept, so a value shaped yyyy-MM-ddTHH:mm:ss shows
            // as yyyy-MM-dd; a missing key shows empty, while a value shorter than ten characters
            // throws.
            viewHolder.tv_borrow_time!!.setText(
                    if (data[position]["LoanDate"] != null) data[position]["LoanDate"]!!.substring(0, 10) else ""
            )
            viewHolder.tv_expire_time!!.setText(
                    if (data[position]["RepaymentDate"] != null) data[position]["RepaymentDate"]!!.substring(0, 10) else ""
            )
            viewHolder.tv_progress!!.setText(data[position]["CollectionStateName"])
            viewHolder.tv_rate!!.setText("" + data[position]["YearRate"] + "%")
            viewHolder.tv_target!!.setText(data[position]["TargetName"])
            viewHolder.tv_type!!.setText(data[position]["Model"])
            viewHolder.userPhone = data[position]["TargetPhone"]

            // For states 0 to 4 a fixed label replaces the CollectionStateName set above; any
            // other state keeps the server-provided name.
            val collectionState = data[position]["CollectionState"]!!.toInt()
            when (collectionState) {
                0 -> viewHolder.tv_progress!!.setText("已提交")
                1 -> viewHolder.tv_progress!!.setText("已受理")
                2 -> viewHolder.tv_progress!!.setText("交催收已还")
                3 -> viewHolder.tv_progress!!.setText("交催收未还")
                4 -> viewHolder.tv_progress!!.setText("交催收未还清")
            }
            // States 0 and 1 share one progress icon; every other state, unknown ones included,
            // gets the second.
            when (collectionState) {
                0, 1 -> viewHolder.img_progress!!.setImageResource(R.drawable.yishouli)
                else -> viewHolder.img_progress!!.setImageResource(R.drawable.yishenli)
            }
            // A recycled row may hold the other icon, so both types set theirs.
            if (data[position]["Type"]!!.toInt() == 2) {
                viewHolder.iv_jietiao_type!!.setImageResource(R.drawable.qiantiao_zhc)
            } else {
                viewHolder.iv_jietiao_type!!.setImageResource(R.mipmap.jietaok)
            }
            // userPhone is read from the holder when clicked, not when bound, so it belongs to
            // whichever record the row currently shows.
            viewHolder.img_chat!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    NimUIKit.startP2PSession(context, viewHolder!!.userPhone)
                }
            })
            // Replaced on every bind so the captured position matches the shown record; Type 1
            // opens JieTiaoDetailActivity, any other Type opens QianTiaoDetailActivity, both with
            // TargetName and Id extras.
            viewHolder.layout_item_click!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    var intent: Intent
                    if (data[position]["Type"]!!.toInt() == 1) {
                        intent = Intent(context, JieTiaoDetailActivity::class.java)
                        intent.putExtra("name", data[position]["TargetName"])
                        intent.putExtra("id", data[position]["Id"])
                        context.startActivity(intent)
                    } else {
                        intent = Intent(context, QianTiaoDetailActivity::class.java)
                        intent.putExtra("name", data[position]["TargetName"])
                        intent.putExtra("id", data[position]["Id"])
                        context.startActivity(intent)
                    }
                }
            })
            // A null TargetPhone throws here, after texts and listeners are already set.
            getHeadImg(viewHolder.userPhone!!, viewHolder.img_head!!)

            if (convertView == null) {
                return view!!
            } else {
                return convertView
            }
        } catch (e: Exception) {
            // Any exception while binding yields a new, unfilled row instead of propagating, so
            // one bad record shows the layout's defaults rather than stopping the list.
            return inflater.inflate(R.layout.item_cui_shou, null)
        }
    }

    /**
     * Requests profile data for two accounts in one call, the row's phone and the current user's
     * imAccount from preferences; the callback arrives later and sets the avatar on the given
     * ImageView.
     */
    private fun getHeadImg(phone: String, ivHead: ImageView) {
        val list: MutableList<String> = ArrayList<String>()
        list.add(phone)
        var imAccount = SharedPreferencesUtils.getString("imAccount", "")
        list.add(imAccount)
        NIMClient.getService(UserService::class.java).fetchUserInfo(list)
                .setCallback(object : RequestCallback<List<NimUserInfo>> {

                    override fun onSuccess(userInfo: List<NimUserInfo>?) {
                        // Only the first returned entry is used, whichever account it belongs to;
                        // an empty or null result shows a short toast.
                        if (userInfo != null && userInfo.size > 0) {
                            ImagexUtils.setHead(ivHead, userInfo.get(0).getAvatar())
                        } else {
                            Toast.makeText(context, "账号有误", Toast.LENGTH_SHORT).show()
                        }
                    }

                    // Failures and exceptions are ignored, leaving the ImageView unchanged.
                    override fun onFailed(code: Int) {}

                    override fun onException(exception: Throwable) {

                    }

                })
    }
}
