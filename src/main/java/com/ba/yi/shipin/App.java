/*
 * Application subclass that keeps a static reference to itself and hands out storage paths. Cache
 * paths prefer the external cache directory and fall back to the internal cache when it is absent.
 * The picture and movie paths sit in public external folders under a subfolder named by the
 * app_name string, and each call passes that subfolder to FileDirHelper.createDir. onCreate sets
 * the static reference first, then runs the settings flag, swipe-back manager, SdkInitializer,
 * LitePal and Umeng pre-initialisation in that order.
 */
package com.ba.yi.shipin;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.ba.yi.shipin.ad.AppConstants;
import com.ba.yi.shipin.util.FileDirHelper;
import com.ba.yi.shipin.util.SdkInitializer;
import com.qmuiteam.qmui.arch.QMUISwipeBackActivityManager;
import com.umeng.commonsdk.UMConfigure;

import lib.context.ContextHelper;

import lib.config.SettingsConfig;

import java.io.File;

import org.litepal.LitePal;
import han.ju.shiping.R;

public class App extends Application {

  /**
   * Null until onCreate assigns it, so getContext returns null if anything calls it earlier, for
   * example from attachBaseContext.
   */
  private static App instance;

  public static App getContext() {
    return instance;
  }

  public String getCacheDirPath() {
    // getExternalCacheDir returns null when external storage is unavailable, which is why the null
    // check comes before exists().
    File cacheDir = getExternalCacheDir();
    return cacheDir != null && cacheDir.exists() ? cacheDir.getAbsolutePath()
        : getCacheDir().getAbsolutePath();
  }

  @Override protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    // Runs before onCreate, so ContextHelper receives the application while the static instance is
    // still null.
    ContextHelper.attach(this);
  }

  public String getTempPath() {
    // For example, with an external cache root this gives "<external cache>/temp"; without one,
    // "<internal cache>/temp".
    File file = new File(getCacheDirPath() + "/temp");
    if (!file.exists()) {
      boolean b = file.mkdirs();
      System.out.println("getCacheTempPath: " + b);
    } else if (file.isFile()) {
      boolean b = file.mkdirs();
      System.out.println("getCacheTempPath: " + b);
    }
    return file.getAbsolutePath();
  }

  public String getPicturesPath() {
    String picturesPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        .getAbsolutePath()
        + "/" + getText(R.string.app_name);
    FileDirHelper.createDir(picturesPath);
    return picturesPath;
  }

  public String getMoviesPath() {
    String moviesPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath()
        + "/" + getText(R.string.app_name);
    FileDirHelper.createDir(moviesPath);
    return moviesPath;
  }

  @Override public void onCreate() {
    super.onCreate();
    // Assigned before the initialisers below run, so App.getContext already returns this instance
    // while they run.
    instance = this;
    SettingsConfig.setEnabled(true);
    QMUISwipeBackActivityManager.init(this);
    SdkInitializer.init(this);
    LitePal.initialize(this);// 初始化数据库
    // 友盟预初始化
    UMConfigure.preInit(this, AppConstants.umengAppKey, getString(R.string.channel));
  }
}
