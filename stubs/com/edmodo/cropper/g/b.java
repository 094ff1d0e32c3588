// Stand-in for the cropper ratio list's adapter (not served by any registry): free and fixed
// ratios in a row; the chosen one shows in the selected colour and goes to the listener.
package com.edmodo.cropper.g;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.List;

public class b extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  public interface a {
    void a(com.edmodo.cropper.i.a item);
  }

  private final List<com.edmodo.cropper.i.a> items = Arrays.asList(
      new com.edmodo.cropper.i.a("自由", 1, 1, false), new com.edmodo.cropper.i.a("1:1", 1, 1, true),
      new com.edmodo.cropper.i.a("3:4", 3, 4, true), new com.edmodo.cropper.i.a("4:3", 4, 3, true),
      new com.edmodo.cropper.i.a("9:16", 9, 16, true), new com.edmodo.cropper.i.a("16:9", 16, 9, true));
  private int selectedColor = Color.BLUE;
  private int selected;
  private a listener;

  public void h(int color) {
    selectedColor = color;
  }

  public void i(a listener) {
    this.listener = listener;
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    TextView view = new TextView(parent.getContext());
    int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
    view.setPadding(padding, padding, padding, padding);
    return new RecyclerView.ViewHolder(view) { };
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    TextView view = (TextView) holder.itemView;
    view.setText(items.get(position).toString());
    view.setTextColor(position == selected ? selectedColor : Color.DKGRAY);
    view.setOnClickListener(v -> {
      selected = holder.getAdapterPosition();
      notifyDataSetChanged();
      if (listener != null) {
        listener.a(items.get(selected));
      }
    });
  }

  @Override public int getItemCount() {
    return items.size();
  }
}
