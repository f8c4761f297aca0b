/*
 * Binds the device information layout to typed fields: a LinearLayout root and eighteen TextView
 * fields, one per piece of information the screen shows. An instance comes from inflate, which
 * inflates the layout and passes its root to bind, or from calling bind on a view already inflated
 * from that layout. bind looks up each text view by id in a fixed order and builds the binding
 * only once all of them exist; otherwise it throws, naming the first id that was absent. The
 * fields are final, so a binding always refers to the views of the one tree it was built from.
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

import toolbox.xmzephyr.plantainlab.R;

/**
 * Private constructor plus final fields mean every instance comes from bind and holds exactly the
 * views found in one lookup pass.
 */
public final class ActivityDeviceInfoBinding implements ViewBinding {
  /**
   * Same object that was passed to bind, kept so getRoot can hand it back for attaching to a
   * window or container.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvAbis;

  @NonNull
  public final TextView tvAndroidVersion;

  @NonNull
  public final TextView tvApiLevel;

  @NonNull
  public final TextView tvBattery;

  @NonNull
  public final TextView tvBrand;

  @NonNull
  public final TextView tvCamera;

  @NonNull
  public final TextView tvCores;

  @NonNull
  public final TextView tvDensity;

  @NonNull
  public final TextView tvManufacturer;

  @NonNull
  public final TextView tvMobileInfo;

  @NonNull
  public final TextView tvModel;

  @NonNull
  public final TextView tvProcessor;

  @NonNull
  public final TextView tvRam;

  @NonNull
  public final TextView tvResolution;

  @NonNull
  public final TextView tvSecurityPatch;

  @NonNull
  public final TextView tvSimInfo;

  @NonNull
  public final TextView tvStorage;

  @NonNull
  public final TextView tvWifiInfo;

  /**
   * Assigns each argument to the field of the same name; every view parameter is a TextView, so
   * the order here and in the call at the end of bind must agree or texts land in the wrong places
   * without any compile error.
   */
  private ActivityDeviceInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView tvAbis,
      @NonNull TextView tvAndroidVersion, @NonNull TextView tvApiLevel, @NonNull TextView tvBattery,
      @NonNull TextView tvBrand, @NonNull TextView tvCamera, @NonNull TextView tvCores,
      @NonNull TextView tvDensity, @NonNull TextView tvManufacturer, @NonNull TextView tvMobileInfo,
      @NonNull TextView tvModel, @NonNull TextView tvProcessor, @NonNull TextView tvRam,
      @NonNull TextView tvResolution, @NonNull TextView tvSecurityPatch,
      @NonNull TextView tvSimInfo, @NonNull TextView tvStorage, @NonNull TextView tvWifiInfo) {
    this.rootView = rootView;
    this.tvAbis = tvAbis;
    this.tvAndroidVersion = tvAndroidVersion;
    this.tvApiLevel = tvApiLevel;
    this.tvBattery = tvBattery;
    this.tvBrand = tvBrand;
    this.tvCamera = tvCamera;
    this.tvCores = tvCores;
    this.tvDensity = tvDensity;
    this.tvManufacturer = tvManufacturer;
    this.tvMobileInfo = tvMobileInfo;
    this.tvModel = tvModel;
    this.tvProcessor = tvProcessor;
    this.tvRam = tvRam;
    this.tvResolution = tvResolution;
    this.tvSecurityPatch = tvSecurityPatch;
    this.tvSimInfo = tvSimInfo;
    this.tvStorage = tvStorage;
    this.tvWifiInfo = tvWifiInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params; the caller is responsible for
    // placing getRoot() in the view hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given: the parent only supplies layout params
    // for the root here, and any attaching is done below.
    View root = inflater.inflate(R.layout.activity_device_info, parent, false);
    // Callers passing true must also pass a parent; a null parent makes addView throw
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookup and validation are shared with direct bind calls, so both entry points fail the same
    // way when the layout lacks a view.
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceInfoBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Any break lands after this block with id holding the id of the lookup that failed; for
    // example, if tv_abis through tv_battery resolve but tv_brand does not, the message names
    // tv_brand and tv_camera onward are skipped.
    missingId: {
      id = R.id.tv_abis;
      TextView tvAbis = ViewBindings.findChildViewById(rootView, id);
      if (tvAbis == null) {
        break missingId;
      }

      id = R.id.tv_android_version;
      TextView tvAndroidVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvAndroidVersion == null) {
        break missingId;
      }

      id = R.id.tv_api_level;
      TextView tvApiLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvApiLevel == null) {
        break missingId;
      }

      id = R.id.tv_battery;
      TextView tvBattery = ViewBindings.findChildViewById(rootView, id);
      if (tvBattery == null) {
        break missingId;
      }

      id = R.id.tv_brand;
      TextView tvBrand = ViewBindings.findChildViewById(rootView, id);
      if (tvBrand == null) {
        break missingId;
      }

      id = R.id.tv_camera;
      TextView tvCamera = ViewBindings.findChildViewById(rootView, id);
      if (tvCamera == null) {
        break missingId;
      }

      id = R.id.tv_cores;
      TextView tvCores = ViewBindings.findChildViewById(rootView, id);
      if (tvCores == null) {
        break missingId;
      }

      id = R.id.tv_density;
      TextView tvDensity = ViewBindings.findChildViewById(rootView, id);
      if (tvDensity == null) {
        break missingId;
      }

      id = R.id.tv_manufacturer;
      TextView tvManufacturer = ViewBindings.findChildViewById(rootView, id);
      if (tvManufacturer == null) {
        break missingId;
      }

      id = R.id.tv_mobile_info;
      TextView tvMobileInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvMobileInfo == null) {
        break missingId;
      }

      id = R.id.tv_model;
      TextView tvModel = ViewBindings.findChildViewById(rootView, id);
      if (tvModel == null) {
        break missingId;
      }

      id = R.id.tv_processor;
      TextView tvProcessor = ViewBindings.findChildViewById(rootView, id);
      if (tvProcessor == null) {
        break missingId;
      }

      id = R.id.tv_ram;
      TextView tvRam = ViewBindings.findChildViewById(rootView, id);
      if (tvRam == null) {
        break missingId;
      }

      id = R.id.tv_resolution;
      TextView tvResolution = ViewBindings.findChildViewById(rootView, id);
      if (tvResolution == null) {
        break missingId;
      }

      id = R.id.tv_security_patch;
      TextView tvSecurityPatch = ViewBindings.findChildViewById(rootView, id);
      if (tvSecurityPatch == null) {
        break missingId;
      }

      id = R.id.tv_sim_info;
      TextView tvSimInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvSimInfo == null) {
        break missingId;
      }

      id = R.id.tv_storage;
      TextView tvStorage = ViewBindings.findChildViewById(rootView, id);
      if (tvStorage == null) {
        break missingId;
      }

      // Last lookup, so a failure here means all seventeen earlier text views were present.
      id = R.id.tv_wifi_info;
      TextView tvWifiInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvWifiInfo == null) {
        break missingId;
      }

      // Runs only after all eighteen lookups succeed; rootView must be a LinearLayout or the cast
      // throws ClassCastException.
      return new ActivityDeviceInfoBinding((LinearLayout) rootView, tvAbis, tvAndroidVersion,
          tvApiLevel, tvBattery, tvBrand, tvCamera, tvCores, tvDensity, tvManufacturer,
          tvMobileInfo, tvModel, tvProcessor, tvRam, tvResolution, tvSecurityPatch, tvSimInfo,
          tvStorage, tvWifiInfo);
    }
    // The id is converted to its full resource name so the thrown NullPointerException identifies
    // which view the layout is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
