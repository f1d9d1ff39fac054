// Stand-in for the host API net.minecraft.world.level.levelgen.structure.Structure: only what the mod calls.
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/**
 * Settings hold only their biomes, read from a "biomes" id, id list or #tag through a static
 * registry access, where the game's settings also carry spawn overrides, a step and terrain
 * adaptation. Generation seeds its random with the seed xor the packed chunk position times a
 * constant, not the game's large-feature seeding, so layouts for a seed differ from the game's. A
 * missed or off-biome stub gives a fresh empty start rather than the game's shared invalid one.
 */
public abstract class Structure {
    private final StructureSettings settings;

    protected Structure(StructureSettings settings) {
        this.settings = settings;
    }

    // The settings stand in the structure's own object; of them the stand-in reads its "biomes": an id, a list of ids or a #tag.
    private static final Codec<StructureSettings> BIOMES = new Codec<>() {
        @Override public Object encode(StructureSettings settings) {
            return settings.biomes().m_203614_().map(biome -> biome.m_203543_().orElseThrow().m_135782_().toString()).toList();
        }
        @Override public StructureSettings decode(Object data) {
            Registry<Biome> registry = RegistryAccess.f_243945_.m_175515_(Registries.f_256952_);
            if (data instanceof String id && id.startsWith("#"))
                return new StructureSettings(registry.tag(TagKey.m_203882_(Registries.f_256952_, new ResourceLocation(id.substring(1)))));
            List<?> ids = data instanceof List<?> list ? list : List.of(data);
            return new StructureSettings(HolderSet.m_205800_(ids.stream().map(id -> registry.m_246971_(ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation((String) id)))).toList()));
        }
    };

    public static <S extends Structure> RecordCodecBuilder<S, StructureSettings> m_226567_(RecordCodecBuilder.Instance<S> instance) {
        return BIOMES.fieldOf("biomes").forGetter(structure -> ((Structure) structure).settings);
    }

    public static <S extends Structure> Codec<S> m_226607_(Function<StructureSettings, S> factory) {
        return RecordCodecBuilder.create(instance -> instance.group(m_226567_(instance)).apply(instance, factory));
    }

    public HolderSet<Biome> m_226559_() {
        return settings.biomes();
    }

    public abstract StructureType<?> m_213658_();

    protected abstract Optional<GenerationStub> m_214086_(GenerationContext context);

    public StructureStart m_226596_(RegistryAccess registries, ChunkGenerator generator, BiomeSource biomes, RandomState randomState,
            StructureTemplateManager templates, long seed, ChunkPos chunkPos, int references, LevelHeightAccessor height,
            Predicate<Holder<Biome>> validBiome) {
        GenerationContext context = new GenerationContext(generator, biomes, randomState,
                RandomSource.m_216335_(seed ^ chunkPos.m_45588_() * 341873128712L), seed, chunkPos, height, validBiome);
        Optional<GenerationStub> stub = m_214086_(context).filter(found -> validBiome.test(biomes.m_203407_(
                found.position.m_123341_() >> 2, found.position.m_123342_() >> 2, found.position.m_123343_() >> 2, randomState.m_224579_())));
        if (stub.isEmpty()) return new StructureStart(this, chunkPos, 0, new PiecesContainer(List.of()));
        StructurePiecesBuilder builder = new StructurePiecesBuilder();
        stub.get().generator.accept(builder);
        return new StructureStart(this, chunkPos, references, builder.m_192780_());
    }

    public record StructureSettings(HolderSet<Biome> biomes) {
    }

    public record GenerationContext(ChunkGenerator f_226622_, BiomeSource f_226623_, RandomState f_226624_, RandomSource f_226626_,
            long f_226627_, ChunkPos f_226628_, LevelHeightAccessor f_226629_, Predicate<Holder<Biome>> f_226630_) {
    }

    public static final class GenerationStub {
        private final BlockPos position;
        private final Consumer<StructurePiecesBuilder> generator;

        public GenerationStub(BlockPos position, Consumer<StructurePiecesBuilder> generator) {
            this.position = position;
            this.generator = generator;
        }
    }
}
