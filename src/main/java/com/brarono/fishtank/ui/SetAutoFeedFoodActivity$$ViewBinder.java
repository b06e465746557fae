/*
 * Binds the auto-feed screen's views to its fields and its two buttons to their handlers, then
 * returns an unbinder that undoes this. bind needs the layout to exist, because every lookup is
 * required. unbind may run only once; it clears the fields and removes both click listeners that
 * bind stored on the unbinder.
 */
package com.brarono.fishtank.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brarono.fishtank.R;

public class SetAutoFeedFoodActivity$$ViewBinder<T extends SetAutoFeedFoodActivity> implements ViewBinder<T> {
  /**
   * Each view is looked up as required and cast to the field's type. The quoted text names the
   * field or method in any error raised for a missing or mistyped view.
   */
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.np1, "field 'np1'");
    target.np1 = finder.castView(view, R.id.np1, "field 'np1'");
    view = finder.findRequiredView(source, R.id.np2, "field 'np2'");
    target.np2 = finder.castView(view, R.id.np2, "field 'np2'");
    view = finder.findRequiredView(source, R.id.np3, "field 'np3'");
    target.np3 = finder.castView(view, R.id.np3, "field 'np3'");
    view = finder.findRequiredView(source, R.id.np4, "field 'np4'");
    target.np4 = finder.castView(view, R.id.np4, "field 'np4'");
    view = finder.findRequiredView(source, R.id.appleswitch1, "field 'appleswitch1'");
    target.appleswitch1 = finder.castView(view, R.id.appleswitch1, "field 'appleswitch1'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.contentlayroot, "field 'rootLayout'");
    target.rootLayout = finder.castView(view, R.id.contentlayroot, "field 'rootLayout'");
    view = finder.findRequiredView(source, R.id.save_btn, "method 'onClick'");
    // Kept on the unbinder so clearFields can remove this listener later.
    unbinder.saveButton = view;
    // The debouncing listener passes a click to the no-argument onClick and ignores the clicked
    // view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    // The cleanup button goes to the separately named OnClick, which differs from the save handler
    // only in case.
    view = finder.findRequiredView(source, R.id.btn_cleanup, "method 'OnClick'");
    unbinder.cleanupButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends SetAutoFeedFoodActivity> implements Unbinder {
    private T target;
    View saveButton;
    View cleanupButton;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target null and throws instead of clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.np1 = null;
      target.np2 = null;
      target.np3 = null;
      target.np4 = null;
      target.appleswitch1 = null;
      target.content = null;
      target.rootLayout = null;

      saveButton.setOnClickListener(null);
      cleanupButton.setOnClickListener(null);
    }
  }
}
