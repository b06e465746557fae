/*
 * Wires the loading screen's next button and loading image into the activity's fields and attaches
 * a click listener to the button that calls activity.onClick(). The unbinder keeps the clicked
 * view. Unbinding then removes that listener and clears both fields.
 */
package com.brarono.fishtank.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brarono.fishtank.R;

public class LoadingActivity$$ViewBinder<T extends LoadingActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, final T activity, Object source) {
        InnerUnbinder<T> inner = createUnbinder(activity);
        // One required lookup serves both the field and the click handler, so the description
        // names both.
        View view = finder.findRequiredView(source, R.id.next_btn, "field 'nextBtn' and method 'onClick'");
        activity.nextBtn = finder.castView(view, R.id.next_btn, "field 'nextBtn'");
        inner.clickView = view;
        // DebouncingOnClickListener ignores taps that arrive in quick succession, so a fast double
        // tap does not run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                activity.onClick();
            }
        });
        activity.loading_iv = finder.castView(finder.findRequiredView(source, R.id.loading_iv, "field 'loading_iv'"), R.id.loading_iv, "field 'loading_iv'");
        return inner;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder(target);
    }

    protected static class InnerUnbinder<T extends LoadingActivity> implements Unbinder {
        private T target;
        /**
         * Set during bind; unbindViews depends on it being non-null to remove the listener.
         */
        View clickView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        public final void unbind() {
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                unbindViews(target);
                target = null;
            }
        }

        protected void unbindViews(T target) {
            // Removing the listener drops its reference to the activity, so the button no longer
            // holds the activity after unbind.
            clickView.setOnClickListener(null);
            target.nextBtn = null;
            target.loading_iv = null;
        }
    }
}
