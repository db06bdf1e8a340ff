// Stand-in of Minecraft 1.21.1 (server.integrated.IntegratedServer) for building and running the mod here.
package net.minecraft;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class class_1132 {
    private final class_5219 saveProperties;
    private final class_3324 playerManager;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public class_1132(class_310 client, String levelName) {
        this.saveProperties = new class_5219(levelName);
        this.playerManager = new class_3324(client);
    }

    /** The game runs these on the server's own thread; here the client's tick runs them after its own. */
    public void execute(Runnable task) { tasks.add(task); }

    void runTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }

    public class_5219 method_27728() { return saveProperties; }
    public class_3324 method_3760() { return playerManager; }
}
