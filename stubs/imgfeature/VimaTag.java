// Stand-in for the imgfeature message classes (a private protobuf schema, not published): color
// and texture descriptors.
package imgfeature;

import java.util.List;

public final class VimaTag {
    public final List<Float> colors;
    public final List<Float> textures;

    public VimaTag(List<Float> colors, List<Float> textures) {
        this.colors = colors;
        this.textures = textures;
    }
}
