// Stand-in of Minecraft 1.21.1 (client.toast.SystemToast) for building and running the mod here.
package net.minecraft;

public class class_370 implements class_368 {
    private final class_2561 title, description;

    private class_370(class_2561 title, class_2561 description) { this.title = title; this.description = description; }

    /**
     * The client and type are ignored here, while the game's toast keeps its type.
     */
    public static class_370 method_29047(class_310 client, class_9037 type, class_2561 title, class_2561 description) {
        return new class_370(title, description);
    }

    @Override public String toString() { return title.getString() + " - " + description.getString(); }

    public static final class class_9037 {
        public static final class_9037 field_47583 = new class_9037();

        private class_9037() {}
    }
}
