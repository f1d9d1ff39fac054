/*
 * Tracks each player's blood-related state in one persistent tag and drives infection, cure, leech
 * attachment and blood feeding from Forge events. Every state change writes to the tag returned by
 * data(), and sync() pushes it to the client through BloodNetwork after changes, every 40 ticks
 * and on login, respawn and dimension change. Feeding is split in two: input() records a target
 * and a per-tick input stamp from the client, and the server tick then advances feedTicks or
 * removeTicks only while that stamp is at most 7 ticks old. The clone handler carries the tag over
 * to the new player entity with its transient keys cleared.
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
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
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
    /**
     * Name of the sub-tag inside the player's persistent data that holds all of this mod's
     * per-player state.
     */
    public static final String KEY = "vampiredagger_blood";

    /**
     * Creates the sub-tag on first use, so callers can read and write keys without a null check; a
     * missing boolean or int key inside it then reads as false or 0.
     */
    public static CompoundTag data(Player p) {
        CompoundTag root = p.getPersistentData();
        if (!root.m_128441_(KEY)) root.m_128365_(KEY, new CompoundTag());
        return root.m_128469_(KEY);
    }

    /**
     * Exhaustion added every 20 ticks while infected and not in creative mode; hybrids drain a
     * third as fast.
     */
    public static float passiveBloodExhaustion(Player p) {
        return WolfPack.hybrid(p) ? .002F : .006F;
    }

    public static boolean beastFood(Player p, ItemStack stack) {
        return WolfPack.member(p) && stack.m_41614_();
    }

    public static boolean sunlightVulnerable(Player p) {
        return infected(p) && !WolfPack.hybrid(p);
    }

    public static boolean infected(Player p) {
        return data(p).m_128471_("infected");
    }

    public static boolean attached(Player p) {
        return data(p).m_128471_("leech");
    }

    public static void sync(Player p) {
        if (p instanceof ServerPlayer sp) BloodNetwork.sync(sp);
    }

    public static void infect(Player p) {
        // Infection is only decided on the server, and Silver Order and pack members are never
        // turned into plain vampires here; the hunger-related value is reset to 0 on infection.
        if (p.m_9236_().f_46443_ || infected(p) || SilverOrder.member(p) || WolfPack.member(p)) return;
        data(p).m_128379_("infected", true);
        p.m_36324_().m_38717_(0.0F);
        Notices.info(p, Component.m_237115_("message.vampiredagger.infected"));
        sync(p);
    }

    public enum Exposure { VAMPIRE, LEECH }

    /**
     * Worked values: a non-member without full hunter armor gets .5 from a vampire and .2 from a
     * leech; with full hunter armor .25 and .1; pack members get .05 and .1 regardless of armor.
     */
    public static float infectionChance(Player p, Exposure source) {
        return WolfPack.member(p)
                ? source == Exposure.VAMPIRE ? .05F : .1F
                : source == Exposure.VAMPIRE
                ? FieldArmor.full(p, "hunter") ? .25F : .5F
                : FieldArmor.full(p, "hunter") ? .1F : .2F;
    }

    /**
     * Infects when roll is in [0, chance), so with a chance of .5 a roll of .3 infects and .5 or
     * .6 does not; non-finite or negative rolls never infect.
     */
    public static boolean expose(Player p, Exposure source, float roll) {
        if (p.m_9236_().f_46443_ || !p.m_6084_() || p.m_7500_() || p.m_5833_()
                || SilverOrder.member(p) || infected(p) || !Float.isFinite(roll)
                || roll < 0F || roll >= infectionChance(p, source)) return false;
        if (!WolfPack.member(p)) {
            infect(p);
            // Re-reads the flag because infect() can still return without infecting, so the result
            // reflects what actually happened.
            return infected(p);
        }
        // Pack members become hybrids instead of plain vampires
        data(p).m_128379_("infected", true);
        // Writes the state directly because infect() refuses pack members; side 3 is the same
        // value cure() restores for pack members.
        data(p).m_128405_("side", 3);
        p.m_36324_().m_38717_(0.0F);
        Notices.info(p, Component.m_237115_("hybrid.infected"));
        sync(p);
        return true;
    }

    public static void cure(Player p) {
        clearFeeding(p);
        VampirePowers.clearPassives(p);
        if (p instanceof ServerPlayer sp) BatForm.stop(sp);
        CompoundTag d = data(p);
        for (MobEffect effect : new MobEffect[]{MobEffects.f_19609_, MobEffects.f_19605_}) {
            MobEffectInstance old = p.m_21124_(effect);
            // Only effects with at most 180 ticks left are removed, and only once
            // skillsInitialized is set, so longer effects of the same type survive the cure.
            if (old != null && old.m_19557_() <= 180 && d.m_128471_("skillsInitialized")) p.m_21195_(effect);
        }
        d.m_128473_("bloodMarkUntil");
        d.m_128473_("hybridLeechUntil");
        d.m_128473_("hybridRageUntil");
        d.m_128379_("infected", false);
        // The side falls back to the player's faction: 3 for pack members, 2 for Silver Order,
        // otherwise 0.
        d.m_128405_("side", WolfPack.member(p) ? 3 : SilverOrder.member(p) ? 2 : 0);
        d.m_128379_("leech", false);
        d.m_128473_("mistUntil");
        d.m_128473_("target");
        d.m_128473_("removeTicks");
        MobEffectInstance effect = p.m_21124_(MobEffects.f_19611_);
        // Removes night vision only when it matches what tick() grants (level 0, at most 600 ticks
        // left) and this mod set the vision flag, so a stronger or longer effect from elsewhere is
        // kept.
        if (d.m_128471_("vision") && effect != null && effect.m_19557_() <= 600 && effect.m_19564_() == 0)
            p.m_21195_(MobEffects.f_19611_);
        d.m_128379_("vision", false);
        p.m_20095_();
        Notices.info(p, Component.m_237115_("message.vampiredagger.cured"));
        sync(p);
    }

    public static void attach(Player p) {
        // Garlic blocks attachment; an already attached leech does not reset leechTicks or roll
        // infection again.
        if (attached(p) || p.m_21023_(Expedition.GARLIC.get())) return;
        data(p).m_128379_("leech", true);
        data(p).m_128405_("leechTicks", 0);
        // The infection roll uses the player's own random source, so attaching only sometimes
        // infects.
        expose(p, Exposure.LEECH, p.m_217043_().m_188501_());
        p.m_5661_(Component.m_237115_("message.vampiredagger.leech"), true);
        sync(p);
    }

    public static boolean prey(LivingEntity e) {
        // Prey is any living animal or villager except DeepTrader and creatures of the excluded
        // mob type.
        return !(e instanceof DeepTrader) && e.m_6084_() && e.m_6336_() != MobType.f_21641_ && (e instanceof Animal || e instanceof AbstractVillager);
    }

    public static void clearFeeding(Player p) {
        CompoundTag d = data(p);
        for (String key : new String[]{"target", "inputTick", "feedTicks", "removeTicks", "removing"}) d.m_128473_(key);
    }

    public static boolean canAct(Player p) {
        // Bat form, wolf form, sleeping and spectating all block feeding and leech removal.
        return p.m_6084_() && !p.m_5833_() && !p.m_5803_() && !BatForm.active(p) && !WolfPack.form(p);
    }

    public static void input(ServerPlayer p, int target, boolean remove) {
        CompoundTag d = data(p);
        // Holding anything in the main hand or sending a negative target without a remove request
        // cancels all feeding progress.
        if (!canAct(p) || !p.m_21205_().m_41619_() || (target < 0 && !remove)) {
            clearFeeding(p);
            return;
        }
        // Only one input per tick is accepted
        if (d.m_128441_("inputTick") && d.m_128451_("inputTick") == p.f_19797_) return;
        d.m_128405_("inputTick", p.f_19797_);
        // Removal needs sneaking and an attached leech; it clears the feeding target so the two
        // actions never run together.
        if (remove && p.m_6144_() && attached(p)) {
            d.m_128379_("removing", true);
            d.m_128473_("target");
            return;
        }
        d.m_128379_("removing", false);
        Entity e = p.m_9236_().m_6815_(target);
        // The target id is only stored when it resolves to a living entity that canFeed() accepts
        // right now; tick() checks canFeed() again on every tick.
        if (!infected(p) || !(e instanceof LivingEntity living) || !canFeed(p, living)) d.m_128473_("target");
        else d.m_128405_("target", target);
    }

    public static boolean sleepingPrey(Player p, LivingEntity e) {
        // A sleeping player is prey only when the config allows it, the server setting checked on
        // the next line is on, both are in the same level, the victim has more than 2 health and
        // the victim's fedUntil cooldown has passed.
        return ExpeditionConfig.SLEEPING_FEEDING.get() && e instanceof ServerPlayer target
                && target != p && target.m_6084_() && target.m_5803_() && !target.m_7500_()
                && !target.m_5833_() && target.m_21223_() > 2F && p.m_20194_() != null
                && p.m_20194_().m_129799_() && p.m_7099_(target) && target.m_9236_() == p.m_9236_()
                && data(target).m_128454_("fedUntil") <= p.m_9236_().m_46467_();
    }

    public static boolean alliedPrey(Player p, LivingEntity e) {
        // Entities allied in either direction, and tamed animals or horses owned by the feeder,
        // are never fed on.
        return p.m_7307_(e) || e.m_7307_(p)
                || e instanceof TamableAnimal pet && p.m_20148_().equals(pet.m_21805_())
                || e instanceof AbstractHorse horse && p.m_20148_().equals(horse.m_21805_());
    }

    public static boolean canFeed(Player p, LivingEntity e) {
        // The squared distance limit of 9 means a reach of 3 blocks; hybrids and anyone holding an
        // item cannot feed.
        if (!infected(p) || !canAct(p) || WolfPack.hybrid(p) || e.m_9236_() != p.m_9236_() || alliedPrey(p, e)
                || (!prey(e) && !sleepingPrey(p, e)) || p.m_20280_(e) > 9D || !p.m_142582_(e)
                || !p.m_21205_().m_41619_()) return false;
        // The prey has to be roughly in front of the player's view
        Vec3 to = e.m_20191_().m_82399_().m_82546_(p.m_146892_()).m_82541_();
        // The dot product of the look vector and the unit vector to the target's centre must
        // exceed .65, an angle of about 49 degrees from the view direction.
        return p.m_20154_().m_82526_(to) > .65;
    }

    @SubscribeEvent
    public static void tick(TickEvent.PlayerTickEvent event) {
        // Only the END phase on the server is handled, so each player is processed once per tick.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer p)) return;
        CompoundTag d = data(p);
        int cooldown = d.m_128451_("portalCooldown");
        // The portal cooldown counts down before the alive check, so it also runs while the player
        // is dead or spectating.
        if (cooldown > 0) d.m_128405_("portalCooldown", cooldown - 1);
        if (!p.m_6084_() || p.m_5833_()) return;
        if (p.f_19797_ % 40 == 0) sync(p);
        if (attached(p) && !p.m_7500_()) {
            int t = d.m_128451_("leechTicks") + 1;
            d.m_128405_("leechTicks", t);
            // An attached leech deals 1 damage every 80 ticks (ticks 80, 160, ...) outside
            // creative mode; leechTicks is reset to 0 on each attach.
            if (t % 80 == 0) {
                p.m_6469_(p.m_269291_().m_269264_(), 1F);
                VampireDaggerMod.play(p, VampireDaggerMod.HIT.get(), .25F);
            }
        }
        // Input counts as held only if the last accepted input was 0 to 7 ticks ago; the client
        // has to keep sending input to continue.
        boolean input = canAct(p) && d.m_128441_("inputTick") && p.f_19797_ - d.m_128451_("inputTick") >= 0
                && p.f_19797_ - d.m_128451_("inputTick") <= 7;
        if (input && d.m_128471_("removing") && p.m_6144_() && p.m_21205_().m_41619_() && attached(p)) {
            int ticks = d.m_128451_("removeTicks") + 1;
            d.m_128405_("removeTicks", ticks);
            // Removal needs 40 consecutive held ticks, or 20 in full hunter armor; any gap resets
            // the count to 0.
            if (ticks >= (FieldArmor.full(p, "hunter") ? 20 : 40)) {
                d.m_128379_("leech", false);
                d.m_128405_("removeTicks", 0);
                p.m_5661_(Component.m_237115_("message.vampiredagger.removed"), true);
                sync(p);
            }
        } else d.m_128405_("removeTicks", 0);
        if (infected(p)) {
            if (p.f_19797_ % 20 == 0) {
                MobEffectInstance nv = p.m_21124_(MobEffects.f_19611_);
                // Night vision is refreshed every 20 ticks only when absent or level 0 with at
                // most 600 ticks left, so a higher-level effect is never overwritten.
                if (nv == null || nv.m_19564_() == 0 && nv.m_19557_() <= 600) {
                    p.m_7292_(new MobEffectInstance(MobEffects.f_19611_, 600, 0, false, false, false));
                    d.m_128379_("vision", true);
                }
                if (!p.m_7500_()) {
                    p.m_36399_(passiveBloodExhaustion(p));
                    // Sun damage applies outside the NIGHT dimension when the checks on the next
                    // lines pass; any item in the head slot prevents it.
                    if (sunlightVulnerable(p) && !p.m_9236_().m_46472_().equals(NightTravel.NIGHT)
                            && p.m_9236_().m_46461_() && p.m_9236_().m_45527_(p.m_20183_()) && !p.m_20071_()
                            && p.m_6844_(EquipmentSlot.HEAD).m_41619_()) {
                        p.m_20254_(3);
                    }
                }
            }
            Entity target = d.m_128441_("target") ? p.m_9236_().m_6815_(d.m_128451_("target")) : null;
            // Feeding also needs the feeder's food check at the end of this line to pass; failing
            // any condition resets feedTicks to 0.
            if (input && !d.m_128471_("removing") && target instanceof LivingEntity living && canFeed(p, living) && p.m_36324_().m_38721_()) {
                int progress = d.m_128451_("feedTicks") + 1;
                d.m_128405_("feedTicks", progress);
                if (progress >= 20) {
                    d.m_128405_("feedTicks", 0);
                    // Each 20 ticks of feeding deal one hit; a player victim takes at most health
                    // minus 2, e.g. 2.5 health gives a 0.5 hit, so feeding never takes a player
                    // below 2.
                    if (living.m_6469_(p.m_269291_().m_269075_(p), living instanceof Player ? Math.min(1F, living.m_21223_() - 2F) : 1F)) {
                        if (living instanceof Player victim) {
                            // The victim gets a 200-tick cooldown, which sleepingPrey() checks
                            // before allowing another feed.
                            data(victim).m_128356_("fedUntil", p.m_9236_().m_46467_() + 200L);
                            victim.m_6145_(true, true);
                        }
                        p.m_36324_().m_38707_(2, .6F);
                        long now = p.m_9236_().m_46467_();
                        // Skill points are awarded at most once per 200 ticks per victim, stored
                        // on the victim, so several feeders share one cooldown.
                        if (living.getPersistentData().m_128454_("vampiredagger:feedXpAt") <= now) {
                            VampireSkills.award(p, 2);
                            living.getPersistentData().m_128356_("vampiredagger:feedXpAt", now + 200L);
                        }
                        p.m_284548_().m_8767_(ParticleTypes.f_123798_, living.m_20185_(), living.m_20186_() + living.m_20206_() * .7D, living.m_20189_(), 3, .12D, .12D, .12D, 0D);
                        VampireDaggerMod.play(p, VampireDaggerMod.SPLAT.get(), .2F);
                    }
                }
            } else d.m_128405_("feedTicks", 0);
        }
    }

    @SubscribeEvent
    public static void eating(LivingEntityUseItemEvent.Start e) {
        // Infected non-hybrids cannot start eating food; the message is sent only on the server so
        // it is not shown twice.
        if (e.getEntity() instanceof Player p && infected(p) && !WolfPack.hybrid(p) && e.getItem().m_41614_()) {
            e.setCanceled(true);
            if (!p.m_9236_().f_46443_) p.m_5661_(Component.m_237115_("message.vampiredagger.no_food"), true);
        }
    }

    @SubscribeEvent
    public static void cake(PlayerInteractEvent.RightClickBlock e) {
        // The same restriction applies to eating cake by right-clicking the block.
        if (infected(e.getEntity()) && !WolfPack.hybrid(e.getEntity()) && e.getLevel().m_8055_(e.getPos()).m_60734_() instanceof CakeBlock) {
            e.setCanceled(true);
            e.setCancellationResult(InteractionResult.FAIL);
        }
    }

    @SubscribeEvent
    public static void interact(PlayerInteractEvent.EntityInteract e) {
        Player p = e.getEntity();
        if (e.getHand() != InteractionHand.MAIN_HAND || !infected(p) || !canAct(p)
                || WolfPack.hybrid(p) || !(e.getTarget() instanceof LivingEntity victim)
                || !prey(victim) || alliedPrey(p, victim)) return;
        // With an empty hand the interaction is consumed as a success, so no other entity
        // interaction runs for valid prey.
        if (p.m_21205_().m_41619_()) {
            e.setCanceled(true);
            e.setCancellationResult(InteractionResult.SUCCESS);
            return;
        }
        if (!p.m_21205_().m_150930_(Items.f_42590_)) return;
        e.setCanceled(true);
        e.setCancellationResult(InteractionResult.SUCCESS);
        // The event is consumed on both sides, but the damage, item use and bottle are handled
        // only on the server within the 3-block reach and line of sight; if the 3-damage hit is
        // not applied, nothing is used up.
        if (p.m_9236_().f_46443_ || p.m_20280_(victim) > 9D || !p.m_142582_(victim)
                || !victim.m_6469_(p.m_269291_().m_269075_(p), 3F)) return;
        if (!p.m_7500_()) p.m_21205_().m_41774_(1);
        ItemStack bottle = new ItemStack(Expansion.BLOOD_BOTTLE.get());
        // When the inventory has no room, the blood bottle is dropped at the player instead.
        if (!p.m_150109_().m_36054_(bottle)) p.m_36176_(bottle, false);
    }

    @SubscribeEvent
    public static void clone(PlayerEvent.Clone e) {
        // Bat and wolf forms are stopped on the old entity before its tag is copied.
        if (e.getOriginal() instanceof ServerPlayer sp) {
            BatForm.stop(sp);
            WolfPack.stop(sp);
        }
        // The copy is taken so the old entity's tag stays untouched while form flags, timers and
        // feeding keys are cleared on the new one.
        CompoundTag old = data(e.getOriginal()).m_6426_();
        old.m_128379_("batForm", false);
        old.m_128379_("wolfForm", false);
        for (String key : new String[]{"batOldMayFly", "batOldFlying", "batOldGameMode", "batTicks",
                "batFlightTicks", "batDuration", "wolfUntil", "packFangsUntil", "mistUntil",
                "parryUntil", "consecrateUntil", "circleUntil", "circlePos", "hybridLeechUntil",
                "hybridRageUntil", "wolfAnimAt", "wolfAnim"}) old.m_128473_(key);
        old.m_128473_("target");
        old.m_128473_("inputTick");
        old.m_128473_("feedTicks");
        old.m_128473_("removeTicks");
        // A leech stays attached across a dimension-change clone but falls off on death.
        if (e.isWasDeath()) old.m_128379_("leech", false);
        e.getEntity().getPersistentData().m_128365_(KEY, old);
    }

    @SubscribeEvent
    public static void login(PlayerEvent.PlayerLoggedInEvent e) {
        clearFeeding(e.getEntity());
        sync(e.getEntity());
    }

    @SubscribeEvent
    public static void respawn(PlayerEvent.PlayerRespawnEvent e) {
        sync(e.getEntity());
    }

    @SubscribeEvent
    public static void dimension(PlayerEvent.PlayerChangedDimensionEvent e) {
        clearFeeding(e.getEntity());
        if (e.getTo().equals(NightTravel.NIGHT)) infect(e.getEntity());
        sync(e.getEntity());
    }

    @SubscribeEvent
    public static void tracking(PlayerEvent.StartTracking e) {
        if (e.getEntity() instanceof ServerPlayer viewer && e.getTarget() instanceof ServerPlayer target)
            BloodNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> viewer), BloodNetwork.state(target));
    }

    @SubscribeEvent
    public static void stake(LivingHurtEvent e) {
        // A stake used as the melee weapon adds a flat 5 damage against VampireEntity targets.
        if (e.getSource().m_7640_() instanceof Player p && ArsenalEnchantments.meleeWeapon(p).m_150930_(Expansion.STAKE.get()) && e.getEntity() instanceof VampireEntity) {
            e.setAmount(e.getAmount() + 5F);
        }
    }

    /**
     * Runs at the lowest priority so it sees the final damage amount and skips hits that other
     * handlers cancelled or reduced to 0.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void steal(LivingDamageEvent e) {
        if (e.getEntity().m_9236_().f_46443_ || e.isCanceled() || e.getAmount() <= 0F) return;
        // Each qualifying hit heals the infected attacker by 1, outside wolf and bat form, only
        // for the checked damage type.
        if (e.getSource().m_7640_() instanceof Player p && BloodFeeding.eligible(p, e)
                && infected(p) && !WolfPack.form(p) && !BatForm.active(p) && e.getSource().m_276093_(DamageTypes.f_268464_)) p.m_5634_(1F);
    }
}
