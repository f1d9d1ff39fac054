// Stand-in for the host API net.minecraft.client.multiplayer.MultiPlayerGameMode: only what the mod calls.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.network.simple.SimpleChannel;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;
    private final ClientPacketListener connection;

    public MultiPlayerGameMode(Minecraft minecraft, ClientPacketListener connection) {
        this.minecraft = minecraft;
        this.connection = connection;
    }

    /** The client's attack: sent to the server, where the player attacks the entity of that id. */
    public void m_105223_(Player player, Entity target) {
        ServerPlayer sender = SimpleChannel.localPlayer.get();
        Entity onServer = sender == null ? null : sender.m_9236_().m_6815_(target.m_19879_());
        if (onServer != null) sender.m_5706_(onServer);
    }

    /** The client's right click on an entity: sent to the server, where the player interacts with the entity of that id; then the same on the client. */
    public InteractionResult m_105226_(Player player, Entity target, InteractionHand hand) {
        ServerPlayer sender = SimpleChannel.localPlayer.get();
        Entity onServer = sender == null ? null : sender.m_9236_().m_6815_(target.m_19879_());
        if (onServer != null) sender.m_36157_(onServer, hand);
        return player.m_36157_(target, hand);
    }

    /**
     * The client's right click on a block: Forge's RightClickBlock on the client (a cancel returns its result), then sent
     * to the server, where the player uses its held item on that block; the server's result comes back.
     */
    public InteractionResult m_233732_(LocalPlayer player, InteractionHand hand, BlockHitResult hit) {
        PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(player, hand, hit.m_82425_(), hit);
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        ServerPlayer sender = SimpleChannel.localPlayer.get();
        return sender == null ? InteractionResult.PASS : sender.f_8941_.m_7179_(sender, sender.m_9236_(), sender.m_21120_(hand), hand, hit);
    }

    /**
     * The client's use of its held item: Forge's RightClickItem and the item's use on the client (a new stack replaces
     * the held one; none while the item cools down), then sent to the server, where the player uses its held item.
     */
    public InteractionResult m_233721_(Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        PlayerInteractEvent.RightClickItem event = new PlayerInteractEvent.RightClickItem(player, hand);
        InteractionResult result;
        if (player.m_36335_().m_41519_(stack.m_41720_())) result = InteractionResult.PASS;
        else if (MinecraftForge.EVENT_BUS.post(event)) result = event.getCancellationResult();
        else {
            InteractionResultHolder<ItemStack> used = stack.m_41720_().m_7203_(player.m_9236_(), player, hand);
            if (used.m_19095_() != stack) player.m_21008_(hand, used.m_19095_());
            result = used.m_19089_();
        }
        ServerPlayer sender = SimpleChannel.localPlayer.get();
        if (sender != null) sender.f_8941_.m_6261_(sender, sender.m_9236_(), sender.m_21120_(hand), hand);
        return result;
    }
}
