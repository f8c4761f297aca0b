/*
 * Holds typed references to the theme screen's LinearLayout root, a colors container and a
 * toolbar. inflate builds the tree from the layout and passes its root to bind, which can also be
 * used on a view inflated elsewhere; bind returns an instance only when both children are found
 * and otherwise throws.
 */
package toolbox.xmzephyr.plantainlab.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;

import toolbox.xmzephyr.plantainlab.R;

@SuppressWarnings("all")
public final class ActivityThemeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A LinearLayout container bound by id; the binding holds only the container itself, not any
   * children it has.
   */
  @NonNull
  public final LinearLayout containerColors;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private, so instances come only from bind after both lookups have succeeded.
   */
  private ActivityThemeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout containerColors, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.containerColors = containerColors;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityThemeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; passing parent still lets the inflater build layout params.
    View root = inflater.inflate(R.layout.activity_theme, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so parent must be non-null then.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityThemeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // container_colors is checked first, so if both views are missing the exception names this
      // one.
      id = R.id.container_colors;
      LinearLayout containerColors = ViewBindings.findChildViewById(rootView, id);
      if (containerColors == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; another root type throws
      // ClassCastException.
      return new ActivityThemeBinding((LinearLayout) rootView, containerColors, toolbar);
    }
    // Converts the missing numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
