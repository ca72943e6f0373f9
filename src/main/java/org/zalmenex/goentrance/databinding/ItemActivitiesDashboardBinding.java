/*
 * Typed holder for the item_activities_dashboard layout: final fields for its views plus the
 * bindable mActTitle string. The views arrive once through the protected constructor. The title is
 * read with getActTitle and written through setActTitle, which subclasses implement. The inflate
 * and bind methods inflate or wrap the layout and let the app's mapper check the
 * "layout/item_activities_dashboard_0" tag and build ItemActivitiesDashboardBindingImpl.
 */
package org.zalmenex.goentrance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.github.mikephil.charting.charts.PieChart;

import org.zalmenex.goentrance.R;

public abstract class ItemActivitiesDashboardBinding extends ViewDataBinding {
  @NonNull
  public final TextView accuracy;

  @NonNull
  public final TextView chapter;

  @NonNull
  public final PieChart chart;

  @NonNull
  public final TextView date;

  /**
   * Typed as plain View, so any view class works for this id.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final RelativeLayout lytChart;

  @NonNull
  public final CardView lytParent;

  @NonNull
  public final TextView timeTaken;

  @NonNull
  public final TextView title;

  @Bindable
  protected String mActTitle;

  protected ItemActivitiesDashboardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView accuracy, TextView chapter, PieChart chart, TextView date, View divider,
      RelativeLayout lytChart, CardView lytParent, TextView timeTaken, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accuracy = accuracy;
    this.chapter = chapter;
    this.chart = chart;
    this.date = date;
    this.divider = divider;
    this.lytChart = lytChart;
    this.lytParent = lytParent;
    this.timeTaken = timeTaken;
    this.title = title;
  }

  /**
   * Left to subclasses; this class only holds the value that getActTitle reads.
   */
  public abstract void setActTitle(@Nullable String actTitle);

  @Nullable
  public String getActTitle() {
    // Null unless a subclass has stored a title.
    return mActTitle;
  }

  @NonNull
  public static ItemActivitiesDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemActivitiesDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemActivitiesDashboardBinding>inflateInternal(inflater, R.layout.item_activities_dashboard, root, attachToRoot, component);
  }

  @NonNull
  public static ItemActivitiesDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemActivitiesDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and unattached, so the caller must add the item view to its
    // container.
    return ViewDataBinding.<ItemActivitiesDashboardBinding>inflateInternal(inflater, R.layout.item_activities_dashboard, null, false, component);
  }

  public static ItemActivitiesDashboardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemActivitiesDashboardBinding bind(@NonNull View view, @Nullable Object component) {
    // The mapper throws when the view lacks this layout's tag; a correct tag yields
    // ItemActivitiesDashboardBindingImpl, cast here to this type.
    return (ItemActivitiesDashboardBinding)bind(component, view, R.layout.item_activities_dashboard);
  }
}
