/*
 * Wires SetWaterPumpActivity's views. bind looks up the switch, the level picker and the save
 * button in source, stores the first two in the activity's fields and routes debounced save taps
 * to onClick. It then returns an InnerUnbinder that holds the activity and the button. Its unbind
 * nulls both fields and removes the click listener; after one call the target is gone, so a second
 * call throws IllegalStateException.
 */
package com.brarono.fishtank.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brarono.fishtank.R;

/**
 * Binds the pump switch, the level picker and the save button of SetWaterPumpActivity.
 */
public class SetWaterPumpActivity$$ViewBinder<T extends SetWaterPumpActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.appleswitch1, "field 'appleswitch1'");
    target.appleswitch1 = finder.castView(view, R.id.appleswitch1, "field 'appleswitch1'");
    view = finder.findRequiredView(source, R.id.np1, "field 'np1'");
    target.np1 = finder.castView(view, R.id.np1, "field 'np1'");
    // The button is kept in the unbinder, not in the activity, because the unbinder needs it later
    // to remove the listener.
    view = finder.findRequiredView(source, R.id.save_btn, "method 'onClick'");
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

  protected static class InnerUnbinder<T extends SetWaterPumpActivity> implements Unbinder {
    private T target;
    View saveButton;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.appleswitch1 = null;
      target.np1 = null;

      saveButton.setOnClickListener(null);
    }
  }
}
