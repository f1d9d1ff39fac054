// Stand-in for the host API net.minecraft.world.entity.LivingEntity: only what the mod calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.LivingKnockBackEvent;

public class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final ItemStack[] hands = {ItemStack.f_41583_, ItemStack.f_41583_};
    private final ItemStack[] armor = {ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_};
    private final Map<EquipmentSlot, ItemStack> lastEquipment = new java.util.EnumMap<>(EquipmentSlot.class);
    private final AttributeSupplier supplier;
    private float health;
    private float lastHurt;
    private LivingEntity lastHurtByMob;
    private Entity lastHurtMob;
    private ItemStack useItem = ItemStack.f_41583_;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    private int useItemRemaining;
    private BlockPos sleepingPos;

    public float f_20883_;
    public float f_20884_;
    public float f_20885_;
    public float f_20886_;
    public boolean f_20890_;
    public boolean f_20911_;
    public InteractionHand f_20912_ = InteractionHand.MAIN_HAND;
    public int f_20913_;
    public int f_20916_;
    public int f_20919_;
    public float f_20920_;
    public float f_20921_;
    public final WalkAnimationState f_267362_ = new WalkAnimationState();

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        supplier = DefaultAttributes.m_22297_(type);
        health = m_21233_();
    }

    public static AttributeSupplier.Builder m_21183_() {
        return AttributeSupplier.m_22244_().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22278_)
                .m_22266_(Attributes.f_22279_).m_22266_(Attributes.f_22284_).m_22266_(Attributes.f_22285_);
    }

    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.computeIfAbsent(attribute, a -> {
            AttributeInstance instance = new AttributeInstance(a);
            if (supplier != null) instance.m_22100_(supplier.m_22245_(a));
            return instance;
        });
    }
    public double m_21133_(Attribute attribute) { return m_21051_(attribute).m_22135_(); }
    public int m_21230_() { return (int) Math.floor(m_21133_(Attributes.f_22284_)); }

    public float m_21223_() { return health; }
    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }
    public void m_21153_(float health) { this.health = Math.max(0.0F, Math.min(health, m_21233_())); }
    public void m_5634_(float amount) {
        LivingHealEvent event = new LivingHealEvent(this, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        if (event.getAmount() > 0 && health > 0) m_21153_(health + event.getAmount());
    }
    @Override public boolean m_6084_() { return super.m_6084_() && health > 0.0F; }

    public boolean m_21023_(MobEffect effect) { return effects.containsKey(effect); }
    public MobEffectInstance m_21124_(MobEffect effect) { return effects.get(effect); }
    /**
     * No Forge effect events are posted here, while the game posts one asking whether the effect
     * may apply and one when it is added.
     */
    public boolean m_7292_(MobEffectInstance instance) {
        MobEffectInstance old = effects.get(instance.m_19544_());
        if (old == null) { effects.put(instance.m_19544_(), instance); return true; }
        return old.m_19558_(instance);
    }
    public boolean m_21195_(MobEffect effect) { return effects.remove(effect) != null; }
    public boolean m_21219_() {
        boolean any = !effects.isEmpty();
        effects.clear();
        return any;
    }

    public ItemStack m_21120_(InteractionHand hand) {
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }
    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }
    public ItemStack m_21206_() { return m_6844_(EquipmentSlot.OFFHAND); }
    public ItemStack m_6844_(EquipmentSlot slot) {
        return slot.m_20743_() == EquipmentSlot.Type.HAND ? hands[slot.m_20749_()] : armor[slot.m_20749_()];
    }
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        if (slot.m_20743_() == EquipmentSlot.Type.HAND) hands[slot.m_20749_()] = stack;
        else armor[slot.m_20749_()] = stack;
    }
    public Iterable<ItemStack> m_6168_() {
        return Arrays.asList(m_6844_(EquipmentSlot.FEET), m_6844_(EquipmentSlot.LEGS), m_6844_(EquipmentSlot.CHEST), m_6844_(EquipmentSlot.HEAD));
    }
    public HumanoidArm m_5737_() { return HumanoidArm.RIGHT; }

    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || m_6117_()) return;
        LivingEntityUseItemEvent.Start event = new LivingEntityUseItemEvent.Start(this, stack, stack.m_41779_());
        if (MinecraftForge.EVENT_BUS.post(event) || event.getDuration() <= 0) return;
        useItem = stack;
        usedHand = hand;
        useItemRemaining = event.getDuration();
    }
    public boolean m_6117_() { return !useItem.m_41619_(); }
    public ItemStack m_21211_() { return useItem; }
    public int m_21212_() { return useItemRemaining; }
    public void m_5810_() { useItem = ItemStack.f_41583_; useItemRemaining = 0; }

    public void m_21190_(InteractionHand hand) {}
    public void m_6674_(InteractionHand hand) { m_21011_(hand, false); }
    /**
     * This stub always starts the swing again, while the game only does so once the current swing
     * is at least half done.
     */
    public void m_21011_(InteractionHand hand, boolean sendToSwingingEntity) {
        f_20913_ = -1;
        f_20911_ = true;
        f_20912_ = hand;
    }

    public boolean m_5803_() { return sleepingPos != null; }
    public void m_5802_(BlockPos pos) { sleepingPos = pos; m_20124_(Pose.SLEEPING); }
    public void m_5796_() { sleepingPos = null; m_20124_(Pose.STANDING); }
    public boolean m_21255_() { return false; }
    public boolean m_6162_() { return false; }

    /** The swing's progress between the last tick and this one. */
    public float m_21324_(float partialTick) {
        float step = f_20921_ - f_20920_;
        if (step < 0.0F) step++;
        return f_20920_ + step * partialTick;
    }
    public boolean m_6040_() { return false; }
    public boolean m_21515_() { return !m_9236_().f_46443_; }
    public MobType m_6336_() { return MobType.f_21640_; }

    public LivingEntity m_21188_() { return lastHurtByMob; }
    public void m_6703_(LivingEntity attacker) { lastHurtByMob = attacker; }
    public void m_21335_(Entity target) { lastHurtMob = target; }
    public boolean m_6779_(LivingEntity target) {
        return !target.m_20147_() && !(target instanceof Player p && (p.m_5833_() || p.m_7500_()));
    }
    public boolean m_7327_(Entity target) { m_21335_(target); return false; }

    public boolean m_142582_(Entity other) {
        if (other.m_9236_() != m_9236_()) return false;
        Vec3 from = new Vec3(m_20185_(), m_20188_(), m_20189_());
        Vec3 to = new Vec3(other.m_20185_(), other.m_20188_(), other.m_20189_());
        if (from.m_82554_(to) > 128.0) return false;
        // Seen when a collider ray from eye to eye meets no block, the blocks of both eyes included.
        return m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).m_6662_() == HitResult.Type.MISS;
    }

    public void m_147240_(double strength, double x, double z) {
        LivingKnockBackEvent event = new LivingKnockBackEvent(this, (float) strength, x, z);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        strength = event.getStrength() * (1.0 - m_21133_(Attributes.f_22278_));
        if (strength <= 0) return;
        f_19812_ = true;
        Vec3 push = new Vec3(event.getRatioX(), 0.0, event.getRatioZ()).m_82541_().m_82490_(strength);
        Vec3 v = m_20184_();
        m_20334_(v.f_82479_ / 2.0 - push.f_82479_, m_20096_() ? Math.min(0.4, v.f_82480_ / 2.0 + strength) : v.f_82480_, v.f_82481_ / 2.0 - push.f_82481_);
    }

    /**
     * Unlike the game, this stub neither wakes a sleeping entity, blocks with a shield nor lets a
     * totem save it from death.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_20147_() || !m_6084_() || m_9236_().f_46443_) return false;
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        boolean fresh = f_19802_ <= 10;
        if (!fresh) {
            if (amount <= lastHurt) return false;
            actuallyHurt(source, amount - lastHurt);
            lastHurt = amount;
        } else {
            lastHurt = amount;
            f_19802_ = 20;
            actuallyHurt(source, amount);
            f_20916_ = 10;
        }
        Entity attacker = source.m_7639_();
        if (attacker instanceof LivingEntity living) lastHurtByMob = living;
        if (fresh && attacker != null) {
            double dx = attacker.m_20185_() - m_20185_(), dz = attacker.m_20189_() - m_20189_();
            if (dx * dx + dz * dz < 1.0E-4) { dx = (Math.random() - Math.random()) * 0.01; dz = (Math.random() - Math.random()) * 0.01; }
            m_147240_(0.4, dx, dz);
        }
        if (health <= 0.0F) m_6667_(source);
        return true;
    }

    /**
     * Unlike the game, there are no absorption hearts, no enchantment protection and no armour
     * wear here, and Resistance also lowers damage types that are meant to bypass it.
     */
    private void actuallyHurt(DamageSource source, float amount) {
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurt) || hurt.getAmount() <= 0) return;
        float dealt = hurt.getAmount();
        // Armour does not lower the types that bypass it (armour 0 takes nothing off).
        boolean bypassesArmor = net.minecraft.world.damagesource.DamageTypes.BYPASSES_ARMOR.stream().anyMatch(source::m_276093_);
        float armorValue = bypassesArmor ? 0.0F : m_21230_(), tough = (float) m_21133_(Attributes.f_22285_);
        float reduction = Math.min(20.0F, Math.max(armorValue / 5.0F, armorValue - dealt / (2.0F + tough / 4.0F)));
        dealt *= 1.0F - reduction / 25.0F;
        MobEffectInstance resistance = m_21124_(MobEffects.f_19606_);
        if (resistance != null) dealt *= Math.max(0.0F, 1.0F - (resistance.m_19564_() + 1) * 0.2F);
        LivingDamageEvent damage = new LivingDamageEvent(this, source, dealt);
        if (MinecraftForge.EVENT_BUS.post(damage) || damage.getAmount() <= 0) return;
        m_21153_(health - damage.getAmount());
    }

    /** As the game's tick does on the server: a slot whose stack changed takes off the old stack's attribute modifiers and puts on the new one's. */
    private void detectEquipmentUpdates() {
        // No LivingEquipmentChangeEvent is posted here, while Forge's game posts one for each slot
        // that changed.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack last = lastEquipment.getOrDefault(slot, ItemStack.f_41583_), now = m_6844_(slot);
            if (last.m_41613_() == now.m_41613_() && ItemStack.m_150942_(last, now)) continue;
            if (!last.m_41619_()) last.m_41720_().m_7167_(slot).forEach((attribute, modifier) -> m_21051_(attribute).m_22120_(modifier.m_22209_()));
            if (!now.m_41619_()) now.m_41720_().m_7167_(slot).forEach((attribute, modifier) -> {
                AttributeInstance instance = m_21051_(attribute);
                instance.m_22120_(modifier.m_22209_());
                instance.m_22118_(modifier);
            });
            lastEquipment.put(slot, now.m_41777_());
        }
    }

    /** Landing: Forge's LivingFallEvent may change the distance and multiplier; the blocks past three hurt, times the multiplier. */
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        LivingFallEvent event = new LivingFallEvent(this, distance, multiplier);
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        // Jump Boost does not shorten the fall here, as it does in the game.
        int damage = (int) Math.ceil((event.getDistance() - 3.0F) * event.getDamageMultiplier());
        return damage > 0 && m_6469_(source, damage);
    }

    /**
     * The game's die leaves health as it is and returns when Forge cancels, while this stub sets
     * it to zero, or lifts it to the smallest positive float on a cancelled death.
     */
    public void m_6667_(DamageSource source) {
        if (f_20890_) return;
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) {
            if (health <= 0.0F) health = Float.MIN_VALUE;
            return;
        }
        f_20890_ = true;
        health = 0.0F;
        if (m_9236_().f_46443_) return;
        List<ItemEntity> drops = new ArrayList<>();
        // The entity's loot table rolls into the drops before Forge's drops event, as the game's death loot does.
        if (m_9236_() instanceof net.minecraft.server.level.ServerLevel server) for (ItemStack stack : server.m_7654_().m_278653_().deathLoot(this, source))
            drops.add(new ItemEntity(server, m_20185_(), m_20186_(), m_20189_(), stack));
        if (!MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops, 0, source.m_7639_() instanceof Player)))
            for (ItemEntity item : drops) m_9236_().m_7967_(item);
    }

    protected SoundEvent m_7975_(DamageSource source) { return null; }
    protected SoundEvent m_5592_() { return null; }

    /**
     * No gravity or block friction applies here, while the game's travel pulls an entity down each
     * tick and reads the friction of the block it stands on.
     */
    public void m_7023_(Vec3 travel) {
        m_19920_((float) m_21133_(Attributes.f_22279_) * 0.1F, travel);
        m_6478_(MoverType.SELF, m_20184_());
    }
    /** As the game's aiStep leaves the motion after its move: friction takes it to .546 on the ground (.91 in the air) across and .98 up and down; under .003 it stops. */
    public void m_8107_() {
        Vec3 v = m_20184_();
        double friction = m_20096_() ? 0.546 : 0.91;
        m_20334_(slow(v.f_82479_ * friction), slow(v.f_82480_ * 0.98), slow(v.f_82481_ * friction));
    }
    private static double slow(double motion) { return Math.abs(motion) < 0.003 ? 0.0 : motion; }

    /** Eats the stack's food: one item is used up. */
    public ItemStack m_5584_(Level level, ItemStack stack) {
        // The stack always shrinks and no food effects apply here, while the game skips the shrink
        // for creative players.
        stack.m_41774_(1);
        return stack;
    }

    @Override
    public void m_8119_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        super.m_8119_();
        // Footing, as the game's move leaves it: on the ground where the block just under the feet has a collision shape
        // (on the server; the client's player takes it with its position).
        if (!m_9236_().f_46443_) {
            BlockPos below = BlockPos.m_274561_(m_20185_(), m_20186_() - 1.0E-6, m_20189_());
            m_6853_(!m_9236_().m_8055_(below).m_60812_(m_9236_(), below).m_83281_());
        }
        f_20884_ = f_20883_;
        f_20886_ = f_20885_;
        f_20920_ = f_20921_;
        if (f_20916_ > 0) f_20916_--;
        // The swing lasts a fixed 6 ticks in this stub, while the game shortens it under Haste and
        // lengthens it under Mining Fatigue.
        if (f_20911_ && ++f_20913_ >= 6) { f_20913_ = 0; f_20911_ = false; }
        f_20921_ = f_20911_ ? f_20913_ / 6.0F : 0.0F;
        if (!m_9236_().f_46443_) detectEquipmentUpdates();
        if ((f_20890_ || health <= 0.0F) && ++f_20919_ >= 20 && !m_9236_().f_46443_ && !m_213877_()) m_142687_(RemovalReason.KILLED);
        // Using an item ends here without Forge's use-item tick and finish events, which the game
        // posts.
        if (m_6117_() && --useItemRemaining <= 0) {
            ItemStack used = useItem;
            m_5810_();
            ItemStack result = used.m_41720_().m_5922_(used, m_9236_(), this);
            if (result != used) m_21008_(usedHand, result);
        }
        // Effects that run out are dropped here without the expiry event the game posts.
        for (MobEffectInstance e : new ArrayList<>(effects.values())) if (!e.m_19552_(this, () -> {})) effects.remove(e.m_19544_());
        m_8107_();
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        // Only health is saved in this stub, while the game also saves effects, attributes,
        // absorption and the hurt and death timers.
        tag.m_128350_("Health", health);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("Health")) health = tag.m_128457_("Health");
    }
}
