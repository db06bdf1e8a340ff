// Stand-in of Minecraft 1.21.1 (client.texture.TextureManager) for building and running the mod here.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1060 {
    private final Map<String, Integer> counters = new HashMap<>();
    private final Map<class_2960, class_1043> textures = new HashMap<>();

    public class_2960 method_4617(String prefix, class_1043 texture) {
        int n = counters.merge(prefix, 1, Integer::sum);
        // Unlike the game, the texture keeps its id, which names its PNG.
        texture.id = class_2960.method_60655("minecraft", "dynamic/" + prefix + "_" + n);
        textures.put(texture.id, texture);
        return texture.id;
    }

    public void method_4615(class_2960 id) {
        class_1043 texture = textures.remove(id);
        if (texture != null) texture.close();
    }
}
