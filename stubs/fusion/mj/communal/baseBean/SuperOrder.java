// Stand-in for the maker's fusion.mj library (not available): base of order answers.
package fusion.mj.communal.baseBean;

public class SuperOrder {
}
