// Stand-in of Fabric Loader for building and running the mod here. It reads every
// fabric.mod.json on the class path; mixins are applied by the stand-in game classes calling
// runHeadInjections, not by changing bytecode.
package net.fabricmc.loader.api;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public final class FabricLoader {
    private static FabricLoader instance;

    private final Map<String, ModContainer> mods = new HashMap<>();
    private final Map<String, List<String>> entrypoints = new HashMap<>();
    private final Map<String, Object> entrypointInstances = new HashMap<>();
    private final List<Class<?>> mixinClasses = new ArrayList<>();

    public static synchronized FabricLoader getInstance() {
        if (instance == null) instance = new FabricLoader();
        return instance;
    }

    private FabricLoader() {
        try {
            ClassLoader loader = FabricLoader.class.getClassLoader();
            for (URL url : Collections.list(loader.getResources("fabric.mod.json"))) {
                JsonObject mod = read(url);
                String id = mod.get("id").getAsString();
                mods.put(id, new ModContainer(new ModMetadata(new Version(mod.get("version").getAsString()))));
                JsonObject points = mod.has("entrypoints") ? mod.getAsJsonObject("entrypoints") : new JsonObject();
                for (String key : points.keySet()) {
                    for (JsonElement e : points.getAsJsonArray(key)) {
                        entrypoints.computeIfAbsent(key, k -> new ArrayList<>()).add(e.getAsString());
                    }
                }
                if (!mod.has("mixins")) continue;
                // Fabric also allows an object with a config field in this array; getAsString
                // fails on such an entry in this stub.
                for (JsonElement config : mod.getAsJsonArray("mixins")) {
                    JsonObject mixins = read(loader.getResource(config.getAsString()));
                    String pkg = mixins.get("package").getAsString();
                    // Only the client list of each mixin config is read; Mixin also applies the
                    // classes in its mixins list, which this stub skips.
                    if (!mixins.has("client")) continue;
                    for (JsonElement name : mixins.getAsJsonArray("client")) {
                        mixinClasses.add(Class.forName(pkg + "." + name.getAsString()));
                    }
                }
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("could not load the mods on the class path", e);
        }
    }

    private static JsonObject read(URL url) throws IOException {
        try (Reader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    public Optional<ModContainer> getModContainer(String id) {
        return Optional.ofNullable(mods.get(id));
    }

    /** Each entrypoint class is created once and handed out again on later calls. */
    public synchronized <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> result = new ArrayList<>();
        for (String className : entrypoints.getOrDefault(key, List.of())) {
            Object value = entrypointInstances.computeIfAbsent(className, FabricLoader::create);
            result.add(type.cast(value));
        }
        return result;
    }

    private static Object create(String className) {
        try {
            Constructor<?> c = Class.forName(className).getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("could not create entrypoint " + className, e);
        }
    }

    /**
     * Runs every @Inject(at = @At("HEAD")) handler that a listed mixin class declares for the named
     * method, with the method's arguments and a new CallbackInfo.
     */
    public void runHeadInjections(String method, Object... args) {
        for (Class<?> mixin : mixinClasses) {
            for (Method m : mixin.getDeclaredMethods()) {
                Inject inject = m.getAnnotation(Inject.class);
                if (inject == null || !Arrays.asList(inject.method()).contains(method)
                        || Arrays.stream(inject.at()).noneMatch(at -> at.value().equals("HEAD"))) continue;
                // The weaver refuses a handler that does not fit its target, and the game stops.
                if (m.getParameterCount() != args.length + 1) throw new IllegalStateException(m + " does not fit " + method);
                Object[] callArgs = Arrays.copyOf(args, args.length + 1);
                callArgs[args.length] = new CallbackInfo(method, inject.cancellable());
                try {
                    m.setAccessible(true);
                    // The handler runs on a new instance of the mixin class each time, whereas
                    // Mixin merges it into the target class so that it runs on the game's own
                    // object.
                    m.invoke(create(mixin.getName()), callArgs);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e.getCause());
                }
            }
        }
    }

    public static final class ModContainer {
        private final ModMetadata metadata;
        ModContainer(ModMetadata metadata) { this.metadata = metadata; }
        public ModMetadata getMetadata() { return metadata; }
    }

    public static final class ModMetadata {
        private final Version version;
        ModMetadata(Version version) { this.version = version; }
        public Version getVersion() { return version; }
    }

    public static final class Version {
        private final String text;
        Version(String text) { this.text = text; }
        public String getFriendlyString() { return text; }
    }
}
