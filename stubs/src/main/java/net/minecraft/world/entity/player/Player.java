// Stand-in for the host API net.minecraft.world.entity.player.Player: only what the mod calls.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory(this);
    private final FoodData foodData = new FoodData();
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    public final InventoryMenu f_36095_ = new InventoryMenu(inventory, true, this);
    public AbstractContainerMenu f_36096_ = f_36095_;
    public int f_36078_;
    public int f_36079_;
    public float f_36080_;

    public Player(Level level, BlockPos pos, float yRot, GameProfile profile) {
        super(EntityType.f_20532_, level);
        this.gameProfile = profile;
        m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, yRot, 0.0F);
    }

    @Override public Component m_7755_() { return Component.m_237113_(gameProfile.getName()); }
    @Override public String m_6302_() { return gameProfile.getName(); }
    public GameProfile m_36316_() { return gameProfile; }

    public Inventory m_150109_() { return inventory; }
    public FoodData m_36324_() { return foodData; }

    /**
     * Unlike the game, a creative player returns before the living entity's eating step, so the
     * food's effects are not applied; the game only skips using up the stack.
     */
    @Override public ItemStack m_5584_(Level level, ItemStack stack) {
        FoodProperties food = stack.m_41720_().m_41473_();
        foodData.m_38707_(food.m_38744_(), food.m_38745_());
        if (m_7500_()) return stack;
        return super.m_5584_(level, stack);
    }
    public Abilities m_150110_() { return abilities; }
    public ItemCooldowns m_36335_() { return cooldowns; }
    public boolean m_7500_() { return abilities.f_35937_; }
    public boolean m_36326_() { return abilities.f_35938_; }
    public boolean m_36341_() { return m_6144_(); }
    public boolean m_7099_(Player other) { return true; }
    public void m_6885_() {}
    public void m_5661_(Component message, boolean actionBar) {}
    public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) {}

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.m_36056_();
            case OFFHAND -> inventory.m_8020_(40);
            default -> inventory.m_8020_(36 + slot.m_20749_());
        };
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.m_6836_(inventory.f_35977_, stack);
            case OFFHAND -> inventory.m_6836_(40, stack);
            default -> inventory.m_6836_(36 + slot.m_20749_(), stack);
        }
    }

    public boolean m_36356_(ItemStack stack) { return inventory.m_36054_(stack); }

    public java.util.OptionalInt m_5893_(net.minecraft.world.MenuProvider menu) { return java.util.OptionalInt.empty(); }

    public void m_6915_() { f_36096_ = f_36095_; }

    /** Right-clicking an entity: Forge's EntityInteract first, then the entity's own interaction. */
    public net.minecraft.world.InteractionResult m_36157_(net.minecraft.world.entity.Entity entity, net.minecraft.world.InteractionHand hand) {
        var event = new net.minecraftforge.event.entity.player.PlayerInteractEvent.EntityInteract(this, hand, entity);
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        // Unlike the game, a result that is not consumed does not fall back to the held item's
        // interaction with a living entity.
        return entity.m_6096_(this, hand);
    }

    /** Attacking an entity: Forge's AttackEntityEvent first, then a player hit for the attack damage; a hit calls the held item's hurtEnemy. */
    public void m_5706_(net.minecraft.world.entity.Entity target) {
        if (MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.AttackEntityEvent(this, target))) return;
        ItemStack held = m_21205_();
        // Damage is the attribute alone, and unlike the game there is no attack-cooldown scaling,
        // critical hit, enchantment bonus, knockback or sweep.
        if (!target.m_6469_(m_269291_().m_269075_(this), (float) m_21133_(net.minecraft.world.entity.ai.attributes.Attributes.f_22281_))) return;
        if (target instanceof LivingEntity living) held.m_41720_().m_7579_(held, living, this);
        m_21335_(target);
    }

    /** Mining speed of the held tool against the state, as Forge's BreakSpeed event leaves it (-1 if cancelled). */
    public float getDigSpeed(net.minecraft.world.level.block.state.BlockState state, BlockPos pos) {
        var event = new net.minecraftforge.event.entity.player.PlayerEvent.BreakSpeed(this, state, m_21205_().m_41720_().m_8102_(m_21205_(), state), pos);
        // Unlike the game, the original speed is the tool's raw speed, with no efficiency, haste,
        // fatigue, underwater or airborne changes.
        return MinecraftForge.EVENT_BUS.post(event) ? -1.0F : event.getNewSpeed();
    }

    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        if (stack.m_41619_()) return null;
        // Unlike the game, the item entity gets no throw motion, pickup delay or thrower.
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3, m_20189_(), stack);
        m_9236_().m_7967_(item);
        return item;
    }

    public void m_36399_(float exhaustion) {
        if (!abilities.f_35934_ && !m_9236_().f_46443_) foodData.m_38703_(exhaustion);
    }

    /**
     * Unlike the game, the total is not clamped at zero and negative points do not take levels
     * away.
     */
    public void m_6756_(int points) {
        f_36079_ += points;
        f_36080_ += (float) points / m_36323_();
        while (f_36080_ >= 1.0F) {
            f_36080_ = (f_36080_ - 1.0F) * m_36323_();
            m_6749_(1);
            f_36080_ /= m_36323_();
        }
    }

    public void m_6749_(int levels) {
        f_36078_ = Math.max(0, f_36078_ + levels);
        if (f_36078_ == 0) f_36080_ = 0.0F;
    }

    public int m_36323_() {
        return f_36078_ >= 30 ? 112 + (f_36078_ - 30) * 9 : f_36078_ >= 15 ? 37 + (f_36078_ - 15) * 5 : 7 + f_36078_ * 2;
    }

    /** As the game's aiStep: the inventory ticks its items, then the living entity's step. */
    @Override
    public void m_8107_() {
        inventory.m_36068_();
        super.m_8107_();
    }

    public void m_6145_(boolean resetTimer, boolean updateSleepingPlayers) { m_5796_(); }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Unlike the game, invulnerability here also blocks damage sources that bypass it.
        if (abilities.f_35934_) return false;
        return super.m_6469_(source, amount);
    }

    @Override
    public EntityDimensions m_6972_(Pose pose) {
        return switch (pose) {
            case CROUCHING -> EntityDimensions.m_20395_(0.6F, 1.5F);
            case SLEEPING -> EntityDimensions.m_20398_(0.2F, 0.2F);
            default -> super.m_6972_(pose);
        };
    }

    @Override
    protected float m_6431_(Pose pose, EntityDimensions size) {
        return switch (pose) {
            case CROUCHING -> 1.27F;
            case SLEEPING -> 0.2F;
            // Swimming, gliding and spin-attack poses also get 1.62 here, where the game uses 0.4.
            default -> 1.62F;
        };
    }

    @Override
    public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.m_8119_();
        if (!m_9236_().f_46443_ && !f_36096_.m_6875_(this)) m_6915_();
        if (!m_9236_().f_46443_) foodData.m_38710_(this);
        cooldowns.m_41518_();
        // The pose, as the game's updatePlayerPose sets it: sleeping, else crouching while the shift key is down and not flying, else standing.
        Pose pose = m_5803_() ? Pose.SLEEPING : m_6144_() && !abilities.f_35935_ ? Pose.CROUCHING : Pose.STANDING;
        if (m_20089_() != pose) m_20124_(pose);
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("XpLevel", f_36078_);
        tag.m_128405_("XpTotal", f_36079_);
        foodData.m_38719_(tag);
        tag.m_128365_("Inventory", inventory.m_36026_(new net.minecraft.nbt.ListTag()));
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Only the inventory is read back here, so XP and food keep their defaults, unlike the
        // game.
        if (tag.m_128441_("Inventory")) inventory.m_36035_(tag.m_128437_("Inventory", 10));
    }
}
