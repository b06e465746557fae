/*
 * Connects SetLanguageActivity's layout to its fields. bind finds each view by id, stores the two
 * radio buttons in the activity and routes save-button clicks to onClick. The unbinder it returns
 * later nulls those fields and removes the click listener, and it can run only once.
 */
package com.brarono.fishtank.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brarono.fishtank.R;

/**
 * Binds the English and Chinese choices and the save button of SetLanguageActivity.
 */
public class SetLanguageActivity$$ViewBinder<T extends SetLanguageActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.rb_english, "field 'rbEnglish'");
    target.rbEnglish = finder.castView(view, R.id.rb_english, "field 'rbEnglish'");
    view = finder.findRequiredView(source, R.id.rb_chinese, "field 'rbChinese'");
    target.rbChinese = finder.castView(view, R.id.rb_chinese, "field 'rbChinese'");
    view = finder.findRequiredView(source, R.id.save_btn, "method 'onClick'");
    // The save button is kept in the unbinder because the activity has no field for it, and
    // clearFields needs it to detach the listener.
    unbinder.saveButton = view;
    // A DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, which limits repeated calls to onClick.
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

  protected static class InnerUnbinder<T extends SetLanguageActivity> implements Unbinder {
    private T target;
    View saveButton;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because target is null after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.rbEnglish = null;
      target.rbChinese = null;

      saveButton.setOnClickListener(null);
    }
  }
}
