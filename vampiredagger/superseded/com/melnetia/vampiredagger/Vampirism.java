/*
 * Keeps each player's vampirism state in a compound tag stored under KEY in the player's
 * persistent data, and every other method reads and writes it through data(). Infection, leech
 * attachment and cure change flags in that tag and then call sync so BloodNetwork sends the new
 * state to the client. The end-of-tick handler drives the timed parts: leech damage, leech removal
 * progress, vision, sunlight burning and feeding. Feeding uses the target id and inputTick that
 * input() stores when client packets arrive. The remaining event handlers block food and cake for
 * infected players, fill bottles with blood, carry the tag across respawn and send state to
 * watching players.
 */
package com.melnetia.vampiredagger;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.CakeBlock;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber(modid = "vampiredagger")
public final class Vampirism {
    public enum Exposure { VAMPIRE, LEECH }
    public static final String KEY = "vampiredagger_blood";
    /**
     * Creates an empty subtag under KEY on first use, so callers get a tag they can write into and
     * never need a null check.
     */
    public static CompoundTag data(Player player) { CompoundTag root = player.getPersistentData(); if (!root.m_128441_(KEY)) root.m_128365_(KEY, new CompoundTag()); return root.m_128469_(KEY); }
    public static boolean infected(Player player) { return data(player).m_128471_("infected"); }
    public static boolean attached(Player player) { return data(player).m_128471_("leech"); }
    public static void sync(Player player) { if (player instanceof ServerPlayer sp) com.melnetia.vampiredagger.BloodNetwork.sync(sp); }
    /**
     * Returns without change if already infected or in SilverOrder or WolfPack, so hybrid
     * infection must go through expose() instead.
     */
    public static void infect(Player player) { if (player.m_9236_().f_46443_ || infected(player) || SilverOrder.member(player) || WolfPack.member(player)) return; data(player).m_128379_("infected", true); player.m_36324_().m_38717_(0.0F); player.m_5661_(Component.m_237115_("message.vampiredagger.infected"), false); sync(player); }
    /**
     * Example: a player without full hunter armor gets 0.50 from a vampire and 0.20 from a leech;
     * full hunter armor halves these to 0.25 and 0.10, and WolfPack members ignore armor and get
     * 0.01 or 0.02.
     */
    public static float infectionChance(Player player, Exposure source) {
        if (WolfPack.member(player)) return source == Exposure.VAMPIRE ? 0.01F : 0.02F;
        return source == Exposure.VAMPIRE ? (FieldArmor.full(player, "hunter") ? 0.25F : 0.50F) : (FieldArmor.full(player, "hunter") ? 0.10F : 0.20F);
    }
    public static boolean expose(Player player, Exposure source, float roll) {
        // A roll that is not finite or is below zero never infects; callers pass a value such as
        // the random float used in attach().
        if (player.m_9236_().f_46443_ || !player.m_6084_() || player.m_7500_() || player.m_5833_() || SilverOrder.member(player) || infected(player) || !Float.isFinite(roll) || roll < 0.0F) return false;
        // WolfPack members are infected here directly, because infect() refuses them; side 3 marks
        // the hybrid state and the message key differs.
        if (WolfPack.member(player)) {
            if (roll >= infectionChance(player, source)) return false;
            data(player).m_128379_("infected", true); data(player).m_128405_("side", 3); player.m_36324_().m_38717_(0.0F); player.m_5661_(Component.m_237115_("hybrid.infected"), false); sync(player); return true;
        }
        // Returns infected(player) rather than true because infect() can still return without
        // infecting.
        if (roll >= infectionChance(player, source)) return false; infect(player); return infected(player);
    }
    public static void cure(Player player) {
        if (player instanceof ServerPlayer sp) BatForm.stop(sp);
        CompoundTag t = data(player);
        // Only removes an effect whose m_19557_ value is at most 180, and only once
        // skillsInitialized is set, so instances above that limit are kept.
        for (MobEffect effect : new MobEffect[]{MobEffects.f_19609_, MobEffects.f_19605_}) { MobEffectInstance old = player.m_21124_(effect); if (old != null && old.m_19557_() <= 180 && t.m_128471_("skillsInitialized")) player.m_21195_(effect); }
        // Clears every timed vampire key; side falls back to 3 for WolfPack, 2 for SilverOrder and
        // otherwise 0.
        t.m_128473_("bloodMarkUntil"); t.m_128473_("hybridLeechUntil"); t.m_128473_("hybridRageUntil"); t.m_128379_("infected", false); t.m_128405_("side", WolfPack.member(player) ? 3 : SilverOrder.member(player) ? 2 : 0); t.m_128379_("leech", false); t.m_128473_("mistUntil"); t.m_128473_("target"); t.m_128473_("removeTicks");
        // Matches the 600-tick level-0 instance that tick() adds, so it only removes an effect the
        // vision flag says came from here; the flag is cleared either way.
        MobEffectInstance vision = player.m_21124_(MobEffects.f_19611_); if (t.m_128471_("vision") && vision != null && vision.m_19557_() <= 600 && vision.m_19564_() == 0) player.m_21195_(MobEffects.f_19611_); t.m_128379_("vision", false);
        player.m_20095_(); player.m_5661_(Component.m_237115_("message.vampiredagger.cured"), false); sync(player);
    }
    /**
     * Does nothing if already attached or under the garlic effect; attaching always resets
     * leechTicks and rolls one LEECH exposure.
     */
    public static void attach(Player player) { if (attached(player) || player.m_21023_(Expedition.GARLIC.get())) return; data(player).m_128379_("leech", true); data(player).m_128405_("leechTicks", 0); expose(player, Exposure.LEECH, player.m_217043_().m_188501_()); player.m_5661_(Component.m_237115_("message.vampiredagger.leech"), true); sync(player); }
    public static boolean prey(LivingEntity entity) { return !(entity instanceof DeepTrader) && entity.m_6084_() && entity.m_6336_() != MobType.f_21641_ && (entity instanceof Animal || entity instanceof AbstractVillager); }
    /**
     * Called from client packets; it records only what the player aims at, and the actual feeding
     * happens in tick().
     */
    public static void input(ServerPlayer player, int entityId, boolean attacking) {
        CompoundTag item = data(player);
        if (!player.m_6084_() || player.m_5833_() || !player.m_21205_().m_41619_()) return;
        // Accepts at most one packet per player tick; later packets in the same tick are ignored.
        if (item.m_128441_("inputTick") && item.m_128451_("inputTick") == player.f_19797_) return;
        item.m_128405_("inputTick", player.f_19797_);
        // Sneaking while attacking with a leech switches to removal mode and drops any feeding
        // target.
        if (attacking && player.m_6144_() && attached(player)) { item.m_128379_("removing", true); item.m_128473_("target"); return; }
        item.m_128379_("removing", false);
        Entity target = player.m_9236_().m_6815_(entityId);
        // The target id is stored only if it passes canFeed now; tick() checks canFeed again
        // before each bite.
        if (infected(player) && target instanceof LivingEntity living && canFeed(player, living)) item.m_128405_("target", entityId); else item.m_128473_("target");
    }
    /**
     * Requires the config flag, a sleeping server player other than the feeder with health above
     * 2, and an expired fedUntil.
     */
    public static boolean sleepingPrey(Player player, LivingEntity entity) { return ExpeditionConfig.SLEEPING_FEEDING.get() && entity instanceof ServerPlayer target && target != player && target.m_6084_() && target.m_5803_() && !target.m_7500_() && !target.m_5833_() && target.m_21223_() > 2 && player.m_20194_() != null && player.m_20194_().m_129799_() && player.m_7099_(target) && target.m_9236_() == player.m_9236_() && data(target).m_128454_("fedUntil") <= player.m_9236_().m_46467_(); }
    /**
     * The final test needs the dot product of the look vector and the direction to the target's
     * box centre to exceed 0.65, so the target must be roughly in front; the distance value must
     * be at most 9.
     */
    private static boolean canFeed(Player player, LivingEntity entity) { if ((!prey(entity) && !sleepingPrey(player, entity)) || player.m_20280_(entity) > 9 || !player.m_142582_(entity) || !player.m_21205_().m_41619_()) return false; Vec3 to = entity.m_20191_().m_82399_().m_82546_(player.m_146892_()).m_82541_(); return player.m_20154_().m_82526_(to) > 0.65; }
    @SubscribeEvent public static void tick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) return;
        // The portal cooldown is counted down before the alive check, so it still runs while the
        // player is dead or spectating.
        CompoundTag t = data(player); int cool = t.m_128451_("portalCooldown"); if (cool > 0) t.m_128405_("portalCooldown", cool - 1);
        if (!player.m_6084_() || player.m_5833_()) return;
        if (player.f_19797_ % 40 == 0) sync(player);
        // A creative player is skipped; otherwise an attached leech deals 1 damage and plays a
        // sound every 80 ticks.
        if (attached(player) && !player.m_7500_()) { int ticks = t.m_128451_("leechTicks") + 1; t.m_128405_("leechTicks", ticks); if (ticks % 80 == 0) { player.m_6469_(player.m_269291_().m_269264_(), 1.0F); VampireDaggerMod.play(player, VampireDaggerMod.HIT.get(), 0.25F); } }
        // input counts as held while the last packet arrived within the past 7 ticks
        boolean usingLeech = t.m_128441_("inputTick") && player.f_19797_ - t.m_128451_("inputTick") >= 0 && player.f_19797_ - t.m_128451_("inputTick") <= 7;
        // All five conditions must hold on every tick; any gap resets removeTicks to 0, so removal
        // takes 20 unbroken ticks with full hunter armor or 40 without.
        if (usingLeech && t.m_128471_("removing") && player.m_6144_() && player.m_21205_().m_41619_() && attached(player)) { int ticks = t.m_128451_("removeTicks") + 1; t.m_128405_("removeTicks", ticks); if (ticks >= (FieldArmor.full(player, "hunter") ? 20 : 40)) { t.m_128379_("leech", false); t.m_128405_("removeTicks", 0); player.m_5661_(Component.m_237115_("message.vampiredagger.removed"), true); sync(player); } } else t.m_128405_("removeTicks", 0);
        if (!infected(player)) return;
        // Every 20 ticks the night vision is renewed only if absent or it is the 600-tick level-0
        // kind; non-creative players also take 0.03 exhaustion and burn for 3 in open daylight
        // outside NIGHT with an empty head slot.
        if (player.f_19797_ % 20 == 0) { MobEffectInstance vision = player.m_21124_(MobEffects.f_19611_); if (vision == null || (vision.m_19564_() == 0 && vision.m_19557_() <= 600)) { player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, 600, 0, false, false, false)); t.m_128379_("vision", true); } if (!player.m_7500_()) { player.m_36399_(0.03F); if (!player.m_9236_().m_46472_().equals(NightTravel.NIGHT) && player.m_9236_().m_46461_() && player.m_9236_().m_45527_(player.m_20183_()) && !player.m_20071_() && player.m_6844_(EquipmentSlot.HEAD).m_41619_()) player.m_20254_(3); } }
        Entity target = t.m_128441_("target") ? player.m_9236_().m_6815_(t.m_128451_("target")) : null;
        // Any failed condition resets feedTicks, so a bite needs 20 unbroken ticks of held input
        // on a valid target.
        if (!usingLeech || t.m_128471_("removing") || !(target instanceof LivingEntity living) || !canFeed(player, living) || !player.m_36324_().m_38721_()) { t.m_128405_("feedTicks", 0); return; }
        int ticks = t.m_128451_("feedTicks") + 1; t.m_128405_("feedTicks", ticks); if (ticks < 20) return;
        // A player victim takes min(1, health - 2); with 2.5 health that is 0.5, so feeding never
        // takes a sleeping player to 2 or below. If the damage is not applied, nothing further
        // happens.
        t.m_128405_("feedTicks", 0); if (!living.m_6469_(player.m_269291_().m_269075_(player), living instanceof Player ? Math.min(1.0F, living.m_21223_() - 2.0F) : 1.0F)) return;
        // fedUntil set 200 ticks ahead makes sleepingPrey refuse this player until then.
        if (living instanceof Player prey) { data(prey).m_128356_("fedUntil", player.m_9236_().m_46467_() + 200L); prey.m_6145_(true, true); }
        // XP is awarded at most once per 200 ticks per victim, because the timestamp is stored on
        // the victim rather than the feeder.
        player.m_36324_().m_38707_(2, 0.0F); long now = player.m_9236_().m_46467_(); if (living.getPersistentData().m_128454_("vampiredagger:feedXpAt") <= now) { VampireSkills.award(player, 2); living.getPersistentData().m_128356_("vampiredagger:feedXpAt", now + 200L); }
        player.m_284548_().m_8767_(ParticleTypes.f_123798_, living.m_20185_(), living.m_20186_() + living.m_20206_() * 0.7, living.m_20189_(), 3, 0.12, 0.12, 0.12, 0.0); VampireDaggerMod.play(player, VampireDaggerMod.SPLAT.get(), 0.2F);
    }
    @SubscribeEvent public static void eating(LivingEntityUseItemEvent.Start event) { if (event.getEntity() instanceof Player player && infected(player) && event.getItem().m_41614_()) { event.setCanceled(true); if (!player.m_9236_().f_46443_) player.m_5661_(Component.m_237115_("message.vampiredagger.no_food"), true); } }
    @SubscribeEvent public static void cake(PlayerInteractEvent.RightClickBlock event) { if (infected(event.getEntity()) && event.getLevel().m_8055_(event.getPos()).m_60734_() instanceof CakeBlock) { event.setCanceled(true); event.setCancellationResult(InteractionResult.FAIL); } }
    /**
     * Applies only to main-hand interaction by an infected player on valid prey.
     */
    @SubscribeEvent public static void interact(PlayerInteractEvent.EntityInteract event) {
        Player player = event.getEntity(); if (event.getHand() != InteractionHand.MAIN_HAND || !infected(player) || !(event.getTarget() instanceof LivingEntity victim) || !prey(victim)) return;
        // An empty hand consumes the interaction so nothing else handles it; feeding itself comes
        // through input() and tick().
        if (player.m_21205_().m_41619_()) { event.setCanceled(true); event.setCancellationResult(InteractionResult.SUCCESS); return; }
        if (!player.m_21205_().m_150930_(Items.f_42590_)) return;
        event.setCanceled(true); event.setCancellationResult(InteractionResult.SUCCESS);
        // The result is set to SUCCESS before these checks, so a client-side, too distant or
        // failed hit still consumes the interaction.
        if (player.m_9236_().f_46443_ || player.m_20280_(victim) > 9 || !victim.m_6469_(player.m_269291_().m_269075_(player), 3.0F)) return;
        // One item is used unless the player is in creative; if the blood bottle does not fit in
        // the inventory, it is dropped.
        if (!player.m_7500_()) player.m_21205_().m_41774_(1); ItemStack stack = new ItemStack(Expansion.BLOOD_BOTTLE.get()); if (!player.m_150109_().m_36054_(stack)) player.m_36176_(stack, false);
    }
    /**
     * Copies the old player's tag and strips form flags and every timed key, so nothing ongoing
     * carries over to the new player entity.
     */
    @SubscribeEvent public static void clone(PlayerEvent.Clone event) { if (event.getOriginal() instanceof ServerPlayer sp) { BatForm.stop(sp); WolfPack.stop(sp); } CompoundTag t = data(event.getOriginal()).m_6426_(); t.m_128379_("batForm", false); t.m_128379_("wolfForm", false); String[] temp = {"batOldMayFly", "batOldFlying", "batTicks", "batDuration", "wolfUntil", "packFangsUntil", "mistUntil", "parryUntil", "consecrateUntil", "circleUntil", "circlePos", "hybridLeechUntil", "hybridRageUntil", "wolfAnimAt", "wolfAnim"}; for (String key : temp) t.m_128473_(key);
        // Per-tick input and feeding state is always cleared; the leech is removed only when the
        // clone comes from a death.
        t.m_128473_("target"); t.m_128473_("inputTick"); t.m_128473_("feedTicks"); t.m_128473_("removeTicks"); if (event.isWasDeath()) t.m_128379_("leech", false); event.getEntity().getPersistentData().m_128365_(KEY, t); }
    @SubscribeEvent public static void login(PlayerEvent.PlayerLoggedInEvent event) { sync(event.getEntity()); }
    @SubscribeEvent public static void respawn(PlayerEvent.PlayerRespawnEvent event) { sync(event.getEntity()); }
    /**
     * Entering the NIGHT dimension infects through infect(), so SilverOrder and WolfPack members
     * are still skipped.
     */
    @SubscribeEvent public static void dimension(PlayerEvent.PlayerChangedDimensionEvent event) { if (event.getTo().equals(NightTravel.NIGHT)) infect(event.getEntity()); sync(event.getEntity()); }
    /**
     * Sends the tracked player's state only to the player who started tracking, so their view of
     * that player is correct from the start.
     */
    @SubscribeEvent public static void tracking(PlayerEvent.StartTracking event) { if (event.getEntity() instanceof ServerPlayer player && event.getTarget() instanceof ServerPlayer target) com.melnetia.vampiredagger.BloodNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), com.melnetia.vampiredagger.BloodNetwork.state(target)); }
    /**
     * A player holding the stake adds 5 to damage against any VampireEntity.
     */
    @SubscribeEvent public static void stake(LivingHurtEvent event) { if (event.getSource().m_7640_() instanceof Player player && player.m_21205_().m_150930_(Expansion.STAKE.get()) && event.getEntity() instanceof VampireEntity) event.setAmount(event.getAmount() + 5); }
    /**
     * LOWEST priority lets this see the final damage after other handlers. Example: 8 damage on a
     * target with 5 health heals 10% of 5, which is 0.5.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST) public static void steal(LivingDamageEvent event) { if (event.getEntity().m_9236_().f_46443_ || event.isCanceled() || event.getAmount() <= 0) return; if (event.getSource().m_7640_() instanceof Player player && infected(player) && !WolfPack.form(player) && event.getSource().m_276093_(DamageTypes.f_268464_) && !VampireDaggerMod.isDagger(DualWield.attackWeapon(player))) player.m_5634_(Math.min(event.getAmount(), event.getEntity().m_21223_()) * 0.10F); }
}
