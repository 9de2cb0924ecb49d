// Stand-in for the Mortar library (0.15/0.16 API): mortar.Blueprint, written from what this tree's
// callers need.
package mortar;

/**
 * Describes a child scope: its name, unique among the parent's live children, and the Dagger 1
 * module that the child's graph adds to the parent's.
 */
public interface Blueprint {
    String getMortarScopeName();

    /** The module passed to {@code ObjectGraph.plus}; null adds no module. */
    Object getDaggerModule();
}
