/*
 * Builds a client-side armor model for a named armor set and hands it to the game through an item
 * extension. layer(set) assembles a mesh of textured cubes: every set shares the head, body, arm
 * and leg layout, and the set name changes only the texture tiles and a few extra parts.
 * extension(set) wraps that mesh in an IClientItemExtensions whose HumanoidModel is built once and
 * then reused for every slot. Each request rewrites the model's f_104207_ flags for the requested
 * equipment slot before returning it.
 */
package com.melnetia.vampiredagger.client;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public final class FieldArmorModels {
    public static IClientItemExtensions extension(String set) {
        return new IClientItemExtensions() {
            // A single instance is shared by all slots and calls for this set, so its flags are
            // rewritten on every request.
            private HumanoidModel<LivingEntity> model;

            @Override
            public HumanoidModel<?> getHumanoidArmorModel(LivingEntity entity, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> original) {
                // The layer is only built on the first request; later calls skip rebuilding the
                // mesh.
                if (model == null) {
                    model = new HumanoidModel<>(FieldArmorModels.layer(set).m_171564_());
                }
                original.m_102872_(model);
                // The model is shared and the switch below only ever sets flags to true, so this
                // call has to come first on every request.
                model.m_8009_(false);
                // Slots not listed here set no flags. LEGS and FEET set the same two parts; the
                // "boot" and "trouser" lines after the switch are what tell them apart.
                switch (slot) {
                    case HEAD -> model.f_102808_.f_104207_ = true;
                    case CHEST -> {
                        model.f_102810_.f_104207_ = true;
                        model.f_102812_.f_104207_ = true;
                        model.f_102811_.f_104207_ = true;
                    }
                    case LEGS -> {
                        model.f_102814_.f_104207_ = true;
                        model.f_102813_.f_104207_ = true;
                    }
                    case FEET -> {
                        model.f_102814_.f_104207_ = true;
                        model.f_102813_.f_104207_ = true;
                    }
                }
                // These children are re-flagged on every call: FEET turns the boots on and the
                // trousers off, LEGS does the reverse, and any other slot turns both off.
                model.f_102814_.m_171324_("boot").f_104207_ = slot == EquipmentSlot.FEET;
                model.f_102813_.m_171324_("boot").f_104207_ = slot == EquipmentSlot.FEET;
                model.f_102814_.m_171324_("trouser").f_104207_ = slot == EquipmentSlot.LEGS;
                model.f_102813_.m_171324_("trouser").f_104207_ = slot == EquipmentSlot.LEGS;
                return model;
            }
        };
    }

    // The tile index picks a 64x64 region of the 256x256 armor texture.
    private static CubeListBuilder cube(int tile, float x, float y, float z, float w, float h, float d) {
        // Worked example: tile 9 gives U 64, V 128, and tile 14 gives U 128, V 192. Only tiles 0
        // to 15 land inside the 256x256 sheet.
        return CubeListBuilder.m_171558_().m_171514_(tile % 4 * 64, tile / 4 * 64).m_171481_(x, y, z, w, h, d);
    }

    /**
     * Names are matched exactly with equals, so any name other than hunter, ash or noctite gets
     * the default tiles and the crest-and-cheek head.
     */
    public static LayerDefinition layer(String set) {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        boolean hunter = set.equals("hunter");
        boolean ash = set.equals("ash");
        boolean noct = set.equals("noctite");
        // Only ash changes the shared tiles (cloth 14, metal 9; otherwise cloth 0, metal 8).
        // Noctite differs only in its crest tile.
        int cloth = ash ? 14 : 0;
        int metal = ash ? 9 : 8;
        PartDefinition head = root.m_171599_("head", cube(cloth, -4.5f, -8.5f, -4.5f, 9, 3, 9), PartPose.f_171404_);
        // An empty "hat" part is still added because HumanoidModel looks up a fixed set of named
        // root parts when it is constructed.
        root.m_171599_("hat", CubeListBuilder.m_171558_(), PartPose.f_171404_);
        if (hunter) {
            head.m_171599_("brim", cube(0, -6.5f, -7f, -6.5f, 13, 1, 13), PartPose.f_171404_);
            head.m_171599_("crown", cube(0, -4f, -11f, -4f, 8, 5, 8), PartPose.f_171404_);
            head.m_171599_("band", cube(1, -4.2f, -8f, -4.2f, 8.4f, 1.5f, 8.4f), PartPose.f_171404_);
            head.m_171599_("feather", cube(10, -0.5f, -7f, -0.5f, 1, 8, 2), PartPose.m_171423_(4f, -9f, 1f, 0f, 0f, 0.45f));
        } else {
            head.m_171599_("crest", cube(noct ? 12 : metal, -1f, -12f, -1f, 2, 5, 2), PartPose.f_171404_);
            for (int side : new int[]{-1, 1}) {
                // Side -1 puts a plate at x -4.6 and side 1 at x 3.6. Each plate is 1 wide, so
                // each one overlaps the head shell's edge at ±4.5.
                head.m_171599_("cheek" + side, cube(metal, side < 0 ? -4.6f : 3.6f, -5f, -4.5f, 1, 4, 3), PartPose.f_171404_);
            }
        }
        PartDefinition body = root.m_171599_("body", cube(cloth, -4.6f, -0.5f, -2.7f, 9.2f, 13, 5.4f), PartPose.f_171404_);
        body.m_171599_("vest", cube(hunter ? 1 : metal, -3.5f, 1f, -3.3f, 7, 8, 1), PartPose.f_171404_);
        body.m_171599_("belt", cube(0, -4.8f, 9f, -2.9f, 9.6f, 2, 5.8f), PartPose.f_171404_);
        body.m_171599_("buckle", cube(metal, -1f, 9f, -3.7f, 2, 2, 1), PartPose.f_171404_);
        for (int side : new int[]{-1, 1}) {
            body.m_171599_("collar" + side, cube(hunter ? 1 : metal, side < 0 ? -4.9f : 3.9f, -3f, -2f, 1, 5, 5), PartPose.f_171404_);
            // Side -1 gives a tail spanning x -4.8 to -0.4 and side 1 one spanning 0.4 to 4.8. The
            // same 0.12 x-tilt and a ±0.08 z-tilt splay the two tails symmetrically.
            body.m_171599_("tail" + side, cube(cloth, side < 0 ? -4.8f : 0.4f, 10f, 2f, 4.4f, 9, 1), PartPose.m_171430_(0.12f, 0f, side * 0.08f));
        }
        if (!hunter) {
            body.m_171599_("gem", cube(12, -1f, 3f, -4.1f, 2, 3, 1), PartPose.f_171404_);
        }
        for (int side : new int[]{-1, 1}) {
            boolean left = side == 1;
            String arm = left ? "left_arm" : "right_arm";
            String leg = left ? "left_leg" : "right_leg";
            // Side 1 builds left_arm with cube x -1.4 and pivot x 5; side -1 builds right_arm with
            // cube x -3.4 and pivot x -5. The arm cubes mirror each other about their pivots.
            float ax = left ? -1.4f : -3.4f;
            PartDefinition armPart = root.m_171599_(arm, cube(cloth, ax, -2.4f, -2.4f, 4.8f, 12.8f, 4.8f), PartPose.m_171419_(side * 5f, 2f, 0f));
            // The pauldron and cuff are offset from ax so they grow evenly on both sides of either
            // arm: 5.6 = 4.8 + 2×0.4 and 5.1 = 4.8 + 2×0.15.
            armPart.m_171599_("pauldron", cube(metal, ax - 0.4f, -3f, -2.9f, 5.6f, 3.5f, 5.8f), PartPose.f_171404_);
            armPart.m_171599_("cuff", cube(metal, ax - 0.15f, 7f, -2.55f, 5.1f, 2, 5.1f), PartPose.f_171404_);
            // The leg roots carry no cubes of their own, so extension can show trousers and boots
            // separately through their children.
            PartDefinition legPart = root.m_171599_(leg, CubeListBuilder.m_171558_(), PartPose.m_171419_(side * 1.9f, 12f, 0f));
            legPart.m_171599_("trouser", cube(cloth, -2.3f, 0f, -2.3f, 4.6f, 12f, 4.6f), PartPose.f_171404_);
            // Two cubes are chained here. After the first cloth cube, m_171514_ moves the texture
            // origin to the metal tile, so the thin band at y 7 samples metal (default metal 8
            // gives 0, 128).
            legPart.m_171599_("boot", cube(cloth, -2.5f, 7f, -3.2f, 5f, 5.5f, 5.7f).m_171514_(metal % 4 * 64, metal / 4 * 64).m_171481_(-2.6f, 7f, -2.7f, 5.2f, 1.5f, 5.2f), PartPose.f_171404_);
        }
        // The 256x256 size matches the 4x4 grid of 64-pixel tiles that cube assumes.
        return LayerDefinition.m_171565_(mesh, 256, 256);
    }
}
