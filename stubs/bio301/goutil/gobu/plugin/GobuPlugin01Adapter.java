// Stand-in for the host program's plug-in type bio301.goutil.gobu.plugin.GobuPlugin01Adapter: the
// host hands the plug-in its frame and calls menuLaunch() from the item named menuName.
package bio301.goutil.gobu.plugin;

import bio301.goutil.gobu.GobuFrame;

public abstract class GobuPlugin01Adapter {
    public GobuFrame gobuFrame;
    public String menuName;

    public abstract void menuLaunch();
}
