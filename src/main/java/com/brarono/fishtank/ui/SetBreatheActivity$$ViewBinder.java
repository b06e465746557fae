/*
 * Binds the breathe screen's two switches, its switch layout and a plain view to their fields and
 * sends save clicks to onClick. Returns an unbinder that can undo this once.
 */
package com.brarono.fishtank.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brarono.fishtank.R;

public class SetBreatheActivity$$ViewBinder<T extends SetBreatheActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.appleswitch1, "field 'appleswitch1'");
    target.appleswitch1 = finder.castView(view, R.id.appleswitch1, "field 'appleswitch1'");
    view = finder.findRequiredView(source, R.id.appleswitch2, "field 'appleswitch2'");
    target.appleswitch2 = finder.castView(view, R.id.appleswitch2, "field 'appleswitch2'");
    view = finder.findRequiredView(source, R.id.switch_layout, "field 'switchLayout'");
    target.switchLayout = finder.castView(view, R.id.switch_layout, "field 'switchLayout'");
    view = finder.findRequiredView(source, R.id.switch_view, "field 'switchView'");
    // This field is a plain View, so it is stored without a cast.
    target.switchView = view;
    view = finder.findRequiredView(source, R.id.save_btn, "method 'onClick'");
    // Kept on the unbinder so clearFields can remove the save listener.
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

  protected static class InnerUnbinder<T extends SetBreatheActivity> implements Unbinder {
    private T target;
    View saveButton;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding twice throws, because target is nulled after the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Nulls each bound field and removes the save listener, so a later debounced click no longer
     * reaches the old activity.
     */
    protected void clearFields(T target) {
      target.appleswitch1 = null;
      target.appleswitch2 = null;
      target.switchLayout = null;
      target.switchView = null;

      saveButton.setOnClickListener(null);
    }
  }
}
