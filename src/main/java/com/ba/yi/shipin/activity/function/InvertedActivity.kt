/*
 * Reverses a video's picture, its sound, or both, as chosen by two check boxes, and saves the
 * result. saveVideo picks one of three FFmpeg-style argument arrays from the box states and passes
 * it on together with the output path's save listener. onPause and onResume share pausedPosition
 * so the preview keeps its place.
 */
package com.ba.yi.shipin.activity.function

import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.Toast
import android.widget.VideoView
import com.ba.yi.shipin.App
import com.ba.yi.shipin.ViewIds
import com.ba.yi.shipin.util.FileDirHelper
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import han.ju.shiping.R

// 倒放
class InvertedActivity : BaseVideoActivity() {

    // 记录暂停时间
    private var pausedPosition: Int = 0

    override fun saveVideo() {
        // With neither box checked there is nothing to reverse, so saving stops here with a toast.
        if (!findViewById<CheckBox>(ViewIds.cb_inverted_audio).isChecked && !findViewById<CheckBox>(ViewIds.cb_inverted_video).isChecked) {
            Toast.makeText(this, "至少有一个视频或音频倒放！", Toast.LENGTH_SHORT).show()
            return
        }
        if (findViewById<VideoView>(ViewIds.video_view).isPlaying) {
            findViewById<VideoView>(ViewIds.video_view).pause()
        }
        showLoading()
        val fileName = "video_${FileDirHelper.createFileName()}${videoPath.substring(videoPath.lastIndexOf("."))}"
        val outputFileName = "${App.getContext().moviesPath}/$fileName"
        // The default covers both boxes checked. The early return rules out neither being checked,
        // so the two checks below handle the remaining cases.
        var cmd = arrayOf("-i", videoPath, "-vf", "reverse", "-af", "areverse", "-preset", "superfast", outputFileName)
        if (findViewById<CheckBox>(ViewIds.cb_inverted_video).isChecked && !findViewById<CheckBox>(ViewIds.cb_inverted_audio).isChecked) // 只倒放视频
            // Video only: without -af the sound is written in its original order.
            cmd = arrayOf("-i", videoPath, "-vf", "reverse", outputFileName)
        if (!findViewById<CheckBox>(ViewIds.cb_inverted_video).isChecked && findViewById<CheckBox>(ViewIds.cb_inverted_audio).isChecked) // 只倒放音频
            // Audio only: -map 0 keeps every input stream, -c:v copy passes the picture through
            // without re-encoding, and areverse flips the sound.
            cmd = arrayOf("-i", videoPath, "-map", "0", "-c:v", "copy", "-af", "areverse", outputFileName)
        d.c.d(cmd, Jni.b.a(videoPath), createSaveListener(outputFileName))
    }

    override fun onPause() {
        findViewById<VideoView>(ViewIds.video_view).run {
            if (isPlaying) {
                pausedPosition = currentPosition
                pause()
            }
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        findViewById<VideoView>(ViewIds.video_view).run {
            if (!isPlaying) {
                seekTo(pausedPosition)
                start()
            }
        }
    }

    override fun getLayoutId() = R.layout.activity_fun_inverted

    override fun initView() {
        initTopBar(findViewById<QMUITopBarLayout>(ViewIds.topbar))
        if (isVideoPathValid()) {
            // 播放
            playVideo(findViewById<VideoView>(ViewIds.video_view), videoPath)
        }
        showBanner(findViewById<FrameLayout>(ViewIds.banner_view))
    }
}
