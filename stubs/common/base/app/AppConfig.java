// Stand-in for the update library's app settings: the app's name, which names its download folder.
package common.base.app;

public class AppConfig {
    public static String appName;
}
