// Stand-in of Minecraft 1.21.1 (client.util.InputUtil) for building and running the mod here.
// Keys carry GLFW key codes; the names are those of GLFW without GLFW_KEY_.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_3675 {
    private class_3675() {}

    /** The modifier keys held now, as GLFW mod bits (1 shift, 2 control). */
    public static int heldModifiers;

    private static final Map<String, Integer> NAMED = new LinkedHashMap<>();
    static {
        String[] names = {"SPACE:32", "ESCAPE:256", "ENTER:257", "TAB:258", "BACKSPACE:259", "DELETE:261", "RIGHT:262",
                "LEFT:263", "DOWN:264", "UP:265", "KP_ENTER:335", "LEFT_SHIFT:340", "LEFT_CONTROL:341"};
        for (String n : names) NAMED.put(n.substring(0, n.indexOf(':')), Integer.parseInt(n.substring(n.indexOf(':') + 1)));
        for (int i = 1; i <= 12; i++) NAMED.put("F" + i, 289 + i);
    }

    /** The GLFW code of a key name such as Z, 7, ESCAPE or F3, or -1. */
    public static int keyCode(String name) {
        if (name.length() == 1 && Character.isLetterOrDigit(name.charAt(0))) return Character.toUpperCase(name.charAt(0));
        return NAMED.getOrDefault(name.toUpperCase(), -1);
    }

    static String keyName(int code) {
        if ((code >= 'A' && code <= 'Z') || (code >= '0' && code <= '9')) return String.valueOf((char) code);
        for (Map.Entry<String, Integer> e : NAMED.entrySet()) if (e.getValue() == code) return e.getKey();
        return "Key " + code;
    }

    public static class_306 method_15985(int keyCode, int scanCode) { return new class_306(class_307.field_1668, keyCode); }

    public record class_306(class_307 type, int code) {}

    public enum class_307 { field_1668 }
}
