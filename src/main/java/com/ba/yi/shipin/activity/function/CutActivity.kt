/*
 * Trims a video to a span chosen on a two-thumb slider and saves the result. When the VideoView
 * first prepares, the slider is sized to the video's duration in milliseconds. The slider's
 * listener then stores the span as whole seconds in cutStart and cutEnd, which saveVideo later
 * hands to the cutting task. The pause and resume hooks share resumePosition, so playback
 * continues where it stopped.
 */
package com.ba.yi.shipin.activity.function

import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.VideoView
import com.ba.yi.shipin.App
import com.ba.yi.shipin.ViewIds
import com.ba.yi.shipin.util.FileDirHelper
import com.ba.yi.shipin.view.VideoSliceSeekBar
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.quexin.pickmedialib.MediaUtils
import han.ju.shiping.R
import org.jetbrains.anko.startActivity

class CutActivity : BaseVideoActivity() {

    /**
     * Set after the first prepare. Later prepares only restart playback and leave the slider and
     * the chosen span untouched.
     */
    private var prepared = false

    // 裁剪开始时间，秒
    private var cutStart = 0

    // 裁剪结束时间，秒
    private var cutEnd = 0

    // 缓存当前播放时间
    private var resumePosition = 0

    override fun saveVideo() {
        showLoading()
        // The output keeps the source's extension, so /x/clip.mp4 gives a .mp4 file in the movies
        // directory.
        val outputFileName = "${App.getContext().moviesPath}/video_${FileDirHelper.createFileName()}${videoPath.substring(videoPath.lastIndexOf("."))}"
        val task = d.d_2(videoPath)
        // Passes the start and the span in seconds (7 - 2 = 5); an untouched slider spans the
        // whole video, since placing the thumbs reports them too.
        task.a(cutStart, cutEnd - cutStart)
        d.c.b(task, d.c.e_2(outputFileName), createSaveListener(outputFileName))
    }

    private fun initVideoPlayer() {
        findViewById<VideoView>(ViewIds.video_view).setOnPreparedListener {
            // Runs on every prepare. Playback restarts from resumePosition, which stays 0 until
            // the activity has been paused while playing.
            if (!findViewById<VideoView>(ViewIds.video_view).isPlaying) {
                findViewById<VideoView>(ViewIds.video_view).seekTo(resumePosition)
                findViewById<VideoView>(ViewIds.video_view).start()
            }
            if (prepared) return@setOnPreparedListener
            findViewById<VideoSliceSeekBar>(ViewIds.video_seek_bar).setSeekBarChangeListener { minValue, maxValue ->
                findViewById<TextView>(ViewIds.tv_time1).text = MediaUtils.formatTime(minValue)
                findViewById<TextView>(ViewIds.tv_time2).text = MediaUtils.formatTime(maxValue)
                // Slider values are milliseconds. Integer division truncates, so a thumb at 2500
                // ms gives 2 s.
                cutStart = minValue / 1000
                cutEnd = maxValue / 1000
                findViewById<TextView>(ViewIds.tv_video_cutter_time).text = MediaUtils.formatCutDuration("裁剪时长：", cutEnd, cutStart)
            }
            findViewById<VideoSliceSeekBar>(ViewIds.video_seek_bar).setMaxValue(it.duration)
            findViewById<VideoSliceSeekBar>(ViewIds.video_seek_bar).setLeftProgress(0)
            findViewById<VideoSliceSeekBar>(ViewIds.video_seek_bar).setRightProgress(it.duration)
            // A minimum difference of 0 lets both thumbs meet, which makes cutEnd - cutStart zero.
            findViewById<VideoSliceSeekBar>(ViewIds.video_seek_bar).setProgressMinDiff(0)
            prepared = true
        }
        playVideo(findViewById<VideoView>(ViewIds.video_view), videoPath)
    }

    override fun onPause() {
        findViewById<VideoView>(ViewIds.video_view).run { 
            if (isPlaying) {
                // Only a playing view records its position. If it was already paused, the earlier
                // value stays.
                resumePosition = currentPosition
                pause()
            }
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        findViewById<VideoView>(ViewIds.video_view).run {
            if (!isPlaying) {
                seekTo(resumePosition)
                start()
            }
        }
    }
    
    override fun getLayoutId() = R.layout.activity_fun_cut

    override fun initView() {
        initTopBar(findViewById<QMUITopBarLayout>(ViewIds.topbar))
        if (isVideoPathValid()) {
            initVideoPlayer()
        }

        showBanner(findViewById<FrameLayout>(ViewIds.banner_view))
    }

    companion object {

        @JvmStatic
        fun launch(context: Context, path: String, title: String) {
            // Anko's startActivity builds the intent and adds both pairs as string extras.
            context.startActivity<CutActivity>("videoPath" to path, "title" to title)
        }
    }

}
