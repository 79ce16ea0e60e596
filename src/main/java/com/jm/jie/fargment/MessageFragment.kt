/*
 * Shows the IM's recent conversations in a list and opens a top-anchored action menu from the
 * caozuo button. onViewCreated builds the adapter over the shared recents list, runs a one-off
 * query for the current conversations and registers recentObserver. Both of those feed
 * showRecents, which refills recents in place, refreshes the adapter and toggles the empty-state
 * text. onDestroyView unregisters the observer, so updates stop once the view is gone. Each menu
 * entry starts an activity, opens the dialer, starts a customer-service chat or opens the share
 * panel, and then dismisses the menu.
 */
package com.jm.jie.fargment

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import com.jm.jie.AddFriendActivity
import com.jm.jie.GongzhongActivity
import com.jm.jie.R
import com.jm.jie.TousuActivity
import com.jm.jie.adapter.RecentContactAdapter
import com.jm.jie.dialog.DialogFactory
import com.jm.jie.util.ShareHelper
import com.jm.jie.util.SharedPreferencesUtils
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nim.uikit.business.recent.RecentContactsCallback
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.RequestCallbackWrapper
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.MsgServiceObserve
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment
import com.netease.nimlib.sdk.msg.model.RecentContact

import java.text.SimpleDateFormat

class MessageFragment  : BaseFragment(), View.OnClickListener {

    internal var sdf = SimpleDateFormat("")

    /**
     * The adapter is built on this list, so showRecents clears and refills it in place and then
     * notifies the adapter instead of assigning a new list.
     */
    private val recents = ArrayList<RecentContact>()
    /**
     * This stays null until onViewCreated runs, so showRecents uses a safe call and only updates
     * recents if it is called earlier.
     */
    private var adapter: RecentContactAdapter? = null

    // The IM reports all conversations, latest first, whenever one changes (as for MainActivity's badge).
    private val recentObserver = Observer<List<RecentContact>> { list -> showRecents(list) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_message, container, false)
        // The spacer view is given BaseFragment's status bar height, so the content starts below
        // the status bar.
        view.findViewById<View>(R.id.view_state_bar).layoutParams.height = statusBarHeight
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<ImageView>(R.id.caozuo).setOnClickListener(this)

        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        // This local value shadows the field, and it is copied into this.adapter once the callback
        // and the RecyclerView are wired.
        val adapter = RecentContactAdapter(recyclerView, recents)
        adapter.callback = object : RecentContactsCallback {
            override fun onItemClick(recent: RecentContact) {
                // Tapping a row opens a one-to-one chat with that conversation's contactId.
                NimUIKit.startP2PSession(activity, recent.contactId)
            }

            // No custom digest text is supplied for tip messages or attachments.
            override fun getDigestOfTipMsg(recent: RecentContact): String? = null

            override fun getDigestOfAttachment(recent: RecentContact, attachment: MsgAttachment): String? = null
        }
        recyclerView.adapter = adapter
        this.adapter = adapter
        // The one-off query fills the list straight away, without waiting for the first change
        // event; a null result leaves the list unchanged.
        NIMClient.getService(MsgService::class.java).queryRecentContacts().setCallback(object : RequestCallbackWrapper<List<RecentContact>>() {
            override fun onResult(code: Int, result: List<RecentContact>?, exception: Throwable?) {
                if (result != null) showRecents(result)
            }
        })
        // Passing true registers the observer, and onDestroyView passes false with the same
        // instance to remove it, so the two calls must stay paired.
        NIMClient.getService(MsgServiceObserve::class.java).observeRecentContact(recentObserver, true)
    }

    override fun onDestroyView() {
        // Unregistering before super stops the observer, which holds this fragment, from calling
        // showRecents after the view is destroyed.
        NIMClient.getService(MsgServiceObserve::class.java).observeRecentContact(recentObserver, false)
        super.onDestroyView()
    }

    private fun showRecents(list: List<RecentContact>) {
        // The query callback or an observer event can arrive when there is no view, before
        // creation or after destruction, and the method then returns without touching the list.
        val view = view ?: return
        recents.clear()
        recents.addAll(list)
        adapter?.notifyDataSetChanged()
        // With a list of 0 conversations the empty text becomes VISIBLE; with 3 conversations it
        // is GONE.
        view.findViewById<View>(R.id.empty_text).visibility = if (recents.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.caozuo -> {
                // The menu is inflated from shouye_caozuo_item and shown at Gravity.TOP, and
                // DialogFactory passes back the inflated view and the dialog so the entries can be
                // wired.
                DialogFactory.showAllDialog(activity, R.layout.shouye_caozuo_item, R.style.CustomDialog, 0, Gravity.TOP, 0.7f, 0f, object : DialogFactory.DialogListener {
                    override fun OnInitViewListener(view: View, dialog: Dialog) {
                        val add_layout = view.findViewById<View>(R.id.ll_add) as LinearLayout
                        val lianxi_layout = view.findViewById<View>(R.id.ll_lianxi) as LinearLayout
                        val kefu_layout = view.findViewById<View>(R.id.ll_kefu) as LinearLayout
                        val gongzhong_layout = view.findViewById<View>(R.id.ll_gongzhonghao) as LinearLayout
                        val share_layout = view.findViewById<View>(R.id.ll_share) as LinearLayout
                        val tousu_layout = view.findViewById<View>(R.id.ll_tousu) as LinearLayout
                        add_layout.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                startActivity(Intent(activity, AddFriendActivity::class.java))
                                dialog.dismiss()
                            }
                        })
                        lianxi_layout.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                // The customer-service number comes from the preference key
                                // CustomerServiceTel.
                                val uri = Uri.parse("tel:" + SharedPreferencesUtils.getString("CustomerServiceTel", ""))
                                // ACTION_DIAL only opens the dialer with the number filled in; the
                                // user still has to place the call.
                                val intent = Intent(Intent.ACTION_DIAL, uri)
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                startActivity(intent)
                                dialog.dismiss()
                            }
                        })
                        kefu_layout.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                // The online customer-service account id stored under
                                // CustomerServiceOnline is opened as a one-to-one chat.
                                NimUIKit.startP2PSession(activity, SharedPreferencesUtils.getString("CustomerServiceOnline", ""))
                                dialog.dismiss()
                            }
                        })
                        gongzhong_layout.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                startActivity(Intent(activity, GongzhongActivity::class.java))
                                dialog.dismiss()
                            }
                        })
                        tousu_layout.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                startActivity(Intent(activity, TousuActivity::class.java))
                                dialog.dismiss()
                            }
                        })
                        share_layout.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                // ShareHelper needs an Activity, so the fragment's host is cast to
                                // one.
                                ShareHelper.ShareUri(activity as Activity)
                                dialog.dismiss()
                            }
                        })
                        // A tap on the menu's root view, outside the entries, also closes the
                        // dialog.
                        view.setOnClickListener({
                            dialog.dismiss()
                        })
                    }
                })
            }
        }
    }
}
