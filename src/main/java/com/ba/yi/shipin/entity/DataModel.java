package com.ba.yi.shipin.entity;

import java.io.Serializable;

/**
 * One article: a title and an HTML body.
 */
public class DataModel implements Serializable {

  private final String title;
  private final String content;

  public DataModel(String title, String content) {
    this.title = title;
    this.content = content;
  }

  public String getTitle() {
    return title;
  }

  public String getContent() {
    return content;
  }
}
