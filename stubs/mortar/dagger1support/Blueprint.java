// Stand-in for the Mortar library's dagger1support module: mortar.dagger1support.Blueprint,
// written from what this tree's callers need.
package mortar.dagger1support;

/**
 * Same contract as {@link mortar.Blueprint}, which it extends so that screens declared with this
 * one can go wherever the tree takes a {@code mortar.Blueprint} (Flow screens, requireChild).
 */
public interface Blueprint extends mortar.Blueprint {
}
