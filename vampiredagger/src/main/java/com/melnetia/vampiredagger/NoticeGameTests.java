/*
 * Runs in-game checks for the notice system and some nearby mod behaviour, all using the empty
 * template. The checks cover packet encoding, Inbox queueing, speech routing and repeat
 * suppression, chat silence on scout death, name migration on load, and vampire loot. Each test
 * builds its own messages, inboxes, fake players or freshly created mobs, then checks conditions
 * through the helper. Spawned entities are discarded in finally blocks, so a failing check does
 * not leave them in the level. The shared message helper fixes dimension, entity, actor and title,
 * so Inbox offers differ only in kind, body and duration.
 */
package com.melnetia.vampiredagger;

import com.mojang.authlib.GameProfile;

import io.netty.buffer.Unpooled;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("vampiredagger")
@PrefixGameTestTemplate(false)
public class NoticeGameTests {
    /**
     * Every message from here has the same literal title, and Inbox treats equal title plus body
     * as a duplicate, so equal text means a duplicate. Durations outside 20..400, or a kind
     * outside INFO..SPEECH, make the Message constructor throw.
     */
    static Notices.Message message(int kind, String text, int duration) {
        return new Notices.Message(new ResourceLocation("minecraft", "overworld"), kind, 123,
                UUID.fromString("00000000-0000-0000-0000-000000000001"), Component.m_237113_("Title"),
                Component.m_237113_(text), duration);
    }

    @GameTest(m_177046_ = "empty")
    public static void noticePacketPreservesTranslatedTextAndActorIdentity(GameTestHelper helper) {
        // Uses translatable title and body with integer arguments, so the check can confirm that
        // keys and arguments cross the wire untranslated rather than as resolved text.
        Notices.Message sent = new Notices.Message(helper.m_177100_().m_46472_().m_135782_(), Notices.SPEECH, 123,
                UUID.randomUUID(), Component.m_237115_("entity.vampiredagger.vampire_scout"),
                Component.m_237110_("discovery.castle_found", 123, -456), 200);
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        try {
            // Encode and decode share one buffer, so Message.decode must read fields in exactly
            // the order encode writes them.
            sent.encode(buffer);
            Notices.Message copy = Notices.Message.decode(buffer);
            // A readableBytes of zero at the end proves decode consumed every byte encode wrote,
            // with nothing left over or missing.
            helper.m_246336_(sent.dimension().equals(copy.dimension()) && sent.kind() == copy.kind()
                    && sent.entity() == copy.entity() && sent.actor().equals(copy.actor())
                    && sent.duration() == copy.duration()
                    && copy.title().m_214077_() instanceof TranslatableContents title
                    && title.m_237508_().equals("entity.vampiredagger.vampire_scout")
                    && copy.body().m_214077_() instanceof TranslatableContents body
                    && body.m_237508_().equals("discovery.castle_found")
                    && Arrays.stream(body.m_237523_()).map(String::valueOf).toList().equals(List.of("123", "-456"))
                    && sent.body().getString().equals(copy.body().getString())
                    && buffer.readableBytes() == 0,
                    "Packet preserves untranslated text, dimension, UUID, entity and duration");
        } finally {
            // The buffer is reference counted, and releasing it in finally frees it even when a
            // check throws.
            buffer.release();
        }
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void raidStartSupersedesMarkWithoutLosingWarningToBacklog(GameTestHelper helper) {
        // Trace: Info becomes current for 20 ticks. The Mark raid then pushes Info into pending
        // and takes over for 40 ticks. Started is also a raid, so it replaces Mark outright
        // without queueing it, leaving one pending item.
        Notices.Inbox inbox = new Notices.Inbox();
        inbox.offer(message(Notices.INFO, "Info", 20));
        inbox.offer(message(Notices.RAID, "Mark", 40));
        inbox.offer(message(Notices.RAID, "Started", 40));
        helper.m_246336_(inbox.current().body().getString().equals("Started") && inbox.queued() == 1,
                "A same-tick raid start immediately replaces the mark; ordinary notice waits");
        // Forty ticks take Started's remaining from 40 to 0, and tick then promotes Info with a
        // fresh 20-tick countdown.
        for (int i = 0; i < 40; i++) {
            inbox.tick();
        }
        helper.m_246336_(inbox.current().body().getString().equals("Info"), "Deferred non-raid message remains available");
        // Twenty more ticks expire Info; pending is empty, so current becomes null.
        for (int i = 0; i < 20; i++) {
            inbox.tick();
        }
        helper.m_246336_(inbox.current() == null, "Expired cards leave the screen");
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void noticeQueueIsBoundedAndClearsOnWorldChange(GameTestHelper helper) {
        Notices.Inbox inbox = new Notices.Inbox();
        // The first card gets 30 ticks, and 20 ticks leave 10 remaining.
        inbox.offer(message(Notices.INFO, "same", 30));
        for (int i = 0; i < 20; i++) {
            inbox.tick();
        }
        // Title and body match current, so offer returns early: the countdown stays at 10 and
        // nothing is queued.
        inbox.offer(message(Notices.INFO, "same", 30));
        helper.m_246336_(inbox.remaining() == 10 && inbox.queued() == 0,
                "Identical messages do not refresh or flood the queue");
        // Each distinct body is queued behind the current card, and enqueue drops the oldest once
        // 5 are waiting, so messages 25..29 remain.
        for (int i = 0; i < 30; i++) {
            inbox.offer(message(Notices.INFO, "message " + i, 30));
        }
        helper.m_246336_(inbox.queued() == 5, "Pending queue is bounded");
        inbox.clear();
        helper.m_246336_(inbox.current() == null && inbox.queued() == 0 && inbox.remaining() == 0,
                "World reset clears stale messages");
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void distantNpcReplyBecomesReadableCardInsteadOfWrongEntityBubble(GameTestHelper helper) {
        FakePlayer player = ExpeditionGameTests.player(helper);
        VampireScout npc = Expansion.SCOUT.get().m_20615_(helper.m_177100_());
        try {
            // Two blocks is within the 32-block radius (squared distance 4 ≤ 1024), so
            // speechMessage picks SPEECH and binds the NPC's entity id and UUID.
            npc.m_6034_(player.m_20185_() + 2.0, player.m_20186_(), player.m_20189_());
            Notices.Message near = Notices.speechMessage(player, npc, Component.m_237113_("hello"));
            helper.m_246336_(near.kind() == Notices.SPEECH && near.actor().equals(npc.m_20148_())
                    && near.entity() == npc.m_19879_(), "Speech is bound to exact NPC identity");
            // Forty blocks gives a squared distance of 1600, above 1024, so the message falls back
            // to INFO with entity -1 and the NONE actor.
            npc.m_6034_(player.m_20185_() + 40.0, player.m_20186_(), player.m_20189_());
            Notices.Message far = Notices.speechMessage(player, npc, Component.m_237113_("finished"));
            helper.m_246336_(far.kind() == Notices.INFO && far.entity() == -1,
                    "Delayed distant reply uses HUD fallback without following an unrelated entity");
        } finally {
            player.m_146870_();
            npc.m_146870_();
        }
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void scoutDeathAndSystemMessagesDoNotWriteToChat(GameTestHelper helper) {
        // A one-element array lets the anonymous subclass increment a counter owned by the test
        // method.
        int[] chat = {0};
        FakePlayer player = new FakePlayer(helper.m_177100_(), new GameProfile(UUID.randomUUID(), "NoticeTest")) {
            @Override
            public void m_5661_(Component text, boolean actionBar) {
                // Only messages with the second argument false are counted.
                if (!actionBar) {
                    chat[0]++;
                }
            }
        };
        VampireScout scout = Expansion.SCOUT.get().m_20615_(helper.m_177100_());
        try {
            player.m_143403_(GameType.SURVIVAL);
            BlockPos pos = helper.m_177449_(new BlockPos(2, 2, 2));
            player.m_6034_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
            Notices.info(player, Component.m_237113_("test"));
            Notices.say(player, scout, Component.m_237113_("speech"));
            // Fires a death event for the scout with a damage source built from the player, which
            // is expected to leave a bloodMarkUntil entry in the player's data.
            BloodRaids.kill(new LivingDeathEvent(scout, player.m_269291_().m_269075_(player)));
            helper.m_246336_(chat[0] == 0 && Vampirism.data(player).m_128441_("bloodMarkUntil"),
                    "Scout still marks the player, but sends no chat-line notifications");
        } finally {
            scout.m_146870_();
            player.m_146870_();
        }
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void oldAutomaticNamesAreRemovedButPlayerNameTagsSurvive(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();
        VampireScout scout = Expansion.SCOUT.get().m_20615_(level);
        VampireScout copy = Expansion.SCOUT.get().m_20615_(level);
        HunterGeneral general = OrderContent.GENERAL.get().m_20615_(level);
        DeepTrader trader = Expedition.TRADER.get().m_20615_(level);
        try {
            helper.m_246336_(!scout.m_8077_() && !general.m_8077_(),
                    "Fresh mobs have no automatic name tags");
            // Gives the scout a translatable name using the scout's own key, sets a flag on it,
            // and saves it into a tag.
            scout.m_6593_(Component.m_237115_("entity.vampiredagger.vampire_scout"));
            scout.m_20340_(true);
            CompoundTag tag = scout.m_20240_(new CompoundTag());
            copy.m_20258_(tag);
            // Loading must drop both the name and the flag. clearAutomaticName does the same for
            // translatable names whose key is in its set.
            helper.m_246336_(!copy.m_8077_() && !copy.m_20151_(),
                    "Old saved scout labels are migrated away");
            // A literal name has no translation key, so it is expected to survive the same
            // save-and-load path.
            scout.m_6593_(Component.m_237113_("My scout"));
            copy.m_20258_(scout.m_20240_(new CompoundTag()));
            helper.m_246336_(copy.m_7770_().getString().equals("My scout"),
                    "Player-created literal name tag survives loading");
            // The trader must report the profession 3 translation as its name text while having no
            // custom name.
            trader.profession(3);
            helper.m_246336_(!trader.m_8077_()
                    && trader.m_7755_().getString().equals(Component.m_237115_("trader.vampiredagger.3").getString()),
                    "Profession stays available in trade UI without a floating name");
        } finally {
            scout.m_146870_();
            copy.m_146870_();
            general.m_146870_();
            trader.m_146870_();
        }
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void ordinaryVampireLootIncludesBloodWithoutReplacingShards(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();
        VampireEntity vampire = VampireDaggerMod.VAMPIRE.get().m_20615_(level);
        try {
            LootTable table = level.m_7654_().m_278653_()
                    .m_278676_(new ResourceLocation("vampiredagger", "entities/vampire"));
            LootParams params = new LootParams.Builder(level)
                    .m_287286_(LootContextParams.f_81455_, vampire)
                    .m_287286_(LootContextParams.f_81460_, vampire.m_20182_())
                    .m_287286_(LootContextParams.f_81457_, level.m_269111_().m_269264_())
                    .m_287235_(LootContextParamSets.f_81415_);
            // Runs the loot table with 2048 fixed seeds (i × 7919), so the counts are the same on
            // every run.
            int bottles = 0;
            int shards = 0;
            for (int i = 1; i <= 2048; i++) {
                var drops = table.m_287214_(params, i * 7919L);
                int count = 0;
                for (ItemStack stack : drops) {
                    if (stack.m_150930_(Expansion.BLOOD_BOTTLE.get())) {
                        count += stack.m_41613_();
                    }
                    if (stack.m_150930_(VampireDaggerMod.VAMPIRE_SHARD.get())) {
                        shards += stack.m_41613_();
                    }
                }
                // Each roll may drop at most one bottle; bottles are counted separately from
                // shards.
                helper.m_246336_(count <= 1, "A vampire drops at most one blood bottle");
                bottles += count;
            }
            // Bottles must fall in 351..699 of 2048 rolls (about 17% to 34%), and shards in
            // 41..179, so blood drops are added alongside the shard pool, not in place of it.
            helper.m_246336_(bottles > 350 && bottles < 700 && shards > 40 && shards < 180,
                    "Seeded real loot retains the shard pool and adds blood bottles: " + bottles + " / " + shards);
        } finally {
            vampire.m_146870_();
        }
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void heldInteractionDoesNotSpamIdenticalNpcReply(GameTestHelper helper) {
        FakePlayer player = ExpeditionGameTests.player(helper);
        VampireScout npc = Expansion.SCOUT.get().m_20615_(helper.m_177100_());
        try {
            // First say stores a 60-tick record and sends; the identical repeat matches actor,
            // dimension and body within the window and returns false.
            helper.m_246336_(Notices.say(player, npc, Component.m_237113_("Searching")), "First reply is sent");
            helper.m_246336_(!Notices.say(player, npc, Component.m_237113_("Searching")),
                    "Held interaction does not repeat identical reply within cooldown");
            // A different body fails the match, so it is sent and replaces the stored record.
            helper.m_246336_(Notices.say(player, npc, Component.m_237113_("Ready")),
                    "Changed asynchronous result is never hidden by the greeting cooldown");
        } finally {
            player.m_146870_();
            npc.m_146870_();
        }
        helper.m_177412_();
    }
}
