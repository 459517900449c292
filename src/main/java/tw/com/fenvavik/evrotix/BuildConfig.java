package tw.com.fenvavik.evrotix;

/**
 * Stands in for the class the Android build generates. BaseApp reads BUILD_TYPE to tell a debug
 * build from a release one; this build is a release build.
 */
public final class BuildConfig {
  public static final String BUILD_TYPE = "release";
}
