package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.adpter.MyViewPager;
import com.obrevio.tinyscanfree.R;

public final class ActivityMultiCropBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView d;

  @NonNull
  public final TextView i;

  @NonNull
  public final TextView k;

  @NonNull
  public final MyViewPager m;

  @NonNull
  public final RelativeLayout c;

  @NonNull
  public final RelativeLayout f;

  @NonNull
  public final RelativeLayout g;

  @NonNull
  public final RelativeLayout h;

  @NonNull
  public final RelativeLayout l;

  private ActivityMultiCropBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView d, @NonNull TextView i, @NonNull TextView k, @NonNull MyViewPager m,
      @NonNull RelativeLayout c, @NonNull RelativeLayout f, @NonNull RelativeLayout g,
      @NonNull RelativeLayout h, @NonNull RelativeLayout l) {
    this.rootView = rootView;
    this.d = d;
    this.i = i;
    this.k = k;
    this.m = m;
    this.c = c;
    this.f = f;
    this.g = g;
    this.h = h;
    this.l = l;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMultiCropBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_multi_crop, null, false));
  }

  @NonNull
  public static ActivityMultiCropBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.detect_full;
      ImageView d = ViewBindings.findChildViewById(rootView, id);
      if (d == null) {
        break missingId;
      }

      id = R.id.i;
      TextView i = ViewBindings.findChildViewById(rootView, id);
      if (i == null) {
        break missingId;
      }

      id = R.id.k;
      TextView k = ViewBindings.findChildViewById(rootView, id);
      if (k == null) {
        break missingId;
      }

      id = R.id.m;
      MyViewPager m = ViewBindings.findChildViewById(rootView, id);
      if (m == null) {
        break missingId;
      }

      id = R.id.cropimage_cancel;
      RelativeLayout c = ViewBindings.findChildViewById(rootView, id);
      if (c == null) {
        break missingId;
      }

      id = R.id.detect_rotateleft;
      RelativeLayout f = ViewBindings.findChildViewById(rootView, id);
      if (f == null) {
        break missingId;
      }

      id = R.id.detect_rotateright;
      RelativeLayout g = ViewBindings.findChildViewById(rootView, id);
      if (g == null) {
        break missingId;
      }

      id = R.id.detect_save;
      RelativeLayout h = ViewBindings.findChildViewById(rootView, id);
      if (h == null) {
        break missingId;
      }

      id = R.id.size_rl;
      RelativeLayout l = ViewBindings.findChildViewById(rootView, id);
      if (l == null) {
        break missingId;
      }

      return new ActivityMultiCropBinding((RelativeLayout) rootView, d, i, k, m, c, f, g, h, l);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
