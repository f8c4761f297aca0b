/*
 * Holds typed references to the random-number screen's views under a LinearLayout root: two
 * buttons, a check box, three text input fields and two text views. inflate builds the view tree
 * from the layout and passes its root to bind, which can also be called directly on a view
 * inflated elsewhere. bind resolves each child by id in a fixed order and either returns an
 * instance with every field set or throws, so a constructed binding never holds a null view.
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
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;

import toolbox.xmzephyr.plantainlab.R;

@SuppressWarnings("all")
public final class ActivityRandomNumberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnClearHistory;

  @NonNull
  public final MaterialButton btnGenerate;

  @NonNull
  public final MaterialCheckBox cbAllowDuplicate;

  @NonNull
  public final TextInputEditText etCount;

  @NonNull
  public final TextInputEditText etMax;

  @NonNull
  public final TextInputEditText etMin;

  @NonNull
  public final TextView tvHistory;

  @NonNull
  public final TextView tvResult;

  /**
   * Private, so instances come only from bind, after all eight child lookups have succeeded.
   */
  private ActivityRandomNumberBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnClearHistory, @NonNull MaterialButton btnGenerate,
      @NonNull MaterialCheckBox cbAllowDuplicate, @NonNull TextInputEditText etCount,
      @NonNull TextInputEditText etMax, @NonNull TextInputEditText etMin,
      @NonNull TextView tvHistory, @NonNull TextView tvResult) {
    this.rootView = rootView;
    this.btnClearHistory = btnClearHistory;
    this.btnGenerate = btnGenerate;
    this.cbAllowDuplicate = cbAllowDuplicate;
    this.etCount = etCount;
    this.etMax = etMax;
    this.etMin = etMin;
    this.tvHistory = tvHistory;
    this.tvResult = tvResult;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRandomNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRandomNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; passing parent lets the inflater compute layout params, and
    // attachment is left to the next lines so the root is added once.
    View root = inflater.inflate(R.layout.activity_random_number, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent set to true fails here with a NullPointerException from
      // addView.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRandomNumberBinding bind(@NonNull View rootView) {
    // id always holds the last id looked up, so after a break it names exactly the first missing
    // view; for example, if tv_history is absent, the six lookups before it succeed, id is
    // R.id.tv_history and the message names that resource.
    int id;
    // Any break leaves this labeled block, skips the return and falls through to the throw below.
    missingId: {
      id = R.id.btn_clear_history;
      MaterialButton btnClearHistory = ViewBindings.findChildViewById(rootView, id);
      if (btnClearHistory == null) {
        break missingId;
      }

      id = R.id.btn_generate;
      MaterialButton btnGenerate = ViewBindings.findChildViewById(rootView, id);
      if (btnGenerate == null) {
        break missingId;
      }

      id = R.id.cb_allow_duplicate;
      MaterialCheckBox cbAllowDuplicate = ViewBindings.findChildViewById(rootView, id);
      if (cbAllowDuplicate == null) {
        break missingId;
      }

      id = R.id.et_count;
      TextInputEditText etCount = ViewBindings.findChildViewById(rootView, id);
      if (etCount == null) {
        break missingId;
      }

      id = R.id.et_max;
      TextInputEditText etMax = ViewBindings.findChildViewById(rootView, id);
      if (etMax == null) {
        break missingId;
      }

      id = R.id.et_min;
      TextInputEditText etMin = ViewBindings.findChildViewById(rootView, id);
      if (etMin == null) {
        break missingId;
      }

      id = R.id.tv_history;
      TextView tvHistory = ViewBindings.findChildViewById(rootView, id);
      if (tvHistory == null) {
        break missingId;
      }

      id = R.id.tv_result;
      TextView tvResult = ViewBindings.findChildViewById(rootView, id);
      if (tvResult == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; another root type throws
      // ClassCastException.
      return new ActivityRandomNumberBinding((LinearLayout) rootView, btnClearHistory, btnGenerate,
          cbAllowDuplicate, etCount, etMax, etMin, tvHistory, tvResult);
    }
    // Resolves the failing id to its resource name for a readable error instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
