/*
 * Holds typed references to the settings screen's views under a LinearLayout root: six row
 * layouts, a switch, a toolbar and a text view. inflate builds the tree from the layout and passes
 * its root to bind, which can also be used on a view inflated elsewhere. bind looks up the nine
 * children by id in a fixed order and returns an instance only when all are found; otherwise it
 * throws with the first missing id's resource name.
 */
package toolbox.xmzephyr.plantainlab.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;

import toolbox.xmzephyr.plantainlab.R;

@SuppressWarnings("all")
public final class ActivitySettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * All six row fields are typed as plain LinearLayout, so click handling or other behaviour has
   * to be attached to them by the code that uses the binding.
   */
  @NonNull
  public final LinearLayout rowAbout;

  @NonNull
  public final LinearLayout rowCheckUpdate;

  @NonNull
  public final LinearLayout rowClearCache;

  @NonNull
  public final LinearLayout rowNotification;

  @NonNull
  public final LinearLayout rowPrivacyPolicy;

  @NonNull
  public final LinearLayout rowTheme;

  /**
   * Typed as the AppCompat SwitchCompat; the layout's view with this id must be that class or a
   * subclass, or bind fails with ClassCastException.
   */
  @NonNull
  public final SwitchCompat switchNightMode;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * The only TextView in this binding; it is bound like every other view and has no separate null
   * case.
   */
  @NonNull
  public final TextView tvCacheSize;

  /**
   * Private, so instances come only from bind after every lookup has passed.
   */
  private ActivitySettingsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout rowAbout,
      @NonNull LinearLayout rowCheckUpdate, @NonNull LinearLayout rowClearCache,
      @NonNull LinearLayout rowNotification, @NonNull LinearLayout rowPrivacyPolicy,
      @NonNull LinearLayout rowTheme, @NonNull SwitchCompat switchNightMode,
      @NonNull MaterialToolbar toolbar, @NonNull TextView tvCacheSize) {
    this.rootView = rootView;
    this.rowAbout = rowAbout;
    this.rowCheckUpdate = rowCheckUpdate;
    this.rowClearCache = rowClearCache;
    this.rowNotification = rowNotification;
    this.rowPrivacyPolicy = rowPrivacyPolicy;
    this.rowTheme = rowTheme;
    this.switchNightMode = switchNightMode;
    this.toolbar = toolbar;
    this.tvCacheSize = tvCacheSize;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so attachment happens once below; parent is passed only for
    // layout params.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      // Needs a non-null parent, since this line runs only when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // id tracks the current lookup so the throw below can name the view that was missing.
    int id;
    missingId: {
      id = R.id.row_about;
      LinearLayout rowAbout = ViewBindings.findChildViewById(rootView, id);
      if (rowAbout == null) {
        break missingId;
      }

      id = R.id.row_check_update;
      LinearLayout rowCheckUpdate = ViewBindings.findChildViewById(rootView, id);
      if (rowCheckUpdate == null) {
        break missingId;
      }

      id = R.id.row_clear_cache;
      LinearLayout rowClearCache = ViewBindings.findChildViewById(rootView, id);
      if (rowClearCache == null) {
        break missingId;
      }

      id = R.id.row_notification;
      LinearLayout rowNotification = ViewBindings.findChildViewById(rootView, id);
      if (rowNotification == null) {
        break missingId;
      }

      id = R.id.row_privacy_policy;
      LinearLayout rowPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (rowPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.row_theme;
      LinearLayout rowTheme = ViewBindings.findChildViewById(rootView, id);
      if (rowTheme == null) {
        break missingId;
      }

      // The lookup order here sets which missing view is reported when several are absent: only
      // the first failing id reaches the exception.
      id = R.id.switch_night_mode;
      SwitchCompat switchNightMode = ViewBindings.findChildViewById(rootView, id);
      if (switchNightMode == null) {
        break missingId;
      }

      // Shares R.id.toolbar with other bindings; the search is limited to this rootView's
      // descendants.
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_cache_size;
      TextView tvCacheSize = ViewBindings.findChildViewById(rootView, id);
      if (tvCacheSize == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; another root type throws
      // ClassCastException.
      return new ActivitySettingsBinding((LinearLayout) rootView, rowAbout, rowCheckUpdate,
          rowClearCache, rowNotification, rowPrivacyPolicy, rowTheme, switchNightMode, toolbar,
          tvCacheSize);
    }
    // For example, if row_theme is missing after five rows are found, id equals R.id.row_theme and
    // the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
