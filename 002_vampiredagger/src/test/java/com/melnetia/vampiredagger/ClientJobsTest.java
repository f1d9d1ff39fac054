package com.melnetia.vampiredagger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melnetia.vampiredagger.client.GrimoireScreen;
import com.melnetia.vampiredagger.client.GuideReferenceScreen;
import com.melnetia.vampiredagger.client.LeechModel;
import com.melnetia.vampiredagger.client.OrderScreen;
import com.melnetia.vampiredagger.client.OrderShieldRenderer;
import com.melnetia.vampiredagger.client.PackScreen;
import com.melnetia.vampiredagger.client.PowerWheel;
import com.melnetia.vampiredagger.client.RangedPresentation;
import com.melnetia.vampiredagger.client.SkillScreen;
import com.melnetia.vampiredagger.client.StoryScreen;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.client.Camera;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.FogRenderer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.material.FogType;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.standin.Launcher;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The client's screens, keys, HUD and presentation, driven on the launcher's client as the game drives them. */
class ClientJobsTest {
    /** Draws nothing, but keeps the texts drawn. */
    static final class Seen extends GuiGraphics {
        final List<String> texts = new ArrayList<>();
        final List<Component> components = new ArrayList<>();
        final List<String> blits = new ArrayList<>();
        final List<int[]> fills = new ArrayList<>();

        @Override public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
            blits.add(texture.m_135815_() + "@" + (int) u);
        }

        @Override public void m_280509_(int minX, int minY, int maxX, int maxY, int color) {
            fills.add(new int[] {minX, minY, maxX, maxY, color});
        }

        @Override public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
            texts.add(text);
            return super.m_280056_(font, text, x, y, color, shadow);
        }

        @Override public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
            components.add(text);
            return super.m_280614_(font, text, x, y, color, shadow);
        }
    }

    /** A new session: the previous client player logs out, then a player joins at x 29000+. */
    static ServerPlayer session(Launcher game, String name, int x) {
        Minecraft mc = Minecraft.m_91087_();
        mc.m_91152_(null);
        if (mc.f_91074_ != null) MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(mc.f_91074_));
        ServerPlayer p = game.join(name);
        p.m_6034_(x + 0.5, p.m_20186_(), 0.5);
        return p;
    }

    /** A key pressed (GLFW_PRESS) or released (GLFW_RELEASE) in the client's window. */
    static void key(int key, int action) {
        Minecraft mc = Minecraft.m_91087_();
        mc.f_91068_.m_90893_(mc.m_91268_().m_85439_(), key, 0, action, 0);
    }

    /** Presses and releases a key in the client's window. */
    static void press(int key) {
        key(key, GLFW.GLFW_PRESS);
        key(key, GLFW.GLFW_RELEASE);
    }

    /** Posts the Pre and Post events the game's HUD posts around one of its overlays; true when Pre was cancelled. */
    static boolean overlay(VanillaGuiOverlay overlay, GuiGraphics graphics) {
        Minecraft mc = Minecraft.m_91087_();
        boolean cancelled = MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(mc.m_91268_(), graphics, 0, overlay.type()));
        if (!cancelled) MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(mc.m_91268_(), graphics, 0, overlay.type()));
        return cancelled;
    }

    /** A pig two blocks in front of the player (who faces +z); after a tick the client holds its copy under the same id. */
    static Pig pigInFront(Launcher game, ServerPlayer p) {
        Minecraft mc = Minecraft.m_91087_();
        Pig pig = EntityType.f_20510_.m_20615_(p.m_284548_());
        pig.m_6034_(p.m_20185_(), p.m_20186_(), p.m_20189_() + 2);
        p.m_284548_().m_7967_(pig);
        game.tick();
        Entity copy = mc.f_91073_.m_6815_(pig.m_19879_());
        assertInstanceOf(Pig.class, copy, "The client holds a copy of the pig the server tracks");
        mc.f_91077_ = new EntityHitResult(copy, copy.m_20182_());
        return pig;
    }

    @Test
    void skillKeyOpensTheScreenWhoseButtonsChooseTheSideAndRaisePowers() {
        Launcher game = StartTest.game();
        ServerPlayer p = session(game, "skiller", 29000);
        Minecraft mc = Minecraft.m_91087_();
        press(GLFW.GLFW_KEY_K);
        game.tick();
        SkillScreen screen = assertInstanceOf(SkillScreen.class, mc.f_91080_);
        // 427x240 window: panel left 68, top 12; choose-vampire at y 84, the "+" column at x 332, rows 27 apart from y 70.
        screen.m_6375_(70, 86, 0);
        assertTrue(Vampirism.infected(p) && VampireSkills.chosen(p));
        assertTrue(Vampirism.infected(mc.f_91074_), "State packet reached the client player");
        assertEquals(2, SkillScreen.state.points());
        game.tick();
        for (int i = 0; i < 3; i++) screen.m_6375_(334, 72 + 2 * 27, 0);
        game.tick();
        screen.m_6375_(334, 72 + 2 * 27, 0);
        assertEquals(2, VampireSkills.rank(p, 2));
        assertEquals(0, Vampirism.data(p).m_128451_("skillPoints"));
        Seen seen = new Seen();
        screen.m_88315_(seen, 0, 0, 0);
        assertTrue(seen.components.contains(Component.m_237110_("screen.vampiredagger.level", 1, 0, 30, 0)), seen.components::toString);
        mc.m_91152_(null);
    }

    @Test
    void powerWheelSelectsLearnedPowersAndCastsWithR() {
        Launcher game = StartTest.game();
        ServerPlayer p = session(game, "wheeler", 29100);
        Minecraft mc = Minecraft.m_91087_();
        press(GLFW.GLFW_KEY_V);
        game.tick();
        assertInstanceOf(SkillScreen.class, mc.f_91080_, "Without a side V opens the skill screen");
        mc.m_91152_(null);
        BloodNetwork.CHANNEL.sendToServer(new BloodNetwork.SkillAction(-1));
        BloodNetwork.CHANNEL.sendToServer(new BloodNetwork.SkillAction(1));
        press(GLFW.GLFW_KEY_V);
        game.tick();
        PowerWheel wheel = assertInstanceOf(PowerWheel.class, mc.f_91080_);
        // Centre (213, 112); sectors 60 px out: 2 (sense, not learned) lower right, 1 (mist) right.
        wheel.m_88315_(new Seen(), 248, 160, 0);
        wheel.m_6375_(248, 160, 0);
        assertNull(mc.f_91080_);
        assertEquals(0, Vampirism.data(p).m_128451_("powerSelected"), "A locked power is not selected");
        assertEquals(Component.m_237115_("wheel.locked_skill"), mc.f_91065_.overlayMessage);
        // Held, V opens the wheel; released over mist, it selects mist.
        key(GLFW.GLFW_KEY_V, GLFW.GLFW_PRESS);
        game.tick();
        wheel = assertInstanceOf(PowerWheel.class, mc.f_91080_);
        wheel.m_88315_(new Seen(), 270, 93, 0);
        key(GLFW.GLFW_KEY_V, GLFW.GLFW_RELEASE);
        assertNull(mc.f_91080_);
        assertEquals(1, Vampirism.data(p).m_128451_("powerSelected"));
        press(GLFW.GLFW_KEY_R);
        game.tick();
        assertTrue(p.m_21023_(MobEffects.f_19609_), "R casts mist");
        assertEquals(16, p.m_36324_().m_38702_());
        for (int i = 0; i < 20; i++) game.tick();
        press(GLFW.GLFW_KEY_V);
        game.tick();
        Seen seen = new Seen();
        mc.f_91080_.m_88315_(seen, 0, 0, 0);
        assertTrue(seen.texts.contains("19s"), seen.texts::toString);
        mc.m_91152_(null);
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(mc.f_91074_));
        assertNull(SkillScreen.state);
    }

    @Test
    void infectedHudShowsBloodAndFactionBarsAndFangs() {
        Launcher game = StartTest.game();
        ServerPlayer p = session(game, "hud", 29200);
        Minecraft mc = Minecraft.m_91087_();
        ForgeGui gui = (ForgeGui) mc.f_91065_;
        gui.rightHeight = 39;
        assertFalse(overlay(VanillaGuiOverlay.FOOD_LEVEL, new Seen()), "A human keeps the vanilla food bar");
        BloodNetwork.CHANNEL.sendToServer(new BloodNetwork.SkillAction(-1));
        Seen seen = new Seen();
        assertTrue(overlay(VanillaGuiOverlay.FOOD_LEVEL, seen));
        assertEquals(Collections.nCopies(10, List.of("textures/gui/blood_hud.png@18", "textures/gui/blood_hud.png@0")).stream().flatMap(List::stream).toList(), seen.blits);
        assertEquals(49, gui.rightHeight);
        seen = new Seen();
        assertTrue(overlay(VanillaGuiOverlay.EXPERIENCE_BAR, seen));
        assertTrue(seen.fills.stream().anyMatch(f -> f[4] == 0xff6b171c && f[2] - f[0] == 178), "Full dark red blood bar");
        // Hungry and empty-handed (the guide book given at login is put away), facing a pig.
        p.m_36324_().m_38705_(10);
        p.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        Pig pig = pigInFront(game, p);
        assertEquals(10, mc.f_91074_.m_36324_().m_38702_(), "The client player's food follows the server");
        seen = new Seen();
        overlay(VanillaGuiOverlay.CROSSHAIR, seen);
        assertEquals(2, seen.fills.stream().filter(f -> f[4] == 0xfff1e9d7 && f[3] - f[1] == 7).count(), "Two fangs at the crosshair");
        pig.m_146870_();
        mc.f_91077_ = null;
    }

    @Test
    void noticeCardShowsForItsDurationAndClearsOnLevelChange() {
        Launcher game = StartTest.game();
        session(game, "reader2", 29300);
        Minecraft mc = Minecraft.m_91087_();
        BloodNetwork.CHANNEL.sendToServer(new BloodNetwork.SkillAction(-2));
        for (int i = 0; i < 159; i++) game.tick();
        Seen seen = new Seen();
        MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(mc.m_91268_(), seen, 0));
        assertEquals(List.of("notice.vampiredagger.title", "order.find_general"), seen.texts);
        game.tick();
        seen = new Seen();
        MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(mc.m_91268_(), seen, 0));
        assertEquals(List.of(), seen.texts);
        BloodNetwork.CHANNEL.sendToServer(new BloodNetwork.SkillAction(-2));
        session(game, "reader3", 29310);
        game.tick();
        seen = new Seen();
        MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(mc.m_91268_(), seen, 0));
        assertEquals(List.of(), seen.texts, "A new level drops the cards");
    }

    @Test
    void holdingUseOnPreySendsFeedingEveryFifthTickAndReleaseStops() {
        Launcher game = StartTest.game();
        ServerPlayer p = session(game, "feeder", 29400);
        Minecraft mc = Minecraft.m_91087_();
        BloodNetwork.CHANNEL.sendToServer(new BloodNetwork.SkillAction(-1));
        Pig pig = pigInFront(game, p);
        // The guide book given at login is put away: feeding takes an empty hand.
        p.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        KeyMapping use = mc.f_91066_.f_92095_;
        use.m_7249_(true);
        Set<Integer> inputs = new TreeSet<>();
        for (int i = 0; i < 10; i++) {
            game.tick();
            inputs.add(Vampirism.data(p).m_128451_("inputTick"));
        }
        // Ten held ticks: a feeding request on every fifth (the server stamps each with its tick).
        List<Integer> ticks = List.copyOf(inputs);
        assertEquals(List.of(ticks.get(0), ticks.get(0) + 5, ticks.get(0) + 10), ticks);
        assertEquals(pig.m_19879_(), Vampirism.data(p).m_128451_("target"));
        use.m_7249_(false);
        game.tick();
        assertFalse(Vampirism.data(p).m_128441_("target"), "Release stops feeding");
        pig.m_146870_();
        mc.f_91077_ = null;
    }

    @Test
    void batFormPacketTurnsTheClientPlayerIntoABat() {
        Launcher game = StartTest.game();
        ServerPlayer p = session(game, "flier", 29500);
        Minecraft mc = Minecraft.m_91087_();
        for (int id : new int[] {-1, 4}) BloodNetwork.CHANNEL.sendToServer(new BloodNetwork.SkillAction(id));
        BloodNetwork.CHANNEL.sendToServer(new BloodNetwork.PowerAction(4, true));
        assertTrue(BatForm.active(mc.f_91074_), "The State packet wrote the bat flag on the client player");
        assertTrue(MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(mc.f_91074_, null, 0, new PoseStack(), null, 0)), "Drawn as a bat");
        assertTrue(MinecraftForge.EVENT_BUS.post(new RenderHandEvent(InteractionHand.MAIN_HAND, new PoseStack(), null, 0, 0, ItemStack.f_41583_)), "No hands");
        BloodNetwork.CHANNEL.sendToServer(new BloodNetwork.PowerAction(4, true));
        assertFalse(BatForm.active(mc.f_91074_));
        assertFalse(MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(mc.f_91074_, null, 0, new PoseStack(), null, 0)));
    }

    /** Vertices go nowhere. */
    static final MultiBufferSource NOWHERE = type -> new VertexConsumer() {
        @Override public VertexConsumer m_5483_(double x, double y, double z) { return this; }
        @Override public VertexConsumer m_6122_(int red, int green, int blue, int alpha) { return this; }
        @Override public void m_5752_() {}
    };

    @Test
    @SuppressWarnings("unchecked")
    void everyEntityTypeOfTheModHasARendererThatDraws() {
        StartTest.game();
        Minecraft mc = Minecraft.m_91087_();
        List<String> missing = new ArrayList<>();
        for (EntityType<?> type : ForgeRegistries.ENTITY_TYPES.getValues()) {
            ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(type);
            if (!id.m_135827_().equals("vampiredagger")) continue;
            EntityRenderer<Entity> renderer = (EntityRenderer<Entity>) mc.m_91290_().renderers.get(type);
            Entity entity = type.m_20615_(mc.f_91073_);
            if (renderer == null) missing.add(id.m_135815_());
            else if (entity != null) renderer.m_7392_(entity, 0, 0, new PoseStack(), NOWHERE, 0xF000F0);
        }
        assertEquals(List.of(), missing);
    }

    @Test
    void clientRegistrationAtLoadGivesItemExtensionsPlayerLayersAndTints() {
        Launcher game = StartTest.game();
        ServerPlayer p = session(game, "registrar", 29700);
        Minecraft mc = Minecraft.m_91087_();
        assertInstanceOf(OrderShieldRenderer.class, IClientItemExtensions.of(new ItemStack(Expedition.get("order_shield"))).getCustomRenderer());
        assertEquals(RangedPresentation.INSTANCE, IClientItemExtensions.of(new ItemStack(Expedition.get("silver_pistol"))));
        // A leech on the player: the State packet tells the client, and drawing its player asks for the leech's texture.
        Vampirism.attach(p);
        game.tick();
        List<Object> asked = new ArrayList<>();
        MultiBufferSource recording = type -> { asked.add(type); return NOWHERE.m_6299_(type); };
        mc.m_91290_().m_114382_(mc.f_91074_).m_7392_(mc.f_91074_, 0, 0, new PoseStack(), recording, 0xF000F0);
        assertTrue(asked.contains(RenderType.m_110458_(LeechModel.TEXTURE)), asked::toString);
        assertEquals(0x9caa74, mc.itemColors.m_92676_(new ItemStack(Expedition.get("scout_helmet")), 0));
        ItemStack bottle = new ItemStack(CreativeFactionBottle.ITEMS.values().iterator().next().get());
        assertEquals(((CreativeFactionBottle) bottle.m_41720_()).color(), mc.itemColors.m_92676_(bottle, 0));
    }

    @Test
    void journalButtonAndHunterOpenTheOrderScreenWhoseQuestIsTrackedOnTheHud() {
        Launcher game = StartTest.game();
        ServerPlayer p = session(game, "orderly", 29600);
        Minecraft mc = Minecraft.m_91087_();
        press(GLFW.GLFW_KEY_E);
        game.tick();
        assertInstanceOf(InventoryScreen.class, mc.f_91080_, "The inventory key opens the inventory");
        // The journal button sits under the 176x166 inventory panel: x 125, y 205.
        mc.f_91080_.m_6375_(130, 210, 0);
        assertInstanceOf(OrderScreen.class, mc.f_91080_, "Intent(0) came back as a Snapshot that opened the journal");
        mc.m_91152_(null);
        NightMob general = (NightMob) OrderContent.GENERAL.get().m_20615_(p.m_284548_());
        general.m_6034_(p.m_20185_(), p.m_20186_(), p.m_20189_() + 2);
        p.m_284548_().m_7967_(general);
        general.m_6071_(p, InteractionHand.MAIN_HAND);
        OrderScreen screen = assertInstanceOf(OrderScreen.class, mc.f_91080_);
        // Panel left 43, top 6: the first quest's accept button at (292, 59).
        game.tick();
        screen.m_6375_(295, 61, 0);
        assertTrue(Vampirism.data(p).m_128471_("questAccepted_" + SilverOrder.QUESTS[0]));
        mc.m_91152_(null);
        Seen seen = new Seen();
        overlay(VanillaGuiOverlay.HOTBAR, seen);
        assertEquals(List.of(Component.m_237115_("order.quest." + SilverOrder.QUESTS[0]), Component.m_237110_("order.progress", 0, SilverOrder.GOALS[0])), seen.components);
        general.m_146870_();
    }

    @Test
    void tooltipsOfAccessoriesAndRunesAskForShift() {
        StartTest.game();
        Minecraft mc = Minecraft.m_91087_();
        List<Component> amulet = new ArrayList<>();
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(new ItemStack(Expedition.get("hunter_amulet")), mc.f_91074_, amulet, new TooltipFlag() {}));
        assertEquals(List.of("tooltip.vampiredagger.hunter_amulet.short", "tooltip.vampiredagger.hold_shift"), amulet.stream().map(Component::getString).toList());
        ItemStack sword = new ItemStack(Items.f_42383_);
        sword.m_41663_(ArsenalEnchantments.DAWN.get(), 1);
        sword.m_41663_(ArsenalEnchantments.WARD.get(), 1);
        List<Component> rune = new ArrayList<>();
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(sword, mc.f_91074_, rune, new TooltipFlag() {}));
        assertEquals(List.of("tooltip.vampiredagger.hold_shift"), rune.stream().map(Component::getString).toList());
    }

    @Test
    void theInfectedCannotChooseTheHunterSide() {
        Launcher game = StartTest.game();
        ServerPlayer p = session(game, "bitten", 39000);
        Minecraft mc = Minecraft.m_91087_();
        Vampirism.infect(p);
        press(GLFW.GLFW_KEY_K);
        game.tick();
        SkillScreen screen = assertInstanceOf(SkillScreen.class, mc.f_91080_);
        mc.f_91065_.overlayMessage = null;
        // Choose-hunter sits under choose-vampire, at y 112.
        screen.m_6375_(70, 114, 0);
        assertNull(mc.f_91065_.overlayMessage, "No request went out (the server would answer cure_first)");
        mc.m_91152_(null);
    }

    /** A pack member in wolf form, standing. */
    static void wolf(ServerPlayer p) {
        CompoundTag data = Vampirism.data(p);
        data.m_128379_("packMember", true);
        data.m_128405_("packSkill0", 1);
        data.m_128405_("packSkill1", 1);
        data.m_128405_("packRage", 100);
        p.m_6853_(true);
        BloodNetwork.CHANNEL.sendToServer(new BloodNetwork.PowerAction(0, true));
    }

    @Test
    void wolfFormClawsOnUsePosesTheClientWidensThePounceViewAndRLeavesTheForm() {
        Launcher game = StartTest.game();
        ServerPlayer p = session(game, "howler", 39100);
        Minecraft mc = Minecraft.m_91087_();
        wolf(p);
        assertTrue(WolfPack.form(mc.f_91074_), "The State packet brought the form to the client");
        Pig pig = pigInFront(game, p);
        KeyMapping use = mc.f_91066_.f_92095_;
        use.m_7249_(true);
        use.m_7249_(false);
        game.tick();
        assertTrue(pig.m_21223_() < pig.m_21233_(), "Use struck with the right claw");
        assertEquals(1, Vampirism.data(mc.f_91074_).m_128451_("wolfAnim"), "The claw pose reached the client");
        // Sneaking, R casts the selected pounce; its pose peaks 8 of its 16 ticks later.
        BloodNetwork.CHANNEL.sendToServer(new BloodNetwork.PowerAction(1, false));
        mc.f_91074_.m_20260_(true);
        press(GLFW.GLFW_KEY_R);
        game.tick();
        mc.f_91074_.m_20260_(false);
        assertEquals(3, Vampirism.data(mc.f_91074_).m_128451_("wolfAnim"));
        for (int i = 0; i < 8; i++) game.tick();
        ViewportEvent.ComputeFov fov = new ViewportEvent.ComputeFov(null, new Camera(), 0, 70, true);
        MinecraftForge.EVENT_BUS.post(fov);
        assertEquals(74, fov.getFOV(), 1e-4);
        press(GLFW.GLFW_KEY_R);
        game.tick();
        assertFalse(WolfPack.form(p), "Standing, R leaves the form");
        pig.m_146870_();
        mc.f_91077_ = null;
    }

    @Test
    void attackWithAGunAndAnOffHandBladeStrikesWithTheBlade() {
        Launcher game = StartTest.game();
        ServerPlayer p = session(game, "gunner", 39200);
        Minecraft mc = Minecraft.m_91087_();
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Expedition.get("silver_pistol")));
        p.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.f_42383_));
        Pig pig = pigInFront(game, p);
        KeyMapping attack = mc.f_91066_.f_92096_;
        attack.m_7249_(true);
        attack.m_7249_(false);
        game.tick();
        assertTrue(pig.m_21223_() < pig.m_21233_(), "The attack reached the server");
        assertTrue(p.getPersistentData().m_128441_("arsenalOffhandNext"), "The off-hand blade struck");
        assertEquals(InteractionHand.OFF_HAND, mc.f_91074_.f_20912_);
        pig.m_146870_();
        mc.f_91077_ = null;
    }

    /** Clicks the open screen, then ticks: the server takes one pack request a tick, and the screen rebuilds from its answer. */
    static void click(Launcher game, int x, int y) {
        Minecraft.m_91087_().f_91080_.m_6375_(x, y, 0);
        game.tick();
    }

    @Test
    void packScreenButtonsBeginClaimJoinRaiseAndLeave() {
        Launcher game = StartTest.game();
        ServerPlayer p = session(game, "packer", 39300);
        Minecraft mc = Minecraft.m_91087_();
        CompoundTag data = Vampirism.data(p);
        data.m_128405_("packHunts", 3);
        data.m_128379_("packDenFound", true);
        PackEnvoy envoy = OrderContent.ENVOY.get().m_20615_(p.m_284548_());
        envoy.m_6034_(p.m_20185_(), p.m_20186_(), p.m_20189_() + 2);
        p.m_284548_().m_7967_(envoy);
        envoy.m_6071_(p, InteractionHand.MAIN_HAND);
        assertInstanceOf(PackScreen.class, mc.f_91080_);
        // Panel left 48, top 10: begin (58, 72), trial claims (286, 72 + 30 i), join (56, 194), skills tab (170, 37), "+" (332, 63 + 25 i).
        click(game, 60, 75);
        assertTrue(data.m_128471_("packTrials"));
        click(game, 290, 105);
        click(game, 290, 135);
        assertEquals(2, data.m_128451_("packPoints"));
        click(game, 60, 197);
        assertTrue(WolfPack.member(p));
        click(game, 175, 40);
        click(game, 335, 91);
        assertEquals(1, WolfPack.rank(p, 1));
        click(game, 60, 197);
        assertFalse(WolfPack.member(p));
        mc.m_91152_(null);
        envoy.m_146870_();
    }

    @Test
    void storyButtonOfTheJournalOpensTheStoryWhoseFirstChapterIsClaimed() {
        Launcher game = StartTest.game();
        ServerPlayer p = session(game, "chronicler", 39400);
        Minecraft mc = Minecraft.m_91087_();
        CompoundTag data = Vampirism.data(p);
        data.m_128379_("orderMember", true);
        data.m_128379_(OrderStory.FLAGS[0], true);
        NightMob general = (NightMob) OrderContent.GENERAL.get().m_20615_(p.m_284548_());
        general.m_6034_(p.m_20185_(), p.m_20186_(), p.m_20189_() + 2);
        p.m_284548_().m_7967_(general);
        general.m_6071_(p, InteractionHand.MAIN_HAND);
        assertInstanceOf(OrderScreen.class, mc.f_91080_);
        // Journal panel left 43, top 6: the story button at (275, 33); story panel left 43, top 8: chapter 0's claim at (289, 65).
        mc.f_91080_.m_6375_(280, 36, 0);
        assertInstanceOf(StoryScreen.class, mc.f_91080_);
        mc.f_91080_.m_6375_(292, 68, 0);
        assertEquals(1, data.m_128451_("orderStoryStage"));
        mc.m_91152_(null);
        general.m_146870_();
    }

    /** The texts the screen draws now. */
    static List<String> drawn(net.minecraft.client.gui.screens.Screen screen) {
        Seen seen = new Seen();
        screen.m_88315_(seen, 0, 0, 0);
        return seen.texts;
    }

    static List<String> pageNumbers(GrimoireScreen book) {
        return drawn(book).stream().filter(t -> t.matches("\\d+")).toList();
    }

    @Test
    void fieldGuideOpensTheGrimoireWhosePagesContentsAndReferencesTurn() {
        Launcher game = StartTest.game();
        session(game, "scholar", 39500);
        Minecraft mc = Minecraft.m_91087_();
        Expansion.GUIDE.get().m_7203_(mc.f_91073_, mc.f_91074_, InteractionHand.MAIN_HAND);
        GrimoireScreen book = assertInstanceOf(GrimoireScreen.class, mc.f_91080_);
        // Book at (31, 15), scale 0.867; buttons at y 203: "<" x 78, contents x 113, ">" x 318; recipes (55, 0), portal (289, 0).
        assertEquals(List.of("1", "2"), pageNumbers(book));
        book.m_6375_(320, 205, 0);
        assertEquals(List.of("3", "4"), pageNumbers(book));
        press(GLFW.GLFW_KEY_LEFT);
        assertEquals(List.of("1", "2"), pageNumbers(book));
        book.m_6375_(115, 205, 0);
        assertTrue(drawn(book).stream().anyMatch(t -> t.startsWith("4. ")), "Contents list the pages");
        // The fourth entry of the left column opens the spread of pages 3 and 4.
        book.m_6375_(118, 91, 0);
        assertEquals(List.of("3", "4"), pageNumbers(book));
        book.m_6375_(60, 5, 0);
        GuideReferenceScreen recipes = assertInstanceOf(GuideReferenceScreen.class, mc.f_91080_);
        // Reference buttons at y 212: "<" x 128, back x 168, ">" x 268.
        String count = drawn(recipes).stream().filter(t -> t.startsWith("1 / ")).findFirst().orElseThrow().substring(4);
        recipes.m_6375_(270, 215, 0);
        assertTrue(drawn(recipes).contains("2 / " + count));
        recipes.m_6375_(130, 215, 0);
        recipes.m_6375_(130, 215, 0);
        assertTrue(drawn(recipes).contains(count + " / " + count), "Back from the first page wraps to the last");
        recipes.m_6375_(170, 215, 0);
        assertEquals(book, mc.f_91080_);
        book.m_6375_(295, 5, 0);
        assertTrue(drawn(mc.f_91080_).contains("book.vampiredagger.portal_help"));
        mc.m_91152_(null);
    }

    @Test
    void speechIsKeptPerActorAndDroppedOnLevelChange() {
        Launcher game = StartTest.game();
        ServerPlayer p = session(game, "listener", 39600);
        Minecraft mc = Minecraft.m_91087_();
        List<PackEnvoy> envoys = new ArrayList<>();
        for (String name : List.of("Ash", "Birch")) {
            PackEnvoy envoy = OrderContent.ENVOY.get().m_20615_(p.m_284548_());
            envoy.m_6593_(Component.m_237113_(name));
            envoy.m_6034_(p.m_20185_() + envoys.size(), p.m_20186_(), p.m_20189_() + 2);
            p.m_284548_().m_7967_(envoy);
            envoys.add(envoy);
        }
        for (int i : new int[] {0, 1, 0}) envoys.get(i).m_6071_(p, InteractionHand.MAIN_HAND);
        // A screen is open, so the newest speech shows as a card: Ash spoke again, so Ash's is the newest.
        Seen seen = new Seen();
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.Render.Post(mc.f_91080_, seen, 0, 0, 0));
        assertTrue(seen.texts.containsAll(List.of("Ash", "speech.pack")) && !seen.texts.contains("Birch"), seen.texts::toString);
        session(game, "listener2", 39610);
        game.tick();
        seen = new Seen();
        MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(mc.m_91268_(), seen, 0));
        assertFalse(seen.texts.contains("Ash"), "A new level drops the speech");
        envoys.forEach(Entity::m_146870_);
    }

    @Test
    void shiftShowsTheDetailLinesOfTooltips() {
        StartTest.game();
        Minecraft mc = Minecraft.m_91087_();
        mc.m_91268_().key(GLFW.GLFW_KEY_LEFT_SHIFT, true);
        try {
            List<Component> amulet = new ArrayList<>();
            MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(new ItemStack(Expedition.get("hunter_amulet")), mc.f_91074_, amulet, new TooltipFlag() {}));
            List<String> lines = new ArrayList<>(List.of("tooltip.vampiredagger.hunter_amulet.short"));
            for (int i = 1; i <= 4; i++) lines.add("tooltip.vampiredagger.hunter_amulet.detail" + i);
            assertEquals(lines, amulet.stream().map(Component::getString).toList());
            ItemStack sword = new ItemStack(Items.f_42383_);
            sword.m_41663_(ArsenalEnchantments.DAWN.get(), 1);
            sword.m_41663_(ArsenalEnchantments.WARD.get(), 1);
            List<Component> rune = new ArrayList<>();
            MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(sword, mc.f_91074_, rune, new TooltipFlag() {}));
            assertEquals(Set.of("enchantment.vampiredagger.dawn_edge.desc", "enchantment.vampiredagger.blood_ward.desc"), new HashSet<>(rune.stream().map(Component::getString).toList()));
            // The game's tooltip: the item's own lines, then the event.
            ItemStack helmet = new ItemStack(Expedition.get("scout_helmet"));
            List<Component> gear = new ArrayList<>();
            helmet.m_41720_().m_7373_(helmet, null, gear, new TooltipFlag() {});
            MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(helmet, mc.f_91074_, gear, new TooltipFlag() {}));
            assertEquals(List.of("gear.scout.short", "gear.scout.detail"), gear.stream().map(Component::getString).toList());
        } finally {
            mc.m_91268_().key(GLFW.GLFW_KEY_LEFT_SHIFT, false);
        }
    }

    /** The terrain fog's far plane as the mod leaves it from 256 (NaN when it leaves it alone). */
    static float fogFar() {
        ViewportEvent.RenderFog fog = new ViewportEvent.RenderFog(FogRenderer.FogMode.FOG_TERRAIN, FogType.NONE, new Camera(), 0, 0, 256);
        return MinecraftForge.EVENT_BUS.post(fog) ? fog.getFarPlaneDistance() : Float.NaN;
    }

    static ViewportEvent.ComputeFogColor fogColor() {
        ViewportEvent.ComputeFogColor color = new ViewportEvent.ComputeFogColor(new Camera(), 0, 1, 1, 1);
        MinecraftForge.EVENT_BUS.post(color);
        return color;
    }

    @Test
    void nightFogClosesInAndReddensInsideACastle() {
        Launcher game = StartTest.game();
        ServerPlayer p = session(game, "fogbound", 39700);
        p.m_8999_(p.m_20194_().m_129880_(NightTravel.NIGHT), 39700.5, 100, 0.5, 0, 0);
        for (int i = 0; i < 10; i++) game.tick();
        assertTrue(fogFar() < 256, "Open night sky: the fog closes in");
        assertEquals(fogColor().getRed(), fogColor().getGreen(), "Outside a castle the colour stays");
        BloodNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> p), new EstateAir.Air(NightTravel.NIGHT.m_135782_(), true));
        game.tick();
        assertTrue(fogColor().getRed() > fogColor().getGreen(), "Inside a castle the fog turns wine red");
        p.m_8999_(p.m_20194_().m_129783_(), 39700.5, 100, 0.5, 0, 0);
        game.tick();
        assertTrue(Float.isNaN(fogFar()), "Outside the night dimension the fog is left alone");
    }
}
