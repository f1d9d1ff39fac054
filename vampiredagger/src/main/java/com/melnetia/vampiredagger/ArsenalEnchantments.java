/*
 * Registers four custom enchantments and applies their effects through Forge events. Dawn adds
 * flat damage against undead or vampire-side targets, ward lowers damage from vampire, wolf and
 * hybrid attackers, and miner speeds up mining at night. accepts() decides which items each
 * enchantment may go on, and level() clamps every reading to 0..3. Books are handed out by
 * rewardBook, a villager trade, and the creative tab listener that init registers next to the
 * registry.
 */
package com.melnetia.vampiredagger;

import java.util.List;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.enchantment.DamageEnchantment;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.village.VillagerTradesEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "vampiredagger")
public final class ArsenalEnchantments {
    public static final DeferredRegister<Enchantment> REGISTRY =
            DeferredRegister.create(ForgeRegistries.ENCHANTMENTS, "vampiredagger");
    public static final RegistryObject<Enchantment> DAWN = REGISTRY.register("dawn_edge", () -> new Rune(Kind.DAWN));
    public static final RegistryObject<Enchantment> PRECISION = REGISTRY.register("hunter_precision", () -> new Rune(Kind.PRECISION));
    public static final RegistryObject<Enchantment> WARD = REGISTRY.register("blood_ward", () -> new Rune(Kind.WARD));
    public static final RegistryObject<Enchantment> MINER = REGISTRY.register("night_miner", () -> new Rune(Kind.MINER));

    enum Kind { DAWN, PRECISION, WARD, MINER }

    static final class Rune extends Enchantment {
        final Kind kind;
        Rune(Kind kind) {
            // Ward goes on armor and is read from the four armor slots; dawn, miner and precision
            // use weapon, digger and breakable categories and the two hand slots.
            super(Rarity.RARE, kind == Kind.WARD ? EnchantmentCategory.ARMOR
                    : kind == Kind.DAWN ? EnchantmentCategory.WEAPON
                    : kind == Kind.MINER ? EnchantmentCategory.DIGGER
                    : EnchantmentCategory.BREAKABLE,
                    kind == Kind.WARD
                            ? new EquipmentSlot[]{EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}
                            : new EquipmentSlot[]{EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND});
            this.kind = kind;
        }
        @Override public int m_6586_() { return 3; }
        /**
         * Minimum cost is 8, 18 and 28 for levels 1-3; maximum cost adds 20, giving 28, 38 and 48.
         */
        @Override public int m_6183_(int level) { return 8 + (level - 1) * 10; }
        @Override public int m_6175_(int level) { return m_6183_(level) + 20; }
        @Override public boolean m_6081_(ItemStack stack) { return accepts(kind, stack); }
        /**
         * Both the table and general application use accepts, which is narrower than the category;
         * e.g. precision only fits ArsenalRanged items in pistol, crossbow or staff mode.
         */
        @Override public boolean canApplyAtEnchantingTable(ItemStack stack) { return accepts(kind, stack); }
        @Override protected boolean m_5975_(Enchantment other) {
            // Dawn cannot be combined with any DamageEnchantment; the other kinds keep the default
            // compatibility.
            return super.m_5975_(other) && !(kind == Kind.DAWN && other instanceof DamageEnchantment);
        }
    }

    static boolean accepts(Kind kind, ItemStack stack) {
        return switch (kind) {
            case DAWN -> stack.m_41720_() instanceof SwordItem || stack.m_41720_() instanceof AxeItem;
            case PRECISION -> stack.m_41720_() instanceof ArsenalRanged gun
                    && (gun.mode == ArsenalRanged.Mode.PISTOL
                    || gun.mode == ArsenalRanged.Mode.CROSSBOW
                    || gun.mode == ArsenalRanged.Mode.STAFF);
            case WARD -> stack.m_41720_() instanceof ArmorItem;
            case MINER -> stack.m_41720_() instanceof DiggerItem;
        };
    }

    public static void init(IEventBus bus) {
        REGISTRY.register(bus);
        bus.addListener(ArsenalEnchantments::creative);
    }

    public static List<Enchantment> all() { return List.of(DAWN.get(), PRECISION.get(), WARD.get(), MINER.get()); }

    /** Enchantment level on the stack, clamped to 0..3. */
    static int level(RegistryObject<Enchantment> enchant, ItemStack stack) {
        // Levels from commands or merged books above 3 count as 3, and negative levels count as 0.
        return Math.min(3, Math.max(0, EnchantmentHelper.m_44843_(enchant.get(), stack)));
    }

    public static ItemStack rewardBook(RandomSource random) {
        // Picks one of the four in all() order, uniformly, always at level 1.
        return EnchantedBookItem.m_41161_(new EnchantmentInstance(all().get(random.m_188503_(4)), 1));
    }

    private static void creative(BuildCreativeModeTabContentsEvent event) {
        // Adds level 3 books of each rune to a single creative tab.
        if (event.getTabKey() == CreativeModeTabs.f_256968_)
            for (Enchantment enchant : all())
                event.m_246342_(EnchantedBookItem.m_41161_(new EnchantmentInstance(enchant, 3)));
    }

    @SubscribeEvent
    public static void trades(VillagerTradesEvent event) {
        if (event.getType() != VillagerProfession.f_35594_) return;
        // Added to the trade list keyed 3 for one profession: 16 of one item plus one other item
        // buy a random level 1 book, with 4 uses, 10 experience and a 0.2 price multiplier.
        event.getTrades().get(3).add((merchant, random) -> new MerchantOffer(new ItemStack(Items.f_42616_, 16),
                new ItemStack(Items.f_42517_), rewardBook(random), 4, 10, 0.2f));
    }

    /** Extra damage against undead and vampire-side targets. */
    static float dawnBonus(ItemStack weapon, LivingEntity target) {
        boolean creatureOfNight = target.m_6336_() == MobType.f_21641_;
        // The bonus is 1.5 flat damage per level, e.g. level 2 adds 3.
        return (creatureOfNight || FactionRelations.side(target) == FactionRelations.Side.VAMPIRE) ? 1.5f * level(DAWN, weapon) : 0f;
    }

    static float wardMultiplier(LivingEntity defender, LivingEntity attacker) {
        FactionRelations.Side side = FactionRelations.side(attacker);
        if (side != FactionRelations.Side.VAMPIRE && side != FactionRelations.Side.WOLF && side != FactionRelations.Side.HYBRID) return 1f;
        int power = 0;
        for (ItemStack piece : defender.m_6168_()) power += level(WARD, piece);
        // Each ward level on each worn piece removes 2%, capped at 24%; e.g. four pieces at level
        // 3 give power 12 and a multiplier of 0.76.
        return 1f - Math.min(.24f, power * .02f);
    }

    static ItemStack meleeWeapon(LivingEntity attacker) {
        if (attacker instanceof Player player)
            return WolfPack.form(player) || BatForm.active(player) ? ItemStack.f_41583_ : DualWield.attackWeapon(player);
        return attacker.m_21205_();
    }

    @SubscribeEvent
    public static void damage(LivingHurtEvent event) {
        // Skips events that are cancelled, non-finite or zero or less, so the multiplier never
        // acts on bad amounts.
        if (event.isCanceled() || !Float.isFinite(event.getAmount()) || event.getAmount() <= 0f) return;
        // The dawn check uses one source accessor and ward uses another, so the two may see
        // different attackers.
        if (event.getSource().m_7640_() instanceof LivingEntity attacker) {
            ItemStack weapon = meleeWeapon(attacker);
            if (accepts(Kind.DAWN, weapon) && FactionRelations.mayTarget(attacker, event.getEntity()))
                event.setAmount(event.getAmount() + dawnBonus(weapon, event.getEntity()));
        }
        // Ward is applied after dawn and so also scales the bonus; e.g. 6 base plus 3 dawn at 0.76
        // gives 6.84.
        if (event.getSource().m_7639_() instanceof LivingEntity attacker)
            event.setAmount(event.getAmount() * wardMultiplier(event.getEntity(), attacker));
    }

    @SubscribeEvent
    public static void mining(PlayerEvent.BreakSpeed event) {
        Player player = event.getEntity();
        // The bonus applies only at night or inside the NightTravel.NIGHT dimension.
        if (!BloodRaids.night(player.m_9236_()) && !player.m_9236_().m_46472_().equals(NightTravel.NIGHT)) return;
        ItemStack stack = player.m_21205_();
        // Only the main-hand item counts; each level adds 10%, e.g. level 3 multiplies speed by
        // 1.3.
        if (accepts(Kind.MINER, stack)) event.setNewSpeed(event.getNewSpeed() * (1f + .1f * level(MINER, stack)));
    }
    private ArsenalEnchantments() {}
}
