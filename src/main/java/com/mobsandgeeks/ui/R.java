package com.mobsandgeeks.ui;

public final class R
{
  public static final class attr
  {
    public static final int customTypeface = 2130772250;
  }

  public static final class drawable
  {
    public static final int ic_launcher = 2130837589;
  }

  public static final class string
  {
    public static final int app_name = 2131230748;
  }

  public static final class styleable
  {
    public static final int[] TypefaceTextView = { 2130772250 };
    public static final int TypefaceTextView_customTypeface = 0;
  }
}
