/*
 * Wraps a large layout rooted at a RelativeLayout and exposes 49 required child views as public
 * final fields. The children include text views, linear and relative layouts, two RecyclerViews,
 * two MyScrollViews and two TickerViews. inflate creates the tree and passes its root to bind.
 * bind resolves every child by ID in a fixed sequence, and the first absent one aborts binding
 * with an exception naming its resource. Only a complete set reaches the private constructor, so a
 * binding never holds a null field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.views.MyScrollView;
import com.obrevio.tinyscanfree.R;
import com.robinhood.ticker.TickerView;

/**
 * {@link ViewBinding} holding the required views of its inflated layout.
 *
 * @see ViewBindings
 */
public final class DetailScreenBinding implements ViewBinding {
  /**
   * getRoot returns this RelativeLayout. bind receives it, searches beneath it, and casts it to
   * this type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout detailCard;

  @NonNull
  public final ImageView favourite;

  @NonNull
  public final RelativeLayout imageAttachment;

  @NonNull
  public final LinearLayout optionsOverflow;

  @NonNull
  public final TextView optionStres;

  @NonNull
  public final LinearLayout optionTags;

  @NonNull
  public final LinearLayout subtitle;

  @NonNull
  public final TextView textAttachment;

  @NonNull
  public final TextView textDate;

  @NonNull
  public final TextView textFavorite;

  /**
   * tileList is one of two RecyclerView fields; the other is recyclerView. Each is found by its
   * own ID, so the two hold different views.
   */
  @NonNull
  public final RecyclerView tileList;

  /**
   * MyScrollView is a view class from the app's own views package. bind requires the view with
   * this ID to be exactly that class or a subclass of it.
   */
  @NonNull
  public final MyScrollView titleScrollView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final TextView titileAtt;

  @NonNull
  public final TextView titleCollaborate;

  @NonNull
  public final TextView titleComment;

  @NonNull
  public final TextView titleDelete;

  /**
   * txNumCollaborate is one of two TickerView fields; the other is tickerView. The view found
   * under its ID must be a TickerView, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TickerView txNumCollaborate;

  @NonNull
  public final TextView txNoOptions;

  @NonNull
  public final LinearLayout viewDelete;

  @NonNull
  public final RelativeLayout viewBottom;

  @NonNull
  public final LinearLayout viewEncryption;

  @NonNull
  public final TextView viewMenuStar;

  @NonNull
  public final RelativeLayout viewTop;

  @NonNull
  public final LinearLayout viewTransmit;

  @NonNull
  public final TextView viewUnder;

  @NonNull
  public final TextView viewUnderEncryption;

  @NonNull
  public final TextView eighthTextView;

  @NonNull
  public final TextView eleventhTextView;

  @NonNull
  public final TextView fifthTextView;

  @NonNull
  public final LinearLayout firstLinearLayout;

  @NonNull
  public final TextView firstTextView;

  @NonNull
  public final RelativeLayout fourthRelativeLayout;

  @NonNull
  public final TextView fourthTextView;

  @NonNull
  public final TextView ninthTextView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * scrollView is the second MyScrollView field, separate from titleScrollView. Its ID comes from
   * an R.id constant rather than a numeric literal.
   */
  @NonNull
  public final MyScrollView scrollView;

  @NonNull
  public final LinearLayout secondLinearLayout;

  @NonNull
  public final RelativeLayout secondRelativeLayout;

  @NonNull
  public final TextView secondTextView;

  @NonNull
  public final TextView seventhTextView;

  @NonNull
  public final TextView sixthTextView;

  @NonNull
  public final TextView tenthTextView;

  @NonNull
  public final LinearLayout thirdLinearLayout;

  @NonNull
  public final RelativeLayout thirdRelativeLayout;

  @NonNull
  public final TextView thirdTextView;

  @NonNull
  public final TextView thirteenthTextView;

  @NonNull
  public final TickerView tickerView;

  @NonNull
  public final TextView twelfthTextView;

  /**
   * The parameters follow the same order as the arguments in bind. Most parameters share the type
   * TextView, so swapping two of them would still compile but would bind the wrong views to those
   * fields.
   */
  private DetailScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout detailCard, @NonNull ImageView favourite,
      @NonNull RelativeLayout imageAttachment, @NonNull LinearLayout optionsOverflow,
      @NonNull TextView optionStres, @NonNull LinearLayout optionTags,
      @NonNull LinearLayout subtitle, @NonNull TextView textAttachment,
      @NonNull TextView textDate, @NonNull TextView textFavorite, @NonNull RecyclerView tileList,
      @NonNull MyScrollView titleScrollView, @NonNull TextView titleTextView,
      @NonNull TextView titileAtt, @NonNull TextView titleCollaborate,
      @NonNull TextView titleComment, @NonNull TextView titleDelete,
      @NonNull TickerView txNumCollaborate, @NonNull TextView txNoOptions,
      @NonNull LinearLayout viewDelete, @NonNull RelativeLayout viewBottom,
      @NonNull LinearLayout viewEncryption, @NonNull TextView viewMenuStar,
      @NonNull RelativeLayout viewTop, @NonNull LinearLayout viewTransmit,
      @NonNull TextView viewUnder, @NonNull TextView viewUnderEncryption,
      @NonNull TextView eighthTextView, @NonNull TextView eleventhTextView,
      @NonNull TextView fifthTextView, @NonNull LinearLayout firstLinearLayout,
      @NonNull TextView firstTextView, @NonNull RelativeLayout fourthRelativeLayout,
      @NonNull TextView fourthTextView, @NonNull TextView ninthTextView,
      @NonNull RecyclerView recyclerView, @NonNull MyScrollView scrollView,
      @NonNull LinearLayout secondLinearLayout, @NonNull RelativeLayout secondRelativeLayout,
      @NonNull TextView secondTextView, @NonNull TextView seventhTextView,
      @NonNull TextView sixthTextView, @NonNull TextView tenthTextView,
      @NonNull LinearLayout thirdLinearLayout, @NonNull RelativeLayout thirdRelativeLayout,
      @NonNull TextView thirdTextView, @NonNull TextView thirteenthTextView,
      @NonNull TickerView tickerView, @NonNull TextView twelfthTextView) {
    this.rootView = rootView;
    this.detailCard = detailCard;
    this.favourite = favourite;
    this.imageAttachment = imageAttachment;
    this.optionsOverflow = optionsOverflow;
    this.optionStres = optionStres;
    this.optionTags = optionTags;
    this.subtitle = subtitle;
    this.textAttachment = textAttachment;
    this.textDate = textDate;
    this.textFavorite = textFavorite;
    this.tileList = tileList;
    this.titleScrollView = titleScrollView;
    this.titleTextView = titleTextView;
    this.titileAtt = titileAtt;
    this.titleCollaborate = titleCollaborate;
    this.titleComment = titleComment;
    this.titleDelete = titleDelete;
    this.txNumCollaborate = txNumCollaborate;
    this.txNoOptions = txNoOptions;
    this.viewDelete = viewDelete;
    this.viewBottom = viewBottom;
    this.viewEncryption = viewEncryption;
    this.viewMenuStar = viewMenuStar;
    this.viewTop = viewTop;
    this.viewTransmit = viewTransmit;
    this.viewUnder = viewUnder;
    this.viewUnderEncryption = viewUnderEncryption;
    this.eighthTextView = eighthTextView;
    this.eleventhTextView = eleventhTextView;
    this.fifthTextView = fifthTextView;
    this.firstLinearLayout = firstLinearLayout;
    this.firstTextView = firstTextView;
    this.fourthRelativeLayout = fourthRelativeLayout;
    this.fourthTextView = fourthTextView;
    this.ninthTextView = ninthTextView;
    this.recyclerView = recyclerView;
    this.scrollView = scrollView;
    this.secondLinearLayout = secondLinearLayout;
    this.secondRelativeLayout = secondRelativeLayout;
    this.secondTextView = secondTextView;
    this.seventhTextView = seventhTextView;
    this.sixthTextView = sixthTextView;
    this.tenthTextView = tenthTextView;
    this.thirdLinearLayout = thirdLinearLayout;
    this.thirdRelativeLayout = thirdRelativeLayout;
    this.thirdTextView = thirdTextView;
    this.thirteenthTextView = thirteenthTextView;
    this.tickerView = tickerView;
    this.twelfthTextView = twelfthTextView;
  }

  /**
   * Returns the root bind received, typed as RelativeLayout. Each call gives the same instance,
   * with no new inflation.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument overload with no parent and no attaching. The caller must add the
    // returned root to a hierarchy before it is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the root, while parent still supplies layout
    // parameters. The explicit addView below attaches the root when asked, which requires a
    // non-null parent.
    View root = inflater.inflate(2131492930, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailScreenBinding bind(@NonNull View rootView) {
    // Each lookup assigns id before searching. So when a search fails, id already holds the value
    // that the code after the labeled block reports.
    int id;
    missingId: {
      id = 2131296418;
      // The lookups run in a fixed sequence, and the first null one wins. For example, if the
      // views for textDate and viewTop are both absent, the message names textDate's ID, because
      // its lookup runs earlier.
      RelativeLayout detailCard = ViewBindings.findChildViewById(rootView, id);
      if (detailCard == null) {
        break missingId;
      }

      id = 2131296563;
      // The result is cast to ImageView on assignment. A view with this ID that is not an
      // ImageView throws ClassCastException here, not the missing-view exception below.
      ImageView favourite = ViewBindings.findChildViewById(rootView, id);
      if (favourite == null) {
        break missingId;
      }

      id = 2131296618;
      RelativeLayout imageAttachment = ViewBindings.findChildViewById(rootView, id);
      if (imageAttachment == null) {
        break missingId;
      }

      id = 2131296647;
      LinearLayout optionsOverflow = ViewBindings.findChildViewById(rootView, id);
      if (optionsOverflow == null) {
        break missingId;
      }

      id = 2131297457;
      TextView optionStres = ViewBindings.findChildViewById(rootView, id);
      if (optionStres == null) {
        break missingId;
      }

      id = 2131297458;
      LinearLayout optionTags = ViewBindings.findChildViewById(rootView, id);
      if (optionTags == null) {
        break missingId;
      }

      id = 2131297543;
      LinearLayout subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = 2131298024;
      TextView textAttachment = ViewBindings.findChildViewById(rootView, id);
      if (textAttachment == null) {
        break missingId;
      }

      id = 2131298025;
      TextView textDate = ViewBindings.findChildViewById(rootView, id);
      if (textDate == null) {
        break missingId;
      }

      id = 2131298091;
      TextView textFavorite = ViewBindings.findChildViewById(rootView, id);
      if (textFavorite == null) {
        break missingId;
      }

      id = 2131298170;
      RecyclerView tileList = ViewBindings.findChildViewById(rootView, id);
      if (tileList == null) {
        break missingId;
      }

      id = 2131298336;
      MyScrollView titleScrollView = ViewBindings.findChildViewById(rootView, id);
      if (titleScrollView == null) {
        break missingId;
      }

      id = 2131298649;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = 2131298656;
      TextView titileAtt = ViewBindings.findChildViewById(rootView, id);
      if (titileAtt == null) {
        break missingId;
      }

      id = 2131298659;
      TextView titleCollaborate = ViewBindings.findChildViewById(rootView, id);
      if (titleCollaborate == null) {
        break missingId;
      }

      id = 2131298672;
      TextView titleComment = ViewBindings.findChildViewById(rootView, id);
      if (titleComment == null) {
        break missingId;
      }

      id = 2131298744;
      TextView titleDelete = ViewBindings.findChildViewById(rootView, id);
      if (titleDelete == null) {
        break missingId;
      }

      id = 2131298784;
      // The assignment requires a TickerView. A plain TextView under this ID would compile but
      // would fail at runtime with ClassCastException.
      TickerView txNumCollaborate = ViewBindings.findChildViewById(rootView, id);
      if (txNumCollaborate == null) {
        break missingId;
      }

      id = 2131298827;
      TextView txNoOptions = ViewBindings.findChildViewById(rootView, id);
      if (txNoOptions == null) {
        break missingId;
      }

      id = 2131298873;
      LinearLayout viewDelete = ViewBindings.findChildViewById(rootView, id);
      if (viewDelete == null) {
        break missingId;
      }

      id = 2131299118;
      RelativeLayout viewBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewBottom == null) {
        break missingId;
      }

      id = 2131299121;
      LinearLayout viewEncryption = ViewBindings.findChildViewById(rootView, id);
      if (viewEncryption == null) {
        break missingId;
      }

      id = 2131299133;
      TextView viewMenuStar = ViewBindings.findChildViewById(rootView, id);
      if (viewMenuStar == null) {
        break missingId;
      }

      id = 2131299180;
      RelativeLayout viewTop = ViewBindings.findChildViewById(rootView, id);
      if (viewTop == null) {
        break missingId;
      }

      id = 2131299186;
      LinearLayout viewTransmit = ViewBindings.findChildViewById(rootView, id);
      if (viewTransmit == null) {
        break missingId;
      }

      id = 2131299189;
      TextView viewUnder = ViewBindings.findChildViewById(rootView, id);
      if (viewUnder == null) {
        break missingId;
      }

      id = 2131299194;
      TextView viewUnderEncryption = ViewBindings.findChildViewById(rootView, id);
      if (viewUnderEncryption == null) {
        break missingId;
      }

      // From this line on, IDs come from R.id constants rather than numeric literals. Both forms
      // are plain ints and follow the same lookup and failure path.
      id = R.id.eighth_text_view;
      TextView eighthTextView = ViewBindings.findChildViewById(rootView, id);
      if (eighthTextView == null) {
        break missingId;
      }

      id = R.id.eleventh_text_view;
      TextView eleventhTextView = ViewBindings.findChildViewById(rootView, id);
      if (eleventhTextView == null) {
        break missingId;
      }

      id = R.id.fifth_text_view;
      TextView fifthTextView = ViewBindings.findChildViewById(rootView, id);
      if (fifthTextView == null) {
        break missingId;
      }

      id = R.id.first_linear_layout;
      LinearLayout firstLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLinearLayout == null) {
        break missingId;
      }

      id = R.id.first_textView;
      TextView firstTextView = ViewBindings.findChildViewById(rootView, id);
      if (firstTextView == null) {
        break missingId;
      }

      id = R.id.fourth_relativeLayout;
      RelativeLayout fourthRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (fourthRelativeLayout == null) {
        break missingId;
      }

      id = R.id.fourth_text_view;
      TextView fourthTextView = ViewBindings.findChildViewById(rootView, id);
      if (fourthTextView == null) {
        break missingId;
      }

      id = R.id.ninth_text_view;
      TextView ninthTextView = ViewBindings.findChildViewById(rootView, id);
      if (ninthTextView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      // This RecyclerView is looked up separately from tileList. Finding one of them does not
      // satisfy the other, and both must be present.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      MyScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.second_linear_layout;
      LinearLayout secondLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLinearLayout == null) {
        break missingId;
      }

      id = R.id.second_relative_layout;
      RelativeLayout secondRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondRelativeLayout == null) {
        break missingId;
      }

      id = R.id.second_text_view;
      TextView secondTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondTextView == null) {
        break missingId;
      }

      id = R.id.seventh_text_view;
      TextView seventhTextView = ViewBindings.findChildViewById(rootView, id);
      if (seventhTextView == null) {
        break missingId;
      }

      id = R.id.sixth_text_view;
      TextView sixthTextView = ViewBindings.findChildViewById(rootView, id);
      if (sixthTextView == null) {
        break missingId;
      }

      id = R.id.tenth_text_view;
      TextView tenthTextView = ViewBindings.findChildViewById(rootView, id);
      if (tenthTextView == null) {
        break missingId;
      }

      id = R.id.third_linear_layout;
      LinearLayout thirdLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdLinearLayout == null) {
        break missingId;
      }

      id = R.id.third_relativeLayout;
      RelativeLayout thirdRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdRelativeLayout == null) {
        break missingId;
      }

      id = R.id.third_text_view;
      TextView thirdTextView = ViewBindings.findChildViewById(rootView, id);
      if (thirdTextView == null) {
        break missingId;
      }

      id = R.id.thirteenth_text_view;
      TextView thirteenthTextView = ViewBindings.findChildViewById(rootView, id);
      if (thirteenthTextView == null) {
        break missingId;
      }

      id = R.id.ticker_view;
      // The second TickerView lookup has the same type requirement as txNumCollaborate: any other
      // view class under this ID throws ClassCastException.
      TickerView tickerView = ViewBindings.findChildViewById(rootView, id);
      if (tickerView == null) {
        break missingId;
      }

      id = R.id.twelfth_text_view;
      TextView twelfthTextView = ViewBindings.findChildViewById(rootView, id);
      if (twelfthTextView == null) {
        break missingId;
      }

      // The arguments are given in the constructor's parameter order, starting with the root cast
      // to RelativeLayout. The cast fails with ClassCastException if the layout's root is some
      // other class, even when every child was found.
      return new DetailScreenBinding((RelativeLayout) rootView, detailCard, favourite, imageAttachment, optionsOverflow, optionStres, optionTags, subtitle, textAttachment, textDate, textFavorite, tileList, titleScrollView, titleTextView, titileAtt, titleCollaborate, titleComment, titleDelete, txNumCollaborate, txNoOptions, viewDelete, viewBottom, viewEncryption, viewMenuStar, viewTop, viewTransmit, viewUnder, viewUnderEncryption,
          eighthTextView, eleventhTextView, fifthTextView, firstLinearLayout, firstTextView,
          fourthRelativeLayout, fourthTextView, ninthTextView, recyclerView, scrollView,
          secondLinearLayout, secondRelativeLayout, secondTextView, seventhTextView, sixthTextView,
          tenthTextView, thirdLinearLayout, thirdRelativeLayout, thirdTextView, thirteenthTextView,
          tickerView, twelfthTextView);
    }
    // Reached only through a break from one of the lookups. getResourceName turns the failing int
    // back into its resource name, so the exception message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
