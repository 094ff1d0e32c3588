/*
 * Lets the user draw a rectangle over a playing video and saves just that region of the whole clip
 * to a new file, with no time cut. The first prepare records the video's pixel size and shrinks
 * crop_view to the same aspect ratio. saveVideo then scales the crop window's edges by that size.
 * The paused position is kept across onPause and onResume so playback continues from it.
 */
package com.ba.yi.shipin.activity.function

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaPlayer
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ba.yi.shipin.App
import com.ba.yi.shipin.util.FileDirHelper
import d.c
import d.d_2
import han.ju.shiping.R
import kotlinx.android.synthetic.main.activity_fun_crop.*
import org.jetbrains.anko.startActivity

class CropActivity : BaseVideoActivity() {
    companion object {
        @JvmStatic
        fun launch(context: Context, path: String, title: String) {
            // Starts the screen with the path and title as intent extras under the keys videoPath
            // and title.
            context.startActivity<CropActivity>("videoPath" to path, "title" to title)
        }
    }

    /**
     * Crop rectangle in video pixels, recomputed from the crop window on each save.
     */
    private var cropWidth = 0f
    private var cropHeight = 0f
    private var cropLeft = 0f
    private var cropTop = 0f
    private var prepared = false
    private var resumePosition = 0
    /**
     * Zero until the first prepare, so a save before then yields a zero-size crop.
     */
    private var videoWidth = 0
    private var videoHeight = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_fun_crop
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
        // Each edge is scaled by video size over view size: in a 270-pixel-high view over a
        // 540-pixel-high video, a top edge at 50 becomes 100 and a bottom edge at 200 becomes 400,
        // so cropHeight is 300.
        cropWidth =
            com.edmodo.cropper.cropwindow.edge.Edge.RIGHT.coordinate * videoWidth / crop_view.width - cropLeft
        cropHeight =
            com.edmodo.cropper.cropwindow.edge.Edge.BOTTOM.coordinate * videoHeight / crop_view.height - cropTop

        val output = "${App.getContext().moviesPath}/video_${FileDirHelper.createFileName()}${videoPath.substring(videoPath.lastIndexOf("."))}"
        val task = d_2(videoPath).apply{
            // Only the crop rectangle is set, so the full duration is kept.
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

            // Later prepares still seek and restart above but skip the one-time sizing below.
            if (prepared) return@setOnPreparedListener
            videoWidth = player.videoWidth
            videoHeight = player.videoHeight
            // Fit the crop view to the video's aspect ratio
            crop_view.layoutParams.apply {
                val ratio = videoWidth.toFloat() / videoHeight
                // A portrait 720x1280 video (ratio 0.5625) in a 1000x1000 view takes the else
                // branch and is sized 562 by 1000.
                if (ratio > crop_view.width.toFloat() / crop_view.height) {
                    width = crop_view.width
                    height = (crop_view.width / ratio).toInt()
                } else {
                    width = (crop_view.height * ratio).toInt()
                    height = crop_view.height
                }
                crop_view.layoutParams = this
                crop_view.setImageBitmap(
                    Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                )
            }
            prepared = true
        }
        playVideo(video_view, videoPath)
        recycler_crop.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        recycler_crop.adapter= com.edmodo.cropper.g.b().apply {
            h(ContextCompat.getColor(this@CropActivity, R.color.colorPrimary))
            i(object : com.edmodo.cropper.g.b.a {
                override fun a(bean: com.edmodo.cropper.i.a) {
                    // bean.e() switches the fixed ratio; bean.a() and bean.b() are applied only
                    // when it is on.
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
            // Saved only while playing, so onResume returns to the last playing position, or to 0
            // if playback was never caught running.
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
