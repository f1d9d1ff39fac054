// Stand-in for the host API net.minecraft.world.entity.ai.attributes.DefaultAttributes: only what the mod calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.common.ForgeHooks;

public class DefaultAttributes {
    /**
     * Holds ten entity types, where Minecraft's map lists every living type the game defines; any
     * other type here falls to the Forge view.
     */
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = Map.of(
            EntityType.f_20529_, LivingEntity.m_21183_().m_22265_(),
            EntityType.f_20549_, Mob.m_21552_().m_22268_(Attributes.f_22276_, 6.0).m_22265_(),
            EntityType.f_20556_, Mob.m_21552_().m_22268_(Attributes.f_22276_, 3.0).m_22265_(),
            EntityType.f_20557_, Mob.m_21552_().m_22268_(Attributes.f_22276_, 10.0).m_22268_(Attributes.f_22279_, 0.2).m_22265_(),
            EntityType.f_20510_, Mob.m_21552_().m_22268_(Attributes.f_22276_, 10.0).m_22268_(Attributes.f_22279_, 0.25).m_22265_(),
            EntityType.f_20479_, Mob.m_21552_().m_22268_(Attributes.f_22276_, 16.0).m_22268_(Attributes.f_22279_, 0.3).m_22266_(Attributes.f_22281_).m_22265_(),
            EntityType.f_20492_, Mob.m_21552_().m_22268_(Attributes.f_22279_, 0.5).m_22268_(Attributes.f_22277_, 48.0).m_22265_(),
            EntityType.f_20499_, Mob.m_21552_().m_22268_(Attributes.f_22276_, 8.0).m_22268_(Attributes.f_22279_, 0.3).m_22268_(Attributes.f_22281_, 2.0).m_22265_(),
            EntityType.f_20501_, Mob.m_21552_().m_22268_(Attributes.f_22277_, 35.0).m_22268_(Attributes.f_22279_, 0.23).m_22268_(Attributes.f_22281_, 3.0)
                    .m_22268_(Attributes.f_22284_, 2.0).m_22266_(Attributes.f_22287_).m_22265_(),
            EntityType.f_20532_, LivingEntity.m_21183_().m_22268_(Attributes.f_22281_, 1.0).m_22268_(Attributes.f_22279_, 0.1)
                    .m_22266_(Attributes.f_22283_).m_22266_(Attributes.f_22286_).m_22265_());

    public static AttributeSupplier m_22297_(EntityType<?> type) {
        AttributeSupplier supplier = SUPPLIERS.get(type);
        return supplier != null ? supplier : ForgeHooks.getAttributesView().get(type);
    }
}
