/*
 * Collects the views of the number base converter screen: one input field, a toggle group, four
 * buttons and four result text views. inflate builds activity_base_converter and forwards it to
 * bind. bind looks up the ten children by id in a fixed order and throws with the resource name of
 * the first one absent. When all are present it casts the root to LinearLayout and builds the
 * holder.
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
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.textfield.TextInputEditText;

import toolbox.xmzephyr.plantainlab.R;

public final class ActivityBaseConverterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnBin;

  @NonNull
  public final MaterialButton btnDec;

  @NonNull
  public final MaterialButton btnHex;

  @NonNull
  public final MaterialButton btnOct;

  @NonNull
  public final TextInputEditText etInput;

  @NonNull
  public final MaterialButtonToggleGroup toggleGroup;

  @NonNull
  public final TextView tvBin;

  @NonNull
  public final TextView tvDec;

  @NonNull
  public final TextView tvHex;

  @NonNull
  public final TextView tvOct;

  /**
   * Four MaterialButtons and four TextViews arrive in adjacent parameters of the same type, so
   * only the argument order in bind keeps, for example, tvHex from holding the octal view.
   */
  private ActivityBaseConverterBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnBin, @NonNull MaterialButton btnDec, @NonNull MaterialButton btnHex,
      @NonNull MaterialButton btnOct, @NonNull TextInputEditText etInput,
      @NonNull MaterialButtonToggleGroup toggleGroup, @NonNull TextView tvBin,
      @NonNull TextView tvDec, @NonNull TextView tvHex, @NonNull TextView tvOct) {
    this.rootView = rootView;
    this.btnBin = btnBin;
    this.btnDec = btnDec;
    this.btnHex = btnHex;
    this.btnOct = btnOct;
    this.etInput = etInput;
    this.toggleGroup = toggleGroup;
    this.tvBin = tvBin;
    this.tvDec = tvDec;
    this.tvHex = tvHex;
    this.tvOct = tvOct;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseConverterBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the tree with no parent, leaving the root unattached and without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaseConverterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Building with the parent but without attaching gives the root layout params suited to that
    // parent; addView below then attaches it, and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_base_converter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaseConverterBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the first missing view.
    int id;
    // The ten lookups run in alphabetical order of the field names; any null breaks out with id
    // still set to the lookup that failed.
    missingId: {
      id = R.id.btn_bin;
      MaterialButton btnBin = ViewBindings.findChildViewById(rootView, id);
      if (btnBin == null) {
        break missingId;
      }

      id = R.id.btn_dec;
      MaterialButton btnDec = ViewBindings.findChildViewById(rootView, id);
      if (btnDec == null) {
        break missingId;
      }

      id = R.id.btn_hex;
      MaterialButton btnHex = ViewBindings.findChildViewById(rootView, id);
      if (btnHex == null) {
        break missingId;
      }

      id = R.id.btn_oct;
      MaterialButton btnOct = ViewBindings.findChildViewById(rootView, id);
      if (btnOct == null) {
        break missingId;
      }

      id = R.id.et_input;
      TextInputEditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      // The toggle group is found separately from the four buttons; bind does not check that the
      // buttons sit inside it.
      id = R.id.toggle_group;
      MaterialButtonToggleGroup toggleGroup = ViewBindings.findChildViewById(rootView, id);
      if (toggleGroup == null) {
        break missingId;
      }

      id = R.id.tv_bin;
      TextView tvBin = ViewBindings.findChildViewById(rootView, id);
      if (tvBin == null) {
        break missingId;
      }

      id = R.id.tv_dec;
      TextView tvDec = ViewBindings.findChildViewById(rootView, id);
      if (tvDec == null) {
        break missingId;
      }

      id = R.id.tv_hex;
      TextView tvHex = ViewBindings.findChildViewById(rootView, id);
      if (tvHex == null) {
        break missingId;
      }

      id = R.id.tv_oct;
      TextView tvOct = ViewBindings.findChildViewById(rootView, id);
      if (tvOct == null) {
        break missingId;
      }

      // Reached only when all ten views were found; a root that is not a LinearLayout throws
      // ClassCastException at this cast.
      return new ActivityBaseConverterBinding((LinearLayout) rootView, btnBin, btnDec, btnHex,
          btnOct, etInput, toggleGroup, tvBin, tvDec, tvHex, tvOct);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: with tv_dec and tv_oct both absent, tv_dec is eighth and tv_oct tenth in order, so
    // the message names tv_dec.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
