package standin.loader;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.stream.Stream;

import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.screens.Screen;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

/**
 * Stand-in for the two loaders' start of a client mod: Fabric calls the {@code client}
 * entrypoints of {@code fabric.mod.json}; NeoForge finds the {@code @Mod} class beside
 * {@code META-INF/neoforge.mods.toml}, constructs it with a mod bus and its container, then posts
 * client setup on that bus. Each also opens a mod's config screen from its mod list.
 */
public final class Loaders {
    private static final String MOD_ANNOTATION = "L" + Mod.class.getName().replace('.', '/') + ";";

    private Loaders() {
    }

    public static void startFabric() {
        for (ClientModInitializer mod : FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)) {
            mod.onInitializeClient();
        }
    }

    /** What Mod Menu opens for the mod: the screen from its {@code modmenu} entrypoint, or null. */
    public static Screen openModMenuScreen(Screen parent) {
        return FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class).get(0)
                .getModConfigScreenFactory().create(parent);
    }

    public static ModContainer startNeoForge() throws ReflectiveOperationException, IOException {
        Class<?> modClass = Class.forName(findModClass());
        ModContainer container = new ModContainer(modClass.getAnnotation(Mod.class).value());
        IEventBus modBus = BusBuilder.builder().build();
        modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
        modBus.post(new FMLClientSetupEvent());
        return container;
    }

    /** What NeoForge's mod list opens for the mod: the screen from its registered factory, or null. */
    public static Screen openModListScreen(ModContainer container, Screen parent) {
        return container.getCustomExtension(IConfigScreenFactory.class)
                .map(factory -> factory.createScreen(container, parent)).orElse(null);
    }

    private static String findModClass() throws IOException {
        URI toml = URI.create(Loaders.class.getClassLoader().getResource("META-INF/neoforge.mods.toml").toString());
        if (toml.getScheme().equals("jar")) {
            try {
                FileSystems.newFileSystem(toml, Map.of());
            } catch (FileSystemAlreadyExistsException ignored) {
                // opened by an earlier start
            }
        }
        Path root = Path.of(toml).getParent().getParent();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(path -> path.toString().endsWith(".class"))::iterator) {
                String name = modClassName(file);
                if (name != null) return name;
            }
        }
        throw new IllegalStateException("No @Mod class beside " + toml);
    }

    private static String modClassName(Path classFile) throws IOException {
        String[] found = new String[1];
        try (InputStream in = Files.newInputStream(classFile)) {
            new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9) {
                private String name;

                @Override
                public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
                    this.name = name;
                }

                @Override
                public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                    if (descriptor.equals(MOD_ANNOTATION)) found[0] = name.replace('/', '.');
                    return null;
                }
            }, ClassReader.SKIP_CODE);
        }
        return found[0];
    }
}
