/*
 * Previews the video in a VideoView, reads a speed choice from a RangeSeekBar, and on save writes
 * a copy at that speed. saveVideo rounds the left thumb's progress and maps the few step values it
 * knows to a speed factor. The position field carries playback across pause and resume. The
 * Launcher companion starts this screen with the path and title as extras.
 */
package com.ba.yi.shipin.activity.function

import android.content.Context
import android.widget.Toast
import android.widget.VideoView
import com.ba.yi.shipin.App
import com.ba.yi.shipin.ViewIds
import com.ba.yi.shipin.util.FileDirHelper
import com.jaygoo.widget.RangeSeekBar
import han.ju.shiping.R
import org.jetbrains.anko.internals.AnkoInternals

class SlowFastActivity : BaseVideoActivity() {
    private var position: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_fun_slow_fast
    }

    override fun initView() {
        initTopBar(findViewById(ViewIds.top_bar))

        if (isVideoPathValid()) initSeekBar()

        showBanner(findViewById(ViewIds.banner))
    }

    private fun initSeekBar() {
        playVideo(findViewById(ViewIds.video_view), videoPath)

        // 50 is the neutral position, and saveVideo treats it as no change.
        findViewById<RangeSeekBar>(ViewIds.range_seek_bar).setProgress(50f)
    }

    // region 变速操作

    override fun saveVideo() {
        // Adding 0.5 before toInt rounds to the nearest step for non-negative progress, e.g. 16.7
        // becomes 17.2, then 17.
        val progress =
            (findViewById<RangeSeekBar>(ViewIds.range_seek_bar).leftSeekBar.progress + 0.5).toInt()
        println("saveVideo: progress=$progress")
        if (progress == 50) {
            Toast.makeText(this, "未修改，无需保存！", Toast.LENGTH_SHORT).show()
            return
        }

        with(findViewById<VideoView>(ViewIds.video_view)) {
            // Pauses the preview so it does not keep playing while the export runs.
            if (isPlaying) pause()
        }

        showLoading()
        val path = App.getContext().moviesPath
        val time = FileDirHelper.createFileName()
        val ex = videoPath.substring(videoPath.lastIndexOf("."))
        val output = "$path/video_$time$ex"

        // Below 50 the video slows down and above 50 it speeds up, e.g. 33 gives half speed. Any
        // value not listed, such as 100 or a rounded value between steps, falls to 4f.
        val speed = when (progress) {
            0 -> 0.25f
            17 -> 0.3334f
            33 -> 0.5f
            67 -> 2f
            83 -> 3f
            else -> 4f
        }
        println("saveVideo: speed=$speed")
        d.c.a(
            videoPath,
            output,
            speed,
            d.c.f_2.ALL,
            createSaveListener(output)
        )
    }

    // endregion

    override fun onPause() {
        with(findViewById<VideoView>(ViewIds.video_view)) {
            if (isPlaying) {
                // Saves the position in milliseconds so that onResume can seek back to it.
                position = currentPosition
                pause()
            }
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        with(findViewById<VideoView>(ViewIds.video_view)) {
            if (!isPlaying) {
                seekTo(position)
                start()
            }
        }
    }

    companion object Launcher {
        @JvmStatic
        fun launch(context: Context, path: String, title: String) {
            // Puts path and title into the intent as extras under the keys "videoPath" and
            // "title".
            AnkoInternals.internalStartActivity(
                context, SlowFastActivity::class.java,
                arrayOf(Pair("videoPath", path), Pair("title", title))
            )
        }
    }
}
