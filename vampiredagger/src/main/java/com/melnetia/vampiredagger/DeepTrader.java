/*
 * Implements a merchant mob that acts either as an order trader, when OrderContent.trader reports
 * true, or as one of eight numbered professions whose offers, name and sounds follow the synched
 * JOB value. The server tick staggers job checks and crop tending, and calls m_45372_ on each
 * offer every 24000 ticks of level time. Each m_8058_ call locks the profession and raises the
 * player's night_reputation, which later adjusts every offer when that player opens trading.
 * Profession 3 gets a map offer through an asynchronous castle search: requestMap hands out a
 * numbered request, and finishMapSearch applies a result only if that number is still current, so
 * a profession change or reload discards older results.
 */
package com.melnetia.vampiredagger;

import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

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
import net.minecraft.world.entity.Entity;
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
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.ForgeEventFactory;

public class DeepTrader extends AbstractVillager
{
    /**
     * Profession index, kept in 0..7 by floorMod and mirrored into JOB, which profession() reads
     * back.
     */
    private int profession;
    /**
     * Level time at which offers refresh next; starting at 0 lets the first server tick refresh
     * them.
     */
    private long restock;
    /**
     * Set by m_8058_ and saved as JobLocked; once set, updateJob leaves the profession alone.
     */
    private boolean jobLocked;
    /**
     * Block that anchors the current job through NightVillage.profession; null until one is found
     * or assigned.
     */
    private BlockPos workstation;
    /**
     * Earliest level time a new castle search may start; finishMapSearch sets it 200 ticks ahead
     * after an error and 24000 after an empty result.
     */
    private long mapSearchAt;
    /**
     * True while a search future is outstanding, which blocks a second request.
     */
    private boolean mapPending;
    /**
     * Request counter; every request, profession change and load increments it, so a late result
     * carrying an older number is ignored.
     */
    private int mapRequest;
    private static final EntityDataAccessor<Integer> JOB = SynchedEntityData.m_135353_(DeepTrader.class, EntityDataSerializers.f_135028_);

    /**
     * JOB is registered with 0, matching the default profession field.
     */
    @Override protected void m_8097_() { super.m_8097_(); this.f_19804_.m_135372_(JOB, 0); }
    /**
     * Order traders keep the inherited name; others use a per-profession key such as
     * trader.vampiredagger.3, the same set m_7378_ passes to Notices.clearAutomaticName.
     */
    @Override protected Component m_5677_() { return com.melnetia.vampiredagger.OrderContent.trader(this) ? super.m_5677_() : Component.m_237115_("trader.vampiredagger."+profession()); }
    public int profession() { return this.f_19804_.m_135370_(JOB); }
    public void workplace(BlockPos position) { this.workstation = position.m_7949_(); }
    public DeepTrader(EntityType<? extends AbstractVillager> type, Level level) { super(type, level); this.m_21530_(); }
    /**
     * Wraps the id into 0..7 (-1 gives 7, 9 gives 1), invalidates any search in flight by bumping
     * mapRequest and clearing the retry delay, and clears f_35261_.
     */
    public void profession(int id) { this.mapRequest++; this.mapPending=false; this.mapSearchAt=0L; this.profession = Math.floorMod(id, 8); this.f_19804_.m_135381_(JOB, this.profession); this.f_35261_ = null; }

    @Override protected void m_8099_()
    {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new MeleeAttackGoal(this, 1.0D, true));
        this.f_21345_.m_25352_(2, new TradeWithPlayerGoal(this));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        // This goal only selects entities when this is an order trader and FactionRelations.enemy
        // accepts them; other traders get targets only from HurtByTargetGoal.
        this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(this, LivingEntity.class,10,true,false,e->com.melnetia.vampiredagger.OrderContent.trader(this)&&com.melnetia.vampiredagger.FactionRelations.enemy(this,e)));
        this.f_21345_.m_25352_(2, new LookAtTradingPlayerGoal(this));
        this.f_21345_.m_25352_(4, new WaterAvoidingRandomStrollGoal(this, 0.5D));
        this.f_21345_.m_25352_(5, new LookAtPlayerGoal(this, Player.class, 8.0F));
    }

    @Override protected void m_7604_()
    {
        MerchantOffers offers = m_6616_();
        // When OrderTrades.fill returns true its list is used as is; otherwise the three fixed
        // order offers below are added.
        if(com.melnetia.vampiredagger.OrderContent.trader(this)&&com.melnetia.vampiredagger.OrderTrades.fill(this,offers))return;
        if(com.melnetia.vampiredagger.OrderContent.trader(this)){offers.add(new MerchantOffer(new ItemStack(Items.f_42616_,2),new ItemStack(Expedition.get("garlic"),4),12,2,.05F));offers.add(new MerchantOffer(new ItemStack(Expedition.get("silver_ingot"),3),new ItemStack(com.melnetia.vampiredagger.Expansion.HOLY_WATER.get()),8,2,.05F));offers.add(new MerchantOffer(new ItemStack(Items.f_42616_,4),new ItemStack(Expedition.get("silver_bullet"),8),8,2,.05F));return;}
        // Every non-order profession gets these seal and medallion trades before its own.
        offer(offers,"deep_chitin",3,"reputation_seal",1);offer(offers,"reputation_seal",5,"breathing_medallion",1);
        switch(profession)
        {
            // Profession 0 sells the two crops that farm tends, and only profession 0 farms.
            case 0 -> { offers.add(new MerchantOffer(new ItemStack(Expedition.b("crimson_berry").m_5456_(),12),new ItemStack(Expedition.get("noctite_crystal")),16,2,.05F)); offers.add(new MerchantOffer(new ItemStack(Expedition.get("noctite_crystal"),2),new ItemStack(Expedition.b("bone_mushroom").m_5456_(),4),12,2,.05F)); }
            case 1 -> { offer(offers,"noctite_ingot",12,"noctite_sword",1); offer(offers,"noctite_ingot",14,"noctite_pickaxe",1); }
            case 2 -> { offers.add(new MerchantOffer(new ItemStack(Expedition.get("noctite_crystal"),2),new ItemStack(com.melnetia.vampiredagger.Expansion.BLOOD_BOTTLE.get()),8,2,.05F)); offer(offers,"noctite_crystal",2,"cooked_deep_fish",2); }
            // Profession 3's fixed offers; the castle map offer is added later by finishMapSearch.
            case 3 -> { offer(offers,"noctite_crystal",4,"ruin_map",1); offer(offers,"crypt_relic",3,"ruin_map",1); offers.add(new MerchantOffer(new ItemStack(Expedition.get("noctite_ingot"),4),new ItemStack(Items.f_42522_),4,2,.05F)); offers.add(new MerchantOffer(new ItemStack(Expedition.get("noctite_crystal"),3),new ItemStack(Items.f_42676_),8,2,.05F)); }
            case 4 -> { offer(offers,"noctite_crystal",2,"cooked_deep_fish",4); offer(offers,"deep_chitin",3,"fish_chowder",2); }
            case 5 -> { offers.add(new MerchantOffer(new ItemStack(Expedition.get("cursed_cloth"),3),new ItemStack(Items.f_42454_,4),12,2,.05F)); offer(offers,"noctite_crystal",4,"reputation_seal",1); }
            case 6 -> offers.add(new MerchantOffer(new ItemStack(Expedition.get("noctite_crystal"),2),new ItemStack(Items.f_42517_,3),8,2,.05F));
            case 7 -> { offer(offers,"noctite_ingot",12,"noctite_sword",1); offer(offers,"deep_chitin",4,"silver_bolt",8); }
        }
    }

    /**
     * Shared shape for item-for-item trades: 8 uses with the same 2 and .05F values every literal
     * offer here uses.
     */
    private void offer(MerchantOffers offers, String input, int cost, String result, int amount){offers.add(new MerchantOffer(new ItemStack(Expedition.get(input),cost),new ItemStack(Expedition.get(result),amount),8,2,.05F));}

    @Override protected void m_8058_(MerchantOffer offer)
    {
        // The lock also survives saves through JobLocked.
        this.jobLocked=true;
        // Adds one night_reputation to the data Vampirism keeps for the m_7962_ entity, when there
        // is one.
        if(m_7962_()!=null){CompoundTag data=Vampirism.data(m_7962_());data.m_128405_("night_reputation",data.m_128451_("night_reputation")+1);}
        // An experience orb worth 3 spawns half a block up only when the offer's m_45383_ is true.
        if(offer.m_45383_())m_9236_().m_7967_(new ExperienceOrb(m_9236_(),m_20185_(),m_20186_()+.5D,m_20189_(),3));
    }

    @Override public InteractionResult m_6071_(Player player, InteractionHand hand)
    {
        // Defers to the inherited interaction when m_6084_ is false, m_5448_ is set, the player's
        // m_36341_ or this trader's m_35306_ is true, or an order trader faces a player Vampirism
        // marks infected.
        if(!m_6084_()||m_5448_()!=null||player.m_36341_()||m_35306_()||com.melnetia.vampiredagger.OrderContent.trader(this)&&com.melnetia.vampiredagger.Vampirism.infected(player))return super.m_6071_(player, hand);
        if(!m_9236_().f_46443_&&!m_6616_().isEmpty())
        {
            // A search starts only for a profession 3 non-order trader with none pending, past
            // mapSearchAt, and without an offer yielding Items.f_42573_.
            boolean requested=this.profession==3&&!com.melnetia.vampiredagger.OrderContent.trader(this)&&!this.mapPending&&m_9236_().m_46467_()>=this.mapSearchAt&&!m_6616_().stream().anyMatch(offer->offer.m_45368_().m_150930_(Items.f_42573_));
            if(requested)requestMap(player);
            // Value passed to each offer's m_45359_: reputation 0 to 9 gives 0, 15 gives -1, 20
            // and above caps at -2.
            for(MerchantOffer offer : m_6616_())offer.m_45359_(-Math.min(2,Vampirism.data(player).m_128451_("night_reputation")/10));
            // The greeting is skipped when a search starts, since requestMap already sends the
            // searching notice.
            if(!requested)Notices.say(player,this,Component.m_237115_(com.melnetia.vampiredagger.OrderContent.trader(this)?"speech.hunter_trade":"speech.deep_trade"));
            m_7189_(player);
            m_45301_(player,m_5446_(),1);
        }
        return InteractionResult.m_19078_(m_9236_().f_46443_);
    }

    /**
     * Default search source; the two-argument form accepts any future supplier instead.
     */
    void requestMap(Player player){requestMap(player,()->CastleMaps.search((ServerLevel)m_9236_(),m_20183_()));}
    void requestMap(Player player,Supplier<CompletableFuture<BlockPos>> search)
    {
        // Repeats the eligibility checks and also returns early outside a ServerLevel or when
        // m_213877_ is true, so direct callers cannot start a second or misplaced search.
        if(!(m_9236_() instanceof ServerLevel level)||!m_6084_()||m_213877_()||this.mapPending||this.profession!=3||com.melnetia.vampiredagger.OrderContent.trader(this))return;
        int request=++this.mapRequest; this.mapPending=true; UUID playerId=player.m_20148_();
        Notices.say(player,this,Component.m_237115_("discovery.castle_searching"));
        CompletableFuture<BlockPos> searchFuture;
        // A supplier that throws, or returns null so requireNonNull throws, is finished as an
        // error at once, which clears mapPending again.
        try { searchFuture=Objects.requireNonNull(search.get()); }
        catch(RuntimeException error) { finishMapSearch(level,playerId,request,null,error); return; }
        // The future may complete on any thread, so finishMapSearch runs directly only when
        // m_18695_ reports true and is otherwise handed to execute on the same object.
        searchFuture.whenComplete((center,error)->{Runnable complete=()->finishMapSearch(level,playerId,request,center,error);if(level.m_7654_().m_18695_())complete.run();else level.m_7654_().execute(complete);});
    }

    private void finishMapSearch(ServerLevel level,UUID playerId,int request,BlockPos center,Throwable error)
    {
        // Results of searches superseded by a newer request are ignored.
        if(request!=this.mapRequest)return;
        // Cleared before the state checks so a dropped result still allows a later search.
        this.mapPending=false;
        // The trader's state, level, profession or order status may have changed while waiting;
        // any such change drops the result.
        if(!m_6084_()||m_213877_()||m_9236_()!=level||this.profession!=3||com.melnetia.vampiredagger.OrderContent.trader(this))return;
        // The player is looked up again by UUID since they may be gone; notices are skipped then.
        ServerPlayer player=level.m_7654_().m_6846_().m_11259_(playerId);
        // Example: at level time 1000 an empty result sets mapSearchAt to 25000, while an error
        // sets 1200.
        if(error!=null||center==null){this.mapSearchAt=level.m_46467_()+(error==null?24000L:200L);if(player!=null)Notices.say(player,this,Component.m_237115_("discovery.castle_missing"));return;}
        this.mapSearchAt=0L;
        // Adds a CastleMaps offer only when none yields Items.f_42573_, so repeated completions do
        // not duplicate it; the ready notice needs such an offer afterwards, since
        // CastleMaps.offer may return null.
        if(!m_6616_().stream().anyMatch(offer->offer.m_45368_().m_150930_(Items.f_42573_)))
        {
            MerchantOffer offer=CastleMaps.offer(level,m_20183_());
            if(offer!=null)m_6616_().add(offer);
        }
        if(player!=null&&m_6616_().stream().anyMatch(offer->offer.m_45368_().m_150930_(Items.f_42573_)))Notices.say(player,this,Component.m_237115_("discovery.castle_ready"));
    }

    @Override public void m_8119_()
    {
        super.m_8119_();
        // Adding m_19879_ gives each trader its own tick out of every 100, and the work runs only
        // while m_35306_ is false and m_5448_ is null.
        if(!m_9236_().f_46443_&&!com.melnetia.vampiredagger.OrderContent.trader(this)&&(f_19797_+m_19879_())%100==0&&!m_35306_()&&m_5448_()==null){if(!this.jobLocked)updateJob();if(this.profession==0)farm();}
        if(!m_9236_().f_46443_&&!m_35306_()&&m_9236_().m_46467_()>=this.restock){for(MerchantOffer offer:m_6616_())offer.m_45372_(); this.restock=m_9236_().m_46467_()+24000L;}
    }

    @Override public void m_7380_(CompoundTag tag)
    {
        super.m_7380_(tag);
        tag.m_128405_("DeepJob",this.profession); tag.m_128379_("JobLocked",this.jobLocked);
        tag.m_128356_("MapSearchAt",this.mapSearchAt); tag.m_128379_("MapPending",this.mapPending);
        // The if guards only the Workstation value; RestockAt is written in every case.
        if(this.workstation!=null)tag.m_128356_("Workstation",this.workstation.m_121878_()); tag.m_128356_("RestockAt",this.restock);
    }

    @Override public void m_7378_(CompoundTag tag)
    {
        super.m_7378_(tag);
        // Clears an automatic name matching any of the eight profession keys before the profession
        // loads.
        Notices.clearAutomaticName(this,IntStream.range(0,8).mapToObj(id->"trader.vampiredagger."+id).collect(Collectors.toSet()));
        // Bumping the counter discards callbacks from searches started before the load.
        this.mapRequest++;
        this.profession=Math.floorMod(tag.m_128451_("DeepJob"),8); this.f_19804_.m_135381_(JOB,this.profession); this.jobLocked=tag.m_128471_("JobLocked");
        // A save taken mid-search clears the delay so a fresh search can start at once; pending is
        // not restored because no future carries over.
        this.mapSearchAt=tag.m_128471_("MapPending")?0L:tag.m_128454_("MapSearchAt"); this.mapPending=false;
        // Only the workstation read depends on the if; the refresh time always loads, and map
        // offers are then pruned.
        if(tag.m_128441_("Workstation"))this.workstation=BlockPos.m_122022_(tag.m_128454_("Workstation")); this.restock=tag.m_128454_("RestockAt"); removeInvalidMaps();
    }

    public static boolean mapItem(ItemStack item)
    {
        // Counts Items.f_42676_, Items.f_42573_ and the ruin_map item as map results.
        return item.m_150930_(Items.f_42676_)||item.m_150930_(Items.f_42573_)||item.m_150930_(Expedition.get("ruin_map"));
    }

    private void removeInvalidMaps()
    {
        // Parses as f_35261_ null, or profession 3 and not an order trader; only those profession
        // 3 traders keep map offers, all others lose every offer mapItem accepts.
        if(this.f_35261_==null||this.profession==3&&!com.melnetia.vampiredagger.OrderContent.trader(this))return;
        this.f_35261_.removeIf(offer->mapItem(offer.m_45368_()));
    }

    /**
     * Order traders also need FactionRelations.mayTarget; others use only the inherited check.
     */
    @Override public boolean m_6779_(LivingEntity target){return(!com.melnetia.vampiredagger.OrderContent.trader(this)||com.melnetia.vampiredagger.FactionRelations.mayTarget(this,target))&&super.m_6779_(target);}
    @Override public boolean m_7307_(Entity entity){return com.melnetia.vampiredagger.FactionRelations.same(this,entity)||super.m_7307_(entity);}
    /**
     * A disallowed target becomes null before super; after a non-null target is set, m_7189_ is
     * called with null, the method interaction calls with the player.
     */
    @Override public void m_6710_(LivingEntity target){if(com.melnetia.vampiredagger.OrderContent.trader(this)&&target!=null&&!com.melnetia.vampiredagger.FactionRelations.mayTarget(this,target))target=null;super.m_6710_(target);if(target!=null)m_7189_(null);}

    public void updateJob()
    {
        if(this.jobLocked)return;
        // Keeps the workstation while its position is unloaded or its block still maps to the
        // current profession.
        if(this.workstation!=null&&(!m_9236_().m_46805_(this.workstation)||NightVillage.profession(m_9236_().m_8055_(this.workstation).m_60734_())==this.profession))return;
        double best=Double.MAX_VALUE; BlockPos found=null; int job=-1;
        // Scans a 9 by 5 by 9 box: -4..4 horizontally, -2..2 vertically.
        for(BlockPos position:BlockPos.m_121940_(m_20183_().m_7918_(-4,-2,-4),m_20183_().m_7918_(4,2,4)))
        {
            // Distance is measured to the block's horizontal center; a negative NightVillage
            // result means the block gives no job.
            if(!m_9236_().m_46805_(position))continue; int next=NightVillage.profession(m_9236_().m_8055_(position).m_60734_()); double distance=m_20275_(position.m_123341_()+.5D,position.m_123342_(),position.m_123343_()+.5D);
            // Strict less-than keeps the first block found among equal distances.
            if(next>=0&&distance<best){best=distance;job=next;found=position.m_7949_();}
        }
        // Calling profession only on a change avoids resetting the search state and f_35261_ when
        // the nearest block gives the same job.
        if(found!=null){this.workstation=found;if(job!=this.profession)profession(job);}
    }

    public void farm()
    {
        // Nothing changes when the Forge mob griefing event rejects this entity.
        if(!ForgeEventFactory.getMobGriefingEvent(m_9236_(),this))return;
        BlockPos target=null; double best=Double.MAX_VALUE;
        // Searches a 25 by 5 by 25 box for the nearest non-aquatic crimson_berry or bone_mushroom
        // NightPlant.
        for(BlockPos position:BlockPos.m_121940_(m_20183_().m_7918_(-12,-2,-12),m_20183_().m_7918_(12,2,12)))
        {
            if(!m_9236_().m_46805_(position))continue; BlockState state=m_9236_().m_8055_(position);
            if(!(state.m_60734_() instanceof NightPlant crop)||crop.aquatic()||!(crop.id.equals("crimson_berry")||crop.id.equals("bone_mushroom")))continue;
            double distance=m_20275_(position.m_123341_()+.5D,position.m_123342_(),position.m_123343_()+.5D);
            if(distance<best){best=distance;target=position.m_7949_();}
        }
        if(target==null)return;
        // Beyond a distance of 6 the trader only calls m_21573_().m_26519_ with the crop center
        // and .7, acting on a later call.
        if(best>6D){m_21573_().m_26519_(target.m_123341_()+.5D,target.m_123342_(),target.m_123343_()+.5D,.7D);return;}
        BlockState state=m_9236_().m_8055_(target); NightPlant crop=(NightPlant)state.m_60734_();
        // At AGE 3 two items of the crop go to m_35311_ and the plant resets to 0; if m_19183_
        // rejects them nothing changes, not even m_6674_. Younger plants advance one stage per
        // call.
        if(state.m_61143_(NightPlant.AGE)==3)
        {
            ItemStack harvest=new ItemStack(crop.m_5456_(),2);
            if(!m_35311_().m_19183_(harvest))return;
            m_35311_().m_19173_(harvest); m_9236_().m_7731_(target,state.m_61124_(NightPlant.AGE,0),2);
        }
        else m_9236_().m_7731_(target,state.m_61124_(NightPlant.AGE,state.m_61143_(NightPlant.AGE)+1),2);
        m_6674_(InteractionHand.MAIN_HAND);
    }

    /**
     * Order traders use the hunter sound set, others deep_trader.
     */
    @Override protected SoundEvent m_7515_(){return com.melnetia.vampiredagger.OrderContent.trader(this)?CreatureSounds.get("hunter","ambient"):CreatureSounds.get("deep_trader","ambient");}
    @Override protected SoundEvent m_7975_(DamageSource source){return com.melnetia.vampiredagger.OrderContent.trader(this)?CreatureSounds.get("hunter","hurt"):CreatureSounds.get("deep_trader","hurt");}
    @Override protected SoundEvent m_5592_(){return com.melnetia.vampiredagger.OrderContent.trader(this)?CreatureSounds.get("hunter","death"):CreatureSounds.get("deep_trader","death");}
    @Override public SoundEvent m_7596_()
    {
        // Non-order traders reuse their ambient sound here and in m_6068_.
        return com.melnetia.vampiredagger.OrderContent.trader(this)?CreatureSounds.get("hunter","attack"):CreatureSounds.get("deep_trader","ambient");
    }
    @Override protected SoundEvent m_6068_(boolean success)
    {
        return com.melnetia.vampiredagger.OrderContent.trader(this)?CreatureSounds.get("hunter",success?"attack":"hurt"):CreatureSounds.get("deep_trader","ambient");
    }
    /**
     * Returns null, and m_142606_ delegates here, so no offspring is produced.
     */
    public DeepTrader getBreedOffspring(ServerLevel level, AgeableMob mate){return null;}
    @Override public AgeableMob m_142606_(ServerLevel level, AgeableMob mob){return getBreedOffspring(level, mob);}
}
