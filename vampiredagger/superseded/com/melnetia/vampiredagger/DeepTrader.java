/*
 * Defines a trader mob that takes one of eight professions, builds its offers from that
 * profession, and runs its own trading, map-search, job and farming behaviour. The profession is
 * kept both in a field and in the synced JOB value, and profession(int) and the load path keep the
 * two equal and wrapped into 0–7. Offers are built in m_7604_ and priced per player in m_6071_.
 * They are refreshed from m_8119_, and profession 3 can gain an extra map offer later through the
 * asynchronous requestMap callback. Traders that OrderContent.trader reports as order traders skip
 * job changes, farming and map searches, and they use their own offers and sounds.
 */
package com.melnetia.vampiredagger;

import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.LookAtTradingPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.TradeWithPlayerGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.ForgeEventFactory;

public class DeepTrader extends AbstractVillager {
    /**
     * Synced copy of the profession, so the value read through profession() matches the server
     * field; m_8097_ registers it with a default of 0.
     */
    private static final EntityDataAccessor<Integer> JOB = SynchedEntityData.m_135353_(DeepTrader.class, EntityDataSerializers.f_135028_);
    private int profession;
    /**
     * Game time at or after which every offer is refreshed; it starts at 0, so the first server
     * tick triggers a refresh unless a saved value is loaded.
     */
    private long restock;
    /**
     * Set by the first completed trade; once it is true, updateJob stops changing the profession.
     */
    private boolean jobLocked;
    private BlockPos workstation;
    /**
     * Earliest game time at which a new castle search may start; 0 means there is no wait.
     */
    private long mapSearchAt;
    /**
     * True while a search future is outstanding, so a second interaction cannot start another
     * search.
     */
    private boolean mapPending;

    @Override protected void m_8097_() { super.m_8097_(); f_19804_.m_135372_(JOB, 0); }
    public int profession() { return f_19804_.m_135370_(JOB); }
    public void workplace(BlockPos pos) { workstation = pos.m_7949_(); }

    public DeepTrader(EntityType<? extends AbstractVillager> type, Level level) {
        super(type, level);
        m_21530_();
    }

    /**
     * Wraps any index into 0–7 with floorMod, so -1 becomes 7 and 9 becomes 1. It then updates the
     * synced value, discards the current offer list f_35261_ so the old profession's trades are
     * not kept, and takes the shown name from the translation key for that number.
     */
    public void profession(int index) {
        profession = Math.floorMod(index, 8);
        f_19804_.m_135381_(JOB, profession);
        f_35261_ = null;
        m_6593_(Component.m_237115_("trader.vampiredagger." + profession));
    }

    @Override
    protected void m_8099_() {
        // Melee at priority 1 ranks ahead of trading at 2. HurtByTargetGoal makes whatever hurts
        // the trader its target, and through m_6710_ that also ends any open trade.
        f_21345_.m_25352_(0, new FloatGoal(this));
        f_21345_.m_25352_(1, new MeleeAttackGoal(this, 1.0D, true));
        f_21345_.m_25352_(2, new TradeWithPlayerGoal(this));
        f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        f_21345_.m_25352_(2, new LookAtTradingPlayerGoal(this));
        f_21345_.m_25352_(4, new WaterAvoidingRandomStrollGoal(this, 0.5D));
        f_21345_.m_25352_(5, new LookAtPlayerGoal(this, Player.class, 8.0F));
    }

    @Override
    protected void m_7604_() {
        var offers = m_6616_();
        // Order traders first try OrderTrades.fill, and only when it returns false do they take
        // the three fixed offers below; either way they never receive profession trades.
        if (OrderContent.trader(this) && OrderTrades.fill(this, offers)) return;
        if (OrderContent.trader(this)) {
            offers.add(new MerchantOffer(new ItemStack(Items.f_42616_, 2), new ItemStack(Expedition.get("garlic"), 4), 12, 2, 0.05f));
            offers.add(new MerchantOffer(new ItemStack(Expedition.get("silver_ingot"), 3), new ItemStack(Expansion.HOLY_WATER.get()), 8, 2, 0.05f));
            offers.add(new MerchantOffer(new ItemStack(Items.f_42616_, 4), new ItemStack(Expedition.get("silver_bullet"), 8), 8, 2, 0.05f));
            return;
        }
        // Every non-order trader gets these two seal trades before its profession-specific ones.
        offer(offers, "deep_chitin", 3, "reputation_seal", 1);
        offer(offers, "reputation_seal", 5, "breathing_medallion", 1);
        // The profession is only ever set through floorMod, so each value 0–7 has a case here.
        switch (profession) {
            case 0 -> {
                offers.add(new MerchantOffer(new ItemStack(Expedition.b("crimson_berry").m_5456_(), 12), new ItemStack(Expedition.get("noctite_crystal")), 16, 2, 0.05f));
                offers.add(new MerchantOffer(new ItemStack(Expedition.get("noctite_crystal"), 2), new ItemStack(Expedition.b("bone_mushroom").m_5456_(), 4), 12, 2, 0.05f));
            }
            case 1 -> {
                offer(offers,"noctite_ingot", 12, "noctite_sword", 1);
                offer(offers,"noctite_ingot", 14, "noctite_pickaxe", 1);
            }
            case 2 -> {
                offers.add(new MerchantOffer(new ItemStack(Expedition.get("noctite_crystal"), 2), new ItemStack(Expansion.BLOOD_BOTTLE.get()), 8, 2, 0.05f));
                offer(offers,"noctite_crystal", 2, "cooked_deep_fish", 2);
            }
            case 3 -> {
                // Only profession 3 receives map items here, which is what removeInvalidMaps and
                // mapItem depend on.
                offer(offers,"noctite_crystal", 4, "ruin_map", 1);
                offer(offers,"crypt_relic", 3, "ruin_map", 1);
                offers.add(new MerchantOffer(new ItemStack(Expedition.get("noctite_ingot"), 4), new ItemStack(Items.f_42522_), 4, 2, 0.05f));
                offers.add(new MerchantOffer(new ItemStack(Expedition.get("noctite_crystal"), 3), new ItemStack(Items.f_42676_), 8, 2, 0.05f));
            }
            case 4 -> {
                offer(offers,"noctite_crystal", 2, "cooked_deep_fish", 4);
                offer(offers,"deep_chitin", 3, "fish_chowder", 2);
            }
            case 5 -> {
                offers.add(new MerchantOffer(new ItemStack(Expedition.get("cursed_cloth"), 3), new ItemStack(Items.f_42454_, 4), 12, 2, 0.05f));
                offer(offers,"noctite_crystal", 4, "reputation_seal", 1);
            }
            case 6 -> {
                offers.add(new MerchantOffer(new ItemStack(Expedition.get("noctite_crystal"), 2), new ItemStack(Items.f_42517_, 3), 8, 2, 0.05f));
            }
            case 7 -> {
                offer(offers,"noctite_ingot", 12, "noctite_sword", 1);
                offer(offers,"deep_chitin", 4, "silver_bolt", 8);
            }
        }
    }

    /**
     * Shared shape for trades between named items: 8 uses, 2 experience and a 0.05 price
     * multiplier, with each name resolved by Expedition.get.
     */
    private void offer(MerchantOffers offers, String first, int count, String result, int amount) {
        offers.add(new MerchantOffer(new ItemStack(Expedition.get(first), count), new ItemStack(Expedition.get(result), amount), 8, 2, 0.05f));
    }

    @Override
    protected void m_8058_(MerchantOffer offer) {
        // Locking the job here keeps a trader whose offers have been used from switching
        // profession when another workstation appears nearby.
        jobLocked = true;
        if (m_7962_() != null) {
            var tag = Vampirism.data(m_7962_());
            // Adds one night_reputation per completed trade to the player from m_7962_; that value
            // drives the discount in m_6071_.
            tag.m_128405_("night_reputation", tag.m_128451_("night_reputation") + 1);
        }
        // When offer.m_45383_() holds, an orb worth 3 is spawned half a block above the trader.
        if (offer.m_45383_()) m_9236_().m_7967_(new ExperienceOrb(m_9236_(), m_20185_(), m_20186_() + 0.5D, m_20189_(), 3));
    }

    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        // Hands the interaction to the parent when the trader is not m_6084_, has a target, is
        // already m_35306_, the player m_36341_, or it is an order trader and the player is
        // infected.
        if (!m_6084_() || m_5448_() != null || player.m_36341_() || m_35306_() || (OrderContent.trader(this) && Vampirism.infected(player))) return super.m_6071_(player, hand);
        // Only the server side with at least one offer does this work; the client only gets the
        // sided result below.
        if (!m_9236_().f_46443_ && !m_6616_().isEmpty()) {
            // Map sellers without an explorer map offer start a castle search.
            if (profession == 3 && !OrderContent.trader(this) && !mapPending && m_9236_().m_46467_() >= mapSearchAt && !m_6616_().stream().anyMatch(o -> o.m_45368_().m_150930_(Items.f_42573_))) requestMap(player);
            // The reputation bonus is capped at 2 per offer. For example, reputation 25 gives
            // 25/10 = 2 and an adjustment of -2, reputation 9 gives 0, and reputation -15 gives -1
            // and an adjustment of +1.
            for (var o : m_6616_()) o.m_45359_(-Math.min(2, Vampirism.data(player).m_128451_("night_reputation") / 10));
            m_7189_(player); m_45301_(player, m_5446_(), 1);
        }
        return InteractionResult.m_19078_(m_9236_().f_46443_);
    }

    /**
     * The default search is CastleMaps.search from the trader's position; the second overload
     * accepts any supplier, so the same flow can run with another search.
     */
    void requestMap(Player player) { requestMap(player, () -> CastleMaps.search((ServerLevel) m_9236_(), m_20183_())); }
    void requestMap(Player player, Supplier<CompletableFuture<BlockPos>> search) {
        // Repeats the caller's checks, so a direct call cannot start a second search or run for a
        // trader that is not a map seller.
        if (!mapPending && profession == 3 && !OrderContent.trader(this)) {
            mapPending = true;
            // Keeps the level and the player's UUID rather than the player, because the player may
            // leave before the future completes; the callback looks the player up again.
            var serverLevel = (ServerLevel) m_9236_(); var uuid = player.m_20148_();
            player.m_5661_(Component.m_237115_("discovery.castle_searching"), false);
            search.get().thenAccept(found -> {
                // Clears the pending flag first so that later visits can search again, then drops
                // the result if the trader died or changed profession in the meantime.
                mapPending = false; if (!m_6084_() || profession != 3) return;
                // A null result delays the next try by 24000 ticks from now; a found castle sets
                // 0, so a later visit without a map offer may search at once.
                mapSearchAt = found == null ? m_9236_().m_46467_() + 24000L : 0L;
                ServerPlayer buyer = serverLevel.m_7654_().m_6846_().m_11259_(uuid);
                if (found == null) { if (buyer != null) buyer.m_5661_(Component.m_237115_("discovery.castle_missing"), false); return; }
                // Checks again for an explorer-map offer so that two completions cannot add two of
                // them; if CastleMaps.offer returns null, nothing is added.
                if (m_6616_().stream().noneMatch(o -> o.m_45368_().m_150930_(Items.f_42573_))) { var offer = CastleMaps.offer(serverLevel, m_20183_()); if (offer != null) m_6616_().add(offer); }
                if (buyer != null) buyer.m_5661_(Component.m_237115_("discovery.castle_ready"), false);
            });
        }
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Non-order traders periodically pick a nearby workstation and, as farmers, tend nearby plants.
        // Offers restock once a day.
        if (!m_9236_().f_46443_ && !OrderContent.trader(this) && f_19797_ % 100 == 0 && !m_35306_() && m_5448_() == null) {
            if (!jobLocked) updateJob();
            if (profession == 0) farm();
        }
        // This also runs for order traders. Every offer's m_45372_ is called and the next refresh
        // is set 24000 ticks ahead; while the trader is m_35306_, the refresh waits.
        if (!m_9236_().f_46443_ && !m_35306_() && m_9236_().m_46467_() >= restock) {
            for (var o : m_6616_()) o.m_45372_();
            restock = m_9236_().m_46467_() + 24000L;
        }
    }
    /**
     * The workstation is written as one packed long, and only when it is known; MapPending is
     * saved so that loading can tell a search was cut short.
     */
    @Override public void m_7380_(CompoundTag tag) { super.m_7380_(tag); tag.m_128405_("DeepJob", profession); tag.m_128379_("JobLocked", jobLocked); tag.m_128356_("MapSearchAt", mapSearchAt); tag.m_128379_("MapPending", mapPending); if (workstation != null) tag.m_128356_("Workstation", workstation.m_121878_()); tag.m_128356_("RestockAt", restock); }
    /**
     * Reapplies the 0–7 wrap and the synced value, and clears mapPending because no future
     * survives a reload. It also sets mapSearchAt to 0 when a search was pending, so one can
     * restart at once, and finally drops map trades this trader should not hold.
     */
    @Override public void m_7378_(CompoundTag tag) { super.m_7378_(tag); profession = Math.floorMod(tag.m_128451_("DeepJob"), 8); f_19804_.m_135381_(JOB, profession); jobLocked = tag.m_128471_("JobLocked"); mapSearchAt = tag.m_128471_("MapPending") ? 0L : tag.m_128454_("MapSearchAt"); mapPending = false; if (tag.m_128441_("Workstation")) workstation = BlockPos.m_122022_(tag.m_128454_("Workstation")); restock = tag.m_128454_("RestockAt"); removeInvalidMaps(); }

    /** Whether the stack is one of the map items sold by map sellers. */
    public static boolean mapItem(ItemStack stack) {
        return stack.m_150930_(Items.f_42676_) || stack.m_150930_(Items.f_42573_) || stack.m_150930_(Expedition.get("ruin_map"));
    }
    /**
     * Filters the stored list f_35261_ in place and does nothing while that list is null.
     */
    private void removeInvalidMaps() {
        // Map trades are kept only by map sellers that are not order traders.
        if (f_35261_ != null && (profession != 3 || OrderContent.trader(this))) f_35261_.removeIf(offer -> mapItem(offer.m_45368_()));
    }

    /**
     * Any non-null target clears the trading player through m_7189_(null), so a fight ends an open
     * trade.
     */
    @Override public void m_6710_(LivingEntity target) { super.m_6710_(target); if (target != null) m_7189_(null); }

    /** Takes the profession of the closest workstation within a few blocks. */
    public void updateJob() {
        if (jobLocked) return;
        // Keeps the current job, without a rescan, while the remembered workstation block still
        // maps to the same profession.
        if (workstation != null && NightVillage.profession(m_9236_().m_8055_(workstation).m_60734_()) == profession) return;
        // Scans a 9×5×9 box around the trader; blocks for which NightVillage.profession gives a
        // negative number are skipped.
        double best = Double.MAX_VALUE; BlockPos found = null; int job = -1;
        for (BlockPos pos : BlockPos.m_121940_(m_20183_().m_7918_(-4, -2, -4), m_20183_().m_7918_(4, 2, 4))) {
            int next = NightVillage.profession(m_9236_().m_8055_(pos).m_60734_());
            // Squared distance to the block's centre; the strict < keeps the first of two equally
            // near workstations.
            double d = m_20275_(pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D);
            // Stores a copy from m_7949_, because the loop's position object may be reused.
            if (next >= 0 && d < best) { best = d; job = next; found = pos.m_7949_(); }
        }
        // With no workstation in range, the old workstation and profession stay; a workstation
        // that is found is remembered even when its job equals the current one.
        if (found != null) { workstation = found; if (job != profession) profession(job); }
    }

    /** Walks to the nearest crimson berry or bone mushroom plant, grows it, and harvests two crops when ripe. */
    public void farm() {
        // Respects the mob griefing rule.
        if (!ForgeEventFactory.getMobGriefingEvent(m_9236_(), this)) return;
        BlockPos nearest = null; double best = Double.MAX_VALUE;
        // Searches a 25×5×25 box for the closest land plant of the two named kinds.
        for (BlockPos pos : BlockPos.m_121940_(m_20183_().m_7918_(-12, -2, -12), m_20183_().m_7918_(12, 2, 12))) {
            var state = m_9236_().m_8055_(pos);
            if (state.m_60734_() instanceof NightPlant plant && !plant.aquatic() && (plant.id.equals("crimson_berry") || plant.id.equals("bone_mushroom"))) {
                double d = m_20275_(pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D);
                if (d < best) { best = d; nearest = pos.m_7949_(); }
            }
        }
        if (nearest == null) return;
        // The 6 is compared with a squared distance, so the trader walks at speed 0.7 toward
        // plants more than about 2.45 blocks away and acts only when nearer.
        if (best > 6D) { m_21573_().m_26519_(nearest.m_123341_() + 0.5D, nearest.m_123342_(), nearest.m_123343_() + 0.5D, 0.7D); return; }
        var state = m_9236_().m_8055_(nearest); var plant = (NightPlant) state.m_60734_();
        // Age 3 counts as ripe: two of the plant's items go into the trader's inventory and the
        // plant returns to age 0. With no room, the plant is left as it is, and younger plants
        // grow one age per call.
        if (state.m_61143_(NightPlant.AGE) == 3) {
            var crop = new ItemStack(plant.m_5456_(), 2);
            if (!m_35311_().m_19183_(crop)) return;
            m_35311_().m_19173_(crop);
            m_9236_().m_7731_(nearest, state.m_61124_(NightPlant.AGE, 0), 2);
        } else m_9236_().m_7731_(nearest, state.m_61124_(NightPlant.AGE, state.m_61143_(NightPlant.AGE) + 1), 2);
        m_6674_(InteractionHand.MAIN_HAND);
    }

    // Order traders use hunter sounds; other traders use deep trader sounds.
    @Override protected SoundEvent m_7515_() {
        return OrderContent.trader(this) ? CreatureSounds.get("hunter", "ambient") : CreatureSounds.get("deep_trader", "ambient");
    }

    @Override protected SoundEvent m_7975_(DamageSource source) {
        return OrderContent.trader(this) ? CreatureSounds.get("hunter", "hurt") : CreatureSounds.get("deep_trader", "hurt");
    }

    @Override protected SoundEvent m_5592_() {
        return OrderContent.trader(this) ? CreatureSounds.get("hunter", "death") : CreatureSounds.get("deep_trader", "death");
    }
    @Override
    public SoundEvent m_7596_() { return OrderContent.trader(this) ? CreatureSounds.get("hunter", "attack") : CreatureSounds.get("deep_trader", "ambient"); }
    /**
     * Order traders use the attack sound on success and the hurt sound otherwise; other traders
     * always use the ambient sound.
     */
    @Override protected SoundEvent m_6068_(boolean success) { return OrderContent.trader(this) ? CreatureSounds.get("hunter", success ? "attack" : "hurt") : CreatureSounds.get("deep_trader", "ambient"); }

    /**
     * Returns null, so no offspring is created; m_142606_ below forwards to this method.
     */
    public DeepTrader getBreedOffspring(ServerLevel level, AgeableMob mate) { return null; }

    @Override public AgeableMob m_142606_(ServerLevel level, AgeableMob mate) {
        return getBreedOffspring(level, mate);
    }
}
