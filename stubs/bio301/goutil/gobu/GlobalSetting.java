// Stand-in for the host program's class bio301.goutil.gobu.GlobalSetting: the host's folders.
package bio301.goutil.gobu;

public class GlobalSetting {
    /** The folder the host was started in. */
    public static String currentDir = System.getProperty("user.dir");
    public static String manualDir = "manual";
    public static String pluginDir = "plugins";
    public static String userDir = "stubs/data";
}
