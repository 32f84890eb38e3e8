/*
 * Shows the signed-in user's AI chat sessions in a list fetched through CHttpManager. A tap opens
 * ActivityAskAI with that session's id, time, document id and name, and a long press opens a small
 * dialog whose tap deletes the session. chatHistoryList is the shared state: it is replaced on
 * each successful load, indexed by click and delete positions, and its size decides whether the
 * empty footer shows. Tapping the message text retries the load behind a looping Lottie loading
 * dialog, which every loadHistory outcome dismisses if it is showing.
 */
package com.obrevio.tinyscanfree

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.AIHistoryAdapter
import app.ui.binding.AnimationBinding
import app.ui.binding.RecyclerListBinding
import app.ui.binding.TextImageItemBinding
import app.util.AppPrefs
import app.util.AppUtils
import app.util.ViewUtils
import com.airbnb.lottie.LottieDrawable
import com.obrevio.maintab.BaseActivity
import com.quatetro.phplogin.bean.AIHistory
import com.quatetro.phplogin.login.CHttpManager
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import app.listener.ItemClickListener
import app.listener.ItemLongClickListener

class ActivityAIHistory : BaseActivity() {
    lateinit var binding: RecyclerListBinding
    lateinit var executor: ExecutorService
    lateinit var spHelper: AppPrefs
    lateinit var chatHistoryList: MutableList<AIHistory>
    lateinit var adapter: AIHistoryAdapter
    private var userId: String? = null
    var loadingDialog: Dialog? = null
        private set

    lateinit var mediumTypeface: Typeface


    /**
     * No intent extras are read.
     */
    override fun parseIntentExtras(bundle: Bundle?) {

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        setFullScreen(false)
        setStatusBarEnabled(true)
        super.onCreate(savedInstanceState)
        binding = RecyclerListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ViewUtils.applyEdgeToEdge(binding.root)
        executor = Executors.newSingleThreadExecutor()
        spHelper = AppPrefs(this)
        userId = spHelper.loginUid
        // Starts empty so the footer logic and position lookups have a list before the first
        // response.
        chatHistoryList = ArrayList<AIHistory>()
        mediumTypeface=AppUtils.getRobotoMedium(this)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        binding.recyclerView.layoutManager = layoutManager
        adapter = AIHistoryAdapter(this)
        binding.recyclerView.adapter = adapter
        adapter.itemClickListener = (object : ItemClickListener {
            override fun onItemClick(position: Int, v: View) {
                // Resolves the adapter position against chatHistoryList, so both must hold the
                // same items in the same order.
                val follow = chatHistoryList.get(position)
                val sessionId = follow.sessionId
                val createTime = follow.createTime
                val docId =   follow.docId
                val docName =   follow.displayName

                val intent= Intent(this@ActivityAIHistory, ActivityAskAI::class.java)
                intent.putExtra("session_id",sessionId)
                intent.putExtra("time",createTime)
                intent.putExtra("doc_id",docId)
                intent.putExtra("doc_name",docName)
                this@ActivityAIHistory.startActivity(intent)



            }

        })

        adapter.itemLongClickListener = (object : ItemLongClickListener {
            override fun onItemLongClick(v: View, position: Int) {
                showDeleteDialog(position)
            }


        })

        // The activity itself is the listener; widgetClick below switches on these ids.
        binding.imageView.setOnClickListener(this)
        binding.messageText.setOnClickListener(this)
        loadHistory()

    }

    override fun widgetClick(v: View?) {
        when (v?.id) {
            R.id.backButton, R.id.image_view -> {
                finish()
            }

            // The message text doubles as a retry button; the guard avoids stacking a second
            // loading dialog over one that is still showing.
            R.id.messageText -> {
                Log.e("his try again", ">>>>>>>>>>>>>>")
                if (loadingDialog != null) {
                    if (!loadingDialog!!.isShowing) {
                        showLoadingDialog()
                    }
                } else {
                    showLoadingDialog()
                }
                loadHistory()
            }
        }

    }

    /**
     * Opens a 160x40dp dialog with one tappable row; the login token is read when the dialog
     * opens, not when the row is tapped.
     */
    fun showDeleteDialog(position: Int) {
        val warningDialog = Dialog(this@ActivityAIHistory, 2131952775)
        val deletelayout = TextImageItemBinding.inflate(layoutInflater)
        warningDialog.setContentView(deletelayout.root)
        warningDialog.show()
        deletelayout.label.setTypeface(mediumTypeface)


        val token = spHelper.loginToken
        deletelayout.container.setOnClickListener {
            deleteHistoryItem(position, token, warningDialog, it)
        }
        val window = warningDialog.window
        val layoutParams = window!!.attributes
        layoutParams.width = AppUtils.dpToPx(this, 160f)
        layoutParams.height = AppUtils.dpToPx(this, 40f)
        window.attributes = layoutParams
        window.setBackgroundDrawableResource(2131231214)
    }

    private fun deleteHistoryItem(
        position: Int,
        token: String?,
        warningDialog: Dialog,
        view: View?
    ) {
        // The request sends a one-element array holding only this row's session id.
        val session_ids: Array<String?> = arrayOf(chatHistoryList.get(position).sessionId)
        CHttpManager.getInstance().deleteAIHistory(
            userId, token, session_ids,
            DeleteHistoryCallback()
        )
        // The row is removed locally at once, without waiting for the server;
        // DeleteHistoryCallback only logs the result.
        chatHistoryList.removeAt(position)
        adapter.notifyDataSetChanged()
        // Deleting the last row shows the empty footer straight away.
        if (chatHistoryList.size == 0) {
            binding.footerLayout.visibility = View.VISIBLE
        }
        warningDialog.dismiss()

    }

    fun loadHistory() {
        // Offline: no request is made; the loading dialog is closed and the footer reflects the
        // list as it stands, e.g. visible if nothing was loaded yet.
        if (!AppUtils.isNetworkConnected(this)) {
            if (loadingDialog != null && loadingDialog!!.isShowing) {
                loadingDialog?.dismiss()
            }
            if (chatHistoryList.size == 0) {
                binding.footerLayout.visibility = View.VISIBLE
            } else {
                binding.footerLayout.visibility = View.GONE
            }
            return
        }
        CHttpManager.getInstance().getAIHistory(userId,
            object : CHttpManager.CHttpObjectCallBack {
                override fun onFailure(msg: String?) {
                    if (chatHistoryList.size == 0) {
                        binding.footerLayout.visibility = View.VISIBLE
                    } else {
                        binding.footerLayout.visibility = View.GONE
                    }
                    if (loadingDialog != null && loadingDialog!!.isShowing) {
                        loadingDialog?.dismiss()
                    }

                }

                override fun onSuccess(data: Any?) {
                    // Replaces the whole list with the response, which is cast without checking,
                    // then hands it to the adapter.
                    chatHistoryList = data as MutableList<AIHistory>
                    Log.e("ai history", chatHistoryList.size.toString() + "   ")
                    adapter.updateList(chatHistoryList)
                    adapter.notifyDataSetChanged()
                    if (chatHistoryList.size == 0) {
                        binding.footerLayout.visibility = View.VISIBLE
                    } else {
                        binding.footerLayout.visibility = View.GONE
                    }
                    if (loadingDialog != null && loadingDialog!!.isShowing) {
                        loadingDialog?.dismiss()
                    }
                }

            })
    }

    /**
     * A nested, not inner, class, so it holds no reference to the activity; it only logs and never
     * touches the UI.
     */
    class DeleteHistoryCallback : CHttpManager.CHttpObjectCallBack {
        override fun onFailure(msg: String?) {
            Log.e("delete his failed", "$msg ")
        }

        override fun onSuccess(data: Any?) {
            Log.e("delete his suc", ">>>>>>>>>>>>>>$data")
        }

    }

    /**
     * Builds a new dialog on each call and overwrites loadingDialog, so only the latest one can be
     * dismissed later.
     */
    fun showLoadingDialog() {
        val binding =
            AnimationBinding.inflate(layoutInflater)
        loadingDialog = Dialog(this@ActivityAIHistory, 2131952775)
        loadingDialog?.setContentView(binding.root)
        if (loadingDialog != null) {
            loadingDialog?.show()
        }
        // The light or night animation is picked from the theme preference, then looped back and
        // forth without end.
        if (spHelper.getWhiteTheme()) {
            binding.animationView.setAnimation("lottie/rewardoff_loading/reward_offers_loading.json")
        } else {
            binding.animationView.setAnimation("lottie/rewardoff_loading/reward_offers_loading_night.json")
        }
        binding.animationView.repeatMode = LottieDrawable.REVERSE
        binding.animationView.repeatCount = LottieDrawable.INFINITE
        binding.animationView.playAnimation()
        val loadingwindow = loadingDialog?.window
        // The window gets a transparent background and an 88dp square size, so only the animation
        // shows.
        loadingwindow!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val params = loadingwindow.attributes
        val lightLength =
            AppUtils.dpToPx(this, 88f)
        params.height = lightLength
        params.width = lightLength
        loadingwindow.attributes = params
    }


}
