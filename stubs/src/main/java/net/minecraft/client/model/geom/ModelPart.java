// Stand-in for the host API net.minecraft.client.model.geom.ModelPart: only what the mod calls.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.stream.Stream;
import org.joml.Quaternionf;

public final class ModelPart {
    public float f_104200_, f_104201_, f_104202_;
    public float f_104203_, f_104204_, f_104205_;
    public float f_233553_ = 1F, f_233554_ = 1F, f_233555_ = 1F;
    public boolean f_104207_ = true;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;
    private PartPose initialPose = PartPose.f_171404_;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) { this.cubes = cubes; this.children = children; }

    public void m_171322_(PartPose pose) { initialPose = pose; }

    public void m_171327_(PartPose pose) {
        f_104200_ = pose.x; f_104201_ = pose.y; f_104202_ = pose.z;
        f_104203_ = pose.xRot; f_104204_ = pose.yRot; f_104205_ = pose.zRot;
        f_233553_ = f_233554_ = f_233555_ = 1F;
    }

    public void m_233569_() { m_171327_(initialPose); }

    public void m_104315_(ModelPart other) {
        f_104200_ = other.f_104200_; f_104201_ = other.f_104201_; f_104202_ = other.f_104202_;
        f_104203_ = other.f_104203_; f_104204_ = other.f_104204_; f_104205_ = other.f_104205_;
        f_233553_ = other.f_233553_; f_233554_ = other.f_233554_; f_233555_ = other.f_233555_;
    }

    public boolean m_233562_(String name) { return children.containsKey(name); }

    public ModelPart m_171324_(String name) {
        ModelPart part = children.get(name);
        if (part == null) throw new NoSuchElementException("Can't find part " + name);
        return part;
    }

    public Stream<ModelPart> m_171331_() {
        return Stream.concat(Stream.of(this), children.values().stream().flatMap(ModelPart::m_171331_));
    }

    public void m_104299_(PoseStack pose) {
        pose.m_252880_(f_104200_ / 16F, f_104201_ / 16F, f_104202_ / 16F);
        if (f_104203_ != 0F || f_104204_ != 0F || f_104205_ != 0F)
            pose.m_252781_(new Quaternionf().rotationZYX(f_104205_, f_104204_, f_104203_));
        if (f_233553_ != 1F || f_233554_ != 1F || f_233555_ != 1F) pose.m_85841_(f_233553_, f_233554_, f_233555_);
    }

    /**
     * Empty body: draws nothing, where the game renders its cubes and then its children while
     * visible.
     */
    public void m_104306_(PoseStack pose, VertexConsumer consumer, int light, int overlay, float red, float green, float blue, float alpha) {
    }

    public record Cube(float minX, float minY, float minZ, float maxX, float maxY, float maxZ, int texU, int texV, boolean mirror) {}
}
