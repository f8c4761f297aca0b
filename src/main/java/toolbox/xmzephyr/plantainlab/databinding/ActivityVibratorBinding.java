/*
 * Gives typed access to the activity_vibrator layout's root LinearLayout and eleven of its
 * descendants: five buttons, one card, two seek bars and three text views. inflate turns the
 * layout resource into views and delegates to bind. bind resolves each ID in a fixed order and
 * calls the private constructor only once all eleven are present. Every field is final and
 * assigned once, so the object holds references to one specific tree and has to be rebuilt if the
 * layout is inflated again.
 */
package toolbox.xmzephyr.plantainlab.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import toolbox.xmzephyr.plantainlab.R;

public final class ActivityVibratorBinding implements ViewBinding {
  /**
   * The root is private and exposed through getRoot. Its type is LinearLayout because bind casts
   * the passed view to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnContinuous;

  @NonNull
  public final MaterialButton btnLong;

  @NonNull
  public final MaterialButton btnRhythm;

  @NonNull
  public final MaterialButton btnShort;

  @NonNull
  public final MaterialButton btnStop;

  @NonNull
  public final MaterialCardView cardRhythmSettings;

  @NonNull
  public final SeekBar sbRhythmGap;

  @NonNull
  public final SeekBar sbRhythmVib;

  @NonNull
  public final TextView tvRhythmGap;

  @NonNull
  public final TextView tvRhythmVib;

  @NonNull
  public final TextView tvStatus;

  private ActivityVibratorBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnContinuous, @NonNull MaterialButton btnLong,
      @NonNull MaterialButton btnRhythm, @NonNull MaterialButton btnShort,
      @NonNull MaterialButton btnStop, @NonNull MaterialCardView cardRhythmSettings,
      @NonNull SeekBar sbRhythmGap, @NonNull SeekBar sbRhythmVib, @NonNull TextView tvRhythmGap,
      @NonNull TextView tvRhythmVib, @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.btnContinuous = btnContinuous;
    this.btnLong = btnLong;
    this.btnRhythm = btnRhythm;
    this.btnShort = btnShort;
    this.btnStop = btnStop;
    this.cardRhythmSettings = cardRhythmSettings;
    this.sbRhythmGap = sbRhythmGap;
    this.sbRhythmVib = sbRhythmVib;
    this.tvRhythmGap = tvRhythmGap;
    this.tvRhythmVib = tvRhythmVib;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVibratorBinding inflate(@NonNull LayoutInflater inflater) {
    // This is a shortcut for a detached inflation: there is no parent for layout parameters and no
    // attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVibratorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the return value the inflated root rather than the parent. The
    // parent, if any, is still used to build the root's layout parameters.
    View root = inflater.inflate(R.layout.activity_vibrator, parent, false);
    // addView replaces the inflater's own attach step, so parent must be non-null whenever the
    // flag is true, or this throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVibratorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labelled block lets any failed lookup jump straight to the error path below. id always
    // holds the ID most recently tried. For example, if btn_long is missing, the break happens
    // with id set to R.id.btn_long, and btn_rhythm and later IDs are never looked up.
    missingId: {
      id = R.id.btn_continuous;
      MaterialButton btnContinuous = ViewBindings.findChildViewById(rootView, id);
      if (btnContinuous == null) {
        break missingId;
      }

      id = R.id.btn_long;
      MaterialButton btnLong = ViewBindings.findChildViewById(rootView, id);
      if (btnLong == null) {
        break missingId;
      }

      id = R.id.btn_rhythm;
      MaterialButton btnRhythm = ViewBindings.findChildViewById(rootView, id);
      if (btnRhythm == null) {
        break missingId;
      }

      id = R.id.btn_short;
      MaterialButton btnShort = ViewBindings.findChildViewById(rootView, id);
      if (btnShort == null) {
        break missingId;
      }

      id = R.id.btn_stop;
      MaterialButton btnStop = ViewBindings.findChildViewById(rootView, id);
      if (btnStop == null) {
        break missingId;
      }

      id = R.id.card_rhythm_settings;
      MaterialCardView cardRhythmSettings = ViewBindings.findChildViewById(rootView, id);
      if (cardRhythmSettings == null) {
        break missingId;
      }

      id = R.id.sb_rhythm_gap;
      SeekBar sbRhythmGap = ViewBindings.findChildViewById(rootView, id);
      if (sbRhythmGap == null) {
        break missingId;
      }

      id = R.id.sb_rhythm_vib;
      SeekBar sbRhythmVib = ViewBindings.findChildViewById(rootView, id);
      if (sbRhythmVib == null) {
        break missingId;
      }

      id = R.id.tv_rhythm_gap;
      TextView tvRhythmGap = ViewBindings.findChildViewById(rootView, id);
      if (tvRhythmGap == null) {
        break missingId;
      }

      id = R.id.tv_rhythm_vib;
      TextView tvRhythmVib = ViewBindings.findChildViewById(rootView, id);
      if (tvRhythmVib == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // Only a LinearLayout root passes this cast; other root types throw ClassCastException after
      // all eleven lookups succeed.
      return new ActivityVibratorBinding((LinearLayout) rootView, btnContinuous, btnLong, btnRhythm,
          btnShort, btnStop, cardRhythmSettings, sbRhythmGap, sbRhythmVib, tvRhythmGap, tvRhythmVib,
          tvStatus);
    }
    // The integer id is converted to its resource name so the exception names the absent view
    // rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
