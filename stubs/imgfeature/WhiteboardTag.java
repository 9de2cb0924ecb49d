// Stand-in for the imgfeature message classes (a private protobuf schema, not published):
// whiteboard detection result.
package imgfeature;

public final class WhiteboardTag {
    public final Integer algorithm_id;
    public final Integer confidence_level;
    public final String extra;
    public final Boolean is_whiteboard;

    public WhiteboardTag(Integer algorithm_id, Integer confidence_level, String extra,
            Boolean is_whiteboard) {
        this.algorithm_id = algorithm_id;
        this.confidence_level = confidence_level;
        this.extra = extra;
        this.is_whiteboard = is_whiteboard;
    }
}
