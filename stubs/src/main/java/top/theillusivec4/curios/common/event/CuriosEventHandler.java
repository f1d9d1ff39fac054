// Stand-in for the host API top.theillusivec4.curios.common.event.CuriosEventHandler: only what the mod calls.
package top.theillusivec4.curios.common.event;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

/**
 * Unlike Curios, which also calls curioTick on each worn curio every tick, this stub's tick acts
 * only on slots whose stack changed since the last tick.
 */
public class CuriosEventHandler {
    // Using a curio that may be equipped from use puts it in the first empty slot whose tag holds it and that it can be equipped in.
    @SubscribeEvent
    public void rightClickItem(PlayerInteractEvent.RightClickItem event) {
        Player player = event.getEntity();
        ItemStack stack = event.getItemStack();
        if (player.m_9236_().f_46443_) return;
        CuriosApi.getCurio(stack).resolve().ifPresent(curio -> CuriosApi.getCuriosInventory(player).resolve().ifPresent(inventory -> {
            for (ICurioStacksHandler handler : inventory.getCurios().values()) {
                IDynamicStackHandler stacks = handler.getStacks();
                for (int i = 0; i < stacks.getSlots(); i++) {
                    SlotContext context = new SlotContext(handler.getIdentifier(), player, i, false, true);
                    if (!stacks.getStackInSlot(i).m_41619_() || !CuriosApi.isStackValid(context, stack) || !curio.canEquip(context) || !curio.canEquipFromUse(context)) continue;
                    stacks.setStackInSlot(i, stack.m_41777_());
                    if (!player.m_7500_()) stack.m_41774_(stack.m_41613_());
                    event.setCancellationResult(InteractionResult.CONSUME);
                    event.setCanceled(true);
                    return;
                }
            }
        }));
    }

    // Applies or removes the attribute modifiers of worn curios whose slot content changed since the last tick.
    @SubscribeEvent
    public void tick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        CuriosApi.getCuriosInventory(entity).resolve().ifPresent(inventory -> {
            for (ICurioStacksHandler handler : inventory.getCurios().values()) {
                IDynamicStackHandler stacks = handler.getStacks();
                for (int i = 0; i < stacks.getSlots(); i++) {
                    ItemStack stack = stacks.getStackInSlot(i);
                    ItemStack prev = stacks.getPreviousStackInSlot(i);
                    if (ItemStack.m_150942_(stack, prev) && stack.m_41613_() == prev.m_41613_()) continue;
                    SlotContext context = new SlotContext(handler.getIdentifier(), entity, i, false, true);
                    UUID uuid = UUID.nameUUIDFromBytes((handler.getIdentifier() + i).getBytes(StandardCharsets.UTF_8));
                    if (prev.m_41720_() instanceof ICurioItem old) {
                        for (Map.Entry<Attribute, AttributeModifier> e : old.getAttributeModifiers(context, uuid, prev).entries()) {
                            AttributeInstance instance = entity.m_21051_(e.getKey());
                            if (instance != null) instance.m_22120_(uuid);
                        }
                        old.onUnequip(context, stack, prev);
                    }
                    // Unlike Curios, which also calls onEquip on the newly worn curio when a slot
                    // changes, this stub only applies the new stack's attribute modifiers; only
                    // the old curio gets a callback, onUnequip.
                    if (stack.m_41720_() instanceof ICurioItem curio) {
                        for (Map.Entry<Attribute, AttributeModifier> e : curio.getAttributeModifiers(context, uuid, stack).entries()) {
                            AttributeInstance instance = entity.m_21051_(e.getKey());
                            if (instance != null) {
                                instance.m_22120_(uuid);
                                instance.m_22118_(e.getValue());
                            }
                        }
                    }
                    stacks.setPreviousStackInSlot(i, stack.m_41777_());
                }
            }
        });
    }
}
