/*
 * Wraps a layout whose root is itself a CircleView, exposing that one view through both getRoot
 * and the circle field. The inflate overloads load R.layout.circle_view and pass the result to
 * bind, which performs the cast that fixes the root type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.obrevio.tinyscanfree.R;

import com.obrevio.views.CircleView;

public final class CircleViewBinding implements ViewBinding {
  @NonNull
  private final CircleView rootView;

  @NonNull
  public final CircleView circle;

  private CircleViewBinding(@NonNull CircleView rootView, @NonNull CircleView circle) {
    this.rootView = rootView;
    this.circle = circle;
  }

  @Override
  @NonNull
  public CircleView getRoot() {
    return rootView;
  }

  @NonNull
  public static CircleViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CircleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.circle_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CircleViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // circle and rootView end up as the same object; a root of any other class fails here with a
    // ClassCastException.
    CircleView circle = (CircleView) rootView;

    return new CircleViewBinding((CircleView) rootView, circle);
  }
}
