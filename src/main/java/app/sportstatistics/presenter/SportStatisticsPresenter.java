package app.sportstatistics.presenter;

import app.watch.core.base.Releasable;

/** Loads the sport models the stored records hold, for the statistics screen's filter. */
public interface SportStatisticsPresenter extends Releasable<SportStatisticsView> {

    void loadModels();
}
