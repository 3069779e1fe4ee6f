/*
 * Passes every stored SportBean from Realm to the view unfiltered and does nothing while no view
 * is attached. attachView casts the BaseView, so it must be a SportStatisticsView.
 */
package app.sportstatistics.presenter;

import app.watch.core.base.BaseView;

import com.tellatra.baoswatch.bean.SportBean;
import com.vicpin.krealmextensions.RealmExtensionsKt;

/** Reads every stored sport record; the view keeps one entry per model. */
public final class SportStatisticsPresenterImpl implements SportStatisticsPresenter {

    public SportStatisticsView view;

    @Override
    public void attachView(BaseView baseView) {
        view = (SportStatisticsView) baseView;
    }

    @Override
    public void loadModels() {
        if (view != null) {
            view.showSportModels(RealmExtensionsKt.queryAll(new SportBean()));
        }
    }

    @Override
    public void detachView() {
        view = null;
    }
}
