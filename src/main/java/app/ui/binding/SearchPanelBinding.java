/*
 * Gives typed access to the views of a layout rooted in a RelativeLayout, through 39 final fields.
 * inflate creates the view tree from a layout resource and defers to bind. bind looks up 38 of
 * them by id in field order and stores the root itself as llNoResults partway through. The binding
 * is returned only if every lookup succeeds; otherwise a NullPointerException reports the first
 * missing id. A lookup that finds a view of the wrong class fails at its assignment with
 * ClassCastException instead.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.obrevio.tinyscanfree.R;
import androidx.viewbinding.ViewBindings;

public final class SearchPanelBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bgSlide;

  @NonNull
  public final LinearLayout bottomCenterRel;

  @NonNull
  public final ImageView btnAddCloseView;

  @NonNull
  public final ImageView btnAddView;

  /**
   * btnSlide holds a NestedScrollView, while scrollView further down holds a plain ScrollView;
   * they are different widget classes found under different ids.
   */
  @NonNull
  public final NestedScrollView btnSlide;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final LinearLayout flSearchTabInfo;

  @NonNull
  public final TextView hotText;

  @NonNull
  public final RecyclerView hotTextRecyclerView;

  @NonNull
  public final TextView inspirationText;

  @NonNull
  public final TextView inspireText;

  /**
   * llNoResults is not a separate child: bind stores rootView itself here, so it is the same
   * object that getRoot returns.
   */
  @NonNull
  public final RelativeLayout llNoResults;

  @NonNull
  public final LinearLayout llSearchTab;

  /**
   * menuText3 holds an EditText found by a literal id; etSearch, input2 and searchInput are
   * further EditText fields, each under its own id.
   */
  @NonNull
  public final EditText menuText3;

  @NonNull
  public final LinearLayout menuText4;

  @NonNull
  public final TextView moreText;

  @NonNull
  public final TextView resultsText;

  @NonNull
  public final TextView searchButton;

  @NonNull
  public final TextView suggestionsText;

  @NonNull
  public final ImageView te;

  @NonNull
  public final LinearLayout tv1;

  @NonNull
  public final RelativeLayout header;

  /**
   * icon1 is found under icon_button_quit and icon3 under icon_photo, while icon2 uses id icon2.
   * Field names and ids differ here, so check bind before assuming which view a field holds.
   */
  @NonNull
  public final ImageView icon1;

  @NonNull
  public final ImageView icon2;

  @NonNull
  public final ImageView icon3;

  @NonNull
  public final EditText input2;

  /**
   * label3 is found under button_learn_more; label1, label4, label6 and label7 use ids close to
   * their names, with label7 under label_7.
   */
  @NonNull
  public final TextView label1;

  @NonNull
  public final TextView label3;

  @NonNull
  public final TextView label4;

  @NonNull
  public final TextView label6;

  @NonNull
  public final TextView label7;

  @NonNull
  public final RelativeLayout panel1;

  /**
   * panel2 is found under icon_camera, yet it is declared as a RelativeLayout, so the view under
   * that id must be a RelativeLayout.
   */
  @NonNull
  public final RelativeLayout panel2;

  @NonNull
  public final RelativeLayout panel3;

  @NonNull
  public final RelativeLayout panel4;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final RelativeLayout toolbar;

  /**
   * Private, so only bind constructs instances. Many consecutive parameters share a type, so the
   * argument order in bind's final call must match this list exactly; swapping two neighbours
   * would still compile but would bind the wrong views.
   */
  private SearchPanelBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout bgSlide,
      @NonNull LinearLayout bottomCenterRel, @NonNull ImageView btnAddCloseView,
      @NonNull ImageView btnAddView, @NonNull NestedScrollView btnSlide, @NonNull EditText etSearch,
      @NonNull LinearLayout flSearchTabInfo, @NonNull TextView hotText,
      @NonNull RecyclerView hotTextRecyclerView, @NonNull TextView inspirationText,
      @NonNull TextView inspireText, @NonNull RelativeLayout llNoResults,
      @NonNull LinearLayout llSearchTab, @NonNull EditText menuText3,
      @NonNull LinearLayout menuText4, @NonNull TextView moreText, @NonNull TextView resultsText,
      @NonNull TextView searchButton, @NonNull TextView suggestionsText, @NonNull ImageView te,
      @NonNull LinearLayout tv1, @NonNull RelativeLayout header, @NonNull ImageView icon1,
      @NonNull ImageView icon2, @NonNull ImageView icon3, @NonNull EditText input2,
      @NonNull TextView label1, @NonNull TextView label3, @NonNull TextView label4,
      @NonNull TextView label6, @NonNull TextView label7, @NonNull RelativeLayout panel1,
      @NonNull RelativeLayout panel2, @NonNull RelativeLayout panel3,
      @NonNull RelativeLayout panel4, @NonNull RecyclerView recyclerView,
      @NonNull ScrollView scrollView, @NonNull EditText searchInput,
      @NonNull RelativeLayout toolbar) {
    this.rootView = rootView;
    this.bgSlide = bgSlide;
    this.bottomCenterRel = bottomCenterRel;
    this.btnAddCloseView = btnAddCloseView;
    this.btnAddView = btnAddView;
    this.btnSlide = btnSlide;
    this.etSearch = etSearch;
    this.flSearchTabInfo = flSearchTabInfo;
    this.hotText = hotText;
    this.hotTextRecyclerView = hotTextRecyclerView;
    this.inspirationText = inspirationText;
    this.inspireText = inspireText;
    this.llNoResults = llNoResults;
    this.llSearchTab = llSearchTab;
    this.menuText3 = menuText3;
    this.menuText4 = menuText4;
    this.moreText = moreText;
    this.resultsText = resultsText;
    this.searchButton = searchButton;
    this.suggestionsText = suggestionsText;
    this.te = te;
    this.tv1 = tv1;
    this.header = header;
    this.icon1 = icon1;
    this.icon2 = icon2;
    this.icon3 = icon3;
    this.input2 = input2;
    this.label1 = label1;
    this.label3 = label3;
    this.label4 = label4;
    this.label6 = label6;
    this.label7 = label7;
    this.panel1 = panel1;
    this.panel2 = panel2;
    this.panel3 = panel3;
    this.panel4 = panel4;
    this.recyclerView = recyclerView;
    this.scrollView = scrollView;
    this.searchInput = searchInput;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root has no container layout params until
    // it is added to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflater returns the layout's own root, which bind casts
    // and stores; parent still supplies layout params when it is non-null.
    View root = inflater.inflate(2131492910, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchPanelBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id for the error below.
    int id;
    // Each null lookup breaks out of this block with id already set to the missing id, so the code
    // after the block names the first missing child in this order.
    missingId: {
      id = R.id.bg_slide;
      RelativeLayout bgSlide = ViewBindings.findChildViewById(rootView, R.id.bg_slide);
      if (bgSlide == null) {
        break missingId;
      }

      // bottomCenterRel uses a literal int id instead of an R.id constant. The same literal goes
      // into id, so a miss is still reported by its resource name.
      id = 2131296552;
      LinearLayout bottomCenterRel = ViewBindings.findChildViewById(rootView, 2131296552);
      if (bottomCenterRel == null) {
        break missingId;
      }

      id = R.id.btn_add_close_view;
      ImageView btnAddCloseView = ViewBindings.findChildViewById(rootView, R.id.btn_add_close_view);
      if (btnAddCloseView == null) {
        break missingId;
      }

      id = R.id.btn_add_view;
      ImageView btnAddView = ViewBindings.findChildViewById(rootView, R.id.btn_add_view);
      if (btnAddView == null) {
        break missingId;
      }

      id = R.id.btn_slide;
      NestedScrollView btnSlide = ViewBindings.findChildViewById(rootView, R.id.btn_slide);
      if (btnSlide == null) {
        break missingId;
      }

      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, R.id.et_search);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.fl_search_tab_info;
      LinearLayout flSearchTabInfo = ViewBindings.findChildViewById(rootView, R.id.fl_search_tab_info);
      if (flSearchTabInfo == null) {
        break missingId;
      }

      id = R.id.hot_text;
      TextView hotText = ViewBindings.findChildViewById(rootView, R.id.hot_text);
      if (hotText == null) {
        break missingId;
      }

      id = R.id.hot_text_recycler_view;
      RecyclerView hotTextRecyclerView = ViewBindings.findChildViewById(rootView, R.id.hot_text_recycler_view);
      if (hotTextRecyclerView == null) {
        break missingId;
      }

      id = R.id.inspiration_text;
      TextView inspirationText = ViewBindings.findChildViewById(rootView, R.id.inspiration_text);
      if (inspirationText == null) {
        break missingId;
      }

      id = R.id.inspire_text;
      TextView inspireText = ViewBindings.findChildViewById(rootView, R.id.inspire_text);
      if (inspireText == null) {
        break missingId;
      }

      // The root is cast here, between lookups, so a root that is not a RelativeLayout throws
      // ClassCastException only after the eleven lookups above have passed and before the later
      // ones run.
      RelativeLayout llNoResults = (RelativeLayout) rootView;

      id = R.id.ll_search_tab;
      LinearLayout llSearchTab = ViewBindings.findChildViewById(rootView, R.id.ll_search_tab);
      if (llSearchTab == null) {
        break missingId;
      }

      // menuText3 uses a literal id, stored in id before the lookup like the rest.
      id = 2131298329;
      EditText menuText3 = ViewBindings.findChildViewById(rootView, 2131298329);
      if (menuText3 == null) {
        break missingId;
      }

      id = R.id.menu_text4;
      LinearLayout menuText4 = ViewBindings.findChildViewById(rootView, R.id.menu_text4);
      if (menuText4 == null) {
        break missingId;
      }

      id = R.id.more_text;
      TextView moreText = ViewBindings.findChildViewById(rootView, R.id.more_text);
      if (moreText == null) {
        break missingId;
      }

      id = R.id.results_text;
      TextView resultsText = ViewBindings.findChildViewById(rootView, R.id.results_text);
      if (resultsText == null) {
        break missingId;
      }

      // searchButton is found under a literal id. The same literal appears in StickerTextBinding
      // for tvDelete, where it is likewise bound as a TextView.
      id = 2131298827;
      TextView searchButton = ViewBindings.findChildViewById(rootView, 2131298827);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.suggestions_text;
      TextView suggestionsText = ViewBindings.findChildViewById(rootView, R.id.suggestions_text);
      if (suggestionsText == null) {
        break missingId;
      }

      id = R.id.te;
      ImageView te = ViewBindings.findChildViewById(rootView, R.id.te);
      if (te == null) {
        break missingId;
      }

      id = R.id.tv1;
      LinearLayout tv1 = ViewBindings.findChildViewById(rootView, R.id.tv1);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, R.id.header);
      if (header == null) {
        break missingId;
      }

      // The lookups from here to panel4 map several fields to ids with other names; the id
      // constant on each line is what decides the view.
      id = R.id.icon_button_quit;
      ImageView icon1 = ViewBindings.findChildViewById(rootView, R.id.icon_button_quit);
      if (icon1 == null) {
        break missingId;
      }

      id = R.id.icon2;
      ImageView icon2 = ViewBindings.findChildViewById(rootView, R.id.icon2);
      if (icon2 == null) {
        break missingId;
      }

      id = R.id.icon_photo;
      ImageView icon3 = ViewBindings.findChildViewById(rootView, R.id.icon_photo);
      if (icon3 == null) {
        break missingId;
      }

      id = R.id.input2;
      EditText input2 = ViewBindings.findChildViewById(rootView, R.id.input2);
      if (input2 == null) {
        break missingId;
      }

      id = R.id.label1;
      TextView label1 = ViewBindings.findChildViewById(rootView, R.id.label1);
      if (label1 == null) {
        break missingId;
      }

      id = R.id.button_learn_more;
      TextView label3 = ViewBindings.findChildViewById(rootView, R.id.button_learn_more);
      if (label3 == null) {
        break missingId;
      }

      id = R.id.label4;
      TextView label4 = ViewBindings.findChildViewById(rootView, R.id.label4);
      if (label4 == null) {
        break missingId;
      }

      id = R.id.label6;
      TextView label6 = ViewBindings.findChildViewById(rootView, R.id.label6);
      if (label6 == null) {
        break missingId;
      }

      id = R.id.label_7;
      TextView label7 = ViewBindings.findChildViewById(rootView, R.id.label_7);
      if (label7 == null) {
        break missingId;
      }

      id = R.id.panel1;
      RelativeLayout panel1 = ViewBindings.findChildViewById(rootView, R.id.panel1);
      if (panel1 == null) {
        break missingId;
      }

      // panel2 is looked up under icon_camera and assigned to a RelativeLayout field; another
      // class under that id fails at this assignment.
      id = R.id.icon_camera;
      RelativeLayout panel2 = ViewBindings.findChildViewById(rootView, R.id.icon_camera);
      if (panel2 == null) {
        break missingId;
      }

      id = R.id.panel3;
      RelativeLayout panel3 = ViewBindings.findChildViewById(rootView, R.id.panel3);
      if (panel3 == null) {
        break missingId;
      }

      id = R.id.panel4;
      RelativeLayout panel4 = ViewBindings.findChildViewById(rootView, R.id.panel4);
      if (panel4 == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recycler_view);
      if (recyclerView == null) {
        break missingId;
      }

      // scrollView must be a plain ScrollView; a NestedScrollView under this id would fail the
      // assignment, since NestedScrollView is not a ScrollView subclass.
      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, R.id.scroll_view);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.search_input;
      EditText searchInput = ViewBindings.findChildViewById(rootView, R.id.search_input);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.toolbar;
      RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      // This cast cannot fail, because the same rootView was already cast successfully for
      // llNoResults.
      return new SearchPanelBinding((RelativeLayout) rootView, bgSlide, bottomCenterRel,
          btnAddCloseView, btnAddView, btnSlide, etSearch, flSearchTabInfo, hotText,
          hotTextRecyclerView, inspirationText, inspireText, llNoResults, llSearchTab, menuText3,
          menuText4, moreText, resultsText, searchButton, suggestionsText, te, tv1, header, icon1,
          icon2, icon3, input2, label1, label3, label4, label6, label7, panel1, panel2, panel3,
          panel4, recyclerView, scrollView, searchInput, toolbar);
    }
    // Converts the failing id to its full resource name for the exception message; an id these
    // resources do not know throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
