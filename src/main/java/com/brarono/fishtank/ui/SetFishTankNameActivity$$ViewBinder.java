/*
 * Binds the name screen to its views. bind looks up the name field and the save button by id,
 * sends debounced clicks on the button to the activity's onClick, and loads the delete drawable
 * using the source's context and theme. The returned unbinder keeps the button so it can detach
 * the listener and clear the field later. Unbinding works only once.
 */
package com.brarono.fishtank.ui;

import android.content.Context;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.Utils;
import butterknife.internal.ViewBinder;

import com.brarono.fishtank.R;
import com.brarono.fishtank.view.XEditText;

public class SetFishTankNameActivity$$ViewBinder<T extends SetFishTankNameActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // Created first so the save button can be stored on it as soon as the button is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    target.name = finder.<XEditText>castView(view = finder.findRequiredView(source, R.id.name, "field 'name'"), R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.save_btn, "method 'onClick'");
    unbinder.saveButton = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, so one tap queues one save.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    Context context = finder.getContext(source);
    target.deleteBtn = Utils.getDrawable(context.getResources(), context.getTheme(), R.drawable.delete_btn);
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends SetFishTankNameActivity> implements Unbinder {
    private T target;

    View saveButton;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // unbind nulls the target after the first call, so a second call fails here instead of
      // clearing the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(final T target) {
      target.name = null;

      saveButton.setOnClickListener(null);
    }
  }
}
