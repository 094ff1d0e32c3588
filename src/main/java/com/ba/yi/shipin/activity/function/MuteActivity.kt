/*
 * Plays the chosen video in a VideoView, lets a toggle button silence the preview, and on save
 * writes a copy without its audio track. The MediaPlayer handed to the prepared listener is kept
 * in player so the button can set its volume. The button's selected state is the one flag that
 * both the preview and saveVideo read. onPause records the playback position and onResume seeks
 * back to it before restarting.
 */
package com.ba.yi.shipin.activity.function

import android.media.MediaPlayer
import android.widget.Toast
import android.widget.VideoView
import com.ba.yi.shipin.App
import com.ba.yi.shipin.ViewIds
import com.ba.yi.shipin.util.FileDirHelper
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import han.ju.shiping.R

class MuteActivity : BaseVideoActivity() {
    /**
     * Playback position in milliseconds, written by onPause and used as the seek target on prepare
     * and resume.
     */
    private var position: Int = 0
    /**
     * Stays null until the VideoView is prepared, so a tap before then only flips the icon; the
     * safe calls skip the volume change.
     */
    private var player: MediaPlayer? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_fun_mute
    }

    override fun initView() {
        initTopBar(findViewById(ViewIds.top_bar))

        if (isVideoPathValid()) setupPlayer()

        showBanner(findViewById(ViewIds.banner))
    }

    private fun setupPlayer() {
        with(findViewById<VideoView>(ViewIds.video_view)) {
            setOnPreparedListener { mediaPlayer ->
                if (!isPlaying) {
                    // Seeks to the saved position so that a re-prepare continues where playback
                    // stopped instead of restarting from zero.
                    seekTo(position)
                    start()
                }
                player = mediaPlayer

            }
        }
        playVideo(findViewById(ViewIds.video_view), videoPath)

        findViewById<QMUIAlphaImageButton>(ViewIds.ib_mute).setOnClickListener {

            // Selected means muted, and saveVideo reads this same flag.
            findViewById<QMUIAlphaImageButton>(ViewIds.ib_mute).isSelected =
                !findViewById<QMUIAlphaImageButton>(ViewIds.ib_mute).isSelected
            if (findViewById<QMUIAlphaImageButton>(ViewIds.ib_mute).isSelected) {
                findViewById<QMUIAlphaImageButton>(ViewIds.ib_mute).setImageResource(R.mipmap.ic_mute_c)
                // Only the preview is silenced; the file is not touched until save.
                player?.setVolume(0f, 0f)
            } else {
                findViewById<QMUIAlphaImageButton>(ViewIds.ib_mute).setImageResource(R.mipmap.ic_mute)
                // Unmuting restores full player volume; the music stream's level still applies.
                player?.setVolume(1f, 1f)
            }

        }
    }

    // region 静音操作
    override fun saveVideo() {
        val isMute = findViewById<QMUIAlphaImageButton>(ViewIds.ib_mute).isSelected
        if (!isMute) {
            Toast.makeText(this, "未修改，无需保存！", Toast.LENGTH_SHORT).show()
            return
        }
        showLoading()
        val path = App.getContext().moviesPath
        val time = FileDirHelper.createFileName()
        // Keeps the extension with its dot, e.g. "/x/clip.mp4" gives ".mp4", so the output keeps
        // the source container type.
        val ex = videoPath.substring(videoPath.lastIndexOf("."))
        val output = "$path/video_$time$ex"
        // The arguments use ffmpeg command-line form: copy the video stream unchanged and drop
        // audio with -an.
        d.c.d(arrayOf("-i", videoPath, "-vcodec", "copy", "-an", output), Jni.b.a(videoPath),
            createSaveListener(output)
        )
    }
    // endregion

    override fun onPause() {
        with(findViewById<VideoView>(ViewIds.video_view)) {
            if (isPlaying) {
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

}
