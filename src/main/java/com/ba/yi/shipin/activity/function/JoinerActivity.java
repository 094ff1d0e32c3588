/*
 * Previews the first two entries of videoPaths in two players, lets the user mark a range on each
 * through its slice bar, and on save turns the two ranges into one joined file. The bar listeners
 * write cutStart1/cutEnd1 and cutStart2/cutEnd2 in whole seconds, and the save chain reads
 * whatever the bars last reported. Saving runs in a fixed order across helper classes: TrimTask
 * reads sizes and passes range 1 on, SingleCutCallback follows range 2, and MergeCallback follows
 * the join, whose size comes from outWidth and outHeight.
 */
package com.ba.yi.shipin.activity.function;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.ba.yi.shipin.App;
import com.ba.yi.shipin.ViewIds;
import com.ba.yi.shipin.util.FileDirHelper;
import com.ba.yi.shipin.view.VideoSliceSeekBar;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.MediaUtils;

import d.c;
import d.d_2;

import han.ju.shiping.R;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.internals.AnkoInternals;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

/**
 * Shows the videos at videoPaths 0 and 1, each with a range bar. saveVideo then writes one file per
 * chosen range and a joined file, and deletes the two intermediate files.
 */
public final class JoinerActivity extends BaseVideoActivity {
    public static final Companion Companion = new Companion();

    // 播放位置
    private int savedPos1 = 100;
    private int savedPos2 = 100;

    /**
     * Output size for the joined file. readVideoSizes sets it from the taller source on the worker
     * thread, and mergeVideos reads it later, so sizes must be read before the merge starts.
     */
    private int outWidth;
    private int outHeight;

    // 裁剪时间 视频1
    private int cutStart1;
    private int cutEnd1;
    // 裁剪时间 视频2
    private int cutStart2;
    private int cutEnd2;

    /**
     * Created on first use by findCachedViewById; maps a view id to the view found for it.
     */
    private HashMap<Integer, View> viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fun_joiner;
    }

    @Override
    protected void initView() {
        initTopBar((QMUITopBarLayout) findCachedViewById(ViewIds.topbar));
        // Players are wired only when both videos exist; the ad container is set up either way.
        if (isVideoPathValid()) {
            setupPlayers();
        }
        showBanner((FrameLayout) findCachedViewById(ViewIds.ad_container));
    }

    private void setupPlayers() {
        setupVideo1();
        setupVideo2();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupVideo1() {
        VideoView videoView1 = (VideoView) findCachedViewById(ViewIds.video_view1);
        // The bar is set up only once the player is prepared, because its maximum and right thumb
        // need player.getDuration(); until the listener runs, the cut fields keep their initial 0.
        videoView1.setOnPreparedListener(player -> {
            VideoSliceSeekBar seekBar1 = (VideoSliceSeekBar) findCachedViewById(ViewIds.video_seek_bar1);
            seekBar1.setSeekBarChangeListener(new VideoSliceSeekBar.SeekBarChangeListener() {
                @Override
                public void SeekBarValueChanged(int leftThumb, int rightThumb) {
                    ((TextView) findCachedViewById(ViewIds.tv_time1_1)).setText(MediaUtils.formatTime(leftThumb));
                    ((TextView) findCachedViewById(ViewIds.tv_time2_1)).setText(MediaUtils.formatTime(rightThumb));
                    // The bar's maximum is the player duration in milliseconds, so integer
                    // division truncates to whole seconds: a left thumb at 2500 gives 2 and a
                    // right thumb at 9999 gives 9.
                    cutStart1 = leftThumb / 1000;
                    cutEnd1 = rightThumb / 1000;

                    ((TextView) findCachedViewById(ViewIds.tv_video_cutter_time1))
                            .setText(MediaUtils.formatCutDuration("裁剪时长：", cutEnd1, cutStart1));
                }
            });
            // Opens the range to the whole clip, 0 to the duration, with no minimum gap between
            // the thumbs.
            seekBar1.setMaxValue(player.getDuration());
            seekBar1.setLeftProgress(0);
            seekBar1.setRightProgress(player.getDuration());
            seekBar1.setProgressMinDiff(0);
        });
        // The prepared listener is attached before this load so it is in place when preparation
        // finishes.
        playVideo(videoView1, videoPaths.get(0));

        // Lifting a finger on a playing video pauses it and shows its play button; returning false
        // leaves the event to the view's own handling.
        videoView1.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP && videoView1.isPlaying()) {
                videoView1.pause();
                findCachedViewById(ViewIds.ib_play1).setVisibility(View.VISIBLE);
            }
            return false;
        });

        // Only one video plays at a time: starting video 1 first pauses video 2 and shows video
        // 2's play button again.
        findCachedViewById(ViewIds.ib_play1).setOnClickListener(view -> {
            VideoView videoView2 = (VideoView) findCachedViewById(ViewIds.video_view2);
            if (videoView2.isPlaying()) {
                videoView2.pause();
                findCachedViewById(ViewIds.ib_play2).setVisibility(View.VISIBLE);
            }
            findCachedViewById(ViewIds.ib_play1).setVisibility(View.GONE);
            videoView1.start();
        });
    }


    @SuppressLint("ClickableViewAccessibility")
    private void setupVideo2() {
        VideoView videoView2 = (VideoView) findCachedViewById(ViewIds.video_view2);
        videoView2.setVideoPath(videoPaths.get(1));
        videoView2.setOnPreparedListener(player -> {
            VideoSliceSeekBar seekBar2 = (VideoSliceSeekBar) findCachedViewById(ViewIds.video_seek_bar2);
            seekBar2.setSeekBarChangeListener(new VideoSliceSeekBar.SeekBarChangeListener() {
                @Override
                public void SeekBarValueChanged(int leftThumb, int rightThumb) {
                    ((TextView) findCachedViewById(ViewIds.tv_time1_2)).setText(MediaUtils.formatTime(leftThumb));
                    ((TextView) findCachedViewById(ViewIds.tv_time2_2)).setText(MediaUtils.formatTime(rightThumb));
                    // Same millisecond-to-second truncation as video 1, written to the second
                    // range instead.
                    cutStart2 = leftThumb / 1000;
                    cutEnd2 = rightThumb / 1000;
                    ((TextView) findCachedViewById(ViewIds.tv_video_cutter_time2))
                            .setText(MediaUtils.formatCutDuration("裁剪时长：", cutEnd2, cutStart2));
                }
            });
            seekBar2.setMaxValue(player.getDuration());
            seekBar2.setLeftProgress(0);
            seekBar2.setRightProgress(player.getDuration());
            seekBar2.setProgressMinDiff(0);
        });

        // Video 2 seeks to 0 and starts again at its end, so it loops; video 1 has no completion
        // listener.
        videoView2.setOnCompletionListener(player -> {
            videoView2.seekTo(0);
            videoView2.start();
        });

        videoView2.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP && videoView2.isPlaying()) {
                videoView2.pause();
                findCachedViewById(ViewIds.ib_play2).setVisibility(View.VISIBLE);
            }
            return false;
        });
        // Mirror of video 1's button: video 1 is paused first so the two never play together.
        findCachedViewById(ViewIds.ib_play2).setOnClickListener(view -> {
            VideoView videoView1 = (VideoView) findCachedViewById(ViewIds.video_view1);
            if (videoView1.isPlaying()) {
                videoView1.pause();
                findCachedViewById(ViewIds.ib_play1).setVisibility(View.VISIBLE);
            }
            videoView2.start();
            findCachedViewById(ViewIds.ib_play2).setVisibility(View.GONE);
        });
    }

    @Override
    protected void saveVideo() {
        // The loading view shown here is hidden again by TrimFailure, SingleCutFailure,
        // MergeFailure or MergeSuccess; the work itself starts on a plain new thread, off the UI
        // thread.
        showLoading();
        new Thread(new TrimTask(this)).start();
    }

    /**
     * Second step, run on the UI thread after the first range has been written to firstPath.
     * Video 2's file gets its own unique name in the movies folder.
     */
    private void cutSecondVideo(String firstPath) {
        String secondPath = App.getContext().getMoviesPath() + "/vid_" + FileDirHelper.createFileName() + ".mp4";
        d_2 clip = new d_2(videoPaths.get(1));
        int start = cutStart2;
        // The second argument is the span, end minus start: a range of 3 to 10 seconds passes 3
        // and 7.
        clip.a(start, cutEnd2 - start);
        // SingleCutCallback carries both intermediate paths so later steps can merge them, or
        // delete them on failure.
        c.b(clip, new c.e_2(secondPath), new SingleCutCallback(this, firstPath, secondPath));
    }

    /**
     * Runs on the TrimTask thread. Throws NullPointerException if either file reports no width or
     * height, and NumberFormatException if the value is not numeric. The retriever is released
     * either way.
     */
    private void readVideoSizes() throws IOException {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            // One retriever serves both files; setDataSource on the second path replaces the first
            // before the second size is read.
            mediaMetadataRetriever.setDataSource(videoPaths.get(0));
            int w1 = Integer.parseInt(Objects.requireNonNull(mediaMetadataRetriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)));
            int h1 = Integer.parseInt(Objects.requireNonNull(mediaMetadataRetriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)));
            mediaMetadataRetriever.setDataSource(videoPaths.get(1));
            int w2 = Integer.parseInt(Objects.requireNonNull(mediaMetadataRetriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)));
            int h2 = Integer.parseInt(Objects.requireNonNull(mediaMetadataRetriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)));

            System.out.println("w1=" + w1 + ", h1=" + h1);
            System.out.println("w2=" + w2 + ", h2=" + h2);

            // Only heights are compared, and the taller video sets both dimensions; ties go to
            // video 2. Example: 1080x1920 against 1920x1080 gives 1080x1920, since 1920 > 1080.
            if (h1 > h2) {
                outWidth = w1;
                outHeight = h1;
            } else {
                outWidth = w2;
                outHeight = h2;
            }
        } finally {
            mediaMetadataRetriever.release();
        }
    }

    /**
     * Runs on the UI thread from SingleCutSuccess. It passes the two intermediates in list order,
     * first then second, with a new output path and the size from readVideoSizes to c.e;
     * MergeCallback gets all three paths so its steps can delete the intermediates and scan the
     * result.
     */
    private void mergeVideos(String videoTrimmed1, String videoTrimmed2) {
        String path = App.getContext().getMoviesPath() + "/vid_" + FileDirHelper.createFileName() + ".mp4";

        ArrayList<d_2> list = new ArrayList<>();
        list.add(new d_2(videoTrimmed1));
        list.add(new d_2(videoTrimmed2));

        c.e_2 output = new c.e_2(path);
        output.h(outWidth);
        output.g(outHeight);

        c.e(list, output, new MergeCallback(this, videoTrimmed1, videoTrimmed2, path));
    }

    /**
     * Called from MergeSuccess, MergeFailure and SingleCutFailure, so the intermediates are
     * removed on success and failure alike; it uses the inherited context field.
     */
    private void deleteTempFiles(String videoTrimmed1, String videoTrimmed2) {
        MediaUtils.deleteFile(context, videoTrimmed1);
        MediaUtils.deleteFile(context, videoTrimmed2);
    }

    public static final void start(Context context, ArrayList<String> videoPaths, String videoTitle) {
        Companion.start(context, videoPaths, videoTitle);
    }

    /**
     * These static bridges let the helper classes in this package reach private fields and
     * methods; they add no logic of their own.
     */
    public static final void deleteTempFilesOf(JoinerActivity activity, String videoTrimmed1, String videoTrimmed2) {
        activity.deleteTempFiles(videoTrimmed1, videoTrimmed2);
    }

    public static final void cutSecondVideoOf(JoinerActivity activity, String firstPath) {
        activity.cutSecondVideo(firstPath);
    }

    public static final int getCutEnd1(JoinerActivity activity) {
        return activity.cutEnd1;
    }

    public static final int getCutEnd2(JoinerActivity activity) {
        return activity.cutEnd2;
    }

    public static final Context getHostContext(JoinerActivity activity) {
        return activity.context;
    }

    public static final void readVideoSizesOf(JoinerActivity activity) throws IOException {
        activity.readVideoSizes();
    }

    public static final int getCutStart1(JoinerActivity activity) {
        return activity.cutStart1;
    }

    public static final int getCutStart2(JoinerActivity activity) {
        return activity.cutStart2;
    }

    public static final void mergeVideosOf(JoinerActivity activity, String videoTrimmed1, String videoTrimmed2) {
        activity.mergeVideos(videoTrimmed1, videoTrimmed2);
    }

    public static final void setCutEnd1(JoinerActivity activity, int cutEnd1) {
        activity.cutEnd1 = cutEnd1;
    }

    public static final void setCutEnd2(JoinerActivity activity, int cutEnd2) {
        activity.cutEnd2 = cutEnd2;
    }

    public static final void setCutStart1(JoinerActivity activity, int cutStart1) {
        activity.cutStart1 = cutStart1;
    }

    public static final void setCutStart2(JoinerActivity activity, int cutStart2) {
        activity.cutStart2 = cutStart2;
    }

    /**
     * Looks each id up once and keeps the result; a missing view is stored as null, which get
     * reports as absent, so that id is searched again on the next call.
     */
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Passes the path list under the key "videoPaths" and the title under "title".
         */
        public final void start(Context context, ArrayList<String> videoPaths, String videoTitle) {
            AnkoInternals.internalStartActivity(context, JoinerActivity.class, new Pair[]{
                    TuplesKt.to("videoPaths", videoPaths),
                    TuplesKt.to("title", videoTitle)
            });
        }
    }

    @Override
    protected void onPause() {
        // Only a playing video's position is saved; otherwise the last saved value stays, 100 at
        // first, and onResume seeks to it.
        VideoView videoView1 = (VideoView) findCachedViewById(ViewIds.video_view1);
        if (videoView1.isPlaying()) {
            savedPos1 = videoView1.getCurrentPosition();
            videoView1.pause();
            findCachedViewById(ViewIds.ib_play1).setVisibility(View.VISIBLE);
        }
        VideoView videoView2 = (VideoView) findCachedViewById(ViewIds.video_view2);
        if (videoView2.isPlaying()) {
            savedPos2 = videoView2.getCurrentPosition();
            videoView2.pause();
            findCachedViewById(ViewIds.ib_play2).setVisibility(View.VISIBLE);

        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // After super.onResume both players seek to their saved positions but neither restarts,
        // and the play buttons stay as onPause left them.
        super.onResume();
        ((VideoView) findCachedViewById(ViewIds.video_view1)).seekTo(savedPos1);
        ((VideoView) findCachedViewById(ViewIds.video_view2)).seekTo(savedPos2);
    }
}
