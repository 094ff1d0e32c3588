/*
 * Binds each DataModel to an item_article card, showing only its title. The body text is not used
 * here.
 */
package com.ba.yi.shipin.adapter;

import com.ba.yi.shipin.entity.DataModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import han.ju.shiping.R;

import java.util.List;

/**
 * Article cards: each shows its title.
 */
public class VideoListAdapter extends BaseQuickAdapter<DataModel, BaseViewHolder> {

  public VideoListAdapter(List<DataModel> data) {
    super(R.layout.item_article, data);
  }

  /**
   * BaseQuickAdapter calls this for each visible row.
   */
  @Override protected void convert(BaseViewHolder holder, DataModel item) {
    holder.setText(R.id.tv_title, item.getTitle());
  }
}
