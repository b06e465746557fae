/*
 * Binds a device row holder's three fields to their views by id: the device view, the right-hand
 * menu text and the swipe layout. It returns an unbinder that nulls those fields. Each lookup in
 * bind is required, so a row layout missing any of the three ids makes bind fail rather than leave
 * a field null.
 */
package com.brarono.fishtank.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.aitsuki.swipe.SwipeItemLayout;
import com.brarono.fishtank.R;
import com.brarono.fishtank.view.ItemDeviceView;

public class DeviceListAdapter$SectionItemViewHolder$$ViewBinder<T extends DeviceListAdapter.SectionItemViewHolder> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder<T> inner = createUnbinder(target);
        // The description string names the field and is what the failure message reports if the id
        // is absent.
        target.itemDeviceView = finder.castView(finder.findRequiredView(source, R.id.itemDevice, "field 'itemDeviceView'"), R.id.itemDevice, "field 'itemDeviceView'");
        target.rightMenu = finder.castView(finder.findRequiredView(source, R.id.right_menu, "field 'rightMenu'"), R.id.right_menu, "field 'rightMenu'");
        target.swipe_layout = finder.castView(finder.findRequiredView(source, R.id.swipe_layout, "field 'swipe_layout'"), R.id.swipe_layout, "field 'swipe_layout'");
        return inner;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder(target);
    }

    protected static class InnerUnbinder<T extends DeviceListAdapter.SectionItemViewHolder> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        public final void unbind() {
            // After the first call target is null, so calling unbind again throws rather than
            // clearing fields a second time.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                unbindViews(target);
                target = null;
            }
        }

        /**
         * Must null the same three fields that bind sets, so the holder no longer references the
         * row's views after unbinding.
         */
        protected void unbindViews(T target) {
            target.itemDeviceView = null;
            target.rightMenu = null;
            target.swipe_layout = null;
        }
    }
}
