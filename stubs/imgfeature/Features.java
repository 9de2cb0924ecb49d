// Stand-in for the imgfeature message classes (a private protobuf schema, not published): the
// image-feature groups of a photo, as read by data/api/model/document/photo/Features.
package imgfeature;

public final class Features {
    public final OmronTag omron;
    public final VimaTag vima;
    public final DedupTag dedup;
    public final WhiteboardTag whiteboard;

    public Features(OmronTag omron, VimaTag vima, DedupTag dedup, WhiteboardTag whiteboard) {
        this.omron = omron;
        this.vima = vima;
        this.dedup = dedup;
        this.whiteboard = whiteboard;
    }
}
