/*
 * Shows a paged list of income and repayment plan rows with month and total summaries, and opens a
 * detail screen for a tapped row. onCreate binds a SimpleAdapter to mapList and requests the first
 * page through BindData, and the load-more gesture calls BindData again after a delay. BindData
 * posts the stored token and phone with pageIndex, appends each returned row to mapList and
 * advances pageIndex, so these two fields carry the paging state between calls.
 */
package com.jm.jie

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.SimpleAdapter
import android.widget.TextView
import android.widget.Toast
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.jm.jie.Xutils.MyStringCallback
import com.jm.jie.Xutils.Paser
import com.jm.jie.Xutils.RequestSever
import com.jm.jie.dialog.DialogFactory
import com.jm.jie.util.SharedPreferencesUtils
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout

class ShouhuanActivity : BaseActivity() {
    /**
     * Backing list for the adapter. BindData appends to it and never clears it, so pages
     * accumulate in the order they were requested.
     */
    internal var mapList: MutableList<Map<String, String>> = ArrayList()
    var adapter: SimpleAdapter? = null
    /**
     * Next page to request. It starts at 1 and is raised only after a page with rows arrives.
     */
    var pageIndex: Int = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shouhuan)

        (findViewById(R.id.back) as ImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                this@ShouhuanActivity.finish()
            }
        })
        // Each row map's PlanDate, IncomeAmount and RepaymentAmount values fill tv_date, tv_shou
        // and tv_huan in item_shouhuan_plan, so the keys in the server rows must match these names
        // exactly.
        adapter = SimpleAdapter(
                this, mapList, R.layout.item_shouhuan_plan, arrayOf("PlanDate", "IncomeAmount", "RepaymentAmount"),
                intArrayOf(R.id.tv_date, R.id.tv_shou, R.id.tv_huan)
        )
        (findViewById(R.id.listview) as ListView).setAdapter(adapter)
        (findViewById(R.id.listview) as ListView).setOnItemClickListener(AdapterView.OnItemClickListener { parent, view, position, id ->
            try {

                val intent = Intent(this@ShouhuanActivity, ShouhanDetailActivity::class.java)
                val bundle = Bundle()
                // The date passed on is the shortened PlanDate already stored in mapList, not the
                // server's full value. Any exception while building the intent is swallowed, and
                // the tap then has no effect.
                bundle.putString("date", mapList[position]["PlanDate"])
                intent.putExtras(bundle)
                startActivity(intent)
            } catch (e: Exception) {

            }

        })
        (findViewById(R.id.pulltorefresh) as PullToRefreshLayout).setRefreshListener(object : BaseRefreshListener {
            override fun refresh() {
                // Pull-down refresh only hides its indicator after 2000 ms. It neither resets
                // pageIndex nor reloads mapList.
                Handler().postDelayed({ findViewById<PullToRefreshLayout>(R.id.pulltorefresh).finishRefresh() }, 2000)
            }

            override fun loadMore() {
                // BindData starts after 2000 ms, and finishLoadMore runs as soon as the request is
                // sent, not when its response arrives.
                Handler().postDelayed({
                    BindData()
                    findViewById<PullToRefreshLayout>(R.id.pulltorefresh).finishLoadMore()
                }, 2000)
            }
        })
        BindData()
    }

    fun BindData() {
        val params = HashMap<String, Any>()
        val token = SharedPreferencesUtils.getString("token", "")
        params.put("token", token)
        val phone = SharedPreferencesUtils.getString("phone", "")
        params.put("phone", phone)
        // pageSize is fixed at 10, so with pageIndex 3 the server is asked for the third block of
        // ten rows.
        params.put("pageIndex", pageIndex.toString() + "")
        params.put("pageSize", "10")
        val url = this@ShouhuanActivity.getString(R.string.Host_Addr) + this@ShouhuanActivity.getString(R.string.IncomeRepaymentPlan)
        RequestSever.post(this@ShouhuanActivity, url, params, object : MyStringCallback<String>() {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                try {
                    val jsonObject = JSON.parseObject(result)
                    // Only status 200 from Paser.getKey leads to list updates. Any other code
                    // calls DialogFactory.CloseDialog() and changes nothing else.
                    if (Paser.getKey(result) == 200) {
                        val data = jsonObject.getJSONObject("data")
                        val rows = JSON.parseObject<List<Map<String, String>>>(
                                data.getString("rows"),
                                object : TypeReference<List<Map<String, String>>>() {

                                })
                        // An empty page keeps pageIndex unchanged, so the next load-more asks for
                        // the same page again.
                        if (rows == null || rows.isEmpty()) {
                            Toast.makeText(this@ShouhuanActivity, "没有更多数据", Toast.LENGTH_SHORT).show()
                        } else {
                            (findViewById(R.id.listview) as ListView).visibility = View.VISIBLE
                            (findViewById(R.id.nodata) as LinearLayout).visibility = View.GONE
                            for (map in rows!!) {
                                val tmp = HashMap<String, String>()
                                for ((key, value) in map) {
                                    // PlanDate is shown by its first 10 characters only
                                    if (key.equals("PlanDate")) {
                                        // A PlanDate shorter than 10 characters makes substring
                                        // throw, and the catch below handles it.
                                        tmp[key] = value.substring(0, 10)
                                    } else {
                                        tmp[key] = value
                                    }
                                }

                                mapList.add(tmp)
                            }

                            // pageIndex is raised before the adapter refresh, so the next call
                            // fetches the following page. The four summary fields below are
                            // overwritten with the values from the latest page's data.
                            pageIndex++
                            adapter!!.notifyDataSetChanged()
                            (this@ShouhuanActivity.findViewById(R.id.tv_amountin_month) as TextView).text = data.getString("incomeAmount30")
                            (this@ShouhuanActivity.findViewById(R.id.tv_amountout_month) as TextView).text = data.getString("repaymentAmount30")
                            (this@ShouhuanActivity.findViewById(R.id.tv_amountin_all) as TextView).text = data.getString("totalIncomeAmount")
                            (this@ShouhuanActivity.findViewById(R.id.tv_amountout_all) as TextView).text = data.getString("totalRepaymentAmount")
                        }

                    } else {
                        DialogFactory.CloseDialog()
                    }
                } catch (e: Exception) {
                    // Parse failures and missing keys end here, but rows added to mapList before
                    // the failure stay in it.
                    DialogFactory.CloseDialog()
                }

            }

            // Network or callback failures only call DialogFactory.CloseDialog(). No message is
            // shown, and pageIndex stays the same.
            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                super.onError(ex, isOnCallback)
                DialogFactory.CloseDialog()

            }

        })

    }
}
