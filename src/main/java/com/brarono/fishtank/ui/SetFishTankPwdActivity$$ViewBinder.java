/*
 * Binds the password screen to its views. The first password field comes from the view with id
 * name and the confirmation field from vail_name. Debounced clicks on the save button go to the
 * activity's onClick. The returned unbinder keeps the button so it can detach the listener and
 * clear both fields, and it refuses a second unbind.
 */
package com.brarono.fishtank.ui;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brarono.fishtank.R;

public class SetFishTankPwdActivity$$ViewBinder<T extends SetFishTankPwdActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // Created first so the save button can be stored on it right after lookup.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    target.pwdTxt = finder.<EditText>castView(view = finder.findRequiredView(source, R.id.name, "field 'pwdTxt'"), R.id.name, "field 'pwdTxt'");
    target.pwdConfirmtxt = finder.<EditText>castView(view = finder.findRequiredView(source, R.id.vail_name, "field 'pwdConfirmtxt'"), R.id.vail_name, "field 'pwdConfirmtxt'");
    view = finder.findRequiredView(source, R.id.save_btn, "method 'onClick'");
    unbinder.saveButton = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, so a double tap sends one
    // command.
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

  protected static class InnerUnbinder<T extends SetFishTankPwdActivity> implements Unbinder {
    private T target;

    View saveButton;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is nulled after the first unbind, so calling unbind again fails here instead of
      // clearing the fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(final T target) {
      target.pwdTxt = null;
      target.pwdConfirmtxt = null;

      saveButton.setOnClickListener(null);
    }
  }
}
