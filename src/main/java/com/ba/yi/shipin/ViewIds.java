/*
 * Gives the screens that look up views by hand one place to get their view ids from. Each field
 * holds the id of the same name in the generated R.id class of han.ju.shiping. Nothing here is
 * computed.
 */
package com.ba.yi.shipin;

import han.ju.shiping.R;

/**
 * View ids read by the screens that look their views up by hand.
 */
public final class ViewIds {
  /**
   * Each value is read from R.id when the class loads. Renaming an id in a layout means renaming
   * it here too.
   */
  public static final int ad_container = R.id.ad_container;
  public static final int back = R.id.back;
  public static final int banner = R.id.banner;
  public static final int banner_view = R.id.banner_view;
  public static final int btn_mirror = R.id.btn_mirror;
  public static final int btn_rotate = R.id.btn_rotate;
  public static final int cb_inverted_audio = R.id.cb_inverted_audio;
  public static final int cb_inverted_video = R.id.cb_inverted_video;
  public static final int ib_mute = R.id.ib_mute;
  public static final int ib_play1 = R.id.ib_play1;
  public static final int ib_play2 = R.id.ib_play2;
  public static final int range_seek_bar = R.id.range_seek_bar;
  public static final int submit = R.id.submit;
  public static final int texture_view = R.id.texture_view;
  /**
   * topBar, top_bar and topbar are three separate ids. A screen must use the spelling its own
   * layout declares, or findViewById finds nothing.
   */
  public static final int topBar = R.id.topBar;
  public static final int top_bar = R.id.top_bar;
  public static final int topbar = R.id.topbar;
  public static final int tvAppVersion = R.id.tvAppVersion;
  /**
   * The _1 and _2 ids sit beside their unsuffixed base id, as do the numbered seek bars and video
   * views below.
   */
  public static final int tv_time1 = R.id.tv_time1;
  public static final int tv_time1_1 = R.id.tv_time1_1;
  public static final int tv_time1_2 = R.id.tv_time1_2;
  public static final int tv_time2 = R.id.tv_time2;
  public static final int tv_time2_1 = R.id.tv_time2_1;
  public static final int tv_time2_2 = R.id.tv_time2_2;
  public static final int tv_video_cutter_time = R.id.tv_video_cutter_time;
  public static final int tv_video_cutter_time1 = R.id.tv_video_cutter_time1;
  public static final int tv_video_cutter_time2 = R.id.tv_video_cutter_time2;
  public static final int video_seek_bar = R.id.video_seek_bar;
  public static final int video_seek_bar1 = R.id.video_seek_bar1;
  public static final int video_seek_bar2 = R.id.video_seek_bar2;
  public static final int video_view = R.id.video_view;
  public static final int video_view1 = R.id.video_view1;
  public static final int video_view2 = R.id.video_view2;
  public static final int webView = R.id.webView;
}
