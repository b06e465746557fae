/*
 * Wires DeviceListActivity for ButterKnife. bind looks up the required RecyclerView and
 * SmartRefreshLayout by id and assigns them. It then reads the blue_device_list string through the
 * source's context into the title field. The returned InnerUnbinder keeps the activity so unbind
 * can clear the view fields.
 */
package com.brarono.fishtank.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brarono.fishtank.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DeviceListActivity$$ViewBinder<T extends com.brarono.fishtank.ui.DeviceListActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView throws if the layout lacks recyleView or refreshLayout, naming the field in
    // the message.
    target.recyclerView = finder.castView(finder.findRequiredView(source, R.id.recyleView, "field 'recyclerView'"), R.id.recyleView, "field 'recyclerView'");
    target.refreshLayout = finder.castView(finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'"), R.id.refreshLayout, "field 'refreshLayout'");
    // title is a plain resource string, so unbindFields leaves it set.
    Context context = finder.getContext(source);
    target.title = context.getResources().getString(R.string.blue_device_list);
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.brarono.fishtank.ui.DeviceListActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Single use: a second call throws because target has been cleared.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      target = null;
    }

    protected void unbindFields(T target) {
      target.recyclerView = null;
      target.refreshLayout = null;
    }
  }
}
