/*
 * Collects the dialog_clock_config layout's root LinearLayout and ten descendants: six checkboxes,
 * three radio buttons and their radio group. inflate builds the views from the resource and passes
 * the root to bind. bind looks up each ID in alphabetical order of the ID names and builds the
 * object only when all ten exist. The fields are final, public references into that one tree;
 * reading or setting checked states goes through the views themselves, since this object keeps no
 * state of its own.
 */
package toolbox.xmzephyr.plantainlab.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.checkbox.MaterialCheckBox;

import toolbox.xmzephyr.plantainlab.R;

public final class DialogClockConfigBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialCheckBox cbDay;

  @NonNull
  public final MaterialCheckBox cbHour;

  @NonNull
  public final MaterialCheckBox cbMinute;

  @NonNull
  public final MaterialCheckBox cbMonth;

  @NonNull
  public final MaterialCheckBox cbSecond;

  @NonNull
  public final MaterialCheckBox cbYear;

  /**
   * Each radio button gets its own field, found by searching the whole tree from the root rather
   * than inside rgOrientation.
   */
  @NonNull
  public final RadioButton rbAuto;

  @NonNull
  public final RadioButton rbLandscape;

  @NonNull
  public final RadioButton rbPortrait;

  @NonNull
  public final RadioGroup rgOrientation;

  private DialogClockConfigBinding(@NonNull LinearLayout rootView, @NonNull MaterialCheckBox cbDay,
      @NonNull MaterialCheckBox cbHour, @NonNull MaterialCheckBox cbMinute,
      @NonNull MaterialCheckBox cbMonth, @NonNull MaterialCheckBox cbSecond,
      @NonNull MaterialCheckBox cbYear, @NonNull RadioButton rbAuto,
      @NonNull RadioButton rbLandscape, @NonNull RadioButton rbPortrait,
      @NonNull RadioGroup rgOrientation) {
    this.rootView = rootView;
    this.cbDay = cbDay;
    this.cbHour = cbHour;
    this.cbMinute = cbMinute;
    this.cbMonth = cbMonth;
    this.cbSecond = cbSecond;
    this.cbYear = cbYear;
    this.rbAuto = rbAuto;
    this.rbLandscape = rbLandscape;
    this.rbPortrait = rbPortrait;
    this.rgOrientation = rgOrientation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogClockConfigBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is created detached and its layout_* attributes are not
    // applied against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogClockConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This returns the inflated root even when parent is supplied, because attachToRoot is false.
    // Attaching happens in the next step.
    View root = inflater.inflate(R.layout.dialog_clock_config, parent, false);
    // If the flag is true, parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogClockConfigBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup first stores its ID in id, so breaking out leaves the ID of the first view not
    // found. For example, if cb_minute and rb_auto are both absent, the exception names cb_minute,
    // because it is checked first.
    missingId: {
      id = R.id.cb_day;
      MaterialCheckBox cbDay = ViewBindings.findChildViewById(rootView, id);
      if (cbDay == null) {
        break missingId;
      }

      id = R.id.cb_hour;
      MaterialCheckBox cbHour = ViewBindings.findChildViewById(rootView, id);
      if (cbHour == null) {
        break missingId;
      }

      id = R.id.cb_minute;
      MaterialCheckBox cbMinute = ViewBindings.findChildViewById(rootView, id);
      if (cbMinute == null) {
        break missingId;
      }

      id = R.id.cb_month;
      MaterialCheckBox cbMonth = ViewBindings.findChildViewById(rootView, id);
      if (cbMonth == null) {
        break missingId;
      }

      id = R.id.cb_second;
      MaterialCheckBox cbSecond = ViewBindings.findChildViewById(rootView, id);
      if (cbSecond == null) {
        break missingId;
      }

      id = R.id.cb_year;
      MaterialCheckBox cbYear = ViewBindings.findChildViewById(rootView, id);
      if (cbYear == null) {
        break missingId;
      }

      id = R.id.rb_auto;
      RadioButton rbAuto = ViewBindings.findChildViewById(rootView, id);
      if (rbAuto == null) {
        break missingId;
      }

      id = R.id.rb_landscape;
      RadioButton rbLandscape = ViewBindings.findChildViewById(rootView, id);
      if (rbLandscape == null) {
        break missingId;
      }

      id = R.id.rb_portrait;
      RadioButton rbPortrait = ViewBindings.findChildViewById(rootView, id);
      if (rbPortrait == null) {
        break missingId;
      }

      id = R.id.rg_orientation;
      RadioGroup rgOrientation = ViewBindings.findChildViewById(rootView, id);
      if (rgOrientation == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other type throws ClassCastException here.
      return new DialogClockConfigBinding((LinearLayout) rootView, cbDay, cbHour, cbMinute, cbMonth,
          cbSecond, cbYear, rbAuto, rbLandscape, rbPortrait, rgOrientation);
    }
    // This runs only after a break and turns the numeric ID into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
