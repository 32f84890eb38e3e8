/*
 * Collects the views of an item detail layout into one object whose fields are all non-null. bind
 * makes thirty-nine lookups beneath the given root in a fixed order and wraps six of the found
 * views in nested bindings by calling their own bind methods. It builds the object only when every
 * lookup succeeds, and the first id that finds nothing is reported in a NullPointerException.
 * inflate creates the layout and then delegates to bind, so both entry points give the same
 * result. The RelativeLayout root is exposed twice, through getRoot and through placeImageStatus.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import com.obrevio.tinyscanfree.R;

public final class ItemDetailBinding implements ViewBinding {
   /**
    * Same object as placeImageStatus: bind passes the cast root for both parameters, so a change
    * made through either reference affects one view.
    */
   private final RelativeLayout rootView;

   public final RelativeLayout btnAdd;

   /**
    * A nested binding rather than a view. bind finds the child view first and then hands it to
    * ImageListBinding.bind, so the views of that included layout are reached through this field.
    */
   public final ImageListBinding btnEdit;

   public final RelativeLayout btnMore;

   /**
    * Looked up with the same numeric id literal that ItemSummaryBinding uses for btInfo; in both
    * layouts the view under it is cast to ImageView.
    */
   public final ImageView hide;

   public final RelativeLayout itemRowFirst;

   public final RelativeLayout itemRowSecond;

   public final ImageView ivNext;

   public final RelativeLayout laytCustomer;

   public final TextView memberType;

   /**
    * Typed as a plain View, so bind applies no cast and any widget carrying this id satisfies the
    * lookup.
    */
   public final View menuView;

   public final TextView menuSelected;

   public final ImageView mobile;

   public final RelativeLayout number;

   public final ImageView numberLay;

   /**
    * Built from a found child through IconListBinding.bind, with the same find-then-bind steps as
    * btnEdit.
    */
   public final IconListBinding numberLayt;

   /**
    * Assigned from the cast root rather than from a lookup, so it cannot be absent once bind gets
    * past that cast.
    */
   public final RelativeLayout placeImageStatus;

   public final TextView point;

   /**
    * Wraps an included layout through IncludedStatusBinding.bind; the outer lookup only confirms
    * that the container view exists before the nested bind runs.
    */
   public final IncludedStatusBinding pointCladStatusImage;

   public final RelativeLayout pointerClad;

   /**
    * Uses the same numeric id literal that ItemRowBinding2 uses for its own pointerLay, and in
    * both classes the view is cast to RelativeLayout.
    */
   public final RelativeLayout pointerLay;

   public final TextView textInfo;

   public final LinearLayout actionContainer;

   public final ImageView actionIcon;

   /**
    * FooterActionPopBinding built from the view found under R.id.action_pop; actionPopRl below is
    * a separate RelativeLayout with its own id.
    */
   public final FooterActionPopBinding actionPop;

   public final RelativeLayout actionPopRl;

   public final ImageView badgeIcon;

   /**
    * bottomContainer, contentContainer, footerContainer, headerContainer and rowContainer are all
    * typed LinearLayout. Each lookup casts to that type, so a different widget under one of those
    * ids passes the null check and then throws ClassCastException at the cast.
    */
   public final LinearLayout bottomContainer;

   public final LinearLayout contentContainer;

   public final TextView countText;

   public final TextView doneStv;

   public final LinearLayout footerContainer;

   public final LinearLayout headerContainer;

   public final ImageView leftIv;

   /**
    * Like statusBinding further down, created by finding the included container and passing it to
    * its binding class's bind method.
    */
   public final MenuBarBinding menuBar;

   public final LinearLayout rowContainer;

   public final RelativeLayout sizePopRl;

   public final TextView sizeTitle;

   public final SizeStatusBinding statusBinding;

   public final TextView subtitleText;

   public final TextView titleText;

   /**
    * Private and unchecked: it only stores references and relies on bind to have rejected every
    * null beforehand. Its parameter order must match the argument list in bind, and because many
    * neighbouring parameters share a type, a swapped pair would still compile.
    */
   private ItemDetailBinding(RelativeLayout rootView, RelativeLayout btnAdd, ImageListBinding btnEdit, RelativeLayout btnMore, ImageView hide, RelativeLayout itemRowFirst, RelativeLayout itemRowSecond, ImageView ivNext, RelativeLayout laytCustomer, TextView memberType, View menuView, TextView menuSelected, ImageView mobile, RelativeLayout number, ImageView numberLay, IconListBinding numberLayt, RelativeLayout placeImageStatus, TextView point, IncludedStatusBinding pointCladStatusImage, RelativeLayout pointerClad, RelativeLayout pointerLay, TextView textInfo,
           LinearLayout actionContainer, ImageView actionIcon, FooterActionPopBinding actionPop,
           RelativeLayout actionPopRl, ImageView badgeIcon, LinearLayout bottomContainer,
           LinearLayout contentContainer, TextView countText, TextView doneStv,
           LinearLayout footerContainer, LinearLayout headerContainer, ImageView leftIv,
           MenuBarBinding menuBar, LinearLayout rowContainer, RelativeLayout sizePopRl,
           TextView sizeTitle, SizeStatusBinding statusBinding, TextView subtitleText,
           TextView titleText) {
      this.rootView = rootView;
      this.btnAdd = btnAdd;
      this.btnEdit = btnEdit;
      this.btnMore = btnMore;
      this.hide = hide;
      this.itemRowFirst = itemRowFirst;
      this.itemRowSecond = itemRowSecond;
      this.ivNext = ivNext;
      this.laytCustomer = laytCustomer;
      this.memberType = memberType;
      this.menuView = menuView;
      this.menuSelected = menuSelected;
      this.mobile = mobile;
      this.number = number;
      this.numberLay = numberLay;
      this.numberLayt = numberLayt;
      this.placeImageStatus = placeImageStatus;
      this.point = point;
      this.pointCladStatusImage = pointCladStatusImage;
      this.pointerClad = pointerClad;
      this.pointerLay = pointerLay;
      this.textInfo = textInfo;
      this.actionContainer = actionContainer;
      this.actionIcon = actionIcon;
      this.actionPop = actionPop;
      this.actionPopRl = actionPopRl;
      this.badgeIcon = badgeIcon;
      this.bottomContainer = bottomContainer;
      this.contentContainer = contentContainer;
      this.countText = countText;
      this.doneStv = doneStv;
      this.footerContainer = footerContainer;
      this.headerContainer = headerContainer;
      this.leftIv = leftIv;
      this.menuBar = menuBar;
      this.rowContainer = rowContainer;
      this.sizePopRl = sizePopRl;
      this.sizeTitle = sizeTitle;
      this.statusBinding = statusBinding;
      this.subtitleText = subtitleText;
      this.titleText = titleText;
   }

   /**
    * Throws rather than returning null, so a caller gets either an object with every field filled
    * or an exception. Only the first absent view in lookup order is reported, even when several
    * are absent.
    */
   public static ItemDetailBinding bind(View view) {
      // i is reassigned just before every lookup. Whenever a null check fails and control drops
      // out of the nesting, i still holds the id that was not found, and the error path below can
      // name it.
      int i = 2131296381;
      RelativeLayout btnAdd = (RelativeLayout)ViewBindings.findChildViewById(view, i);
      if (btnAdd != null) {
         i = 2131296392;
         // Included layouts are first found as bare Views and null-checked, and only then is the
         // nested bind called. A missing include is therefore reported by this method's own error
         // path, while any exception from inside ImageListBinding.bind is not caught here.
         View btnEditView = ViewBindings.findChildViewById(view, i);
         if (btnEditView != null) {
            // ImageListBinding.bind receives only the found child, not the outer root passed to
            // this method.
            ImageListBinding btnEdit = ImageListBinding.bind(btnEditView);
            i = 2131296393;
            RelativeLayout btnMore = (RelativeLayout)ViewBindings.findChildViewById(view, i);
            if (btnMore != null) {
               i = 2131296563;
               ImageView hide = (ImageView)ViewBindings.findChildViewById(view, i);
               if (hide != null) {
                  i = 2131296645;
                  RelativeLayout itemRowFirst = (RelativeLayout)ViewBindings.findChildViewById(view, i);
                  if (itemRowFirst != null) {
                     i = 2131296971;
                     RelativeLayout itemRowSecond = (RelativeLayout)ViewBindings.findChildViewById(view, i);
                     if (itemRowSecond != null) {
                        i = 2131297025;
                        ImageView ivNext = (ImageView)ViewBindings.findChildViewById(view, i);
                        if (ivNext != null) {
                           i = 2131297047;
                           RelativeLayout laytCustomer = (RelativeLayout)ViewBindings.findChildViewById(view, i);
                           if (laytCustomer != null) {
                              i = 2131297059;
                              TextView memberType = (TextView)ViewBindings.findChildViewById(view, i);
                              if (memberType != null) {
                                 i = 2131297224;
                                 View menuView = ViewBindings.findChildViewById(view, i);
                                 if (menuView != null) {
                                    i = 2131297225;
                                    TextView menuSelected = (TextView)ViewBindings.findChildViewById(view, i);
                                    if (menuSelected != null) {
                                       i = 2131297226;
                                       ImageView mobile = (ImageView)ViewBindings.findChildViewById(view, i);
                                       if (mobile != null) {
                                          i = 2131297228;
                                          RelativeLayout number = (RelativeLayout)ViewBindings.findChildViewById(view, i);
                                          if (number != null) {
                                             i = 2131297349;
                                             ImageView numberLay = (ImageView)ViewBindings.findChildViewById(view, i);
                                             if (numberLay != null) {
                                                i = 2131297642;
                                                View numberLaytView = ViewBindings.findChildViewById(view, i);
                                                if (numberLaytView != null) {
                                                   IconListBinding numberLayt = IconListBinding.bind(numberLaytView);
                                                   // The root is cast here, after fifteen successful
                                                   // lookups. A root that is not a RelativeLayout fails
                                                   // with ClassCastException only once those fifteen
                                                   // children have been found; an earlier absent child
                                                   // is reported as a missing view instead.
                                                   RelativeLayout placeImageStatus = (RelativeLayout)view;
                                                   i = 2131298299;
                                                   TextView point = (TextView)ViewBindings.findChildViewById(view, i);
                                                   if (point != null) {
                                                      i = 2131298536;
                                                      View pointCladStatusImageView = ViewBindings.findChildViewById(view, i);
                                                      if (pointCladStatusImageView != null) {
                                                         // This nested binding is created before pointerClad
                                                         // and the later children are checked, and it is
                                                         // simply dropped if a later lookup fails.
                                                         IncludedStatusBinding pointCladStatusImage = IncludedStatusBinding.bind(pointCladStatusImageView);
                                                         i = 2131298537;
                                                         RelativeLayout pointerClad = (RelativeLayout)ViewBindings.findChildViewById(view, i);
                                                         if (pointerClad != null) {
                                                            i = 2131298823;
                                                            RelativeLayout pointerLay = (RelativeLayout)ViewBindings.findChildViewById(view, i);
                                                            if (pointerLay != null) {
                                                               i = 2131298827;
                                                               TextView textInfo = (TextView)ViewBindings.findChildViewById(view, i);
                                                               if (textInfo != null) {
                                                                  // From here the ids come from R.id constants rather
                                                                  // than numeric literals; the lookup and error
                                                                  // handling are unchanged, and i still tracks the
                                                                  // current id.
                                                                  i = R.id.undo_iv;
                                                                  LinearLayout actionContainer = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                                                  if (actionContainer != null) {
                                                                     i = R.id.action_icon;
                                                                     ImageView actionIcon = (ImageView) ViewBindings.findChildViewById(view, i);
                                                                     if (actionIcon != null) {
                                                                        i = R.id.action_pop;
                                                                        // If the action_pop view is absent, i holds
                                                                        // R.id.action_pop when the nesting unwinds, so the
                                                                        // message names that include and nothing inside it.
                                                                        View actionPopView = ViewBindings.findChildViewById(view, i);
                                                                        if (actionPopView != null) {
                                                                           FooterActionPopBinding actionPop = FooterActionPopBinding.bind(actionPopView);
                                                                           i = R.id.action_pop_rl;
                                                                           RelativeLayout actionPopRl = (RelativeLayout) ViewBindings.findChildViewById(view, i);
                                                                           if (actionPopRl != null) {
                                                                              i = R.id.badge_icon;
                                                                              ImageView badgeIcon = (ImageView) ViewBindings.findChildViewById(view, i);
                                                                              if (badgeIcon != null) {
                                                                                 i = R.id.bottom_container;
                                                                                 LinearLayout bottomContainer = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                                                                 if (bottomContainer != null) {
                                                                                    i = R.id.content_container;
                                                                                    LinearLayout contentContainer = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                                                                    if (contentContainer != null) {
                                                                                       i = R.id.cancel_iv;
                                                                                       TextView countText = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                       if (countText != null) {
                                                                                          i = R.id.done_stv;
                                                                                          TextView doneStv = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                          if (doneStv != null) {
                                                                                             i = R.id.footer_container;
                                                                                             LinearLayout footerContainer = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                                                                             if (footerContainer != null) {
                                                                                                i = R.id.ok_footer_iv;
                                                                                                LinearLayout headerContainer = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                                                                                if (headerContainer != null) {
                                                                                                   i = R.id.left_iv;
                                                                                                   ImageView leftIv = (ImageView) ViewBindings.findChildViewById(view, i);
                                                                                                   if (leftIv != null) {
                                                                                                      i = R.id.menu_bar;
                                                                                                      // menuBar is bound after leftIv and before
                                                                                                      // rowContainer. Reordering lookups changes only
                                                                                                      // which id gets reported when several are absent,
                                                                                                      // because bind stops at the first.
                                                                                                      View menuBarView = ViewBindings.findChildViewById(view, i);
                                                                                                      if (menuBarView != null) {
                                                                                                         MenuBarBinding menuBar = MenuBarBinding.bind(menuBarView);
                                                                                                         i = R.id.row_container;
                                                                                                         LinearLayout rowContainer = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                                                                                         if (rowContainer != null) {
                                                                                                            i = R.id.size_pop_rl;
                                                                                                            RelativeLayout sizePopRl = (RelativeLayout) ViewBindings.findChildViewById(view, i);
                                                                                                            if (sizePopRl != null) {
                                                                                                               i = R.id.size_title;
                                                                                                               TextView sizeTitle = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                               if (sizeTitle != null) {
                                                                                                                  i = R.id.status_binding;
                                                                                                                  // statusBinding is the last nested binding. It is
                                                                                                                  // created before subtitleText and titleText are
                                                                                                                  // checked, so an absent title discards the
                                                                                                                  // already-built SizeStatusBinding along with
                                                                                                                  // everything else.
                                                                                                                  View statusBindingView = ViewBindings.findChildViewById(view, i);
                                                                                                                  if (statusBindingView != null) {
                                                                                                                     SizeStatusBinding statusBinding = SizeStatusBinding.bind(statusBindingView);
                                                                                                                     i = R.id.subtitle_text;
                                                                                                                     TextView subtitleText = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                                     if (subtitleText != null) {
                                                                                                                        i = R.id.title_text;
                                                                                                                        TextView titleText = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                                        if (titleText != null) {
                                                                                                                           // The cast root goes in twice, first as rootView and
                                                                                                                           // again as placeImageStatus. With forty-one
                                                                                                                           // arguments, many of one type, this list must stay
                                                                                                                           // aligned with the constructor's parameter order
                                                                                                                           // whenever a field is added or removed.
                                                                                                                           return new ItemDetailBinding(placeImageStatus, btnAdd, btnEdit, btnMore, hide, itemRowFirst, itemRowSecond, ivNext, laytCustomer, memberType, menuView, menuSelected, mobile, number, numberLay, numberLayt, placeImageStatus, point, pointCladStatusImage, pointerClad, pointerLay, textInfo,
                                                                                                                                 actionContainer, actionIcon, actionPop, actionPopRl,
                                                                                                                                 badgeIcon, bottomContainer, contentContainer, countText,
                                                                                                                                 doneStv, footerContainer, headerContainer, leftIv, menuBar,
                                                                                                                                 rowContainer, sizePopRl, sizeTitle, statusBinding,
                                                                                                                                 subtitleText, titleText);
                                                                                                                        }
                                                                                                                     }
                                                                                                                  }
                                                                                                               }
                                                                                                            }
                                                                                                         }
                                                                                                      }
                                                                                                   }
                                                                                                }
                                                                                             }
                                                                                          }
                                                                                       }
                                                                                    }
                                                                                 }
                                                                              }
                                                                           }
                                                                        }
                                                                     }
                                                                  }
                                                               }
                                                            }
                                                         }
                                                      }
                                                   }
                                                }
                                             }
                                          }
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }
      // Reached only by falling out of the nesting. Example: if every child except the title_text
      // view is present, i equals R.id.title_text here, and the message is the fixed prefix
      // followed by getResourceName's package:type/entry form of that id.
      String s = view.getResources().getResourceName(i);
      throw new NullPointerException("Missing required view with ID: ".concat(s));
   }

   public static ItemDetailBinding inflate(LayoutInflater inflater) {
      // Convenience form with no parent, so no parent layout params are applied and nothing is
      // attached.
      return ItemDetailBinding.inflate(inflater, null, false);
   }

   public static ItemDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Inflated with attachToParent false, so a given parent supplies only layout params, and
      // addView attaches the view on request. Passing true with a null parent throws at addView.
      View view = inflater.inflate(2131492954, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      // bind runs on a freshly inflated tree, so a missing-view exception here means the layout
      // resource lacks an id this class looks up.
      return ItemDetailBinding.bind(view);
   }

   /**
    * The return type is narrowed to RelativeLayout, so callers get the concrete root without
    * casting.
    */
   @Override
   public RelativeLayout getRoot() {
      return this.rootView;
   }
}
