// Stand-in of Minecraft 1.21.1 (util.math.BlockPos) for building and running the mod here.
package net.minecraft;

public class class_2338 extends class_2382 {
    public class_2338(int x, int y, int z) { super(x, y, z); }

    public static class class_2339 extends class_2338 {
        public class_2339(int x, int y, int z) { super(x, y, z); }

        public class_2339 method_33098(int y) {
            this.y = y;
            return this;
        }
    }
}
