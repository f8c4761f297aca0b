/*
 * Binds the dialog_pomodoro_settings layout: a root LinearLayout and three text input fields.
 * inflate creates the views and delegates to bind, which resolves the three IDs in turn and
 * constructs the object only when all are found. The fields are final references; they do not copy
 * or parse the fields' text.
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

import com.google.android.material.textfield.TextInputEditText;

import toolbox.xmzephyr.plantainlab.R;

public final class DialogPomodoroSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText etFocus;

  @NonNull
  public final TextInputEditText etLong;

  @NonNull
  public final TextInputEditText etShort;

  private DialogPomodoroSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText etFocus, @NonNull TextInputEditText etLong,
      @NonNull TextInputEditText etShort) {
    this.rootView = rootView;
    this.etFocus = etFocus;
    this.etLong = etLong;
    this.etShort = etShort;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPomodoroSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // A detached inflation: the root gets no parent layout parameters and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPomodoroSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated root is returned; a non-null parent still supplies
    // its layout parameters.
    View root = inflater.inflate(R.layout.dialog_pomodoro_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPomodoroSettingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A missing view breaks out with id holding its ID. For example, if et_long is absent,
    // et_short is never searched for and the message names et_long.
    missingId: {
      id = R.id.et_focus;
      TextInputEditText etFocus = ViewBindings.findChildViewById(rootView, id);
      if (etFocus == null) {
        break missingId;
      }

      id = R.id.et_long;
      TextInputEditText etLong = ViewBindings.findChildViewById(rootView, id);
      if (etLong == null) {
        break missingId;
      }

      id = R.id.et_short;
      TextInputEditText etShort = ViewBindings.findChildViewById(rootView, id);
      if (etShort == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new DialogPomodoroSettingsBinding((LinearLayout) rootView, etFocus, etLong, etShort);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
