// Stand-in for the host API net.minecraft.client.multiplayer.ClientPacketListener: only what the mod calls.
package net.minecraft.client.multiplayer;

import java.util.HashSet;
import java.util.Set;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.ForgeMod;

public class ClientPacketListener {
    private final Minecraft minecraft;
    private final ClientAdvancements advancements;

    public ClientPacketListener(Minecraft minecraft) {
        this.minecraft = minecraft;
        this.advancements = new ClientAdvancements(minecraft);
    }

    public ClientAdvancements m_105145_() { return advancements; }

    /**
     * What the server sends its player's client each tick, in its plainest form: the player's own position, rotation, footing,
     * health, food, inventory, item cooldowns, abilities, game mode (MultiPlayerGameMode.m_105279_) and synced
     * attribute (Forge's entity reach, base and modifiers); and for each entity of the player's level within its
     * type's tracking range of the player (horizontally), a client copy under the same id and UUID with its position, rotation, name, pose, health,
     * equipment and synced data. A copy whose entity is gone or out of range is removed. Persistent data is not sent:
     * what the mod syncs by its own packets stays its business.
     */
    public void receive(ServerPlayer player) {
        ClientLevel level = minecraft.f_91073_;
        LocalPlayer local = minecraft.f_91074_;
        if (level == null || local == null || player == null || !(player.m_9236_() instanceof ServerLevel server)
                || !server.m_46472_().equals(level.m_46472_())) return;
        follow(local, player);
        local.m_6853_(player.m_20096_());
        local.m_36324_().m_38705_(player.m_36324_().m_38702_());
        local.m_36324_().m_38717_(player.m_36324_().m_38722_());
        Inventory from = player.m_150109_(), to = local.m_150109_();
        to.f_35977_ = from.f_35977_;
        for (int slot = 0; slot < from.m_6643_(); slot++) if (!same(to.m_8020_(slot), from.m_8020_(slot))) to.m_6836_(slot, from.m_8020_(slot).m_41777_());
        local.m_36335_().follow(player.m_36335_());
        Abilities abilities = player.m_150110_(), own = local.m_150110_();
        own.f_35934_ = abilities.f_35934_;
        own.f_35935_ = abilities.f_35935_;
        own.f_35936_ = abilities.f_35936_;
        own.f_35937_ = abilities.f_35937_;
        own.f_35938_ = abilities.f_35938_;
        if (minecraft.f_91072_ != null) minecraft.f_91072_.m_105279_(player.f_8941_.m_9290_());
        local.m_21051_(ForgeMod.ENTITY_REACH.get()).m_22102_(player.m_21051_(ForgeMod.ENTITY_REACH.get()));

        Set<Integer> tracked = new HashSet<>();
        for (Entity entity : server.allEntities()) {
            if (entity == player || entity.m_213877_()) continue;
            double dx = entity.m_20185_() - player.m_20185_(), dz = entity.m_20189_() - player.m_20189_();
            double range = entity.m_6095_().m_20681_() * 16.0;
            if (dx * dx + dz * dz > range * range) continue;
            Entity copy = level.m_6815_(entity.m_19879_());
            if (copy == null || copy.m_6095_() != entity.m_6095_()) {
                if (copy != null) copy.m_146870_();
                copy = entity instanceof Player other ? new RemotePlayer(level, other.m_36316_()) : entity.m_6095_().m_20615_(level);
                if (copy == null) continue;
                copy.m_20234_(entity.m_19879_());
                copy.m_20084_(entity.m_20148_());
                copy.m_7678_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), entity.m_146908_(), entity.m_146909_());
                level.m_7967_(copy);
            }
            tracked.add(entity.m_19879_());
            follow(copy, entity);
            copy.m_20256_(entity.m_20184_());
            copy.m_6853_(entity.m_20096_());
            copy.m_6593_(entity.m_7770_());
            copy.m_20340_(entity.m_20151_());
            copy.m_6842_(entity.m_20145_());
            copy.m_20260_(entity.m_6144_());
            if (copy.m_20089_() != entity.m_20089_()) copy.m_20124_(entity.m_20089_());
            copy.m_20088_().assignValues(entity.m_20088_());
            if (copy instanceof LivingEntity living && entity instanceof LivingEntity source)
                for (EquipmentSlot slot : EquipmentSlot.values())
                    if (!same(living.m_6844_(slot), source.m_6844_(slot))) living.m_8061_(slot, source.m_6844_(slot).m_41777_());
        }
        for (Entity copy : level.allEntities()) if (copy != local && !tracked.contains(copy.m_19879_())) copy.m_146870_();
    }

    /** Position, rotation and (for the living) head and body rotation and health, with the maximum health it is held to. */
    private static void follow(Entity copy, Entity entity) {
        copy.m_6034_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
        copy.m_146922_(entity.m_146908_());
        copy.m_146926_(entity.m_146909_());
        if (copy instanceof LivingEntity living && entity instanceof LivingEntity source) {
            living.f_20885_ = source.f_20885_;
            living.f_20883_ = source.f_20883_;
            living.m_21051_(Attributes.f_22276_).m_22100_(source.m_21233_());
            living.m_21153_(source.m_21223_());
        }
    }

    private static boolean same(ItemStack a, ItemStack b) {
        return ItemStack.m_150942_(a, b) && a.m_41613_() == b.m_41613_();
    }
}
