/*
 * Data binding mapper for the app module that maps no layout of its own. Every lookup answers "not
 * found", and real bindings come from the two library mappers returned by collectDependencies.
 */
package com.ba.yi.shipin;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  @Override public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 matches the two dependency mappers added below.
    ArrayList<DataBinderMapper> arrayList = new ArrayList<DataBinderMapper>(2);
    arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    arrayList.add(new com.chad.library.DataBinderMapperImpl());
    return arrayList;
  }

  /**
   * No layout of the app uses data binding, so none is mapped here.
   */
  @Override public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    return null;
  }

  @Override public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  /**
   * 0 means no layout id is known for any tag.
   */
  @Override public int getLayoutId(String tag) {
    return 0;
  }

  @Override public String convertBrIdToString(int id) {
    return null;
  }
}
