/*
 * Starts downloading the file of a tapped dial. It first marks the fragment as busy and shows the
 * progress views of that row. Because the fragment's sending flag refuses later taps, only one
 * download or send runs at a time.
 */
package app.clock

import android.view.View
import app.util.AppLogger
import app.watch.core.config.AppConfig
import com.arialyy.aria.core.Aria
import com.chad.library.adapter.base.BaseQuickAdapter
import com.tellatra.baoswatch.bean.LocalDialBean
import com.tellatra.baoswatch.function.main.clockface.ClockFaceFragment
import com.tellatra.baoswatch.view.ArrowDownloadButton
import com.tellatra.pigLollipop.R

/**
 * A tap on a dial: its file is downloaded (Aria; ClockFaceFragment$$DownloadListenerProxy sends it
 * to the watch when done) with the progress on the dial's button. One dial at a time.
 */
class DialItemChildClickListener(val fragment: ClockFaceFragment) : BaseQuickAdapter.OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (fragment.sending) {
            fragment.showToast(fragment.getString(R.string.dial_send_tip))
            return
        }
        val dial = adapter.data[position] as LocalDialBean
        // A dial with no file URL, or a row with no view at this position, ends the tap before any
        // state changes, so sending stays false.
        val url = dial.fileUrl ?: return
        val row = fragment.view?.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_dial)
                ?.layoutManager?.findViewByPosition(position) ?: return
        fragment.sending = true
        fragment.selectedIndex = position
        fragment.progressView = row.findViewById<View>(R.id.fl_progress).also { it.visibility = View.VISIBLE }
        fragment.downloadButton = row.findViewById<ArrowDownloadButton>(R.id.adb_download).also { it.visibility = View.VISIBLE }
        // The last four characters of the URL become the extension, so ".../face.zip" gives
        // "dial_<millis>.zip". The timestamp keeps the names apart.
        val path = AppConfig.DOWNLOAD_PATH.toString() + "/dial_" + System.currentTimeMillis() + url.substring(url.length - 4)
        AppLogger.debug("表盘下载 $url -> $path")
        Aria.download(fragment).load(url).setFilePath(path).create()
    }
}
