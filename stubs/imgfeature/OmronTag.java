// Stand-in for the imgfeature message classes (a private protobuf schema, not published): face
// detection results, one byte string per face feature.
package imgfeature;

import java.util.List;

import okio.ByteString;

public final class OmronTag {
    public final Integer num_faces;
    public final List<ByteString> features;
    public final String omron_version;

    public OmronTag(Integer num_faces, List<ByteString> features, String omron_version) {
        this.num_faces = num_faces;
        this.features = features;
        this.omron_version = omron_version;
    }
}
