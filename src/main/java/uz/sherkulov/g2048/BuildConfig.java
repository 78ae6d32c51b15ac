package uz.sherkulov.g2048;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
