/*
 * Collects the views of an item summary layout into one object. bind performs forty-eight required
 * lookups beneath a RelativeLayout root, casting each result to TextView, ImageView, LinearLayout,
 * RelativeLayout or TickerView. It constructs the object only when every lookup succeeds, and the
 * first id that finds nothing stops the walk and is named in a NullPointerException. inflate
 * creates the layout and delegates to bind. There are no nested bindings, so every field is a view
 * from the one inflated tree, and the root is exposed both by getRoot and as summaryLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.robinhood.ticker.TickerView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import com.obrevio.tinyscanfree.R;

public final class ItemSummaryBinding implements ViewBinding {
   /**
    * Also passed in as summaryLayout, so these two fields hold the same RelativeLayout.
    */
   private final RelativeLayout rootView;

   /**
    * Its id literal is the same one ItemDetailBinding uses for hide; in each layout the view must
    * be an ImageView for the casts to hold.
    */
   public final ImageView btInfo;

   /**
    * buttonAdd, buttonRemoveQuantity and buttonStop are LinearLayouts, and bind casts each to that
    * type, so click handling or child access goes through LinearLayout.
    */
   public final LinearLayout buttonAdd;

   public final ImageView buttonDelete;

   /**
    * buttonFirst, firstLayer, makemovLay and quantity are RelativeLayouts, each cast to that type
    * when found.
    */
   public final RelativeLayout buttonFirst;

   /**
    * bind casts this to TextView, so changing the widget type in the layout means changing this
    * field and its cast together.
    */
   public final TextView buttonMore;

   public final LinearLayout buttonRemoveQuantity;

   public final LinearLayout buttonStop;

   public final TextView buttonTime;

   public final TextView clock;

   public final TextView decimals;

   public final TextView summaryText;

   /**
    * firstLayer is the last child found before the root is cast.
    */
   public final RelativeLayout firstLayer;

   /**
    * Not a lookup result: bind assigns it the root view cast to RelativeLayout.
    */
   public final RelativeLayout summaryLayout;

   public final TextView gst;

   public final TextView idInfo;

   public final TextView itemGrocerPrice;

   public final TextView itemGroceryDiscPrice;

   public final TextView itemShopDiscPrice;

   /**
    * One of two TickerView fields, the other being tickerView; both casts need that widget class
    * in the layout, not a plain TextView.
    */
   public final TickerView itemShopDiscTag;

   public final TextView itemArrow;

   public final RelativeLayout makemovLay;

   public final LinearLayout picker;

   public final TextView placeImage;

   public final RelativeLayout quantity;

   public final LinearLayout quantityLay;

   public final TextView quantXcart;

   public final TextView timeText;

   /**
    * From eighthText on, fields are resolved through R.id constants, looked up in alphabetical
    * order of their names rather than ordinal order. That order decides which id gets reported
    * when several are absent.
    */
   public final TextView eighthText;

   public final TextView eleventhText;

   public final RelativeLayout fifthRelative;

   public final TextView fifthText;

   /**
    * firstLinear and secondLinear are LinearLayouts, and fourthRelative, fifthRelative and
    * secondRelative are RelativeLayouts, all among the R.id-based lookups.
    */
   public final LinearLayout firstLinear;

   public final TextView firstText;

   public final TextView fourteenthText;

   public final RelativeLayout fourthRelative;

   public final TextView fourthText;

   /**
    * iconView and imageView are the only ImageViews among the later fields; the earlier ones are
    * btInfo and buttonDelete.
    */
   public final ImageView iconView;

   public final ImageView imageView;

   public final TextView ninthText;

   public final LinearLayout secondLinear;

   public final RelativeLayout secondRelative;

   public final TextView secondText;

   public final TextView seventhText;

   public final TextView sixthText;

   public final TextView tenthText;

   public final TextView thirdText;

   public final TextView thirteenthText;

   /**
    * Looked up second to last, so it is checked only after every ordinal TextView except
    * twelfthText.
    */
   public final TickerView tickerView;

   public final TextView twelfthText;

   /**
    * Stores fifty references without checks; bind calls it only after every value is known
    * non-null. The argument list in bind must match this parameter order exactly, and runs of
    * same-typed TextViews mean a misordered pair compiles without complaint.
    */
   private ItemSummaryBinding(RelativeLayout rootView, ImageView btInfo, LinearLayout buttonAdd, ImageView buttonDelete, RelativeLayout buttonFirst, TextView buttonMore, LinearLayout buttonRemoveQuantity, LinearLayout buttonStop, TextView buttonTime, TextView clock, TextView decimals, TextView summaryText, RelativeLayout firstLayer, RelativeLayout summaryLayout, TextView gst, TextView idInfo, TextView itemGrocerPrice, TextView itemGroceryDiscPrice, TextView itemShopDiscPrice, TickerView itemShopDiscTag, TextView itemArrow, RelativeLayout makemovLay, LinearLayout picker, TextView placeImage, RelativeLayout quantity, LinearLayout quantityLay, TextView quantXcart, TextView timeText,
           TextView eighthText, TextView eleventhText, RelativeLayout fifthRelative,
           TextView fifthText, LinearLayout firstLinear, TextView firstText,
           TextView fourteenthText, RelativeLayout fourthRelative, TextView fourthText,
           ImageView iconView, ImageView imageView, TextView ninthText, LinearLayout secondLinear,
           RelativeLayout secondRelative, TextView secondText, TextView seventhText,
           TextView sixthText, TextView tenthText, TextView thirdText, TextView thirteenthText,
           TickerView tickerView, TextView twelfthText) {
      this.rootView = rootView;
      this.btInfo = btInfo;
      this.buttonAdd = buttonAdd;
      this.buttonDelete = buttonDelete;
      this.buttonFirst = buttonFirst;
      this.buttonMore = buttonMore;
      this.buttonRemoveQuantity = buttonRemoveQuantity;
      this.buttonStop = buttonStop;
      this.buttonTime = buttonTime;
      this.clock = clock;
      this.decimals = decimals;
      this.summaryText = summaryText;
      this.firstLayer = firstLayer;
      this.summaryLayout = summaryLayout;
      this.gst = gst;
      this.idInfo = idInfo;
      this.itemGrocerPrice = itemGrocerPrice;
      this.itemGroceryDiscPrice = itemGroceryDiscPrice;
      this.itemShopDiscPrice = itemShopDiscPrice;
      this.itemShopDiscTag = itemShopDiscTag;
      this.itemArrow = itemArrow;
      this.makemovLay = makemovLay;
      this.picker = picker;
      this.placeImage = placeImage;
      this.quantity = quantity;
      this.quantityLay = quantityLay;
      this.quantXcart = quantXcart;
      this.timeText = timeText;
      this.eighthText = eighthText;
      this.eleventhText = eleventhText;
      this.fifthRelative = fifthRelative;
      this.fifthText = fifthText;
      this.firstLinear = firstLinear;
      this.firstText = firstText;
      this.fourteenthText = fourteenthText;
      this.fourthRelative = fourthRelative;
      this.fourthText = fourthText;
      this.iconView = iconView;
      this.imageView = imageView;
      this.ninthText = ninthText;
      this.secondLinear = secondLinear;
      this.secondRelative = secondRelative;
      this.secondText = secondText;
      this.seventhText = seventhText;
      this.sixthText = sixthText;
      this.tenthText = tenthText;
      this.thirdText = thirdText;
      this.thirteenthText = thirteenthText;
      this.tickerView = tickerView;
      this.twelfthText = twelfthText;
   }

   /**
    * Throws instead of returning null, so callers get either every field filled or an exception
    * naming a single absent id, the first in lookup order, even when several are absent.
    */
   public static ItemSummaryBinding bind(View view) {
      // i is rewritten before each lookup. When a check fails, control leaves every enclosing if,
      // so at the error path i is exactly the id of the failed lookup.
      int i = 2131296563;
      ImageView btInfo = (ImageView)ViewBindings.findChildViewById(view, i);
      if (btInfo != null) {
         i = 2131296647;
         LinearLayout buttonAdd = (LinearLayout)ViewBindings.findChildViewById(view, i);
         if (buttonAdd != null) {
            i = 2131296964;
            ImageView buttonDelete = (ImageView)ViewBindings.findChildViewById(view, i);
            if (buttonDelete != null) {
               i = 2131296966;
               RelativeLayout buttonFirst = (RelativeLayout)ViewBindings.findChildViewById(view, i);
               if (buttonFirst != null) {
                  i = 2131297457;
                  TextView buttonMore = (TextView)ViewBindings.findChildViewById(view, i);
                  if (buttonMore != null) {
                     i = 2131297458;
                     LinearLayout buttonRemoveQuantity = (LinearLayout)ViewBindings.findChildViewById(view, i);
                     if (buttonRemoveQuantity != null) {
                        i = 2131297543;
                        LinearLayout buttonStop = (LinearLayout)ViewBindings.findChildViewById(view, i);
                        if (buttonStop != null) {
                           i = 2131298024;
                           TextView buttonTime = (TextView)ViewBindings.findChildViewById(view, i);
                           if (buttonTime != null) {
                              i = 2131298025;
                              TextView clock = (TextView)ViewBindings.findChildViewById(view, i);
                              if (clock != null) {
                                 i = 2131298091;
                                 TextView decimals = (TextView)ViewBindings.findChildViewById(view, i);
                                 if (decimals != null) {
                                    i = 2131298206;
                                    TextView summaryText = (TextView)ViewBindings.findChildViewById(view, i);
                                    if (summaryText != null) {
                                       i = 2131298259;
                                       RelativeLayout firstLayer = (RelativeLayout)ViewBindings.findChildViewById(view, i);
                                       if (firstLayer != null) {
                                          // The root is cast after twelve lookups succeed. A root
                                          // of another type therefore throws ClassCastException
                                          // here, while an absent view among the first twelve is
                                          // still reported by name.
                                          RelativeLayout summaryLayout = (RelativeLayout)view;
                                          i = 2131298649;
                                          // After the root cast the walk resumes with child
                                          // lookups; summaryLayout needs no null check, because a
                                          // cast either succeeds or throws.
                                          TextView gst = (TextView)ViewBindings.findChildViewById(view, i);
                                          if (gst != null) {
                                             i = 2131298656;
                                             TextView idInfo = (TextView)ViewBindings.findChildViewById(view, i);
                                             if (idInfo != null) {
                                                i = 2131298659;
                                                TextView itemGrocerPrice = (TextView)ViewBindings.findChildViewById(view, i);
                                                if (itemGrocerPrice != null) {
                                                   i = 2131298672;
                                                   TextView itemGroceryDiscPrice = (TextView)ViewBindings.findChildViewById(view, i);
                                                   if (itemGroceryDiscPrice != null) {
                                                      i = 2131298744;
                                                      TextView itemShopDiscPrice = (TextView)ViewBindings.findChildViewById(view, i);
                                                      if (itemShopDiscPrice != null) {
                                                         i = 2131298784;
                                                         // Cast to TickerView; if the layout holds another
                                                         // widget under this id, the cast throws
                                                         // ClassCastException instead of reaching the
                                                         // missing-view path.
                                                         TickerView itemShopDiscTag = (TickerView)ViewBindings.findChildViewById(view, i);
                                                         if (itemShopDiscTag != null) {
                                                            i = 2131299028;
                                                            TextView itemArrow = (TextView)ViewBindings.findChildViewById(view, i);
                                                            if (itemArrow != null) {
                                                               i = 2131299118;
                                                               RelativeLayout makemovLay = (RelativeLayout)ViewBindings.findChildViewById(view, i);
                                                               if (makemovLay != null) {
                                                                  i = 2131299121;
                                                                  LinearLayout picker = (LinearLayout)ViewBindings.findChildViewById(view, i);
                                                                  if (picker != null) {
                                                                     i = 2131299133;
                                                                     // placeImage is a TextView; it is looked up between
                                                                     // picker and quantity, so it is tried only once
                                                                     // picker exists.
                                                                     TextView placeImage = (TextView)ViewBindings.findChildViewById(view, i);
                                                                     if (placeImage != null) {
                                                                        i = 2131299180;
                                                                        RelativeLayout quantity = (RelativeLayout)ViewBindings.findChildViewById(view, i);
                                                                        if (quantity != null) {
                                                                           i = 2131299186;
                                                                           LinearLayout quantityLay = (LinearLayout)ViewBindings.findChildViewById(view, i);
                                                                           if (quantityLay != null) {
                                                                              i = 2131299189;
                                                                              TextView quantXcart = (TextView)ViewBindings.findChildViewById(view, i);
                                                                              if (quantXcart != null) {
                                                                                 i = 2131299194;
                                                                                 // timeText is the last numeric-id lookup; by the
                                                                                 // time it succeeds, twenty-six children have been
                                                                                 // found.
                                                                                 TextView timeText = (TextView)ViewBindings.findChildViewById(view, i);
                                                                                 if (timeText != null) {
                                                                                    // Ids switch from numeric literals to R.id
                                                                                    // constants; the behaviour is the same, and i still
                                                                                    // records the id being looked up.
                                                                                    i = R.id.eighth_text;
                                                                                    TextView eighthText = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                    if (eighthText != null) {
                                                                                       i = R.id.eleventh_text;
                                                                                       TextView eleventhText = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                       if (eleventhText != null) {
                                                                                          i = R.id.fifthRelative;
                                                                                          RelativeLayout fifthRelative = (RelativeLayout) ViewBindings.findChildViewById(view, i);
                                                                                          if (fifthRelative != null) {
                                                                                             i = R.id.fifthText;
                                                                                             TextView fifthText = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                             if (fifthText != null) {
                                                                                                i = R.id.first_linear;
                                                                                                LinearLayout firstLinear = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                                                                                if (firstLinear != null) {
                                                                                                   // Worked case: with both the first_text and
                                                                                                   // twelfth_text views absent, the walk stops at
                                                                                                   // first_text because it is looked up earlier, and
                                                                                                   // the exception names only first_text. The twelfth
                                                                                                   // is reported only after first_text is present.
                                                                                                   i = R.id.first_text;
                                                                                                   TextView firstText = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                   if (firstText != null) {
                                                                                                      i = R.id.fourteenth_text;
                                                                                                      TextView fourteenthText = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                      if (fourteenthText != null) {
                                                                                                         i = R.id.fourthRelative;
                                                                                                         RelativeLayout fourthRelative = (RelativeLayout) ViewBindings.findChildViewById(view, i);
                                                                                                         if (fourthRelative != null) {
                                                                                                            i = R.id.fourthText;
                                                                                                            TextView fourthText = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                            if (fourthText != null) {
                                                                                                               i = R.id.iconView;
                                                                                                               ImageView iconView = (ImageView) ViewBindings.findChildViewById(view, i);
                                                                                                               if (iconView != null) {
                                                                                                                  i = R.id.imageView;
                                                                                                                  ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
                                                                                                                  if (imageView != null) {
                                                                                                                     // ninthText is the twelfth of the twenty-two R.id
                                                                                                                     // lookups; ten remain after it.
                                                                                                                     i = R.id.ninthText;
                                                                                                                     TextView ninthText = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                                     if (ninthText != null) {
                                                                                                                        i = R.id.second_linear;
                                                                                                                        LinearLayout secondLinear = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                                                                                                        if (secondLinear != null) {
                                                                                                                           i = R.id.second_relative;
                                                                                                                           RelativeLayout secondRelative = (RelativeLayout) ViewBindings.findChildViewById(view, i);
                                                                                                                           if (secondRelative != null) {
                                                                                                                              i = R.id.second_text;
                                                                                                                              TextView secondText = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                                              if (secondText != null) {
                                                                                                                                 i = R.id.seventh_text;
                                                                                                                                 TextView seventhText = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                                                 if (seventhText != null) {
                                                                                                                                    i = R.id.sixth_text;
                                                                                                                                    TextView sixthText = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                                                    if (sixthText != null) {
                                                                                                                                       i = R.id.tenthText;
                                                                                                                                       TextView tenthText = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                                                       if (tenthText != null) {
                                                                                                                                          i = R.id.third_text;
                                                                                                                                          TextView thirdText = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                                                          if (thirdText != null) {
                                                                                                                                             i = R.id.thirteenth_text;
                                                                                                                                             TextView thirteenthText = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                                                             if (thirteenthText != null) {
                                                                                                                                                i = R.id.ticker_view;
                                                                                                                                                TickerView tickerView = (TickerView) ViewBindings.findChildViewById(view, i);
                                                                                                                                                if (tickerView != null) {
                                                                                                                                                   // twelfthText is the forty-eighth and last lookup,
                                                                                                                                                   // and its success is the only path to the
                                                                                                                                                   // constructor.
                                                                                                                                                   i = R.id.twelfth_text;
                                                                                                                                                   TextView twelfthText = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                                                                   if (twelfthText != null) {
                                                                                                                                                      // summaryLayout, the cast root, is passed twice:
                                                                                                                                                      // first for rootView and again in the fourteenth
                                                                                                                                                      // position for the summaryLayout field.
                                                                                                                                                      return new ItemSummaryBinding(summaryLayout, btInfo, buttonAdd, buttonDelete, buttonFirst, buttonMore, buttonRemoveQuantity, buttonStop, buttonTime, clock, decimals, summaryText, firstLayer, summaryLayout, gst, idInfo, itemGrocerPrice, itemGroceryDiscPrice, itemShopDiscPrice, itemShopDiscTag, itemArrow, makemovLay, picker, placeImage, quantity, quantityLay, quantXcart, timeText,
                                                                                                                                                            eighthText, eleventhText, fifthRelative, fifthText,
                                                                                                                                                            firstLinear, firstText, fourteenthText, fourthRelative,
                                                                                                                                                            fourthText, iconView, imageView, ninthText, secondLinear,
                                                                                                                                                            secondRelative, secondText, seventhText, sixthText,
                                                                                                                                                            tenthText, thirdText, thirteenthText, tickerView,
                                                                                                                                                            twelfthText);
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
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }
      // Example: if the view under R.id.ticker_view is absent, i equals R.id.ticker_view here.
      // getResourceName turns it into its package:type/entry name, and concat appends that to the
      // fixed prefix.
      String s = view.getResources().getResourceName(i);
      throw new NullPointerException("Missing required view with ID: ".concat(s));
   }

   public static ItemSummaryBinding inflate(LayoutInflater inflater) {
      // No parent is supplied, so the root gets no layout params from one and is returned
      // unattached.
      return ItemSummaryBinding.inflate(inflater, null, false);
   }

   public static ItemSummaryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Inflated against parent without attaching, so layout params from the parent apply.
      // Attachment happens below only on request, and a true flag with a null parent throws at
      // addView.
      View view = inflater.inflate(2131493035, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      // Because bind runs on a fresh inflation, a missing-view exception here points at the layout
      // resource rather than at a caller's view.
      return ItemSummaryBinding.bind(view);
   }

   /**
    * Declared as RelativeLayout, narrowing the ViewBinding return type, so callers get the
    * concrete root without casting.
    */
   @Override
   public RelativeLayout getRoot() {
      return this.rootView;
   }
}
