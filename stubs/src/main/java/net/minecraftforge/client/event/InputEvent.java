// Stand-in for the host API net.minecraftforge.client.event.InputEvent: only what the mod calls.
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

/**
 * Unlike Forge's, this InteractionKeyMappingTriggered has no isPickBlock or getKeyMapping.
 */
public abstract class InputEvent extends Event {
    @Cancelable
    public static class InteractionKeyMappingTriggered extends InputEvent {
        private final int button;
        private final KeyMapping keyMapping;
        private final InteractionHand hand;
        private boolean handSwing = true;

        public InteractionKeyMappingTriggered(int button, KeyMapping keyMapping, InteractionHand hand) {
            this.button = button; this.keyMapping = keyMapping; this.hand = hand;
        }

        public boolean isAttack() { return keyMapping == Minecraft.m_91087_().f_91066_.f_92096_; }

        public boolean isUseItem() { return keyMapping == Minecraft.m_91087_().f_91066_.f_92095_; }

        public InteractionHand getHand() { return hand; }

        public void setSwingHand(boolean value) { handSwing = value; }

        public boolean shouldSwingHand() { return handSwing; }
    }
}
