package app.clock.dial

import app.util.AppLogger
import app.watch.core.event.BusEvent
import com.tellatra.baoswatch.bean.LocalDialBean
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

/** The server's dial list goes to the screen. */
class ClockDialSuccessConsumer(val owner: ClockFacePresenter) : Consumer<List<LocalDialBean>> {
    override fun accept(dials: List<LocalDialBean>) {
        AppLogger.debug("表盘列表 ${dials.size}")
        owner.dialView?.showLocalDials(dials)
    }
}

/** No list: the refresh stops (DIAL_GET_LIST_ERROR) and the spinner goes. */
class ClockDialErrorConsumer(val owner: ClockFacePresenter) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        AppLogger.error("表盘列表请求失败 $e")
        EventBus.getDefault().post(BusEvent("DIAL_GET_LIST_ERROR"))
        owner.dialView?.onLoadComplete()
    }
}

/** The list request is done. */
object ClockDialCompleteAction : Action {
    override fun run() = AppLogger.debug("表盘列表请求完成")
}
