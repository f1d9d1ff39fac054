// Stand-in for the host API net.minecraft.world.item.trading.MerchantOffer: only what the mod calls.
package net.minecraft.world.item.trading;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public class MerchantOffer {
    private final ItemStack baseCostA;
    private final ItemStack costB;
    private final ItemStack result;
    private int uses;
    private final int maxUses;
    private boolean rewardExp = true;
    private int specialPriceDiff;
    private int demand;
    private final float priceMultiplier;
    private final int xp;

    public MerchantOffer(ItemStack baseCostA, ItemStack result, int maxUses, int xp, float priceMultiplier) {
        this(baseCostA, ItemStack.f_41583_, result, maxUses, xp, priceMultiplier);
    }

    public MerchantOffer(ItemStack baseCostA, ItemStack costB, ItemStack result, int maxUses, int xp, float priceMultiplier) {
        this(baseCostA, costB, result, 0, maxUses, xp, priceMultiplier);
    }

    private MerchantOffer(ItemStack baseCostA, ItemStack costB, ItemStack result, int uses, int maxUses, int xp, float priceMultiplier) {
        this.baseCostA = baseCostA;
        this.costB = costB;
        this.result = result;
        this.uses = uses;
        this.maxUses = maxUses;
        this.xp = xp;
        this.priceMultiplier = priceMultiplier;
    }

    /**
     * Absent maxUses, rewardExp and xp are read without defaults here, whereas Minecraft falls
     * back to 4 uses, rewardExp true and 1 xp.
     */
    public MerchantOffer(CompoundTag tag) {
        this(ItemStack.m_41712_(tag.m_128469_("buy")), ItemStack.m_41712_(tag.m_128469_("buyB")),
                ItemStack.m_41712_(tag.m_128469_("sell")), tag.m_128451_("uses"), tag.m_128451_("maxUses"),
                tag.m_128451_("xp"), tag.m_128457_("priceMultiplier"));
        rewardExp = tag.m_128471_("rewardExp");
        specialPriceDiff = tag.m_128451_("specialPrice");
        demand = tag.m_128451_("demand");
    }

    public ItemStack m_45368_() { return result; }

    public int m_45371_() { return uses; }

    public int m_45373_() { return maxUses; }

    public void m_45374_() { uses++; }

    public void m_45372_() { uses = 0; }

    public void m_45359_(int diff) { specialPriceDiff = diff; }

    /** The first cost as paid: the base count raised by demand and moved by the special price, within one stack. */
    public ItemStack m_45358_() {
        int count = baseCostA.m_41613_();
        int demandExtra = Math.max(0, (int) Math.floor(count * demand * priceMultiplier));
        ItemStack cost = baseCostA.m_41777_();
        cost.m_41764_(Math.max(1, Math.min(count + demandExtra + specialPriceDiff, baseCostA.m_41741_())));
        return cost;
    }

    public ItemStack m_45364_() { return costB; }

    public boolean m_45380_() { return uses >= maxUses; }

    public boolean m_45355_(ItemStack payA, ItemStack payB) {
        return pays(payA, m_45358_()) && pays(payB, costB);
    }

    /** Takes the costs from the two payment stacks, if they pay for this offer. */
    public boolean m_45361_(ItemStack payA, ItemStack payB) {
        if (!m_45355_(payA, payB)) return false;
        payA.m_41774_(m_45358_().m_41613_());
        if (!costB.m_41619_()) payB.m_41774_(costB.m_41613_());
        return true;
    }

    private static boolean pays(ItemStack offered, ItemStack required) {
        if (required.m_41619_()) return offered.m_41619_();
        // Only item and count are compared here; Minecraft also requires the offered stack to
        // match the tag data of a required stack that has any.
        return offered.m_150930_(required.m_41720_()) && offered.m_41613_() >= required.m_41613_();
    }

    public boolean m_45383_() { return rewardExp; }

    public CompoundTag m_45384_() {
        CompoundTag tag = new CompoundTag();
        tag.m_128365_("buy", baseCostA.m_41739_(new CompoundTag()));
        tag.m_128365_("buyB", costB.m_41739_(new CompoundTag()));
        tag.m_128365_("sell", result.m_41739_(new CompoundTag()));
        tag.m_128405_("uses", uses);
        tag.m_128405_("maxUses", maxUses);
        tag.m_128379_("rewardExp", rewardExp);
        tag.m_128405_("xp", xp);
        tag.m_128350_("priceMultiplier", priceMultiplier);
        tag.m_128405_("specialPrice", specialPriceDiff);
        tag.m_128405_("demand", demand);
        return tag;
    }
}
