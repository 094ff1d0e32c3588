/*
 * Lets the user choose a rectangle and a time range on a video, then writes the cropped and cut
 * clip to a new file. On the player's first prepare, the video's pixel size is stored, crop_view
 * is fitted to its aspect ratio and the seek bar is set up. The seek bar's thumbs then fill
 * cutStart and cutEnd. saveVideo reads those fields together with the crop window's edges, so it
 * depends on that first prepare having run. onPause and onResume share resumePosition so playback
 * restarts where it stopped.
 */
package com.ba.yi.shipin.activity.function

import android.graphics.Bitmap
import android.media.MediaPlayer
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ba.yi.shipin.App
import com.ba.yi.shipin.util.FileDirHelper
import com.ba.yi.shipin.view.VideoSliceSeekBar
import com.quexin.pickmedialib.MediaUtils
import d.c
import d.d_2
import han.ju.shiping.R
import kotlinx.android.synthetic.main.activity_fun_cc.*

class CcActivity : BaseVideoActivity() {
    // Pixel size reported by the player, 0 until the first prepare; a save before then makes every
    // crop value 0.
    private var videoWidth = 0
    private var videoHeight = 0
    private var cropWidth = 0f
    private var cropHeight = 0f
    private var cropLeft = 0f
    private var cropTop = 0f
    private var prepared = false
    // Whole seconds, set only by the seek bar listener.
    private var cutStart = 0
    private var cutEnd = 0
    private var resumePosition = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_fun_cc
    }

    override fun initView() {
        initTopBar(topBar)

        if (isVideoPathValid()) setupVideoPlayer()
        showBanner(adContainer)
    }

    override fun saveVideo() {
        showLoading()

        // Map the crop window from view coordinates to video pixels
        cropLeft = com.edmodo.cropper.cropwindow.edge.Edge.LEFT.coordinate * videoWidth / crop_view.width
        cropTop = com.edmodo.cropper.cropwindow.edge.Edge.TOP.coordinate * videoHeight / crop_view.height
        // For a 1920-pixel-wide video in a 960-pixel-wide crop_view, a left edge at 100 gives
        // cropLeft 200, and a right edge at 580 gives 1160 - 200 = 960 for cropWidth; the vertical
        // values work the same way.
        cropWidth =
            com.edmodo.cropper.cropwindow.edge.Edge.RIGHT.coordinate * videoWidth / crop_view.width - cropLeft
        cropHeight =
            com.edmodo.cropper.cropwindow.edge.Edge.BOTTOM.coordinate * videoHeight / crop_view.height - cropTop

        // Keeps the source extension, dot included, taken from the last dot in videoPath.
        val output = "${App.getContext().moviesPath}/video_${FileDirHelper.createFileName()}${videoPath.substring(videoPath.lastIndexOf("."))}"
        val task = d_2(videoPath).apply {
            // The second argument is the span, not the end: cutStart 2 and cutEnd 10 pass 2 and 8.
            a(cutStart, cutEnd - cutStart)
            b(cropWidth, cropHeight, cropLeft, cropTop)
        }
        c.b(task, c.e_2(output), createSaveListener(output))
    }

    private fun setupVideoPlayer() {
        video_view.setOnPreparedListener { player: MediaPlayer ->
            if (!video_view.isPlaying) {
                video_view.seekTo(resumePosition)
                video_view.start()
            }

            // The listener can run again on later prepares; the seek and start above run every
            // time, but this flag limits the sizing and seek bar setup below to the first call.
            if (prepared) return@setOnPreparedListener
            videoWidth = player.videoWidth
            videoHeight = player.videoHeight
            // Fit the crop view to the video's aspect ratio
            crop_view.layoutParams.apply {
                val ratio = videoWidth.toFloat() / videoHeight
                // Picks the side that fills crop_view: a 1920x1080 video (ratio about 1.78) in a
                // 1000x1000 view is wider, so it becomes 1000 by 562.
                if (ratio > crop_view.width.toFloat() / crop_view.height) {
                    width = crop_view.width
                    height = (crop_view.width / ratio).toInt()
                } else {
                    width = (crop_view.height * ratio).toInt()
                    height = crop_view.height
                }
                crop_view.layoutParams = this
                // A new ARGB_8888 bitmap is fully transparent, so the view shows an empty image of
                // exactly the fitted size.
                crop_view.setImageBitmap(
                    Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                )
            }
            video_seek_bar.setSeekBarChangeListener(object : VideoSliceSeekBar.SeekBarChangeListener {
                override fun SeekBarValueChanged(leftThumb: Int, rightThumb: Int) {
                    tv_time1.text = MediaUtils.formatTime(leftThumb)
                    tv_time2.text = MediaUtils.formatTime(rightThumb)
                    // Thumb values are in milliseconds, the cut range is kept in seconds
                    cutStart = leftThumb / 1000
                    cutEnd = rightThumb / 1000
                    tv_video_cutter_time.text = MediaUtils.formatCutDuration("裁剪时长：", cutEnd, cutStart)
                }
            })
            // The thumbs start at 0 and at the full duration in milliseconds, and a minimum gap of
            // 0 lets them meet.
            video_seek_bar.setMaxValue(player.duration)
            video_seek_bar.setLeftProgress(0)
            video_seek_bar.setRightProgress(player.duration)
            video_seek_bar.setProgressMinDiff(0)
            prepared = true
        }
        playVideo(video_view, videoPath)
        recycler_crop.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        recycler_crop.adapter = com.edmodo.cropper.g.b().apply {
            h(ContextCompat.getColor(this@CcActivity, R.color.colorPrimary))
            i(object : com.edmodo.cropper.g.b.a {
                override fun a(bean: com.edmodo.cropper.i.a) {
                    // bean.e() turns the fixed ratio on or off; bean.a() and bean.b() are applied
                    // as the ratio only when it is on.
                    crop_view.setFixedAspectRatio(bean.e())
                    if (bean.e()) {
                        crop_view.setAspectRatio(bean.a(), bean.b())
                    }
                }
            })
        }
    }

    override fun onPause() {
        if (video_view.isPlaying) {
            // Stored only while playing, so pausing an already stopped video keeps the earlier
            // position.
            resumePosition = video_view.currentPosition
            video_view.pause()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (!video_view.isPlaying) {
            video_view.seekTo(resumePosition)
            video_view.start()
        }
    }
}
