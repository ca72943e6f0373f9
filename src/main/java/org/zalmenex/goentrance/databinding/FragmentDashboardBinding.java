/*
 * Typed holder for the views of the fragment_dashboard layout, one final field per view, filled
 * once through the protected constructor and never reassigned. The static inflate methods inflate
 * R.layout.fragment_dashboard and the bind methods wrap an already inflated view. Both paths end
 * in ViewDataBinding, which asks the registered mapper for the concrete binding; the result is
 * then cast to this type. The shorter forms supply DataBindingUtil's default component, and the
 * deprecated forms take the component as a plain Object.
 */
package org.zalmenex.goentrance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.rd.PageIndicatorView;

import org.zalmenex.goentrance.R;

public abstract class FragmentDashboardBinding extends ViewDataBinding {
  @NonNull
  public final ViewPager adBanner;

  @NonNull
  public final BarChart barChart;

  @NonNull
  public final ImageView bgImage;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final TextView btnToActivity;

  @NonNull
  public final TextView btnToCourses;

  @NonNull
  public final LinearLayout btnToggle;

  @NonNull
  public final LineChart chart;

  @NonNull
  public final ShimmerRecyclerView listActivities;

  @NonNull
  public final MotionLayout lytNavigateToCourses;

  @NonNull
  public final RelativeLayout lytNoActivities;

  /**
   * Root of the layout; FragmentDashboardBindingImpl fills it from slot 0 of the mapped views, the
   * root's own slot.
   */
  @NonNull
  public final RelativeLayout lytParent;

  @NonNull
  public final CardView lytParentChart;

  @NonNull
  public final CardView lytParentPieChart;

  @NonNull
  public final CardView lytParentToActivity;

  @NonNull
  public final CardView lytParentToCourses;

  @NonNull
  public final ScrollView lytTop;

  @NonNull
  public final PageIndicatorView pageIndicatorView;

  @NonNull
  public final PieChart pieChartDashboard;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SwipeRefreshLayout refreshDashboard;

  @NonNull
  public final ImageButton showBarChart;

  @NonNull
  public final ImageButton showLineChart;

  @NonNull
  public final TextView txtLabel;

  /**
   * Stores each view in its field in parameter order; _localFieldCount goes straight to
   * ViewDataBinding as the number of observable objects the subclass tracks, and
   * FragmentDashboardBindingImpl passes 0.
   */
  protected FragmentDashboardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewPager adBanner, BarChart barChart, ImageView bgImage, BottomNavigationView bottomNavigation,
      TextView btnToActivity, TextView btnToCourses, LinearLayout btnToggle, LineChart chart,
      ShimmerRecyclerView listActivities, MotionLayout lytNavigateToCourses,
      RelativeLayout lytNoActivities, RelativeLayout lytParent, CardView lytParentChart,
      CardView lytParentPieChart, CardView lytParentToActivity, CardView lytParentToCourses,
      ScrollView lytTop, PageIndicatorView pageIndicatorView, PieChart pieChartDashboard,
      ProgressBar progressBar, SwipeRefreshLayout refreshDashboard, ImageButton showBarChart,
      ImageButton showLineChart, TextView txtLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adBanner = adBanner;
    this.barChart = barChart;
    this.bgImage = bgImage;
    this.bottomNavigation = bottomNavigation;
    this.btnToActivity = btnToActivity;
    this.btnToCourses = btnToCourses;
    this.btnToggle = btnToggle;
    this.chart = chart;
    this.listActivities = listActivities;
    this.lytNavigateToCourses = lytNavigateToCourses;
    this.lytNoActivities = lytNoActivities;
    this.lytParent = lytParent;
    this.lytParentChart = lytParentChart;
    this.lytParentPieChart = lytParentPieChart;
    this.lytParentToActivity = lytParentToActivity;
    this.lytParentToCourses = lytParentToCourses;
    this.lytTop = lytTop;
    this.pageIndicatorView = pageIndicatorView;
    this.pieChartDashboard = pieChartDashboard;
    this.progressBar = progressBar;
    this.refreshDashboard = refreshDashboard;
    this.showBarChart = showBarChart;
    this.showLineChart = showLineChart;
    this.txtLabel = txtLabel;
  }

  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout under root and converts the result; with this app's
    // mapper a root tagged "layout/fragment_dashboard_0" comes back as
    // FragmentDashboardBindingImpl, while a wrong tag throws IllegalArgumentException.
    return ViewDataBinding.<FragmentDashboardBinding>inflateInternal(inflater, R.layout.fragment_dashboard, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the inflated view is returned unattached and
    // the caller must add it to a parent.
    return ViewDataBinding.<FragmentDashboardBinding>inflateInternal(inflater, R.layout.fragment_dashboard, null, false, component);
  }

  public static FragmentDashboardBinding bind(@NonNull View view) {
    // For a view already inflated; it must carry the layout tag, or the mapper throws.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDashboardBinding bind(@NonNull View view, @Nullable Object component) {
    // The static ViewDataBinding.bind resolves the binding for this layout id through the mapper;
    // the cast holds because this app's mapper builds FragmentDashboardBindingImpl, a subclass of
    // this type, for it.
    return (FragmentDashboardBinding)bind(component, view, R.layout.fragment_dashboard);
  }
}
