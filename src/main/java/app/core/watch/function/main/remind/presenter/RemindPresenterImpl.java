/*
 * Holds the reminder being edited as plain fields (type, start time and seven repeat flags), which
 * the editor sets one call at a time. saveRemind then builds a RemindBean from those fields for
 * the bound watch's MAC. Reminders are read from and written to the Realm store, filtered by that
 * MAC, and are sent through the connection's WatchSender when there is one. Each call that reaches
 * the view first checks it for null, so calls made after detachView only change state.
 */
package app.core.watch.function.main.remind.presenter;

import app.watch.bridge.ConnectionManager;
import app.watch.bridge.DeviceManager;
import app.watch.common.device.WatchSender;
import app.watch.core.event.BusEvent;

import com.tellatra.baoswatch.bean.RemindBean;
import com.tellatra.baoswatch.function.main.remind.DeleteRemindQuery;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;

public final class RemindPresenterImpl implements RemindPresenter {
    private RemindView view;
    /**
     * Set by setEditedRemind; saveRemind deletes it and then clears it, so an edit replaces the
     * old reminder only once.
     */
    private RemindBean editedRemind;
    /**
     * Type, hour and minute start at 0, so a save with nothing picked stores type 0 at 00:00.
     */
    private int type;
    private int startHour;
    private int startMinute;
    /** One 0/1 per weekday, Sunday first. */
    private final int[] repeat = new int[7];

    @Override
    public void attachView(RemindView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    /** Nothing runs in the background, so there is nothing to stop. */
    @Override
    public void stop() {
    }

    /**
     * The bound watch's BLE address; every reminder this presenter stores or lists is keyed on it.
     */
    private static String boundMac() {
        return DeviceManager.Companion.getInstance().getDeviceInfo().getBleAddress();
    }

    @Override
    public void loadReminds() {
        String mac = boundMac();
        // Filters on bleMac so that only the bound watch's reminders are listed; the lambda
        // returns Unit because the Kotlin extension expects a Kotlin function.
        List<RemindBean> reminds = RealmExtensionsKt.query(new RemindBean(), query -> {
            query.equalTo("bleMac", mac);
            return Unit.INSTANCE;
        });
        if (view != null) {
            view.showReminds(reminds);
        }
    }

    @Override
    public void showTimePicker() {
        // One loop of 60 fills both lists: hours 00 to 23 (only while i < 24) and minutes 00 to
        // 59. The current start time is passed so the picker opens on it.
        List<String> hours = new ArrayList<>();
        List<String> minutes = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            if (i < 24) {
                hours.add(String.format(Locale.US, "%02d", i));
            }
            minutes.add(String.format(Locale.US, "%02d", i));
        }
        if (view != null) {
            view.showOptionsPicker(hours, minutes, startHour, startMinute);
        }
    }

    @Override
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void setStartTime(String hour, String minute) {
        // Surrounding whitespace is dropped, but anything else that isn't a number throws
        // NumberFormatException. If only the minute fails, startHour has already changed.
        startHour = Integer.parseInt(hour.trim());
        startMinute = Integer.parseInt(minute.trim());
        if (view != null) {
            // Zero-padded, so hour 7 and minute 5 show as 07:05.
            view.setTime(String.format(Locale.US, "%02d:%02d", startHour, startMinute));
        }
    }

    @Override
    public void setSunRepeat(int repeat) {
        this.repeat[0] = repeat;
    }

    @Override
    public void setMonRepeat(int repeat) {
        this.repeat[1] = repeat;
    }

    @Override
    public void setTueRepeat(int repeat) {
        this.repeat[2] = repeat;
    }

    @Override
    public void setWedRepeat(int repeat) {
        this.repeat[3] = repeat;
    }

    @Override
    public void setThuRepeat(int repeat) {
        this.repeat[4] = repeat;
    }

    @Override
    public void setFriRepeat(int repeat) {
        this.repeat[5] = repeat;
    }

    @Override
    public void setSatRepeat(int repeat) {
        this.repeat[6] = repeat;
    }

    @Override
    public void setEditedRemind(RemindBean remind) {
        editedRemind = remind;
    }

    /**
     * Stores the reminder for the bound watch, switched on, and sends it; an edited one first
     * replaces the reminder it was opened on, in the store and on the watch. The list reloads on
     * UPDATE_TYPE_ALARM.
     */
    @Override
    public void saveRemind() {
        // Flattens the flags into one string, Sunday first; Monday and Friday only gives
        // "0100010".
        StringBuilder days = new StringBuilder();
        for (int day : repeat) {
            days.append(day);
        }
        RemindBean bean = new RemindBean();
        bean.setBleMac(boundMac());
        bean.setOpen(true);
        bean.setType(type);
        bean.setStartHour(startHour);
        bean.setStartMinute(startMinute);
        bean.setRepeat(days.toString());
        // When this is null no watch gets the change, and only the store is updated.
        WatchSender sender = ConnectionManager.Companion.getInstance().watchSender;
        if (editedRemind != null) {
            // The old reminder is removed before the new one is saved, both in the store and on
            // the watch.
            RealmExtensionsKt.delete(new RemindBean(), new DeleteRemindQuery(editedRemind));
            if (sender != null) {
                sender.deleteRemind(editedRemind);
            }
            // Cleared so that a second save adds a new reminder instead of deleting the old one
            // again.
            editedRemind = null;
        }
        RealmExtensionsKt.save(bean);
        if (sender != null) {
            sender.updateReminds(Collections.singletonList(bean));
        }
        EventBus.getDefault().post(new BusEvent("UPDATE_TYPE_ALARM"));
    }
}
