/*
 * Previews a video on a square TextureView with a horizontally flipped picture and saves a
 * mirrored copy. A MediaPlayer is created when the view's surface becomes available and released
 * when it is destroyed. Outside that window mediaPlayer is null, and the pause and resume hooks
 * skip it. mirrorMatrix is shared by updateTransform, which rebuilds it from the video size and
 * the mirrored flag, and by the mirror button, which flips it in place. saveVideo only proceeds
 * while mirrored is true.
 */
package com.ba.yi.shipin.activity.function

import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.view.Surface
import android.view.TextureView
import android.widget.FrameLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.ba.yi.shipin.App
import com.ba.yi.shipin.ViewIds
import com.ba.yi.shipin.util.FileDirHelper
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import han.ju.shiping.R
import kotlin.math.min

class MirrorActivity : BaseVideoActivity(), TextureView.SurfaceTextureListener {

    private var surface: Surface? = null
    private var mediaPlayer: MediaPlayer? = null

    // 暂停时间
    private var pausedPosition: Int = 0

    // 视图边长
    private var viewSize = 0.0f

    /**
     * Maps the stretched texture onto a centered, letterboxed frame. It is built in
     * updateTransform and flipped by the mirror button.
     */
    private val mirrorMatrix = Matrix()

    // 是否镜像翻转
    private var mirrored = true

    override fun saveVideo() {
        if (!mirrored) {
            Toast.makeText(this, "未修改，无需保存！", Toast.LENGTH_SHORT).show()
            return
        }
        showLoading()

        val outputFileName = "${App.getContext().moviesPath}/video_${FileDirHelper.createFileName()}${videoPath.substring(videoPath.lastIndexOf("."))}"
        val task = d.d_2(videoPath)
        task.j(0, true)
        d.c.b(task, d.c.e_2(outputFileName), createSaveListener(outputFileName))
    }

    override fun onPause() {
        mediaPlayer?.run {
            if (isPlaying) {
                pausedPosition = currentPosition
                pause()
            }
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        mediaPlayer?.run {
            if (!isPlaying) {
                seekTo(pausedPosition)
                start()
            }
        }
    }

    private fun initListeners() {
        findViewById<TextureView>(ViewIds.texture_view).surfaceTextureListener = this

        findViewById<QMUIAlphaImageButton>(ViewIds.btn_mirror).setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary))
        findViewById<QMUIAlphaImageButton>(ViewIds.btn_mirror).setOnClickListener {
            // The button's tint shows the state, and the primary color marks mirrored.
            mirrored = !mirrored
            findViewById<QMUIAlphaImageButton>(ViewIds.btn_mirror).setColorFilter(
                if (mirrored) ContextCompat.getColor(this, R.color.colorPrimary) else -1
            )
            // Scaling x by -1 about the vertical center line undoes or reapplies the flip on the
            // current matrix, so two clicks return to the starting picture.
            mirrorMatrix.postScale(-1F, 1F, viewSize / 2, 0F)
            findViewById<TextureView>(ViewIds.texture_view).setTransform(mirrorMatrix)
            findViewById<TextureView>(ViewIds.texture_view).postInvalidate()
        }
    }

    private fun updateTransform() {
        // 取宽高中的较小值
        viewSize = min(findViewById<TextureView>(ViewIds.texture_view).width, findViewById<TextureView>(ViewIds.texture_view).height).toFloat()
        // The view is resized to a square of that side, so viewSize is both its width and its
        // height in the math below.
        findViewById<TextureView>(ViewIds.texture_view).layoutParams = (findViewById<TextureView>(ViewIds.texture_view).layoutParams as FrameLayout.LayoutParams).apply {
            width = viewSize.toInt()
            height = viewSize.toInt()
        }
        val videoWidth = mediaPlayer!!.videoWidth.toFloat()
        val videoHeight = mediaPlayer!!.videoHeight.toFloat()

        // 求视频边长与view边长的比例
        val xScale = viewSize / videoWidth
        val yScale = viewSize / videoHeight

        // 将视频位置平移至画布中心
        mirrorMatrix.reset()
        mirrorMatrix.preTranslate((viewSize - videoWidth) / 2, (viewSize - videoHeight) / 2)

        // 缩放到视频实际大小
        mirrorMatrix.preScale(videoWidth / viewSize, videoHeight / viewSize)

        // 以最小比例进行缩放，翻转
        mirrorMatrix.postScale(if (mirrored) -min(xScale, yScale) else min(xScale, yScale), min(xScale, yScale), viewSize / 2, viewSize / 2)
        findViewById<TextureView>(ViewIds.texture_view).setTransform(mirrorMatrix)
        findViewById<TextureView>(ViewIds.texture_view).postInvalidate()
    }

    override fun onSurfaceTextureAvailable(st: SurfaceTexture, width: Int, height: Int) {
        println("onSurfaceTextureAvailable")
        surface = Surface(st)
        mediaPlayer = MediaPlayer()
        mediaPlayer?.apply {
            setDataSource(videoPath)
            setSurface(surface)
            // 准备成功后回调
            setOnPreparedListener {
                updateTransform()
                if (!mediaPlayer!!.run { isPlaying }) mediaPlayer?.start()
            }
            // 播放完毕后回调
            setOnCompletionListener {
                // At the end, playback jumps back to 0 and starts again, so the preview loops.
                mediaPlayer?.seekTo(0)
                mediaPlayer?.start()
            }
            // prepare() is synchronous and blocks until the file is ready.
            prepare()
        }
    }

    override fun onSurfaceTextureSizeChanged(st: SurfaceTexture, width: Int, height: Int) {
        println("onSurfaceTextureSizeChanged")
    }

    override fun onSurfaceTextureDestroyed(st: SurfaceTexture): Boolean {
        println("onSurfaceTextureDestroyed")
        surface = null
        mediaPlayer?.let {
            // A playing player is stopped first; a paused one is released too.
            if (it.isPlaying) {
                it.stop()
            }
            it.release()
        }
        mediaPlayer = null
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true
    }

    override fun onSurfaceTextureUpdated(st: SurfaceTexture) {
        println("onSurfaceTextureUpdated")
    }

    override fun getLayoutId() = R.layout.activity_fun_mirror

    override fun initView() {
        initTopBar(findViewById<QMUITopBarLayout>(ViewIds.topbar))
        if (isVideoPathValid()) {
            initListeners()
        }
        showBanner(findViewById<FrameLayout>(ViewIds.banner_view))
    }

}
