// Stand-in for the maker's fusion.mj library (not available): the fusion layer's common interface, used only as a type.
package fusion.mj.means.module;

public interface CommonInterface {
}
