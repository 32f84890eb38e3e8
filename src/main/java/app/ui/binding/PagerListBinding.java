/*
 * Binds a large screen whose root must be a RelativeLayout and exposes 30 of its views as final
 * fields. These include frame, linear and relative layouts, image and text views, a RecyclerView,
 * a ProgressBar, a MyViewPager, a MyShadoContainer and one plain View. inflate builds the tree and
 * hands it to bind, which checks 29 child ids one after another and stops at the first absent one,
 * throwing with that id's resource name. The root itself is held twice, as the private rootView
 * and the public rootLayout, both pointing at one object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.adpter.MyViewPager;
import com.obrevio.views.MyShadoContainer;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PagerListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The only FrameLayout child; bind looks it up first, so its absence is reported ahead of any
   * other.
   */
  @NonNull
  public final FrameLayout hsvLayout;

  /**
   * Typed as MyShadoContainer, so the view under this id must be that class or a subclass, or the
   * cast in bind throws.
   */
  @NonNull
  public final MyShadoContainer shadowContainer;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final RelativeLayout bottomPanel;

  @NonNull
  public final RelativeLayout bottomPicker;

  /**
   * bt1, bt2 and bt3 are three ImageViews looked up back to back. Their distinct ids keep them
   * apart, and the constructor relies on argument position to store each in its own field.
   */
  @NonNull
  public final ImageView bt1;

  @NonNull
  public final ImageView bt2;

  @NonNull
  public final ImageView bt3;

  @NonNull
  public final RelativeLayout buttonLayout;

  @NonNull
  public final LinearLayout bwLayout;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final RelativeLayout drawLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout layoutA;

  @NonNull
  public final RelativeLayout maskLayout;

  @NonNull
  public final RelativeLayout maskRel;

  /**
   * A MyViewPager bound like every other child; nothing here configures it beyond storing the
   * reference.
   */
  @NonNull
  public final MyViewPager photoPager;

  @NonNull
  public final RelativeLayout recommandLayout;

  @NonNull
  public final RelativeLayout recommandLayoutBottom;

  @NonNull
  public final RelativeLayout redoAndUndoRel;

  /**
   * Held as a TextView, so the layout must declare a TextView or subclass under this id.
   */
  @NonNull
  public final TextView safeAreaBottomView;

  @NonNull
  public final LinearLayout saveConLayout;

  @NonNull
  public final RelativeLayout saveConRel;

  @NonNull
  public final TextView statusText;

  /**
   * Not a child lookup: bind fills it with the root cast to RelativeLayout, so it is the same
   * object getRoot returns.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  /**
   * Kept as a plain View, so any view type under its id is accepted; only its absence fails bind.
   */
  @NonNull
  public final View shuiweixian;

  @NonNull
  public final RelativeLayout textLayout;

  @NonNull
  public final ImageView wsgzBtn;

  /**
   * Takes 31 views by position and stores each unchanged. Many share a type, so only the argument
   * order in bind's call keeps every field on its intended view.
   */
  private PagerListBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout hsvLayout,
      @NonNull MyShadoContainer shadowContainer, @NonNull RecyclerView recyclerView,
      @NonNull RelativeLayout contentLayout, @NonNull RelativeLayout bottomPanel,
      @NonNull RelativeLayout bottomPicker, @NonNull ImageView bt1, @NonNull ImageView bt2,
      @NonNull ImageView bt3, @NonNull RelativeLayout buttonLayout, @NonNull LinearLayout bwLayout,
      @NonNull ImageView iconImage, @NonNull TextView labelText,
      @NonNull RelativeLayout drawLayout, @NonNull ProgressBar progressBar,
      @NonNull RelativeLayout layoutA, @NonNull RelativeLayout maskLayout,
      @NonNull RelativeLayout maskRel, @NonNull MyViewPager photoPager,
      @NonNull RelativeLayout recommandLayout, @NonNull RelativeLayout recommandLayoutBottom,
      @NonNull RelativeLayout redoAndUndoRel, @NonNull TextView safeAreaBottomView,
      @NonNull LinearLayout saveConLayout, @NonNull RelativeLayout saveConRel,
      @NonNull TextView statusText, @NonNull RelativeLayout rootLayout,
      @NonNull View shuiweixian, @NonNull RelativeLayout textLayout,
      @NonNull ImageView wsgzBtn) {
    this.rootView = rootView;
    this.hsvLayout = hsvLayout;
    this.shadowContainer = shadowContainer;
    this.recyclerView = recyclerView;
    this.contentLayout = contentLayout;
    this.bottomPanel = bottomPanel;
    this.bottomPicker = bottomPicker;
    this.bt1 = bt1;
    this.bt2 = bt2;
    this.bt3 = bt3;
    this.buttonLayout = buttonLayout;
    this.bwLayout = bwLayout;
    this.iconImage = iconImage;
    this.labelText = labelText;
    this.drawLayout = drawLayout;
    this.progressBar = progressBar;
    this.layoutA = layoutA;
    this.maskLayout = maskLayout;
    this.maskRel = maskRel;
    this.photoPager = photoPager;
    this.recommandLayout = recommandLayout;
    this.recommandLayoutBottom = recommandLayoutBottom;
    this.redoAndUndoRel = redoAndUndoRel;
    this.safeAreaBottomView = safeAreaBottomView;
    this.saveConLayout = saveConLayout;
    this.saveConRel = saveConRel;
    this.statusText = statusText;
    this.rootLayout = rootLayout;
    this.shuiweixian = shuiweixian;
    this.textLayout = textLayout;
    this.wsgzBtn = wsgzBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PagerListBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the root is returned detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PagerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced false in the inflater call so it returns the new root for bind. The flag is
    // acted on by addView, which throws if parent is null.
    View root = inflater.inflate(2131493135, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a child is missing, the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  @NonNull
  public static PagerListBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // Each step sets id before its lookup, so when a break fires, id names exactly the view that
      // was missing.
      id = 2131296454;
      FrameLayout hsvLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (hsvLayout == null) {
        break missingId;
      }

      id = 2131296647;
      MyShadoContainer shadowContainer = (MyShadoContainer) ViewBindings.findChildViewById(rootView, id);
      if (shadowContainer == null) {
        break missingId;
      }

      id = 2131296649;
      // The cast is to the AndroidX RecyclerView, so the layout must use that widget class or a
      // subclass under this id.
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131296818;
      RelativeLayout contentLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131297021;
      RelativeLayout bottomPanel = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomPanel == null) {
        break missingId;
      }

      id = 2131297022;
      RelativeLayout bottomPicker = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomPicker == null) {
        break missingId;
      }

      id = 2131297027;
      ImageView bt1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (bt1 == null) {
        break missingId;
      }

      id = 2131297029;
      ImageView bt2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (bt2 == null) {
        break missingId;
      }

      id = 2131297033;
      ImageView bt3 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (bt3 == null) {
        break missingId;
      }

      id = 2131297034;
      RelativeLayout buttonLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = 2131297035;
      // One of two LinearLayout children, alongside saveConLayout. The cast needs that type or a
      // subclass.
      LinearLayout bwLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (bwLayout == null) {
        break missingId;
      }

      id = 2131297036;
      ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131297037;
      TextView labelText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = 2131297038;
      RelativeLayout drawLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (drawLayout == null) {
        break missingId;
      }

      id = 2131297039;
      // Cast to ProgressBar; any other class under this id throws ClassCastException rather than
      // the missing-view error.
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = 2131297040;
      RelativeLayout layoutA = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutA == null) {
        break missingId;
      }

      id = 2131297041;
      RelativeLayout maskLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (maskLayout == null) {
        break missingId;
      }

      id = 2131297043;
      RelativeLayout maskRel = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (maskRel == null) {
        break missingId;
      }

      id = 2131297044;
      MyViewPager photoPager = (MyViewPager) ViewBindings.findChildViewById(rootView, id);
      if (photoPager == null) {
        break missingId;
      }

      id = 2131297045;
      RelativeLayout recommandLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (recommandLayout == null) {
        break missingId;
      }

      id = 2131297061;
      RelativeLayout recommandLayoutBottom = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (recommandLayoutBottom == null) {
        break missingId;
      }

      id = 2131297110;
      RelativeLayout redoAndUndoRel = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (redoAndUndoRel == null) {
        break missingId;
      }

      id = 2131297523;
      TextView safeAreaBottomView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (safeAreaBottomView == null) {
        break missingId;
      }

      id = 2131297888;
      LinearLayout saveConLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (saveConLayout == null) {
        break missingId;
      }

      id = 2131297950;
      RelativeLayout saveConRel = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (saveConRel == null) {
        break missingId;
      }

      id = 2131297956;
      TextView statusText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // The root is taken directly rather than looked up, so this step cannot break. The cast
      // throws ClassCastException if the top view is not a RelativeLayout.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = 2131298630;
      // No cast here, matching the plain View field type.
      View shuiweixian = ViewBindings.findChildViewById(rootView, id);
      if (shuiweixian == null) {
        break missingId;
      }

      id = 2131298823;
      RelativeLayout textLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (textLayout == null) {
        break missingId;
      }

      id = 2131299093;
      ImageView wsgzBtn = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (wsgzBtn == null) {
        break missingId;
      }

      // rootLayout fills both the rootView and the rootLayout parameters, so getRoot and the
      // public field share one object.
      return new PagerListBinding(rootLayout, hsvLayout, shadowContainer, recyclerView,
          contentLayout, bottomPanel, bottomPicker, bt1, bt2, bt3, buttonLayout, bwLayout,
          iconImage, labelText, drawLayout, progressBar, layoutA, maskLayout, maskRel, photoPager,
          recommandLayout, recommandLayoutBottom, redoAndUndoRel, safeAreaBottomView,
          saveConLayout, saveConRel, statusText, rootLayout, shuiweixian, textLayout, wsgzBtn);
    }
    // Example: with only statusText and wsgzBtn absent, the break fires at statusText. So only its
    // name is reported, and wsgzBtn is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
