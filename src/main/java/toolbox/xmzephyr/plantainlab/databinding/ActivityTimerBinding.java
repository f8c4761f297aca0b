/*
 * Wraps the activity_timer layout: inflate builds the view tree from that resource and hands its
 * root to bind. bind looks up nine descendant views by ID and passes them, with the root, to the
 * private constructor. Callers can also call bind directly on a tree inflated elsewhere; both
 * paths run the same checks. All references are final and set once, so the object reflects the
 * tree at bind time. If any listed ID is absent, bind throws rather than returning a partial
 * object.
 */
package toolbox.xmzephyr.plantainlab.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;

import toolbox.xmzephyr.plantainlab.R;

public final class ActivityTimerBinding implements ViewBinding {
  /**
   * The layout's top view is kept private and reached only through getRoot, as the ViewBinding
   * interface requires.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnReset;

  @NonNull
  public final MaterialButton btnStart;

  @NonNull
  public final TextInputEditText etHours;

  @NonNull
  public final TextInputEditText etMinutes;

  @NonNull
  public final TextInputEditText etSeconds;

  @NonNull
  public final LinearLayout layoutDuration;

  @NonNull
  public final TabLayout tabMode;

  @NonNull
  public final TextView tvTimerDisplay;

  @NonNull
  public final TextView tvTimerStatus;

  private ActivityTimerBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnReset,
      @NonNull MaterialButton btnStart, @NonNull TextInputEditText etHours,
      @NonNull TextInputEditText etMinutes, @NonNull TextInputEditText etSeconds,
      @NonNull LinearLayout layoutDuration, @NonNull TabLayout tabMode,
      @NonNull TextView tvTimerDisplay, @NonNull TextView tvTimerStatus) {
    this.rootView = rootView;
    this.btnReset = btnReset;
    this.btnStart = btnStart;
    this.etHours = etHours;
    this.etMinutes = etMinutes;
    this.etSeconds = etSeconds;
    this.layoutDuration = layoutDuration;
    this.tabMode = tabMode;
    this.tvTimerDisplay = tvTimerDisplay;
    this.tvTimerStatus = tvTimerStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTimerBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_* attributes are not resolved against any container,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the new root and not parent. A given
    // parent still supplies layout parameters for that root.
    View root = inflater.inflate(R.layout.activity_timer, parent, false);
    // Attaching is done by hand here, so a true flag with a null parent throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTimerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id before searching, so a break leaves id naming the first missing view in
    // this order. For example, if both btn_reset and et_hours are absent, the message reports
    // btn_reset.
    missingId: {
      id = R.id.btn_reset;
      MaterialButton btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.btn_start;
      MaterialButton btnStart = ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.et_hours;
      TextInputEditText etHours = ViewBindings.findChildViewById(rootView, id);
      if (etHours == null) {
        break missingId;
      }

      id = R.id.et_minutes;
      TextInputEditText etMinutes = ViewBindings.findChildViewById(rootView, id);
      if (etMinutes == null) {
        break missingId;
      }

      id = R.id.et_seconds;
      TextInputEditText etSeconds = ViewBindings.findChildViewById(rootView, id);
      if (etSeconds == null) {
        break missingId;
      }

      id = R.id.layout_duration;
      LinearLayout layoutDuration = ViewBindings.findChildViewById(rootView, id);
      if (layoutDuration == null) {
        break missingId;
      }

      id = R.id.tab_mode;
      TabLayout tabMode = ViewBindings.findChildViewById(rootView, id);
      if (tabMode == null) {
        break missingId;
      }

      id = R.id.tv_timer_display;
      TextView tvTimerDisplay = ViewBindings.findChildViewById(rootView, id);
      if (tvTimerDisplay == null) {
        break missingId;
      }

      id = R.id.tv_timer_status;
      TextView tvTimerStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvTimerStatus == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type throws ClassCastException even when
      // every child was found.
      return new ActivityTimerBinding((LinearLayout) rootView, btnReset, btnStart, etHours,
          etMinutes, etSeconds, layoutDuration, tabMode, tvTimerDisplay, tvTimerStatus);
    }
    // This is reached only through a break; getResourceName turns the integer ID into its readable
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
