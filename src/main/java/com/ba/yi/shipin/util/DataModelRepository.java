/*
 * Loads the article list from assets/articles.json on first use and keeps it for the rest of the
 * process. Every later call returns the same list.
 */
package com.ba.yi.shipin.util;

import com.ba.yi.shipin.App;
import com.ba.yi.shipin.entity.DataModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * The articles, read once from assets/articles.json (an array of {"title", "content"}).
 */
public class DataModelRepository {

  /**
   * Guarded by the class lock, since getDataList is static synchronized.
   */
  private static List<DataModel> dataList;

  public static synchronized List<DataModel> getDataList() {
    if (dataList == null) {
      // The list is assigned before parsing. If parsing throws, later calls return whatever items
      // were already added and do not read the file again.
      dataList = new ArrayList<>();
      try (InputStream in = App.getContext().getAssets().open("articles.json")) {
        // The \A delimiter makes next() return the whole stream as one token. An empty file makes
        // next() throw, and that error is wrapped below.
        JSONArray array = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        for (int i = 0; i < array.length(); i++) {
          JSONObject item = array.getJSONObject(i);
          // getString throws if either key is missing, which fails the whole load.
          dataList.add(new DataModel(item.getString("title"), item.getString("content")));
        }
      } catch (Exception e) {
        throw new IllegalStateException("articles.json", e);
      }
    }
    return dataList;
  }
}
