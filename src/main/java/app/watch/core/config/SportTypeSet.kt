package app.watch.core.config

import com.tellatra.pigLollipop.R

/** The watch's sport models (1 to 16): which show a pace, and each one's icon and name. */
object SportTypeSet {
    /** Walking, running, indoor run, hiking and cross-country run: distance sports shown with a pace. */
    @JvmField
    val PACE_MODELS = intArrayOf(1, 2, 3, 4, 5)

    val distanceSportTypes: IntArray get() = PACE_MODELS

    /** The types shown to start when the user has not managed them yet. */
    const val DEFAULT_SHOWN = "1,2,3,4,5,6,7"

    @JvmField
    val ICONS = intArrayOf(0, R.mipmap.sport_walking, R.mipmap.sport_running, R.mipmap.sport_runindoor, R.mipmap.sport_hiking,
            R.mipmap.sport_running, R.mipmap.sport_cycling, R.mipmap.sport_swimming, R.mipmap.sport_badminton_small,
            R.mipmap.sport_baseball_small, R.mipmap.sport_basketball_small, R.mipmap.sport_football_small,
            R.mipmap.sport_skipping_small, R.mipmap.sport_tabletennis_small, R.mipmap.sport_volleyball_small,
            R.mipmap.sport_yoga_small, R.mipmap.sport_type_tennis)

    @JvmField
    val NAMES = intArrayOf(0, R.string.sport_type_walk, R.string.sport_type_run, R.string.sport_type_runindoor,
            R.string.sport_type_hiking, R.string.sport_type_cross_run, R.string.sport_type_cycing, R.string.sport_type_swim,
            R.string.sport_type_badminton, R.string.sport_type_baseball, R.string.sport_type_basketball,
            R.string.sport_type_football, R.string.sport_type_skipping, R.string.sport_type_tabletennis,
            R.string.sport_type_volleyball, R.string.sport_type_yoga, R.string.sport_type_tennis)
}
