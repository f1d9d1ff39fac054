/*
 * Intercepts interaction key presses on the client while the local player is in wolf form and no
 * screen is open, and turns attack and use presses into a claw strike packet for the server. A use
 * with an item accepted by CreativeFactionBottle.allowed or Vampirism.beastFood passes through
 * unchanged. So do other kinds of key press and attacks aimed at a block.
 */
package com.melnetia.vampiredagger.client;

import com.melnetia.vampiredagger.BloodNetwork;
import com.melnetia.vampiredagger.CreativeFactionBottle;
import com.melnetia.vampiredagger.Vampirism;
import com.melnetia.vampiredagger.WolfClaws;
import com.melnetia.vampiredagger.WolfPack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Turns attack and use input in wolf form into claw strikes sent to the server. */
@Mod.EventBusSubscriber(modid = "vampiredagger", value = Dist.CLIENT)
public final class WolfInput {
    @SubscribeEvent
    public static void input(InputEvent.InteractionKeyMappingTriggered event) {
        Minecraft mc = Minecraft.m_91087_(); LocalPlayer player = mc.f_91074_;
        if (player == null || mc.f_91080_ != null || !WolfPack.form(player)) return;
        if (event.isUseItem() && (CreativeFactionBottle.allowed(player, player.m_21120_(event.getHand()))
                || Vampirism.beastFood(player, player.m_21120_(event.getHand())))) return;
        if (!event.isAttack() && !event.isUseItem()) return;
        if (event.isAttack() && mc.f_91077_ != null && mc.f_91077_.m_6662_() == HitResult.Type.BLOCK) return;
        // Cancelling stops the normal attack or use, and turning off the hand swing keeps the
        // vanilla arm swing from playing.
        event.setCanceled(true); event.setSwingHand(false);
        // Send the targeted entity's id, or -1 when no entity is under the crosshair.
        int target = mc.f_91077_ instanceof EntityHitResult hit ? hit.m_82443_().m_19879_() : -1;
        // The flag is true for a use press and false for an attack.
        WolfClaws.Strike packet = new WolfClaws.Strike(target, event.isUseItem());
        BloodNetwork.CHANNEL.sendToServer(packet);
    }
}
