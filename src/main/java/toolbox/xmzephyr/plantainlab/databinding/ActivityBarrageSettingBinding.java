/*
 * Gives typed access to the nineteen input and display views of the barrage settings screen, found
 * once by id rather than on each use. Both inflate overloads build the tree from
 * activity_barrage_setting and pass it to bind. bind checks every required id in a fixed sequence
 * and throws naming the first id it cannot find. Otherwise it hands all nineteen views plus the
 * root to the private constructor. The root must be a LinearLayout, and getRoot returns that same
 * instance.
 */
package toolbox.xmzephyr.plantainlab.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;

import toolbox.xmzephyr.plantainlab.R;

/**
 * All fields are final and set in the constructor, so a binding keeps pointing at the views of the
 * tree it was built from; inflate again to get views for a fresh tree.
 */
public final class ActivityBarrageSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FloatingActionButton btnBg;

  @NonNull
  public final FloatingActionButton btnColor;

  @NonNull
  public final MaterialButton btnShow;

  @NonNull
  public final MaterialCheckBox cbBlink;

  @NonNull
  public final MaterialCheckBox cbBold;

  @NonNull
  public final TextInputEditText etText;

  @NonNull
  public final RadioButton rbLandscape;

  @NonNull
  public final RadioButton rbPortrait;

  @NonNull
  public final RadioButton rbScroll;

  @NonNull
  public final RadioButton rbStatic;

  @NonNull
  public final RadioGroup rgMode;

  @NonNull
  public final RadioGroup rgOrientation;

  @NonNull
  public final SeekBar sbShake;

  @NonNull
  public final SeekBar sbSize;

  @NonNull
  public final SeekBar sbSpeed;

  @NonNull
  public final SwitchCompat switchBg;

  @NonNull
  public final TextView tvShakeVal;

  @NonNull
  public final TextView tvSizeVal;

  @NonNull
  public final TextView tvSpeedVal;

  /**
   * Parameter order must match the argument list in bind exactly. Several neighbours share a type
   * (four RadioButtons, three SeekBars, three TextViews), so a swap would still compile and
   * quietly wire the wrong view to a field.
   */
  private ActivityBarrageSettingBinding(@NonNull LinearLayout rootView,
      @NonNull FloatingActionButton btnBg, @NonNull FloatingActionButton btnColor,
      @NonNull MaterialButton btnShow, @NonNull MaterialCheckBox cbBlink,
      @NonNull MaterialCheckBox cbBold, @NonNull TextInputEditText etText,
      @NonNull RadioButton rbLandscape, @NonNull RadioButton rbPortrait,
      @NonNull RadioButton rbScroll, @NonNull RadioButton rbStatic, @NonNull RadioGroup rgMode,
      @NonNull RadioGroup rgOrientation, @NonNull SeekBar sbShake, @NonNull SeekBar sbSize,
      @NonNull SeekBar sbSpeed, @NonNull SwitchCompat switchBg, @NonNull TextView tvShakeVal,
      @NonNull TextView tvSizeVal, @NonNull TextView tvSpeedVal) {
    this.rootView = rootView;
    this.btnBg = btnBg;
    this.btnColor = btnColor;
    this.btnShow = btnShow;
    this.cbBlink = cbBlink;
    this.cbBold = cbBold;
    this.etText = etText;
    this.rbLandscape = rbLandscape;
    this.rbPortrait = rbPortrait;
    this.rbScroll = rbScroll;
    this.rbStatic = rbStatic;
    this.rgMode = rgMode;
    this.rgOrientation = rgOrientation;
    this.sbShake = sbShake;
    this.sbSize = sbSize;
    this.sbSpeed = sbSpeed;
    this.switchBg = switchBg;
    this.tvShakeVal = tvShakeVal;
    this.tvSizeVal = tvSizeVal;
    this.tvSpeedVal = tvSpeedVal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBarrageSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the result unattached and with no parent layout params; the caller attaches getRoot
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBarrageSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always happens detached; when attachToParent is true the root is added afterwards
    // with addView, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_barrage_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBarrageSettingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the first missing view.
    int id;
    // Lookups run in alphabetical order of the field names, from btn_bg through tv_speed_val, and
    // any null result leaves the block early.
    missingId: {
      id = R.id.btn_bg;
      FloatingActionButton btnBg = ViewBindings.findChildViewById(rootView, id);
      if (btnBg == null) {
        break missingId;
      }

      id = R.id.btn_color;
      FloatingActionButton btnColor = ViewBindings.findChildViewById(rootView, id);
      if (btnColor == null) {
        break missingId;
      }

      id = R.id.btn_show;
      MaterialButton btnShow = ViewBindings.findChildViewById(rootView, id);
      if (btnShow == null) {
        break missingId;
      }

      id = R.id.cb_blink;
      MaterialCheckBox cbBlink = ViewBindings.findChildViewById(rootView, id);
      if (cbBlink == null) {
        break missingId;
      }

      id = R.id.cb_bold;
      MaterialCheckBox cbBold = ViewBindings.findChildViewById(rootView, id);
      if (cbBold == null) {
        break missingId;
      }

      id = R.id.et_text;
      TextInputEditText etText = ViewBindings.findChildViewById(rootView, id);
      if (etText == null) {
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

      id = R.id.rb_scroll;
      RadioButton rbScroll = ViewBindings.findChildViewById(rootView, id);
      if (rbScroll == null) {
        break missingId;
      }

      id = R.id.rb_static;
      RadioButton rbStatic = ViewBindings.findChildViewById(rootView, id);
      if (rbStatic == null) {
        break missingId;
      }

      // The radio groups are looked up after their buttons only because of the alphabetical order;
      // bind does not check which group holds which button.
      id = R.id.rg_mode;
      RadioGroup rgMode = ViewBindings.findChildViewById(rootView, id);
      if (rgMode == null) {
        break missingId;
      }

      id = R.id.rg_orientation;
      RadioGroup rgOrientation = ViewBindings.findChildViewById(rootView, id);
      if (rgOrientation == null) {
        break missingId;
      }

      id = R.id.sb_shake;
      SeekBar sbShake = ViewBindings.findChildViewById(rootView, id);
      if (sbShake == null) {
        break missingId;
      }

      id = R.id.sb_size;
      SeekBar sbSize = ViewBindings.findChildViewById(rootView, id);
      if (sbSize == null) {
        break missingId;
      }

      id = R.id.sb_speed;
      SeekBar sbSpeed = ViewBindings.findChildViewById(rootView, id);
      if (sbSpeed == null) {
        break missingId;
      }

      id = R.id.switch_bg;
      // The declared type decides the cast: if the view with this id is not a SwitchCompat, a
      // ClassCastException is thrown here instead of the missing-view error.
      SwitchCompat switchBg = ViewBindings.findChildViewById(rootView, id);
      if (switchBg == null) {
        break missingId;
      }

      id = R.id.tv_shake_val;
      TextView tvShakeVal = ViewBindings.findChildViewById(rootView, id);
      if (tvShakeVal == null) {
        break missingId;
      }

      id = R.id.tv_size_val;
      TextView tvSizeVal = ViewBindings.findChildViewById(rootView, id);
      if (tvSizeVal == null) {
        break missingId;
      }

      id = R.id.tv_speed_val;
      TextView tvSpeedVal = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedVal == null) {
        break missingId;
      }

      // Reached only after all nineteen lookups found a view; the root cast fails with
      // ClassCastException when the layout's top element is not a LinearLayout.
      return new ActivityBarrageSettingBinding((LinearLayout) rootView, btnBg, btnColor, btnShow,
          cbBlink, cbBold, etText, rbLandscape, rbPortrait, rbScroll, rbStatic, rgMode,
          rgOrientation, sbShake, sbSize, sbSpeed, switchBg, tvShakeVal, tvSizeVal, tvSpeedVal);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if etText and sbSize are both absent, et_text is checked sixth and sb_size
    // fourteenth, so only et_text appears in the message; once that view is added, a second bind
    // would report sb_size.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
