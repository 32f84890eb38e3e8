/*
 * Shows an onboarding screen that fills a document list with five built-in sample entries, then
 * runs a two-page highlight guide before passing control to the subscription flow. On creation the
 * activity sets up the RecyclerView and starts a worker thread. That thread sorts the samples into
 * time buckets, turns them into DocumentInfo rows grouped under section headers, and posts message
 * 1 to the main-thread handler, which binds the rows to the adapter. A one-shot layout listener
 * waits until the list has children, then builds and shows the GuideSequence. When the sequence is
 * removed, the subscription check runs; on success it opens ActivityGuideSubscribePage2, and
 * either outcome finishes this activity.
 */
package com.obrevio.maintab

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.view.ViewTreeObserver.OnPreDrawListener
import android.view.Window
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.ChoiceListBinding
import app.util.AdUtils
import app.util.ViewUtils as EdgeToEdgeUtils
import app.util.AppPrefs as UserSettings
import com.obrevio.cloud.ActivityGuideSubscribePage2
import com.obrevio.cloud.SubscriptionManager
import com.obrevio.data.DocSetting
import com.obrevio.entity.DocumentInfo
import com.obrevio.views.GuideSequenceBuilder
import java.util.concurrent.CopyOnWriteArrayList
import com.obrevio.views.GuideHighlight
import com.obrevio.views.GuideShape
import com.obrevio.views.GuideStep
import com.obrevio.views.GuideTarget
import com.obrevio.views.GuideSequence
import com.obrevio.views.GuideListener
import com.obrevio.tinyscanfree.R

class ActivityGuideBPlan : BaseActivity() {
    lateinit var binding : ChoiceListBinding
    lateinit var spHelper: UserSettings
    /**
     * Created in setupRecyclerView. The handler dereferences it with !!, so message 1 must not
     * arrive before setupRecyclerView has run. onCreate ensures this by calling setupRecyclerView
     * before startLoading.
     */
    private var adapter: DocListAdapter? = null
    /**
     * Flattened list of section headers and documents shown by the adapter. It is written on the
     * loader thread and read on the main thread, and the copy-on-write list lets both sides
     * iterate without a ConcurrentModificationException.
     */
    private val items = CopyOnWriteArrayList<DocumentInfo>()
    /**
     * Holds the settings from the last reload; its size is what the handler passes to the
     * adapter's setPosition.
     */
    private val docSettings = CopyOnWriteArrayList<DocSetting>()
    /**
     * Maps section name to sorted documents. The LinkedHashMap keeps insertion order (Today,
     * Yesterday, ThisWeek, LastWeek, Earlier), which becomes the order of sections in the list.
     * Keys are DocTime enum names, so DocTime.valueOf can turn them back into buckets.
     */
    private val sectionMap: MutableMap<String, CopyOnWriteArrayList<DocumentInfo>> = LinkedHashMap()
    /**
     * Kept so the guide's click listeners can dismiss the sequence; it stays null until
     * showGuideOverlays runs.
     */
    private var guideSequence: GuideSequence? = null
    /**
     * Bound to the looper of the thread that constructs the activity, which is the main thread.
     * That makes myLooper() non-null for the !!, and lets reloadSections return its result to the
     * UI by posting a message.
     */
    private var handler: Handler = object : Handler(Looper.myLooper()!!) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                0 -> {
                    showGuideOverlays()
                }
                // Sent by reloadSections after items has been refilled. The whole list is
                // replaced, so notifyDataSetChanged redraws every row.
                1 -> {
                    adapter!!.setDocs(items)
                    adapter!!.setPosition(docSettings.size)
                    adapter!!.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Converts the settings that have pages into document entries.
     */
    private fun toItemList(folders: CopyOnWriteArrayList<DocSetting>): CopyOnWriteArrayList<DocumentInfo> {
        // Each setting with a non-zero pagesize yields one entry, in input order. For example, the
        // five samples have pagesize 4, 10, 1, 2 and 6, so none is skipped.
        val items = CopyOnWriteArrayList<DocumentInfo>()
        for (folder in folders) {
            val docId = folder.doc_type
            val id = folder.get_id()
            val docName = folder.doc_name
            val docPwd = folder.pdf_share_pwd

            val docWat = folder.watermark
            val docFoot = folder.doc_footer
            val docPage = folder.doc_numbering

            val numOfPages = folder.pagesize
            if (numOfPages == 0) {
                continue
            }
            // The page list starts empty; the page count travels separately as numOfPages.
            val pages = ArrayList<Int>()
            val documentInfo = DocumentInfo(
                id,
                docName,
                "",
                folder.update_time,
                numOfPages,
                pages,
                false,
                false,
                docId,
                docPwd,
                docWat,
                docFoot,
                docPage
            )
            documentInfo.isLocked = false
            // tag takes the display name, remoteId the creation time and filePath the setting's
            // tag. modifiedTime copies update_time and is the field the comparator sorts on.
            documentInfo.tag = docName
            documentInfo.remoteId = folder.create_time
            documentInfo.docTime = folder.docTime
            documentInfo.modifiedTime = folder.update_time
            documentInfo.filePath = folder.tag
            documentInfo.setChecked(true)
            items.add(documentInfo)
        }
        return items
    }

    /**
     * Sorts documents newest first because o2 is compared against o1: modifiedTime values 100 and
     * 200 end up ordered 200, 100.
     */
    private var comparator =
        Comparator { o1: DocumentInfo, o2: DocumentInfo ->
            o2.modifiedTime.compareTo(o1.modifiedTime)
        }

    /**
     * Runs on the worker thread started by startLoading. It clears and rebuilds docSettings,
     * sectionMap and items on every call, so a repeated call replaces the list rather than
     * appending to it.
     */
    private fun reloadSections() {
        val sections = CopyOnWriteArrayList<DocumentInfo>()
        docSettings.clear()
        sectionMap.clear()
        val sampleFolders = createSampleSettings()
        docSettings.addAll(sampleFolders)

        val settingTodays = CopyOnWriteArrayList<DocSetting>()
        val settingYesterdays = CopyOnWriteArrayList<DocSetting>()
        val settingThisWeeks = CopyOnWriteArrayList<DocSetting>()
        val settingLastWeeks = CopyOnWriteArrayList<DocSetting>()
        val settingEarlies = CopyOnWriteArrayList<DocSetting>()

        val todayDocs = CopyOnWriteArrayList<DocumentInfo>()
        val yesterdayDocs = CopyOnWriteArrayList<DocumentInfo>()
        val thisWeekDocs = CopyOnWriteArrayList<DocumentInfo>()
        val lastWeekDocs = CopyOnWriteArrayList<DocumentInfo>()
        val earlierDocs = CopyOnWriteArrayList<DocumentInfo>()

        // Each setting goes into the single bucket that AdUtils.getDocTimeBucket returns, and that
        // bucket is written to its docTime, which toItemList later copies onto the document. A
        // result outside the five named buckets leaves the setting out of the list.
        for (setting in docSettings) {
            val docTime = AdUtils.getDocTimeBucket(setting.update_time)
            when (docTime) {
                DocTime.Today -> {
                    setting.docTime = DocTime.Today
                    settingTodays.add(setting)
                }
                DocTime.Yesterday -> {
                    setting.docTime = DocTime.Yesterday
                    settingYesterdays.add(setting)
                }
                DocTime.ThisWeek -> {
                    setting.docTime = DocTime.ThisWeek
                    settingThisWeeks.add(setting)
                }
                DocTime.LastWeek -> {
                    setting.docTime = DocTime.LastWeek
                    settingLastWeeks.add(setting)
                }
                DocTime.Earlier -> {
                    setting.docTime = DocTime.Earlier
                    settingEarlies.add(setting)
                }
                else -> {}
            }
        }

        // A bucket becomes a section only if it converts to at least one document, so a bucket
        // whose settings all have zero pages produces no header. The order of these blocks fixes
        // the order of sections.
        if (settingTodays.size > 0) {
            todayDocs.addAll(toItemList(settingTodays))
            if (todayDocs.size > 0) {
                todayDocs.sortWith(comparator)
                sectionMap[DocTime.Today.name] = todayDocs
            }
        }
        if (settingYesterdays.size > 0) {
            yesterdayDocs.addAll(toItemList(settingYesterdays))
            if (yesterdayDocs.size > 0) {
                yesterdayDocs.sortWith(comparator)
                sectionMap[DocTime.Yesterday.name] = yesterdayDocs
            }
        }
        if (settingThisWeeks.size > 0) {
            thisWeekDocs.addAll(toItemList(settingThisWeeks))
            if (thisWeekDocs.size > 0) {
                thisWeekDocs.sortWith(comparator)
                sectionMap[DocTime.ThisWeek.name] = thisWeekDocs
            }
        }
        if (settingLastWeeks.size > 0) {
            lastWeekDocs.addAll(toItemList(settingLastWeeks))
            if (lastWeekDocs.size > 0) {
                lastWeekDocs.sortWith(comparator)
                sectionMap[DocTime.LastWeek.name] = lastWeekDocs
            }
        }
        if (settingEarlies.size > 0) {
            earlierDocs.addAll(toItemList(settingEarlies))
            if (earlierDocs.size > 0) {
                earlierDocs.sortWith(comparator)
                sectionMap[DocTime.Earlier.name] = earlierDocs
            }
        }
        // Flattens the map into one list in which each section is a header entry followed by its
        // documents. The header is flagged with isSynced = true and carries the section's document
        // count in docType. For example, a Today section with two documents gives a header with
        // docType 2, followed by those two entries.
        for (sectionName in sectionMap.keys) {
            val sectionEntry = DocumentInfo()
            sectionEntry.isSynced = true
            sectionEntry.name = sectionName
            sectionEntry.docTime = DocTime.valueOf(sectionName)
            val sectionList = sectionMap[sectionName]
            sectionEntry.docType = sectionList!!.size
            sections.add(sectionEntry)

            val documents = sectionMap[sectionName]
            sections.addAll(documents!!)
        }
        // items is swapped only after the full list is built. Message 1 is posted afterwards so
        // that the adapter is touched on the main thread, not on this worker.
        items.clear()
        items.addAll(sections)
        handler.sendEmptyMessage(1)
    }

    /**
     * Adds one to the comeIap preference counter each time loading starts, then builds the list on
     * a separate thread.
     */
    private fun startLoading(){
        spHelper.comeIap += 1
        Thread {reloadSections()}.start()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * requestFeature is called before super.onCreate and setContentView because a window feature
     * cannot be requested once content has been added. setupRecyclerView must come before
     * startLoading so the adapter already exists when message 1 is handled.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setFullScreen(false)
        window.requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS)
        setStatusBarEnabled(true)
        super.onCreate(savedInstanceState)
        binding = ChoiceListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        spHelper = UserSettings.getInstance(this)
        animateStatusBarColor(ContextCompat.getColor(context, R.color.mainBackColor))

        EdgeToEdgeUtils.applyEdgeToEdge(binding.root)

        // This first check passes no listener. The check whose result moves the flow on is the one
        // in showSubscribe.
        SubscriptionManager.getInstance(this).checkSubscriptionWithAlert(this, null, false)

        setupRecyclerView()
        startLoading()
    }

    override fun parseIntentExtras(bundle: Bundle?) {

    }

    override fun widgetClick(v: View?) {

    }

    /**
     * The layout listener runs on every layout pass until rows exist, which happens only after
     * message 1 binds data. It then shows the guide and unregisters itself, so later layouts do
     * not build the guide again.
     */
    private fun setupRecyclerView(){
        binding.fourthRadioButton.isChecked = true
        adapter = DocListAdapter(this, screenWidth, screenHeight)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        //监听列表布局，在列表准备好之后开始展示引导
        binding.recyclerView.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // 确保RecyclerView的子视图已经被测量和布局
                    if (binding.recyclerView.childCount > 0) {
                        showGuideOverlays()
                        // 移除监听器，以避免重复调用
                        binding.recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                }
            }
        )

    }

    /**
     * Runs when the guide sequence is removed. Success opens ActivityGuideSubscribePage2 before
     * finishing, and failure only finishes, so both paths close this activity.
     */
    private fun showSubscribe(){
        SubscriptionManager.getInstance(context).checkSubscriptionWithAlert(this, object :
            SubscriptionManager.ResultListener {
            override fun onSuccess() {
                startActivity(Intent(this@ActivityGuideBPlan, ActivityGuideSubscribePage2::class.java))
                finish()
            }

            override fun onFailure() {
                finish()
            }

        }, false)
    }

    /**
     * Builds the five fixed sample settings the guide displays. Millisecond timestamps are divided
     * by 1000, so update_time holds seconds. The first two samples share one timestamp and the
     * last two share another, so each pair lands in the same bucket.
     */
    private fun createSampleSettings(): ArrayList<DocSetting> {
        val result = ArrayList<DocSetting>()
        val firstSetting = DocSetting()
        firstSetting.doc_name = context.resources.getString(R.string.flow_chart)
        firstSetting.tag = "Tag"
        firstSetting.pagesize = 4
        firstSetting.update_time = 1755230400000L/1000
        val secondSetting = DocSetting()
        secondSetting.doc_name = context.resources.getString(R.string.brainstorm)
        secondSetting.tag = "Tag"
        secondSetting.pagesize = 10
        secondSetting.update_time = 1755230400000L/1000
        val thirdSetting = DocSetting()
        thirdSetting.doc_name = context.resources.getString(R.string.side_by_side)
        thirdSetting.tag = "Tag"
        thirdSetting.pagesize = 1
        thirdSetting.update_time = 1754971200000L/1000
        val fourthSetting = DocSetting()
        fourthSetting.doc_name = context.resources.getString(R.string.all_in_one)
        fourthSetting.tag = "Tag"
        fourthSetting.pagesize = 2
        fourthSetting.update_time = 1754884800000L/1000
        val fifthSetting = DocSetting()
        fifthSetting.doc_name = context.resources.getString(R.string.big_box)
        fifthSetting.tag = "Tag"
        fifthSetting.pagesize = 6
        fifthSetting.update_time = 1754884800000L/1000
        result.add(firstSetting)
        result.add(secondSetting)
        result.add(thirdSetting)
        result.add(fourthSetting)
        result.add(fifthSetting)
        return result
    }

    /**
     * Builds two guide pages. The first circles binding.imageView with the tip from
     * guide_target_first. The second highlights the fourth child currently laid out in the list
     * with the tip from guide_target_lastone. Both pages use the guide_highlight colour as
     * background and allow cancelling by a tap anywhere.
     */
    private fun showGuideOverlays(){
        val guideStepBuilder = GuideStep.GuideStepBuilder()
        // Gravity.TOP with a negative offset of 80dp, converted to pixels, places this tip
        // relative to the circled image.
        val targetFirst = object : GuideTarget(R.layout.guide_target_first, Gravity.TOP, -AdUtils.dpToPx(this, 80f)) {
            override fun onContentInflated(content: View) {
                val contentView: View = content
                contentView.viewTreeObserver.addOnPreDrawListener(object :
                    OnPreDrawListener {
                    // Centers the tip horizontally once its measured width is known. For a 1080px
                    // screen and an 800px tip, left = (1080 - 800) / 2 = 140. Returning false
                    // cancels this draw so the next frame uses the new margin, and removing the
                    // listener means the margin is set once. The cast requires the tip's parent to
                    // use FrameLayout.LayoutParams.
                    override fun onPreDraw(): Boolean {
                        val screenWidth = this@ActivityGuideBPlan.resources.displayMetrics.widthPixels
                        val contentWidth =
                            contentView.width
                        val left = (screenWidth - contentWidth) / 2
                        val layoutParams =
                            contentView.layoutParams as FrameLayout.LayoutParams
                        // 设置当前View左侧的边距
                        layoutParams.leftMargin = left
                        // 重新设置布局参数
                        contentView.layoutParams = layoutParams
                        // 移除OnPreDrawListener，以避免多次调用
                        contentView.viewTreeObserver.removeOnPreDrawListener(this)
                        return false
                    }
                })
            }

        }
        val guideStepFirst = guideStepBuilder.setTarget(targetFirst).build()
        val checkedStepBuilder = GuideStep.GuideStepBuilder()
        // Clicking this step, Continue or Skip all end the guide the same way, through dismiss on
        // the shared guideSequence.
        checkedStepBuilder.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                guideSequence?.dismiss()
            }
        })
        // Uses the same centering as the first tip, with a larger negative offset of 125dp.
        val targetChecked = object : GuideTarget(R.layout.guide_target_lastone, Gravity.TOP, -AdUtils.dpToPx(this@ActivityGuideBPlan, 125f)) {
            override fun onContentInflated(content: View) {
                val btnContinue: View = content.findViewById(R.id.btn_continue)
                btnContinue.setOnClickListener {
                    guideSequence?.dismiss()
                }
                val skip: View = content.findViewById(R.id.skip)
                skip.setOnClickListener {
                    guideSequence?.dismiss()
                }

                val contentView: View = content
                contentView.viewTreeObserver.addOnPreDrawListener(object :
                    OnPreDrawListener {
                    // Same calculation as the first tip: center from screen width minus tip width,
                    // then skip one draw and detach.
                    override fun onPreDraw(): Boolean {
                        val screenWidth = this@ActivityGuideBPlan.resources.displayMetrics.widthPixels
                        val contentWidth =
                            contentView.width
                        val left = (screenWidth - contentWidth) / 2
                        val layoutParams =
                            contentView.layoutParams as FrameLayout.LayoutParams
                        // 设置当前View左侧的边距
                        layoutParams.leftMargin = left
                        // 重新设置布局参数
                        contentView.layoutParams = layoutParams
                        // 移除OnPreDrawListener，以避免多次调用
                        contentView.viewTreeObserver.removeOnPreDrawListener(this)
                        return false
                    }
                })
            }
        }
        val guideStepChecked = checkedStepBuilder
            .setTarget(targetChecked)
            .build()

        val mShowAnim =
            AnimationUtils.loadAnimation(this, R.anim.scale_in)
        val mHideAnim =
            AnimationUtils.loadAnimation(this, R.anim.find_dialog_enter)

        // The window's decor view is the anchor for the overlay, and the pages are shown in the
        // order they are added. The onRemoved callback hands off to showSubscribe, which links the
        // end of the guide to the subscription step.
        guideSequence = GuideSequenceBuilder.with(this)
            .setLabel("guide")
            .setAlwaysShow(true)
            .setAnchor(window.decorView)
            .setListener(object : GuideListener {
                override fun onRemoved(guideSequence: GuideSequence?) {
                    showSubscribe()
                }

                override fun onShowed(guideSequence: GuideSequence?) {

                }
            })
            .addPage(
                GuideHighlight.newInstance()
                    .setCancelableEverywhere(true)
                    .addHighlight(binding.imageView, GuideShape.HighlightShape.CIRCLE, 0, 0, guideStepFirst)
                    .setBackgroundColor(getColor(R.color.guide_highlight))
            )
            .addPage(
                GuideHighlight.newInstance()
                    .setCancelableEverywhere(true)
                    .addHighlightView(binding.recyclerView.getChildAt(3), guideStepChecked)
                    .setBackgroundColor(getColor(R.color.guide_highlight))
            )
            .show()


    }
}
