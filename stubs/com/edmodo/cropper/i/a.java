// Stand-in for the cropper ratio list's item (not served by any registry): a label, the ratio
// and whether the crop window's aspect is fixed to it.
package com.edmodo.cropper.i;

public class a {
  final String label;
  private final int x;
  private final int y;
  private final boolean fixed;

  public a(String label, int x, int y, boolean fixed) {
    this.label = label;
    this.x = x;
    this.y = y;
    this.fixed = fixed;
  }

  public int a() {
    return x;
  }

  public int b() {
    return y;
  }

  public boolean e() {
    return fixed;
  }

  @Override public String toString() {
    return label;
  }
}
