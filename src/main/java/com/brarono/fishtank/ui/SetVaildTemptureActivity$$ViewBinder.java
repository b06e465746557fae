/*
 * Wires SetVaildTemptureActivity's views once its layout is set. bind looks up the picker and the
 * save button in source, stores the picker in the activity's np1 field and routes debounced save
 * taps to onClick. It then returns an InnerUnbinder that remembers the activity and the button.
 * Calling unbind on it nulls np1 and removes the click listener; it works once and throws on a
 * second call.
 */
package com.brarono.fishtank.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brarono.fishtank.R;

/**
 * Binds the correction picker and the save button of SetVaildTemptureActivity.
 */
public class SetVaildTemptureActivity$$ViewBinder<T extends SetVaildTemptureActivity> implements ViewBinder<T> {
  /**
   * findRequiredView throws when the id is missing from source; the quoted text names the field or
   * method in that error.
   */
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.np1, "field 'np1'");
    target.np1 = finder.castView(view, R.id.np1, "field 'np1'");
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

  protected static class InnerUnbinder<T extends SetVaildTemptureActivity> implements Unbinder {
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
      target.np1 = null;

      saveButton.setOnClickListener(null);
    }
  }
}
