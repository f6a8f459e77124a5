// Stand-in for the maker's fusion.mj library (not available): release switch.
package fusion.mj.communal;

public class ReleaseSwitch {
    // true selects the online server addresses in Constants
    public static final boolean ON_LINE = true;
}
