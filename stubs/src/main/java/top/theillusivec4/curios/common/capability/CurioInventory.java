// Stand-in for the host API top.theillusivec4.curios.common.capability.CurioInventory: only what the mod calls.
package top.theillusivec4.curios.common.capability;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.SlotResult;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

public class CurioInventory implements ICuriosItemHandler {
    private final LivingEntity wearer;
    private final Map<String, ICurioStacksHandler> curios = new LinkedHashMap<>();

    public CurioInventory(LivingEntity wearer, Map<String, Integer> slots) {
        this.wearer = wearer;
        // The slot types and their sizes come only from the given map; Curios builds them from its
        // registered slot types for the entity.
        slots.forEach((id, size) -> curios.put(id, new StacksHandler(id, size)));
    }

    @Override
    public Map<String, ICurioStacksHandler> getCurios() { return Collections.unmodifiableMap(curios); }

    @Override
    public Optional<ICurioStacksHandler> getStacksHandler(String identifier) { return Optional.ofNullable(curios.get(identifier)); }

    @Override
    public Optional<SlotResult> findFirstCurio(Item item) {
        List<SlotResult> all = findCurios(item);
        return all.isEmpty() ? Optional.empty() : Optional.of(all.get(0));
    }

    @Override
    public List<SlotResult> findCurios(Item item) {
        List<SlotResult> out = new ArrayList<>();
        for (ICurioStacksHandler handler : curios.values()) {
            IDynamicStackHandler stacks = handler.getStacks();
            for (int i = 0; i < stacks.getSlots(); i++) {
                ItemStack stack = stacks.getStackInSlot(i);
                // The context always has cosmetic false and visible true here; Curios takes
                // visible from the slot's render toggle.
                if (stack.m_150930_(item)) out.add(new SlotResult(new SlotContext(handler.getIdentifier(), wearer, i, false, true), stack));
            }
        }
        return out;
    }

    // Each worn stack is saved as slot type, index, item id and count (stack NBT is not kept).
    @Override
    public ListTag saveInventory(boolean clear) {
        ListTag list = new ListTag();
        for (ICurioStacksHandler handler : curios.values()) {
            for (IDynamicStackHandler stacks : List.of(handler.getStacks(), handler.getCosmeticStacks())) {
                for (int i = 0; i < stacks.getSlots(); i++) {
                    ItemStack stack = stacks.getStackInSlot(i);
                    if (stack.m_41619_()) continue;
                    CompoundTag tag = new CompoundTag();
                    tag.m_128359_("Identifier", handler.getIdentifier());
                    tag.m_128379_("Cosmetic", stacks == handler.getCosmeticStacks());
                    tag.m_128405_("Index", i);
                    tag.m_128359_("id", ForgeRegistries.ITEMS.getKey(stack.m_41720_()).toString());
                    tag.m_128405_("Count", stack.m_41613_());
                    list.add(tag);
                    if (clear) stacks.setStackInSlot(i, ItemStack.f_41583_);
                }
            }
        }
        return list;
    }

    @Override
    public void loadInventory(ListTag data) {
        for (ICurioStacksHandler handler : curios.values()) {
            for (IDynamicStackHandler stacks : List.of(handler.getStacks(), handler.getCosmeticStacks()))
                for (int i = 0; i < stacks.getSlots(); i++) stacks.setStackInSlot(i, ItemStack.f_41583_);
        }
        for (int n = 0; n < data.size(); n++) {
            CompoundTag tag = data.m_128728_(n);
            ICurioStacksHandler handler = curios.get(tag.m_128461_("Identifier"));
            Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(tag.m_128461_("id")));
            if (handler == null || item == null) continue;
            IDynamicStackHandler stacks = tag.m_128471_("Cosmetic") ? handler.getCosmeticStacks() : handler.getStacks();
            int index = tag.m_128451_("Index");
            if (index < stacks.getSlots()) stacks.setStackInSlot(index, new ItemStack(item, tag.m_128451_("Count")));
        }
    }

    private static final class StacksHandler implements ICurioStacksHandler {
        private final String identifier;
        private final IDynamicStackHandler stacks;
        private final IDynamicStackHandler cosmetics;

        StacksHandler(String identifier, int size) {
            this.identifier = identifier;
            this.stacks = new DynamicStackHandler(size);
            this.cosmetics = new DynamicStackHandler(size);
        }

        @Override
        public String getIdentifier() { return identifier; }

        @Override
        public IDynamicStackHandler getStacks() { return stacks; }

        @Override
        public IDynamicStackHandler getCosmeticStacks() { return cosmetics; }
    }

    private static final class DynamicStackHandler implements IDynamicStackHandler {
        /**
         * The slot count is fixed when the handler is made, whereas Curios' dynamic handler can
         * grow and shrink its slots.
         */
        private final ItemStack[] stacks;
        private final ItemStack[] previous;

        DynamicStackHandler(int size) {
            stacks = new ItemStack[size];
            previous = new ItemStack[size];
            Arrays.fill(stacks, ItemStack.f_41583_);
            Arrays.fill(previous, ItemStack.f_41583_);
        }

        @Override
        public int getSlots() { return stacks.length; }

        @Override
        public ItemStack getStackInSlot(int slot) { return stacks[slot]; }

        @Override
        public void setStackInSlot(int slot, ItemStack stack) { stacks[slot] = stack; }

        @Override
        public ItemStack getPreviousStackInSlot(int slot) { return previous[slot]; }

        @Override
        public void setPreviousStackInSlot(int slot, ItemStack stack) { previous[slot] = stack; }
    }
}
