/*
 * Binds the temperature screen to its views. np1 and np2 are looked up by id and cast to
 * NumberPickerView, and debounced clicks on the save button go to the activity's onClick. The
 * returned unbinder keeps the button so it can detach the listener and null both pickers, and it
 * refuses a second unbind.
 */
package com.brarono.fishtank.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brarono.fishtank.R;
import com.brarono.fishtank.view.NumberPickerView;

public class SetFishTankTemptureActivity$$ViewBinder<T extends SetFishTankTemptureActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // Created first so the save button can be stored on it right after lookup.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    target.np1 = finder.<NumberPickerView>castView(view = finder.findRequiredView(source, R.id.np1, "field 'np1'"), R.id.np1, "field 'np1'");
    target.np2 = finder.<NumberPickerView>castView(view = finder.findRequiredView(source, R.id.np2, "field 'np2'"), R.id.np2, "field 'np2'");
    view = finder.findRequiredView(source, R.id.save_btn, "method 'onClick'");
    unbinder.saveButton = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, so one tap triggers one save.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends SetFishTankTemptureActivity> implements Unbinder {
    private T target;

    View saveButton;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is nulled after the first unbind, so calling unbind again fails here instead of
      // clearing the pickers twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(final T target) {
      target.np1 = null;
      target.np2 = null;

      saveButton.setOnClickListener(null);
    }
  }
}
