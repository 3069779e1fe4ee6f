/*
 * On click, posts the held ECG record to the default EventBus as a sticky "ECG_DETAIL_DATA" event.
 */
package app.ecg.listeners;

import android.view.View;

import com.tellatra.baoswatch.bean.ECGBean;

import app.watch.core.event.BusEvent;

import kotlin.jvm.internal.Intrinsics;
import org.greenrobot.eventbus.EventBus;

// ecg 详情
public final class EcgDetailPostListener implements View.OnClickListener {
    public EcgDetailPostListener(ECGBean ecgBean) {
        this.ecgBean = ecgBean;
    }

    @Override
    public final void onClick(View v) {
        Intrinsics.checkNotNullParameter(ecgBean, "$it");
        // Because the event is sticky, a subscriber that registers after the click still receives
        // the latest event of this type.
        EventBus.getDefault().postSticky(new BusEvent("ECG_DETAIL_DATA", ecgBean));
    }

    public final ECGBean ecgBean;
}
