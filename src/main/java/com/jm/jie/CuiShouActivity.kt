/*
 * Shows a three-tab screen of collection lists. Each tab is a fragment that pages rows from one
 * server endpoint, with pull-to-refresh and load-more. The activity links a ViewPager and a
 * TabLayout, and the pager adapter builds one fragment per tab. All three fragments extend
 * CuiShouBase, which owns the row list, its adapter and the current page number. Each subclass
 * only inflates the layout, attaches the adapter and asks for page 1 with its own type (1, 2 or
 * 3). Later refresh and load-more gestures call BindListData again with the stored type, and the
 * response handler either replaces the list or extends it.
 */
package com.jm.jie

import android.os.Bundle
import android.os.Handler
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.jm.jie.Xutils.MyStringCallback
import com.jm.jie.Xutils.Paser
import com.jm.jie.Xutils.RequestSever
import com.jm.jie.adapter.CuiShouDataAdapter
import com.jm.jie.util.SharedPreferencesUtils
import com.jm.jie.weight.ProgressView
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout

class CuiShouActivity : BaseActivity() {
    private var mSectionsPagerAdapter: SectionsPagerAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cui_shou)

        mSectionsPagerAdapter = SectionsPagerAdapter(supportFragmentManager)

        // Each listener covers one direction: page changes move the selected tab, and tab
        // selections move the pager. Both are needed for swiping and tapping to keep each other in
        // step.
        findViewById<ViewPager>(R.id.container).setAdapter(mSectionsPagerAdapter)
        findViewById<ViewPager>(R.id.container).addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(findViewById<TabLayout>(R.id.tabs)))
        findViewById<TabLayout>(R.id.tabs).addOnTabSelectedListener(TabLayout.ViewPagerOnTabSelectedListener(findViewById<ViewPager>(R.id.container)))
        findViewById<ImageView>(R.id.back).setOnClickListener {
            _ ->
            finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // The settings item is consumed here with no action. Any other item falls through to the
        // base class.
        if (id == R.id.action_settings) {
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * FragmentPagerAdapter keeps each fragment it creates in the FragmentManager, so getItem runs
     * only the first time a position is shown. Later visits reuse that instance, whose view may be
     * built again.
     */
    inner class SectionsPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {

            // Position 0 gives the all tab, 1 gives Zhong and 2 gives Over, each with section
            // number position + 1, so position 0 passes 1. With getCount returning 3, only
            // positions 0 to 2 are asked for.
            return when(position){
                0 -> CuiShouAllFragment.newInstance(position + 1)
                1 -> CuiShouZhongFragment.newInstance(position + 1)
                2 -> CuiShouOverFragment.newInstance(position + 1)
                else ->  CuiShouAllFragment.newInstance(position + 1)
            }
        }

        override fun getCount(): Int {
            return 3
        }
    }

    open class CuiShouBase : Fragment(){

        /**
         * This is the same list object handed to the adapter in onCreate. It is only cleared and
         * added to afterwards, never reassigned, and each change is followed by
         * notifyDataSetChanged.
         */
        internal var mapList: MutableList<Map<String, String>> = ArrayList()
        internal  var adapter : CuiShouDataAdapter? = null
        /**
         * This is the page number sent to the server. It is 1 on a new view or a refresh, goes one
         * higher per load more, and is stepped back when a load more fails or brings no rows.
         */
        internal var pageIndex: Int = 1
        /**
         * Every BindListData call sets this, so refresh and load more repeat the type the subclass
         * first asked for.
         */
        internal var _type:Int = 0

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
             // context!! needs the fragment to be attached, which holds in onCreate. The adapter
             // is made once per fragment instance, before any view exists.
             adapter = CuiShouDataAdapter(context!!,mapList)
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            // A view made again (the tab was two pages away) loads from page 1 again.
            pageIndex = 1
            view.findViewById<PullToRefreshLayout>(R.id.pulltorefresh_cuishou).setRefreshListener(object : BaseRefreshListener {
                override fun refresh() {
                    Handler().postDelayed({
                        // The screen may have been left within the two seconds: nothing is asked.
                        if (this@CuiShouBase.view == null) return@postDelayed
                        // Resetting pageIndex first makes the reload ask for page 1, and later
                        // load-more steps count up from there. finishRefresh below stops the
                        // indicator at once; the response handler calls it again when the reply
                        // arrives.
                        pageIndex = 1
                        BindListData(1,_type)
                        this@CuiShouBase.view!!.findViewById<PullToRefreshLayout>(R.id.pulltorefresh_cuishou).finishRefresh()
                    }, 2000)
                }

                override fun loadMore() {
                    Handler().postDelayed({
                        if (this@CuiShouBase.view == null) return@postDelayed
                        // Worked example: with pageIndex 1, load more sends pageIndex 2. If page 2
                        // fails or comes back empty, pageIndex returns to 1, so the next load more
                        // asks for page 2 again.
                        pageIndex += 1
                        BindListData(2,_type)
                        this@CuiShouBase.view!!.findViewById<PullToRefreshLayout>(R.id.pulltorefresh_cuishou).finishLoadMore()
                    }, 2000)
                }
            })
        }

        // tag 1 reloads the list, tag 2 appends the next page
        fun BindListData(tag: Int,type: Int) {
            _type =  type
            // Token and phone come from shared preferences. Order is always 1 and pageSize always
            // 10, both sent as strings, while type goes in as an Int.
            val map = HashMap<String, Any>()

            val token = SharedPreferencesUtils.getString("token", "")
            map["token"] = token
            val phone = SharedPreferencesUtils.getString("phone", "")
            map["phone"] = phone
            map["type"] = type
            map["key"] = ""
            map["order"] =1.toString()
            map["pageIndex"] = pageIndex.toString()
            map["pageSize"] = 10.toString()
            // The URL joins two string resources: the host and the list path.
            val url = getString(R.string.Host_Addr) + getString(R.string.LoanCollectionList)
            // The callback captures tag, so the reply is handled as a reload or as a next page
            // according to the call that made it.
            RequestSever.post(activity, url, map, object : MyStringCallback<String>() {

                override fun onSuccess(result: String) {
                    super.onSuccess(result)
                    try {
                        // The loading overlay and spinner are hidden before the reply is parsed or
                        // its status checked.
                        view!!.findViewById<LinearLayout>(R.id.loading).visibility = View.GONE
                        view!!.findViewById<ProgressView>(R.id.pb_loading).visibility = View.GONE
                        view!!.findViewById<PullToRefreshLayout>(R.id.pulltorefresh_cuishou).finishRefresh()
                        val json = JSON.parseObject(result)
                        // Only a status of 200 changes the list. Any other status leaves the list
                        // as it is.
                        if (Paser.getKey(result) == 200) {
                            // Rows are read from data.rows and parsed into string maps, one per
                            // list item.
                            val maps = JSON.parseObject(json.getJSONObject("data").getString("rows"),
                                    object : TypeReference<List<Map<String, String>>>() {

                                    })
                            when (tag) {
                                1 -> {
                                    // A reload clears the list before adding, so rows from earlier
                                    // pages never mix with the new first page.
                                    mapList.clear()
                                    view!!.findViewById<PullToRefreshLayout>(R.id.pulltorefresh_cuishou).finishRefresh()
                                    if (maps != null && maps.size > 0) {
                                        mapList.addAll(maps)
                                        view!!.findViewById<ListView>(R.id.listview).visibility = View.VISIBLE
                                        view!!.findViewById<LinearLayout>(R.id.nodata).visibility = View.GONE
                                        view!!.findViewById<PullToRefreshLayout>(R.id.pulltorefresh_cuishou).setCanLoadMore(true)
                                        adapter!!.notifyDataSetChanged()
                                    } else {
                                        view!!.findViewById<ListView>(R.id.listview).visibility = View.GONE
                                        view!!.findViewById<LinearLayout>(R.id.nodata).visibility = View.VISIBLE
                                        // Load more is switched off when the first page comes back
                                        // empty, and on again when a reload brings rows.
                                        view!!.findViewById<PullToRefreshLayout>(R.id.pulltorefresh_cuishou).setCanLoadMore(false)
                                        return
                                    }
                                }

                                2 -> {
                                    // A null page adds nothing. An empty page also adds nothing,
                                    // so the list only ever grows here; the page is asked again
                                    // on the next load more.
                                    if (maps != null) {
                                        mapList.addAll(maps)
                                        adapter!!.notifyDataSetChanged()
                                    }
                                    if (maps == null || maps.isEmpty()) pageIndex -= 1
                                    view!!.findViewById<PullToRefreshLayout>(R.id.pulltorefresh_cuishou).finishRefresh()
                                }
                            }
                        } else if (tag == 2) pageIndex -= 1
                    }catch (ex1:Exception){

                    }
                }

                override fun onError(ex: Throwable, isOnCallback: Boolean) {
                    super.onError(ex, isOnCallback)
                    // On error the refresh indicator and spinner are cleared (when the view is still
                    // there), the current list stays as it is, and a failed page is asked again.
                    if (tag == 2) pageIndex -= 1
                    view?.findViewById<PullToRefreshLayout>(R.id.pulltorefresh_cuishou)?.finishRefresh()
                    view?.findViewById<LinearLayout>(R.id.loading)?.visibility = View.GONE
                    view?.findViewById<ProgressView>(R.id.pb_loading)?.visibility = View.GONE
                }
            })

        }
    }

    /**
     * First tab; it asks for type 1.
     */
    class CuiShouAllFragment : CuiShouBase() {

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                                  savedInstanceState: Bundle?): View? {

            return inflater.inflate(R.layout.fragment_cui_shou, container, false)
        }

        /**
         * super.onViewCreated runs first because it resets pageIndex to 1 and sets the refresh
         * listener before the first load. The adapter is attached before BindListData so the
         * reply's notifyDataSetChanged reaches the list.
         */
        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            view.findViewById<ListView>(R.id.listview).adapter = this.adapter
            arguments?.getInt("ARG_SECTION_NUMBER", 1)
            BindListData(1,1)
        }

        companion object {
            private val ARG_SECTION_NUMBER = "section_number"
            /**
             * Stores the pager's section number (1 to 3) under section_number in the arguments
             * bundle. Android keeps this bundle when it recreates the fragment.
             */
            fun newInstance(sectionNumber: Int): CuiShouAllFragment {
                val fragment = CuiShouAllFragment()
                val args = Bundle()
                args.putInt(ARG_SECTION_NUMBER, sectionNumber)
                fragment.arguments = args
                return fragment
            }
        }
    }
    /**
     * Second tab; it asks for type 2.
     */
    class CuiShouZhongFragment : CuiShouBase() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                                  savedInstanceState: Bundle?): View? {
            return inflater.inflate(R.layout.fragment_cui_shou, container, false)
        }

        /**
         * Same order as the first tab: reset and listener, then adapter, then the page-1 load.
         */
        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            view.findViewById<ListView>(R.id.listview).adapter = this.adapter
            BindListData(1,2)
        }

        companion object {
            private val ARG_SECTION_NUMBER = "section_number"
            fun newInstance(sectionNumber: Int): CuiShouZhongFragment {
                val fragment = CuiShouZhongFragment()
                val args = Bundle()
                args.putInt(ARG_SECTION_NUMBER, sectionNumber)
                fragment.arguments = args
                return fragment
            }
        }
    }

    /**
     * Third tab; it asks for type 3.
     */
    class CuiShouOverFragment : CuiShouBase() {

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                                  savedInstanceState: Bundle?): View? {
            return inflater.inflate(R.layout.fragment_cui_shou, container, false)
        }

        /**
         * Same order as the other tabs: reset and listener, then adapter, then the page-1 load.
         */
        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            view.findViewById<ListView>(R.id.listview).adapter = this.adapter
            BindListData(1,3)
        }

        companion object {
            private val ARG_SECTION_NUMBER = "section_number"
            fun newInstance(sectionNumber: Int): CuiShouOverFragment {
                val fragment = CuiShouOverFragment()
                val args = Bundle()
                args.putInt(ARG_SECTION_NUMBER, sectionNumber)
                fragment.arguments = args
                return fragment
            }
        }
    }
}
