package com.melnetia.vampiredagger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melnetia.vampiredagger.client.GothicFog;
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

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.FogRenderer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.standin.Launcher;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The client's screens, keys, HUD and presentation, driven on the launcher's client as the game drives them. */
class ClientJobsTest {
    /** Draws nothing, but keeps the texts drawn. */
    static class Seen extends GuiGraphics {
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
        ServerPlayer previous = SimpleChannel.localPlayer.get();
        if (previous != null) game.leave(previous);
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

    /** One frame's picture, and what the game read from the level events it posted (after every handler). */
    static final class Frame extends Seen {
        double fov = Double.NaN;
        // The terrain fog's far plane as the mod leaves it (NaN when it leaves it alone), and the fog colour.
        float fogFar = Float.NaN;
        float[] fogColor;
        Boolean body, hand;
    }

    static Frame shown = new Frame();

    static {
        MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, true, ViewportEvent.ComputeFov.class, e -> shown.fov = e.getFOV());
        MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, true, ViewportEvent.RenderFog.class, e -> {
            if (e.getMode() == FogRenderer.FogMode.FOG_TERRAIN) shown.fogFar = e.isCanceled() ? e.getFarPlaneDistance() : Float.NaN;
        });
        MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, true, ViewportEvent.ComputeFogColor.class, e -> shown.fogColor = new float[] {e.getRed(), e.getGreen(), e.getBlue()});
        MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, true, RenderPlayerEvent.Pre.class, e -> {
            if (e.getEntity() == Minecraft.m_91087_().f_91074_) shown.body = !e.isCanceled();
        });
        MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, true, RenderHandEvent.class, e -> {
            if (e.getHand() == InteractionHand.MAIN_HAND) shown.hand = !e.isCanceled();
        });
    }

    /** Ticks once and returns the picture of the frame drawn after the tick. */
    static Frame frame(Launcher game) {
        Minecraft mc = Minecraft.m_91087_();
        Frame frame = shown = new Frame();
        mc.f_91063_.display = () -> frame;
        try {
            game.tick();
        } finally {
            mc.f_91063_.display = GuiGraphics::new;
        }
        return frame;
    }

    /** The user presses (GLFW_PRESS) or releases (GLFW_RELEASE) a mouse button: 0 the left, 1 the right. */
    static void mouse(int button, int action) { Minecraft.m_91087_().f_91067_.press(button, action); }

    /** The user clicks a mouse button: pressed and released. */
    static void click(int button) {
        mouse(button, GLFW.GLFW_PRESS);
        mouse(button, GLFW.GLFW_RELEASE);
    }

    /** With no screen open, the user moves the mouse (0.15 degrees a pixel) until the client player looks at the point. */
    static void lookAt(Vec3 point) {
        Minecraft mc = Minecraft.m_91087_();
        mc.m_91152_(null);
        Vec3 to = point.m_82546_(mc.f_91074_.m_146892_());
        double yaw = Math.toDegrees(Math.atan2(-to.f_82479_, to.f_82481_)), pitch = -Math.toDegrees(Math.atan2(to.f_82480_, Math.hypot(to.f_82479_, to.f_82481_)));
        double turn = ((yaw - mc.f_91074_.m_146908_()) % 360 + 540) % 360 - 180;
        mc.f_91067_.move(mc.f_91067_.m_91589_() + turn / 0.15, mc.f_91067_.m_91594_() + (pitch - mc.f_91074_.m_146909_()) / 0.15);
    }

    /**
     * The user uses what the player holds on the block at the point: after a tick, in which the client player takes its
     * place and its hands, it looks at the point with the mouse and clicks the right button, which the next tick takes.
     */
    static void useAt(Launcher game, Vec3 point) {
        game.tick();
        lookAt(point);
        click(1);
        game.tick();
    }

    /** The user moves the mouse to (x, y) of the window and clicks the left button. */
    static void clickAt(int x, int y) {
        Minecraft.m_91087_().f_91067_.move(x, y);
        click(0);
    }

    /** A pig two blocks in front of the player (who faces +z); after a tick the client holds its copy under the same id, and the user looks down at it. */
    static Pig pigInFront(Launcher game, ServerPlayer p) {
        Minecraft mc = Minecraft.m_91087_();
        Pig pig = EntityType.f_20510_.m_20615_(p.m_284548_());
        pig.m_6034_(p.m_20185_(), p.m_20186_(), p.m_20189_() + 2);
        p.m_284548_().m_7967_(pig);
        game.tick();
        Entity copy = mc.f_91073_.m_6815_(pig.m_19879_());
        assertInstanceOf(Pig.class, copy, "The client holds a copy of the pig the server tracks");
        // The user moves the mouse down to aim at the pig's middle (0.15 degrees a pixel).
        double pitch = Math.toDegrees(Math.atan2(mc.f_91074_.m_20188_() - copy.m_20186_() - copy.m_20206_() / 2, 2));
        mc.f_91067_.move(mc.f_91067_.m_91589_(), mc.f_91067_.m_91594_() + pitch / 0.15);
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
        clickAt(70, 86);
        assertTrue(Vampirism.infected(p) && VampireSkills.chosen(p));
        assertTrue(Vampirism.infected(mc.f_91074_), "State packet reached the client player");
        assertEquals(2, SkillScreen.state.points());
        game.tick();
        for (int i = 0; i < 3; i++) clickAt(334, 72 + 2 * 27);
        game.tick();
        clickAt(334, 72 + 2 * 27);
        assertEquals(2, VampireSkills.rank(p, 2));
        assertEquals(0, Vampirism.data(p).m_128451_("skillPoints"));
        Frame seen = frame(game);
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
        // Centre (213, 112); sectors 60 px out: 2 (sense, not learned) lower right, 1 (mist) right. The frame works out the hovered sector.
        mc.f_91067_.move(248, 160);
        game.tick();
        clickAt(248, 160);
        assertNull(mc.f_91080_);
        assertEquals(0, Vampirism.data(p).m_128451_("powerSelected"), "A locked power is not selected");
        assertEquals(Component.m_237115_("wheel.locked_skill"), mc.f_91065_.overlayMessage);
        // Held, V opens the wheel; released over mist, it selects mist.
        key(GLFW.GLFW_KEY_V, GLFW.GLFW_PRESS);
        game.tick();
        wheel = assertInstanceOf(PowerWheel.class, mc.f_91080_);
        mc.f_91067_.move(270, 93);
        game.tick();
        key(GLFW.GLFW_KEY_V, GLFW.GLFW_RELEASE);
        assertNull(mc.f_91080_);
        assertEquals(1, Vampirism.data(p).m_128451_("powerSelected"));
        press(GLFW.GLFW_KEY_R);
        game.tick();
        assertTrue(p.m_21023_(MobEffects.f_19609_), "R casts mist");
        assertEquals(16, p.m_36324_().m_38702_());
        for (int i = 0; i < 20; i++) game.tick();
        press(GLFW.GLFW_KEY_V);
        Frame seen = frame(game);
        assertInstanceOf(PowerWheel.class, mc.f_91080_);
        assertTrue(seen.texts.contains("19s"), seen.texts::toString);
        mc.m_91152_(null);
        game.leave(p);
        assertNull(SkillScreen.state);
    }

    @Test
    void infectedHudShowsBloodAndFactionBarsAndFangs() {
        Launcher game = StartTest.game();
        ServerPlayer p = session(game, "hud", 29200);
        Minecraft mc = Minecraft.m_91087_();
        ForgeGui gui = (ForgeGui) mc.f_91065_;
        Frame seen = frame(game);
        assertEquals(List.of(), seen.blits, "A human keeps the vanilla food bar");
        assertEquals(39, gui.rightHeight);
        BloodNetwork.CHANNEL.sendToServer(new BloodNetwork.SkillAction(-1));
        seen = frame(game);
        assertEquals(Collections.nCopies(10, List.of("textures/gui/blood_hud.png@18", "textures/gui/blood_hud.png@0")).stream().flatMap(List::stream).toList(), seen.blits);
        assertEquals(49, gui.rightHeight);
        assertTrue(seen.fills.stream().anyMatch(f -> f[4] == 0xff6b171c && f[2] - f[0] == 178), "Full dark red blood bar");
        assertEquals(0, seen.fills.stream().filter(f -> f[4] == 0xfff1e9d7).count(), "No fangs with nothing under the crosshair");
        // Hungry and empty-handed (the guide book given at login is put away), facing a pig.
        p.m_36324_().m_38705_(10);
        p.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        Pig pig = pigInFront(game, p);
        assertEquals(10, mc.f_91074_.m_36324_().m_38702_(), "The client player's food follows the server");
        seen = frame(game);
        assertEquals(2, seen.fills.stream().filter(f -> f[4] == 0xfff1e9d7 && f[3] - f[1] == 7).count(), "Two fangs at the crosshair");
        pig.m_146870_();
    }

    @Test
    void noticeCardShowsForItsDurationAndClearsOnLevelChange() {
        Launcher game = StartTest.game();
        session(game, "reader2", 29300);
        Minecraft mc = Minecraft.m_91087_();
        BloodNetwork.CHANNEL.sendToServer(new BloodNetwork.SkillAction(-2));
        for (int i = 0; i < 158; i++) game.tick();
        Frame seen = frame(game);
        assertEquals(List.of("notice.vampiredagger.title", "order.find_general"), seen.texts);
        seen = frame(game);
        assertEquals(List.of(), seen.texts);
        BloodNetwork.CHANNEL.sendToServer(new BloodNetwork.SkillAction(-2));
        session(game, "reader3", 29310);
        seen = frame(game);
        assertEquals(List.of(), seen.texts, "A new level drops the cards");
    }

    @Test
    void holdingUseOnPreySendsFeedingEveryFifthTickAndReleaseStops() {
        Launcher game = StartTest.game();
        ServerPlayer p = session(game, "feeder", 29400);
        BloodNetwork.CHANNEL.sendToServer(new BloodNetwork.SkillAction(-1));
        Pig pig = pigInFront(game, p);
        // The guide book given at login is put away: feeding takes an empty hand.
        p.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        mouse(1, GLFW.GLFW_PRESS);
        Set<Integer> inputs = new TreeSet<>();
        for (int i = 0; i < 10; i++) {
            game.tick();
            inputs.add(Vampirism.data(p).m_128451_("inputTick"));
        }
        // Ten held ticks: a feeding request on every fifth (the server stamps each with its tick).
        List<Integer> ticks = List.copyOf(inputs);
        assertEquals(List.of(ticks.get(0), ticks.get(0) + 5, ticks.get(0) + 10), ticks);
        assertEquals(pig.m_19879_(), Vampirism.data(p).m_128451_("target"));
        mouse(1, GLFW.GLFW_RELEASE);
        game.tick();
        assertFalse(Vampirism.data(p).m_128441_("target"), "Release stops feeding");
        pig.m_146870_();
    }

    @Test
    void batFormPacketTurnsTheClientPlayerIntoABat() {
        Launcher game = StartTest.game();
        ServerPlayer p = session(game, "flier", 29500);
        Minecraft mc = Minecraft.m_91087_();
        for (int id : new int[] {-1, 4}) BloodNetwork.CHANNEL.sendToServer(new BloodNetwork.SkillAction(id));
        BloodNetwork.CHANNEL.sendToServer(new BloodNetwork.PowerAction(4, true));
        assertTrue(BatForm.active(mc.f_91074_), "The State packet wrote the bat flag on the client player");
        Frame seen = frame(game);
        assertEquals(false, seen.hand, "No hands");
        assertNull(seen.body, "First person: the player's own body is not drawn");
        press(GLFW.GLFW_KEY_F5);
        seen = frame(game);
        assertEquals(false, seen.body, "Seen from behind, drawn as a bat instead of the player");
        BloodNetwork.CHANNEL.sendToServer(new BloodNetwork.PowerAction(4, true));
        assertFalse(BatForm.active(mc.f_91074_));
        assertEquals(true, frame(game).body);
        press(GLFW.GLFW_KEY_F5);
        press(GLFW.GLFW_KEY_F5);
        assertEquals(true, frame(game).hand, "Back in first person, the hands are drawn");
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
        clickAt(130, 210);
        assertInstanceOf(OrderScreen.class, mc.f_91080_, "Intent(0) came back as a Snapshot that opened the journal");
        mc.m_91152_(null);
        NightMob general = (NightMob) OrderContent.GENERAL.get().m_20615_(p.m_284548_());
        general.m_6034_(p.m_20185_(), p.m_20186_(), p.m_20189_() + 2);
        p.m_284548_().m_7967_(general);
        general.m_6071_(p, InteractionHand.MAIN_HAND);
        OrderScreen screen = assertInstanceOf(OrderScreen.class, mc.f_91080_);
        // Panel left 43, top 6: the first quest's accept button at (292, 59).
        game.tick();
        clickAt(295, 61);
        assertTrue(Vampirism.data(p).m_128471_("questAccepted_" + SilverOrder.QUESTS[0]));
        mc.m_91152_(null);
        Frame seen = frame(game);
        assertEquals(List.of(Component.m_237115_("order.quest." + SilverOrder.QUESTS[0]), Component.m_237110_("order.progress", 0, SilverOrder.GOALS[0])), seen.components);
        general.m_146870_();
    }

    /** The hotbar slots of the inventory screen (panel at 125, 37): slot i at (133 + 18 i, 179). */
    static final int HOTBAR_X = 133, HOTBAR_Y = 179;

    /** The player holds an amulet, a sword with two runes and a scout helmet in its first hotbar slots, and opens its inventory (E). */
    static void tooltipItems(Launcher game, ServerPlayer p) {
        ItemStack sword = new ItemStack(Items.f_42383_);
        sword.m_41663_(ArsenalEnchantments.DAWN.get(), 1);
        sword.m_41663_(ArsenalEnchantments.WARD.get(), 1);
        List<ItemStack> stacks = List.of(new ItemStack(Expedition.get("hunter_amulet")), sword, new ItemStack(Expedition.get("scout_helmet")));
        for (int i = 0; i < stacks.size(); i++) p.m_150109_().m_6836_(i, stacks.get(i).m_41777_());
        press(GLFW.GLFW_KEY_E);
        game.tick();
    }

    /** The tooltip the frame shows with the mouse over hotbar slot i: its lines after the item's name. */
    static List<String> tooltip(Launcher game, int slot) {
        Minecraft.m_91087_().f_91067_.move(HOTBAR_X + 18 * slot + 4, HOTBAR_Y + 4);
        List<String> lines = frame(game).components.stream().map(Component::getString).toList();
        return lines.subList(1, lines.size());
    }

    @Test
    void tooltipsOfAccessoriesAndRunesAskForShift() {
        Launcher game = StartTest.game();
        tooltipItems(game, session(game, "appraiser", 39050));
        assertEquals(List.of("tooltip.vampiredagger.hunter_amulet.short", "tooltip.vampiredagger.hold_shift"), tooltip(game, 0));
        assertEquals(List.of("tooltip.vampiredagger.hold_shift"), tooltip(game, 1));
        Minecraft.m_91087_().m_91152_(null);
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
        clickAt(70, 114);
        assertNull(mc.f_91065_.overlayMessage, "No request went out (the server would answer cure_first)");
        mc.m_91152_(null);
    }

    /** A pack member in wolf form, standing on the stone of the spawn's ground. */
    static void wolf(ServerPlayer p) {
        CompoundTag data = Vampirism.data(p);
        data.m_128379_("packMember", true);
        data.m_128405_("packSkill0", 1);
        data.m_128405_("packSkill1", 1);
        data.m_128405_("packRage", 100);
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
        click(1);
        game.tick();
        assertTrue(pig.m_21223_() < pig.m_21233_(), "Use struck with the right claw");
        assertEquals(1, Vampirism.data(mc.f_91074_).m_128451_("wolfAnim"), "The claw pose reached the client");
        // Seen from behind, the wolf body drawn for the player raises its right claw: -1.9 sin(pi e / 10), e ticks in.
        press(GLFW.GLFW_KEY_F5);
        frame(game);
        HumanoidModel<?> body = (HumanoidModel<?>) ((LivingEntityRenderer<?, ?>) mc.m_91290_().renderers.get(OrderContent.WOLVES.get("werewolf_tracker").get())).m_7200_();
        assertEquals(-1.9F * (float) Math.sin(Math.PI * 2 / 10), body.f_102811_.f_104203_, 1e-4F);
        press(GLFW.GLFW_KEY_F5);
        press(GLFW.GLFW_KEY_F5);
        // Sneaking (the sneak key), R casts the selected pounce; its pose peaks 8 of its 16 ticks later.
        BloodNetwork.CHANNEL.sendToServer(new BloodNetwork.PowerAction(1, false));
        key(GLFW.GLFW_KEY_LEFT_SHIFT, GLFW.GLFW_PRESS);
        press(GLFW.GLFW_KEY_R);
        game.tick();
        key(GLFW.GLFW_KEY_LEFT_SHIFT, GLFW.GLFW_RELEASE);
        assertEquals(3, Vampirism.data(mc.f_91074_).m_128451_("wolfAnim"));
        for (int i = 0; i < 7; i++) game.tick();
        assertEquals(74, frame(game).fov, 1e-4);
        // A tick past the peak, seen from behind: both arms reach forward, -1.65 sin(pi 9 / 16).
        press(GLFW.GLFW_KEY_F5);
        frame(game);
        assertEquals(-1.65F * (float) Math.sin(Math.PI * 9 / 16), body.f_102811_.f_104203_, 1e-4F);
        assertEquals(body.f_102811_.f_104203_, body.f_102812_.f_104203_);
        press(GLFW.GLFW_KEY_F5);
        press(GLFW.GLFW_KEY_F5);
        press(GLFW.GLFW_KEY_R);
        game.tick();
        assertFalse(WolfPack.form(p), "Standing, R leaves the form");
        pig.m_146870_();
    }

    @Test
    void attackWithAGunAndAnOffHandBladeStrikesWithTheBlade() {
        Launcher game = StartTest.game();
        ServerPlayer p = session(game, "gunner", 39200);
        Minecraft mc = Minecraft.m_91087_();
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Expedition.get("silver_pistol")));
        p.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.f_42383_));
        Pig pig = pigInFront(game, p);
        click(0);
        game.tick();
        assertTrue(pig.m_21223_() < pig.m_21233_(), "The attack reached the server");
        assertTrue(p.getPersistentData().m_128441_("arsenalOffhandNext"), "The off-hand blade struck");
        assertEquals(InteractionHand.OFF_HAND, mc.f_91074_.f_20912_);
        pig.m_146870_();
    }

    /** Clicks the open screen, then ticks: the server takes one pack request a tick, and the screen rebuilds from its answer. */
    static void click(Launcher game, int x, int y) {
        clickAt(x, y);
        game.tick();
    }

    @Test
    void packScreenButtonsBeginClaimJoinRaiseAndLeave() {
        Launcher game = StartTest.game();
        // The player walks into a generated wolf den and up to its envoy, who stands in one of its huts.
        BoundingBox den = StructuresTest.natural(game.server.m_129783_(), "wolf_den", 39300).m_73601_();
        ServerPlayer p = session(game, "packer", (den.m_162395_() + den.m_162399_()) / 2);
        p.m_6034_(p.m_20185_(), p.m_20186_(), (den.m_162398_() + den.m_162401_()) / 2 + 0.5);
        game.tick();
        AABB area = new AABB(den.m_162395_(), den.m_162396_(), den.m_162398_(), den.m_162399_() + 1, den.m_162400_() + 1, den.m_162401_() + 1);
        PackEnvoy envoy = p.m_284548_().m_6443_(PackEnvoy.class, area, e -> true).get(0);
        p.m_6034_(envoy.m_20185_(), envoy.m_20186_(), envoy.m_20189_());
        Minecraft mc = Minecraft.m_91087_();
        CompoundTag data = Vampirism.data(p);
        data.m_128405_("packHunts", 3);
        envoy.m_6071_(p, InteractionHand.MAIN_HAND);
        assertInstanceOf(PackScreen.class, mc.f_91080_);
        // Panel left 48, top 10: begin (58, 72), trial claims (286, 72 + 30 i), join (56, 194), skills tab (170, 37), "+" (332, 63 + 25 i).
        click(game, 60, 75);
        assertTrue(data.m_128471_("packTrials"));
        // In the den on a trial, its discovery is counted within a second.
        for (int i = 0; i < 20 && !data.m_128471_("packDenFound"); i++) game.tick();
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
        p.m_284548_().m_6443_(Mob.class, area, e -> true).forEach(Mob::m_146870_);
    }

    @Test
    void storyButtonOfTheJournalOpensTheStoryWhoseFirstChapterIsClaimed() {
        Launcher game = StartTest.game();
        // An order member walks to a generated broken portal ruin: the story counts the portal explored.
        ChunkPos ruin = StructuresTest.natural(game.server.m_129783_(), "broken_night_portal", 39400).m_163625_();
        ServerPlayer p = session(game, "chronicler", ruin.m_151390_());
        p.m_6034_(p.m_20185_(), 64, ruin.m_151393_() - 3.5);
        Minecraft mc = Minecraft.m_91087_();
        CompoundTag data = Vampirism.data(p);
        data.m_128379_("orderMember", true);
        for (int i = 0; i < 40 && !data.m_128471_(OrderStory.FLAGS[0]); i++) game.tick();
        NightMob general = (NightMob) OrderContent.GENERAL.get().m_20615_(p.m_284548_());
        general.m_6034_(p.m_20185_(), p.m_20186_(), p.m_20189_() + 2);
        p.m_284548_().m_7967_(general);
        general.m_6071_(p, InteractionHand.MAIN_HAND);
        assertInstanceOf(OrderScreen.class, mc.f_91080_);
        // Journal panel left 43, top 6: the story button at (275, 33); story panel left 43, top 8: chapter 0's claim at (289, 65).
        clickAt(280, 36);
        assertInstanceOf(StoryScreen.class, mc.f_91080_);
        clickAt(292, 68);
        assertEquals(1, data.m_128451_("orderStoryStage"));
        mc.m_91152_(null);
        general.m_146870_();
    }

    /** The texts the next frame draws. */
    static List<String> drawn(Launcher game) {
        return frame(game).texts;
    }

    static List<String> pageNumbers(Launcher game) {
        return drawn(game).stream().filter(t -> t.matches("\\d+")).toList();
    }

    @Test
    void fieldGuideOpensTheGrimoireWhosePagesContentsAndReferencesTurn() {
        Launcher game = StartTest.game();
        ServerPlayer p = session(game, "scholar", 39500);
        Minecraft mc = Minecraft.m_91087_();
        // The guide book given at login reaches the client's hand with the next tick.
        game.tick();
        assertTrue(mc.f_91074_.m_21205_().m_150930_(Expansion.GUIDE.get()));
        click(1);
        game.tick();
        GrimoireScreen book = assertInstanceOf(GrimoireScreen.class, mc.f_91080_, "Using the guide by the use key opens it");
        // Book at (31, 15), scale 0.867; buttons at y 203: "<" x 78, contents x 113, ">" x 318; recipes (55, 0), portal (289, 0).
        assertEquals(List.of("1", "2"), pageNumbers(game));
        clickAt(320, 205);
        assertEquals(List.of("3", "4"), pageNumbers(game));
        press(GLFW.GLFW_KEY_LEFT);
        assertEquals(List.of("1", "2"), pageNumbers(game));
        clickAt(115, 205);
        assertTrue(drawn(game).stream().anyMatch(t -> t.startsWith("4. ")), "Contents list the pages");
        // The fourth entry of the left column opens the spread of pages 3 and 4.
        clickAt(118, 91);
        assertEquals(List.of("3", "4"), pageNumbers(game));
        clickAt(60, 5);
        GuideReferenceScreen recipes = assertInstanceOf(GuideReferenceScreen.class, mc.f_91080_);
        // Reference buttons at y 212: "<" x 128, back x 168, ">" x 268.
        String count = drawn(game).stream().filter(t -> t.startsWith("1 / ")).findFirst().orElseThrow().substring(4);
        clickAt(270, 215);
        assertTrue(drawn(game).contains("2 / " + count));
        clickAt(130, 215);
        clickAt(130, 215);
        assertTrue(drawn(game).contains(count + " / " + count), "Back from the first page wraps to the last");
        clickAt(170, 215);
        assertEquals(book, mc.f_91080_);
        clickAt(295, 5);
        assertTrue(drawn(game).contains("book.vampiredagger.portal_help"));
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
        assertInstanceOf(PackScreen.class, mc.f_91080_);
        Frame seen = frame(game);
        assertTrue(seen.texts.containsAll(List.of("Ash", "speech.pack")) && !seen.texts.contains("Birch"), seen.texts::toString);
        session(game, "listener2", 39610);
        seen = frame(game);
        assertFalse(seen.texts.contains("Ash"), "A new level drops the speech");
        envoys.forEach(Entity::m_146870_);
    }

    @Test
    void shiftShowsTheDetailLinesOfTooltips() {
        Launcher game = StartTest.game();
        Minecraft mc = Minecraft.m_91087_();
        tooltipItems(game, session(game, "appraiser2", 39060));
        key(GLFW.GLFW_KEY_LEFT_SHIFT, GLFW.GLFW_PRESS);
        try {
            List<String> lines = new ArrayList<>(List.of("tooltip.vampiredagger.hunter_amulet.short"));
            for (int i = 1; i <= 4; i++) lines.add("tooltip.vampiredagger.hunter_amulet.detail" + i);
            assertEquals(lines, tooltip(game, 0));
            assertEquals(Set.of("enchantment.vampiredagger.dawn_edge.desc", "enchantment.vampiredagger.blood_ward.desc"), new HashSet<>(tooltip(game, 1)));
            // The item's own lines, then the event's: the shift hint gives way to the detail.
            assertEquals(List.of("gear.scout.short", "gear.scout.detail"), tooltip(game, 2));
        } finally {
            key(GLFW.GLFW_KEY_LEFT_SHIFT, GLFW.GLFW_RELEASE);
            mc.m_91152_(null);
        }
    }

    @Test
    void nightFogClosesInAndReddensInsideACastle() {
        Launcher game = StartTest.game();
        ServerPlayer p = session(game, "fogbound", 39700);
        p.m_8999_(p.m_20194_().m_129880_(NightTravel.NIGHT), 39700.5, 100, 0.5, 0, 0);
        for (int i = 0; i < 9; i++) game.tick();
        Frame seen = frame(game);
        assertTrue(seen.fogFar < 12 * 16, "Open night sky: the fog closes in from the render distance");
        assertEquals(seen.fogColor[0], seen.fogColor[1], "Outside a castle the colour stays");
        // Over a generated castle, under the open sky: the estate air tells the client it is inside.
        BoundingBox castle = StructuresTest.natural(p.m_284548_(), "dracula_castle", 36500).m_73601_();
        p.m_6034_((castle.m_162395_() + castle.m_162399_()) / 2 + 0.5, 200, castle.m_162398_() + 5.5);
        for (int i = 0; i < 40 && !GothicFog.castle; i++) game.tick();
        seen = frame(game);
        assertTrue(seen.fogColor[0] > seen.fogColor[1], "Inside a castle the fog turns wine red");
        p.m_8999_(p.m_20194_().m_129783_(), 39700.5, 100, 0.5, 0, 0);
        assertTrue(Float.isNaN(frame(game).fogFar), "Outside the night dimension the fog is left alone");
    }
}
