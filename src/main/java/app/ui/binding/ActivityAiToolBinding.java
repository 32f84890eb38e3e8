/*
 * Binds the activity_ai_tool layout. inflate builds the view tree with no parent, and bind looks
 * up forty-four required children by id, stopping at the first one that is absent and throwing a
 * NullPointerException that names its resource. The children are a toolbar title and back icon,
 * thirteen title/description TextView pairs, thirteen LinearLayouts named after the same topics,
 * and three category headings. When every lookup succeeds, the root is cast to LinearLayout and
 * each view lands in a public final field, so callers reach the views without their own
 * findViewById calls.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.tinyscanfree.R;

/**
 * Immutable once built. Every field is final and set only in the private constructor, so inflate
 * and bind are the only ways to get an instance.
 */
public final class ActivityAiToolBinding implements ViewBinding {
  /**
   * Kept private and typed as LinearLayout, so getRoot returns that narrower type rather than a
   * plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up first in bind, so a missing toolbar_title fails before any other check.
   */
  @NonNull
  public final TextView toolbarTitle;

  /**
   * First of thirteen title/description pairs. Each Title field is followed by its Desc field, and
   * bind looks them up in the same alternating order.
   */
  @NonNull
  public final TextView summaryTitle;

  @NonNull
  public final TextView summaryDesc;

  @NonNull
  public final TextView keyInfoTitle;

  @NonNull
  public final TextView keyInfoDesc;

  @NonNull
  public final TextView simplifyTitle;

  @NonNull
  public final TextView simplifyDesc;

  @NonNull
  public final TextView draftTitle;

  @NonNull
  public final TextView draftDesc;

  @NonNull
  public final TextView optimizationTitle;

  @NonNull
  public final TextView optimizationDesc;

  @NonNull
  public final TextView personInfoTitle;

  @NonNull
  public final TextView personInfoDesc;

  @NonNull
  public final TextView analysisTitle;

  @NonNull
  public final TextView analysisDesc;

  @NonNull
  public final TextView listTitle;

  @NonNull
  public final TextView listDesc;

  @NonNull
  public final TextView actionTitle;

  @NonNull
  public final TextView actionDesc;

  @NonNull
  public final TextView problemTitle;

  @NonNull
  public final TextView problemDesc;

  @NonNull
  public final TextView quizTitle;

  @NonNull
  public final TextView quizDesc;

  @NonNull
  public final TextView wordsTitle;

  @NonNull
  public final TextView wordsDesc;

  @NonNull
  public final TextView explainTitle;

  @NonNull
  public final TextView explainDesc;

  /**
   * Declared in the order third, first, second, and bind and the constructor keep that order. When
   * several headings are missing, thirdCategoryTitle is the one reported.
   */
  @NonNull
  public final TextView thirdCategoryTitle;

  @NonNull
  public final TextView firstCategoryTitle;

  @NonNull
  public final TextView secondCategoryTitle;

  /**
   * First of thirteen LinearLayout fields whose names follow the same topics, in the same order as
   * the TextView pairs above.
   */
  @NonNull
  public final LinearLayout llSummary;

  @NonNull
  public final LinearLayout llKeyInfo;

  @NonNull
  public final LinearLayout llSimplify;

  @NonNull
  public final LinearLayout llDraft;

  @NonNull
  public final LinearLayout llOptimization;

  @NonNull
  public final LinearLayout llPersonInfo;

  @NonNull
  public final LinearLayout llAnalysis;

  @NonNull
  public final LinearLayout llList;

  @NonNull
  public final LinearLayout llAction;

  @NonNull
  public final LinearLayout llProblem;

  @NonNull
  public final LinearLayout llQuiz;

  @NonNull
  public final LinearLayout llWords;

  @NonNull
  public final LinearLayout llExplain;

  /**
   * The only ImageView here, and the last view bind checks.
   */
  @NonNull
  public final ImageView tbBackIv;

  /**
   * Forty-five positional parameters, thirty of them TextView. Swapping two TextView arguments
   * still compiles and silently binds the wrong views, so the order must match the field list
   * exactly.
   */
  private ActivityAiToolBinding(@NonNull LinearLayout rootView, @NonNull TextView toolbarTitle,
      @NonNull TextView summaryTitle, @NonNull TextView summaryDesc, @NonNull TextView keyInfoTitle,
      @NonNull TextView keyInfoDesc, @NonNull TextView simplifyTitle,
      @NonNull TextView simplifyDesc, @NonNull TextView draftTitle, @NonNull TextView draftDesc,
      @NonNull TextView optimizationTitle, @NonNull TextView optimizationDesc,
      @NonNull TextView personInfoTitle, @NonNull TextView personInfoDesc,
      @NonNull TextView analysisTitle, @NonNull TextView analysisDesc, @NonNull TextView listTitle,
      @NonNull TextView listDesc, @NonNull TextView actionTitle, @NonNull TextView actionDesc,
      @NonNull TextView problemTitle, @NonNull TextView problemDesc, @NonNull TextView quizTitle,
      @NonNull TextView quizDesc, @NonNull TextView wordsTitle, @NonNull TextView wordsDesc,
      @NonNull TextView explainTitle, @NonNull TextView explainDesc,
      @NonNull TextView thirdCategoryTitle, @NonNull TextView firstCategoryTitle,
      @NonNull TextView secondCategoryTitle, @NonNull LinearLayout llSummary,
      @NonNull LinearLayout llKeyInfo, @NonNull LinearLayout llSimplify,
      @NonNull LinearLayout llDraft, @NonNull LinearLayout llOptimization,
      @NonNull LinearLayout llPersonInfo, @NonNull LinearLayout llAnalysis,
      @NonNull LinearLayout llList, @NonNull LinearLayout llAction, @NonNull LinearLayout llProblem,
      @NonNull LinearLayout llQuiz, @NonNull LinearLayout llWords, @NonNull LinearLayout llExplain,
      @NonNull ImageView tbBackIv) {
    // Plain assignments with no null checks, because bind has already rejected any missing view
    // before reaching the constructor.
    this.rootView = rootView;
    this.toolbarTitle = toolbarTitle;
    this.summaryTitle = summaryTitle;
    this.summaryDesc = summaryDesc;
    this.keyInfoTitle = keyInfoTitle;
    this.keyInfoDesc = keyInfoDesc;
    this.simplifyTitle = simplifyTitle;
    this.simplifyDesc = simplifyDesc;
    this.draftTitle = draftTitle;
    this.draftDesc = draftDesc;
    this.optimizationTitle = optimizationTitle;
    this.optimizationDesc = optimizationDesc;
    this.personInfoTitle = personInfoTitle;
    this.personInfoDesc = personInfoDesc;
    this.analysisTitle = analysisTitle;
    this.analysisDesc = analysisDesc;
    this.listTitle = listTitle;
    this.listDesc = listDesc;
    this.actionTitle = actionTitle;
    this.actionDesc = actionDesc;
    this.problemTitle = problemTitle;
    this.problemDesc = problemDesc;
    this.quizTitle = quizTitle;
    this.quizDesc = quizDesc;
    this.wordsTitle = wordsTitle;
    this.wordsDesc = wordsDesc;
    this.explainTitle = explainTitle;
    this.explainDesc = explainDesc;
    this.thirdCategoryTitle = thirdCategoryTitle;
    this.firstCategoryTitle = firstCategoryTitle;
    this.secondCategoryTitle = secondCategoryTitle;
    this.llSummary = llSummary;
    this.llKeyInfo = llKeyInfo;
    this.llSimplify = llSimplify;
    this.llDraft = llDraft;
    this.llOptimization = llOptimization;
    this.llPersonInfo = llPersonInfo;
    this.llAnalysis = llAnalysis;
    this.llList = llList;
    this.llAction = llAction;
    this.llProblem = llProblem;
    this.llQuiz = llQuiz;
    this.llWords = llWords;
    this.llExplain = llExplain;
    this.tbBackIv = tbBackIv;
  }

  /**
   * Returns the same LinearLayout instance every time; bind received it as a View and cast it.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with the given inflater and passes all lookups to bind, so a missing view makes this
   * call throw as well.
   */
  @NonNull
  public static ActivityAiToolBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToRoot false, the returned view is unattached and gets no
    // layout params from a parent. The caller adds it, for instance through setContentView.
    return bind(inflater.inflate(R.layout.activity_ai_tool, null, false));
  }

  /**
   * Also works on a view inflated elsewhere, as long as that view holds all forty-four ids.
   */
  @NonNull
  public static ActivityAiToolBinding bind(@NonNull View rootView) {
    // Left outside the labeled block so that, after a break, it still names the lookup that
    // failed, for the message below.
    int id;
    // A break anywhere inside skips the return and falls through to the throw below. The method
    // therefore ends with either a new binding or an exception, never with null.
    missingId: {
      id = R.id.toolbar_title;
      // findChildViewById searches each child of rootView and that child's subtree, but not
      // rootView itself, so an id placed on the root element is never matched.
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.summaryTitle;
      // The inferred type is TextView. If a view with this id exists but is another class, this
      // line throws ClassCastException instead of breaking out.
      TextView summaryTitle = ViewBindings.findChildViewById(rootView, id);
      if (summaryTitle == null) {
        break missingId;
      }

      // Each Desc lookup follows its Title, so a layout missing both views of a pair reports the
      // Title id.
      id = R.id.summaryDesc;
      TextView summaryDesc = ViewBindings.findChildViewById(rootView, id);
      if (summaryDesc == null) {
        break missingId;
      }

      id = R.id.keyInfoTitle;
      TextView keyInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (keyInfoTitle == null) {
        break missingId;
      }

      id = R.id.keyInfoDesc;
      TextView keyInfoDesc = ViewBindings.findChildViewById(rootView, id);
      if (keyInfoDesc == null) {
        break missingId;
      }

      id = R.id.simplifyTitle;
      TextView simplifyTitle = ViewBindings.findChildViewById(rootView, id);
      if (simplifyTitle == null) {
        break missingId;
      }

      id = R.id.simplifyDesc;
      TextView simplifyDesc = ViewBindings.findChildViewById(rootView, id);
      if (simplifyDesc == null) {
        break missingId;
      }

      id = R.id.draftTitle;
      TextView draftTitle = ViewBindings.findChildViewById(rootView, id);
      if (draftTitle == null) {
        break missingId;
      }

      id = R.id.draftDesc;
      TextView draftDesc = ViewBindings.findChildViewById(rootView, id);
      if (draftDesc == null) {
        break missingId;
      }

      id = R.id.optimizationTitle;
      TextView optimizationTitle = ViewBindings.findChildViewById(rootView, id);
      if (optimizationTitle == null) {
        break missingId;
      }

      id = R.id.optimizationDesc;
      TextView optimizationDesc = ViewBindings.findChildViewById(rootView, id);
      if (optimizationDesc == null) {
        break missingId;
      }

      id = R.id.personInfoTitle;
      TextView personInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (personInfoTitle == null) {
        break missingId;
      }

      id = R.id.personInfoDesc;
      TextView personInfoDesc = ViewBindings.findChildViewById(rootView, id);
      if (personInfoDesc == null) {
        break missingId;
      }

      id = R.id.analysisTitle;
      TextView analysisTitle = ViewBindings.findChildViewById(rootView, id);
      if (analysisTitle == null) {
        break missingId;
      }

      id = R.id.analysisDesc;
      TextView analysisDesc = ViewBindings.findChildViewById(rootView, id);
      if (analysisDesc == null) {
        break missingId;
      }

      id = R.id.listTitle;
      TextView listTitle = ViewBindings.findChildViewById(rootView, id);
      if (listTitle == null) {
        break missingId;
      }

      id = R.id.listDesc;
      TextView listDesc = ViewBindings.findChildViewById(rootView, id);
      if (listDesc == null) {
        break missingId;
      }

      id = R.id.actionTitle;
      TextView actionTitle = ViewBindings.findChildViewById(rootView, id);
      if (actionTitle == null) {
        break missingId;
      }

      id = R.id.actionDesc;
      TextView actionDesc = ViewBindings.findChildViewById(rootView, id);
      if (actionDesc == null) {
        break missingId;
      }

      id = R.id.problemTitle;
      TextView problemTitle = ViewBindings.findChildViewById(rootView, id);
      if (problemTitle == null) {
        break missingId;
      }

      id = R.id.problemDesc;
      TextView problemDesc = ViewBindings.findChildViewById(rootView, id);
      if (problemDesc == null) {
        break missingId;
      }

      id = R.id.quizTitle;
      TextView quizTitle = ViewBindings.findChildViewById(rootView, id);
      if (quizTitle == null) {
        break missingId;
      }

      id = R.id.quizDesc;
      TextView quizDesc = ViewBindings.findChildViewById(rootView, id);
      if (quizDesc == null) {
        break missingId;
      }

      id = R.id.wordsTitle;
      TextView wordsTitle = ViewBindings.findChildViewById(rootView, id);
      if (wordsTitle == null) {
        break missingId;
      }

      id = R.id.wordsDesc;
      TextView wordsDesc = ViewBindings.findChildViewById(rootView, id);
      if (wordsDesc == null) {
        break missingId;
      }

      id = R.id.explainTitle;
      TextView explainTitle = ViewBindings.findChildViewById(rootView, id);
      if (explainTitle == null) {
        break missingId;
      }

      id = R.id.explainDesc;
      TextView explainDesc = ViewBindings.findChildViewById(rootView, id);
      if (explainDesc == null) {
        break missingId;
      }

      // The three category headings are checked after all thirteen pairs, in the order third,
      // first, second.
      id = R.id.thirdCategoryTitle;
      TextView thirdCategoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (thirdCategoryTitle == null) {
        break missingId;
      }

      id = R.id.firstCategoryTitle;
      TextView firstCategoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (firstCategoryTitle == null) {
        break missingId;
      }

      // secondCategoryTitle closes the TextView lookups; thirty TextViews have passed by this
      // point.
      id = R.id.secondCategoryTitle;
      TextView secondCategoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (secondCategoryTitle == null) {
        break missingId;
      }

      id = R.id.ll_summary;
      // Container lookups start here, after every TextView, in the same topic order as the pairs.
      LinearLayout llSummary = ViewBindings.findChildViewById(rootView, id);
      if (llSummary == null) {
        break missingId;
      }

      id = R.id.ll_key_info;
      LinearLayout llKeyInfo = ViewBindings.findChildViewById(rootView, id);
      if (llKeyInfo == null) {
        break missingId;
      }

      id = R.id.ll_simplify;
      LinearLayout llSimplify = ViewBindings.findChildViewById(rootView, id);
      if (llSimplify == null) {
        break missingId;
      }

      id = R.id.ll_draft;
      LinearLayout llDraft = ViewBindings.findChildViewById(rootView, id);
      if (llDraft == null) {
        break missingId;
      }

      id = R.id.ll_optimization;
      LinearLayout llOptimization = ViewBindings.findChildViewById(rootView, id);
      if (llOptimization == null) {
        break missingId;
      }

      id = R.id.ll_person_info;
      LinearLayout llPersonInfo = ViewBindings.findChildViewById(rootView, id);
      if (llPersonInfo == null) {
        break missingId;
      }

      id = R.id.ll_analysis;
      LinearLayout llAnalysis = ViewBindings.findChildViewById(rootView, id);
      if (llAnalysis == null) {
        break missingId;
      }

      id = R.id.ll_list;
      LinearLayout llList = ViewBindings.findChildViewById(rootView, id);
      if (llList == null) {
        break missingId;
      }

      id = R.id.ll_action;
      LinearLayout llAction = ViewBindings.findChildViewById(rootView, id);
      if (llAction == null) {
        break missingId;
      }

      id = R.id.ll_problem;
      LinearLayout llProblem = ViewBindings.findChildViewById(rootView, id);
      if (llProblem == null) {
        break missingId;
      }

      // ll_quiz is the forty-first lookup; the example at the resource-name line below traces a
      // layout without it.
      id = R.id.ll_quiz;
      LinearLayout llQuiz = ViewBindings.findChildViewById(rootView, id);
      if (llQuiz == null) {
        break missingId;
      }

      id = R.id.ll_words;
      LinearLayout llWords = ViewBindings.findChildViewById(rootView, id);
      if (llWords == null) {
        break missingId;
      }

      id = R.id.ll_explain;
      // Last of the thirteen containers; only the back icon remains after it.
      LinearLayout llExplain = ViewBindings.findChildViewById(rootView, id);
      if (llExplain == null) {
        break missingId;
      }

      id = R.id.tb_back_iv;
      // Forty-fourth and final lookup. Once it passes, every field is non-null.
      ImageView tbBackIv = ViewBindings.findChildViewById(rootView, id);
      if (tbBackIv == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order exactly. The cast throws
      // ClassCastException if the layout's root element is not a LinearLayout.
      return new ActivityAiToolBinding((LinearLayout) rootView, toolbarTitle, summaryTitle,
          summaryDesc, keyInfoTitle, keyInfoDesc, simplifyTitle, simplifyDesc, draftTitle,
          draftDesc, optimizationTitle, optimizationDesc, personInfoTitle, personInfoDesc,
          analysisTitle, analysisDesc, listTitle, listDesc, actionTitle, actionDesc, problemTitle,
          problemDesc, quizTitle, quizDesc, wordsTitle, wordsDesc, explainTitle, explainDesc,
          thirdCategoryTitle, firstCategoryTitle, secondCategoryTitle, llSummary, llKeyInfo,
          llSimplify, llDraft, llOptimization, llPersonInfo, llAnalysis, llList, llAction,
          llProblem, llQuiz, llWords, llExplain, tbBackIv);
    }
    // Turns the failed id into its full resource name. For example, if ll_quiz is absent, the
    // forty lookups before it pass and the name ends with id/ll_quiz.
    String missingId = rootView.getResources().getResourceName(id);
    // This is an unchecked exception that bind does not catch, so it reaches whoever called
    // inflate or bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
