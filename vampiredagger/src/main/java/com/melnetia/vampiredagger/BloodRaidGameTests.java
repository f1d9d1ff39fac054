/*
 * Game tests that drive BloodRaids from start to end: which mobs each wave holds, what a won raid
 * pays and how repeat claims are refused, how an assault survives a save-and-load round trip, how
 * a failed assault is finished, when killing a scout marks a player, when a village may start a
 * raid, and whether a real wave can spawn, roll back and be cleared by deaths. Most tests build
 * their own BloodRaids or Assault. The two that touch the level's stored raid data, time or blocks
 * undo those changes in finally blocks.
 */
package com.melnetia.vampiredagger;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;
import net.minecraftforge.registries.ForgeRegistries;

@GameTestHolder("vampiredagger")
@PrefixGameTestTemplate(false)
public class BloodRaidGameTests {
  @GameTest(m_177046_ = "empty")
  public static void assaultRosterContainsEveryOrdinaryVampireFighter(GameTestHelper h) {
    Set<EntityType<?>> all = new HashSet<>();
    int count = 0;
    // Waves 0, 1 and 2 are checked. count adds each wave's size, so a type that appears in two
    // waves counts twice while the set holds it once.
    for (int i = 0; i < 3; i++) {
      List<EntityType<? extends Mob>> wave = BloodRaids.roster(i);
      all.addAll(wave);
      count += wave.size();
      for (EntityType<? extends Mob> type : wave) {
        // Each roster type is built in the test level only to ask FactionRelations for its side;
        // it is never added with m_7967_ and is removed again right after the check.
        Mob mob = type.m_20615_(h.m_177100_());
        h.m_246336_(
            FactionRelations.side(mob) == FactionRelations.Side.VAMPIRE,
            "Every raider belongs to the vampire faction");
        mob.m_146870_();
      }
    }
    // 19 is the total over the three waves, duplicates included, so a wave that grows or shrinks
    // fails here even if the set of types is unchanged.
    h.m_246336_(
        count == 19
            && all.contains(VampireDaggerMod.VAMPIRE.get())
            && all.contains(Expansion.NOBLE.get())
            && all.contains(Expansion.LEECH.get()),
        "Three bounded waves include ordinary vampires, noble and leeches");
    for (String name :
        List.of("gargoyle", "cave_bloodsucker", "gravedigger", "rusted_guard")) {
      h.m_246336_(all.contains(Expedition.MOBS.get(name).get()), "Roster includes " + name);
    }
    // SCOUT deaths can mark players for a raid (see onlyScoutDeathMarksSurvivalDefenders), so a
    // scout in the roster would let raid kills feed new raids.
    h.m_246336_(
        !all.contains(Expansion.SCOUT.get()) && !all.contains(Expedition.MOBS.get("dracula").get()),
        "Raid cannot recursively trigger itself or duplicate castle bosses");
    h.m_177412_();
  }

  @GameTest(m_177046_ = "empty")
  public static void rewardIsAnActualRuneBookAndCannotBeClaimedTwice(GameTestHelper h) {
    FakePlayer p = ExpeditionGameTests.player(h);
    // Setting orderMember gives p the member payout; the second player below lacks the flag and
    // takes the other branch.
    Vampirism.data(p).m_128379_("orderMember", true);
    UUID first = UUID.randomUUID();
    UUID second = UUID.randomUUID();
    // Claims are keyed by the raid UUID, so the first call with first must return true and pay
    // out.
    h.m_246336_(BloodRaids.reward(p, first), "First defended raid pays its reward");
    int silver = p.m_150109_().m_18947_(Expedition.get("silver_ingot"));
    int points = Vampirism.data(p).m_128451_("orderPoints");
    h.m_246336_(
        silver == 6
            && p.m_150109_().m_18947_(Items.f_42616_) == 4
            && points == 1
            && p.m_21023_(MobEffects.f_19595_),
        "Silver, emeralds, hunter skill and hero effect are real");
    boolean book = false;
    // Every slot is scanned, but book is overwritten on each enchanted-book slot, so the last such
    // slot decides the result.
    for (int i = 0; i < p.m_150109_().m_6643_(); i++) {
      ItemStack stack = p.m_150109_().m_8020_(i);
      if (stack.m_150930_(Items.f_42690_))
        book =
            EnchantmentHelper.m_44831_(stack).keySet().stream()
                .anyMatch(ArsenalEnchantments.all()::contains);
    }
    h.m_246336_(book, "Inventory contains a custom enchanted book");
    // A second claim with the same UUID must return false and leave the silver count unchanged.
    h.m_246336_(
        !BloodRaids.reward(p, first)
            && p.m_150109_().m_18947_(Expedition.get("silver_ingot")) == silver,
        "Repeated result cannot duplicate loot");
    BloodRaids.reward(p, second);
    // After second is claimed, first is still refused and points is 2: one point from each
    // distinct raid.
    h.m_246336_(
        !BloodRaids.reward(p, first) && Vampirism.data(p).m_128451_("orderPoints") == 2,
        "Claim history also rejects older raid results");

    // A fresh player without orderMember gets orderRaidWon set but stays at 0 orderPoints.
    FakePlayer human = ExpeditionGameTests.player(h);
    BloodRaids.reward(human, UUID.randomUUID());
    h.m_246336_(
        Vampirism.data(human).m_128471_("orderRaidWon")
            && Vampirism.data(human).m_128451_("orderPoints") == 0,
        "A human victory is remembered for later quests without granting hunter skill points early");
    human.m_146870_();
    p.m_146870_();
    h.m_177412_();
  }

  @GameTest(m_177046_ = "empty")
  public static void savedAssaultKeepsWaveMobsParticipantsAndCooldown(GameTestHelper h) {
    // This instance is never registered with the level. The round trip writes it with m_7176_ into
    // a new CompoundTag and reads it back through the tag constructor.
    BloodRaids data = new BloodRaids();
    BloodRaids.Assault a = new BloodRaids.Assault(h.m_177449_(new BlockPos(2, 2, 2)));
    // Non-default values are used so that any field dropped on save reads back as its default and
    // fails the comparison.
    a.wave = 2;
    a.age = 400;
    a.total = 6;
    a.wait = 40;
    a.mobs.add(UUID.randomUUID());
    a.players.add(UUID.randomUUID());
    data.active.put(a.id, a);
    BloodRaids restored = new BloodRaids(data.m_7176_(new CompoundTag()));
    BloodRaids.Assault b = restored.active.get(a.id);
    h.m_246336_(
        b != null
            && b.wave == 2
            && b.age == 400
            && b.wait == 40
            && b.total == 6
            && b.mobs.equals(a.mobs)
            && b.players.equals(a.players),
        "Reload preserves the current assault instead of respawning waves or losing contributors");
    h.m_177412_();
  }

  @GameTest(m_177046_ = "empty")
  public static void failedAssaultIsRemovedOnceWithoutRewards(GameTestHelper h) {
    FakePlayer p = ExpeditionGameTests.player(h);
    BloodRaids data = new BloodRaids();
    BloodRaids.Assault a = new BloodRaids.Assault(p.m_20183_());
    a.players.add(p.m_20148_());
    data.active.put(a.id, a);
    // The first finish must return true and take the assault out of active.
    h.m_246336_(
        data.finish(h.m_177100_(), a, false) && !data.active.containsKey(a.id),
        "Failure removes the raid");
    // Finishing the same assault again, now with victory true, must return false and pay p, its
    // only participant, no silver.
    h.m_246336_(
        !data.finish(h.m_177100_(), a, true)
            && p.m_150109_().m_18947_(Expedition.get("silver_ingot")) == 0,
        "A later repeated victory cannot resurrect or reward a failed assault");
    p.m_146870_();
    h.m_177412_();
  }

  @GameTest(m_177046_ = "empty")
  public static void onlyScoutDeathMarksSurvivalDefenders(GameTestHelper h) {
    FakePlayer p = ExpeditionGameTests.player(h);
    ServerLevel l = h.m_177100_();
    // The noble is built but not added. LivingDeathEvent is constructed directly and handed to
    // BloodRaids.kill with a damage source built from p.
    NobleEntity noble = Expansion.NOBLE.get().m_20615_(l);
    BloodRaids.kill(new LivingDeathEvent(noble, l.m_269111_().m_269075_(p)));
    h.m_246336_(!Vampirism.data(p).m_128441_("bloodMarkUntil"), "Ordinary nobles no longer mark every kill");

    VampireScout scout = Expansion.SCOUT.get().m_20615_(l);
    BloodRaids.kill(new LivingDeathEvent(scout, l.m_269111_().m_269075_(p)));
    // The mark is stored as a game-time deadline, so it must lie after the current time.
    h.m_246336_(
        Vampirism.data(p).m_128454_("bloodMarkUntil") > l.m_46467_(),
        "Scout awards a mark outside a village");
    // The mark is cleared so that the check after infect starts from no mark; once p is a vampire,
    // the same scout kill must not set it.
    Vampirism.data(p).m_128473_("bloodMarkUntil");
    Vampirism.infect(p);
    BloodRaids.kill(new LivingDeathEvent(scout, l.m_269111_().m_269075_(p)));
    h.m_246336_(
        !Vampirism.data(p).m_128441_("bloodMarkUntil"),
        "Vampire cannot farm raids by killing their own scout");
    scout.m_146870_();
    noble.m_146870_();
    p.m_146870_();
    h.m_177412_();
  }

  @GameTest(m_177046_ = "empty", m_177043_ = "blood_raids", m_177042_ = 120)
  public static void actualOccupiedVillageStartsOnlyAtNightAndRestingSurvivesReload(
      GameTestHelper h) {
    ServerLevel l = h.m_177100_();
    // The level's time is saved here and restored in finally, because the test sets day and night
    // on the shared level.
    long time = l.m_46468_();
    BlockPos home = h.m_177449_(new BlockPos(2, 1, 2));
    FakePlayer p = ExpeditionGameTests.player(h);
    p.m_6034_(home.m_123341_() + 0.5, home.m_123342_(), home.m_123343_() + 0.5);
    Villager villager = EntityType.f_20492_.m_20615_(l);
    // The villager stands two blocks along x from home, so the assault center can be compared
    // against it.
    villager.m_7678_(home.m_123341_() + 2.0, home.m_123342_(), home.m_123343_(), 0, 0);
    villager.m_21557_(true);
    l.m_7967_(villager);
    PoiManager poi = l.m_8904_();
    poi.m_217919_(
        home,
        l.m_9598_()
            .m_175515_(Registries.f_256805_)
            .m_246971_(PoiTypes.f_218060_));
    poi.m_217946_(type -> type.m_203565_(PoiTypes.f_218060_), (type, pos) -> pos.equals(home), home, 1);
    h.m_177306_(
        10,
        () -> {
          // The level's stored raid data is swapped for a fresh BloodRaids under the same key, so
          // existing cooldowns and assaults can't affect the checks; finally puts the original
          // back.
          BloodRaids original = BloodRaids.get(l);
          BloodRaids data = new BloodRaids();
          l.m_8895_().m_164855_("vampirearsenal_blood_raids", data);
          try {
            h.m_246336_(
                l.m_8802_(home) && BloodRaids.residents(l, home) && BloodRaids.defender(p),
                "A loaded inhabited village and survival defender are present");
            // The mark is valid for the next 24000 ticks, so only the time of day decides the
            // first tryStart.
            Vampirism.data(p).m_128356_("bloodMarkUntil", l.m_46467_() + 24000);
            l.m_8615_(6000);
            h.m_246336_(!data.tryStart(l, p), "Daytime cannot start a vampire raid");
            // 6000 must be refused as day and 18000 accepted by BloodRaids.night; tryStart reads
            // the level's current time.
            l.m_8615_(18000);
            h.m_246336_(
                BloodRaids.night(l)
                    && BloodRaids.enabled(l)
                    && !data.resting(home, l.m_46467_()),
                "Night, server rules and fresh village cooldown permit a raid");
            h.m_246336_(
                data.tryStart(l, p),
                "Marked player starts an assault in a real inhabited village at night");
            BloodRaids.Assault a =
                data.active.values().stream()
                    .filter(x -> x.players.contains(p.m_20148_()))
                    .findFirst()
                    .orElseThrow();
            h.m_246336_(
                !Vampirism.data(p).m_128441_("bloodMarkUntil")
                    && a.center.m_123331_(villager.m_20183_()) < 4,
                "Starting consumes the mark once and anchors the raid at the villagers");
            // Serialising right after the start shows that the cooldown entry for home is saved,
            // not only held in memory.
            BloodRaids restored = new BloodRaids(data.m_7176_(new CompoundTag()));
            h.m_246336_(restored.resting(home, l.m_46467_()), "Nearby-village cooldown persists");
            // Finishing as failed ends the assault but leaves the village cooldown, so even a
            // fresh mark can't restart at once.
            data.finish(l, a, false);
            Vampirism.data(p).m_128356_("bloodMarkUntil", l.m_46467_() + 24000);
            h.m_246336_(!data.tryStart(l, p), "Cooldown prevents immediate repeat raids");
            h.m_177412_();
          } finally {
            // finish removes entries from active, so the values are copied first to avoid changing
            // the map while iterating it.
            for (BloodRaids.Assault a : List.copyOf(data.active.values())) data.finish(l, a, false);
            l.m_8895_().m_164855_("vampirearsenal_blood_raids", original);
            l.m_8615_(time);
            poi.m_27079_(home);
            villager.m_146870_();
            p.m_146870_();
          }
        });
  }

  @GameTest(m_177046_ = "empty", m_177043_ = "blood_raids", m_177042_ = 1200)
  public static void realWaveSpawnsTagsTargetsAndDeathsRemainLinked(GameTestHelper h) {
    ServerLevel l = h.m_177100_();
    BlockPos origin = h.m_177449_(new BlockPos(2, 0, 2));
    // center shares origin's x and z but sits 32 below the level value that BlueprintCalls binds
    // to MAX_Y.
    BlockPos center = new BlockPos(origin.m_123341_(), l.m_151558_() - 32, origin.m_123343_());
    // The level's own BloodRaids is used so spawned raiders link to the stored data; finally
    // finishes the assault again.
    BloodRaids data = BloodRaids.get(l);
    BloodRaids.Assault a = new BloodRaids.Assault(center);
    data.active.put(a.id, a);
    LinkedHashMap<BlockPos, BlockState> old = new LinkedHashMap<>();
    try {
      // Clear 48 small stone-floored pads with headroom on two rings around the center,
      // remembering the original blocks so they can be restored afterwards.
      for (int i = 0; i < 48; i++) {
        // 24 pads per ring, 15 degrees apart. For example, i=0 gives radius 28 and offset (28, 0,
        // 0); i=30 gives angle 2.5π and radius 36, and truncation gives (0, 0, 36).
        double angle = i * Math.PI / 12;
        int radius = 28 + (i / 24) * 8;
        BlockPos col = center.m_7918_((int) (Math.cos(angle) * radius), 0, (int) (Math.sin(angle) * radius));
        l.m_46865_(col);
        for (BlockPos q : BlockPos.m_121940_(col.m_7918_(-1, -1, -1), col.m_7918_(1, 3, 1))) {
          BlockPos p = q.m_7949_();
          // putIfAbsent keeps the first state seen for each position, so a position visited twice
          // is still restored to its block from before the test.
          old.putIfAbsent(p, l.m_8055_(p));
          l.m_7731_(
              p,
              p.m_123342_() == col.m_123342_() - 1
                  ? Blocks.f_50069_.m_49966_()
                  : Blocks.f_50016_.m_49966_(),
              2);
        }
      }
      // Counts joins of entities tagged with this raid's id and cancels the third, so spawn fails
      // part-way through a wave after two raiders have already joined.
      class RejectThird {
        int count;

        @SubscribeEvent
        public void join(EntityJoinLevelEvent e) {
          if (e.getEntity().getPersistentData().m_128403_("BloodRaid")
              && e.getEntity().getPersistentData().m_128342_("BloodRaid").equals(a.id)
              && ++count == 3) e.setCanceled(true);
        }
      }
      RejectThird reject = new RejectThird();
      MinecraftForge.EVENT_BUS.register(reject);
      try {
        // spawn must return false, leave mobs empty and reset total to 0 even though two raiders
        // were accepted.
        h.m_246336_(
            !data.spawn(l, a) && a.mobs.isEmpty() && a.total == 0,
            "A rejected entity rolls back the complete wave");
        // The box around center is searched for any mob still tagged with this raid, which would
        // be a raider left behind by the failed spawn.
        h.m_246336_(
            l.m_6443_(
                    Mob.class,
                    new AABB(center).m_82400_(64),
                    m ->
                        m.getPersistentData().m_128403_("BloodRaid")
                            && m.getPersistentData().m_128342_("BloodRaid").equals(a.id))
                .isEmpty(),
            "Rollback leaves no orphan raiders");
      } finally {
        // Unregistering in finally keeps the listener from cancelling raiders in the full waves
        // below, even if a check throws.
        MinecraftForge.EVENT_BUS.unregister(reject);
      }
      for (int wave = 0; wave < 3; wave++) {
        a.wave = wave;
        h.m_246336_(
            data.spawn(l, a) && a.mobs.size() == BloodRaids.roster(wave).size(),
            "Full real wave spawns: "
                + wave
                + " actual="
                + a.mobs.stream()
                    .map(id -> ForgeRegistries.ENTITY_TYPES.getKey(l.m_8791_(id).m_6095_()))
                    .toList());
        for (UUID id : List.copyOf(a.mobs)) {
          Mob mob = (Mob) l.m_8791_(id);
          h.m_246336_(
              mob != null && mob.getPersistentData().m_128342_("BloodRaid").equals(a.id),
              "Spawn belongs to its persistent raid");
          // attachGoals is called on mobs that spawn already gave goals to; an equal goal count
          // shows it detects goals already present.
          int goals = mob.f_21345_.m_148105_().size();
          BloodRaids.attachGoals(mob, center);
          h.m_246336_(
              goals == mob.f_21345_.m_148105_().size(),
              "Reattaching does not duplicate navigation goals");
          // A death event with a source built without p must still remove the mob's UUID from
          // a.mobs; discarding afterwards only removes the entity.
          BloodRaids.kill(new LivingDeathEvent(mob, l.m_269111_().m_269264_()));
          mob.m_146870_();
        }
        h.m_246336_(a.mobs.isEmpty(), "Deaths clear the wave roster");
      }
      h.m_177412_();
    } finally {
      // The assault is finished as failed before the blocks are restored in recorded order.
      data.finish(l, a, false);
      old.forEach((p, state) -> l.m_7731_(p, state, 2));
    }
  }
}
