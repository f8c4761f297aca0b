/*
 * Binds the big clock screen: a container, two floating action buttons and four text views for
 * date, seconds, time and weekday. inflate builds activity_big_clock and passes it to bind. The
 * container is the root itself, so bind casts it instead of looking it up. It then finds the six
 * children by id in a fixed order and throws naming the first absent one. The root must be a
 * FrameLayout.
 */
package toolbox.xmzephyr.plantainlab.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import toolbox.xmzephyr.plantainlab.R;

/**
 * Instances exist only through bind; the fields are fixed at construction and refer to the views
 * of one tree.
 */
public final class ActivityBigClockBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView, exposed publicly under its own name while rootView stays private
   * behind getRoot.
   */
  @NonNull
  public final FrameLayout clockContainer;

  @NonNull
  public final FloatingActionButton fabConfig;

  @NonNull
  public final FloatingActionButton fabFullscreen;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvSeconds;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvWeekday;

  private ActivityBigClockBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout clockContainer, @NonNull FloatingActionButton fabConfig,
      @NonNull FloatingActionButton fabFullscreen, @NonNull TextView tvDate,
      @NonNull TextView tvSeconds, @NonNull TextView tvTime, @NonNull TextView tvWeekday) {
    this.rootView = rootView;
    this.clockContainer = clockContainer;
    this.fabConfig = fabConfig;
    this.fabFullscreen = fabFullscreen;
    this.tvDate = tvDate;
    this.tvSeconds = tvSeconds;
    this.tvTime = tvTime;
    this.tvWeekday = tvWeekday;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBigClockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBigClockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent when given; the root is attached separately below, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_big_clock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBigClockBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the first missing view.
    int id;
    missingId: {
      // The container is taken from the root rather than searched for, so it can never be the
      // missing view; a root of another type throws ClassCastException here.
      FrameLayout clockContainer = (FrameLayout) rootView;

      id = R.id.fab_config;
      FloatingActionButton fabConfig = ViewBindings.findChildViewById(rootView, id);
      if (fabConfig == null) {
        break missingId;
      }

      id = R.id.fab_fullscreen;
      FloatingActionButton fabFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (fabFullscreen == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_seconds;
      TextView tvSeconds = ViewBindings.findChildViewById(rootView, id);
      if (tvSeconds == null) {
        break missingId;
      }

      // tv_time is checked after tv_seconds, so if both are absent the error names tv_seconds.
      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_weekday;
      TextView tvWeekday = ViewBindings.findChildViewById(rootView, id);
      if (tvWeekday == null) {
        break missingId;
      }

      // Reached once all six lookups succeed; the root is cast again and passed as both rootView
      // and clockContainer.
      return new ActivityBigClockBinding((FrameLayout) rootView, clockContainer, fabConfig,
          fabFullscreen, tvDate, tvSeconds, tvTime, tvWeekday);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
