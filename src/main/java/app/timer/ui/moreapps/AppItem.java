/*
 * A plain holder for one more-apps entry; packageName is null when the served JSON has no package.
 */
package app.timer.ui.moreapps;

/** One app of the more-apps list: the name a row shows and the package its store page opens. */
public class AppItem {
    public String name;
    public String packageName;

    public AppItem(String name, String packageName) {
        this.name = name;
        this.packageName = packageName;
    }
}
