// Stand-in of Minecraft 1.21.1 (client.option.KeyBinding) for building and running the mod here.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class class_304 {
    private static final Map<String, class_304> KEYS_BY_ID = new LinkedHashMap<>();
    private static final Map<class_3675.class_306, List<class_304>> KEY_TO_BINDINGS = new LinkedHashMap<>();

    private class_3675.class_306 boundKey;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.boundKey = new class_3675.class_306(type, code);
        KEYS_BY_ID.put(translationKey, this);
        KEY_TO_BINDINGS.computeIfAbsent(boundKey, k -> new ArrayList<>()).add(this);
    }

    /** Counts one press for each binding on the key, as the bindings were when last updated. */
    public static void onKeyPressed(class_3675.class_306 key) {
        // Every binding on the key gets a press here, whereas the game's table maps each key to a
        // single binding, so only that one would count.
        for (class_304 binding : KEY_TO_BINDINGS.getOrDefault(key, List.of())) binding.timesPressed++;
    }

    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }

    public void method_1422(class_3675.class_306 key) { this.boundKey = key; }

    public static void method_1426() {
        KEY_TO_BINDINGS.clear();
        for (class_304 binding : KEYS_BY_ID.values()) {
            KEY_TO_BINDINGS.computeIfAbsent(binding.boundKey, k -> new ArrayList<>()).add(binding);
        }
    }

    public class_2561 method_16007() { return class_2561.method_43470(class_3675.keyName(boundKey.code())); }
}
