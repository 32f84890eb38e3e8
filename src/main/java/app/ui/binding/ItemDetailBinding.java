package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the item detail layout. Three fields, btnEdit, numberLayt and pointCladStatusImage,
 * are nested bindings for included layouts rather than plain views.
 */
public final class ItemDetailBinding implements ViewBinding {
   private final RelativeLayout rootView;

   public final RelativeLayout btnAdd;

   public final ImageListBinding btnEdit;

   public final RelativeLayout btnMore;

   public final ImageView hide;

   public final RelativeLayout itemRowFirst;

   public final RelativeLayout itemRowSecond;

   public final ImageView ivNext;

   public final RelativeLayout laytCustomer;

   public final TextView memberType;

   public final View menuView;

   public final TextView menuSelected;

   public final ImageView mobile;

   public final RelativeLayout number;

   public final ImageView numberLay;

   public final IconListBinding numberLayt;

   public final RelativeLayout placeImageStatus;

   public final TextView point;

   public final IncludedStatusBinding pointCladStatusImage;

   public final RelativeLayout pointerClad;

   public final RelativeLayout pointerLay;

   public final TextView textInfo;

   private ItemDetailBinding(RelativeLayout rootView, RelativeLayout btnAdd, ImageListBinding btnEdit, RelativeLayout btnMore, ImageView hide, RelativeLayout itemRowFirst, RelativeLayout itemRowSecond, ImageView ivNext, RelativeLayout laytCustomer, TextView memberType, View menuView, TextView menuSelected, ImageView mobile, RelativeLayout number, ImageView numberLay, IconListBinding numberLayt, RelativeLayout placeImageStatus, TextView point, IncludedStatusBinding pointCladStatusImage, RelativeLayout pointerClad, RelativeLayout pointerLay, TextView textInfo) {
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
   }

   /**
    * Each required ID is checked in a fixed order. The NullPointerException names the first one
    * not found, and lookups after it never run.
    */
   public static ItemDetailBinding bind(View view) {
      int i = 2131296381;
      RelativeLayout btnAdd = (RelativeLayout)ViewBindings.findById(view, i);
      if (btnAdd != null) {
         i = 2131296392;
         View btnEditView = ViewBindings.findById(view, i);
         if (btnEditView != null) {
            // The included view is handed to ImageListBinding, which binds its own children. The
            // check above only shows that the include itself exists.
            ImageListBinding btnEdit = ImageListBinding.bind(btnEditView);
            i = 2131296393;
            RelativeLayout btnMore = (RelativeLayout)ViewBindings.findById(view, i);
            if (btnMore != null) {
               i = 2131296563;
               ImageView hide = (ImageView)ViewBindings.findById(view, i);
               if (hide != null) {
                  i = 2131296645;
                  RelativeLayout itemRowFirst = (RelativeLayout)ViewBindings.findById(view, i);
                  if (itemRowFirst != null) {
                     i = 2131296971;
                     RelativeLayout itemRowSecond = (RelativeLayout)ViewBindings.findById(view, i);
                     if (itemRowSecond != null) {
                        i = 2131297025;
                        ImageView ivNext = (ImageView)ViewBindings.findById(view, i);
                        if (ivNext != null) {
                           i = 2131297047;
                           RelativeLayout laytCustomer = (RelativeLayout)ViewBindings.findById(view, i);
                           if (laytCustomer != null) {
                              i = 2131297059;
                              TextView memberType = (TextView)ViewBindings.findById(view, i);
                              if (memberType != null) {
                                 i = 2131297224;
                                 View menuView = ViewBindings.findById(view, i);
                                 if (menuView != null) {
                                    i = 2131297225;
                                    TextView menuSelected = (TextView)ViewBindings.findById(view, i);
                                    if (menuSelected != null) {
                                       i = 2131297226;
                                       ImageView mobile = (ImageView)ViewBindings.findById(view, i);
                                       if (mobile != null) {
                                          i = 2131297228;
                                          RelativeLayout number = (RelativeLayout)ViewBindings.findById(view, i);
                                          if (number != null) {
                                             i = 2131297349;
                                             ImageView numberLay = (ImageView)ViewBindings.findById(view, i);
                                             if (numberLay != null) {
                                                i = 2131297642;
                                                View numberLaytView = ViewBindings.findById(view, i);
                                                if (numberLaytView != null) {
                                                   IconListBinding numberLayt = IconListBinding.bind(numberLaytView);
                                                   // This is the root itself, not a looked-up child, so
                                                   // it needs no null check and leaves i unchanged. A
                                                   // root that is not a RelativeLayout fails here with
                                                   // ClassCastException, before the remaining lookups
                                                   // run.
                                                   RelativeLayout placeImageStatus = (RelativeLayout)view;
                                                   i = 2131298299;
                                                   TextView point = (TextView)ViewBindings.findById(view, i);
                                                   if (point != null) {
                                                      i = 2131298536;
                                                      View pointCladStatusImageView = ViewBindings.findById(view, i);
                                                      if (pointCladStatusImageView != null) {
                                                         IncludedStatusBinding pointCladStatusImage = IncludedStatusBinding.bind(pointCladStatusImageView);
                                                         i = 2131298537;
                                                         RelativeLayout pointerClad = (RelativeLayout)ViewBindings.findById(view, i);
                                                         if (pointerClad != null) {
                                                            i = 2131298823;
                                                            RelativeLayout pointerLay = (RelativeLayout)ViewBindings.findById(view, i);
                                                            if (pointerLay != null) {
                                                               i = 2131298827;
                                                               TextView textInfo = (TextView)ViewBindings.findById(view, i);
                                                               if (textInfo != null) {
                                                                  // The root is passed twice, as rootView and as
                                                                  // placeImageStatus, so both fields refer to the same
                                                                  // view. Several neighbouring parameters share a
                                                                  // type, so a swapped argument would still compile.
                                                                  // Keep the order identical to the constructor.
                                                                  return new ItemDetailBinding(placeImageStatus, btnAdd, btnEdit, btnMore, hide, itemRowFirst, itemRowSecond, ivNext, laytCustomer, memberType, menuView, menuSelected, mobile, number, numberLay, numberLayt, placeImageStatus, point, pointCladStatusImage, pointerClad, pointerLay, textInfo);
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
      // Only reached when a lookup returned null. i holds that lookup's ID.
      String s = view.getResources().getResourceName(i);
      throw new NullPointerException("Missing required view with ID: ".concat(s));
   }

   /**
    * With no parent, the inflated root gets no layout params from a container.
    */
   public static ItemDetailBinding inflate(LayoutInflater inflater) {
      return ItemDetailBinding.inflate(inflater, null, false);
   }

   /**
    * A true attachToParent requires a non-null parent, because addView is called on it.
    */
   public static ItemDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // The inflater is always told not to attach. With false, the parent still supplies layout
      // params, but the returned view is the inflated root that bind needs. Attaching through the
      // inflater would return the parent instead.
      View view = inflater.inflate(2131492954, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      // bind runs after the optional addView, so a layout missing a child is already attached when
      // the exception is thrown.
      return ItemDetailBinding.bind(view);
   }

   @Override
   public RelativeLayout getRoot() {
      return this.rootView;
   }
}
