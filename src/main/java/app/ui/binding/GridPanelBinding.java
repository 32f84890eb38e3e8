/*
 * Binds a grid panel layout. inflate creates the view without attaching it, and bind finds two
 * GridViews and a RelativeLayout beneath it; the result exposes them with the RelativeLayout root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import com.obrevio.tinyscanfree.R;

public final class GridPanelBinding implements ViewBinding {
   private final RelativeLayout rootView;

   public final GridView grid;

   public final RelativeLayout laytGridPanel;

   public final GridView gridView;

   private GridPanelBinding(RelativeLayout rootView, GridView grid, RelativeLayout laytGridPanel,
           GridView gridView) {
      this.rootView = rootView;
      this.grid = grid;
      this.laytGridPanel = laytGridPanel;
      this.gridView = gridView;
   }

   public static GridPanelBinding bind(View view) {
      // The first two ids are numeric literals and the third comes from R.id; each is stored in i
      // before its lookup, so the error path names whichever one failed.
      int i = 2131297222;
      GridView grid = (GridView)ViewBindings.findChildViewById(view, i);
      if (grid != null) {
         i = 2131298243;
         RelativeLayout laytGridPanel = (RelativeLayout)ViewBindings.findChildViewById(view, i);
         if (laytGridPanel != null) {
            i = R.id.grid_view;
            GridView gridView = (GridView) ViewBindings.findChildViewById(view, i);
            if (gridView != null) {
               return new GridPanelBinding((RelativeLayout)view, grid, laytGridPanel, gridView);
            }
         }
      }

      String s = view.getResources().getResourceName(i);
      throw new NullPointerException("Missing required view with ID: ".concat(s));
   }

   public static GridPanelBinding inflate(LayoutInflater inflater) {
      return GridPanelBinding.inflate(inflater, null, false);
   }

   public static GridPanelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Passing false lets the parent supply layout params without attaching the view; attachment
      // then happens only on request, and a true attachToParent with a null parent fails at
      // addView.
      View view = inflater.inflate(2131493389, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      return GridPanelBinding.bind(view);
   }

   @Override
   public RelativeLayout getRoot() {
      return this.rootView;
   }
}
