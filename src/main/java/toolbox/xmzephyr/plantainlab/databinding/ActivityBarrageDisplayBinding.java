/*
 * Binds the barrage display layout: inflate builds the tree from activity_barrage_display and bind
 * wraps it, or throws with the resource name if the text view is absent. The container field is
 * the root itself, so bind makes only one child lookup, and the root must be a FrameLayout.
 */
package toolbox.xmzephyr.plantainlab.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import toolbox.xmzephyr.plantainlab.R;

public final class ActivityBarrageDisplayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout barrageContainer;

  @NonNull
  public final TextView tvBarrage;

  private ActivityBarrageDisplayBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout barrageContainer, @NonNull TextView tvBarrage) {
    this.rootView = rootView;
    this.barrageContainer = barrageContainer;
    this.tvBarrage = tvBarrage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBarrageDisplayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBarrageDisplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent when one is given; attaching happens separately below and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_barrage_display, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBarrageDisplayBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the first missing view.
    int id;
    missingId: {
      // No lookup here: the container is the root view, so barrageContainer and rootView end up as
      // the same object, and a root of another type throws ClassCastException at this cast.
      FrameLayout barrageContainer = (FrameLayout) rootView;

      id = R.id.tv_barrage;
      TextView tvBarrage = ViewBindings.findChildViewById(rootView, id);
      if (tvBarrage == null) {
        break missingId;
      }

      // Reached only once tv_barrage was found; the root is passed twice, once as the private root
      // and once as the public container.
      return new ActivityBarrageDisplayBinding((FrameLayout) rootView, barrageContainer,
          tvBarrage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
