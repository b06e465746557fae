/*
 * Connects HomeActivity's annotated fields and click handlers to views in the inflated layout.
 * bind looks up every required view, casts it to the field's declared type and stores it on the
 * target. It also attaches debounced click listeners that all forward to target.onClick, and
 * resolves two drawables against the context's theme. Each clickable view is also stored in an
 * InnerUnbinder. The activity keeps that InnerUnbinder so a later unbind() can null the fields and
 * detach the listeners. bind must run once per target before any bound field is read, and unbind
 * at most once after it.
 */
package com.brarono.fishtank.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.Utils;
import butterknife.internal.ViewBinder;

import com.brarono.fishtank.R;

public class HomeActivity$$ViewBinder<T extends HomeActivity> implements ViewBinder<T> {
  /**
   * Fills every bound field of target, either from the activity's own views or from a View passed
   * as source, as Finder decides. It returns the unbinder that reverses the work. Any missing id
   * stops binding partway, so fields after that point stay unset.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first because each click view is recorded on it as soon as it is
    // found; unbindViews later reads those recorded views.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent, and the quoted description goes into the error
    // message to name the field. castView then converts the plain View to the field's declared
    // type.
    target.defaultTemperature = finder.castView(finder.findRequiredView(source, R.id.default_temperature, "field 'defaultTemperature'"), R.id.default_temperature, "field 'defaultTemperature'");
    target.homeWaterPump = finder.castView(finder.findRequiredView(source, R.id.home_water_pump, "field 'homeWaterPump'"), R.id.home_water_pump, "field 'homeWaterPump'");
    target.homeLightOnTime = finder.castView(finder.findRequiredView(source, R.id.home_light_on_time, "field 'homeLightOnTime'"), R.id.home_light_on_time, "field 'homeLightOnTime'");
    target.homeLightOffTime = finder.castView(finder.findRequiredView(source, R.id.home_light_off_time, "field 'homeLightOffTime'"), R.id.home_light_off_time, "field 'homeLightOffTime'");
    target.homeFeedInterval = finder.castView(finder.findRequiredView(source, R.id.home_feed_interval, "field 'homeFeedInterval'"), R.id.home_feed_interval, "field 'homeFeedInterval'");
    target.homeFeedTime = finder.castView(finder.findRequiredView(source, R.id.home_feed_time, "field 'homeFeedTime'"), R.id.home_feed_time, "field 'homeFeedTime'");
    target.drawer = finder.castView(finder.findRequiredView(source, R.id.drawer_layout, "field 'drawer'"), R.id.drawer_layout, "field 'drawer'");
    target.headView = finder.castView(finder.findRequiredView(source, R.id.headView, "field 'headView'"), R.id.headView, "field 'headView'");
    target.myLineChart = finder.castView(finder.findRequiredView(source, R.id.my_chart, "field 'myLineChart'"), R.id.my_chart, "field 'myLineChart'");
    // next_btn serves as both a field and a click source, so one lookup feeds the cast, the
    // unbinder record and the listener. The description names both uses for the error message.
    view = finder.findRequiredView(source, R.id.next_btn, "field 'nextBtn' and method 'onClick'");
    target.nextBtn = finder.castView(view, R.id.next_btn, "field 'nextBtn'");
    // Recorded so unbindViews can clear this listener after the target's nextBtn field has been
    // set to null.
    unbinder.nextButtonView = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled, so a double tap starts one screen or command, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.fishTankDeviceVersion = finder.castView(finder.findRequiredView(source, R.id.fish_tank_device_version, "field 'fishTankDeviceVersion'"), R.id.fish_tank_device_version, "field 'fishTankDeviceVersion'");
    target.fishTankProSeria = finder.castView(finder.findRequiredView(source, R.id.fish_tank_pro_seria, "field 'fishTankProSeria'"), R.id.fish_tank_pro_seria, "field 'fishTankProSeria'");
    target.scrollView = finder.castView(finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'"), R.id.scrollView, "field 'scrollView'");
    target.lay_1 = finder.castView(finder.findRequiredView(source, R.id.lay_1, "field 'lay_1'"), R.id.lay_1, "field 'lay_1'");
    target.trSheetDateTxt = finder.castView(finder.findRequiredView(source, R.id.tempture_record_sheet_date, "field 'trSheetDateTxt'"), R.id.tempture_record_sheet_date, "field 'trSheetDateTxt'");
    target.downLayout = finder.castView(finder.findRequiredView(source, R.id.down_layout, "field 'downLayout'"), R.id.down_layout, "field 'downLayout'");
    target.down_head = finder.castView(finder.findRequiredView(source, R.id.down_head, "field 'down_head'"), R.id.down_head, "field 'down_head'");
    target.yTitle = finder.castView(finder.findRequiredView(source, R.id.yg_title, "field 'yTitle'"), R.id.yg_title, "field 'yTitle'");
    target.refreshLayout = finder.castView(finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'"), R.id.refreshLayout, "field 'refreshLayout'");
    target.buttonBar = finder.castView(finder.findRequiredView(source, R.id.buttonBarLayout, "field 'buttonBar'"), R.id.buttonBarLayout, "field 'buttonBar'");
    target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    // From here on the views have no matching field on the activity. The unbinder record is the
    // only reference kept, and unbind needs it to remove the listener.
    view = finder.findRequiredView(source, R.id.btn_tempture_detail, "method 'onClick'");
    unbinder.tempDetailButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.loginOut, "method 'onClick'");
    unbinder.loginOutButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.set_temperature_btn, "method 'onClick'");
    unbinder.setTemperatureButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.valide_water_temperature_btn, "method 'onClick'");
    unbinder.validWaterTemperatureButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.set_pump_btn, "method 'onClick'");
    unbinder.setPumpButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.set_turn_off_on_btn, "method 'onClick'");
    unbinder.setTurnOffOnButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.set_auto_feed_food_btn, "method 'onClick'");
    unbinder.setAutoFeedButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.set_fish_tank_name_btn, "method 'onClick'");
    unbinder.setFishTankNameButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.set_ble_pwd_btn, "method 'onClick'");
    unbinder.setBlePwdButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.about_fish_tank_btn, "method 'onClick'");
    unbinder.aboutFishTankButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.reset_btn, "method 'onClick'");
    unbinder.resetButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.set_breathe, "method 'onClick'");
    unbinder.setBreatheButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.language_btn, "method 'onClick'");
    unbinder.languageButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.home_item_temperature, "method 'onClick'");
    unbinder.homeItemTemperatureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.home_item_water_pump, "method 'onClick'");
    unbinder.homeItemWaterPumpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.home_item_light_on, "method 'onClick'");
    unbinder.homeItemLightOnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.home_item_light_off, "method 'onClick'");
    unbinder.homeItemLightOffView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.home_item_feed_interval, "method 'onClick'");
    unbinder.homeItemFeedIntervalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.home_item_feed_time, "method 'onClick'");
    unbinder.homeItemFeedTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Drawables are resolved with the source's theme so that theme attributes in them take effect;
    // both use the same Resources and Theme.
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    // nav_bg backs the toolbar fade driven by the scroll listener in HomeActivity.setupToolbar,
    // which sets its alpha from 0 to 255.
    target.nav_bg = Utils.getDrawable(res, theme, R.drawable.side_nav_bar1);
    target.toolbar_bg = Utils.getDrawable(res, theme, R.drawable.side_nav_bar);
    // The caller must keep this object; it is the only holder of the click views needed to detach
    // their listeners.
    return unbinder;
  }

  /**
   * Subclasses can override this to supply an unbinder that clears extra bindings through an
   * overridden unbindViews.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target and the click views between bind and unbind. Its view fields are
   * package-private so bind can fill them directly.
   */
  protected static class InnerUnbinder<T extends HomeActivity> implements Unbinder {
    /**
     * Set to null by unbind; a null target marks the bindings as cleared.
     */
    private T target;

    /**
     * Each View field below holds one view whose listener was set in bind, so unbindViews can
     * reset it to null.
     */
    View nextButtonView;

    View tempDetailButtonView;

    View loginOutButtonView;

    View setTemperatureButtonView;

    View validWaterTemperatureButtonView;

    View setPumpButtonView;

    View setTurnOffOnButtonView;

    View setAutoFeedButtonView;

    View setFishTankNameButtonView;

    View setBlePwdButtonView;

    View aboutFishTankButtonView;

    View resetButtonView;

    View setBreatheButtonView;

    View languageButtonView;

    View homeItemTemperatureView;

    View homeItemWaterPumpView;

    View homeItemLightOnView;

    View homeItemLightOffView;

    View homeItemFeedIntervalView;

    View homeItemFeedTimeView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call to unbind fails here instead of clearing fields on an object whose bindings
      // are already gone.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // Fields and listeners are cleared before the target reference is dropped, since unbindViews
      // needs the target to null its fields.
      unbindViews(target);
      target = null;
    }

    /**
     * Reverses bind: it sets each bound field on target to null and sets each recorded view's
     * click listener to null. It assumes bind ran to completion; otherwise the recorded views may
     * be null.
     */
    protected void unbindViews(T target) {
      target.defaultTemperature = null;
      target.homeWaterPump = null;
      target.homeLightOnTime = null;
      target.homeLightOffTime = null;
      target.homeFeedInterval = null;
      target.homeFeedTime = null;
      target.drawer = null;
      target.headView = null;
      target.myLineChart = null;
      // next_btn is the one view that is both a field and a click source, so its listener is
      // detached here between the field resets.
      nextButtonView.setOnClickListener(null);
      target.nextBtn = null;
      target.fishTankDeviceVersion = null;
      target.fishTankProSeria = null;
      target.scrollView = null;
      target.lay_1 = null;
      target.trSheetDateTxt = null;
      target.downLayout = null;
      target.down_head = null;
      target.yTitle = null;
      target.refreshLayout = null;
      target.buttonBar = null;
      target.toolbar = null;
      tempDetailButtonView.setOnClickListener(null);
      loginOutButtonView.setOnClickListener(null);
      setTemperatureButtonView.setOnClickListener(null);
      validWaterTemperatureButtonView.setOnClickListener(null);
      setPumpButtonView.setOnClickListener(null);
      setTurnOffOnButtonView.setOnClickListener(null);
      setAutoFeedButtonView.setOnClickListener(null);
      setFishTankNameButtonView.setOnClickListener(null);
      setBlePwdButtonView.setOnClickListener(null);
      aboutFishTankButtonView.setOnClickListener(null);
      resetButtonView.setOnClickListener(null);
      setBreatheButtonView.setOnClickListener(null);
      languageButtonView.setOnClickListener(null);
      homeItemTemperatureView.setOnClickListener(null);
      homeItemWaterPumpView.setOnClickListener(null);
      homeItemLightOnView.setOnClickListener(null);
      homeItemLightOffView.setOnClickListener(null);
      homeItemFeedIntervalView.setOnClickListener(null);
      homeItemFeedTimeView.setOnClickListener(null);
    }
  }
}
