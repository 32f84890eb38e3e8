/*
 * Shows a menu of preset AI prompt shortcuts and opens the AI question screen with the chosen
 * prompt. onCreate inflates the layout, loads the prompt array from resources, applies two bundled
 * fonts and registers this activity as the click listener for every shortcut row and the back
 * button. widgetClick maps the tapped row's id to a fixed index in that array, reports the click
 * and then decides whether to start ActivityAskAI or open the subscription flow. The prompt array
 * needs at least thirteen entries, because the highest index used is 12.
 */
package com.obrevio.maintab

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import app.ui.binding.ActivityAiToolBinding
import com.obrevio.tinyscanfree.ActivityAskAI
import com.obrevio.tinyscanfree.R
import app.util.AppPrefs
import app.util.AppUtils
import app.util.ViewUtils

class ActivityAITool: BaseActivity() {
    lateinit var binding: ActivityAiToolBinding
    /**
     * Preferences helper used by the page-view log, each click report and the free-count check; it
     * is set in onCreate before any listener is registered.
     */
    lateinit var spHelper: AppPrefs
    /**
     * Preset prompts loaded in onCreate; widgetClick reads indices 0 through 12, so a shorter
     * array throws on the later rows.
     */
    lateinit var defaultPrompts: Array<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        isFullScreen= false
        statusBarEnabled = true
        super.onCreate(savedInstanceState)
        binding = ActivityAiToolBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ViewUtils.applyInsets(binding.root)

        defaultPrompts = resources.getStringArray(R.array.default_prompts)

        spHelper =  AppPrefs.getInstance(this)

        // Each typeface is loaded from assets once and shared: bold goes to the titles, medium to
        // the descriptions. createFromAsset throws if a font file is missing.
        val tfBold: Typeface = Typeface.createFromAsset(assets, "fonts/Roboto-SemiBold.ttf")
        val tfMedium: Typeface = Typeface.createFromAsset(assets, "fonts/Roboto-Medium.ttf")
        binding.toolbarTitle.setTypeface(tfBold)
        binding.summaryTitle.setTypeface(tfBold)
        binding.summaryDesc.setTypeface(tfMedium)
        binding.keyInfoTitle.setTypeface(tfBold)
        binding.keyInfoDesc.setTypeface(tfMedium)
        binding.simplifyTitle.setTypeface(tfBold)
        binding.simplifyDesc.setTypeface(tfMedium)
        binding.draftTitle.setTypeface(tfBold)
        binding.draftDesc.setTypeface(tfMedium)
        binding.optimizationTitle.setTypeface(tfBold)
        binding.optimizationDesc.setTypeface(tfMedium)
        binding.personInfoTitle.setTypeface(tfBold)
        binding.personInfoDesc.setTypeface(tfMedium)
        binding.analysisTitle.setTypeface(tfBold)
        binding.analysisDesc.setTypeface(tfMedium)
        binding.listTitle.setTypeface(tfBold)
        binding.listDesc.setTypeface(tfMedium)
        binding.actionTitle.setTypeface(tfBold)
        binding.actionDesc.setTypeface(tfMedium)
        binding.problemTitle.setTypeface(tfBold)
        binding.problemDesc.setTypeface(tfMedium)
        binding.quizTitle.setTypeface(tfBold)
        binding.quizDesc.setTypeface(tfMedium)
        binding.wordsTitle.setTypeface(tfBold)
        binding.wordsDesc.setTypeface(tfMedium)
        binding.explainTitle.setTypeface(tfBold)
        binding.explainDesc.setTypeface(tfMedium)
        binding.thirdCategoryTitle.setTypeface(tfBold)
        binding.firstCategoryTitle.setTypeface(tfBold)
        binding.secondCategoryTitle.setTypeface(tfBold)

        // These rows and the back button use this activity as their listener; their ids are the
        // ones widgetClick matches.
        binding.llSummary.setOnClickListener(this)
        binding.llKeyInfo.setOnClickListener(this)
        binding.llSimplify.setOnClickListener(this)
        binding.llDraft.setOnClickListener(this)
        binding.llOptimization.setOnClickListener(this)
        binding.llPersonInfo.setOnClickListener(this)
        binding.llAnalysis.setOnClickListener(this)
        binding.llList.setOnClickListener(this)
        binding.llAction.setOnClickListener(this)
        binding.llProblem.setOnClickListener(this)
        binding.llQuiz.setOnClickListener(this)
        binding.llWords.setOnClickListener(this)
        binding.llExplain.setOnClickListener(this)
        binding.tbBackIv.setOnClickListener(this)

        // Logs one page view under "ai_prompt", the same page name that each click report in
        // widgetClick uses.
        AppUtils.logPageView(spHelper,"ai_prompt")
    }

    /**
     * Reads no extras; the screen depends only on resources and preferences.
     */
    public override fun parseIntentExtras(extras: Bundle?) {
    }
    /**
     * Resolves the tapped view to a prompt and an analytics label, then gates the launch. Back
     * finishes the activity and leaves prompt null, so nothing else runs; a null or unmatched view
     * also leaves prompt null. Example: tapping ll_quiz sets prompt to defaultPrompts[10] and
     * reports "quiz me" before the gate below.
     */
    override fun widgetClick(v: View?) {
        var prompt: String? = null
        when (v?.id) {
            R.id.tb_back_iv -> {
                finish()
            }

            R.id.ll_summary -> {  //文档摘要
                // Rows map to consecutive indices 0 to 12 in array order, so reordering the
                // resource array changes which prompt each row sends.
                prompt = defaultPrompts[0]
                reportProductItemClickWithPage(spHelper,"ai_prompt", "summary")
            }

            R.id.ll_key_info -> {  //关键信息
                prompt = defaultPrompts[1]
                reportProductItemClickWithPage(spHelper,"ai_prompt", "key info")
            }

            R.id.ll_simplify -> {  //简化语言
                prompt = defaultPrompts[2]
                reportProductItemClickWithPage(spHelper,"ai_prompt", "simplify")
            }

            R.id.ll_draft -> {  //起草邮件
                prompt = defaultPrompts[3]
                reportProductItemClickWithPage(spHelper,"ai_prompt", "draft email")
            }

            R.id.ll_optimization -> {  //文本优化
                prompt = defaultPrompts[4]
                reportProductItemClickWithPage(spHelper,"ai_prompt", "polish text")
            }

            R.id.ll_person_info -> {  //个人信息
                prompt = defaultPrompts[5]
                reportProductItemClickWithPage(spHelper,"ai_prompt", "extract contact")
            }

            R.id.ll_analysis -> {  //合同风险分析
                prompt = defaultPrompts[6]
                reportProductItemClickWithPage(spHelper,"ai_prompt", "risk check")
            }

            R.id.ll_list -> {  //表格列表整理
                prompt = defaultPrompts[7]
                reportProductItemClickWithPage(spHelper,"ai_prompt", "extract data")
            }

            R.id.ll_action -> {  //会议记录行动项
                prompt = defaultPrompts[8]
                reportProductItemClickWithPage(spHelper,"ai_prompt", "highlight action")
            }

            R.id.ll_problem -> {  //智能解题
                prompt = defaultPrompts[9]
                reportProductItemClickWithPage(spHelper,"ai_prompt", "solve problem")
            }

            R.id.ll_quiz -> {    //我出题你解答
                prompt = defaultPrompts[10]
                reportProductItemClickWithPage(spHelper,"ai_prompt", "quiz me")
            }

            R.id.ll_words -> {   //专业词汇标注
                prompt = defaultPrompts[11]
                reportProductItemClickWithPage(spHelper,"ai_prompt", "mark vocabulary")
            }

            R.id.ll_explain -> {   //复杂概念解释
                prompt = defaultPrompts[12]
                reportProductItemClickWithPage(spHelper,"ai_prompt", "explain concept")
            }
        }

        // When getAdvOrChargeOrNormal() returns 3, the prompt is sent at once. Otherwise, if
        // shouldShowSubs is true, a launch needs aiFreeCount above zero, and at zero or below the
        // subscription flow opens instead. If shouldShowSubs is false, the prompt is sent without
        // checking the count.
        if (prompt != null) {
            if (mApp.getAdvOrChargeOrNormal() == 3){
                // The prompt goes as the "prompt" string extra; this screen is not finished, so
                // going back returns here.
                val intent = Intent(this, ActivityAskAI::class.java)
                intent.putExtra("prompt", prompt)
                startActivity(intent)
            }else{
                if (AppUtils.shouldShowSubs(spHelper)){
                    // This screen only reads aiFreeCount; it never decrements it.
                    if (spHelper.aiFreeCount > 0) {
                        val intent = Intent(this, ActivityAskAI::class.java)
                        intent.putExtra("prompt", prompt)
                        startActivity(intent)
                    }else{
                        // The chosen prompt is not passed to the subscription flow, so the user
                        // has to tap the row again afterwards.
                        AppUtils.openSubscribeOrPage(this,spHelper, 7,true,15,"ai")
                    }
                }else{
                    // Same launch as the first branch, reached when shouldShowSubs is false.
                    val intent = Intent(this, ActivityAskAI::class.java)
                    intent.putExtra("prompt", prompt)
                    startActivity(intent)
                }

            }


        }


    }
}
