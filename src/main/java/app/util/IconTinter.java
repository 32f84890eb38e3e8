/*
 * Applies one theme-dependent colour to fixed groups of drawables through a SRC_IN colour filter.
 * Each tint method first stores the given context, then picks its colour from the static
 * MyApplication.whitetheme flag, then calls tintDrawable on each listed drawable id. The colour
 * and context fields are shared state. getTintedDrawable and tintDrawable use whatever the last
 * tint call or constructor left there.
 */
package app.util;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.obrevio.tinyscanfree.MyApplication;

public class IconTinter {
    /**
     * The filter colour used by tintDrawable, set by the constructor and by each tint method.
     */
    private int color;

    /**
     * Both drawable loaders need this. The no-argument constructor leaves it null until a tint
     * method runs.
     */
    private Context context;

    public IconTinter(){
        
    }

    /**
     * Picks the colour the same way tintHomeIcons does, but tints nothing.
     */
    public IconTinter(Context context){

        // With the white theme every method uses the same colour. Dark themes use 2131101106 here
        // and in the filter, share and home methods, and 2131100039 in the rest.
        if (MyApplication.whitetheme) {
            color = context.getResources().getColor(2131100041);

        } else {
            color = context.getResources().getColor(2131101106);
        }

        this.context = context;
    }

    public void tintSettingsIcons(Context context) {
        this.context = context;
        if (MyApplication.whitetheme) {
            color = context.getResources().getColor(2131100041);

        } else {
            color = context.getResources().getColor(2131100039);
        }

        tintDrawable(2131689505);

    }

    /**
     * Seven drawables. Several of these ids also appear in other methods' lists.
     */
    public void tintToolbarIcons(Context context) {

        this.context = context;
        if (MyApplication.whitetheme) {
            color = context.getResources().getColor(2131100041);

        } else {
            color = context.getResources().getColor(2131100039);
        }

        tintDrawable(2131689838);
        tintDrawable(2131689882);
        tintDrawable(2131689883);
        tintDrawable(2131689742);
        tintDrawable(2131689741);
        tintDrawable(2131689834);
        tintDrawable(2131690299);

    }

    /**
     * Tints with the colour argument rather than the field and returns the drawable so the caller
     * can use it. The context must already be set.
     */
    public Drawable getTintedDrawable(int color, int drawabelId) {
        Drawable drawable = ContextCompat.getDrawable(context,drawabelId);
        // SRC_IN keeps the drawable's alpha shape and replaces its colours with the filter colour.
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return drawable;
    }

    /**
     * The drawable is neither mutated nor returned, so any lasting effect depends on the state
     * Android shares between drawables loaded from the same resource.
     */
    public void tintDrawable(int drawabelId) {
        // An exception for one id, such as a missing resource or a null context, is swallowed, so
        // the caller's remaining ids still get tinted.
        try  {
            Drawable drawable = ContextCompat.getDrawable(context,drawabelId);
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        } catch (Exception e) {

        }


    }


    /**
     * Same colour choice as tintSettingsIcons, then eleven drawables.
     */
    public void tintEditIcons(Context context) {
        this.context = context;
        if (MyApplication.whitetheme) {
            color = context.getResources().getColor(2131100041);

        } else {
            color = context.getResources().getColor(2131100039);
        }


        tintDrawable(2131689505);
        tintDrawable(2131690049);
        tintDrawable(2131689671);
        tintDrawable(2131690213);
        tintDrawable(2131689676);
        tintDrawable(2131689673);
        tintDrawable(2131690286);
        tintDrawable(2131689821);
        tintDrawable(2131689638);
        tintDrawable(2131690388);
        tintDrawable(2131689838);


    }


    /**
     * Uses the 2131101106 dark colour, shared with the constructor and the share and home methods.
     */
    public void tintFilterIcons(Context context) {
        this.context = context;
        if (MyApplication.whitetheme) {
            color = context.getResources().getColor(2131100041);

        } else {
            color = context.getResources().getColor(2131101106);
        }


        tintDrawable(2131689838);
        tintDrawable(2131689638);
        tintDrawable(2131690056);
        tintDrawable(2131689628);
        tintDrawable(2131689821);
        tintDrawable(2131690227);
        tintDrawable(2131689837);

    }



    /**
     * Tints fourteen drawables with the 2131100039 dark colour.
     */
    public void tintMenuIcons(Context context) {

        this.context = context;
        if (MyApplication.whitetheme) {
            color = context.getResources().getColor(2131100041);

        } else {
            color = context.getResources().getColor(2131100039);
        }


        tintDrawable(2131689505);
        tintDrawable(2131689834);
        tintDrawable(2131690041);
        tintDrawable(2131689821);
        tintDrawable(2131689654);
        tintDrawable(2131689780);
        tintDrawable(2131689638);
        tintDrawable(2131690030);
        tintDrawable(2131690036);
        tintDrawable(2131690029);
        tintDrawable(2131689711);
        tintDrawable(2131689838);
        tintDrawable(2131689853);
        tintDrawable(2131689865);

    }

    /**
     * Eight drawables in the 2131101106 dark colour.
     */
    public void tintShareIcons(Context context) {
        this.context = context;
        if (MyApplication.whitetheme) {
            color = context.getResources().getColor(2131100041);

        } else {
            color = context.getResources().getColor(2131101106);
        }


        tintDrawable(2131689847);
        tintDrawable(2131689845);
        tintDrawable(2131689844);
        tintDrawable(2131689846);
        tintDrawable(2131689848);
        tintDrawable(2131689843);
        tintDrawable(2131690138);
        tintDrawable(2131690139);
    }


    public void tintDialogIcons(Context context) {
        this.context = context;
        if (MyApplication.whitetheme) {
            color = context.getResources().getColor(2131100041);

        } else {
            color = context.getResources().getColor(2131100039);
        }


        tintDrawable(2131689838);
        tintDrawable(2131690381);
        tintDrawable(2131690382);
        tintDrawable(2131690380);
        tintDrawable(2131689821);
        tintDrawable(2131689834);
    }

    public void tintPopupIcons(Context context) {

        this.context = context;
        if (MyApplication.whitetheme) {
            color = context.getResources().getColor(2131100041);

        } else {
            color = context.getResources().getColor(2131100039);
        }


        tintDrawable(2131690049);

        tintDrawable(2131689609);
        tintDrawable(2131689558);
        tintDrawable(2131690141);
        tintDrawable(2131689834);
    }


    /**
     * Called by init. Ten drawables in the 2131101106 dark colour.
     */
    public void tintHomeIcons(Context context) {
        this.context = context;
        if (MyApplication.whitetheme) {
            color = context.getResources().getColor(2131100041);

        } else {
            color = context.getResources().getColor(2131101106);
        }


        tintDrawable(2131689505);
        tintDrawable(2131689834);
        tintDrawable(2131689488);
        tintDrawable(2131689920);
        tintDrawable(2131689880);
        tintDrawable(2131690030);
        tintDrawable(2131689638);
        tintDrawable(2131689837);
        tintDrawable(2131689842);
        tintDrawable(2131689853);

    }

    /** Keeps the context and tints the home icons in the theme's colour. */
    public void init(Context context) {
        tintHomeIcons(context);
    }
}
