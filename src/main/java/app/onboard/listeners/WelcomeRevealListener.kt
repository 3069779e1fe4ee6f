/*
 * Runs once after the welcome screen is laid out. It starts a circular reveal of the background
 * and a fade-in of the logo, both lasting splashDuration, then runs a chain of root checks that
 * stops at the first hit. On a rooted device with the IS_SHOW_ROOT preference on, it shows a
 * CommonDialog wired to CheckBoxListener and BottomClickListener. Otherwise it posts one of two
 * runnables to the main looper after animationDuration, handing them both running animators.
 */
package app.onboard.listeners

import android.animation.ObjectAnimator
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout
import com.tellatra.baoswatch.AppApplciation
import com.tellatra.baoswatch.function.welcome.WelcomeActivity
import com.tellatra.baoswatch.view.CommonDialog
import com.tellatra.pigLollipop.R
import app.ViewIds
import app.util.PreferenceStore
import com.scottyab.rootbeer.RootBeer
import com.scottyab.rootbeer.util.QLog
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.NoSuchElementException
import java.util.Scanner
import kotlin.jvm.internal.Ref

/**
 * 布局完成后播放启动动画，并检测设备是否已ROOT
 */
class WelcomeRevealListener(
    private val playFlag: Ref.BooleanRef,
    private val activity: WelcomeActivity
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // 避免界面重绘而多次播放动画
        if (!playFlag.element) {
            // The flag is a shared Ref and is set before any other work, so every later layout
            // pass skips this whole block.
            playFlag.element = true

            val rlRoot = activity.findViewById<RelativeLayout>(ViewIds.rl_bg)
            // 从背景布局中心点开始做扩散动画
            val centerX = (rlRoot.left + rlRoot.right) / 2
            val centerY = (rlRoot.top + rlRoot.bottom) / 2
            // 根据矩形的对角线算动画半径
            val dissymmetry =
                Math.hypot(centerX.toDouble(), centerY.toDouble())
            // For a background at the origin sized 1080 by 1920, the centre is (540, 960) and
            // hypot gives about 1101.5, the centre-to-corner distance, so the reveal ends covering
            // the rectangle.
            val radius = dissymmetry.toFloat()
            // 定义动画
            val creator = ViewAnimationUtils.createCircularReveal(
                activity.findViewById<View>(R.id.rl_bg), centerX, centerY, 0f, radius
            )
            creator.duration = activity.splashDuration
            creator.start()

            // 中心logo渐渐显示
            val objectAnimator =
                ObjectAnimator.ofFloat(
                    activity.findViewById<ImageView>(ViewIds.iv_icon), "alpha", 0.0f, 1.0f
                )
            objectAnimator.duration = activity.splashDuration
            // Both animators use the same duration, so the reveal and the fade finish together.
            objectAnimator.start()

            // 依次执行各项ROOT检测，任意一项命中即视为已ROOT
            val rootChecker = RootBeer(AppApplciation.appContext)
            // The labelled run lets each check return true early, so later checks, including those
            // that start processes, are skipped after a hit.
            val isRooted = run detect@{
                if (rootChecker.detectRootManagementApps()) return@detect true
                if (rootChecker.detectPotentiallyDangerousApps() || rootChecker.checkForBinary("su") || rootChecker.checkForBinary("busybox")) {
                    return@detect true
                }

                // 检查危险的系统属性
                val dangerousProps = HashMap<String, String>()
                dangerousProps["ro.debuggable"] = "1"
                dangerousProps["ro.secure"] = "0"
                // The \A delimiter matches only at input start, so next() returns the whole
                // getprop output as one token. Empty output throws NoSuchElementException, which,
                // like an exec IOException, yields null and skips the scan.
                val propLines = try {
                    Runtime.getRuntime().exec("getprop").inputStream?.let {
                        Scanner(it).use { scanner -> scanner.useDelimiter("\\A").next() }
                            .split("\n").dropLastWhile { line -> line.isEmpty() }
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                    null
                } catch (e: NoSuchElementException) {
                    e.printStackTrace()
                    null
                }
                var propFound = false
                if (propLines != null) {
                    for (line in propLines) {
                        for (key in dangerousProps.keys) {
                            // A line like [ro.secure]: [0] matches because it holds the key and
                            // the bracketed value somewhere in the line; scanning continues after
                            // a hit.
                            if (line.contains(key)) {
                                val badValue = "[" + dangerousProps[key] + "]"
                                if (line.contains(badValue)) {
                                    QLog.v("$key = $badValue detected!")
                                    propFound = true
                                }
                            }
                        }
                    }
                }
                if (propFound) return@detect true

                // 检查列表中的路径是否以rw方式挂载
                if (rootChecker.checkForRWPaths()) return@detect true

                val buildTags = Build.TAGS
                // Build.TAGS can be null, so it is checked before contains.
                if (buildTags != null && buildTags.contains("test-keys")) return@detect true

                // 通过 which su 查找 su
                var process: Process? = null
                val suFound = try {
                    val whichSu = Runtime.getRuntime().exec(arrayOf("which", "su"))
                    // process is set only after exec succeeds, so finally destroys only a started
                    // process.
                    process = whichSu
                    // A non-null first line means which printed a path for su. Any Throwable,
                    // including exec failing, counts as not found.
                    BufferedReader(InputStreamReader(whichSu.inputStream)).readLine() != null
                } catch (e: Throwable) {
                    false
                } finally {
                    process?.destroy()
                }
                if (suFound) return@detect true

                // native 检测
                val nativeRoot = rootChecker.checkForRootNative()
                // This last expression is the block's result when no earlier check returned true.
                nativeRoot || rootChecker.checkForBinary("magisk")
            }

            if (isRooted) {
                // 设备已ROOT，提示用户
                val showRoot = PreferenceStore
                    .getBoolean("IS_SHOW_ROOT", defaultValue = true)

                if (showRoot) {
                    val dialog = CommonDialog(
                        activity, cancelable = false,
                        cancelBack = true, touchOutside = false
                    )
                    val rootDialog = dialog.setTitle(
                        AppApplciation.appContext.resources.getString(
                            R.string.security_reminder
                        )
                    )
                        .setMessage(
                            AppApplciation.appContext.resources.getString(
                                R.string.root_tip
                            )
                        )
                        .setNegtiveText(
                            AppApplciation.appContext.resources.getString(
                                R.string.out_of_service
                            )
                        )
                        .setPositiveText(
                            AppApplciation.appContext.resources.getString(
                                R.string.continue_to_use
                            )
                        )
                    rootDialog.setOnonCheckBoxListener(CheckBoxListener())
                    // The dialog itself and the activity go to the bottom listener. This branch
                    // posts no runnable.
                    rootDialog.setOnClickBottomListener(BottomClickListener(rootDialog, activity))
                    rootDialog.show()
                } else {
                    // A rooted device with the prompt off uses WelcomeRevealRunnable. A
                    // non-rooted device uses WelcomeRevealEndRunnable.
                    Handler(Looper.getMainLooper()).postDelayed(
                        WelcomeRevealRunnable(objectAnimator, creator, activity),
                        activity.animationDuration
                    )
                }
            } else {
                // The delay here is animationDuration, a separate value from the splashDuration
                // the animators run for.
                Handler(Looper.getMainLooper()).postDelayed(
                    WelcomeRevealEndRunnable(objectAnimator, creator, activity),
                    activity.animationDuration
                )
            }
        }
    }
}
