/*
 * Binds the date calculator layout to typed fields: a LinearLayout root holding a button, a
 * day-count text input, two LinearLayout sections, two radio groups, four radio buttons and four
 * text views. Callers get an instance from inflate, which inflates the layout and hands its root
 * to bind, or by calling bind on a view already inflated from that layout. bind resolves every id
 * once, in a fixed order, and the final fields never change afterwards, so each binding stays tied
 * to one view tree.
 */
package toolbox.xmzephyr.plantainlab.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import toolbox.xmzephyr.plantainlab.R;

/**
 * The constructor is private, so bind is the only way to get an instance, and it builds one only
 * after all fourteen child views were found.
 */
public final class ActivityDateCalculatorBinding implements ViewBinding {
  /**
   * Top-level view of the layout; bind stores the very object it was given, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final com.google.android.material.button.MaterialButton btnCalc;

  @NonNull
  public final com.google.android.material.textfield.TextInputEditText etDays;

  @NonNull
  public final LinearLayout layoutDiff;

  @NonNull
  public final LinearLayout layoutOffset;

  @NonNull
  public final RadioButton rbAdd;

  @NonNull
  public final RadioButton rbDiff;

  @NonNull
  public final RadioButton rbOffset;

  @NonNull
  public final RadioButton rbSub;

  @NonNull
  public final RadioGroup rgDirection;

  @NonNull
  public final RadioGroup rgMode;

  @NonNull
  public final TextView tvDate1;

  @NonNull
  public final TextView tvDate1Alt;

  @NonNull
  public final TextView tvDate2;

  @NonNull
  public final TextView tvResult;

  /**
   * Only stores the views as bind found them; the argument order must match the call at the end of
   * bind, since many parameters share a type and a swap would still compile.
   */
  private ActivityDateCalculatorBinding(@NonNull LinearLayout rootView,
      @NonNull com.google.android.material.button.MaterialButton btnCalc,
      @NonNull com.google.android.material.textfield.TextInputEditText etDays,
      @NonNull LinearLayout layoutDiff, @NonNull LinearLayout layoutOffset,
      @NonNull RadioButton rbAdd, @NonNull RadioButton rbDiff, @NonNull RadioButton rbOffset,
      @NonNull RadioButton rbSub, @NonNull RadioGroup rgDirection, @NonNull RadioGroup rgMode,
      @NonNull TextView tvDate1, @NonNull TextView tvDate1Alt, @NonNull TextView tvDate2,
      @NonNull TextView tvResult) {
    this.rootView = rootView;
    this.btnCalc = btnCalc;
    this.etDays = etDays;
    this.layoutDiff = layoutDiff;
    this.layoutOffset = layoutOffset;
    this.rbAdd = rbAdd;
    this.rbDiff = rbDiff;
    this.rbOffset = rbOffset;
    this.rbSub = rbSub;
    this.rgDirection = rgDirection;
    this.rgMode = rgMode;
    this.tvDate1 = tvDate1;
    this.tvDate1Alt = tvDate1Alt;
    this.tvDate2 = tvDate2;
    this.tvResult = tvResult;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDateCalculatorBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container and is left detached, so the
    // caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDateCalculatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets LayoutInflater build the root's layout
    // params from the parent, while attaching is left to the flag below.
    View root = inflater.inflate(R.layout.activity_date_calculator, parent, false);
    // A true flag needs a non-null parent; with a null parent this call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDateCalculatorBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Falling off the end of this block never happens because it ends in a return; a break jumps
    // to the error path with id still set, e.g. if btn_calc and et_days resolve but layout_diff
    // does not, id is R.id.layout_diff and the later views are never looked up.
    missingId: {
      id = R.id.btn_calc;
      MaterialButton btnCalc = ViewBindings.findChildViewById(rootView, id);
      if (btnCalc == null) {
        break missingId;
      }

      id = R.id.et_days;
      TextInputEditText etDays = ViewBindings.findChildViewById(rootView, id);
      if (etDays == null) {
        break missingId;
      }

      id = R.id.layout_diff;
      LinearLayout layoutDiff = ViewBindings.findChildViewById(rootView, id);
      if (layoutDiff == null) {
        break missingId;
      }

      id = R.id.layout_offset;
      LinearLayout layoutOffset = ViewBindings.findChildViewById(rootView, id);
      if (layoutOffset == null) {
        break missingId;
      }

      id = R.id.rb_add;
      RadioButton rbAdd = ViewBindings.findChildViewById(rootView, id);
      if (rbAdd == null) {
        break missingId;
      }

      id = R.id.rb_diff;
      RadioButton rbDiff = ViewBindings.findChildViewById(rootView, id);
      if (rbDiff == null) {
        break missingId;
      }

      id = R.id.rb_offset;
      RadioButton rbOffset = ViewBindings.findChildViewById(rootView, id);
      if (rbOffset == null) {
        break missingId;
      }

      id = R.id.rb_sub;
      RadioButton rbSub = ViewBindings.findChildViewById(rootView, id);
      if (rbSub == null) {
        break missingId;
      }

      id = R.id.rg_direction;
      RadioGroup rgDirection = ViewBindings.findChildViewById(rootView, id);
      if (rgDirection == null) {
        break missingId;
      }

      id = R.id.rg_mode;
      RadioGroup rgMode = ViewBindings.findChildViewById(rootView, id);
      if (rgMode == null) {
        break missingId;
      }

      id = R.id.tv_date1;
      TextView tvDate1 = ViewBindings.findChildViewById(rootView, id);
      if (tvDate1 == null) {
        break missingId;
      }

      id = R.id.tv_date1_alt;
      TextView tvDate1Alt = ViewBindings.findChildViewById(rootView, id);
      if (tvDate1Alt == null) {
        break missingId;
      }

      id = R.id.tv_date2;
      TextView tvDate2 = ViewBindings.findChildViewById(rootView, id);
      if (tvDate2 == null) {
        break missingId;
      }

      id = R.id.tv_result;
      TextView tvResult = ViewBindings.findChildViewById(rootView, id);
      if (tvResult == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast throws ClassCastException if rootView
      // is not a LinearLayout.
      return new ActivityDateCalculatorBinding((LinearLayout) rootView, btnCalc, etDays, layoutDiff,
          layoutOffset, rbAdd, rbDiff, rbOffset, rbSub, rgDirection, rgMode, tvDate1, tvDate1Alt,
          tvDate2, tvResult);
    }
    // getResourceName turns the numeric id into its resource name, so the exception message names
    // the missing view instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
