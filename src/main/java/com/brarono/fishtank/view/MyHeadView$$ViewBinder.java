/*
 * Connects a MyHeadView to the views in its inflated layout, wires its two buttons, and returns an
 * object that undoes this. bind looks up each id in the source through the Finder, casts the view
 * to the field's type and stores it on the target. For the lights and feeding buttons it installs
 * click listeners that forward to the target's onClick, and it keeps those two button views in the
 * unbinder. unbind may run once after bind: it nulls every bound field and detaches both
 * listeners.
 */
package com.brarono.fishtank.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brarono.fishtank.R;

public class MyHeadView$$ViewBinder<T extends MyHeadView> implements ViewBinder<T> {
  /**
   * Every lookup is required and they run in field order, so a layout lacking an id stops binding
   * there, with the quoted text naming the field or method. Fields assigned before that point stay
   * set.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first so the button views can be recorded on it as they are found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tempture_tip, "field 'temptureTip'");
    // castView casts to the field's declared type, so an id that points at another kind of view
    // fails here rather than on first use.
    target.temptureTip = finder.castView(view, R.id.tempture_tip, "field 'temptureTip'");
    view = finder.findRequiredView(source, R.id.lights_now, "field 'lightsNow'");
    target.lightsNow = finder.castView(view, R.id.lights_now, "field 'lightsNow'");
    view = finder.findRequiredView(source, R.id.fishSurfaceView, "field 'fishSurfaceView'");
    target.fishSurfaceView = finder.castView(view, R.id.fishSurfaceView, "field 'fishSurfaceView'");
    view = finder.findRequiredView(source, R.id.tips_txt, "field 'tipsTxt'");
    target.tipsTxt = finder.castView(view, R.id.tips_txt, "field 'tipsTxt'");
    view = finder.findRequiredView(source, R.id.curent_temperature, "field 'curentTemperature'");
    target.curentTemperature = finder.castView(view, R.id.curent_temperature, "field 'curentTemperature'");
    view = finder.findRequiredView(source, R.id.current_time, "field 'currentTime'");
    target.currentTime = finder.castView(view, R.id.current_time, "field 'currentTime'");
    view = finder.findRequiredView(source, R.id.fishfood1, "field 'fishfood1'");
    target.fishfood1 = finder.castView(view, R.id.fishfood1, "field 'fishfood1'");
    view = finder.findRequiredView(source, R.id.fishfood2, "field 'fishfood2'");
    target.fishfood2 = finder.castView(view, R.id.fishfood2, "field 'fishfood2'");
    view = finder.findRequiredView(source, R.id.fishfood3, "field 'fishfood3'");
    target.fishfood3 = finder.castView(view, R.id.fishfood3, "field 'fishfood3'");
    view = finder.findRequiredView(source, R.id.fishfood4, "field 'fishfood4'");
    target.fishfood4 = finder.castView(view, R.id.fishfood4, "field 'fishfood4'");
    view = finder.findRequiredView(source, R.id.fishfood5, "field 'fishfood5'");
    target.fishfood5 = finder.castView(view, R.id.fishfood5, "field 'fishfood5'");
    view = finder.findRequiredView(source, R.id.fishfood6, "field 'fishfood6'");
    target.fishfood6 = finder.castView(view, R.id.fishfood6, "field 'fishfood6'");
    view = finder.findRequiredView(source, R.id.fishfood7, "field 'fishfood7'");
    target.fishfood7 = finder.castView(view, R.id.fishfood7, "field 'fishfood7'");
    view = finder.findRequiredView(source, R.id.fishfood8, "field 'fishfood8'");
    target.fishfood8 = finder.castView(view, R.id.fishfood8, "field 'fishfood8'");
    view = finder.findRequiredView(source, R.id.fishfood9, "field 'fishfood9'");
    target.fishfood9 = finder.castView(view, R.id.fishfood9, "field 'fishfood9'");
    view = finder.findRequiredView(source, R.id.fishfood10, "field 'fishfood10'");
    target.fishfood10 = finder.castView(view, R.id.fishfood10, "field 'fishfood10'");
    // The root_coordinator id fills the field named rootView; the id name and the field name
    // differ here.
    view = finder.findRequiredView(source, R.id.root_coordinator, "field 'rootView'");
    target.rootView = finder.castView(view, R.id.root_coordinator, "field 'rootView'");
    view = finder.findRequiredView(source, R.id.tip_lay, "field 'tiplayout'");
    target.tiplayout = finder.castView(view, R.id.tip_lay, "field 'tiplayout'");
    // The target has no field for this button, so the unbinder's reference is the only way unbind
    // can remove its listener.
    view = finder.findRequiredView(source, R.id.lights_btn, "method 'onClick'");
    unbinder.lightsButton = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, so a fast double
    // tap reaches onClick once. Both buttons call the same target.onClick, which tells them apart
    // by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.feed_food_btn, "method 'onClick'");
    unbinder.feedFoodButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Overridable so that a subclass binder can return an unbinder that also clears its own
   * bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends MyHeadView> implements Unbinder {
    private T target;

    View lightsButton;

    View feedFoodButton;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * A null target marks a finished unbind, so a second call throws instead of touching the
     * fields again.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }

    /**
     * Clearing the two listeners stops the buttons from calling into the released view.
     */
    protected void unbindViews(T target) {
      target.temptureTip = null;
      target.lightsNow = null;
      target.fishSurfaceView = null;
      target.tipsTxt = null;
      target.curentTemperature = null;
      target.currentTime = null;
      target.fishfood1 = null;
      target.fishfood2 = null;
      target.fishfood3 = null;
      target.fishfood4 = null;
      target.fishfood5 = null;
      target.fishfood6 = null;
      target.fishfood7 = null;
      target.fishfood8 = null;
      target.fishfood9 = null;
      target.fishfood10 = null;
      target.rootView = null;
      target.tiplayout = null;
      lightsButton.setOnClickListener(null);
      feedFoodButton.setOnClickListener(null);
    }
  }
}
