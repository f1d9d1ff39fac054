// Stand-in for the host API net.minecraft.world.entity.monster.Zombie: only what the mod calls.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Zombie extends Monster {
    public Zombie(EntityType<? extends Zombie> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder m_34328_() {
        return Monster.m_33035_().m_22268_(Attributes.f_22277_, 35.0).m_22268_(Attributes.f_22279_, 0.23F)
                .m_22268_(Attributes.f_22281_, 3.0).m_22268_(Attributes.f_22284_, 2.0);
    }

    /** The zombie's own fighting: it hunts players and villagers and bites in melee. */
    @Override protected void m_8099_() {
        // The game's zombie registers more goals, such as targeting iron golems; this stub only
        // these.
        f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.0, false));
        f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
        f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(this, AbstractVillager.class, false));
    }

    protected boolean m_5884_() { return true; }

    public boolean m_34330_() { return false; }

    protected boolean m_7593_() { return true; }

    @Override public MobType m_6336_() { return MobType.f_21641_; }

    @Override public void m_8107_() {
        // The game's sun test also needs bright light, no rain and a random roll.
        if (m_6084_() && m_5884_() && !m_9236_().f_46443_ && m_9236_().m_46461_() && !m_20069_()
                && m_6844_(EquipmentSlot.HEAD).m_41619_() && m_9236_().m_45527_(m_20183_()))
            m_20254_(8);
        super.m_8107_();
    }
}
