// Stand-in for the imgfeature message classes (a private protobuf schema, not published): the
// three hashes used to find duplicate photos.
package imgfeature;

public final class DedupTag {
    public final Long hash0;
    public final Long hash1;
    public final Long hash2;

    public DedupTag(Long hash0, Long hash1, Long hash2) {
        this.hash0 = hash0;
        this.hash1 = hash1;
        this.hash2 = hash2;
    }
}
