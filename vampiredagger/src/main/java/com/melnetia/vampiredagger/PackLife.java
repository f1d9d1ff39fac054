/*
 * Handles home life for settled werewolf packs: attribute modifiers by sex, countdowns for growth
 * and breeding, breeding that spends stored food, and feeding penned cows and pigs from the pack's
 * harvest. Both goals check peaceful before acting, and food is counted and spent only from the
 * item kinds that edible accepts. Livestock is tied to a pen by a PackPen long in persistent data.
 * herd caps each pen at six animals of one type for feeding, for choosing animals and for births.
 */
package com.melnetia.vampiredagger;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.entity.living.BabyEntitySpawnEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid="vampiredagger")
public final class PackLife {
    private PackLife() {}
    // Females trade 10% health and damage for 10% speed; one fixed modifier id per attribute.
    static void attributes(Werewolf w) {
        Attribute[] attrs = {Attributes.f_22276_, Attributes.f_22281_, Attributes.f_22279_};
        // The modifier ids end in 1, 2 and 3, from the prefix plus i+1. The old modifier is
        // removed by id before a female gets a new one, so repeated calls never stack, and a male
        // is left with none. Index 2 gets +0.10 and the others -0.10; with MULTIPLY_TOTAL a total
        // of 40 becomes 36.
        for (int i = 0; i < attrs.length; i++) { AttributeInstance a = w.m_21051_(attrs[i]); if (a != null) { UUID id = UUID.fromString("2d1a0e13-e2d9-4390-9c4d-10000000000" + (i + 1)); a.m_22120_(id); if (w.female()) a.m_22118_(new AttributeModifier(id, "Pack female balance", i == 2 ? .10 : -.10, AttributeModifier.Operation.MULTIPLY_TOTAL)); } }
        // Lowering the maximum can leave current health above it, so health is clamped to the new
        // maximum.
        w.m_21153_(Math.min(w.m_21223_(), w.m_21233_()));
    }
    /**
     * Both counters stop at zero. child(0) runs only on the tick when growingTicks drops from 1 to
     * 0.
     */
    static void tick(Werewolf w) { if (w.familyCooldown > 0) w.familyCooldown--; if (w.growingTicks > 0 && --w.growingTicks == 0) w.child(0); }
    /**
     * Shared gate for breeding and feeding: alive, a settler, not transformed, no current target,
     * and m_6162_ false.
     */
    static boolean peaceful(Werewolf w) { return w.m_6084_() && w.settler() && !w.m_6162_() && !w.transformed() && w.m_5448_() == null; }
    static boolean edible(ItemStack s) { return s.m_150930_(Items.f_42405_) || s.m_150930_(Items.f_42619_) || s.m_150930_(Items.f_42620_) || s.m_150930_(Items.f_42406_); }
    static int food(Werewolf w) { int n = 0; for (int i = 0; i < w.harvest.m_6643_(); i++) if (edible(w.harvest.m_8020_(i))) n += w.harvest.m_8020_(i).m_41613_(); return n; }
    /**
     * Takes from edible slots in slot order until amount is spent; asking 12 from stacks of 5 and
     * 10 leaves 0 and 3. If there is too little food, it empties what there is without error.
     */
    static void consume(Werewolf w, int amount) { for (int i = 0; i < w.harvest.m_6643_() && amount > 0; i++) { var s = w.harvest.m_8020_(i); if (!edible(s)) continue; int n = Math.min(amount, s.m_41613_()); s.m_41774_(n); amount -= n; } w.harvest.m_6596_(); }
    /**
     * Symmetric pair test. The limit 2304 is 48 squared, checked against the squared distance
     * between the pack homes. Each wolf needs the 12 food that birth later spends.
     */
    static boolean parents(Werewolf a, Werewolf b) { return a != b && a.m_9236_() == b.m_9236_() && peaceful(a) && peaceful(b) && a.female() != b.female() && a.familyCooldown == 0 && b.familyCooldown == 0 && a.packHome().m_123331_(b.packHome()) <= 2304 && food(a) >= 12 && food(b) >= 12; }
    /**
     * Counts points of interest of one type, occupied or not, within 48 blocks of the farm, or of
     * the pack home if there is no farm. Unloaded positions are skipped, and a level that is not a
     * ServerLevel gives 0.
     */
    static int beds(Werewolf w) { return w.m_9236_() instanceof ServerLevel l ? (int) l.m_8904_().m_27181_(h -> h.m_203565_(PoiTypes.f_218060_), w.farm() == null ? w.packHome() : w.farm(), 48, PoiManager.Occupancy.ANY).filter(p -> l.m_46805_(p.m_27257_())).count() : 0; }
    /**
     * Room exists while the settlers in a 48-block box number fewer than min(12, beds). With 8
     * beds, 7 settlers leave room and 8 do not. With 0 beds there is never room.
     */
    static boolean space(Werewolf w) { BlockPos origin = w.farm() == null ? w.packHome() : w.farm(); return w.m_9236_().m_6443_(Werewolf.class, new AABB(origin).m_82400_(48), Werewolf::settler).size() < Math.min(12, beds(w)); }
    /**
     * The baby is placed at the first of the nine spots around the mother, scanned from dx,dz of
     * -1,-1 to 1,1 at her height. A spot needs a loaded block, a sturdy top face below, no fluid
     * and a collision-free spawn. Food and parent cooldowns are charged only after placement, so a
     * failed birth discards the baby and costs nothing.
     */
    static Werewolf birth(Werewolf a, Werewolf b) { if (!(a.m_9236_() instanceof ServerLevel l) || !parents(a, b) || a.m_20280_(b) > 9 || !space(a)) return null; Werewolf mother = a.female() ? a : b; Werewolf baby = OrderContent.WOLVES.get("werewolf_tracker").get().m_20615_(l); if (baby == null) return null; baby.female(l.f_46441_.m_188499_()); baby.child(12000); baby.settlementHome(mother.packHome(), mother.farm()); baby.harvest.m_6211_(); baby.familyCooldown = 24000; boolean placed = false; for (int dx=-1; dx<=1 && !placed; dx++) for (int dz=-1; dz<=1 && !placed; dz++) { BlockPos p = mother.m_20183_().m_7918_(dx,0,dz); if (l.m_46805_(p) && l.m_8055_(p.m_7495_()).m_60783_(l, p.m_7495_(), Direction.UP) && l.m_6425_(p).m_76178_()) { baby.m_7678_(p.m_123341_()+.5, p.m_123342_(), p.m_123343_()+.5, 0, 0); if (l.m_45786_(baby) && l.m_7967_(baby)) placed = true; } } if (!placed) { baby.m_146870_(); return null; } consume(a,12); consume(b,12); b.familyCooldown = 24000; a.familyCooldown = 24000; l.m_8767_(ParticleTypes.f_123750_, baby.m_20185_(), baby.m_20186_()+1, baby.m_20189_(), 7, .4,.4,.4,.02); return baby; }
    /**
     * Counts living animals of exactly a's type within 12 blocks of the pen, including a itself
     * when it is inside that box.
     */
    static int herd(Animal a, BlockPos pen) { return a.m_9236_().m_6443_(Animal.class, new AABB(pen).m_82400_(12), e -> e.m_6095_() == a.m_6095_() && e.m_6084_()).size(); }
    /**
     * Feeds only a penned animal with age 0, not already in love, within 3 blocks, in sight, and
     * whose herd has fewer than six. The first harvest slot the animal accepts loses one item, and
     * the animal is put in love with no player credited.
     */
    static boolean feed(Werewolf w, Animal a) { if (!peaceful(w) || !a.m_6084_() || a.m_146764_() != 0 || a.m_27593_() || !a.getPersistentData().m_128441_("PackPen") || w.m_20280_(a) > 9 || !w.m_142582_(a) || herd(a, BlockPos.m_122022_(a.getPersistentData().m_128454_("PackPen"))) >= 6) return false; for (int i=0;i<w.harvest.m_6643_();i++) { var s=w.harvest.m_8020_(i); if (a.m_6898_(s)) { s.m_41774_(1); w.harvest.m_6596_(); a.m_27595_(null); w.m_6674_(InteractionHand.MAIN_HAND); return true; } } return false; }
    // Offspring of penned livestock inherit the pen and stay persistent; full pens breed no more.
    @SubscribeEvent public static void livestockBorn(BabyEntitySpawnEvent e) { var a=e.getParentA(); if (!a.getPersistentData().m_128441_("PackPen") || e.getChild()==null) return; BlockPos pen = BlockPos.m_122022_(a.getPersistentData().m_128454_("PackPen")); if (a instanceof Animal animal && herd(animal,pen) >= 6) { e.setCanceled(true); return; } e.getChild().getPersistentData().m_128356_("PackPen", pen.m_121878_()); e.getChild().m_21530_(); }
    /**
     * Only females start this goal. The full check runs once wait is used up, then wait resets to
     * between 400 and 599 calls. The mate is the nearest wolf within 32 blocks that passes
     * parents. From tick 60, once within 3 blocks, birth is tried once and ticks is set to 300, so
     * the goal ends whether or not a baby came.
     */
    static final class FamilyGoal extends Goal { final Werewolf w; Werewolf mate; int wait=400, ticks; FamilyGoal(Werewolf w){this.w=w;m_7021_(EnumSet.of(Flag.MOVE,Flag.LOOK));} public boolean m_8036_(){ if (wait-->0) return false; wait=400+w.m_217043_().m_188503_(200); if (!w.female() || !peaceful(w) || w.familyCooldown > 0 || food(w) < 12 || !space(w)) return false; mate = w.m_9236_().m_6443_(Werewolf.class,w.m_20191_().m_82400_(32),e->parents(w,e)).stream().min(Comparator.comparingDouble(w::m_20280_)).orElse(null); return mate != null; } public void m_8056_(){ticks=0;} public boolean m_8045_(){ return mate != null && ticks<300 && parents(w,mate); } public void m_8037_(){ ticks++; w.m_21563_().m_24960_(mate,30,30); if (ticks % 20 == 1) w.m_21573_().m_5624_(mate,.75); if (ticks >= 60 && w.m_20280_(mate) <= 9) { birth(w,mate); ticks=300; } } public void m_8041_(){mate=null;w.m_21573_().m_26573_();}}
    /**
     * wants accepts only penned cows and pigs with age 0 that eat something in the harvest. The
     * first check comes after 100 calls and later checks every 200 to 399. Feeding is tried every
     * tick within 3 blocks, and success sets ticks to 400 to end the goal.
     */
    static final class AnimalGoal extends Goal { final Werewolf w; Animal animal; int wait=100, ticks; AnimalGoal(Werewolf w){this.w=w;m_7021_(EnumSet.of(Flag.MOVE,Flag.LOOK));} boolean wants(Animal a) { if (!(a instanceof Cow) && !(a instanceof Pig) || a.m_146764_() != 0 || a.m_27593_() || !a.getPersistentData().m_128441_("PackPen")) return false; if (herd(a, BlockPos.m_122022_(a.getPersistentData().m_128454_("PackPen"))) >= 6) return false; for (int i = 0; i < w.harvest.m_6643_(); i++) if (a.m_6898_(w.harvest.m_8020_(i))) return true; return false; } public boolean m_8036_(){if (wait-->0) return false; wait=200+w.m_217043_().m_188503_(200); if (!peaceful(w)) return false; animal = w.m_9236_().m_6443_(Animal.class,w.m_20191_().m_82400_(40),this::wants).stream().min(Comparator.comparingDouble(w::m_20280_)).orElse(null); return animal != null;} public void m_8056_(){ticks=0;} public boolean m_8045_(){return ticks<400 && peaceful(w) && animal != null && animal.m_6084_() && wants(animal);} public void m_8037_(){ticks++; w.m_21563_().m_24960_(animal,30,30); if (ticks % 20 == 1) w.m_21573_().m_5624_(animal,.75); if (w.m_20280_(animal) <= 9 && feed(w,animal)) ticks=400; } public void m_8041_(){animal=null;w.m_21573_().m_26573_();}}
}
