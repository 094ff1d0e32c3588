/*
 * Previews the video on a TextureView through its own MediaPlayer, turns the preview in 90° steps
 * with a button, and on save writes a rotated copy. The player is created when the surface becomes
 * available and released when it is destroyed, so it is non-null only between those callbacks. The
 * rotate button, the lifecycle methods and saveVideo all check for null for that reason. Once the
 * player is prepared, fitTextureToVideo squares the view and fits the frame inside it, and the
 * completion listener loops playback.
 */
package com.ba.yi.shipin.activity.function

import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.view.Surface
import android.view.TextureView
import android.widget.FrameLayout
import android.widget.Toast
import com.ba.yi.shipin.App
import com.ba.yi.shipin.ViewIds
import com.ba.yi.shipin.util.FileDirHelper
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import han.ju.shiping.R
import kotlin.math.min

class RotateActivity : BaseVideoActivity(), TextureView.SurfaceTextureListener {
    /**
     * Seek target for onResume, replaced by the current position whenever onPause pauses a playing
     * player.
     */
    private var position = 100
    /**
     * View rotation in degrees, counting down from 360, which means unturned; it only ever holds
     * 360, 270, 180 or 90.
     */
    private var rotation = 360
    private var player: MediaPlayer? = null
    private var surface: Surface? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_fun_rotate
    }

    override fun initView() {
        initTopBar(findViewById(ViewIds.top_bar))

        if (isVideoPathValid()) setupListeners()
        showBanner(findViewById(ViewIds.banner))
    }

    private fun setupListeners() {
        with(findViewById<TextureView>(ViewIds.texture_view)) {
            surfaceTextureListener = this@RotateActivity
        }
        findViewById<QMUIAlphaImageButton>(ViewIds.btn_rotate).setOnClickListener {
            if (player != null) {
                // Trace: 360 becomes 270, then 180, then 90, then 0, and the view is set to each
                // value before the reset below.
                rotation -= 90
                findViewById<TextureView>(ViewIds.texture_view).rotation = rotation.toFloat()
                // Resetting after the view is turned keeps 360 - rotation in saveVideo equal to 0,
                // 90, 180 or 270.
                if (rotation <= 0) {
                    rotation = 360
                }
            }
        }
    }

    /**
     * Example: a 1080x1500 view becomes a 1080 square, which keeps the same footprint when turned
     * 90°. The content is stretched to the square first. preScale restores the video's own
     * 1920x1080 size, and preTranslate centres it with a shift of (-420, 0). postScale then
     * applies the smaller factor, 0.5625, about the centre, giving a 1080x607.5 frame letterboxed
     * inside the square.
     */
    private fun fitTextureToVideo() {
        val w = findViewById<TextureView>(ViewIds.texture_view).width
        val h = findViewById<TextureView>(ViewIds.texture_view).height
        val size = min(w, h).toFloat()

        with(findViewById<TextureView>(ViewIds.texture_view).layoutParams as FrameLayout.LayoutParams) {
            width = size.toInt()
            height = width
            findViewById<TextureView>(ViewIds.texture_view).layoutParams = this
        }

        // This is reached only from the prepared listener, where player has just been set.
        val videoWidth = player!!.videoWidth.toFloat()
        val videoHeight = player!!.videoHeight.toFloat()

        val scaleX = size / videoWidth
        val scaleY = size / videoHeight

        val matrix = Matrix().apply {
            preTranslate((size - videoWidth) / 2f, (size - videoHeight) / 2f)
            preScale(videoWidth / size, videoHeight / size)
            if (scaleX >= scaleY) {
                postScale(scaleY, scaleY, size / 2f, size / 2f)
            } else {
                postScale(scaleX, scaleX, size / 2f, size / 2f)
            }
        }
        findViewById<TextureView>(ViewIds.texture_view).setTransform(matrix)
        findViewById<TextureView>(ViewIds.texture_view).postInvalidate()
    }

    // region 旋转操作
    override fun saveVideo() {
        // Example: two taps leave rotation at 180, so rotate is 180; no taps, or four taps, give
        // 0.
        var rotate = 360 - rotation

        if (rotate == 0) {
            Toast.makeText(this, "未操作，无需保存！", Toast.LENGTH_SHORT).show()
            return
        }

        // Pauses the preview so it does not keep playing while the export runs.
        if (player != null && player!!.isPlaying) {
            player?.pause()
        }

        showLoading()
        val path = App.getContext().moviesPath
        val time = FileDirHelper.createFileName()
        val ex = videoPath.substring(videoPath.lastIndexOf("."))
        val output = "$path/video_$time$ex"

        val video = d.d_2(videoPath).apply {
            j(rotate, false)
        }
        d.c.b(
            video,
            d.c.e_2(
                output
            ),
            createSaveListener(output)
        )
    }
    // endregion

    override fun onPause() {
        if (player != null && player!!.isPlaying) {
            position = player!!.currentPosition
            player?.pause()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Before the surface exists player is null, so the first resume does nothing and the
        // prepared listener starts playback instead.
        if (player != null && !player!!.isPlaying) {
            player?.seekTo(position)
            player?.start()
        }
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        println("onSurfaceTextureAvailable")

        this.surface = Surface(surface)
        player = MediaPlayer()
        // setDataSource and the synchronous prepare below throw IOException if the file cannot be
        // opened or parsed.
        player!!.setDataSource(videoPath)
        player!!.setSurface(this.surface)
        player!!.setOnPreparedListener {
            fitTextureToVideo()
            if (!player!!.isPlaying) player?.start()
        }
        player!!.setOnCompletionListener {
            println("setOnCompletionListener")
            // Seeking back to 0 and starting again makes the preview loop.
            player?.seekTo(0)
            player?.start()
        }
        player!!.prepare()
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        println("onSurfaceTextureSizeChanged")
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        println("onSurfaceTextureDestroyed")
        this.surface = null
        if (player != null && player!!.isPlaying) {
            // Stops playback only if it is playing; release then frees the player in any state.
            player!!.stop()
        }
        player?.release()
        player = null
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
        println("onSurfaceTextureUpdated")
    }
}
