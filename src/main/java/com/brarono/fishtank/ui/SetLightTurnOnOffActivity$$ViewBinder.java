/*
 * Connects SetLightTurnOnOffActivity's layout. bind casts the four picker views into np1 to np4
 * and sends save-button clicks to onClick through a debouncing listener. The unbinder it returns
 * keeps the save button; on its single allowed unbind it nulls the four fields and detaches the
 * listener.
 */
package com.brarono.fishtank.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brarono.fishtank.R;

/**
 * Binds the light-on hour and minute pickers (np1, np2), the light-off ones (np3, np4) and the save
 * button of SetLightTurnOnOffActivity.
 */
public class SetLightTurnOnOffActivity$$ViewBinder<T extends SetLightTurnOnOffActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each lookup passes the field name as a description, which appears in the error if the view
    // is missing or has the wrong type.
    view = finder.findRequiredView(source, R.id.np1, "field 'np1'");
    target.np1 = finder.castView(view, R.id.np1, "field 'np1'");
    view = finder.findRequiredView(source, R.id.np2, "field 'np2'");
    target.np2 = finder.castView(view, R.id.np2, "field 'np2'");
    view = finder.findRequiredView(source, R.id.np3, "field 'np3'");
    target.np3 = finder.castView(view, R.id.np3, "field 'np3'");
    view = finder.findRequiredView(source, R.id.np4, "field 'np4'");
    target.np4 = finder.castView(view, R.id.np4, "field 'np4'");
    view = finder.findRequiredView(source, R.id.save_btn, "method 'onClick'");
    // The button is stored only so clearFields can remove its listener, since it is not an
    // activity field.
    unbinder.saveButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends SetLightTurnOnOffActivity> implements Unbinder {
    private T target;
    View saveButton;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws, because target is nulled after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.np1 = null;
      target.np2 = null;
      target.np3 = null;
      target.np4 = null;

      saveButton.setOnClickListener(null);
    }
  }
}
