/*
 * Binds the history screen's list view into its recyclerView field and returns an unbinder that
 * clears it again. bind looks the view up by id in source, casts it into the target field, and
 * returns an InnerUnbinder that keeps the target until unbind runs. unbind works once only.
 */
package com.brarono.fishtank.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brarono.fishtank.R;

public class TempTureHistoryActivity$$ViewBinder<T extends TempTureHistoryActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // Throws if the layout has no view with this id; the quoted text names the field in that
        // error.
        view = finder.findRequiredView(source, R.id.list_view, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.list_view, "field 'recyclerView'");

        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends TempTureHistoryActivity> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbindViews(target);
            target = null;
        }

        protected void unbindViews(T target) {
            target.recyclerView = null;
        }
    }
}
