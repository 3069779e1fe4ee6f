package app.watch.core.config

/** Sport models by what their records show. */
object SportTypeSet {
    /** The distance sports, which show a pace: walk, run, indoor run, hiking, cross-country run, cycling. */
    @JvmField
    val PACE_MODELS = intArrayOf(1, 2, 3, 4, 5, 6)
}
