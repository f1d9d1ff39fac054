/*
 * Runs the server side of a wolf-pack faction whose state lives as keys in each player's
 * `Vampirism.data` tag. An envoy-gated flow (`action`) starts the trials, records finished trials
 * and handles joining and leaving. Members spend rage on five ranked powers through `power`, and
 * wolf form changes melee into `claw` and blocks most interactions. Forge events award hunt
 * progress, XP and rage, scale incoming damage, run the once-per-second tick, and call `stop` to
 * clear form on death, login, logout and dimension change. `send` pushes a copy of the tag to the
 * client after state changes.
 */
package com.melnetia.vampiredagger;

import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid="vampiredagger")
public final class WolfPack {
 /**
  * A power id is an index into these arrays and into the `packSkill<id>`, `packReady<id>` keys.
  */
 public static final String[] POWERS={"form","pounce","scent","mend","howl"};
 /**
  * Costs are in rage, which is capped at 100; cooldowns are in game ticks (45 ticks is 2.25 s at
  * 20 ticks per second).
  */
 public static final int[] COSTS={7,15,11,18,22},COOLDOWNS={45,75,150,180,225};
 public static boolean member(Player p){return Vampirism.data(p).m_128471_("packMember");}
 public static boolean hybrid(Player p){return member(p)&&Vampirism.infected(p);}
 public static boolean form(Player p){return Vampirism.data(p).m_128471_("wolfForm");}
 /**
  * Clamps the stored skill to 0..3, so a tampered or missing key never yields a rank outside that
  * range; an out-of-range id reads as rank 0, which `power` treats as locked.
  */
 public static int rank(Player p,int id){return id>=0&&id<5?Math.max(0,Math.min(3,Vampirism.data(p).m_128451_("packSkill"+id))):0;}
 /**
  * Needs the entity id to resolve to a living `PackEnvoy` within 6 blocks (squared distance 36)
  * that the player can see.
  */
 public static boolean contact(ServerPlayer p,int npc){return p.m_9236_().m_6815_(npc)instanceof PackEnvoy e&&e.m_6084_()&&p.m_20280_(e)<=36&&p.m_142582_(e);}
 /**
  * Flags are set on a copy, so the saved tag never gains `packWindow` or `packContact`.
  */
 public static void send(ServerPlayer p,int npc,boolean open){var tag=Vampirism.data(p).m_6426_();tag.m_128379_("packWindow",true);tag.m_128379_("packContact",contact(p,npc));BloodNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(()->p),new OrderNetwork.Snapshot(tag,npc,open));}
 // op 10 opens the window, 15 spends a skill point; 11-14 need a nearby envoy: start trials, finish a trial, join, leave
 public static void action(ServerPlayer p,int op,int id,int npc){if(!p.m_6084_()||p.m_5833_()||id<0||id>4)return;var d=Vampirism.data(p);long n=p.m_9236_().m_46467_();if(d.m_128441_("packInputAt")&&d.m_128454_("packInputAt")==n)return;d.m_128356_("packInputAt",n);if(op==10){send(p,-1,true);return;}if(op==15){if(member(p)&&d.m_128451_("packPoints")>0&&rank(p,id)<3){d.m_128405_("packSkill"+id,rank(p,id)+1);d.m_128405_("packPoints",d.m_128451_("packPoints")-1);}send(p,-1,false);VampirePowers.send(p);return;}if(!contact(p,npc))return;if(op==11&&!member(p)&&!SilverOrder.member(p)&&!Vampirism.infected(p))d.m_128379_("packTrials",true);if(op==12&&id<3&&d.m_128471_("packTrials")&&!d.m_128471_("packTrial"+id)&&!SilverOrder.member(p)&&(!Vampirism.infected(p)||member(p))){if(id==0&&!InventoryPayment.pay(p,Map.of(Items.f_42579_,3)))return;if(id==1&&d.m_128451_("packHunts")<3)return;if(id==2&&!d.m_128471_("packDenFound"))return;d.m_128379_("packTrial"+id,true);d.m_128405_("packPoints",d.m_128451_("packPoints")+1);}
 // Joining needs at least two of the three trials; `packInitialized` makes the free first rank of
 // form a one-time grant, so leaving and rejoining does not grant it again. Rage starts full.
 if(op==13&&!member(p)&&!SilverOrder.member(p)&&!Vampirism.infected(p)&&trials(p)>=2){d.m_128379_("packMember",true);d.m_128405_("side",3);if(!d.m_128471_("packInitialized")){d.m_128379_("packInitialized",true);d.m_128405_("packSkill0",1);}d.m_128405_("packRage",100);Notices.say(p,p.m_9236_().m_6815_(npc),Component.m_237115_("pack.joined"));}
 // Leaving ends form first so no form state outlives membership; earned points and skills stay in
 // the tag.
 if(op==14&&member(p)){stop(p);d.m_128379_("packMember",false);d.m_128405_("side",0);}send(p,npc,false);VampirePowers.send(p);}
 public static int trials(Player p){int n=0;for(int i=0;i<3;i++)if(Vampirism.data(p).m_128471_("packTrial"+i))n++;return n;}
 /**
  * The animation and fang keys are cleared even when the player is not in form.
  */
 public static void stop(ServerPlayer p){Vampirism.data(p).m_128473_("creativeWolfForm");Vampirism.data(p).m_128473_("packFangsUntil");Vampirism.data(p).m_128473_("wolfAnim");Vampirism.data(p).m_128473_("wolfAnimAt");
  if(!form(p))return;Vampirism.data(p).m_128473_("wolfUntil");Vampirism.data(p).m_128379_("wolfForm",false);Vampirism.data(p).m_128473_("hybridLeechUntil");Vampirism.data(p).m_128473_("hybridRageUntil");
  // Only effects matching what `buffs` applies are removed (speed amplifier 0, the other two
  // amplifier 2, at most 25 ticks left), so longer or stronger copies from other sources survive.
  // The hitbox is refreshed and the data is synced back.
  var speed=p.m_21124_(MobEffects.f_19596_);if(speed!=null&&speed.m_19564_()==0&&speed.m_19557_()<=25)p.m_21195_(MobEffects.f_19596_);for(var effect:new MobEffect[]{MobEffects.f_19600_,MobEffects.f_19603_}){var owned=p.m_21124_(effect);if(owned!=null&&owned.m_19564_()==2&&owned.m_19557_()<=25)p.m_21195_(effect);}p.m_6210_();Vampirism.sync(p);}
 /**
  * Players count only when not creative and vampire-infected or in the Silver Order; non-players
  * count as vampires, hunter night mobs or traders.
  */
 public static boolean enemy(LivingEntity e){return e.m_6084_()&&!e.m_5833_()&&(e instanceof Player p?!p.m_7500_()&&(Vampirism.infected(p)||SilverOrder.member(p)):e instanceof VampireEntity||e instanceof NightMob n&&n.hunter()||OrderContent.trader(e));}
 /**
  * Prey must be below 60% of max health, for example under 12 of 20. A player also needs PvP
  * enabled and `canHarmPlayer` true.
  */
 public static boolean woundedPrey(Player hunter,LivingEntity e){return e!=hunter&&e.m_6084_()&&!e.m_5833_()&&!hunter.m_7307_(e)&&e.m_21223_()<e.m_21233_()*0.6f&&(!(e instanceof Player v)||!FactionRelations.same(hunter,v)&&!v.m_7500_()&&hunter.m_20194_()!=null&&hunter.m_20194_().m_129799_()&&hunter.m_7099_(v))&&!FactionRelations.same(hunter,e);}
 /**
  * Selecting without casting only records the choice. Casting form while already in it ends the
  * form for free. Cost falls by 2 per rank above 1 with a floor of 5: pounce at rank 3 costs 15-4
  * = 11.
  */
 public static void power(ServerPlayer p,int id,boolean cast){if(id<0||id>4||!member(p))return;var d=Vampirism.data(p);d.m_128405_("packSelected",id);if(!cast){VampirePowers.send(p);return;}if(id==0&&form(p)){stop(p);VampirePowers.send(p);return;}long n=p.m_9236_().m_46467_();int r=rank(p,id);int cost=Math.max(5,COSTS[id]-(r-1)*2);
  // Remaining cooldown is rounded up to seconds: 21 ticks left gives (21+19)/20 = 2.
  if(r==0){p.m_5661_(Component.m_237115_("wolf.power.locked"),true);return;}if(d.m_128454_("packReady"+id)>n){p.m_5661_(Component.m_237110_("wolf.power.cooldown",(d.m_128454_("packReady"+id)-n+19)/20),true);return;}if(!p.m_7500_()&&d.m_128451_("packRage")<cost){p.m_5661_(Component.m_237110_("wolf.power.rage",cost),true);return;}
  // Repeats the cooldown and rage checks silently and adds state checks. Any return from here
  // through the power branches skips the charge and cooldown set at the end.
  if(!p.m_6084_()||p.m_5833_()||p.m_5803_()||p.m_20159_()||BatForm.active(p)||d.m_128454_("packReady"+id)>n||!p.m_7500_()&&d.m_128451_("packRage")<cost)return;
  // Passives are cleared before entering form. The form effects are applied at once rather than
  // waiting for the next tick.
  if(id==0){if(p.m_21255_())return;VampirePowers.clearPassives(p);d.m_128379_("wolfForm",true);d.m_128473_("wolfUntil");WolfMotion.play(p,6);p.m_6210_();buffs(p);Vampirism.sync(p);}
  // Launches along the horizontal look direction at 1.15 + 0.15 × rank (1.6 at rank 3) with 0.38
  // lift. A near-vertical look gives a zero vector and aborts. `hurtMarked` sends the velocity to
  // the client. The next claw within 60 ticks counts as a fang hit.
  if(id==1){if(!form(p)||!p.m_20096_()){p.m_5661_(Component.m_237115_("wolf.pounce.ground"),true);return;}var look=new Vec3(p.m_20154_().f_82479_,0,p.m_20154_().f_82481_);if(look.m_82556_()<1.0E-5)return;look=look.m_82541_();p.m_20334_(look.f_82479_*(1.15+r*0.15),0.38,look.f_82481_*(1.15+r*0.15));p.f_19864_=true;d.m_128356_("packFangsUntil",n+60);WolfMotion.play(p,3);}
  // Radius is 12 + 4 × rank blocks. Hybrids sense wounded prey, others sense `scentTarget`
  // matches. Each hit gets a level-0 effect lasting 80 + 40 × rank ticks.
  if(id==2){var found=p.m_9236_().m_6443_(LivingEntity.class,p.m_20191_().m_82400_(12+r*4),x->hybrid(p)?woundedPrey(p,x):scentTarget(p,x));if(found.isEmpty()){Notices.info(p,Component.m_237110_(hybrid(p)?"wolf.scent.empty_hybrid":"wolf.scent.empty",12+r*4));return;}for(var x:found)x.m_7292_(new MobEffectInstance(MobEffects.f_19619_,80+r*40,0));WolfMotion.play(p,5);Notices.info(p,Component.m_237110_("wolf.scent.found",found.size(),12+r*4));}
  // Hybrids in form open a leech window of 100 + 40 × rank ticks that `claw` reads; garlic blocks
  // it. Others heal 2 + rank health at once, refused at full health.
  if(id==3){if(hybrid(p)){if(!form(p)){p.m_5661_(Component.m_237115_("wolf.power.need_form"),true);return;}if(p.m_21023_(Expedition.GARLIC.get())){p.m_5661_(Component.m_237115_("power.garlic_block"),true);return;}d.m_128356_("hybridLeechUntil",n+100+r*40);}else{if(p.m_21223_()>=p.m_21233_()){p.m_5661_(Component.m_237115_("power.health_full"),true);return;}p.m_5634_(2+r);}WolfMotion.play(p,5);}
  // Hybrids must be in form; they open the rage window and apply an effect for the same length to
  // valid enemies within 10 + 2 × rank. Every caster also gives speed to itself, to same-faction
  // players within 12 blocks, and to same-faction `Werewolf` mobs.
  if(id==4){if(hybrid(p)){if(!form(p)){p.m_5661_(Component.m_237115_("wolf.power.need_form"),true);return;}d.m_128356_("hybridRageUntil",n+100+r*40);for(var e:p.m_9236_().m_6443_(LivingEntity.class,p.m_20191_().m_82400_(10+r*2),x->FactionRelations.enemy(p,x)&&ArsenalWeapon.valid(p,x)))e.m_7292_(new MobEffectInstance(MobEffects.f_19613_,100+r*40,0));}WolfMotion.play(p,4);p.m_9236_().m_5594_(null,p.m_20183_(),SoundEvents.f_12620_,SoundSource.PLAYERS,1,.8f);for(var e:p.m_9236_().m_6443_(Player.class,p.m_20191_().m_82400_(12),x->FactionRelations.same(p,x)))if(e!=p)e.m_7292_(new MobEffectInstance(MobEffects.f_19596_,100+r*40,0));p.m_7292_(new MobEffectInstance(MobEffects.f_19596_,100+r*40,0));for(var e:p.m_9236_().m_45976_(Werewolf.class,p.m_20191_().m_82400_(12)))if(FactionRelations.same(p,e))e.m_7292_(new MobEffectInstance(MobEffects.f_19596_,100+r*40,0));}
  // Creative players pay no rage. `packSpentAt` pauses rage regeneration in `tick` for 60 ticks.
  if(!p.m_7500_())d.m_128405_("packRage",d.m_128451_("packRage")-cost);d.m_128356_("packSpentAt",n);d.m_128356_("packReady"+id,n+COOLDOWNS[id]);VampirePowers.send(p);}
 /**
  * Players qualify only if `enemy` holds and PvP is allowed; non-players qualify through `enemy`
  * or the `Enemy` interface.
  */
 public static boolean scentTarget(Player p,LivingEntity e){if(e==p||!e.m_6084_()||e.m_5833_()||p.m_7307_(e)||FactionRelations.same(p,e))return false;if(e instanceof Player v)return enemy(e)&&p.m_20194_()!=null&&p.m_20194_().m_129799_()&&p.m_7099_(v);return enemy(e)||e instanceof Enemy;}
 /**
  * Base is 14 + form rank. Hybrids add 2 for fangs and 1 during rage. Hostile mobs in the
  * `minecraft` namespace add 4: rank 2 against a zombie gives 16 + 4 = 20.
  */
 public static float clawDamage(Player p,LivingEntity target,boolean fangs){var d=Vampirism.data(p);float damage=5+rank(p,0)+9+(hybrid(p)&&fangs?2:0)+(hybrid(p)&&d.m_128454_("hybridRageUntil")>p.m_9236_().m_46467_()?1:0);var type=ForgeRegistries.ENTITY_TYPES.getKey(target.m_6095_());if(target instanceof Enemy&&type!=null&&type.m_135827_().equals("minecraft"))damage+=4;return damage;}
 /**
  * Each effect lasts 25 ticks and `tick` renews it every 20, so it stays on without a gap and
  * expires soon after renewal stops.
  */
 public static void buffs(Player p){p.m_7292_(new MobEffectInstance(MobEffects.f_19600_,25,2,false,false));p.m_7292_(new MobEffectInstance(MobEffects.f_19596_,25,0,false,false));p.m_7292_(new MobEffectInstance(MobEffects.f_19603_,25,2,false,false));}
 /**
  * Melee in form is cancelled on the server and replaced by an off-hand claw.
  */
 @SubscribeEvent public static void attack(AttackEntityEvent e){if(form(e.getEntity())&&!e.getEntity().m_9236_().f_46443_){e.setCanceled(true);if(e.getEntity()instanceof ServerPlayer p)claw(p,e.getTarget().m_19879_(),false);}}
 /**
  * Claw cooldown is 12 ticks, or 9 during hybrid rage. A hit needs squared distance at most 9 and
  * a look direction whose dot with the direction from the eyes to the target's centre is above
  * 0.35. Fangs add an effect and are used up. Hybrids gain 3 rage, or 5 when below 35% health.
  * Leech heals at most 1: 8 damage at mend rank 2 gives 8 × 0.2 = 1.6, capped to 1. The swing
  * plays even when nothing is hit.
  */
 public static void claw(ServerPlayer p,int entity,boolean right){if(!form(p)||!p.m_6084_()||p.m_5833_()||p.m_5803_()||p.m_20159_())return;var d=Vampirism.data(p);long n=p.m_9236_().m_46467_();if(d.m_128454_("packClawReady")>n)return;d.m_128356_("packClawReady",n+(hybrid(p)&&d.m_128454_("hybridRageUntil")>n?9:12));WolfMotion.play(p,right?1:2);if(p.m_9236_().m_6815_(entity)instanceof LivingEntity t&&!FactionRelations.same(p,t)&&ArsenalWeapon.valid(p,t)&&p.m_20280_(t)<=9&&p.m_20154_().m_82526_(t.m_20191_().m_82399_().m_82546_(p.m_146892_()).m_82541_())>.35){float before=t.m_21223_();boolean fangs=d.m_128454_("packFangsUntil")>n;if(t.m_6469_(p.m_269291_().m_269075_(p),clawDamage(p,t,fangs))){if(fangs){t.m_7292_(new MobEffectInstance(MobEffects.f_19597_,40,0));d.m_128473_("packFangsUntil");}if(hybrid(p)){d.m_128405_("packRage",Math.min(100,d.m_128451_("packRage")+(p.m_21223_()<p.m_21233_()*.35f?5:3)));if(d.m_128454_("hybridLeechUntil")>n)p.m_5634_(Math.min(1f,Math.max(0f,before-t.m_21223_())*(.1f+.05f*rank(p,3))));}}}p.m_21011_(right?InteractionHand.MAIN_HAND:InteractionHand.OFF_HAND,true);}
 /**
  * In form, cancellable interactions fail. A left click on a block with an empty main hand passes
  * through, as does a right click with an allowed bottle or beast food. The result is PASS if
  * either hand holds beast food.
  */
 @SubscribeEvent public static void interact(PlayerInteractEvent e){if(!form(e.getEntity())||!e.isCancelable())return;if(e instanceof PlayerInteractEvent.LeftClickBlock&&e.getEntity().m_21205_().m_41619_())return;if(e instanceof PlayerInteractEvent.RightClickItem r&&(CreativeFactionBottle.allowed(e.getEntity(),r.getItemStack())||Vampirism.beastFood(e.getEntity(),r.getItemStack())))return;e.setCanceled(true);e.setCancellationResult(Vampirism.beastFood(e.getEntity(),e.getEntity().m_21205_())||Vampirism.beastFood(e.getEntity(),e.getEntity().m_21206_())?InteractionResult.PASS:InteractionResult.FAIL);}
 @SubscribeEvent public static void use(LivingEntityUseItemEvent.Start e){if(e.getEntity()instanceof Player p&&(form(p)&&!CreativeFactionBottle.allowed(p,e.getItem())&&!Vampirism.beastFood(p,e.getItem())))e.setCanceled(true);}
 /**
  * Vampire kills during trials count toward trial 1, capped at 3. A member kill of any `Monster`
  * except a `Werewolf` gives 6 XP, and each 60 XP becomes a point with the rest carried: ten kills
  * per point.
  */
 @SubscribeEvent public static void kill(LivingDeathEvent e){if(e.getEntity()instanceof ServerPlayer dead)stop(dead);if(e.getSource().m_7639_()instanceof ServerPlayer p){var d=Vampirism.data(p);if(d.m_128471_("packTrials")&&e.getEntity()instanceof VampireEntity)d.m_128405_("packHunts",Math.min(3,d.m_128451_("packHunts")+1));if(member(p)&&e.getEntity() instanceof Monster&&!(e.getEntity() instanceof Werewolf)){if(hybrid(p))d.m_128405_("packRage",Math.min(100,d.m_128451_("packRage")+8));int xp=d.m_128451_("packXp")+6;if(xp>=60){xp-=60;d.m_128405_("packPoints",d.m_128451_("packPoints")+1);}d.m_128405_("packXp",xp);send(p,-1,false);}}}
 /**
  * Both multipliers can apply: silver damage during hybrid rage in form is scaled by 1.35 × 1.2 =
  * 1.62.
  */
 @SubscribeEvent public static void silver(LivingHurtEvent e){if(e.getEntity()instanceof Player p&&member(p)){if(SilverDamage.matches(e.getSource()))e.setAmount(e.getAmount()*1.35f);if(hybrid(p)&&form(p)&&Vampirism.data(p).m_128454_("hybridRageUntil")>p.m_9236_().m_46467_())e.setAmount(e.getAmount()*1.2f);}}
 /**
  * Form ends when creative-only form outlives creative mode, or when membership, life or free
  * movement is lost. Every 20 ticks the player's position is tested against pieces of the
  * `wolf_den` structure to mark trial 2 as ready. Rage then regenerates 4 per second once 60 ticks
  * have passed since the last spend, clamped to 0..100. The client copy is refreshed every 40
  * ticks.
  */
 @SubscribeEvent public static void tick(TickEvent.PlayerTickEvent e){if(e.phase!=TickEvent.Phase.END||!(e.player instanceof ServerPlayer p))return;var d=Vampirism.data(p);long n=p.m_9236_().m_46467_();if(d.m_128471_("creativeWolfForm")&&!p.m_7500_())stop(p);if(form(p)&&(!member(p)||!p.m_6084_()||p.m_5833_()||p.m_5803_()||p.m_20159_()))stop(p);if(p.f_19797_%20!=0)return;if(d.m_128471_("packTrials")&&!d.m_128471_("packDenFound")){var key=ResourceKey.m_135785_(Registries.f_256944_,new ResourceLocation("vampirearsenal","wolf_den"));var structure=p.m_284548_().m_9598_().m_175515_(Registries.f_256944_).m_6246_(key);if(structure!=null&&p.m_284548_().m_215010_().m_220524_(p.m_20183_(),structure).m_73603_())d.m_128379_("packDenFound",true);}if(member(p)){int rate=n-d.m_128454_("packSpentAt")>=60?4:0;d.m_128405_("packRage",Math.max(0,Math.min(100,d.m_128451_("packRage")+rate)));if(form(p))buffs(p);if(p.f_19797_%40==0)send(p,-1,false);}}
 /**
  * Form never carries across a login, a logout or a dimension change.
  */
 @SubscribeEvent public static void logout(PlayerEvent.PlayerLoggedOutEvent e){if(e.getEntity()instanceof ServerPlayer p)stop(p);}@SubscribeEvent public static void dimension(PlayerEvent.PlayerChangedDimensionEvent e){if(e.getEntity()instanceof ServerPlayer p)stop(p);}@SubscribeEvent public static void login(PlayerEvent.PlayerLoggedInEvent e){if(e.getEntity()instanceof ServerPlayer p)stop(p);}
}
