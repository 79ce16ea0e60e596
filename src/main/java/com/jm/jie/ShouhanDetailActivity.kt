/*
 * Shows one day's income and repayment entries for the date passed in the intent, loaded page by
 * page from a server endpoint. onCreate reads the date and attaches MyAdapter to the shared
 * mapList. It then calls BindData for the first page, and each pull-up calls BindData again after
 * a delay. BindData posts the token, phone, date and current pageIndex, fills the day's summary
 * views, appends every non-empty page to mapList and advances pageIndex, so rows accumulate in the
 * order pages arrive. MyAdapter turns each map into a row, maps the numeric State and Type fields
 * to labels, icons and a detail screen, and asks the NIM user service for the counterpart's
 * avatar.
 */
package com.jm.jie

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.jm.jie.Xutils.ImagexUtils
import com.jm.jie.Xutils.MyStringCallback
import com.jm.jie.Xutils.Paser
import com.jm.jie.Xutils.RequestSever
import com.jm.jie.util.SharedPreferencesUtils
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.uinfo.UserService
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo

import kotlinx.android.synthetic.main.activity_shouhan_detail.*

import java.text.NumberFormat
import java.util.ArrayList
import java.util.HashMap

class ShouhanDetailActivity : AppCompatActivity() {
    var adapter: MyAdapter? = null
    /**
     * The adapter holds this same list instance, so addAll followed by notifyDataSetChanged shows
     * new rows without creating a new adapter.
     */
    internal var mapList: MutableList<Map<String, String>> = ArrayList()
    var dataPlan: String = ""
    /**
     * Page number sent to the server, starting at 1. It only advances after a page that contains
     * rows, so an empty page is requested again on the next load-more.
     */
    var pageIndex = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shouhan_detail)
        // The same date string labels the title and is sent as planDate in every request.
        dataPlan = intent.getStringExtra("date")
        tv_title.text = "$dataPlan 日收还款"
        adapter = MyAdapter(this, mapList)
        listview.adapter = adapter
        pulltorefresh.setRefreshListener(object : BaseRefreshListener {
            override fun loadMore() {
                // Waits 2000 ms before fetching the next page. finishLoadMore runs right after
                // BindData starts the asynchronous request, not when the response arrives.
                Handler().postDelayed({
                    BindData()
                    pulltorefresh.finishLoadMore();
                }, 2000)
            }

            // Pull-down only ends the refresh animation after 2000 ms. It neither resets pageIndex
            // nor clears mapList, so nothing is fetched again.
            override fun refresh() {
                Handler().postDelayed({
                    pulltorefresh.finishRefresh();
                }, 2000)
            }

        })
        back.setOnClickListener {
            finish()
        }
        BindData()
    }

    fun BindData() {
        val map = HashMap<String, Any>()
        val token = SharedPreferencesUtils.getString("token", "")
        map.put("token", token)
        val account = SharedPreferencesUtils.getString("phone", "")
        map.put("phone", account)
        map.put("planDate", dataPlan)
        map.put("pageIndex", pageIndex.toString())
        // Every value is sent as a string, and the page size is fixed at 10.
        map.put("pageSize", "10")
        RequestSever.post(this, getString(R.string.Host_Addr) + getString(R.string.IncomeRepaymentPlanDetail),
                map, object : MyStringCallback<String>() {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                try {
                    // The refresh indicator is stopped before parsing, so it also stops when
                    // parsing later throws.
                    pulltorefresh.finishRefresh()
                    val jsonBaseinfo = JSON.parseObject(result)
                    // Only status 200 updates the views; any other status leaves the screen and
                    // pageIndex unchanged.
                    val status = Paser.getKey(result)
                    if (status == 200) {
                        val jsonBaseinfoData = jsonBaseinfo.getJSONObject("data")
                        // A missing data object makes the !! throw. The empty catch below swallows
                        // that, so the whole response is dropped without notice.
                        val totalNumber = jsonBaseinfoData!!.getString("totalNumber")
                        tv_amount_today.text = "当日汇总($totalNumber)笔"
                        tv_amountin_all.text = jsonBaseinfoData.getString("totalIncomeAmount")
                        tv_amountout_all.text = jsonBaseinfoData.getString("totalRepaymentAmount")
                        // "rows" is read as a JSON string inside data and parsed into a list of
                        // string maps whose keys MyAdapter reads.
                        var list = JSON.parseObject(jsonBaseinfoData.getString("rows"), object : TypeReference<List<Map<String, String>>>() {

                        })
                        // A missing or empty rows list only shows a toast; pageIndex stays where
                        // it is.
                        if (list == null || list.isEmpty()) {
                            Toast.makeText(this@ShouhanDetailActivity, "没有更多数据", Toast.LENGTH_SHORT).show()
                        } else {
                            listview.visibility = View.VISIBLE
                            nodata.visibility = View.GONE
                            // Example: a first page of 10 rows makes mapList hold 10 entries and
                            // pageIndex 2, so the next load-more asks for page 2.
                            mapList.addAll(list)
                            pageIndex++
                            adapter!!.notifyDataSetChanged()
                        }
                    }
                } catch (ex: Exception) {

                }

            }

            // On a request error the refresh indicator and both loading views are hidden; mapList
            // and pageIndex are left untouched.
            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                super.onError(ex, isOnCallback)
                pulltorefresh.finishRefresh()
                loading.visibility = View.GONE
                pb_loading.visibility = View.GONE
            }
        })
    }

    /**
     * Reads rows directly from the list it was given, which is the activity's mapList, so its
     * count follows every append there.
     */
    class MyAdapter(val context: Context, val data: List<Map<String, String>>) : BaseAdapter() {
        var inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        @SuppressLint("ViewHolder")
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // Each call inflates a fresh row and ignores convertView. The holder stored in the tag
            // is never read back.
            val view: View = inflater.inflate(R.layout.item_shouhuan_detail, null)
            val viewHolder: ViewHolder = ViewHolder()
            // Formats with exactly one fraction digit in the default locale. For example,
            // "1234.56" shows as "1,234.6" in an English locale.
            val nf = NumberFormat.getNumberInstance()
            nf.minimumFractionDigits = 1
            nf.maximumFractionDigits = 1
            viewHolder.tv_amount = view.findViewById(R.id.tv_amount) as TextView
            viewHolder.tv_borrow_time = view.findViewById(R.id.tv_borrow_time) as TextView
            viewHolder.tv_expire_time = view.findViewById(R.id.tv_expire_time) as TextView
            viewHolder.tv_progress = view.findViewById(R.id.tv_progress) as TextView
            viewHolder.tv_rate = view.findViewById(R.id.tv_rate) as TextView
            viewHolder.tv_target = view.findViewById(R.id.tv_target) as TextView
            viewHolder.tv_type = view.findViewById(R.id.tv_type) as TextView
            viewHolder.img_progress = view.findViewById(R.id.img_progress) as ImageView
            viewHolder.iv_jietiao_type = view.findViewById(R.id.iv_jietiao_type) as ImageView
            viewHolder.img_chat = view.findViewById(R.id.img_chat) as ImageView
            viewHolder.img_head = view.findViewById(R.id.img_head) as ImageView
            viewHolder.layou_item_click = view.findViewById(R.id.layou_item_click) as LinearLayout
            view.tag = viewHolder
            // Amount must be present and numeric: a missing key throws through !!, and non-numeric
            // text throws NumberFormatException.
            viewHolder.tv_amount!!.text = nf.format(data[position]["Amount"]!!.toDouble()) + "元"
            var strLoanDate = data[position]["LoanDate"]
            // Keeps the first 10 characters, the date part of a "yyyy-MM-dd HH:mm:ss" style value.
            // A missing key gives an empty string, while a non-null value shorter than 10
            // characters makes substring throw.
            viewHolder.tv_borrow_time!!.text = strLoanDate?.substring(0, 10) ?: ""
            var strRepaymentDate = data[position]["RepaymentDate"]
            viewHolder.tv_expire_time!!.text = strRepaymentDate?.substring(0, 10) ?: ""
            viewHolder.tv_rate!!.text = "${data[position]["YearRate"]}%"
            viewHolder.tv_target!!.text = data[position]["TargetName"]
            viewHolder.tv_type!!.text = data[position]["Model"]
            viewHolder.userPhone = data[position]["TargetPhone"]
            // Codes 1, 11 and 14, any unlisted code and a missing State match no branch, so the
            // layout's default text stays.
            when (data[position]["State"]?.toInt()) {
                0 -> viewHolder.tv_progress!!.text = "待审核"
                2 -> viewHolder.tv_progress!!.text = "初审通过"
                3 -> viewHolder.tv_progress!!.text = "审核不通过"
                4 -> viewHolder.tv_progress!!.text = "待放款"
                5 -> viewHolder.tv_progress!!.text = "已放款"
                6 -> viewHolder.tv_progress!!.text = "已还款"
                7 -> viewHolder.tv_progress!!.text = "已逾期"
                8 -> viewHolder.tv_progress!!.text = "未还清"
                9 -> viewHolder.tv_progress!!.text = "已交催收"
                10 -> viewHolder.tv_progress!!.text = "交催收已还"
                12 -> viewHolder.tv_progress!!.text = "催收未还清"
                13 -> viewHolder.tv_progress!!.text = "申请展期中"
                15 -> viewHolder.tv_progress!!.text = "已过期"
            }
            // States 1 to 7 get one progress icon. Every other value, including a missing State,
            // gets the other icon.
            when (data[position]["State"]?.toInt()) {
                1, 2, 3, 4, 5, 6, 7 -> viewHolder.img_progress!!.setImageResource(R.drawable.yishouli)
                else -> viewHolder.img_progress!!.setImageResource(R.drawable.yishenli)
            }
            // Only Type 2 replaces the type icon; other types keep the layout's default image.
            if ((data[position]["Type"])?.toInt() == 2) {
                viewHolder.iv_jietiao_type!!.setImageResource(R.drawable.qiantiao_zhc)
            }

            // Opens a one-to-one chat using the row's TargetPhone as the account id.
            viewHolder.img_chat!!.setOnClickListener {
                NimUIKit.startP2PSession(context, (viewHolder.userPhone));
            }
            // Type 1 opens JieTiaoDetailActivity, and any other or missing Type opens
            // QianTiaoDetailActivity. Both receive the row's TargetName and Id, taken from the
            // position captured when the row was built.
            viewHolder.layou_item_click!!.setOnClickListener {
                when ((data[position]["Type"])?.toInt()) {
                    1 -> {
                        var intent = Intent(context, JieTiaoDetailActivity::class.java)
                        intent.putExtra("name", data[position]["TargetName"])
                        intent.putExtra("id", data[position]["Id"])
                        context.startActivity(intent)
                    }
                    else -> {
                        var intent = Intent(context, QianTiaoDetailActivity::class.java)
                        intent.putExtra("name", data[position]["TargetName"])
                        intent.putExtra("id", data[position]["Id"])
                        context.startActivity(intent)
                    }
                }
            }
            // TargetPhone must be present; a null value throws here through !!.
            getHeadImg(viewHolder.userPhone!!, viewHolder.img_head!!)
            return view
        }

        override fun getItem(position: Int): Any {
            return data[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getCount(): Int {
            return data.size
        }

        /**
         * Every field is nullable and is filled by getView right after inflation, which is why the
         * callers use !!.
         */
        class ViewHolder {
            var tv_type: TextView? = null
            var tv_amount: TextView? = null
            var tv_rate: TextView? = null
            var tv_borrow_time: TextView? = null
            var tv_expire_time: TextView? = null
            var tv_target: TextView? = null
            var tv_progress: TextView? = null
            var iv_jietiao_type: ImageView? = null
            var img_progress: ImageView? = null
            var img_head: ImageView? = null
            var img_chat: ImageView? = null
            var layou_item_click: LinearLayout? = null
            var userPhone: String? = null
        }

        /**
         * Requests user info for two accounts: the row's phone and the logged-in imAccount from
         * preferences. The avatar of the first returned user is loaded into ivHead, and an empty
         * result shows a toast. Failures and exceptions are ignored, so the layout's default image
         * stays.
         */
        private fun getHeadImg(phone: String, ivHead: ImageView) {
            val accList = ArrayList<String>()
            accList.add(phone)
            val imAccount = SharedPreferencesUtils.getString("imAccount", "")
            accList.add(imAccount)
            val userInfoService = NIMClient.getService(UserService::class.java)
            userInfoService
                    .fetchUserInfo(accList)
                    .setCallback(object : RequestCallback<List<NimUserInfo>> {
                        override fun onSuccess(users: List<NimUserInfo>?) {
                            if (null != users && users.size > 0) {
                                val path = users[0].avatar
                                ImagexUtils.setHead(ivHead, path)
                            } else {
                                Toast.makeText(context, "账号有误", Toast.LENGTH_SHORT).show()
                            }
                        }

                        override fun onFailed(i: Int) {}
                        override fun onException(throwable: Throwable) {}
                    })
        }
    }

}
