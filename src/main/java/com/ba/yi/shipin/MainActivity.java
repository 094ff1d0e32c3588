/*
 * Home screen: a horizontal strip of articles, plus buttons for local videos, the mine page and
 * four video tools. A tap does not act at once; it records the choice, either the article in
 * selectedModel or the button id in pendingClickId, and calls showAd. The stored choice is acted
 * on by handlePendingAction, which onFirstShow posts to list1. A button choice first needs the
 * storage permission and then starts a screen or the media picker. Picker results return through
 * pickLauncher and are routed by request codes 1 to 4 to the crop, duration cut, speed and join
 * screens.
 */
package com.ba.yi.shipin;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ba.yi.shipin.activity.ArticleDetailActivity;
import com.ba.yi.shipin.activity.MineActivity;
import com.ba.yi.shipin.activity.function.CropActivity;
import com.ba.yi.shipin.activity.function.CutActivity;
import com.ba.yi.shipin.activity.function.JoinerActivity;
import com.ba.yi.shipin.activity.function.MyLocationVideoActivity;
import com.ba.yi.shipin.activity.function.SlowFastActivity;
import com.ba.yi.shipin.ad.AppConstants;
import com.ba.yi.shipin.ad.BaseAdActivity;
import com.ba.yi.shipin.ad.BannerAdManager;
import com.ba.yi.shipin.adapter.VideoListAdapter;
import com.ba.yi.shipin.entity.DataModel;
import com.ba.yi.shipin.util.DataModelRepository;
import com.ba.yi.shipin.util.PermissionHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.quexin.pickmedialib.MediaModel;
import com.quexin.pickmedialib.MediaPickerContract;
import com.quexin.pickmedialib.MediaPickerParameter;
import com.quexin.pickmedialib.MediaPickerResult;

import han.ju.shiping.R;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseAdActivity {

  /**
   * Single-row, sideways-scrolling list of articles, filled in initView.
   */
  @BindView(R.id.list1) RecyclerView list1;

private VideoListAdapter videoAdapter;
private Intent launchIntent;
/**
 * Article tapped last. It is set by the item listener and cleared once handlePendingAction opens
 * it.
 */
private DataModel selectedModel;

  @BindView(R.id.bannerView) FrameLayout bannerView;
  private ActivityResultLauncher<MediaPickerParameter> pickLauncher;
  /**
   * View id of the tapped button, or -1 when none is pending. onGranted resets it after handling.
   */
  private int pendingClickId = -1;

  /**
   * ButterKnife routes all six buttons in MainActivity_ViewBinding here. Only the id is kept, so
   * the action waits until handlePendingAction runs.
   */
  @OnClick public void onClick(View view) {
    pendingClickId = view.getId();
    showAd();
  }

  private void requestStoragePermissionAndPick() {
    // Actions run only inside onGranted; if the permission is refused, none of this code runs and
    // pendingClickId keeps its value.
    PermissionHelper.request(context, new PermissionHelper.PermissionCallback() {
      @Override
      public void onGranted() {
        // iv_local and mine start activities directly. The four tool buttons open the video
        // picker, and the request code set here picks the screen in the result callback.
        switch (pendingClickId) {
          case R.id.iv_local: {
              launchIntent = new Intent(context, MyLocationVideoActivity.class);
              startActivity(launchIntent);
              break;
          }
        // The mine page also waits for the storage permission, because it is handled inside
        // onGranted like the tools.
        case R.id.mine:
            launchIntent = new Intent(context, MineActivity.class);
            startActivity(launchIntent);
            break;

          case R.id.iv_cicun:
            // Request code 1 sends the first picked video to CropActivity in the picker callback.
            MediaPickerParameter options_cicun = new MediaPickerParameter();
            options_cicun.video();
            options_cicun.requestCode(1);
            pickLauncher.launch(options_cicun);
            break;
          case R.id.iv_time:
            MediaPickerParameter options_time = new MediaPickerParameter();
            options_time.video();
            options_time.requestCode(2);
            pickLauncher.launch(options_time);
            break;
          case R.id.iv_speed:
            MediaPickerParameter options_speed = new MediaPickerParameter();
            options_speed.video();
            options_speed.requestCode(3);
            pickLauncher.launch(options_speed);
            break;
          case R.id.iv_pinjie:
            MediaPickerParameter options_pinjie = new MediaPickerParameter();
            options_pinjie.video();
            // max and min are both 2, so the picker is asked for exactly two videos to join.
            options_pinjie.max(2);
            options_pinjie.min(2);
            options_pinjie.requestCode(4);
            pickLauncher.launch(options_pinjie);
            break;
        }
        // Reset after any id, including ids not matched above, so the same tap is not handled a
        // second time.
        pendingClickId = -1;
      }
    }, "android.permission.MANAGE_EXTERNAL_STORAGE");
  }


  /**
   * An article wins over a button: if both are set, the article opens and pendingClickId stays set
   * for a later call.
   */
  private void handlePendingAction() {
    // 优先尝试处理已保存的选择模型
    if (selectedModel != null) {
      ArticleDetailActivity.start(context, selectedModel);
      selectedModel = null; // 清空以便下次重新链接/点击
    } else if (pendingClickId != -1) {
      requestStoragePermissionAndPick();
    }
  }



  @Override protected int getLayoutId() {
    return R.layout.activity_main;
  }

  @Override protected void initView() {
    overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
    List<DataModel> list = DataModelRepository.getDataList();
    // subList views entries 60 to 79, which is 20 items. The repository list must hold at least 80
    // entries, or subList throws IndexOutOfBoundsException.
    videoAdapter = new VideoListAdapter(list.subList(60, 80));

    // A span count of 1 with HORIZONTAL orientation gives one row that scrolls sideways.
    list1.setLayoutManager(new GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false));
    list1.setAdapter(videoAdapter);
    videoAdapter.setOnItemClickListener(new OnItemClickListener() {
      @Override public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Stores the item instead of opening it, so handlePendingAction can open it later.
        selectedModel  = videoAdapter.getItem(position);
        showAd();
      }
    });
    setupBanner();
    // registerForActivityResult must be called before the activity reaches STARTED, which is why
    // the launcher is registered here rather than on click.
    pickLauncher = registerForActivityResult(new MediaPickerContract(),
        new ActivityResultCallback<MediaPickerResult>() {
          @Override public void onActivityResult(MediaPickerResult result) {
            // Cancelled picks are ignored, so nothing opens.
            if (result.isPicked()) {
              switch (result.getRequestCode()) {
                case 1: // 裁剪
                  // Codes 1 to 3 use only the first picked item, via get(0).
                  CropActivity.launch(context,result.getResultData().get(0).getPath(),"视频剪辑");
                  break;
                case 2: // 时长裁剪
                    CutActivity.launch(context, result.getResultData().get(0).getPath(), "时长裁剪");
                  break;
                case 3: // 变速
                    SlowFastActivity.launch(context, result.getResultData().get(0).getPath(), "视频变速");
                  break;
                case 4: // 拼接
                  ArrayList<String> paths = new ArrayList<>();
                  // For code 4, every picked path is collected in the order the picker returns
                  // them.
                  for (MediaModel media : result.getResultData()) {
                    paths.add(media.getPath());
                  }
                  JoinerActivity.start(context, paths, "视频拼接");
                  break;
              }
            }
          }
        });
  }
  private void setupBanner() {
    // With ads disabled, the banner manager is never touched and bannerView gets nothing from this
    // code.
    if (AppConstants.adDisabled) {
      return;
    }
    BannerAdManager bannerManager = BannerAdManager.getInstance();
    bannerManager.setActivity(this);
    bannerManager.setAutoShow(false);

    showBanner(bannerView);
  }

  @Override protected void onFirstShow() {
    super.onFirstShow();
    // post defers handlePendingAction to a later pass of the main thread loop, after onFirstShow
    // has returned.
    list1.post(() -> {handlePendingAction(); });
  }

}
