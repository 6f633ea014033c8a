package org.maplibre.reactnative;

/** Resource IDs bundled with this library. */
public final class R {

  private R() {}

  /** Layout resource IDs. */
  public static final class layout {
    private layout() {}

    public static int annotation = 0x7f0c001d;
  }

  /** View resource IDs. */
  public static final class id {
    private id() {}

    public static int annotation_img = 0x7f090069;
    public static int annotation_layout = 0x7f09006a;
    public static int annotation_view_container = 0x7f09006b;
  }

  /** Drawable resource IDs. */
  public static final class drawable {
    private drawable() {}

    public static int empty = 0x7f0700c0;
    public static int empty_drawable = 0x7f0700c1;
    public static int red_marker = 0x7f070171;
  }
}
