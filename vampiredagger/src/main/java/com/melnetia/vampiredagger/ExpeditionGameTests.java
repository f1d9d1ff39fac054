/*
 * Game tests for the vampiredagger mod, each run in the "empty" template. Each test builds its own
 * fixture: fake survival players, blocks at positions mapped through the helper, or entities
 * created straight from their types. It then calls mod entry points such as NightTravel,
 * VampireSkills, VampirePowers, Vampirism, altar blocks and weapon items directly. Results are
 * checked with the helper's boolean assertion, whose message names the rule being guarded, and the
 * test then signals success. Per-player state lives in the tag returned by Vampirism.data, under
 * keys such as skillPoints, vampireLevel, returnX and portalCooldown. Most tests remove the
 * players and entities they create before finishing.
 */
package com.melnetia.vampiredagger;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

import top.theillusivec4.curios.api.CuriosApi;

/**
 * With the prefix flag off, each test's template name is used as written instead of being prefixed
 * with the class name. The holder places every test under the vampiredagger namespace.
 */
@GameTestHolder("vampiredagger")
@PrefixGameTestTemplate(false)
public class ExpeditionGameTests{
/**
 * Each call makes a profile with a fresh random UUID, so two calls in one test give distinct
 * players whose Vampirism data cannot collide. Every player shares the same display name. The game
 * mode is forced to survival before the player is returned.
 */
static FakePlayer player(GameTestHelper h){FakePlayer p=FakePlayerFactory.get(h.m_177100_(),new GameProfile(UUID.randomUUID(),"ExpeditionTest"));p.m_143403_(GameType.SURVIVAL);return p;}
/**
 * Two players enter from entrances six blocks apart on x and z. The checks are: the second trip
 * leaves the first player's block unchanged; the two exits are more than 16 apart by the measure
 * used; both landings pass NightTravel.safe; and each player's returnX equals their own entrance
 * x. Setting portalCooldown to 0 lets the one-argument travel run at once as the return trip. Each
 * player must then be back in the test level, within 9 blocks on x of their own entrance.
 */
@GameTest(m_177046_="empty",m_177042_=1200)
public static void twoPlayersTwoPortals(GameTestHelper h){FakePlayer a=player(h),b=player(h);BlockPos p1=h.m_177449_(new BlockPos(1,1,1)),p2=h.m_177449_(new BlockPos(7,1,7));a.m_6034_(p1.m_123341_()+.5,p1.m_123342_(),p1.m_123343_()+.5);b.m_6034_(p2.m_123341_()+.5,p2.m_123342_(),p2.m_123343_()+.5);NightTravel.travel(a,p1);BlockPos first=a.m_20183_();NightTravel.travel(b,p2);h.m_246336_(a.m_20183_().equals(first),"Second traveler must not move first traveler");h.m_246336_(a.m_20280_(b)>16,"Different entrances must have distinct exits");h.m_246336_(NightTravel.safe(a.m_284548_(),a.m_20183_())&&NightTravel.safe(b.m_284548_(),b.m_20183_()),"Both arrivals must have dry solid ground and clear space");int rx=Vampirism.data(a).m_128451_("returnX"),rx2=Vampirism.data(b).m_128451_("returnX");h.m_246336_(rx==p1.m_123341_()&&rx2==p2.m_123341_(),"Per-player return addresses must not overwrite each other");Vampirism.data(a).m_128405_("portalCooldown",0);NightTravel.travel(a);Vampirism.data(b).m_128405_("portalCooldown",0);NightTravel.travel(b);h.m_246336_(a.m_9236_()==h.m_177100_()&&b.m_9236_()==h.m_177100_(),"Both must return to source dimension");h.m_246336_(Math.abs(a.m_20185_()-p1.m_123341_())<9&&Math.abs(b.m_20185_()-p2.m_123341_())<9,"Return must remain near each original portal");a.m_146870_();b.m_146870_();h.m_177412_();}
/**
 * Both players stand on the same block and travel from the same entrance. The arrival positions
 * must be equal, so a given entrance has to resolve to one persistent arrival point rather than a
 * fresh one per trip.
 */
@GameTest(m_177046_="empty",m_177042_=1200)
public static void samePortalStableArrival(GameTestHelper h){FakePlayer a=player(h),b=player(h);BlockPos p=h.m_177449_(new BlockPos(3,1,3));a.m_6034_(p.m_123341_(),p.m_123342_(),p.m_123343_());b.m_6034_(p.m_123341_(),p.m_123342_(),p.m_123343_());NightTravel.travel(a,p);NightTravel.travel(b,p);h.m_246336_(a.m_20183_().equals(b.m_20183_()),"Same entrance must resolve to same persistent arrival");a.m_146870_();b.m_146870_();h.m_177412_();}

/**
 * Stores one endpoint tag under the key "minecraft:overworld@123", holding a long built from
 * BlockPos(125,87,-14). The links are written into a new compound tag, and a second PortalLinks is
 * built from that tag. The reloaded endpoint must return the identical long.
 */
@GameTest(m_177046_="empty")
public static void portalLinksSerialize(GameTestHelper h){var links=new PortalLinks();var tag=new net.minecraft.nbt.CompoundTag();tag.m_128356_("arrival",new BlockPos(125,87,-14).m_121878_());links.put("minecraft:overworld@123",tag);var restored=new PortalLinks(links.m_7176_(new net.minecraft.nbt.CompoundTag()));h.m_246336_(restored.endpoint("minecraft:overworld@123").m_128454_("arrival")==tag.m_128454_("arrival"),"Endpoints must survive save and reload");h.m_177412_();}
/**
 * Builds a frame five wide (x from -2 to 2) and six tall (y from 0 to 5), two blocks off the
 * altar. Bricks go on the edges (|x|==2, y==0, y==5), leaving a 3 by 4 air interior. The player
 * holds two hearts. The first altar use must turn the block above the base into a portal and leave
 * one heart. A second use on the already lit frame must leave that one heart untouched.
 */
@GameTest(m_177046_="empty")
public static void p6FrameActivation(GameTestHelper h){ServerLevel level=h.m_177100_();FakePlayer p=player(h);BlockPos altar=h.m_177449_(new BlockPos(4,1,1)),base=altar.m_122020_(2);level.m_46597_(altar,Expansion.ALTAR.get().m_49966_());for(int x=-2;x<=2;x++)for(int y=0;y<6;y++)level.m_46597_(base.m_7918_(x,y,0),(Math.abs(x)==2||y==0||y==5?Expansion.BRICKS.get():net.minecraft.world.level.block.Blocks.f_50016_).m_49966_());p.m_21008_(InteractionHand.MAIN_HAND,new ItemStack(Expansion.HEART.get(),2));var hit=new BlockHitResult(Vec3.m_82512_(altar),Direction.UP,altar,false);Expansion.ALTAR.get().m_6227_(Expansion.ALTAR.get().m_49966_(),level,altar,p,InteractionHand.MAIN_HAND,hit);h.m_246336_(level.m_8055_(base.m_7494_()).m_60713_(Expansion.PORTAL.get()),"Correct frame must activate");h.m_246336_(p.m_21205_().m_41613_()==1,"Activation costs exactly one heart");Expansion.ALTAR.get().m_6227_(Expansion.ALTAR.get().m_49966_(),level,altar,p,InteractionHand.MAIN_HAND,hit);h.m_246336_(p.m_21205_().m_41613_()==1,"Active frame must not consume another heart");h.m_177412_();}

/**
 * The silver_bullet recipe must output eight silver_bullet items. With the pistol in hand and
 * eight bullets in inventory slot 1, the first item call must set the gun's "loaded" tag and drop
 * slot 1 to 7. The second call, treated as the shot, must clear "loaded" while slot 1 stays at 7,
 * so one round is charged only once.
 */
@GameTest(m_177046_="empty")
public static void bulletsAndReload(GameTestHelper h){ServerLevel level=h.m_177100_();FakePlayer p=player(h);var recipe=level.m_7465_().m_44043_(new ResourceLocation("vampiredagger","silver_bullet")).orElseThrow().m_8043_(level.m_9598_());h.m_246336_(recipe.m_150930_(Expedition.get("silver_bullet"))&&recipe.m_41613_()==8,"One ingot recipe must yield eight bullets");ItemStack gun=new ItemStack(Expedition.get("silver_pistol"));p.m_21008_(InteractionHand.MAIN_HAND,gun);p.m_150109_().m_6836_(1,new ItemStack(Expedition.get("silver_bullet"),8));gun.m_41720_().m_5922_(gun,level,p);h.m_246336_(gun.m_41784_().m_128471_("loaded")&&p.m_150109_().m_8020_(1).m_41613_()==7,"Loading must consume one bullet");gun.m_41720_().m_7203_(level,p,InteractionHand.MAIN_HAND);h.m_246336_(!gun.m_41783_().m_128471_("loaded")&&p.m_150109_().m_8020_(1).m_41613_()==7,"Shot uses loaded round without consuming twice");h.m_177412_();}

/**
 * Choosing the path (-1) and then training skill 3 gives the player the power under test. With
 * health 10 and a blood value of 20, casting power 3 must leave 16, a cost of four. An immediate
 * second cast must leave 16, because the cooldown blocks both the charge and the effect. After
 * Vampirism.cure, casting power 2 must also leave 16.
 */
@GameTest(m_177046_="empty")
public static void powerCostAndCooldown(GameTestHelper h){FakePlayer p=player(h);VampireSkills.action(p,-1);VampireSkills.action(p,3);p.m_21153_(10);p.m_36324_().m_38705_(20);VampirePowers.action(p,3,true);h.m_246336_(p.m_36324_().m_38702_()==16,"Mend costs four blood points");VampirePowers.action(p,3,true);h.m_246336_(p.m_36324_().m_38702_()==16,"Cooldown prevents repeated charging or casting");Vampirism.cure(p);VampirePowers.action(p,2,true);h.m_246336_(p.m_36324_().m_38702_()==16,"Human cannot cast vampire powers");h.m_177412_();}
/**
 * The feeder overrides one method taking a Player so that it returns the negation of another of
 * its own checks. The server PvP flag and the SLEEPING_FEEDING config are saved first and restored
 * in finally, even if an assertion throws. The sleeper sleeps at b with health 10. One condition
 * is changed at a time: config off, PvP off, health 2 (the last heart), then awake with health 10.
 * Each change alone must make sleepingPrey false.
 */
@GameTest(m_177046_="empty")
public static void sleepingPlayerRules(GameTestHelper h){FakePlayer feeder=new FakePlayer(h.m_177100_(),new GameProfile(UUID.randomUUID(),"FeedingTest")){public boolean m_7099_(net.minecraft.world.entity.player.Player p){return !m_7307_(p);}},sleeper=player(h);var server=h.m_177100_().m_7654_();boolean pvp=server.m_129799_(),feed=ExpeditionConfig.SLEEPING_FEEDING.get();try{ExpeditionConfig.SLEEPING_FEEDING.set(true);server.m_129997_(true);BlockPos b=h.m_177449_(new BlockPos(3,1,3));sleeper.m_5802_(b);sleeper.m_21153_(10);h.m_246336_(Vampirism.sleepingPrey(feeder,sleeper),"Sleeping player with health may be prey when PvP enabled");ExpeditionConfig.SLEEPING_FEEDING.set(false);h.m_246336_(!Vampirism.sleepingPrey(feeder,sleeper),"Server config must disable feeding even with PvP enabled");ExpeditionConfig.SLEEPING_FEEDING.set(true);server.m_129997_(false);h.m_246336_(!Vampirism.sleepingPrey(feeder,sleeper),"PvP-disabled server must forbid feeding from players");server.m_129997_(true);sleeper.m_21153_(2);h.m_246336_(!Vampirism.sleepingPrey(feeder,sleeper),"Do not drain the last heart");sleeper.m_6145_(true,true);sleeper.m_21153_(10);h.m_246336_(!Vampirism.sleepingPrey(feeder,sleeper),"Awake player cannot be drained");h.m_177412_();}finally{ExpeditionConfig.SLEEPING_FEEDING.set(feed);server.m_129997_(pvp);feeder.m_146870_();sleeper.m_146870_();}}
/**
 * The player is infected, set to 10 health, and given the GARLIC effect for 100 ticks. Healing 4
 * must leave health at 10. After Vampirism.cure the garlic effect is still active, yet healing 4
 * must reach 14. Suppression therefore depends on vampire state, not on the effect alone.
 */
@GameTest(m_177046_="empty")
public static void garlicBlocksHealing(GameTestHelper h){FakePlayer p=player(h);Vampirism.infect(p);p.m_21153_(10);p.m_7292_(new MobEffectInstance(Expedition.GARLIC.get(),100));p.m_5634_(4);h.m_246336_(p.m_21223_()==10,"Garlic must suppress vampire healing");Vampirism.cure(p);p.m_5634_(4);h.m_246336_(p.m_21223_()==14,"Garlic must not suppress human healing");h.m_177412_();}

/**
 * Checks that registered content loads: seven recipe ids, fifteen "journey/" milestones looked up
 * through the server, and three biomes in the level's biome registry. Every entry in
 * Expedition.MOBS must also create a non-null mob whose max health is above zero. Each missing id
 * produces its own failure message.
 */
@GameTest(m_177046_="empty")
public static void progressionLoads(GameTestHelper h){ServerLevel level=h.m_177100_();for(String id:new String[]{"noctite_helmet","noctite_pickaxe","hunter_chestplate","ash_boots","holy_blade","garlic_bomb","blood_staff"})h.m_246336_(level.m_7465_().m_44043_(new ResourceLocation("vampiredagger",id)).isPresent(),"Missing recipe "+id);for(String id:new String[]{"root","silver","gunsmith","garlic","provisions","noble","crossing","explorer","abyss","gargoyle","bell","noctite","template","armor","legend"})h.m_246336_(level.m_7654_().m_129889_().m_136041_(new ResourceLocation("vampiredagger","journey/"+id))!=null,"Missing journey milestone "+id);var biomes=level.m_9598_().m_175515_(net.minecraft.core.registries.Registries.f_256952_);for(String id:new String[]{"dead_mountains","ash_cemetery","abyssal_shore"})h.m_246336_(biomes.m_7804_(new ResourceLocation("vampiredagger",id)),"Missing biome "+id);for(var e:Expedition.MOBS.values()){var m=e.get().m_20615_(level);h.m_246336_(m!=null&&m.m_21233_()>0,"Mob must have valid attributes");}h.m_177412_();}
/**
 * Switches one trader through professions 0 to 3. Each profession's offer list must be non-empty.
 * Every offer must have a positive stock limit and a result stack that is not empty.
 */
@GameTest(m_177046_="empty")
public static void merchantStock(GameTestHelper h){for(int i=0;i<4;i++){var t=Expedition.TRADER.get().m_20615_(h.m_177100_());t.profession(i);h.m_246336_(!t.m_6616_().isEmpty(),"Each deep-one profession needs trades");for(var o:t.m_6616_())h.m_246336_(o.m_45373_()>0&&!o.m_45368_().m_41619_(),"Trades have bounded stock and valid output");}h.m_177412_();}
/**
 * Choosing the path must give skill 0 rank 1 and exactly 2 points. Unlocking skill 1 spends one
 * point, leaving 1. Choosing the path again must not add points. Awarding 30 XP must reach
 * vampireLevel 2. Vampirism.clone is then called with a Clone event whose third argument marks a
 * death clone, and the new player must keep rank 1 in skill 1 and level 2. Curing and choosing the
 * path again must not reset that rank.
 */
@GameTest(m_177046_="empty")
public static void skillProgressAndPersistence(GameTestHelper h){FakePlayer p=player(h);VampireSkills.action(p,-1);h.m_246336_(VampireSkills.rank(p,0)==1&&Vampirism.data(p).m_128451_("skillPoints")==2,"Path grants dash and exactly two points");VampireSkills.action(p,1);h.m_246336_(VampireSkills.rank(p,1)==1&&Vampirism.data(p).m_128451_("skillPoints")==1,"Unlock spends one point");VampireSkills.action(p,-1);h.m_246336_(Vampirism.data(p).m_128451_("skillPoints")==1,"Reselecting path must not grant points again");VampireSkills.award(p,30);h.m_246336_(Vampirism.data(p).m_128451_("vampireLevel")==2,"XP threshold grants level");FakePlayer next=player(h);Vampirism.clone(new PlayerEvent.Clone(next,p,true));h.m_246336_(VampireSkills.rank(next,1)==1&&Vampirism.data(next).m_128451_("vampireLevel")==2,"Skills survive death cloning");Vampirism.cure(next);VampireSkills.action(next,-1);h.m_246336_(VampireSkills.rank(next,1)==1,"Cure and reinfection retain progression without resetting");h.m_177412_();}
/**
 * Before any path is chosen, training skill 4 must leave its rank at 0. After the path is chosen,
 * the out-of-range ids 999 and -999 must leave points at 2. Skill 0 starts at rank 1 from the
 * path. Ten training calls spend the two points to reach rank 3, and the remaining eight must
 * change nothing, so points end at 0 and never go negative.
 */
@GameTest(m_177046_="empty")
public static void invalidSkillRequests(GameTestHelper h){FakePlayer p=player(h);VampireSkills.action(p,4);h.m_246336_(VampireSkills.rank(p,4)==0,"Human cannot train vampire powers");VampireSkills.action(p,-1);VampireSkills.action(p,999);VampireSkills.action(p,-999);h.m_246336_(Vampirism.data(p).m_128451_("skillPoints")==2,"Invalid requests must not change points");for(int i=0;i<10;i++)VampireSkills.action(p,0);h.m_246336_(VampireSkills.rank(p,0)==3&&Vampirism.data(p).m_128451_("skillPoints")==0,"Ranks cap at three; points never negative");h.m_177412_();}

/**
 * Reuses one player across four hunter types. The player is cured at the end of each pass, so
 * every hunter starts against a healthy player. A healthy player must count as an ally. After the
 * player is given to the hunter's hurt-by method, the hunter must still not attack, and
 * ArsenalWeapon.valid must be false. Infection ends the alliance. The hunter targets the player,
 * who is then cured, and a single tick must clear the target and restore the alliance.
 */
@GameTest(m_177046_="empty")
public static void huntersRespectHealthyPlayers(GameTestHelper h){FakePlayer p=player(h);for(String id:new String[]{"hunter_blade","hunter_crossbowman","hunter_gunner","hunter_captain"}){NightMob hunter=Expedition.MOBS.get(id).get().m_20615_(h.m_177100_());h.m_246336_(hunter.m_7307_(p)&&!hunter.m_6779_(p),"Healthy players must be friendly to "+id);hunter.m_6703_(p);h.m_246336_(!hunter.m_6779_(p)&&!ArsenalWeapon.valid(hunter,p),"Hunters must not retaliate or shoot healthy players");Vampirism.infect(p);h.m_246336_(!hunter.m_7307_(p),"Infected players must not count as hunter allies");hunter.m_6710_(p);Vampirism.cure(p);hunter.m_8119_();h.m_246336_(hunter.m_5448_()==null&&hunter.m_7307_(p),"Cure must immediately restore peace");hunter.m_146870_();}p.m_146870_();h.m_177412_();}
/**
 * Tries 36 placements: four horizontal directions, distances 1 to 3 from the altar, and vertical
 * shifts of -1, 0 and 1. Each frame runs along the direction rotated from n, so it faces the
 * altar. Two hearts are given each time, and every placement must light and cost exactly one. The
 * frame is then filled with air so it cannot affect the next placement. The altar sits at y 2, so
 * a shift of -1 still stays inside the template.
 */
@GameTest(m_177046_="empty")
public static void portalAltarOffsets(GameTestHelper h){ServerLevel level=h.m_177100_();FakePlayer p=player(h);BlockPos altar=h.m_177449_(new BlockPos(4,2,4));level.m_46597_(altar,Expansion.ALTAR.get().m_49966_());for(Direction n:Direction.Plane.HORIZONTAL)for(int d=1;d<=3;d++)for(int lift=-1;lift<=1;lift++){BlockPos base=altar.m_5484_(n,d).m_6630_(lift);Direction side=n.m_122427_();for(int x=-2;x<=2;x++)for(int y=0;y<6;y++)level.m_46597_(base.m_5484_(side,x).m_6630_(y),(Math.abs(x)==2||y==0||y==5?Expansion.BRICKS.get():net.minecraft.world.level.block.Blocks.f_50016_).m_49966_());p.m_21008_(InteractionHand.MAIN_HAND,new ItemStack(Expansion.HEART.get(),2));Expansion.ALTAR.get().m_6227_(Expansion.ALTAR.get().m_49966_(),level,altar,p,InteractionHand.MAIN_HAND,new BlockHitResult(Vec3.m_82512_(altar),Direction.UP,altar,false));h.m_246336_(level.m_8055_(base.m_7494_()).m_60713_(Expansion.PORTAL.get()),"Portal offset failed: "+n+" / "+d+" / "+lift);h.m_246336_(p.m_21205_().m_41613_()==1,"Offset activation must cost one heart");for(int x=-2;x<=2;x++)for(int y=0;y<6;y++)level.m_46597_(base.m_5484_(side,x).m_6630_(y),net.minecraft.world.level.block.Blocks.f_50016_.m_49966_());}p.m_146870_();h.m_177412_();}
/**
 * The frame and its interior are all bricks, so there is no open space for a portal. Using the
 * altar with one heart must keep that heart, and the block above the base must still be bricks.
 */
@GameTest(m_177046_="empty")
public static void blockedPortalKeepsHeart(GameTestHelper h){ServerLevel level=h.m_177100_();FakePlayer p=player(h);BlockPos altar=h.m_177449_(new BlockPos(4,1,1)),base=altar.m_122020_(2);for(int x=-2;x<=2;x++)for(int y=0;y<6;y++)level.m_46597_(base.m_7918_(x,y,0),Expansion.BRICKS.get().m_49966_());p.m_21008_(InteractionHand.MAIN_HAND,new ItemStack(Expansion.HEART.get()));Expansion.ALTAR.get().m_6227_(Expansion.ALTAR.get().m_49966_(),level,altar,p,InteractionHand.MAIN_HAND,new BlockHitResult(Vec3.m_82512_(altar),Direction.UP,altar,false));h.m_246336_(p.m_21205_().m_41613_()==1,"Blocked frame must preserve heart");h.m_246336_(level.m_8055_(base.m_7494_()).m_60713_(Expansion.BRICKS.get()),"Activation must not destroy solid blocks");p.m_146870_();h.m_177412_();}
/**
 * The crop is placed above a supporting block in the state for value 7, which the messages treat
 * as mature. Its drops, computed with no breaking entity, must include garlic and at least two
 * seeds in total. Picking the crop must give seeds. The garlic_seeds recipe must output two.
 */
@GameTest(m_177046_="empty")
public static void garlicHarvestAndSeeds(GameTestHelper h){ServerLevel level=h.m_177100_();BlockPos p=h.m_177449_(new BlockPos(2,2,2));level.m_46597_(p.m_7495_(),net.minecraft.world.level.block.Blocks.f_50093_.m_49966_());GarlicCrop crop=(GarlicCrop)Expedition.BLOCKS.get("garlic_crop").get();level.m_46597_(p,crop.m_52289_(7));var drops=net.minecraft.world.level.block.Block.m_49869_(crop.m_52289_(7),level,p,null);h.m_246336_(drops.stream().anyMatch(s->s.m_150930_(Expedition.get("garlic"))),"Mature crop must drop edible garlic");h.m_246336_(drops.stream().filter(s->s.m_150930_(Expedition.get("garlic_seeds"))).mapToInt(s->s.m_41613_()).sum()>=2,"Mature crop must allow propagation");h.m_246336_(crop.m_7397_(level,p,crop.m_49966_()).m_150930_(Expedition.get("garlic_seeds")),"Crop pick must give seeds");var recipe=level.m_7465_().m_44043_(new ResourceLocation("vampiredagger","garlic_seeds")).orElseThrow().m_8043_(level.m_9598_());h.m_246336_(recipe.m_41613_()==2,"One garlic yields two seeds");h.m_177412_();}

/**
 * The vanilla grass loot table must contain a pool named "vampiredagger_garlic". The drops are
 * then rolled 512 times at one spot, summing seed stack sizes rather than counting rolls. The
 * total must be above 0 and below 512, so seeds drop sometimes but not on every roll.
 */
@GameTest(m_177046_="empty")
public static void garlicSeedsFromGrass(GameTestHelper h){var table=h.m_177100_().m_7654_().m_278653_().m_278676_(new ResourceLocation("minecraft","blocks/grass"));h.m_246336_(table.getPool("vampiredagger_garlic")!=null,"Grass must contain the garlic seed loot pool");int n=0;for(int i=0;i<512;i++)for(var stack:net.minecraft.world.level.block.Block.m_49869_(net.minecraft.world.level.block.Blocks.f_50034_.m_49966_(),h.m_177100_(),h.m_177449_(new BlockPos(2,2,2)),null))if(stack.m_150930_(Expedition.get("garlic_seeds")))n+=stack.m_41613_();h.m_246336_(n>0&&n<512,"Seed drops must actually occur with a chance, not always");h.m_177412_();}
/**
 * The player stands three blocks along x from the boss. For each boss, two flags are set true and
 * it is positioned at "at". It then gets 61 rounds of target-then-tick, after which castStage must
 * be 1. Eight damage from the player must drop the stage to 0. A null target followed by one tick
 * must leave it at 0.
 */
@GameTest(m_177046_="empty")
public static void bossCastSynchronization(GameTestHelper h){FakePlayer p=player(h);BlockPos at=h.m_177449_(new BlockPos(2,3,2));p.m_6034_(at.m_123341_()+3,at.m_123342_(),at.m_123343_());for(String id:new String[]{"stone_gargoyle","bell_keeper"}){NightMob boss=Expedition.MOBS.get(id).get().m_20615_(h.m_177100_());boss.m_21557_(true);boss.m_20242_(true);boss.m_7678_(at.m_123341_(),at.m_123342_(),at.m_123343_(),0,0);for(int i=0;i<61;i++){boss.m_6710_(p);boss.m_8119_();}h.m_246336_(boss.castStage()==1,"Boss windup must be synchronized: "+id);boss.m_6469_(boss.m_269291_().m_269075_(p),8);h.m_246336_(boss.castStage()==0,"Interrupt must clear synchronized windup: "+id);boss.m_6710_(null);boss.m_8119_();h.m_246336_(boss.castStage()==0,"No target must reset windup");boss.m_146870_();}p.m_146870_();h.m_177412_();}

/**
 * A fresh trader must not count as prey, so clicking it is not taken as a feeding attempt. Each of
 * the four professions must still offer trades.
 */
@GameTest(m_177046_="empty")
public static void merchantClickNotFeeding(GameTestHelper h){var merchant=Expedition.TRADER.get().m_20615_(h.m_177100_());h.m_246336_(merchant!=null&&!Vampirism.prey(merchant),"Merchant interaction must not be intercepted by feeding");for(int i=0;i<4;i++){merchant.profession(i);h.m_246336_(!merchant.m_6616_().isEmpty(),"Every profession needs trades");}h.m_177412_();}
/**
 * getMethod also finds inherited public methods, so the declaring class shows whether the item
 * type overrides initializeClient. Each of the four armor items must inherit it unchanged from
 * Item. A lookup failure is wrapped and thrown, which fails the test.
 */
@GameTest(m_177046_="empty")
public static void vanillaArmorHasNoCustomHook(GameTestHelper h){try{for(var item:new net.minecraft.world.item.Item[]{Expedition.get("hunter_helmet"),Expedition.get("ash_chestplate"),Expedition.get("noctite_helmet"),net.minecraftforge.registries.ForgeRegistries.ITEMS.getValue(new ResourceLocation("vampiredagger","vampire_helmet"))}){var method=item.getClass().getMethod("initializeClient",java.util.function.Consumer.class);h.m_246336_(method.getDeclaringClass()==net.minecraft.world.item.Item.class,"Armor must use standard client renderer");}}catch(ReflectiveOperationException e){throw new RuntimeException(e);}h.m_177412_();}
/**
 * Two bell_keeper mobs share the same arena home and position and are both added to the level.
 * Calling removeDuplicateBosses on the second must leave the first alive and the second removed.
 * Only the first needs cleanup afterwards.
 */
@GameTest(m_177046_="empty")
public static void oneBossPerArena(GameTestHelper h){ServerLevel level=h.m_177100_();BlockPos site=h.m_177449_(new BlockPos(4,2,4));var first=Expedition.MOBS.get("bell_keeper").get().m_20615_(level);var second=Expedition.MOBS.get("bell_keeper").get().m_20615_(level);first.arenaHome(site);second.arenaHome(site);first.m_6027_(site.m_123341_(),site.m_123342_(),site.m_123343_());second.m_6027_(site.m_123341_(),site.m_123342_(),site.m_123343_());level.m_7967_(first);level.m_7967_(second);second.removeDuplicateBosses();h.m_246336_(first.m_6084_()&&second.m_213877_(),"A second boss at the same arena must be removed");first.m_146870_();h.m_177412_();}
/**
 * Scans a 5 by 5 grid of regions, each 12 by 12 chunks, with seed 123. Chunk coordinates run from
 * -24 to 35; region rx=-1, for example, covers x from -12 to -1. Every region must have exactly
 * one chunk where arenaChunk returns true.
 */
@GameTest(m_177046_="empty")
public static void oneArenaCandidate(GameTestHelper h){for(int rx=-2;rx<=2;rx++)for(int rz=-2;rz<=2;rz++){int count=0;for(int x=0;x<12;x++)for(int z=0;z<12;z++)if(RuinFeature.arenaChunk(rx*12+x,rz*12+z,123L))count++;h.m_246336_(count==1,"Each region must have exactly one arena candidate");}h.m_177412_();}
/**
 * Lays a roof of one block type over x -4 to 4 and z -4 to 3, four blocks above an origin high in
 * the template. The arrival returned by makeArrivalPortal must be higher than that roof. The spot
 * three blocks toward -z from the arrival must see the sky and pass NightTravel.safe.
 */
@GameTest(m_177046_="empty")
public static void portalAboveRoof(GameTestHelper h){ServerLevel level=h.m_177100_();BlockPos origin=h.m_177449_(new BlockPos(4,40,4));for(int x=-4;x<=4;x++)for(int z=-4;z<=3;z++)level.m_46597_(origin.m_7918_(x,4,z),net.minecraft.world.level.block.Blocks.f_50069_.m_49966_());BlockPos arrival=NightTravel.makeArrivalPortal(level,origin);h.m_246336_(arrival.m_123342_()>origin.m_123342_()+4,"Portal must be above the whole footprint");h.m_246336_(level.m_45527_(arrival.m_7918_(0,0,-3))&&NightTravel.safe(level,arrival.m_7918_(0,0,-3)),"Arrival must be open to sky and safe");h.m_177412_();}
/**
 * Sets kind 2 on one shot, saves it to a tag, and loads that tag into a second fresh shot. kind()
 * on the second shot must return 2.
 */
@GameTest(m_177046_="empty")
public static void shotKindPersists(GameTestHelper h){ArsenalShot shot=Expedition.SHOT.get().m_20615_(h.m_177100_());shot.setKind(2);var tag=new net.minecraft.nbt.CompoundTag();shot.m_7380_(tag);ArsenalShot loaded=Expedition.SHOT.get().m_20615_(h.m_177100_());loaded.m_7378_(tag);h.m_246336_(loaded.kind()==2,"Aspen bolt type must survive reload and be synchronized");h.m_177412_();}
/**
 * After hunterTent builds at base, the two blocks at offset (0,0,-4) and (0,1,-4) must be air,
 * forming a two-high entrance. The block at (1,3,0) must be the canvas block, and the block at
 * (0,4,0) must be the ridge pole.
 */
@GameTest(m_177046_="empty")
public static void hunterCanvasTent(GameTestHelper h){ServerLevel level=h.m_177100_();BlockPos base=h.m_177449_(new BlockPos(4,2,4));RuinFeature.hunterTent(level,base);h.m_246336_(level.m_8055_(base.m_7918_(0,0,-4)).m_60795_()&&level.m_8055_(base.m_7918_(0,1,-4)).m_60795_(),"Tent entrance must remain clear");h.m_246336_(level.m_8055_(base.m_7918_(1,3,0)).m_60713_(net.minecraft.world.level.block.Blocks.f_50106_),"Tent needs sloped canvas");h.m_246336_(level.m_8055_(base.m_7918_(0,4,0)).m_60713_(net.minecraft.world.level.block.Blocks.f_50009_),"Tent needs ridge pole");h.m_177412_();}

/**
 * Four validTerrain cases share the final argument 320. (130,124,138) and (130,130,135) are
 * accepted, while (63,60,65) and (270,260,276) are rejected. A Piece at (0,150,0) must have a
 * bounding box whose two horizontal spans the assertion reads as 160 and 180.
 */
@GameTest(m_177046_="empty")
public static void cliffCastlePlacement(GameTestHelper h){h.m_246336_(CastleStructure.validTerrain(130,124,138,320),"Rocky high site must be eligible");h.m_246336_(!CastleStructure.validTerrain(63,60,65,320),"Ocean and lowlands rejected");h.m_246336_(CastleStructure.validTerrain(130,130,135,320),"Flat sites accepted without a platform");h.m_246336_(!CastleStructure.validTerrain(270,260,276,320),"Build ceiling respected");var piece=new CastleStructure.Piece(0,150,0);h.m_246336_(piece.m_73547_().m_71056_()==160&&piece.m_73547_().m_71058_()==180,"Castle footprint must be 160 by 180");h.m_177412_();}
/**
 * Every Discovery.RESIDENTS entry, and every aquatic type named in Discovery.WATER, must create a
 * non-null mob with max health above zero.
 */
@GameTest(m_177046_="empty")
public static void newResidentsInstantiate(GameTestHelper h){for(var entry:Discovery.RESIDENTS.values()){var m=entry.get().m_20615_(h.m_177100_());h.m_246336_(m!=null&&m.m_21233_()>0,"Resident attributes missing");}for(String id:Discovery.WATER){var m=Expedition.AQUATIC.get(id).get().m_20615_(h.m_177100_());h.m_246336_(m!=null&&m.m_21233_()>0,"Aquatic attributes missing");}h.m_177412_();}
/**
 * The dracula type must create a Dracula instance that reports boss() and has 420 max health.
 * NightMob.canSpawn must refuse it for a NATURAL spawn at a spot in the template.
 */
@GameTest(m_177046_="empty")
public static void draculaIsUniqueBoss(GameTestHelper h){var type=Expedition.MOBS.get("dracula").get();var dracula=type.m_20615_(h.m_177100_());h.m_246336_(dracula instanceof Dracula&&dracula.boss()&&dracula.m_21233_()==420,"Dracula must have boss behavior and health");h.m_246336_(!NightMob.canSpawn(type,h.m_177100_(),MobSpawnType.NATURAL,h.m_177449_(new BlockPos(2,2,2)),h.m_177100_().f_46441_),"Dracula must never naturally spawn");h.m_177412_();}
/**
 * Every plant uses the same spot, so each placement overwrites the last one. Blocks are set with
 * flag 2. A plant is waterlogged exactly when aquatic() is true. One bonemeal call must bring AGE
 * to 3, and the fluid at the spot must be water exactly when the plant is aquatic.
 */
@GameTest(m_177046_="empty")
public static void floraGrowthAndWater(GameTestHelper h){ServerLevel level=h.m_177100_();BlockPos p=h.m_177449_(new BlockPos(2,2,2));level.m_7731_(p.m_7495_(),net.minecraft.world.level.block.Blocks.f_50493_.m_49966_(),2);for(String id:Discovery.PLANTS){NightPlant plant=(NightPlant)Expedition.b(id);var state=plant.m_49966_().m_61124_(NightPlant.WATERLOGGED,plant.aquatic());level.m_7731_(p,state,2);plant.m_214148_(level,level.f_46441_,p,state);h.m_246336_(level.m_8055_(p).m_61143_(NightPlant.AGE)==3,"Bonemeal must mature plant");h.m_246336_(level.m_6425_(p).m_205070_(net.minecraft.tags.FluidTags.f_13131_)==plant.aquatic(),"Waterlogged state must preserve water");}h.m_177412_();}

/**
 * The altar block is never placed in the world; its use method is called directly on the block
 * object. The inventory is cleared and the three relics are added. The player is never infected,
 * so the reward must be a single hunter_amulet and relic_ritual must be saved. A second use must
 * leave the amulet count at one.
 */
@GameTest(m_177046_="empty")
public static void relicRitualOnlyOnce(GameTestHelper h){FakePlayer p=player(h);p.m_150109_().m_6211_();for(String id:new String[]{"crypt_relic","tide_relic","observatory_relic"})p.m_36356_(new ItemStack(Expedition.get(id)));BloodAltarBlock altar=(BloodAltarBlock)Expedition.b("ancient_blood_altar");BlockPos pos=h.m_177449_(new BlockPos(2,2,2));BlockHitResult hit=new BlockHitResult(Vec3.m_82512_(pos),Direction.UP,pos,false);altar.m_6227_(altar.m_49966_(),h.m_177100_(),pos,p,InteractionHand.MAIN_HAND,hit);h.m_246336_(Vampirism.data(p).m_128471_("relic_ritual"),"Ritual must be saved");h.m_246336_(p.m_150109_().m_18947_(Expedition.get("hunter_amulet"))==1,"Human reward missing");altar.m_6227_(altar.m_49966_(),h.m_177100_(),pos,p,InteractionHand.MAIN_HAND,hit);h.m_246336_(p.m_150109_().m_18947_(Expedition.get("hunter_amulet"))==1,"Ritual must not duplicate rewards");p.m_146870_();h.m_177412_();}
/**
 * Ticks 83999 and 96000 fall outside the blood tide and tick 84000 falls inside it. The window
 * therefore starts at 84000 and ends at or before 96000.
 */
@GameTest(m_177046_="empty")
public static void bloodTideCycle(GameTestHelper h){h.m_246336_(!DiscoveryEvents.bloodTide(83999)&&DiscoveryEvents.bloodTide(84000)&&!DiscoveryEvents.bloodTide(96000),"Blood tide must have finite deterministic window");h.m_177412_();}
/**
 * The four recipe ids must resolve. dracula_castle must be present in the level's registry for
 * that registry key.
 */
@GameTest(m_177046_="empty")
public static void discoveryRecipesAndCastleRegistry(GameTestHelper h){for(String id:new String[]{"return_scroll","breathing_medallion","night_tonic","fish_chowder"})h.m_246336_(h.m_177100_().m_7465_().m_44043_(new ResourceLocation("vampiredagger",id)).isPresent(),"Recipe missing: "+id);h.m_246336_(h.m_177100_().m_9598_().m_175515_(net.minecraft.core.registries.Registries.f_256944_).m_7745_(new ResourceLocation("vampiredagger","dracula_castle"))!=null,"Castle datapack structure missing");h.m_177412_();}
/**
 * The piece is placed 1024 blocks from the test origin on x and z, at y 200, with the boss spot 55
 * blocks along z. The clip box is the boss's chunk over the full world height. A marker is placed
 * one block past the clip's max x. A reflective proxy forwards every WorldGenLevel call to the
 * real level. The piece is processed, serialized, rebuilt, and processed again. The marker must
 * survive, and exactly one Dracula may be found within 5 blocks of the boss spot. All found are
 * removed afterwards.
 */
@GameTest(m_177046_="empty",m_177042_=400)
public static void castleChunkClippingAndBossOnce(GameTestHelper h){ServerLevel level=h.m_177100_();int x=h.m_177449_(new BlockPos(0,0,0)).m_123341_()+1024,z=h.m_177449_(new BlockPos(0,0,0)).m_123343_()+1024,y=200;CastleStructure.Piece piece=new CastleStructure.Piece(x,y,z);BlockPos boss=new BlockPos(x,y+1,z+55);ChunkPos chunk=new ChunkPos(boss);level.m_6325_(chunk.f_45578_,chunk.f_45579_);BoundingBox clip=new BoundingBox(chunk.m_45604_(),level.m_141937_(),chunk.m_45605_(),chunk.m_45608_(),level.m_151558_()-1,chunk.m_45609_());BlockPos outside=new BlockPos(clip.m_162399_()+1,y+4,z+55);level.m_7731_(outside,Blocks.f_50074_.m_49966_(),2);net.minecraft.world.level.WorldGenLevel delegate=(net.minecraft.world.level.WorldGenLevel)java.lang.reflect.Proxy.newProxyInstance(ExpeditionGameTests.class.getClassLoader(),new Class<?>[]{net.minecraft.world.level.WorldGenLevel.class},(p,m,args)->m.invoke(level,args));piece.m_213694_(delegate,level.m_215010_(),level.m_7726_().m_8481_(),level.f_46441_,clip,chunk,boss);piece=new CastleStructure.Piece(piece.m_192644_(net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext.m_192770_(level)));piece.m_213694_(delegate,level.m_215010_(),level.m_7726_().m_8481_(),level.f_46441_,clip,chunk,boss);h.m_246336_(level.m_8055_(outside).m_60713_(Blocks.f_50074_),"Castle writes must stay in chunk clip");h.m_246336_(level.m_45976_(Dracula.class,new AABB(boss).m_82400_(5)).size()==1,"Repeated piece processing must not duplicate Dracula");for(var duplicate:level.m_45976_(Dracula.class,new AABB(boss).m_82400_(5)))duplicate.m_146870_();h.m_177412_();}
/**
 * Needs Curios necklace and ring handlers with at least one slot each. A medallion held in the
 * offhand must not count as worn. Worn in the necklace slot, it must grant its effect after one
 * END tick with the tick counter at 40, and removing it must stop wearing() from reporting it. The
 * hunter amulet must then grant its effect. Finally, with the path chosen, the thirst ring, 10
 * health, 20 blood and a counter of 200, one tick must heal exactly 1.
 */
@GameTest(m_177046_="empty")
public static void curiosEquipmentAndEffects(GameTestHelper h){FakePlayer p=player(h);var inv=CuriosApi.getCuriosInventory(p).resolve().orElseThrow();var neck=inv.getStacksHandler("necklace").orElseThrow().getStacks();var ring=inv.getStacksHandler("ring").orElseThrow().getStacks();h.m_246336_(neck.getSlots()>=1&&ring.getSlots()>=1,"Accessory slots missing");p.m_21008_(InteractionHand.OFF_HAND,new ItemStack(Expedition.get("breathing_medallion")));h.m_246336_(!DiscoveryEvents.wearing(p,"breathing_medallion"),"Offhand must not activate accessory");neck.setStackInSlot(0,new ItemStack(Expedition.get("breathing_medallion")));p.f_19797_=40;DiscoveryEvents.tick(new net.minecraftforge.event.TickEvent.PlayerTickEvent(net.minecraftforge.event.TickEvent.Phase.END,p));h.m_246336_(p.m_21023_(net.minecraft.world.effect.MobEffects.f_19608_),"Medallion must grant breathing");neck.setStackInSlot(0,ItemStack.f_41583_);h.m_246336_(!DiscoveryEvents.wearing(p,"breathing_medallion"),"Unequip must stop refresh");neck.setStackInSlot(0,new ItemStack(Expedition.get("hunter_amulet")));DiscoveryEvents.tick(new net.minecraftforge.event.TickEvent.PlayerTickEvent(net.minecraftforge.event.TickEvent.Phase.END,p));h.m_246336_(p.m_21023_(net.minecraft.world.effect.MobEffects.f_19606_),"Human amulet must grant resistance");VampireSkills.action(p,-1);ring.setStackInSlot(0,new ItemStack(Expedition.get("thirst_ring")));p.m_21153_(10);p.m_36324_().m_38705_(20);p.f_19797_=200;DiscoveryEvents.tick(new net.minecraftforge.event.TickEvent.PlayerTickEvent(net.minecraftforge.event.TickEvent.Phase.END,p));h.m_246336_(p.m_21223_()==11,"Ring must heal one health");p.m_146870_();h.m_177412_();}
/**
 * Three bullets go in slot 1. A use call must add reloadUntil. Ticking the gun while it is not
 * selected and not in hand must remove reloadUntil and keep all three bullets. After a second use,
 * reloadUntil is set to the current game time so the reload is due. The selected tick must then
 * set loaded and leave 2 bullets. A repeated tick must not take another, and a final use must
 * clear loaded.
 */
@GameTest(m_177046_="empty")
public static void pistolClickReloadAndCancel(GameTestHelper h){FakePlayer p=player(h);ServerLevel level=h.m_177100_();ArsenalRanged pistol=(ArsenalRanged)Expedition.get("silver_pistol");ItemStack gun=new ItemStack(pistol);p.m_21008_(InteractionHand.MAIN_HAND,gun);p.m_150109_().m_6836_(1,new ItemStack(Expedition.get("silver_bullet"),3));pistol.m_7203_(level,p,InteractionHand.MAIN_HAND);h.m_246336_(gun.m_41783_().m_128441_("reloadUntil"),"Click starts reload");p.m_21008_(InteractionHand.MAIN_HAND,ItemStack.f_41583_);pistol.m_6883_(gun,level,p,0,false);h.m_246336_(!gun.m_41783_().m_128441_("reloadUntil")&&p.m_150109_().m_8020_(1).m_41613_()==3,"Cancel must preserve ammo");p.m_21008_(InteractionHand.MAIN_HAND,gun);pistol.m_7203_(level,p,InteractionHand.MAIN_HAND);gun.m_41783_().m_128356_("reloadUntil",level.m_46467_());pistol.m_6883_(gun,level,p,0,true);h.m_246336_(gun.m_41783_().m_128471_("loaded")&&p.m_150109_().m_8020_(1).m_41613_()==2,"Reload consumes one bullet");pistol.m_6883_(gun,level,p,0,true);h.m_246336_(p.m_150109_().m_8020_(1).m_41613_()==2,"No double consumption");pistol.m_7203_(level,p,InteractionHand.MAIN_HAND);h.m_246336_(!gun.m_41783_().m_128471_("loaded"),"Shot clears loaded state");p.m_146870_();h.m_177412_();}
}
