package app.ecg.listeners;

import android.view.View;

import com.tellatra.baoswatch.bean.ECGBean;
import com.tellatra.baoswatch.function.ecg.EcgDetailsActivity;

import app.watch.core.event.BusEvent;

import q.v.c.h_2;

// ecg 详情
public final class EcgDetailPostListener implements View.OnClickListener {
    public EcgDetailPostListener(ECGBean ecgBean) {
        this.ecgBean = ecgBean;
    }

    @Override
    public final void onClick(View v) {
        ECGBean ecgBean = this.ecgBean;
        int defaultValue = EcgDetailsActivity.defaultValue;
        h_2.e(ecgBean, "$it");
        // Sends the bean captured at construction, so changes made to that object before the click
        // are included.
        t.a.a.c.b().j(new BusEvent("ECG_DETAIL_DATA", ecgBean));
    }

    public final ECGBean ecgBean;
}
