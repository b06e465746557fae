/*
 * Wires AboutAppActivity's views for ButterKnife. bind looks up five required text views by id,
 * casts them and assigns them to the activity's fields. It also attaches a listener to the query
 * button that calls the activity's onClick. The returned InnerUnbinder keeps the activity and the
 * clicked view, so unbind can null the fields and remove the listener.
 */
package com.brarono.fishtank.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brarono.fishtank.R;

public class AboutAppActivity$$ViewBinder<T extends com.brarono.fishtank.ui.AboutAppActivity> implements ViewBinder<T> {
  /**
   * findRequiredView throws if an id is absent from source, so the layout must contain all six
   * ids. The quoted strings only name the member in that error.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.appVersion = finder.castView(finder.findRequiredView(source, R.id.app_version, "field 'appVersion'"), R.id.app_version, "field 'appVersion'");
    target.fishDeviceCode = finder.castView(finder.findRequiredView(source, R.id.fish_device_code, "field 'fishDeviceCode'"), R.id.fish_device_code, "field 'fishDeviceCode'");
    target.fishSearil = finder.castView(finder.findRequiredView(source, R.id.fish_searil, "field 'fishSearil'"), R.id.fish_searil, "field 'fishSearil'");
    target.productDate = finder.castView(finder.findRequiredView(source, R.id.product_date, "field 'productDate'"), R.id.product_date, "field 'productDate'");
    target.queryResultTv = finder.castView(finder.findRequiredView(source, R.id.query_result_tv, "field 'queryResultTv'"), R.id.query_result_tv, "field 'queryResultTv'");
    unbinder.clickTarget = finder.findRequiredView(source, R.id.query_device, "method 'onClick'");
    // DebouncingOnClickListener drops further clicks that arrive while one is still being
    // dispatched, so a quick double tap sends a single query.
    unbinder.clickTarget.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the activity until unbind. bind sets clickTarget before it returns the unbinder, so
   * unbindFields can rely on it.
   */
  protected static class InnerUnbinder<T extends com.brarono.fishtank.ui.AboutAppActivity> implements Unbinder {
    private T target;

    View clickTarget;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * May be called only once. A second call throws because target is already null.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      target = null;
    }

    protected void unbindFields(T target) {
      target.appVersion = null;
      target.fishDeviceCode = null;
      target.fishSearil = null;
      target.productDate = null;
      target.queryResultTv = null;

      clickTarget.setOnClickListener(null);
    }
  }
}
