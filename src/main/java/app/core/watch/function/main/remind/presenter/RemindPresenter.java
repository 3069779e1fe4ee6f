package app.core.watch.function.main.remind.presenter;

import com.tellatra.baoswatch.bean.RemindBean;

/** Loads the bound watch's reminders and builds, stores and sends the one being edited. */
public interface RemindPresenter {
    void attachView(RemindView view);

    void detachView();

    void stop();

    void loadReminds();

    void showTimePicker();

    void setType(int type);

    void setStartTime(String hour, String minute);

    void setSunRepeat(int repeat);

    void setMonRepeat(int repeat);

    void setTueRepeat(int repeat);

    void setWedRepeat(int repeat);

    void setThuRepeat(int repeat);

    void setFriRepeat(int repeat);

    void setSatRepeat(int repeat);

    /** The stored reminder the editor was opened on; saving replaces it. */
    void setEditedRemind(RemindBean remind);

    void saveRemind();
}
