package app.shared.core.feature.main.mine

/** The Me tab as its presenter sees it. */
interface MineView {
    fun setUserName(name: String)

    fun setGender(gender: Int)

    fun showPortrait(path: String)

    fun setTimeSystemSwitch(open: Boolean)

    fun setGoogleFitSwitch(open: Boolean)

    fun refreshData()
}
