// Stand-in for the host API top.theillusivec4.curios.api.CuriosApi: only what the mod calls.
package top.theillusivec4.curios.api;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.LazyOptional;
import top.theillusivec4.curios.api.type.capability.ICurio;
import top.theillusivec4.curios.api.type.capability.ICurioItem;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.common.capability.CurioInventory;

public class CuriosApi {
    // Curios' built-in slot types, one slot each, given to players.
    private static final Map<String, Integer> PLAYER_SLOTS = new LinkedHashMap<>();
    private static final Map<LivingEntity, ICuriosItemHandler> INVENTORIES = new WeakHashMap<>();

    static {
        for (String id : new String[]{"back", "belt", "body", "bracelet", "charm", "curio", "feet", "hands", "head", "necklace", "ring"})
            PLAYER_SLOTS.put(id, 1);
    }

    public static synchronized LazyOptional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        if (!(entity instanceof Player)) return LazyOptional.empty();
        ICuriosItemHandler inventory = INVENTORIES.computeIfAbsent(entity, e -> new CurioInventory(e, PLAYER_SLOTS));
        return LazyOptional.of(() -> inventory);
    }

    public static LazyOptional<ICurio> getCurio(ItemStack stack) {
        if (!(stack.m_41720_() instanceof ICurioItem)) return LazyOptional.empty();
        ICurio curio = () -> stack;
        return LazyOptional.of(() -> curio);
    }
}
