// Stand-in for the game's loading of worldgen data packs (not host code): at server start it reads the biomes,
// structures, structure sets, worldgen tags and placed features of the stand-in's and the mod's data into the
// registries the mod reads, and makes the generator that a dimension's data names.
package net.minecraftforge.standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.placement.HeightmapPlacement;
import net.minecraft.world.level.levelgen.placement.InSquarePlacement;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.placement.PlacementModifier;
import net.minecraft.world.level.levelgen.placement.PlacementModifierType;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;
import net.minecraftforge.registries.ForgeRegistries;

final class WorldgenData {
    private WorldgenData() {}

    /** Biomes first (structures name them), then structures, then the worldgen tags and the structure sets that name those. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void load(Class<?> modClass) {
        RegistryAccess access = RegistryAccess.f_243945_;
        Registry<Biome> biomes = access.m_175515_(Registries.f_256952_);
        Registry<Structure> structures = access.m_175515_(Registries.f_256944_);
        List<String[]> files = new ArrayList<>();
        for (Class<?> root : List.of(Launcher.class, modClass))
            for (String path : Launcher.resources(root)) if (path.startsWith("data/") && path.endsWith(".json")) files.add(path.split("/"));
        for (String[] p : files) if (p.length == 5 && p[2].equals("worldgen") && p[3].equals("biome") && !biomes.m_7804_(id(p)))
            Registry.m_122965_(biomes, id(p), new Biome());
        for (String[] p : files) {
            if (p.length != 5 || !p[2].equals("worldgen") || !p[3].equals("structure")) continue;
            JsonObject structure = json(modClass, p);
            StructureType<?> type = access.m_175515_(Registries.f_256938_).m_7745_(new ResourceLocation(structure.get("type").getAsString()));
            Registry.m_122965_(structures, id(p), type.codec().decode(new Gson().fromJson(structure, Map.class)));
        }
        for (String[] p : files) {
            if (p.length < 6 || !p[2].equals("tags") || !p[3].equals("worldgen")) continue;
            Registry registry = access.m_175515_(ResourceKey.m_135788_(new ResourceLocation("worldgen/" + p[4])));
            TagKey tag = TagKey.m_203882_(registry.m_123023_(), new ResourceLocation(p[1], String.join("/", List.of(p).subList(5, p.length)).replace(".json", "")));
            // Each value is taken as a plain id and the replace flag is ignored, unlike vanilla,
            // which also takes #tag references and object entries with a required flag.
            for (JsonElement value : json(modClass, p).getAsJsonArray("values")) registry.bindTag(tag, new ResourceLocation(value.getAsString()));
        }
        features(modClass, files, biomes);
        Registry<StructureSet> sets = access.m_175515_(ChunkGeneratorStructureState.SETS);
        for (String[] p : files) {
            if (p.length != 5 || !p[2].equals("worldgen") || !p[3].equals("structure_set")) continue;
            JsonObject set = json(modClass, p), placement = set.getAsJsonObject("placement");
            List<Holder<Structure>> members = new ArrayList<>();
            for (JsonElement entry : set.getAsJsonArray("structures"))
                members.add(structures.m_246971_(ResourceKey.m_135785_(Registries.f_256944_, new ResourceLocation(entry.getAsJsonObject().get("structure").getAsString()))));
            // Only random_spread placement is built, from spacing, separation and salt alone;
            // vanilla also accepts concentric_rings and reads spread_type, frequency and the other
            // optional fields, and here each entry's weight is dropped.
            if (!placement.get("type").getAsString().equals("minecraft:random_spread")) throw new IllegalStateException("Placement " + placement);
            Registry.m_122965_(sets, id(p), new StructureSet(members, new RandomSpreadStructurePlacement(placement.get("spacing").getAsInt(),
                    placement.get("separation").getAsInt(), placement.get("salt").getAsInt())));
        }
    }

    /**
     * The configured and placed features, then each biome's list of them, step by step. A placed feature names its
     * configured feature (a feature type and its configuration) and its placement: the mod's registered modifiers and
     * the vanilla in_square and heightmap.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void features(Class<?> modClass, List<String[]> files, Registry<Biome> biomes) {
        Map<ResourceLocation, JsonObject> configured = new HashMap<>();
        for (String[] p : files) if (p.length == 5 && p[2].equals("worldgen") && p[3].equals("configured_feature")) configured.put(id(p), json(modClass, p));
        Map<ResourceLocation, PlacedFeature> placed = new HashMap<>();
        for (String[] p : files) {
            if (p.length != 5 || !p[2].equals("worldgen") || !p[3].equals("placed_feature")) continue;
            // The feature field must be a configured feature's id here; vanilla also accepts a
            // configured feature written inline.
            JsonObject json = json(modClass, p), feature = configured.get(new ResourceLocation(json.get("feature").getAsString()));
            Feature type = ForgeRegistries.FEATURES.getValue(new ResourceLocation(feature.get("type").getAsString()));
            Object config = type.configCodec().decode(new Gson().fromJson(feature.get("config"), Map.class));
            List<PlacementModifier> placement = new ArrayList<>();
            for (JsonElement entry : json.getAsJsonArray("placement")) {
                JsonObject modifier = entry.getAsJsonObject();
                String name = modifier.get("type").getAsString();
                placement.add(switch (name) {
                    case "minecraft:in_square" -> new InSquarePlacement();
                    case "minecraft:heightmap" -> new HeightmapPlacement(Heightmap.Types.valueOf(modifier.get("heightmap").getAsString()));
                    default -> (PlacementModifier) ((PlacementModifierType) RegistryAccess.f_243945_.m_175515_(Registries.f_256843_).m_7745_(new ResourceLocation(name)))
                            .codec().decode(new Gson().fromJson(modifier, Map.class));
                });
            }
            placed.put(id(p), new PlacedFeature(type, config, placement));
        }
        for (String[] p : files) {
            if (p.length != 5 || !p[2].equals("worldgen") || !p[3].equals("biome")) continue;
            List<List<PlacedFeature>> steps = biomes.m_7745_(id(p)).features();
            steps.clear();
            for (JsonElement step : json(modClass, p).getAsJsonArray("features")) {
                List<PlacedFeature> list = new ArrayList<>();
                for (JsonElement feature : step.getAsJsonArray()) list.add(placed.get(new ResourceLocation(feature.getAsString())));
                steps.add(list);
            }
        }
    }

    /**
     * The generator a dimension's data names: a noise one over the biomes its source lists, with the noise settings it
     * names (the stand-in's vanilla data), else the flat one given.
     */
    static ChunkGenerator generator(JsonObject generator, ChunkGenerator flat) {
        // Any generator type but minecraft:noise, including minecraft:flat with its own layers,
        // yields the given flat generator.
        if (generator == null || !generator.get("type").getAsString().equals("minecraft:noise")) return flat;
        JsonObject source = generator.getAsJsonObject("biome_source");
        Registry<Biome> registry = RegistryAccess.f_243945_.m_175515_(Registries.f_256952_);
        List<Holder<Biome>> biomes = new ArrayList<>();
        // Only the biome names are kept: a multi_noise source's climate parameters are dropped,
        // unlike vanilla, which places each biome by them.
        for (JsonElement entry : source.has("biomes") ? source.getAsJsonArray("biomes") : List.of(source))
            biomes.add(registry.m_246971_(ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation(entry.getAsJsonObject().get("biome").getAsString()))));
        ResourceLocation name = new ResourceLocation(generator.get("settings").getAsString());
        JsonObject settings = Launcher.json(Launcher.class, "data/" + name.m_135827_() + "/worldgen/noise_settings/" + name.m_135815_() + ".json");
        // Only default block, default fluid and sea level are read from the settings; vanilla's
        // noise router, surface rule and other fields are not.
        return new NoiseBasedChunkGenerator(new BiomeSource(biomes), new NoiseGeneratorSettings(block(settings.getAsJsonObject("default_block")),
                block(settings.getAsJsonObject("default_fluid")), settings.get("sea_level").getAsInt()));
    }

    /** A block state as data names it: the block's default state (the stand-in's blocks here need no properties). */
    private static BlockState block(JsonObject state) {
        return BuiltInRegistries.f_256975_.m_7745_(new ResourceLocation(state.get("Name").getAsString())).m_49966_();
    }

    /** The generator's biomes over stone up to (not including) the given height, the same in every column. */
    static ChunkGenerator ground(ChunkGenerator biomes, int top) {
        return new ChunkGenerator(biomes.m_62218_()) {
            // One column for each build height asked.
            private final Map<Long, NoiseColumn> columns = new java.util.concurrent.ConcurrentHashMap<>();

            @Override public NoiseColumn m_214184_(int x, int z, LevelHeightAccessor height, RandomState random) {
                return columns.computeIfAbsent(((long) height.m_141937_() << 32) | height.m_141928_(), key -> {
                    BlockState[] column = new BlockState[height.m_141928_()];
                    for (int i = 0; i < column.length; i++) column[i] = (height.m_141937_() + i < top ? Blocks.f_50069_ : Blocks.f_50016_).m_49966_();
                    return new NoiseColumn(height.m_141937_(), column);
                });
            }
        };
    }

    private static ResourceLocation id(String[] path) {
        return new ResourceLocation(path[1], path[path.length - 1].replace(".json", ""));
    }

    private static JsonObject json(Class<?> modClass, String[] path) {
        return Launcher.json(modClass, String.join("/", path));
    }
}
