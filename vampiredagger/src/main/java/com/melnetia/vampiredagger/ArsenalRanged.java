/*
 * Implements one item class for four ranged weapons, branching on a Mode fixed at construction.
 * Pistol and crossbow keep their load state in the stack's tag. Use on an unloaded weapon stores a
 * reloadUntil game-time deadline. The per-tick inventory callback finishes the reload by calling
 * the finish-use method, which pulls ammo from the player's inventory. A later use fires an
 * ArsenalShot whose kind code encodes the round. Staff and bomb fire at once, paying with hunger
 * or stack size.
 */
package com.melnetia.vampiredagger;

import com.melnetia.vampiredagger.client.RangedPresentation;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public class ArsenalRanged extends Item {
    /**
     * Every method below branches on this with chained conditionals whose last arm catches any
     * constant not named before it.
     */
    public static enum Mode { PISTOL, CROSSBOW, STAFF, BOMB }

    public final Mode mode;

    public ArsenalRanged(Mode m) {
        // Bombs are stackable consumables, 16 per stack, with no durability. The other modes are
        // single damageable items: the staff has 800 uses and pistol and crossbow have 600, spent
        // one per shot.
        super(m == Mode.BOMB ? new Item.Properties().m_41487_(16)
                             : new Item.Properties().m_41503_(
                                   m == Mode.STAFF ? 800
                                 : 600
                               ));
        mode = m;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(RangedPresentation.INSTANCE);
    }

    /**
     * Scans slots from index 0 upward and returns the first matching stack itself, so callers
     * shrink it in place. Pistols take only silver bullets; other modes take either bolt type.
     * Returns the empty stack when nothing matches, which callers test with the emptiness check.
     */
    private ItemStack ammo(Player pl) {
        for (int i = 0; i < pl.m_150109_().m_6643_(); i++) {
            ItemStack s = pl.m_150109_().m_8020_(i);
            if (mode == Mode.PISTOL
                ? s.m_150930_(Expedition.get("silver_bullet"))
                : s.m_150930_(Expedition.get("silver_bolt"))
               || s.m_150930_(Expedition.get("aspen_bolt")))
                return s;
        }
        return ItemStack.f_41583_;
    }

    /**
     * Counts loaded rounds. A Magazine array is capped at five, a stack with only the loaded flag
     * counts as one, and a stack with no tag counts zero without creating one.
     */
    public static int rounds(ItemStack s) {
        if (!s.m_41782_())
            return 0;
        return s.m_41783_().m_128441_("Magazine")
             ? Math.min(5, s.m_41783_().m_128465_("Magazine").length)
             : s.m_41783_().m_128471_("loaded") ? 1 : 0;
    }

    /**
     * Returns the queued rounds as codes, 1 for silver and 2 for aspen, with the next to fire at
     * index 0. The first check creates the tag when missing, so the later reads never hit a null
     * tag. A stack with only the loaded flag yields one entry read from the aspen flag.
     */
    private int[] magazine(ItemStack s) {
        if (s.m_41784_().m_128441_("Magazine"))
            return Arrays.copyOf(s.m_41783_().m_128465_("Magazine"), rounds(s));
        return s.m_41783_().m_128471_("loaded")
            ? new int[]{s.m_41783_().m_128471_("aspen") ? 2 : 1}
            : new int[0];
    }

    /**
     * Serves as the reload time in ticks; the use handler adds it to the game time to form the
     * deadline. For example, a crossbow used at tick 2000 finishes loading at 2100.
     */
    @Override
    public int m_8105_(ItemStack s) {
        return mode == Mode.PISTOL ? 50
             : mode == Mode.CROSSBOW ? 100
             : 30;
    }

    @Override
    public UseAnim m_6164_(ItemStack s) {
        return UseAnim.NONE;
    }

    /**
     * Completes a reload on the server. The inventory tick calls it once the deadline passes, so
     * it clears reloadUntil itself to keep that tick from finishing the reload again.
     */
    @Override
    public ItemStack m_5922_(ItemStack s, Level lvl, LivingEntity who) {
        if (!lvl.f_46443_ && who instanceof Player pl
                && (mode == Mode.PISTOL || mode == Mode.CROSSBOW)) {
            // An already loaded stack comes back unchanged and no ammo is taken.
            if (s.m_41784_().m_128471_("loaded"))
                return s;
            s.m_41783_().m_128473_("reloadUntil");
            // Fills up to five slots one bolt at a time, re-scanning after each shrink so an
            // emptied stack is passed over. A creative player with no bolts still gets silver
            // bolts (code 1).
            if (mode == Mode.CROSSBOW) {
                int[] mag = new int[5];
                int n;
                for (n = 0; n < 5; n++) {
                    ItemStack ammo = ammo(pl);
                    if (ammo.m_41619_() && !pl.m_7500_())
                        break;
                    mag[n] = ammo.m_150930_(Expedition.get("aspen_bolt")) ? 2 : 1;
                    if (!pl.m_7500_())
                        ammo.m_41774_(1);
                }
                // Only the n rounds found are stored, and loaded stays false when none were; two
                // bolts in the inventory give a two-entry magazine.
                s.m_41783_().m_128385_("Magazine", Arrays.copyOf(mag, n));
                s.m_41783_().m_128379_("loaded", n > 0);
            } else {
                ItemStack ammo = ammo(pl);
                if (ammo.m_41619_() && !pl.m_7500_())
                    return s;
                s.m_41783_().m_128379_("loaded", true);
                if (!pl.m_7500_())
                    ammo.m_41774_(1);
            }
            // The load sound plays only when something was actually loaded.
            if (s.m_41783_().m_128471_("loaded"))
                lvl.m_5594_(null, pl.m_20183_(),
                    SoundEvents.f_11841_, SoundSource.PLAYERS, 1, 1);
        }
        return s;
    }

    /**
     * Works in three stages: a cooldown gate; starting a reload instead of firing for an unloaded
     * pistol or crossbow; then, on the server only, spawning the shot and charging ammo,
     * durability, hunger and cooldown.
     */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level lvl, Player pl, InteractionHand h) {
        ItemStack s = pl.m_21120_(h);
        if (pl.m_36335_().m_41519_(this))
            return InteractionResultHolder.m_19100_(s);
        if (mode == Mode.PISTOL || mode == Mode.CROSSBOW) {
            // A creative pistol skips reloading and fires while unloaded. A creative crossbow
            // still reloads, because its shots come from the stored magazine.
            if (!s.m_41784_().m_128471_("loaded") && (
                        mode != Mode.PISTOL || !pl.m_7500_())) {
                if (ammo(pl).m_41619_() && !pl.m_7500_()) {
                    if (!lvl.f_46443_)
                        pl.m_5661_(Component.m_237115_(
                            mode == Mode.CROSSBOW ? "crossbow.no_ammo" : "pistol.no_ammo"), true);
                    return InteractionResultHolder.m_19100_(s);
                }
                // Only the first use sets the deadline, so repeated uses during a reload keep the
                // original finish time.
                if (!lvl.f_46443_ && !s.m_41783_().m_128441_("reloadUntil")) {
                    s.m_41783_().m_128356_("reloadUntil",
                        lvl.m_46467_() + m_8105_(s));
                    pl.m_5661_(Component.m_237115_(
                        mode == Mode.PISTOL ? "pistol.reloading"
                                            : "crossbow.reloading"), true);
                }
                return InteractionResultHolder.m_19092_(s, lvl.f_46443_);
            }
        } else if (mode == Mode.STAFF && !pl.m_7500_()
                   && pl.m_36324_().m_38702_() < 2)
            return InteractionResultHolder.m_19100_(s);
        // A staff reaches this point only for a creative player or one with at least 2 food
        // points. The client only gets the sided result below.
        if (!lvl.f_46443_) {
            int[] mag = mode == Mode.CROSSBOW ? magazine(s) : new int[0];
            // A crossbow flagged loaded but holding no rounds has the flag cleared instead of
            // firing, so the next use reloads.
            if (mode == Mode.CROSSBOW && mag.length == 0) {
                s.m_41783_().m_128379_("loaded", false);
                return InteractionResultHolder.m_19100_(s);
            }
            ArsenalShot shot = new ArsenalShot(Expedition.SHOT.get(), lvl);
            shot.m_5602_(pl);
            shot.m_6034_(pl.m_20185_(), pl.m_20188_() - 0.1,
                    pl.m_20189_());
            // Kind codes shared with ArsenalShot: 0 bullet, 1 silver bolt, 2 aspen bolt, 3 bomb, 4
            // staff. The crossbow fires its first queued code.
            shot.setKind(mode == Mode.BOMB ? 3
                       : mode == Mode.STAFF ? 4
                       : mode == Mode.PISTOL ? 0
                       : mag[0]);
            // The shown item is derived back from the kind, so the rendered projectile matches the
            // round.
            shot.m_37446_(new ItemStack(Expedition.get(
                   shot.kind() == 3 ? "garlic_bomb"
                  : shot.kind() == 4 ? "noctite_crystal"
                  : shot.kind() == 2 ? "aspen_bolt"
                  : shot.kind() == 1 ? "silver_bolt"
                  : "silver_bullet")));
            // Bombs launch at 0.8 speed against 2.8 for the other shots, with the same 0.3 spread.
            shot.m_37251_(pl, pl.m_146909_(),
                pl.m_146908_(), 0, mode == Mode.BOMB ? 0.8f : 2.8f, 0.3f);
            lvl.m_7967_(shot);
            // Drops the fired round from the front. For example, [2,1,1] becomes [1,1], stays
            // loaded and reports 2 rounds; firing the last round leaves an empty array and clears
            // loaded.
            if (mode == Mode.CROSSBOW) {
                s.m_41783_().m_128385_("Magazine",
                    Arrays.copyOfRange(mag, 1, mag.length));
                s.m_41783_().m_128379_("loaded", mag.length > 1);
                pl.m_5661_(Component.m_237110_("crossbow.rounds",
                    mag.length - 1), true);
            } else if (mode != Mode.BOMB)
                s.m_41784_().m_128379_("loaded", false);
            // Creative players pay nothing. A bomb removes one item from the stack; the other
            // modes lose one durability, and the hand is passed so a breaking item plays its break
            // effect there.
            if (!pl.m_7500_()) {
                if (mode == Mode.BOMB)
                    s.m_41774_(1);
                else
                    s.m_41622_(1, pl, a -> a.m_21190_(h));
                // The hunger cost matches the 2-point check made before firing.
                if (mode == Mode.STAFF)
                    pl.m_36324_().m_38705_(pl.m_36324_().m_38702_() - 2);
            }
            // The cooldown is keyed on this Item, so every stack of the same mode waits 10, 25 or
            // 30 ticks, including a second pistol in the off hand.
            pl.m_36335_().m_41524_(this, mode == Mode.BOMB ? 30
                                       : mode == Mode.STAFF ? 25
                                       : 10);
            lvl.m_5594_(null, pl.m_20183_(),
                mode == Mode.PISTOL ? SoundEvents.f_11928_
                                    : SoundEvents.f_11847_,
                SoundSource.PLAYERS, 1, 0.8f);
        }
        return InteractionResultHolder.m_19092_(s, lvl.f_46443_);
    }

    /**
     * Drives a pending pistol or crossbow reload on the server, once per tick, while the stack
     * holds a reloadUntil deadline.
     */
    @Override
    public void m_6883_(ItemStack s, Level lvl, Entity e, int slot, boolean sel) {
        if (lvl.f_46443_ || !(mode == Mode.PISTOL || mode == Mode.CROSSBOW)
                || !(e instanceof Player pl)
                || !(s.m_41782_() && s.m_41783_().m_128441_("reloadUntil")))
            return;
        // Moving this exact stack object out of both hands cancels the reload.
        if (pl.m_21205_() != s && pl.m_21206_() != s) {
            s.m_41783_().m_128473_("reloadUntil");
            return;
        }
        // Clamps a deadline that lies more than one full reload ahead. A pistol at tick 1000 with
        // reloadUntil 5000 is cut to 1050.
        if (s.m_41783_().m_128454_("reloadUntil")
                > lvl.m_46467_() + m_8105_(s))
            s.m_41783_().m_128356_("reloadUntil", lvl.m_46467_() + m_8105_(s));
        // When due, the finish method loads from the inventory and clears the deadline. The player
        // is then told whether the weapon is ready or out of ammo, and the open menu is resynced
        // so the used ammo shows on the client.
        if (lvl.m_46467_() >= s.m_41783_().m_128454_("reloadUntil")) {
            m_5922_(s, lvl, pl);
            pl.m_5661_(Component.m_237115_(
                s.m_41783_().m_128471_("loaded") ? "pistol.ready"
              : mode == Mode.CROSSBOW ? "crossbow.no_ammo"
                                      : "pistol.no_ammo"), true);
            pl.f_36096_.m_38946_();
        }
    }

    /**
     * Adds a per-mode description keyed by the lowercased mode name (for example ranged_crossbow),
     * the crossbow's round count, and reload and dual-wield hints for the two reloading modes.
     */
    @Override
    public void m_7373_(ItemStack s, Level lvl, List<Component> tt, TooltipFlag adv) {
        tt.add(Component.m_237115_(
            "tooltip.vampiredagger.ranged_" + mode.name().toLowerCase(Locale.ROOT)));
        if (mode == Mode.CROSSBOW)
            tt.add(Component.m_237110_("crossbow.rounds", rounds(s)));
        if (mode == Mode.PISTOL || mode == Mode.CROSSBOW)
            tt.add(Component.m_237115_(mode == Mode.PISTOL
                ? "tooltip.vampiredagger.pistol_reload"
                : "tooltip.vampiredagger.magazine_reload"));
        if (mode == Mode.PISTOL || mode == Mode.CROSSBOW)
            tt.add(Component.m_237115_("tooltip.vampiredagger.dual_wield"));
    }
}
