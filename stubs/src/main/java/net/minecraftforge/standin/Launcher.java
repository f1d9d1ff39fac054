// Stand-in for Forge's mod loader and the game's start (not host code): loads a mod as Forge does, starts an
// integrated server with the overworld and the mod's dimensions, and runs console commands from standard input.
package net.minecraftforge.standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.serialization.Codec;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.FlatLevelSource;
import net.minecraft.world.level.levelgen.flat.FlatLevelGeneratorSettings;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.VillagerTradingManager;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;
import top.theillusivec4.curios.common.event.CuriosEventHandler;

public final class Launcher {
    private static Launcher loaded;

    public final String modId;
    public final MinecraftServer server = new MinecraftServer();
    public final Map<EntityType<?>, SpawnPlacementRegisterEvent.Placement> placements = new HashMap<>();
    public final List<Class<?>> classes;
    private final BooleanSupplier haveTime = () -> true;
    private final Map<UUID, CompoundTag> saved = new HashMap<>();

    /** Loads the mod whose @Mod class is named, once per JVM (a mod's registers bind once), and starts its server. */
    public static synchronized Launcher load(String modClass) {
        if (loaded == null) {
            try {
                loaded = new Launcher(Class.forName(modClass));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot load mod " + modClass, e);
            }
        }
        return loaded;
    }

    /** Plays the mod (default) or, with the argument gametest, runs its game tests as Forge's game-test server. */
    public static void main(String[] args) throws IOException {
        boolean gameTests = args.length > 0 && args[0].equals("gametest");
        Launcher launcher = load(args.length > (gameTests ? 1 : 0) ? args[args.length - 1] : "com.melnetia.vampiredagger.VampireDaggerMod");
        launcher.printCounts(System.out);
        if (gameTests) {
            int failed = GameTestServer.run(launcher, java.util.Set.of(), System.out).size();
            launcher.stop();
            System.exit(failed == 0 ? 0 : 1);
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        long[] lastOutput = {System.nanoTime()};
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) continue;
            launcher.tick();
            launcher.command(line, message -> { System.out.println(console(message)); lastOutput[0] = System.nanoTime(); });
        }
        // As a server runs on after its console input, it ticks at the game's pace until its commands have been quiet
        // for five seconds, so that feedback of work that runs over ticks (a locate) is printed.
        while (System.nanoTime() - lastOutput[0] < 5_000_000_000L) {
            launcher.tick();
            try { Thread.sleep(50); } catch (InterruptedException e) { break; }
        }
        launcher.stop();
    }

    private Launcher(Class<?> modClass) throws ReflectiveOperationException {
        modId = modClass.getAnnotation(Mod.class).value();
        // Runs as a client with an integrated server: client handlers are registered and run too.
        FMLEnvironment.dist = Dist.CLIENT;
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        modClass.getConstructor().newInstance();
        classes = classes(modClass);
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber subscriber = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null && (subscriber.modid().isEmpty() || subscriber.modid().equals(modId))) subscriber.bus().bus().get().register(c);
        }
        MinecraftForge.EVENT_BUS.register(new CuriosEventHandler());

        // Blocks first, then items (block items need their block), then every other registry in creation order.
        List<ForgeRegistry<?>> registries = new ArrayList<>(ForgeRegistry.all());
        registries.sort(Comparator.comparingInt(r -> List.of("block", "item").indexOf(r.getRegistryName().m_135815_()) & Integer.MAX_VALUE));
        for (ForgeRegistry<?> registry : registries) modBus.post(new RegisterEvent(registry.getRegistryName()));
        modBus.post(new EntityAttributeCreationEvent(ForgeHooks.getAttributesView()));
        modBus.post(new SpawnPlacementRegisterEvent(placements));
        modBus.post(new FMLCommonSetupEvent());
        buildCreativeTabs(modBus);
        startClient(modBus);
        // The configs hold their defaults: there are no config files to read.
        for (ModConfig config : ModLoadingContext.get().getConfigs()) modBus.post(new ModConfigEvent.Loading(config));
        startServer(modClass);
        loadData(modClass);
        VillagerTradingManager.loadTrades();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.m_129892_().m_82094_()));
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(server));
    }

    /** Data packs, the stand-in's vanilla data first, then the mod's: the global loot modifiers here, the rest through DataPacks. */
    @SuppressWarnings("unchecked")
    private void loadData(Class<?> modClass) {
        ForgeRegistry<?> serializers = ForgeRegistry.all().stream()
                .filter(r -> r.getRegistryName().equals(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS.m_135782_())).findFirst().orElseThrow();
        for (String path : resources(modClass)) {
            if (!path.equals("data/forge/loot_modifiers/global_loot_modifiers.json")) continue;
            for (JsonElement entry : json(modClass, path).getAsJsonArray("entries")) {
                ResourceLocation id = new ResourceLocation(entry.getAsString());
                JsonObject modifier = json(modClass, "data/" + id.m_135827_() + "/loot_modifiers/" + id.m_135815_() + ".json");
                Codec<? extends IGlobalLootModifier> codec = (Codec<? extends IGlobalLootModifier>) serializers.getValue(new ResourceLocation(modifier.get("type").getAsString()));
                ForgeHooks.LOOT_MODIFIERS.add(codec.decode(new Gson().fromJson(modifier, Map.class)));
            }
        }
        DataPacks.load(server, List.of(Launcher.class, modClass));
    }

    private void buildCreativeTabs(IEventBus modBus) {
        List<ResourceKey<CreativeModeTab>> keys = new ArrayList<>();
        Registry<CreativeModeTab> tabs = RegistryAccess.f_243945_.m_175515_(Registries.f_279569_);
        for (CreativeModeTab tab : tabs.m_123024_().toList()) {
            tab.m_269498_(new CreativeModeTab.ItemDisplayParameters());
            keys.add(ResourceKey.m_135785_(Registries.f_279569_, tabs.m_7981_(tab)));
        }
        for (ResourceKey<CreativeModeTab> key : keys) {
            BuildCreativeModeTabContentsEvent event = new BuildCreativeModeTabContentsEvent(key);
            modBus.post(event);
            CreativeModeTab tab = tabs.m_7745_(key.m_135782_());
            if (tab != null) tab.m_260957_().addAll(event.getEntries());
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private void startClient(IEventBus modBus) {
        Minecraft mc = Minecraft.m_91087_();
        modBus.post(new FMLClientSetupEvent());
        modBus.post(new RegisterKeyMappingsEvent(mc.f_91066_));
        Map<ModelLayerLocation, Supplier<LayerDefinition>> layers = new LinkedHashMap<>();
        modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions(layers));
        layers.forEach((location, layer) -> mc.layerDefinitions.put(location, layer.get()));
        Map<EntityType<?>, EntityRendererProvider<?>> renderers = new LinkedHashMap<>();
        modBus.post(new EntityRenderersEvent.RegisterRenderers(renderers));
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(mc.m_167973_(), new ItemInHandRenderer());
        renderers.forEach((type, provider) -> mc.m_91290_().renderers.put(type, ((EntityRendererProvider) provider).m_174009_(context)));
        // The player renderers, one per skin model, join the others; the layers event carries them all.
        mc.m_91290_().playerRenderers.put("default", new PlayerRenderer(context, false));
        mc.m_91290_().playerRenderers.put("slim", new PlayerRenderer(context, true));
        modBus.post(new EntityRenderersEvent.AddLayers(mc.m_91290_().playerRenderers, mc.m_167973_()));
        modBus.post(new RegisterColorHandlersEvent.Block(mc.blockColors));
        modBus.post(new RegisterColorHandlersEvent.Item(mc.itemColors));
    }

    /** The overworld plus each dimension that the mod's data declares (data/NAMESPACE/dimension/NAME.json). */
    private void startServer(Class<?> modClass) {
        WorldgenData.load(modClass);
        Map<ResourceKey<Level>, ResourceLocation> dimensions = new LinkedHashMap<>();
        Map<ResourceKey<Level>, JsonObject> generators = new HashMap<>();
        dimensions.put(Level.f_46428_, new ResourceLocation("plains"));
        for (String path : resources(modClass)) {
            String[] parts = path.split("/");
            if (parts.length != 4 || !parts[0].equals("data") || !parts[2].equals("dimension") || !parts[3].endsWith(".json")) continue;
            JsonObject generator = json(modClass, path).getAsJsonObject("generator");
            JsonObject source = generator == null ? null : generator.getAsJsonObject("biome_source");
            ResourceKey<Level> key = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(parts[1], parts[3].replace(".json", "")));
            dimensions.put(key, new ResourceLocation(source != null && source.has("biome") ? source.get("biome").getAsString() : "plains"));
            generators.put(key, generator);
        }
        Registry<Biome> biomes = RegistryAccess.f_243945_.m_175515_(Registries.f_256952_);
        dimensions.forEach((key, biome) -> {
            if (!biomes.m_7804_(biome)) Registry.m_122965_(biomes, biome, new Biome());
            FlatLevelGeneratorSettings settings = new FlatLevelGeneratorSettings(Optional.empty(),
                    biomes.m_246971_(ResourceKey.m_135785_(Registries.f_256952_, biome)), List.of());
            ChunkGenerator flat = key == Level.f_46428_ ? WorldgenData.ground(new FlatLevelSource(settings), 64) : new FlatLevelSource(settings);
            server.forgeGetWorldMap().put(key, new ServerLevel(server, key, RegistryAccess.f_243945_, WorldgenData.generator(generators.get(key), flat), 0L));
        });
    }

    /** One tick of the client and its server: client (its open screen and level), server, level and (through the entities' own tick) player tick events, START then END. */
    public void tick() {
        Minecraft mc = Minecraft.m_91087_();
        // The client first takes what its server sent since the last tick: its player's state and the entities it tracks.
        if (mc.f_91074_ != null) mc.f_91074_.f_108617_.receive(SimpleChannel.localPlayer.get());
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        // The client ticks its open screen and the entities of its level, as the game's client tick does.
        mc.f_91063_.m_109087_(1.0F);
        if (mc.f_91080_ != null) mc.f_91080_.m_86600_();
        mc.handleKeybinds();
        if (mc.f_91073_ != null) for (Entity entity : List.copyOf(mc.f_91073_.allEntities())) if (!entity.m_213877_()) entity.m_8119_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, haveTime, server));
        server.m_5705_(haveTime);
        for (ServerLevel level : List.copyOf(server.forgeGetWorldMap().values())) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.START, level, haveTime));
            level.m_8793_(haveTime);
            for (Entity entity : List.copyOf(level.allEntities())) if (!entity.m_213877_()) entity.m_8119_();
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.END, level, haveTime));
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, haveTime, server));
        ServerLevel shown = mc.f_91073_ == null ? null : server.m_129880_(mc.f_91073_.m_46472_());
        if (shown != null) mc.f_91073_.serverTime(shown.m_46467_(), shown.m_46468_());
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        // The frame drawn after the tick.
        mc.f_91063_.m_109093_(0F, System.nanoTime(), true);
    }

    /**
     * A player joins the overworld at its spawn, as the game's login does. It is also the client's player, in a client
     * level of the same dimension, and packets sent from the client come from it. What it left with (see leave) is loaded back.
     */
    public ServerPlayer join(String name) {
        ServerLevel level = server.m_129783_();
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name);
        ServerPlayer player = new ServerPlayer(server, level, profile);
        Minecraft mc = Minecraft.m_91087_();
        mc.enter(player, new ClientPacketListener(mc));
        mc.f_91072_ = new MultiPlayerGameMode(mc, mc.f_91074_.f_108617_);
        // The login sends the client the server's recipes.
        server.m_129894_().m_44051_().forEach(mc.f_91073_.m_7465_()::add);
        Vec3 spawn = Vec3.m_82539_(level.m_220360_());
        player.m_6034_(spawn.f_82479_, spawn.f_82480_, spawn.f_82481_);
        if (saved.containsKey(profile.getId())) player.m_20258_(saved.remove(profile.getId()));
        level.m_7967_(player);
        server.m_6846_().m_11314_().add(player);
        SimpleChannel.localPlayer = () -> player;
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    /**
     * The dead player respawns, as the game's respawn does: a new player of the same profile at the overworld spawn gets
     * the old one's data through Forge's Clone (wasDeath), takes its place (and the client's), then PlayerRespawnEvent.
     */
    public ServerPlayer respawn(ServerPlayer old) {
        ServerLevel level = server.m_129783_();
        ServerPlayer player = new ServerPlayer(server, level, old.m_36316_());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(player, old, true));
        old.m_146870_();
        Vec3 spawn = Vec3.m_82539_(level.m_220360_());
        player.m_6034_(spawn.f_82479_, spawn.f_82480_, spawn.f_82481_);
        level.m_7967_(player);
        server.m_6846_().m_11314_().replaceAll(p -> p == old ? player : p);
        if (SimpleChannel.localPlayer.get() == old) {
            Minecraft mc = Minecraft.m_91087_();
            mc.enter(player, new ClientPacketListener(mc));
            SimpleChannel.localPlayer = () -> player;
        }
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player, false));
        return player;
    }

    /** The player leaves, as the game's logout does: its client logs out, PlayerLoggedOutEvent, its data is saved for its next join. */
    public void leave(ServerPlayer player) {
        if (SimpleChannel.localPlayer.get() == player) {
            Minecraft mc = Minecraft.m_91087_();
            MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(mc.f_91074_));
            mc.f_91074_ = null;
            mc.f_91073_ = null;
            SimpleChannel.localPlayer = () -> null;
        }
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        saved.put(player.m_36316_().getId(), player.m_20240_(new CompoundTag()));
        player.m_146870_();
        server.m_6846_().m_11314_().remove(player);
    }

    /** Runs one console command (with or without its slash) and returns the feedback lines as the console shows them, which grow as later ticks report. */
    public List<String> command(String line) {
        List<String> feedback = new ArrayList<>();
        command(line, message -> feedback.add(console(message)));
        return feedback;
    }

    /** The console has no language files: a translated message shows its key, then its arguments. */
    private static String console(Component message) {
        if (!(message.m_214077_() instanceof TranslatableContents t) || t.m_237523_().length == 0) return message.getString();
        return message.getString() + " " + Stream.of(t.m_237523_()).map(a -> a instanceof Component c ? console(c) : String.valueOf(a)).toList();
    }

    private void command(String line, java.util.function.Consumer<Component> feedback) {
        CommandSource console = new CommandSource() {
            @Override public void m_213846_(Component message) { feedback.accept(message); }
            @Override public boolean m_6999_() { return true; }
            @Override public boolean m_7028_() { return true; }
        };
        ServerLevel level = server.m_129783_();
        CommandSourceStack source = new CommandSourceStack(console, Vec3.m_82539_(level.m_220360_()), level, 4, "Server",
                Component.m_237113_("Server"), server, null);
        try {
            server.m_129892_().m_82094_().execute(line.startsWith("/") ? line.substring(1) : line, source);
        } catch (CommandSyntaxException e) {
            feedback.accept(Component.m_237113_(e.getMessage()));
        }
    }

    public void stop() {
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent(server));
    }

    public void printCounts(PrintStream out) {
        out.printf("Loaded %s: %d items, %d blocks, %d entities, %d sounds, %d enchantments, %d commands, %d levels%n", modId,
                count(ForgeRegistries.ITEMS.getValues(), ForgeRegistries.ITEMS::getKey), count(ForgeRegistries.BLOCKS.getValues(), ForgeRegistries.BLOCKS::getKey),
                count(ForgeRegistries.ENTITY_TYPES.getValues(), ForgeRegistries.ENTITY_TYPES::getKey),
                count(ForgeRegistries.SOUND_EVENTS.getValues(), ForgeRegistries.SOUND_EVENTS::getKey),
                count(ForgeRegistries.ENCHANTMENTS.getValues(), ForgeRegistries.ENCHANTMENTS::getKey),
                server.m_129892_().m_82094_().getRoot().getChildren().size(), server.forgeGetWorldMap().size());
    }

    private <V> long count(java.util.Collection<V> values, java.util.function.Function<V, ResourceLocation> key) {
        return values.stream().filter(v -> key.apply(v).m_135827_().equals(modId)).count();
    }

    /** The mod's classes, found by scanning where its @Mod class was loaded from, as Forge scans a mod file. */
    private static List<Class<?>> classes(Class<?> modClass) throws ClassNotFoundException {
        List<Class<?>> classes = new ArrayList<>();
        String prefix = modClass.getPackageName().replace('.', '/') + "/";
        for (String path : resources(modClass)) {
            if (path.startsWith(prefix) && path.endsWith(".class") && !path.contains("module-info"))
                classes.add(Class.forName(path.substring(0, path.length() - 6).replace('/', '.'), false, modClass.getClassLoader()));
        }
        return classes;
    }

    static List<String> resources(Class<?> modClass) {
        try {
            Path root = Path.of(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
            if (Files.isDirectory(root)) {
                try (Stream<Path> files = Files.walk(root)) {
                    return files.filter(Files::isRegularFile).map(p -> root.relativize(p).toString().replace('\\', '/')).sorted().toList();
                }
            }
            try (JarFile jar = new JarFile(root.toFile())) {
                return jar.stream().filter(e -> !e.isDirectory()).map(e -> e.getName()).sorted().toList();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    static JsonObject json(Class<?> modClass, String path) {
        try (InputStream in = modClass.getClassLoader().getResourceAsStream(path)) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
