package app.sportstatistics.presenter;

import app.watch.core.base.BaseView;

import com.tellatra.baoswatch.bean.SportBean;

import java.util.List;

/** The statistics screen: shows the sport models found in the stored records. */
public interface SportStatisticsView extends BaseView {

    void showSportModels(List<? extends SportBean> list);
}
