// Stand-in for the host API top.theillusivec4.curios.api.CuriosApi: only what the mod calls.
package top.theillusivec4.curios.api;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.LazyOptional;
import top.theillusivec4.curios.api.type.capability.ICurio;
import top.theillusivec4.curios.api.type.capability.ICurioItem;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.common.capability.CurioInventory;

public class CuriosApi {
    // The slot types that the mod reads, one slot each, given to players.
    private static final Map<String, Integer> PLAYER_SLOTS = new LinkedHashMap<>();
    private static final Map<LivingEntity, ICuriosItemHandler> INVENTORIES = new WeakHashMap<>();

    static {
        for (String id : new String[]{"necklace", "ring"})
            PLAYER_SLOTS.put(id, 1);
    }

    public static synchronized LazyOptional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        if (!(entity instanceof Player)) return LazyOptional.empty();
        ICuriosItemHandler inventory = INVENTORIES.computeIfAbsent(entity, e -> new CurioInventory(e, PLAYER_SLOTS));
        return LazyOptional.of(() -> inventory);
    }

    // The item's own curio behaviour, asked through the stack.
    public static LazyOptional<ICurio> getCurio(ItemStack stack) {
        if (!(stack.m_41720_() instanceof ICurioItem item)) return LazyOptional.empty();
        ICurio curio = new ICurio() {
            @Override public ItemStack getStack() { return stack; }
            @Override public boolean canEquip(SlotContext slotContext) { return item.canEquip(slotContext, stack); }
            @Override public boolean canEquipFromUse(SlotContext slotContext) { return item.canEquipFromUse(slotContext, stack); }
        };
        return LazyOptional.of(() -> curio);
    }

    // A slot takes the items of its tag (curios:<slot>) and of the tag for any slot (curios:curio).
    public static boolean isStackValid(SlotContext slotContext, ItemStack stack) {
        return stack.m_204117_(TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("curios", slotContext.identifier())))
                || stack.m_204117_(TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("curios", "curio")));
    }
}
