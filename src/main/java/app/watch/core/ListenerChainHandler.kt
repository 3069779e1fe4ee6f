package app.watch.core

import java.util.concurrent.CopyOnWriteArrayList

/** The checkers that see every watch message's type and sub type before it is handled. */
class ListenerChainHandler private constructor() {

    fun interface StatusChecker {
        fun check(type: Int, subType: Int)
    }

    val statusCheckers: MutableList<StatusChecker> = CopyOnWriteArrayList()

    companion object {
        private val instance = ListenerChainHandler()

        fun get(): ListenerChainHandler = instance
    }
}
