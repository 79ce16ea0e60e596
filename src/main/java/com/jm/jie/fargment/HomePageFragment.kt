/*
 * Home screen of the app. It fills a status-bar spacer and sends every tile's click to one handler
 * that opens another screen, shows a web page or calls back into the host activity. initBanner
 * posts the stored phone number to the server. On success it saves the share texts to preferences
 * and rebuilds the banner carousel and the notice ticker. Pull-to-refresh runs the same request
 * again. bannerLink and bannerTitleList are filled in step with the banner images, so a banner
 * position picks the link and title of its own entry.
 */
package com.jm.jie.fargment

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v4.widget.SwipeRefreshLayout
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import android.widget.ViewFlipper

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.Glide
import com.jm.jie.AddFriendActivity
import com.jm.jie.Chujieren
import com.jm.jie.CuiShouActivity
import com.jm.jie.JittianCenter
import com.jm.jie.R
import com.jm.jie.SelectFriengActivity
import com.jm.jie.ShixinActivity
import com.jm.jie.TousuActivity
import com.jm.jie.WebActivity
import com.jm.jie.WentiActivity
import com.jm.jie.Xutils.MyStringCallback
import com.jm.jie.Xutils.Paser
import com.jm.jie.Xutils.RequestSever
import com.jm.jie.ZhongCaiActivity
import com.jm.jie.Loader.BannerImgLoader
import com.jm.jie.util.SharedPreferencesUtils
import com.youth.banner.Banner
import com.youth.banner.listener.OnBannerListener

import java.text.SimpleDateFormat

class HomePageFragment : BaseFragment(), View.OnClickListener {

    /**
     * Read from preferences in onActivityCreated, with "1" when unset. In onClick, "1" opens
     * Chujieren and "2" opens DaimakerActivity; any other value, including null when that read was
     * skipped by an earlier exception, makes the lending tiles do nothing.
     */
    var lendMemberType: String?=null
    /**
     * Set in onAttach and cleared in onDetach, so it is non-null only while the fragment is
     * attached.
     */
    var listener: FragmentInteraction? = null
    internal var sdf = SimpleDateFormat("")
    /**
     * Index i of this list and of bannerTitleList belongs to the same server entry as image i of
     * the carousel.
     */
    val bannerLink = ArrayList<String>()
    val bannerTitleList = ArrayList<String>()
    /**
     * onClick calls process with 3 when the contacts row is tapped.
     */
    interface FragmentInteraction {
        fun process(index: Int)
    }

    /**
     * Fails fast at attach time, so the contacts tile's listener!! call cannot meet a host
     * without the callback.
     */
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is FragmentInteraction)
            listener = context
        else
            throw IllegalArgumentException("activity must implements FragmentInteraction")
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.homepage_fragment, null)
        // 状态栏占位高度
        val stateBarView = view.findViewById<View>(R.id.view_state_bar)
        // Changes the height on the spacer's existing layout params, so the spacer is as tall as
        // the status bar.
        stateBarView.layoutParams.height = getStatusBarHeight()

        return view

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // One try block covers all wiring, so a failure at any step is only logged and skips every
        // later step, including the refresh listener and the read of lendMemberType.
        try {
            // Loads the animated GIF from the app's assets folder.
            Glide.with(this).asGif().load("file:///android_asset/chujieren.gif").into(view!!.findViewById<ImageView>(R.id.img_chujieren))
            initBanner()
            view!!.findViewById<LinearLayout>(R.id.home_cuishoujindu).setOnClickListener(this)
            view!!.findViewById<LinearLayout>(R.id.home_daichao).setOnClickListener(this)
            view!!.findViewById<LinearLayout>(R.id.home_jietiaozhongxin).setOnClickListener(this)
            view!!.findViewById<LinearLayout>(R.id.home_shixinchaxun).setOnClickListener(this)
            view!!.findViewById<LinearLayout>(R.id.home_zhongcai).setOnClickListener(this)
            view!!.findViewById<LinearLayout>(R.id.home_chujieren).setOnClickListener(this)
            view!!.findViewById<LinearLayout>(R.id.home_tousu).setOnClickListener(this)
            view!!.findViewById<LinearLayout>(R.id.home_cuishou).setOnClickListener(this)
            view!!.findViewById<ImageView>(R.id.home_chujieren_hy).setOnClickListener(this)
            view!!.findViewById<LinearLayout>(R.id.home_fengxiang).setOnClickListener(this)
            view!!.findViewById<LinearLayout>(R.id.layout_home_search).setOnClickListener(this)
            view!!.findViewById<LinearLayout>(R.id.layout_home_contact).setOnClickListener(this)
            view!!.findViewById<LinearLayout>(R.id.layout_home_add).setOnClickListener(this)

            //刷新组件
            val swipeRefresh:SwipeRefreshLayout = view!!.findViewById(R.id.swipeRefresh)
            swipeRefresh.setOnRefreshListener {
                // The spinner shows for one second (1*1000 ms), then the banner request is sent
                // again and refreshing is turned off, unless the view is gone by then.
                Handler().postDelayed({
                    if (view == null) return@postDelayed
                    Toast.makeText(activity,"已成功刷新",Toast.LENGTH_SHORT).show()
                    initBanner()
                    val swipeRefresh:SwipeRefreshLayout = view!!.findViewById(R.id.swipeRefresh)
                    swipeRefresh.isRefreshing = false
                },1*1000)
            }

            // Read after all click listeners are set. Clicks run on the same thread, so none can
            // be handled before this method returns.
            lendMemberType = SharedPreferencesUtils.getString("LendMemberType","1")
        }catch (e:Exception){
            Log.e("loan",e.toString())
        }
    }

    /**
     * Builds the request and returns at once; all work on the reply happens in the callback. A
     * result code other than 200 changes nothing on screen and shows no message.
     */
    fun initBanner() {

        val imgList = ArrayList<String>()
        val params = HashMap<String, Any>()
        // With no stored phone, the map holds a null value for "phone".
        val phone = SharedPreferencesUtils.getString("phone", null)
        params.put("phone", phone)
        // The endpoint is the host string resource followed by the banner path resource.
        val url: String = resources.getString(R.string.Host_Addr) + resources.getString(R.string.Home_Banner)
        RequestSever.post(activity, url, params, object : MyStringCallback<String>() {
            @SuppressLint("ShowToast")
            override fun onSuccess(result: String?) {
                super.onSuccess(result)

                try {
                    val json = JSON.parseObject(result)
                    val key = Paser.getKey(result)
                    if (key == 200) {
                        // fastjson returns null for a missing object, so a reply without "data" or
                        // "share" throws here, and the catch below shows the error toast.
                        val share = json.getJSONObject("data").getJSONObject("share")
                        val shareTitle = share.getString("title")
                        val shareCotent = share.getString("message")
                        val shareUrl = share.getString("url")
                        // The share texts are saved before the view check, so they are stored even
                        // when the screen is already gone.
                        SharedPreferencesUtils.commitString("ShareTitle", shareTitle)
                        SharedPreferencesUtils.commitString("ShareCotent", shareCotent)
                        SharedPreferencesUtils.commitString("ShareUrl", shareUrl)
                        // The banner and ticker below need the view, which is gone once the
                        // answer comes after the user has left the screen.
                        if (view == null) return
                        // Clearing before the refill keeps a refresh from adding duplicates.
                        // imgList needs no clearing because it is created new on each call.
                        bannerLink.clear()
                        bannerTitleList.clear()

                        val bannerList = json.getJSONObject("data").getJSONArray("bannerList")
                        for (b in bannerList) {
                            val banner = b as JSONObject
                            imgList.add(banner.getString("url"))
                            // A missing link is stored as an empty string, which keeps the three
                            // lists the same length and lets the length check in OnBannerClick run
                            // without a null.
                            bannerLink.add(banner.getString("link") ?: "")
                            bannerTitleList.add(banner.getString("title"))

                        }
                        // The Banner is given the new image list, the loader and the click handler
                        // before start() shows it.
                        view!!.findViewById<Banner>(R.id.banner)
                                .setImages(imgList)
                                .setImageLoader(BannerImgLoader())
                                .setOnBannerListener(object : OnBannerListener {
                                    override fun OnBannerClick(position: Int) {
                                        try {
                                            // Only links longer than 10 characters open
                                            // WebActivity. An empty link (length 0) or one of
                                            // exactly 10 characters makes the click do nothing; an
                                            // 11-character link opens the page.
                                            if (bannerLink[position].length > 10) {
                                                val url = bannerLink[position]
                                                val intent = Intent(activity, WebActivity::class.java)
                                                        .putExtra("url", url)
                                                intent.putExtra("title", bannerTitleList[position])
                                                startActivity(intent)
                                            }
                                        } catch (e: Exception) {
                                            Log.e("loan", e.toString())
                                        }


                                    }
                                })
                                .start()


                        val broadList = json.getJSONObject("data").getJSONArray("broadList")
                        // Removing the old rows first means a refresh replaces the ticker instead
                        // of appending to it.
                        view!!.findViewById<ViewFlipper>(R.id.marqueetop_view).removeAllViews()
                        for (bl in broadList) {
                            val bd = bl as JSONObject
                            // Each broadcast entry gets its own inflated row that shows only its
                            // title.
                            val rootView = View.inflate(activity, R.layout.home_hotnotice, null)
                            val title = bd.getString("title")
                            rootView.findViewById<TextView>(R.id.tv_notice).text = title
                            view!!.findViewById<ViewFlipper>(R.id.marqueetop_view).addView(rootView)

                        }


                    }

                } catch (e: Exception) {
                    // Any parse or lookup error on a successful reply ends here with the same long
                    // toast.
                    Toast.makeText(activity, "服务不可用,请稍后再试", Toast.LENGTH_LONG).show()
                }

            }

            // Only the superclass handling runs; nothing on screen changes.
            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                super.onError(ex, isOnCallback)


            }
        })
    }

    /**
     * Zero hides the badge; any other value, negative ones included, is shown as text. For
     * example, 5 sets "5" and makes the badge visible.
     */
    fun setUnReadCount(unreadCount: Int) {
        if (unreadCount == 0) {
            view!!.findViewById<TextView>(R.id.tabnumber2).visibility = View.GONE
            return
        }
        view!!.findViewById<TextView>(R.id.tabnumber2).text = unreadCount.toString()
        view!!.findViewById<TextView>(R.id.tabnumber2).visibility = View.VISIBLE

    }

    /**
     * Each case opens one screen or calls back into the host. A view id not listed here does
     * nothing.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.home_zhongcai -> {
                startActivity(Intent(activity, ZhongCaiActivity::class.java))
            }
            R.id.home_cuishoujindu -> {
                // The same activity class is opened with type "1" here.
                startActivity(Intent(activity, CuiShouActivity::class.java).putExtra("type", "1"))
            }
            R.id.home_cuishou -> {
                // Opens WentiActivity with type "2" and a fixed page address.
                startActivity(Intent(activity, WentiActivity::class.java).putExtra("type", "2").putExtra("url", "http://203.0.113.10:6688/baozhang.html"))
            }
            R.id.home_daichao -> {
                startActivity(Intent(activity, DaimakerActivity::class.java))
            }
            R.id.home_jietiaozhongxin -> {
                startActivity(Intent(activity, JittianCenter::class.java))
            }
            R.id.home_shixinchaxun-> {
                startActivity(Intent(activity, ShixinActivity::class.java))
            }
            R.id.home_chujieren -> {
                // The GIF image at home_chujieren_hy below routes in exactly the same way.
                if (lendMemberType == "1")
                    startActivity(Intent(activity, Chujieren::class.java).putExtra("type", "1"))
                else if (lendMemberType == "2")
                    startActivity(Intent(activity, DaimakerActivity::class.java))
            }
            R.id.home_chujieren_hy -> {
                if (lendMemberType == "1")
                    startActivity(Intent(activity, Chujieren::class.java).putExtra("type", "1"))
                else if (lendMemberType == "2")
                    startActivity(Intent(activity, DaimakerActivity::class.java))
            }
            R.id.home_tousu -> {

                startActivity(Intent(activity, TousuActivity::class.java))

            }
            R.id.home_fengxiang -> {

                val intent = Intent(activity, WebActivity::class.java)
                intent.putExtra("title", "邀请好友")
                // The invite page address is the ZhongCaiSeverHttp resource, then the InviteFriend
                // path, then the stored phone number. Without a stored phone, the parameter is
                // left empty.
                intent.putExtra("url", getString(R.string.ZhongCaiSeverHttp)+"/InviteFriend/Index?phone="+SharedPreferencesUtils.getString("phone",""))
                startActivity(intent)
            }
            R.id.layout_home_search -> {//查找好友
                startActivity(Intent(activity,SelectFriengActivity::class.java))
            }
            R.id.layout_home_contact -> {//通讯录
                // Uses the host's callback instead of starting an activity. onAttach makes sure
                // the host implements it.
                listener!!.process(3)
            }
            R.id.layout_home_add -> {//加好友
                startActivity(Intent(activity,AddFriendActivity::class.java))
            }

        }
    }
}
