package app.core.watch.function.main.remind.presenter;

import com.tellatra.baoswatch.bean.RemindBean;

import java.util.List;

/**
 * The reminder screens as RemindPresenter sees them: the list shows the stored reminders, the
 * editor the picked time and the time picker. Each screen overrides what it shows.
 */
public interface RemindView {
    default void showReminds(List<? extends RemindBean> reminds) {
    }

    default void setTime(String time) {
    }

    default void showTip() {
    }

    default void showOptionsPicker(List<String> hours, List<String> minutes, int currentHour, int currentMinute) {
    }
}
