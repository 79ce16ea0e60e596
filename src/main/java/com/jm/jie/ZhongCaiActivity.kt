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
import com.jm.jie.adapter.ZhongcaiDataAdapter
import com.jm.jie.util.SharedPreferencesUtils
import com.jm.jie.weight.ProgressView
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout

class ZhongCaiActivity : BaseActivity() {

    /**
     * The [android.support.v4.view.PagerAdapter] that will provide
     * fragments for each of the sections. We use a
     * {@link FragmentPagerAdapter} derivative, which will keep every
     * loaded fragment in memory. If this becomes too memory intensive, it
     * may be best to switch to a
     * [android.support.v4.app.FragmentStatePagerAdapter].
     */
    private var mSectionsPagerAdapter: SectionsPagerAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zhong_cai)
        // Create the adapter that will return a fragment for each of the three
        // primary sections of the activity.
        mSectionsPagerAdapter = SectionsPagerAdapter(supportFragmentManager)


        // Set up the ViewPager with the sections adapter.
        val pager = findViewById<ViewPager>(R.id.container) as ViewPager
        // The three fragments come from this adapter. FragmentPagerAdapter keeps each one after it
        // is first created.
        pager.adapter = mSectionsPagerAdapter

        val pageChangePager = findViewById<ViewPager>(R.id.container) as ViewPager
        val tabs = findViewById<TabLayout>(R.id.tabs) as TabLayout
        // A swipe between pages moves the selected tab.
        pageChangePager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabs))

        val tabsSelect = findViewById<TabLayout>(R.id.tabs) as TabLayout
        val tabSelectPager = findViewById<ViewPager>(R.id.container) as ViewPager
        // Tapping a tab moves the pager, so together with the listener above, tabs and pages stay
        // in step both ways.
        tabsSelect.addOnTabSelectedListener(TabLayout.ViewPagerOnTabSelectedListener(tabSelectPager))

        val back = findViewById<ImageView>(R.id.back) as ImageView
        back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Back closes this screen and returns to the previous one.
                finish()
            }
        })
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        val id = item.itemId

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // Returning true consumes the settings item without further action.
            return true
        }

        // Any other item, including Home/Up, goes to the default handling.
        return super.onOptionsItemSelected(item)
    }

    /**
     * A [FragmentPagerAdapter] that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    inner class SectionsPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            // getItem is called to instantiate the fragment for the given page.
            return when(position){
                // The tab order is all, in arbitration, closed. position + 1 gives the same 1..3
                // value that each subclass passes as type.
                0-> ZhongCaiAllFragment.newInstance(position + 1)
                1-> ZhongCaiZhongFragment.newInstance(position + 1)
                2-> ZhongCaiOverFragment.newInstance(position + 1)
                else -> {
                    // getCount returns 3, so the pager asks only for positions 0–2. Any other
                    // position falls back to the full list.
                    return ZhongCaiAllFragment.newInstance(position + 1)
                }
            }
        }

        /**
         * This must match the number of branches in getItem and the tabs in the layout.
         */
        override fun getCount(): Int {
            // Show 3 total pages.
            return 3
        }
    }

    /**
     * Base fragment that loads and pages the arbitration list.
     */
    open class ZhongCaiBase : Fragment() {
        //数据适配器
        internal var adapter: ZhongcaiDataAdapter? = null
        //数据源
        internal var mapList: MutableList<Map<String, String>> = ArrayList<Map<String, String>>()

        /**
         * Page number sent as pageIndex. Refresh resets it to 1 and load-more bumps it before the
         * request, so with pageSize 10, two load-mores after a refresh ask for page 3 (rows
         * 21–30).
         */
        internal var pageIndex = 1

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // The adapter holds this same mapList instance, and later loads only clear or add to
            // it. Reassigning mapList would leave the adapter showing the old list. The !! throws
            // if the fragment has no context yet.
            adapter = ZhongcaiDataAdapter(context!!, mapList)
        }

        /**
         * Subclasses call super first, so the refresh listener is in place before their first load
         * starts.
         */
        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            // A view made again (the tab was two pages away) loads from page 1 again.
            pageIndex = 1
            val refreshView = requireView().findViewById<PullToRefreshLayout>(R.id.pulltorefresh_zhongcai) as PullToRefreshLayout
            refreshView.setRefreshListener(object : BaseRefreshListener {
                override fun refresh() {
                    // pageIndex must be reset before BindListData runs, because the request reads
                    // it at call time.
                    Handler().postDelayed({
                        // The screen may have been left within the two seconds: nothing is asked.
                        if (this@ZhongCaiBase.view == null) return@postDelayed
                        pageIndex = 1
                        BindListData(1, _type)
                        requireView().findViewById<PullToRefreshLayout>(R.id.pulltorefresh_zhongcai).finishRefresh()

                    }, 2000)
                }

                override fun loadMore() {
                    Handler().postDelayed({
                        if (this@ZhongCaiBase.view == null) return@postDelayed
                        // The increment comes first so that the request asks for the page after
                        // the last one shown.
                        pageIndex += 1
                        BindListData(2, _type)
                        requireView().findViewById<PullToRefreshLayout>(R.id.pulltorefresh_zhongcai).finishLoadMore()

                    }, 2000)
                }
            })
        }

        //1=全部，2=中裁中，3=已结案
        internal var _type = 0
        /**
         * tag 1 replaces the list with the first page and tag 2 appends the next page. type is
         * saved in _type so that pull-to-refresh and load-more reuse the tab's type; it stays 0
         * until this first runs.
         */
        fun BindListData(tag: Int, type: Int) {
            _type = type
            val map = HashMap<String, Any>()
            // Token and phone are read again on each request, so a value stored after this
            // fragment was created is still used.
            val token = SharedPreferencesUtils.getString("token", "")
            map["token"] = token

            val phone = SharedPreferencesUtils.getString("phone", "")
            map["phone"] = phone

            map["type"] = type
            map["key"] = ""
            map["order"] = "1"
            // The page number and size go out as strings. type goes as an Int.
            map["pageIndex"] = pageIndex.toString()
            map["pageSize"] = "10"

            val url = getString(R.string.Host_Addr) + getString(R.string.LoanArbiCenterList)
            RequestSever.post(activity, url, map, object : MyStringCallback<String>() {
                override fun onSuccess(result: String) {
                    super.onSuccess(result)
                    try {
                        // The loading views are hidden before the result code is checked, so they
                        // go away whatever the server answers.
                        requireView().findViewById<LinearLayout>(R.id.loading).setVisibility(View.GONE)
                        requireView().findViewById<ProgressView>(R.id.pb_loading).setVisibility(View.GONE)
                        requireView().findViewById<PullToRefreshLayout>(R.id.pulltorefresh_zhongcai).finishRefresh()

                        val json = JSON.parseObject(result)
                        val resultkey = Paser.getKey(result)
                        // Only a 200 result changes the list. Any other code leaves the current
                        // rows and views untouched.
                        if (resultkey == 200) {
                            val data = json.getJSONObject("data").getString("rows")
                            val list = JSON.parseObject<List<Map<String, String>>>(data, object : TypeReference<List<Map<String, String>>>() {

                            })
                            when (tag) {
                                1 -> {
                                    // The list is cleared before adding, so a refresh shows only
                                    // the first page and never a duplicate of rows already loaded.
                                    mapList.clear()
                                    requireView().findViewById<PullToRefreshLayout>(R.id.pulltorefresh_zhongcai).finishRefresh()
                                    // An empty or null first page shows the no-data view instead
                                    // of the list and turns off load-more; rows turn it on again.
                                    if (list != null && list.size > 0) {
                                        mapList.addAll(list)
                                        requireView().findViewById<ListView>(R.id.listview1).setVisibility(View.VISIBLE)
                                        requireView().findViewById<LinearLayout>(R.id.nodata1).setVisibility(View.GONE)
                                        requireView().findViewById<PullToRefreshLayout>(R.id.pulltorefresh_zhongcai).setCanLoadMore(true)
                                        adapter!!.notifyDataSetChanged()
                                    } else {
                                        requireView().findViewById<ListView>(R.id.listview1).setVisibility(View.GONE)
                                        requireView().findViewById<LinearLayout>(R.id.nodata1).setVisibility(View.VISIBLE)
                                        requireView().findViewById<PullToRefreshLayout>(R.id.pulltorefresh_zhongcai).setCanLoadMore(false)
                                    }
                                }
                                2 -> {
                                    // A null page appends nothing, and the rows already shown
                                    // stay; an empty one is asked again on the next load-more.
                                    if (list != null) {
                                        mapList.addAll(list)
                                        adapter!!.notifyDataSetChanged()
                                    }
                                    if (list == null || list.isEmpty()) pageIndex -= 1
                                    requireView().findViewById<PullToRefreshLayout>(R.id.pulltorefresh_zhongcai).finishRefresh()
                                }
                            }
                        } else if (tag == 2) pageIndex -= 1
                    } catch (e: Exception) {

                    }

                }

                // On a failed request the spinners stop and the loading views hide, when the view
                // is still there. mapList and its display are left as they were, and a failed
                // page is asked again on the next load-more.
                override fun onError(ex: Throwable, isOnCallback: Boolean) {
                    super.onError(ex, isOnCallback)
                    if (tag == 2) pageIndex -= 1
                    view?.findViewById<PullToRefreshLayout>(R.id.pulltorefresh_zhongcai)?.finishRefresh()
                    view?.findViewById<LinearLayout>(R.id.loading)?.setVisibility(View.GONE)
                    view?.findViewById<ProgressView>(R.id.pb_loading)?.setVisibility(View.GONE)
                }
            })
        }
    }

    /**
     * 全部
     */
    class ZhongCaiAllFragment : ZhongCaiBase() {
        override fun onCreateView(inflater: LayoutInflater,
                                  container: ViewGroup?, savedInstanceState: Bundle?): View? {
            val rootView = inflater.inflate(R.layout.fragment_zhong_cai, container, false)
            return rootView
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            // The adapter is attached before the first load, so the rows from the first response
            // appear as soon as notifyDataSetChanged runs.
            val listView = requireView().findViewById<ListView>(R.id.listview1) as ListView
            listView.adapter = adapter
            val argument = arguments
            val sectionNumber = argument?.getInt("ARG_SECTION_NUMBER", 1)
            // Type 1 selects the full list, per the codes noted on _type.
            BindListData(1, 1)
        }

        companion object {
            /**
             * The fragment argument representing the section number for a fragment.
             */
            private val ARG_SECTION_NUMBER = "section_number"

            /**
             * Returns a new instance of this fragment for the given section
             * number.
             */
            fun newInstance(sectionNumber: Int): ZhongCaiAllFragment {
                val fragment =
                        ZhongCaiAllFragment()
                val args = Bundle()
                // The section number is stored under ARG_SECTION_NUMBER's value.
                args.putInt(ARG_SECTION_NUMBER, sectionNumber)
                fragment.arguments = args
                return fragment
            }
        }
    }

    /**
     * 中裁中
     */
    class ZhongCaiZhongFragment : ZhongCaiBase() {
        override fun onCreateView(inflater: LayoutInflater,
                                  container: ViewGroup?, savedInstanceState: Bundle?): View? {
            val rootView = inflater.inflate(R.layout.fragment_zhong_cai, container, false)
            return rootView
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            val listView = requireView().findViewById<ListView>(R.id.listview1) as ListView
            listView.adapter = adapter
            // Type 2 selects cases still in arbitration.
            BindListData(1, 2)
        }

        companion object {
            /**
             * The fragment argument representing the section number for a fragment.
             */
            private val ARG_SECTION_NUMBER = "section_number"

            /**
             * Returns a new instance of this fragment for the given section
             * number.
             */
            fun newInstance(sectionNumber: Int): ZhongCaiZhongFragment {
                val fragment =
                        ZhongCaiZhongFragment()
                val args = Bundle()
                args.putInt(ARG_SECTION_NUMBER, sectionNumber)
                fragment.arguments = args
                return fragment
            }
        }
    }

    /**
     * 已结案
     */
    class ZhongCaiOverFragment : ZhongCaiBase() {
        override fun onCreateView(inflater: LayoutInflater,
                                  container: ViewGroup?, savedInstanceState: Bundle?): View? {
            val rootView = inflater.inflate(R.layout.fragment_zhong_cai, container, false)
            return rootView
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            val listView = requireView().findViewById<ListView>(R.id.listview1) as ListView
            listView.adapter = adapter
            // Type 3 selects closed cases.
            BindListData(1, 3)
        }

        companion object {
            /**
             * The fragment argument representing the section number for a fragment.
             */
            private val ARG_SECTION_NUMBER = "section_number"

            /**
             * Returns a new instance of this fragment for the given section
             * number.
             */
            fun newInstance(sectionNumber: Int): ZhongCaiOverFragment {
                val fragment =
                        ZhongCaiOverFragment()
                val args = Bundle()
                args.putInt(ARG_SECTION_NUMBER, sectionNumber)
                fragment.arguments = args
                return fragment
            }
        }
    }
}
