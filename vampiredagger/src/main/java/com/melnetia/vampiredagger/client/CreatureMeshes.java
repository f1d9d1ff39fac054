/*
 * Builds the part trees for seventeen creature models, one per string id listed in IDS, and
 * returns each through LayerDefinition.m_171565_ with 256 and 256. A caller passes an id to layer,
 * which starts a fresh mesh and switches on the id. The matching case attaches named parts under
 * the mesh root, and nested parts under those, before the mesh is wrapped, so no state survives
 * between calls. The hunter, vampire and deep cases share a flat head, body, arms and legs layout
 * and differ by the cubes they add or the m_171514_ pairs they swap. The gargoyle, stone_gargoyle,
 * cave_bloodsucker, deep_fish and abyss_tentacle cases nest cube-bearing children under parent
 * parts, most of which hold no cubes themselves. An id with no case ends in an
 * IllegalArgumentException.
 */
package com.melnetia.vampiredagger.client;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * Holds no instance state: the only field is the id table below, and the only method builds a new
 * mesh on each call, so a call to layer never depends on earlier calls.
 */
public final class CreatureMeshes {
    /**
     * Lists the seventeen ids that layer accepts, in the same order as the switch cases. Each
     * entry matches one case label exactly, so looping over this array and calling layer on each
     * element never reaches the default branch. Adding an id here without a case, or a case
     * without an entry, breaks that one-to-one match.
     */
    public static final String[] IDS = {
            "hunter_blade", "hunter_crossbowman", "hunter_gunner", "hunter_captain", "hunter_trader",
            "vampire", "vampire_noble", "gravedigger", "rusted_guard", "bell_keeper", "gargoyle", "stone_gargoyle",
            "cave_bloodsucker", "deep_trader", "drowned_stalker", "deep_fish", "abyss_tentacle"
    };
    /**
     * Returns the layer for one id by building a mesh from scratch, filling its root in the
     * matching case and wrapping it at the end. The id must be non-null and spelled exactly as a
     * case label; matching is case-sensitive, so "Vampire" falls through to the default branch and
     * throws.
     */
    public static LayerDefinition layer(String id) {
        // A new mesh per call means two calls with the same id return independent layers; nothing
        // built here is cached or reused.
        MeshDefinition mesh = new MeshDefinition();
        // Every top-level part in the cases below is attached to this root. Nested parts are
        // attached to the part definitions returned by earlier m_171599_ calls, which is why those
        // return values are kept in locals.
        PartDefinition root = mesh.m_171576_();
        // A null id throws NullPointerException when the switch evaluates it, before any case
        // runs; a non-null id with no matching label reaches the default branch.
        switch (id) {
            // The five hunter cases share one skeleton: a head, a body stored as torso, arms posed
            // at x -5 and 5 with y 2, legs at x -2 and 2 with y 12, and two coat parts hung from
            // torso. They differ only in the extra cubes appended to the head, body or arm lists.
            case "hunter_blade" -> {
                // The head list starts with an 8 by 8 by 8 cube spanning -4 to 4 in x, then three
                // pairs of small front cubes just beyond z -4; the outer ones mirror each other,
                // -2.8 to -1.2 against 1.2 to 2.8. The last two cubes are 9 and 9.1 wide, and the
                // extra 0.05 on each side keeps their side faces out of the same planes, since
                // coincident faces render with flicker.
                root.m_171599_("head", CubeListBuilder.m_171558_().m_171514_(128, 0).m_171481_(-4F, -8F, -4F, 8F, 8F, 8F).m_171514_(192, 192).m_171481_(-2.8F, -5F, -4.06F, 1.6F, 0.55F, 0.15F).m_171514_(192, 192).m_171481_(-2.4F, -5F, -4.23F, 0.7F, 0.5F, 0.1F).m_171514_(192, 192).m_171481_(-2.8F, -5.75F, -4.1F, 1.6F, 0.45F, 0.2F).m_171514_(192, 192).m_171481_(1.2F, -5F, -4.06F, 1.6F, 0.55F, 0.15F).m_171514_(192, 192).m_171481_(1.6F, -5F, -4.23F, 0.7F, 0.5F, 0.1F).m_171514_(192, 192).m_171481_(1.2F, -5.75F, -4.1F, 1.6F, 0.45F, 0.2F).m_171514_(128, 0).m_171481_(-0.7F, -4F, -4.4F, 1.4F, 1F, 0.4F).m_171514_(0, 0).m_171481_(-4.5F, -9F, -4.5F, 9F, 3F, 9F).m_171514_(64, 0).m_171481_(-4.55F, -7F, -4.55F, 9.1F, 1F, 9.1F), PartPose.m_171423_(0f, 0f, 0f, 0f, 0f, 0f));
                // The body must be kept as torso because the two coat parts below attach to it;
                // attached to root instead, they would be placed in root space and would no longer
                // follow the body's pose. The base cube is 8 wide, 12 tall and 4 deep, and the
                // others are thin strips laid over it, each starting slightly outside a face, for
                // example z -2.4 against the front face at -2.
                PartDefinition torso = root.m_171599_("body", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-4F, 0F, -2F, 8F, 12F, 4F).m_171514_(192, 128).m_171481_(-4.1F, 9F, -2.1F, 8.2F, 1.3F, 4.2F).m_171514_(0, 128).m_171481_(-0.75F, 9F, -2.4F, 1.5F, 1.5F, 0.5F).m_171514_(64, 0).m_171481_(-1.1F, 0.1F, -2.15F, 2.2F, 8F, 0.25F).m_171514_(0, 128).m_171481_(2F, 0.5F, -2.35F, 1F, 3F, 0.45F).m_171514_(0, 128).m_171481_(1.25F, 1.1F, -2.35F, 2.5F, 0.8F, 0.45F), PartPose.m_171423_(0f, 0f, 0f, 0f, 0f, 0f));
                // Each arm has a main cube and a lower cube that continues it: the lower one
                // starts at y 6, where the main one ends after a height of 8 from y -2. The right
                // arm's cubes start at x -3 and the left arm's at -1, so with poses at x -5 and 5
                // they cover -8 to -4 and 4 to 8 in root space, mirrored.
                root.m_171599_("right_arm", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-3F, -2F, -2F, 4F, 8F, 4F).m_171514_(128, 0).m_171481_(-3F, 6F, -2F, 4F, 4F, 4F), PartPose.m_171423_(-5F, 2F, 0f, 0f, 0f, 0f));
                root.m_171599_("left_arm", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-1F, -2F, -2F, 4F, 8F, 4F).m_171514_(128, 0).m_171481_(-1F, 6F, -2F, 4F, 4F, 4F), PartPose.m_171423_(5F, 2F, 0f, 0f, 0f, 0f));
                // The leg's second cube starts at y 8, inside the 9-tall first cube, and is 0.2
                // larger in z on each side (-2.2 with depth 4.4 against -2 with depth 4). With the
                // pose at y 12, the leg reaches from 12 to 24 in root space.
                root.m_171599_("right_leg", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-2F, 0F, -2F, 4F, 9F, 4F).m_171514_(0, 0).m_171481_(-2F, 8F, -2.2F, 4F, 4F, 4.4F), PartPose.m_171423_(-2F, 12F, 0f, 0f, 0f, 0f));
                root.m_171599_("left_leg", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-2F, 0F, -2F, 4F, 9F, 4F).m_171514_(0, 0).m_171481_(-2F, 8F, -2.2F, 4F, 4F, 4.4F), PartPose.m_171423_(2F, 12F, 0f, 0f, 0f, 0f));
                // Each coat piece is posed at the x of the leg below it (-2 here, 2 for coat_1)
                // and at y 10 on the torso, so its 9-tall cube spans y 10 to 19 and overlaps the
                // top of the leg, which starts at 12. The offsets are relative to the body part
                // because the piece hangs from torso.
                torso.m_171599_("coat_-1", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-2.2F, 0F, -2.3F, 4.4F, 9F, 4.6F), PartPose.m_171423_(-2F, 10F, 0f, 0f, 0f, -0.05f));
                // Mirror of coat_-1: the x offset and the last angle both change sign, 0.05
                // against -0.05, so the pair splays symmetrically; changing one without the other
                // makes them uneven.
                torso.m_171599_("coat_1", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-2.2F, 0F, -2.3F, 4.4F, 9F, 4.6F), PartPose.m_171423_(2F, 10F, 0f, 0f, 0f, 0.05f));
            }
            // Identical to hunter_blade in head, arms, legs and coats; only the body list differs,
            // gaining four more cubes.
            case "hunter_crossbowman" -> {
                root.m_171599_("head", CubeListBuilder.m_171558_().m_171514_(128, 0).m_171481_(-4F, -8F, -4F, 8F, 8F, 8F).m_171514_(192, 192).m_171481_(-2.8F, -5F, -4.06F, 1.6F, 0.55F, 0.15F).m_171514_(192, 192).m_171481_(-2.4F, -5F, -4.23F, 0.7F, 0.5F, 0.1F).m_171514_(192, 192).m_171481_(-2.8F, -5.75F, -4.1F, 1.6F, 0.45F, 0.2F).m_171514_(192, 192).m_171481_(1.2F, -5F, -4.06F, 1.6F, 0.55F, 0.15F).m_171514_(192, 192).m_171481_(1.6F, -5F, -4.23F, 0.7F, 0.5F, 0.1F).m_171514_(192, 192).m_171481_(1.2F, -5.75F, -4.1F, 1.6F, 0.45F, 0.2F).m_171514_(128, 0).m_171481_(-0.7F, -4F, -4.4F, 1.4F, 1F, 0.4F).m_171514_(0, 0).m_171481_(-4.5F, -9F, -4.5F, 9F, 3F, 9F).m_171514_(64, 0).m_171481_(-4.55F, -7F, -4.55F, 9.1F, 1F, 9.1F), PartPose.m_171423_(0f, 0f, 0f, 0f, 0f, 0f));
                // The added (192, 128) cube starts at z 2.1, just behind the torso's back face at
                // 2. The three 0.4-thick cubes stand at x -3, -2 and -1, each rising from y -1,
                // one unit above the torso top at 0, down to y 4.
                PartDefinition torso = root.m_171599_("body", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-4F, 0F, -2F, 8F, 12F, 4F).m_171514_(192, 128).m_171481_(-4.1F, 9F, -2.1F, 8.2F, 1.3F, 4.2F).m_171514_(0, 128).m_171481_(-0.75F, 9F, -2.4F, 1.5F, 1.5F, 0.5F).m_171514_(64, 0).m_171481_(-1.1F, 0.1F, -2.15F, 2.2F, 8F, 0.25F).m_171514_(0, 128).m_171481_(2F, 0.5F, -2.35F, 1F, 3F, 0.45F).m_171514_(0, 128).m_171481_(1.25F, 1.1F, -2.35F, 2.5F, 0.8F, 0.45F).m_171514_(192, 128).m_171481_(-3.5F, 1F, 2.1F, 3F, 10F, 3F).m_171514_(0, 128).m_171481_(-3F, -1F, 3F, 0.4F, 5F, 0.4F).m_171514_(0, 128).m_171481_(-2F, -1F, 3F, 0.4F, 5F, 0.4F).m_171514_(0, 128).m_171481_(-1F, -1F, 3F, 0.4F, 5F, 0.4F), PartPose.m_171423_(0f, 0f, 0f, 0f, 0f, 0f));
                root.m_171599_("right_arm", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-3F, -2F, -2F, 4F, 8F, 4F).m_171514_(128, 0).m_171481_(-3F, 6F, -2F, 4F, 4F, 4F), PartPose.m_171423_(-5F, 2F, 0f, 0f, 0f, 0f));
                root.m_171599_("left_arm", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-1F, -2F, -2F, 4F, 8F, 4F).m_171514_(128, 0).m_171481_(-1F, 6F, -2F, 4F, 4F, 4F), PartPose.m_171423_(5F, 2F, 0f, 0f, 0f, 0f));
                root.m_171599_("right_leg", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-2F, 0F, -2F, 4F, 9F, 4F).m_171514_(0, 0).m_171481_(-2F, 8F, -2.2F, 4F, 4F, 4.4F), PartPose.m_171423_(-2F, 12F, 0f, 0f, 0f, 0f));
                root.m_171599_("left_leg", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-2F, 0F, -2F, 4F, 9F, 4F).m_171514_(0, 0).m_171481_(-2F, 8F, -2.2F, 4F, 4F, 4.4F), PartPose.m_171423_(2F, 12F, 0f, 0f, 0f, 0f));
                torso.m_171599_("coat_-1", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-2.2F, 0F, -2.3F, 4.4F, 9F, 4.6F), PartPose.m_171423_(-2F, 10F, 0f, 0f, 0f, -0.05f));
                torso.m_171599_("coat_1", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-2.2F, 0F, -2.3F, 4.4F, 9F, 4.6F), PartPose.m_171423_(2F, 10F, 0f, 0f, 0f, 0.05f));
            }
            // Same arms, legs and coats as hunter_blade; the head gains one flat cube and the body
            // gains a row of four cubes.
            case "hunter_gunner" -> {
                // The final head cube is 12 by 0.8 by 12 and starts at -6, so it reaches 2 units
                // past the 8-wide head on every side in x and z. It sits at y -6.5 to -5.7, below
                // the head top at -8.
                root.m_171599_("head", CubeListBuilder.m_171558_().m_171514_(128, 0).m_171481_(-4F, -8F, -4F, 8F, 8F, 8F).m_171514_(192, 192).m_171481_(-2.8F, -5F, -4.06F, 1.6F, 0.55F, 0.15F).m_171514_(192, 192).m_171481_(-2.4F, -5F, -4.23F, 0.7F, 0.5F, 0.1F).m_171514_(192, 192).m_171481_(-2.8F, -5.75F, -4.1F, 1.6F, 0.45F, 0.2F).m_171514_(192, 192).m_171481_(1.2F, -5F, -4.06F, 1.6F, 0.55F, 0.15F).m_171514_(192, 192).m_171481_(1.6F, -5F, -4.23F, 0.7F, 0.5F, 0.1F).m_171514_(192, 192).m_171481_(1.2F, -5.75F, -4.1F, 1.6F, 0.45F, 0.2F).m_171514_(128, 0).m_171481_(-0.7F, -4F, -4.4F, 1.4F, 1F, 0.4F).m_171514_(0, 0).m_171481_(-4.5F, -9F, -4.5F, 9F, 3F, 9F).m_171514_(64, 0).m_171481_(-4.55F, -7F, -4.55F, 9.1F, 1F, 9.1F).m_171514_(0, 0).m_171481_(-6F, -6.5F, -6F, 12F, 0.8F, 12F), PartPose.m_171423_(0f, 0f, 0f, 0f, 0f, 0f));
                // The four added (64, 128) cubes are 0.7 wide and start at x -3, -1, 1 and 3, two
                // units apart, at y 7 and z -2.4, in front of the torso's front face at -2. The
                // last one ends at 3.7, inside the torso's edge at 4.
                PartDefinition torso = root.m_171599_("body", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-4F, 0F, -2F, 8F, 12F, 4F).m_171514_(192, 128).m_171481_(-4.1F, 9F, -2.1F, 8.2F, 1.3F, 4.2F).m_171514_(0, 128).m_171481_(-0.75F, 9F, -2.4F, 1.5F, 1.5F, 0.5F).m_171514_(64, 0).m_171481_(-1.1F, 0.1F, -2.15F, 2.2F, 8F, 0.25F).m_171514_(0, 128).m_171481_(2F, 0.5F, -2.35F, 1F, 3F, 0.45F).m_171514_(0, 128).m_171481_(1.25F, 1.1F, -2.35F, 2.5F, 0.8F, 0.45F).m_171514_(64, 128).m_171481_(-3F, 7F, -2.4F, 0.7F, 1.3F, 0.5F).m_171514_(64, 128).m_171481_(-1F, 7F, -2.4F, 0.7F, 1.3F, 0.5F).m_171514_(64, 128).m_171481_(1F, 7F, -2.4F, 0.7F, 1.3F, 0.5F).m_171514_(64, 128).m_171481_(3F, 7F, -2.4F, 0.7F, 1.3F, 0.5F), PartPose.m_171423_(0f, 0f, 0f, 0f, 0f, 0f));
                root.m_171599_("right_arm", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-3F, -2F, -2F, 4F, 8F, 4F).m_171514_(128, 0).m_171481_(-3F, 6F, -2F, 4F, 4F, 4F), PartPose.m_171423_(-5F, 2F, 0f, 0f, 0f, 0f));
                root.m_171599_("left_arm", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-1F, -2F, -2F, 4F, 8F, 4F).m_171514_(128, 0).m_171481_(-1F, 6F, -2F, 4F, 4F, 4F), PartPose.m_171423_(5F, 2F, 0f, 0f, 0f, 0f));
                root.m_171599_("right_leg", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-2F, 0F, -2F, 4F, 9F, 4F).m_171514_(0, 0).m_171481_(-2F, 8F, -2.2F, 4F, 4F, 4.4F), PartPose.m_171423_(-2F, 12F, 0f, 0f, 0f, 0f));
                root.m_171599_("left_leg", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-2F, 0F, -2F, 4F, 9F, 4F).m_171514_(0, 0).m_171481_(-2F, 8F, -2.2F, 4F, 4F, 4.4F), PartPose.m_171423_(2F, 12F, 0f, 0f, 0f, 0f));
                torso.m_171599_("coat_-1", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-2.2F, 0F, -2.3F, 4.4F, 9F, 4.6F), PartPose.m_171423_(-2F, 10F, 0f, 0f, 0f, -0.05f));
                torso.m_171599_("coat_1", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-2.2F, 0F, -2.3F, 4.4F, 9F, 4.6F), PartPose.m_171423_(2F, 10F, 0f, 0f, 0f, 0.05f));
            }
            // Uses hunter_gunner's head plus one more cube, hunter_blade's body unchanged, and
            // arms with one extra cube each; legs and coats match the other hunters.
            case "hunter_captain" -> {
                // The last head cube is 1.4 wide and centred on x 0. It runs from y -8.5 to -6.5
                // at z -4.7, in front of the 9-wide cube's front face at -4.5.
                root.m_171599_("head", CubeListBuilder.m_171558_().m_171514_(128, 0).m_171481_(-4F, -8F, -4F, 8F, 8F, 8F).m_171514_(192, 192).m_171481_(-2.8F, -5F, -4.06F, 1.6F, 0.55F, 0.15F).m_171514_(192, 192).m_171481_(-2.4F, -5F, -4.23F, 0.7F, 0.5F, 0.1F).m_171514_(192, 192).m_171481_(-2.8F, -5.75F, -4.1F, 1.6F, 0.45F, 0.2F).m_171514_(192, 192).m_171481_(1.2F, -5F, -4.06F, 1.6F, 0.55F, 0.15F).m_171514_(192, 192).m_171481_(1.6F, -5F, -4.23F, 0.7F, 0.5F, 0.1F).m_171514_(192, 192).m_171481_(1.2F, -5.75F, -4.1F, 1.6F, 0.45F, 0.2F).m_171514_(128, 0).m_171481_(-0.7F, -4F, -4.4F, 1.4F, 1F, 0.4F).m_171514_(0, 0).m_171481_(-4.5F, -9F, -4.5F, 9F, 3F, 9F).m_171514_(64, 0).m_171481_(-4.55F, -7F, -4.55F, 9.1F, 1F, 9.1F).m_171514_(0, 0).m_171481_(-6F, -6.5F, -6F, 12F, 0.8F, 12F).m_171514_(0, 128).m_171481_(-0.7F, -8.5F, -4.7F, 1.4F, 2F, 0.4F), PartPose.m_171423_(0f, 0f, 0f, 0f, 0f, 0f));
                PartDefinition torso = root.m_171599_("body", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-4F, 0F, -2F, 8F, 12F, 4F).m_171514_(192, 128).m_171481_(-4.1F, 9F, -2.1F, 8.2F, 1.3F, 4.2F).m_171514_(0, 128).m_171481_(-0.75F, 9F, -2.4F, 1.5F, 1.5F, 0.5F).m_171514_(64, 0).m_171481_(-1.1F, 0.1F, -2.15F, 2.2F, 8F, 0.25F).m_171514_(0, 128).m_171481_(2F, 0.5F, -2.35F, 1F, 3F, 0.45F).m_171514_(0, 128).m_171481_(1.25F, 1.1F, -2.35F, 2.5F, 0.8F, 0.45F), PartPose.m_171423_(0f, 0f, 0f, 0f, 0f, 0f));
                // The extra arm cube is as wide as the arm (4) but 4.8 deep from z -2.4, and it
                // starts at y -2.4, 0.4 above the arm's top. It therefore wraps the upper 1.6 of
                // the arm with 0.4 to spare at front and back. The left arm repeats it from x -1
                // to match its own main cube.
                root.m_171599_("right_arm", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-3F, -2F, -2F, 4F, 8F, 4F).m_171514_(128, 0).m_171481_(-3F, 6F, -2F, 4F, 4F, 4F).m_171514_(0, 128).m_171481_(-3F, -2.4F, -2.4F, 4F, 2F, 4.8F), PartPose.m_171423_(-5F, 2F, 0f, 0f, 0f, 0f));
                root.m_171599_("left_arm", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-1F, -2F, -2F, 4F, 8F, 4F).m_171514_(128, 0).m_171481_(-1F, 6F, -2F, 4F, 4F, 4F).m_171514_(0, 128).m_171481_(-1F, -2.4F, -2.4F, 4F, 2F, 4.8F), PartPose.m_171423_(5F, 2F, 0f, 0f, 0f, 0f));
                root.m_171599_("right_leg", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-2F, 0F, -2F, 4F, 9F, 4F).m_171514_(0, 0).m_171481_(-2F, 8F, -2.2F, 4F, 4F, 4.4F), PartPose.m_171423_(-2F, 12F, 0f, 0f, 0f, 0f));
                root.m_171599_("left_leg", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-2F, 0F, -2F, 4F, 9F, 4F).m_171514_(0, 0).m_171481_(-2F, 8F, -2.2F, 4F, 4F, 4.4F), PartPose.m_171423_(2F, 12F, 0f, 0f, 0f, 0f));
                torso.m_171599_("coat_-1", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-2.2F, 0F, -2.3F, 4.4F, 9F, 4.6F), PartPose.m_171423_(-2F, 10F, 0f, 0f, 0f, -0.05f));
                torso.m_171599_("coat_1", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-2.2F, 0F, -2.3F, 4.4F, 9F, 4.6F), PartPose.m_171423_(2F, 10F, 0f, 0f, 0f, 0.05f));
            }
            // Head as in hunter_gunner; the body gains one cube, and everything else matches
            // hunter_blade.
            case "hunter_trader" -> {
                root.m_171599_("head", CubeListBuilder.m_171558_().m_171514_(128, 0).m_171481_(-4F, -8F, -4F, 8F, 8F, 8F).m_171514_(192, 192).m_171481_(-2.8F, -5F, -4.06F, 1.6F, 0.55F, 0.15F).m_171514_(192, 192).m_171481_(-2.4F, -5F, -4.23F, 0.7F, 0.5F, 0.1F).m_171514_(192, 192).m_171481_(-2.8F, -5.75F, -4.1F, 1.6F, 0.45F, 0.2F).m_171514_(192, 192).m_171481_(1.2F, -5F, -4.06F, 1.6F, 0.55F, 0.15F).m_171514_(192, 192).m_171481_(1.6F, -5F, -4.23F, 0.7F, 0.5F, 0.1F).m_171514_(192, 192).m_171481_(1.2F, -5.75F, -4.1F, 1.6F, 0.45F, 0.2F).m_171514_(128, 0).m_171481_(-0.7F, -4F, -4.4F, 1.4F, 1F, 0.4F).m_171514_(0, 0).m_171481_(-4.5F, -9F, -4.5F, 9F, 3F, 9F).m_171514_(64, 0).m_171481_(-4.55F, -7F, -4.55F, 9.1F, 1F, 9.1F).m_171514_(0, 0).m_171481_(-6F, -6.5F, -6F, 12F, 0.8F, 12F), PartPose.m_171423_(0f, 0f, 0f, 0f, 0f, 0f));
                // The added cube runs from x 2 to 5, one unit past the torso's positive-x face at
                // 4, from y 8 to 12, and from z -3.5 to -1.5, in front of the front face at -2.
                PartDefinition torso = root.m_171599_("body", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-4F, 0F, -2F, 8F, 12F, 4F).m_171514_(192, 128).m_171481_(-4.1F, 9F, -2.1F, 8.2F, 1.3F, 4.2F).m_171514_(0, 128).m_171481_(-0.75F, 9F, -2.4F, 1.5F, 1.5F, 0.5F).m_171514_(64, 0).m_171481_(-1.1F, 0.1F, -2.15F, 2.2F, 8F, 0.25F).m_171514_(0, 128).m_171481_(2F, 0.5F, -2.35F, 1F, 3F, 0.45F).m_171514_(0, 128).m_171481_(1.25F, 1.1F, -2.35F, 2.5F, 0.8F, 0.45F).m_171514_(192, 128).m_171481_(2F, 8F, -3.5F, 3F, 4F, 2F), PartPose.m_171423_(0f, 0f, 0f, 0f, 0f, 0f));
                root.m_171599_("right_arm", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-3F, -2F, -2F, 4F, 8F, 4F).m_171514_(128, 0).m_171481_(-3F, 6F, -2F, 4F, 4F, 4F), PartPose.m_171423_(-5F, 2F, 0f, 0f, 0f, 0f));
                root.m_171599_("left_arm", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-1F, -2F, -2F, 4F, 8F, 4F).m_171514_(128, 0).m_171481_(-1F, 6F, -2F, 4F, 4F, 4F), PartPose.m_171423_(5F, 2F, 0f, 0f, 0f, 0f));
                root.m_171599_("right_leg", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-2F, 0F, -2F, 4F, 9F, 4F).m_171514_(0, 0).m_171481_(-2F, 8F, -2.2F, 4F, 4F, 4.4F), PartPose.m_171423_(-2F, 12F, 0f, 0f, 0f, 0f));
                root.m_171599_("left_leg", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-2F, 0F, -2F, 4F, 9F, 4F).m_171514_(0, 0).m_171481_(-2F, 8F, -2.2F, 4F, 4F, 4.4F), PartPose.m_171423_(2F, 12F, 0f, 0f, 0f, 0f));
                torso.m_171599_("coat_-1", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-2.2F, 0F, -2.3F, 4.4F, 9F, 4.6F), PartPose.m_171423_(-2F, 10F, 0f, 0f, 0f, -0.05f));
                torso.m_171599_("coat_1", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-2.2F, 0F, -2.3F, 4.4F, 9F, 4.6F), PartPose.m_171423_(2F, 10F, 0f, 0f, 0f, 0.05f));
            }
            // The vampire case swaps several m_171514_ pairs, drops the 9-wide head cubes and the
            // two small body cubes near x 2, and adds a cape part to the torso.
            case "vampire" -> {
                // The head's base cube takes pair (192, 0) instead of (128, 0), and the inner
                // small front cubes take (0, 192). Two (128, 128) cubes at y -1.8 sit mirrored at
                // x -1.5 to -0.8 and 0.8 to 1.5. The last cube spans y -8.3 to -6.3 and z -3.8 to
                // 4, so it stands 0.3 above the head top at -8.
                root.m_171599_("head", CubeListBuilder.m_171558_().m_171514_(192, 0).m_171481_(-4F, -8F, -4F, 8F, 8F, 8F).m_171514_(192, 192).m_171481_(-2.8F, -5F, -4.06F, 1.6F, 0.55F, 0.15F).m_171514_(0, 192).m_171481_(-2.4F, -5F, -4.23F, 0.7F, 0.5F, 0.1F).m_171514_(192, 192).m_171481_(-2.8F, -5.75F, -4.1F, 1.6F, 0.45F, 0.2F).m_171514_(192, 192).m_171481_(1.2F, -5F, -4.06F, 1.6F, 0.55F, 0.15F).m_171514_(0, 192).m_171481_(1.6F, -5F, -4.23F, 0.7F, 0.5F, 0.1F).m_171514_(192, 192).m_171481_(1.2F, -5.75F, -4.1F, 1.6F, 0.45F, 0.2F).m_171514_(128, 128).m_171481_(-1.5F, -1.8F, -4.2F, 0.7F, 1.2F, 0.4F).m_171514_(128, 128).m_171481_(0.8F, -1.8F, -4.2F, 0.7F, 1.2F, 0.4F).m_171514_(192, 192).m_171481_(-4F, -8.3F, -3.8F, 8F, 2F, 7.8F), PartPose.m_171423_(0f, 0f, 0f, 0f, 0f, 0f));
                // Only the base cube and the three strips shared with the hunter bodies are kept,
                // so nothing sits at x 2 or 1.25 as it does in the hunter bodies.
                PartDefinition torso = root.m_171599_("body", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-4F, 0F, -2F, 8F, 12F, 4F).m_171514_(192, 128).m_171481_(-4.1F, 9F, -2.1F, 8.2F, 1.3F, 4.2F).m_171514_(0, 128).m_171481_(-0.75F, 9F, -2.4F, 1.5F, 1.5F, 0.5F).m_171514_(64, 0).m_171481_(-1.1F, 0.1F, -2.15F, 2.2F, 8F, 0.25F), PartPose.m_171423_(0f, 0f, 0f, 0f, 0f, 0f));
                // The lower arm cube uses (192, 0), matching the head's base cube, in place of the
                // hunters' (128, 0).
                root.m_171599_("right_arm", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-3F, -2F, -2F, 4F, 8F, 4F).m_171514_(192, 0).m_171481_(-3F, 6F, -2F, 4F, 4F, 4F), PartPose.m_171423_(-5F, 2F, 0f, 0f, 0f, 0f));
                root.m_171599_("left_arm", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-1F, -2F, -2F, 4F, 8F, 4F).m_171514_(192, 0).m_171481_(-1F, 6F, -2F, 4F, 4F, 4F), PartPose.m_171423_(5F, 2F, 0f, 0f, 0f, 0f));
                root.m_171599_("right_leg", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-2F, 0F, -2F, 4F, 9F, 4F).m_171514_(0, 0).m_171481_(-2F, 8F, -2.2F, 4F, 4F, 4.4F), PartPose.m_171423_(-2F, 12F, 0f, 0f, 0f, 0f));
                root.m_171599_("left_leg", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-2F, 0F, -2F, 4F, 9F, 4F).m_171514_(0, 0).m_171481_(-2F, 8F, -2.2F, 4F, 4F, 4.4F), PartPose.m_171423_(2F, 12F, 0f, 0f, 0f, 0f));
                torso.m_171599_("coat_-1", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-2.2F, 0F, -2.3F, 4.4F, 9F, 4.6F), PartPose.m_171423_(-2F, 10F, 0f, 0f, 0f, -0.05f));
                torso.m_171599_("coat_1", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-2.2F, 0F, -2.3F, 4.4F, 9F, 4.6F), PartPose.m_171423_(2F, 10F, 0f, 0f, 0f, 0.05f));
                // The cape hangs from torso at z 2.2, 0.2 behind the back face, and a first angle
                // of 0.14 is its only nonzero angle. Its cube starts at x -5 and is 10 wide, a
                // unit wider than the torso on each side. It is 20 tall, 8 more than the torso's
                // 12, so before the angle is applied it reaches past the top of the legs at 12.
                torso.m_171599_("cape", CubeListBuilder.m_171558_().m_171514_(64, 0).m_171481_(-5F, 0F, 0F, 10F, 20F, 1F), PartPose.m_171423_(0f, 0f, 2.2f, 0.14f, 0f, 0f));
            }
            // Same head, arms, legs, coats and cape as vampire; the body gains one cube, and two
            // collar parts hang from torso.
            case "vampire_noble" -> {
                root.m_171599_("head", CubeListBuilder.m_171558_().m_171514_(192, 0).m_171481_(-4F, -8F, -4F, 8F, 8F, 8F).m_171514_(192, 192).m_171481_(-2.8F, -5F, -4.06F, 1.6F, 0.55F, 0.15F).m_171514_(0, 192).m_171481_(-2.4F, -5F, -4.23F, 0.7F, 0.5F, 0.1F).m_171514_(192, 192).m_171481_(-2.8F, -5.75F, -4.1F, 1.6F, 0.45F, 0.2F).m_171514_(192, 192).m_171481_(1.2F, -5F, -4.06F, 1.6F, 0.55F, 0.15F).m_171514_(0, 192).m_171481_(1.6F, -5F, -4.23F, 0.7F, 0.5F, 0.1F).m_171514_(192, 192).m_171481_(1.2F, -5.75F, -4.1F, 1.6F, 0.45F, 0.2F).m_171514_(128, 128).m_171481_(-1.5F, -1.8F, -4.2F, 0.7F, 1.2F, 0.4F).m_171514_(128, 128).m_171481_(0.8F, -1.8F, -4.2F, 0.7F, 1.2F, 0.4F).m_171514_(192, 192).m_171481_(-4F, -8.3F, -3.8F, 8F, 2F, 7.8F), PartPose.m_171423_(0f, 0f, 0f, 0f, 0f, 0f));
                // The added (0, 192) cube is 1.6 wide and centred on x 0. It covers y 1 to 3 at z
                // -2.5, 0.5 in front of the torso.
                PartDefinition torso = root.m_171599_("body", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-4F, 0F, -2F, 8F, 12F, 4F).m_171514_(192, 128).m_171481_(-4.1F, 9F, -2.1F, 8.2F, 1.3F, 4.2F).m_171514_(0, 128).m_171481_(-0.75F, 9F, -2.4F, 1.5F, 1.5F, 0.5F).m_171514_(64, 0).m_171481_(-1.1F, 0.1F, -2.15F, 2.2F, 8F, 0.25F).m_171514_(0, 192).m_171481_(-0.8F, 1F, -2.5F, 1.6F, 2F, 0.6F), PartPose.m_171423_(0f, 0f, 0f, 0f, 0f, 0f));
                root.m_171599_("right_arm", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-3F, -2F, -2F, 4F, 8F, 4F).m_171514_(192, 0).m_171481_(-3F, 6F, -2F, 4F, 4F, 4F), PartPose.m_171423_(-5F, 2F, 0f, 0f, 0f, 0f));
                root.m_171599_("left_arm", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-1F, -2F, -2F, 4F, 8F, 4F).m_171514_(192, 0).m_171481_(-1F, 6F, -2F, 4F, 4F, 4F), PartPose.m_171423_(5F, 2F, 0f, 0f, 0f, 0f));
                root.m_171599_("right_leg", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-2F, 0F, -2F, 4F, 9F, 4F).m_171514_(0, 0).m_171481_(-2F, 8F, -2.2F, 4F, 4F, 4.4F), PartPose.m_171423_(-2F, 12F, 0f, 0f, 0f, 0f));
                root.m_171599_("left_leg", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-2F, 0F, -2F, 4F, 9F, 4F).m_171514_(0, 0).m_171481_(-2F, 8F, -2.2F, 4F, 4F, 4.4F), PartPose.m_171423_(2F, 12F, 0f, 0f, 0f, 0f));
                torso.m_171599_("coat_-1", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-2.2F, 0F, -2.3F, 4.4F, 9F, 4.6F), PartPose.m_171423_(-2F, 10F, 0f, 0f, 0f, -0.05f));
                torso.m_171599_("coat_1", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-2.2F, 0F, -2.3F, 4.4F, 9F, 4.6F), PartPose.m_171423_(2F, 10F, 0f, 0f, 0f, 0.05f));
                torso.m_171599_("cape", CubeListBuilder.m_171558_().m_171514_(64, 0).m_171481_(-5F, 0F, 0F, 10F, 20F, 1F), PartPose.m_171423_(0f, 0f, 2.2f, 0.14f, 0f, 0f));
                // The collar pair is mirrored: x offsets -3 and 3, with angles -0.25 and 0.25 in
                // the last slot. Each cube starts 5 above its pose point, so with the pose at y 0
                // on the torso it reaches y -5, above the body's top face, and it spans z -1 to 3
                // around the offset of 1.
                torso.m_171599_("collar-1", CubeListBuilder.m_171558_().m_171514_(64, 0).m_171481_(-1F, -5F, -2F, 2F, 6F, 4F), PartPose.m_171423_(-3F, 0F, 1F, 0f, 0f, -0.25f));
                torso.m_171599_("collar1", CubeListBuilder.m_171558_().m_171514_(64, 0).m_171481_(-1F, -5F, -2F, 2F, 6F, 4F), PartPose.m_171423_(3F, 0F, 1F, 0f, 0f, 0.25f));
            }
            // The head is built from the vampire head's first nine cubes plus the hunters' two
            // 9-wide cubes. The body, arms, legs and coats use pair (128, 192) for their main
            // cubes.
            case "gravedigger" -> {
                root.m_171599_("head", CubeListBuilder.m_171558_().m_171514_(192, 0).m_171481_(-4F, -8F, -4F, 8F, 8F, 8F).m_171514_(192, 192).m_171481_(-2.8F, -5F, -4.06F, 1.6F, 0.55F, 0.15F).m_171514_(0, 192).m_171481_(-2.4F, -5F, -4.23F, 0.7F, 0.5F, 0.1F).m_171514_(192, 192).m_171481_(-2.8F, -5.75F, -4.1F, 1.6F, 0.45F, 0.2F).m_171514_(192, 192).m_171481_(1.2F, -5F, -4.06F, 1.6F, 0.55F, 0.15F).m_171514_(0, 192).m_171481_(1.6F, -5F, -4.23F, 0.7F, 0.5F, 0.1F).m_171514_(192, 192).m_171481_(1.2F, -5.75F, -4.1F, 1.6F, 0.45F, 0.2F).m_171514_(128, 128).m_171481_(-1.5F, -1.8F, -4.2F, 0.7F, 1.2F, 0.4F).m_171514_(128, 128).m_171481_(0.8F, -1.8F, -4.2F, 0.7F, 1.2F, 0.4F).m_171514_(0, 0).m_171481_(-4.5F, -9F, -4.5F, 9F, 3F, 9F).m_171514_(64, 0).m_171481_(-4.55F, -7F, -4.55F, 9.1F, 1F, 9.1F), PartPose.m_171423_(0f, 0f, 0f, 0f, 0f, 0f));
                // The final body cube is 4 by 8 by 3. It starts at z 2 on the torso's back face
                // and runs back to 5, and it spans x 1 to 5, passing the torso's side at 4 by one
                // unit.
                PartDefinition torso = root.m_171599_("body", CubeListBuilder.m_171558_().m_171514_(128, 192).m_171481_(-4F, 0F, -2F, 8F, 12F, 4F).m_171514_(192, 128).m_171481_(-4.1F, 9F, -2.1F, 8.2F, 1.3F, 4.2F).m_171514_(0, 128).m_171481_(-0.75F, 9F, -2.4F, 1.5F, 1.5F, 0.5F).m_171514_(64, 0).m_171481_(-1.1F, 0.1F, -2.15F, 2.2F, 8F, 0.25F).m_171514_(192, 128).m_171481_(1F, 1F, 2F, 4F, 8F, 3F), PartPose.m_171423_(0f, 0f, 0f, 0f, 0f, 0f));
                root.m_171599_("right_arm", CubeListBuilder.m_171558_().m_171514_(128, 192).m_171481_(-3F, -2F, -2F, 4F, 8F, 4F).m_171514_(192, 0).m_171481_(-3F, 6F, -2F, 4F, 4F, 4F), PartPose.m_171423_(-5F, 2F, 0f, 0f, 0f, 0f));
                root.m_171599_("left_arm", CubeListBuilder.m_171558_().m_171514_(128, 192).m_171481_(-1F, -2F, -2F, 4F, 8F, 4F).m_171514_(192, 0).m_171481_(-1F, 6F, -2F, 4F, 4F, 4F), PartPose.m_171423_(5F, 2F, 0f, 0f, 0f, 0f));
                root.m_171599_("right_leg", CubeListBuilder.m_171558_().m_171514_(128, 192).m_171481_(-2F, 0F, -2F, 4F, 9F, 4F).m_171514_(0, 0).m_171481_(-2F, 8F, -2.2F, 4F, 4F, 4.4F), PartPose.m_171423_(-2F, 12F, 0f, 0f, 0f, 0f));
                root.m_171599_("left_leg", CubeListBuilder.m_171558_().m_171514_(128, 192).m_171481_(-2F, 0F, -2F, 4F, 9F, 4F).m_171514_(0, 0).m_171481_(-2F, 8F, -2.2F, 4F, 4F, 4.4F), PartPose.m_171423_(2F, 12F, 0f, 0f, 0f, 0f));
                // Both coat pieces use (128, 192), like the main body and limb cubes here, unlike
                // the hunter and vampire coats at (0, 0).
                torso.m_171599_("coat_-1", CubeListBuilder.m_171558_().m_171514_(128, 192).m_171481_(-2.2F, 0F, -2.3F, 4.4F, 9F, 4.6F), PartPose.m_171423_(-2F, 10F, 0f, 0f, 0f, -0.05f));
                torso.m_171599_("coat_1", CubeListBuilder.m_171558_().m_171514_(128, 192).m_171481_(-2.2F, 0F, -2.3F, 4.4F, 9F, 4.6F), PartPose.m_171423_(2F, 10F, 0f, 0f, 0f, 0.05f));
            }
            // Uses the vampire head's first nine cubes plus three added (64, 128) head cubes, and
            // (64, 64) main cubes on the body, arms and legs.
            case "rusted_guard" -> {
                // The first added cube is 9 wide and ends at y -4.6, four units below its start at
                // -8.6. The two 2-wide side cubes, at x -4.5 to -2.5 and 2.5 to 4.5, start exactly
                // at -4.6 and run down to -0.6, so x -2.5 to 2.5 below -4.6 is left uncovered by
                // them.
                root.m_171599_("head", CubeListBuilder.m_171558_().m_171514_(192, 0).m_171481_(-4F, -8F, -4F, 8F, 8F, 8F).m_171514_(192, 192).m_171481_(-2.8F, -5F, -4.06F, 1.6F, 0.55F, 0.15F).m_171514_(0, 192).m_171481_(-2.4F, -5F, -4.23F, 0.7F, 0.5F, 0.1F).m_171514_(192, 192).m_171481_(-2.8F, -5.75F, -4.1F, 1.6F, 0.45F, 0.2F).m_171514_(192, 192).m_171481_(1.2F, -5F, -4.06F, 1.6F, 0.55F, 0.15F).m_171514_(0, 192).m_171481_(1.6F, -5F, -4.23F, 0.7F, 0.5F, 0.1F).m_171514_(192, 192).m_171481_(1.2F, -5.75F, -4.1F, 1.6F, 0.45F, 0.2F).m_171514_(128, 128).m_171481_(-1.5F, -1.8F, -4.2F, 0.7F, 1.2F, 0.4F).m_171514_(128, 128).m_171481_(0.8F, -1.8F, -4.2F, 0.7F, 1.2F, 0.4F).m_171514_(64, 128).m_171481_(-4.5F, -8.6F, -4.5F, 9F, 4F, 9F).m_171514_(64, 128).m_171481_(-4.5F, -4.6F, -4.5F, 2F, 4F, 9F).m_171514_(64, 128).m_171481_(2.5F, -4.6F, -4.5F, 2F, 4F, 9F), PartPose.m_171423_(0f, 0f, 0f, 0f, 0f, 0f));
                // The last body cube is 8.6 wide from x -4.3 and 8 tall from y 0.2, set at z -2.4
                // with depth 1. It covers the torso's front face at -2, with 0.3 overhang on each
                // side.
                PartDefinition torso = root.m_171599_("body", CubeListBuilder.m_171558_().m_171514_(64, 64).m_171481_(-4F, 0F, -2F, 8F, 12F, 4F).m_171514_(192, 128).m_171481_(-4.1F, 9F, -2.1F, 8.2F, 1.3F, 4.2F).m_171514_(0, 128).m_171481_(-0.75F, 9F, -2.4F, 1.5F, 1.5F, 0.5F).m_171514_(64, 0).m_171481_(-1.1F, 0.1F, -2.15F, 2.2F, 8F, 0.25F).m_171514_(64, 128).m_171481_(-4.3F, 0.2F, -2.4F, 8.6F, 8F, 1F), PartPose.m_171423_(0f, 0f, 0f, 0f, 0f, 0f));
                root.m_171599_("right_arm", CubeListBuilder.m_171558_().m_171514_(64, 64).m_171481_(-3F, -2F, -2F, 4F, 8F, 4F).m_171514_(192, 0).m_171481_(-3F, 6F, -2F, 4F, 4F, 4F), PartPose.m_171423_(-5F, 2F, 0f, 0f, 0f, 0f));
                root.m_171599_("left_arm", CubeListBuilder.m_171558_().m_171514_(64, 64).m_171481_(-1F, -2F, -2F, 4F, 8F, 4F).m_171514_(192, 0).m_171481_(-1F, 6F, -2F, 4F, 4F, 4F), PartPose.m_171423_(5F, 2F, 0f, 0f, 0f, 0f));
                root.m_171599_("right_leg", CubeListBuilder.m_171558_().m_171514_(64, 64).m_171481_(-2F, 0F, -2F, 4F, 9F, 4F).m_171514_(0, 0).m_171481_(-2F, 8F, -2.2F, 4F, 4F, 4.4F), PartPose.m_171423_(-2F, 12F, 0f, 0f, 0f, 0f));
                root.m_171599_("left_leg", CubeListBuilder.m_171558_().m_171514_(64, 64).m_171481_(-2F, 0F, -2F, 4F, 9F, 4F).m_171514_(0, 0).m_171481_(-2F, 8F, -2.2F, 4F, 4F, 4.4F), PartPose.m_171423_(2F, 12F, 0f, 0f, 0f, 0f));
                // Unlike the limbs, the coats keep pair (0, 0), as in the hunter cases.
                torso.m_171599_("coat_-1", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-2.2F, 0F, -2.3F, 4.4F, 9F, 4.6F), PartPose.m_171423_(-2F, 10F, 0f, 0f, 0f, -0.05f));
                torso.m_171599_("coat_1", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-2.2F, 0F, -2.3F, 4.4F, 9F, 4.6F), PartPose.m_171423_(2F, 10F, 0f, 0f, 0f, 0.05f));
            }
            // bell_keeper keeps locals for torso, right_arm and back_bell, so bell hangs from the
            // right arm and clapper hangs from back_bell, three levels below root.
            case "bell_keeper" -> {
                // Besides the vampire base, the head gains a 9.2-wide cap from y -9 to -7 and two
                // 1-wide side cubes at x -4.6 and 3.6 that start at -7, where the cap ends. It
                // also gains a 0.6-deep (64, 128) plate at z -4.6 and two small mirrored cubes at
                // x -2.1 to -1.1 and 1.1 to 2.1.
                root.m_171599_("head", CubeListBuilder.m_171558_().m_171514_(192, 0).m_171481_(-4F, -8F, -4F, 8F, 8F, 8F).m_171514_(192, 192).m_171481_(-2.8F, -5F, -4.06F, 1.6F, 0.55F, 0.15F).m_171514_(0, 192).m_171481_(-2.4F, -5F, -4.23F, 0.7F, 0.5F, 0.1F).m_171514_(192, 192).m_171481_(-2.8F, -5.75F, -4.1F, 1.6F, 0.45F, 0.2F).m_171514_(192, 192).m_171481_(1.2F, -5F, -4.06F, 1.6F, 0.55F, 0.15F).m_171514_(0, 192).m_171481_(1.6F, -5F, -4.23F, 0.7F, 0.5F, 0.1F).m_171514_(192, 192).m_171481_(1.2F, -5.75F, -4.1F, 1.6F, 0.45F, 0.2F).m_171514_(128, 128).m_171481_(-1.5F, -1.8F, -4.2F, 0.7F, 1.2F, 0.4F).m_171514_(128, 128).m_171481_(0.8F, -1.8F, -4.2F, 0.7F, 1.2F, 0.4F).m_171514_(0, 0).m_171481_(-4.6F, -9F, -4.2F, 9.2F, 2F, 9F).m_171514_(0, 0).m_171481_(-4.6F, -7F, -4.2F, 1F, 7F, 9F).m_171514_(0, 0).m_171481_(3.6F, -7F, -4.2F, 1F, 7F, 9F).m_171514_(64, 128).m_171481_(-3.4F, -7F, -4.6F, 6.8F, 5F, 0.6F).m_171514_(0, 0).m_171481_(-2.1F, -5.5F, -4.9F, 1F, 1.2F, 0.4F).m_171514_(0, 0).m_171481_(1.1F, -5.5F, -4.9F, 1F, 1.2F, 0.4F), PartPose.m_171423_(0f, 0f, 0f, 0f, 0f, 0f));
                // Three (64, 128) cubes follow the shared strips: a 4 by 5 panel at z -2.5, and
                // two 0.8-wide straps at x -3.1 and 2.3. Each strap is 11 tall from y 0 and sits
                // at z -2.8, 0.8 in front of the torso.
                PartDefinition torso = root.m_171599_("body", CubeListBuilder.m_171558_().m_171514_(64, 64).m_171481_(-4F, 0F, -2F, 8F, 12F, 4F).m_171514_(192, 128).m_171481_(-4.1F, 9F, -2.1F, 8.2F, 1.3F, 4.2F).m_171514_(0, 128).m_171481_(-0.75F, 9F, -2.4F, 1.5F, 1.5F, 0.5F).m_171514_(64, 0).m_171481_(-1.1F, 0.1F, -2.15F, 2.2F, 8F, 0.25F).m_171514_(64, 128).m_171481_(-2F, 1F, -2.5F, 4F, 5F, 0.8F).m_171514_(64, 128).m_171481_(-3.1F, 0F, -2.8F, 0.8F, 11F, 0.6F).m_171514_(64, 128).m_171481_(2.3F, 0F, -2.8F, 0.8F, 11F, 0.6F), PartPose.m_171423_(0f, 0f, 0f, 0f, 0f, 0f));
                // Kept as rightArm because the bell part attaches to it below. The extra arm cube
                // is 4.6 by 2.8 by 5.2, reaching past the arm's 4 by 4 section by 0.3 on each x
                // side and 0.6 in z, and it starts at y -2.6, 0.6 above the arm top.
                PartDefinition rightArm = root.m_171599_("right_arm", CubeListBuilder.m_171558_().m_171514_(64, 64).m_171481_(-3F, -2F, -2F, 4F, 8F, 4F).m_171514_(192, 0).m_171481_(-3F, 6F, -2F, 4F, 4F, 4F).m_171514_(64, 128).m_171481_(-3.3F, -2.6F, -2.6F, 4.6F, 2.8F, 5.2F), PartPose.m_171423_(-5F, 2F, 0f, 0f, 0f, 0f));
                root.m_171599_("left_arm", CubeListBuilder.m_171558_().m_171514_(64, 64).m_171481_(-1F, -2F, -2F, 4F, 8F, 4F).m_171514_(192, 0).m_171481_(-1F, 6F, -2F, 4F, 4F, 4F).m_171514_(64, 128).m_171481_(-1.3F, -2.6F, -2.6F, 4.6F, 2.8F, 5.2F), PartPose.m_171423_(5F, 2F, 0f, 0f, 0f, 0f));
                root.m_171599_("right_leg", CubeListBuilder.m_171558_().m_171514_(64, 64).m_171481_(-2F, 0F, -2F, 4F, 9F, 4F).m_171514_(0, 0).m_171481_(-2F, 8F, -2.2F, 4F, 4F, 4.4F), PartPose.m_171423_(-2F, 12F, 0f, 0f, 0f, 0f));
                root.m_171599_("left_leg", CubeListBuilder.m_171558_().m_171514_(64, 64).m_171481_(-2F, 0F, -2F, 4F, 9F, 4F).m_171514_(0, 0).m_171481_(-2F, 8F, -2.2F, 4F, 4F, 4.4F), PartPose.m_171423_(2F, 12F, 0f, 0f, 0f, 0f));
                torso.m_171599_("coat_-1", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-2.2F, 0F, -2.3F, 4.4F, 9F, 4.6F), PartPose.m_171423_(-2F, 10F, 0f, 0f, 0f, -0.05f));
                torso.m_171599_("coat_1", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-2.2F, 0F, -2.3F, 4.4F, 9F, 4.6F), PartPose.m_171423_(2F, 10F, 0f, 0f, 0f, 0.05f));
                // The bell is posed at (-1, 10, 0) on the right arm. Here -1 is the centre of the
                // arm cube from x -3 to 1, and 10 is where the lower arm cube ends after starting
                // at 6 with height 4. Its five cubes stack downward from that point: y 0 to 3, 3
                // to 7, 6 to 8, 7.6 to 8.1 and 8 to 9, each centred on x and z 0.
                rightArm.m_171599_("bell", CubeListBuilder.m_171558_().m_171514_(192, 128).m_171481_(-0.5F, 0F, -0.5F, 1F, 3F, 1F).m_171514_(64, 128).m_171481_(-2F, 3F, -2F, 4F, 4F, 4F).m_171514_(64, 128).m_171481_(-3F, 6F, -3F, 6F, 2F, 6F).m_171514_(64, 64).m_171481_(-2.5F, 7.6F, -2.5F, 5F, 0.5F, 5F).m_171514_(0, 128).m_171481_(-0.5F, 8F, -0.5F, 1F, 1F, 1F), PartPose.m_171423_(-1f, 10f, 0f, 0f, 0f, 0f));
                // Stored as backBell for the clapper. It is posed at z 3 on the torso with a first
                // angle of 0.1. Its first cube starts at z -1, which puts its front at 3 - 1 = 2,
                // the torso's back face, before the small angle is applied.
                PartDefinition backBell = torso.m_171599_("back_bell", CubeListBuilder.m_171558_().m_171514_(64, 128).m_171481_(-3F, 0F, -1F, 6F, 6F, 5F).m_171514_(64, 128).m_171481_(-4F, 5F, -2F, 8F, 2F, 7F).m_171514_(64, 64).m_171481_(-3.5F, 6.8F, -1.5F, 7F, 0.4F, 6F), PartPose.m_171423_(0f, 4f, 3f, 0.1f, 0f, 0f));
                // The clapper sits at y 6 and z 1 in back_bell space and is 3 tall, so it spans y
                // 6 to 9 and hangs below the lowest back_bell cube, which ends at 6.8 + 0.4 = 7.2.
                backBell.m_171599_("clapper", CubeListBuilder.m_171558_().m_171514_(0, 128).m_171481_(-0.6F, 0F, -0.6F, 1.2F, 3F, 1.2F), PartPose.m_171423_(0f, 6f, 1f, 0f, 0f, 0f));
            }
            // gargoyle builds its tree differently from the hunter and vampire cases. Each named
            // joint such as head, body, wing_-1 or right_arm is created with an empty cube list
            // and only a pose, and its geometry sits in edit_cube_N children, all but one posed at
            // zero. Moving a joint's pose therefore moves every cube under it. The nested braces
            // only scope local names and do not change the result.
            case "gargoyle" -> {
                {
                    // This cube hangs straight from root, outside body's subtree. It fills y 6 to
                    // 9, the gap between the body cubes edit_cube_9 (y 0 to 6) and edit_cube_11 (y
                    // 9 to 13).
                    root.m_171599_("edit_cube_1", CubeListBuilder.m_171558_().m_171514_(64, 64).m_171481_(-4F, 6F, -2.5F, 8F, 3F, 5F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                }
                {
                    // The head joint is posed at (0, -1, -2), so its cubes sit one unit higher and
                    // two units further toward negative z than their listed values; edit_cube_2,
                    // listed from y -7 to 0, ends up from -8 to -1.
                    PartDefinition head = root.m_171599_("head", CubeListBuilder.m_171558_(),PartPose.m_171423_(0f, -1f, -2f, -0f, -0f, 0f));
                    {
                        head.m_171599_("edit_cube_2", CubeListBuilder.m_171558_().m_171514_(64, 64).m_171481_(-3F, -7F, -3F, 6F, 7F, 6F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                    }
                    {
                        // The two small front cubes mirror each other, x -1.9 to -1.3 and 1.3 to
                        // 1.9. At z -3.3 with depth 0.15, they end at -3.15, 0.15 clear of the
                        // head cube's front face at -3.
                        head.m_171599_("edit_cube_3", CubeListBuilder.m_171558_().m_171514_(0, 192).m_171481_(-1.9F, -5.25F, -3.3F, 0.6F, 1F, 0.15F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                    }
                    {
                        head.m_171599_("edit_cube_4", CubeListBuilder.m_171558_().m_171514_(0, 192).m_171481_(1.3F, -5.25F, -3.3F, 0.6F, 1F, 0.15F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                    }
                    {
                        // brow-1 and brow1 are mirrored joints at x -1.5 and 1.5 with last angles
                        // 0.2000001 and -0.2000001. Each carries the same 2.6 by 0.8 by 1 cube, so
                        // only the joint pose tells them apart. The part's name is the string
                        // brow-1; the local brow___1 only holds the returned definition.
                        PartDefinition brow___1 = head.m_171599_("brow-1", CubeListBuilder.m_171558_(),PartPose.m_171423_(-1.5f, -5f, -3.3f, -0f, -0f, 0.2000001f));
                        {
                            brow___1.m_171599_("edit_cube_5", CubeListBuilder.m_171558_().m_171514_(0, 64).m_171481_(-1.3F, -0.7F, -0.25F, 2.6F, 0.8F, 1F),PartPose.m_171423_(-0f, 0f, 0f, -0f, -0f, 0f));
                        }
                    }
                    {
                        PartDefinition brow1 = head.m_171599_("brow1", CubeListBuilder.m_171558_(),PartPose.m_171423_(1.5f, -5f, -3.3f, -0f, -0f, -0.2000001f));
                        {
                            brow1.m_171599_("edit_cube_6", CubeListBuilder.m_171558_().m_171514_(0, 64).m_171481_(-1.3F, -0.7F, -0.25F, 2.6F, 0.8F, 1F),PartPose.m_171423_(-0f, 0f, 0f, -0f, -0f, 0f));
                        }
                    }
                    {
                        // horn-1 is a head joint at (-3, -7, 0), on the head cube's top edge, with
                        // a last angle of -0.4. It carries two cubes, and the second has its own
                        // pose.
                        PartDefinition horn___1 = head.m_171599_("horn-1", CubeListBuilder.m_171558_(),PartPose.m_171423_(-3f, -7f, 0f, -0f, -0f, -0.4f));
                        {
                            horn___1.m_171599_("edit_cube_7", CubeListBuilder.m_171558_().m_171514_(0, 64).m_171481_(0f, -4f, -2f, 2F, 5F, 2F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                            // This is the only edit_cube in the case with a nonzero pose: offset
                            // (4, 2, -1) and angles on all three axes, applied inside horn-1 on
                            // top of horn-1's own pose.
                            horn___1.m_171599_("edit_cube_8", CubeListBuilder.m_171558_().m_171514_(0, 64).m_171481_(-1f, -5f, -1f, 2F, 5F, 2F),PartPose.m_171423_(4f, 2f, -1f, 2.9061131F, -0.5142897F, -2.2130616F));
                        }
                    }
                }
                {
                    // The body joint sits at the origin, so body-space and root-space coordinates
                    // coincide for everything under it in this layer.
                    PartDefinition body = root.m_171599_("body", CubeListBuilder.m_171558_(),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                    {
                        // The main body cube is 11 wide, from -5.5 to 5.5, and 6 tall and deep,
                        // from y 0 to 6.
                        body.m_171599_("edit_cube_9", CubeListBuilder.m_171558_().m_171514_(0, 64).m_171481_(-5.5F, 0F, -3F, 11F, 6F, 6F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                    }
                    {
                        PartDefinition horn1 = body.m_171599_("horn1", CubeListBuilder.m_171558_(),PartPose.m_171423_(3f, -8f, -2f, -0f, -0f, 0.4f));
                        {
                            horn1.m_171599_("edit_cube_10", CubeListBuilder.m_171558_().m_171514_(0, 64).m_171481_(-1f, -5f, -1f, 2F, 5F, 2F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                        }
                    }
                    {
                        body.m_171599_("edit_cube_11", CubeListBuilder.m_171558_().m_171514_(0, 64).m_171481_(-3.5F, 9F, -2.5F, 7F, 4F, 5F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                    }
                    {
                        // The left wing joint stands at (-5, 1, 3), on the body's back face at z
                        // 3, with angles 0, -0.35 and 0.18. Its bar, struts and tip all extend
                        // toward negative x from the joint.
                        PartDefinition leftWing = body.m_171599_("wing_-1", CubeListBuilder.m_171558_(),PartPose.m_171423_(-5f, 1f, 3f, -0f, -0.35f, 0.18f));
                        {
                            leftWing.m_171599_("edit_cube_12", CubeListBuilder.m_171558_().m_171514_(64, 64).m_171481_(-10F, -5F, 0F, 10F, 2F, 2F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                        }
                        {
                            // The three (0, 64) struts hang from y -3, where the bar that starts
                            // at -5 ends. They fill 3-wide slots at x -3, -6 and -9 and get
                            // shorter by 3 each: 12, 9 and 6.
                            leftWing.m_171599_("edit_cube_13", CubeListBuilder.m_171558_().m_171514_(0, 64).m_171481_(-3F, -3F, 0F, 3F, 12F, 1F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                        }
                        {
                            leftWing.m_171599_("edit_cube_14", CubeListBuilder.m_171558_().m_171514_(0, 64).m_171481_(-6F, -3F, 0F, 3F, 9F, 1F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                        }
                        {
                            leftWing.m_171599_("edit_cube_15", CubeListBuilder.m_171558_().m_171514_(0, 64).m_171481_(-9F, -3F, 0F, 3F, 6F, 1F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                        }
                        {
                            // The tip joint at (-9, -4, 0) starts near the outer end of the
                            // 10-long bar and has its own small angles, -0.1 and 0.2999999. Its
                            // bar, from -7 to 0, therefore continues the wing out to about x -16,
                            // past the first bar's end at -10.
                            PartDefinition leftWingTip = leftWing.m_171599_("wing_tip_-1", CubeListBuilder.m_171558_(),PartPose.m_171423_(-9f, -4f, 0f, -0f, -0.1f, 0.2999999f));
                            {
                                leftWingTip.m_171599_("edit_cube_16", CubeListBuilder.m_171558_().m_171514_(64, 64).m_171481_(-7F, 0F, 0F, 7F, 2F, 1F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                            }
                            {
                                leftWingTip.m_171599_("edit_cube_17", CubeListBuilder.m_171558_().m_171514_(0, 64).m_171481_(-5F, 2F, 0F, 5F, 4F, 1F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                            }
                        }
                    }
                    {
                        // Mirror of wing_-1: the x offset and the last two angles change sign, and
                        // every cube's x range is reflected, for example the bar at 0 to 10
                        // against -10 to 0.
                        PartDefinition rightWing = body.m_171599_("wing_1", CubeListBuilder.m_171558_(),PartPose.m_171423_(5f, 1f, 3f, -0f, 0.35f, -0.18f));
                        {
                            rightWing.m_171599_("edit_cube_18", CubeListBuilder.m_171558_().m_171514_(64, 64).m_171481_(0f, -5F, 0F, 10F, 2F, 2F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                        }
                        {
                            rightWing.m_171599_("edit_cube_19", CubeListBuilder.m_171558_().m_171514_(0, 64).m_171481_(0f, -3F, 0F, 3F, 12F, 1F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                        }
                        {
                            rightWing.m_171599_("edit_cube_20", CubeListBuilder.m_171558_().m_171514_(0, 64).m_171481_(3F, -3F, 0F, 3F, 9F, 1F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                        }
                        {
                            rightWing.m_171599_("edit_cube_21", CubeListBuilder.m_171558_().m_171514_(0, 64).m_171481_(6F, -3F, 0F, 3F, 6F, 1F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                        }
                        {
                            PartDefinition rightWingTip = rightWing.m_171599_("wing_tip_1", CubeListBuilder.m_171558_(),PartPose.m_171423_(9f, -4f, 0f, -0f, 0.1f, -0.2999999f));
                            {
                                rightWingTip.m_171599_("edit_cube_22", CubeListBuilder.m_171558_().m_171514_(64, 64).m_171481_(0f, 0f, 0F, 7F, 2F, 1F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                            }
                            {
                                rightWingTip.m_171599_("edit_cube_23", CubeListBuilder.m_171558_().m_171514_(0, 64).m_171481_(0f, 2f, 0F, 5F, 4F, 1F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                            }
                        }
                    }
                    {
                        // The heart joint at (0, 5, -3.2) holds a 2 by 2 by 1 cube centred on it.
                        // The cube spans z -3.7 to -2.7 in body space, so it straddles the body
                        // cube's front face at -3.
                        PartDefinition heart = body.m_171599_("heart", CubeListBuilder.m_171558_(),PartPose.m_171423_(0f, 5f, -3.2f, -0f, -0f, 0f));
                        heart.m_171599_("edit_cube_24", CubeListBuilder.m_171558_().m_171514_(0, 192).m_171481_(-1f, -1f, -0.5f, 2F, 2F, 1F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                    }
                }
                {
                    // The arm joints stand at x -7 and 7, two units further out than the hunters'
                    // -5 and 5, and one unit lower at y 3. Each arm has a 14-tall main cube plus
                    // two 1-wide cubes from y 10 to 13.
                    PartDefinition rightArm = root.m_171599_("right_arm", CubeListBuilder.m_171558_(),PartPose.m_171423_(-7f, 3f, 0f, -0f, -0f, 0f));
                    {
                        rightArm.m_171599_("edit_cube_25", CubeListBuilder.m_171558_().m_171514_(2, 64).m_171481_(0F, -2F, -2F, 2F, 14F, 4F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                    }
                    {
                        rightArm.m_171599_("edit_cube_26", CubeListBuilder.m_171558_().m_171514_(64, 64).m_171481_(0F, 10F, -3F, 1F, 3F, 2F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                    }
                    {
                        rightArm.m_171599_("edit_cube_27", CubeListBuilder.m_171558_().m_171514_(64, 64).m_171481_(1.5F, 10F, -3F, 1F, 3F, 2F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                    }
                }
                {
                    PartDefinition leftArm = root.m_171599_("left_arm", CubeListBuilder.m_171558_(),PartPose.m_171423_(7f, 3f, 0f, -0f, -0f, 0f));
                    {
                        leftArm.m_171599_("edit_cube_28", CubeListBuilder.m_171558_().m_171514_(1, 64).m_171481_(-2F, -2F, -2F, 3F, 14F, 4F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                    }
                    {
                        leftArm.m_171599_("edit_cube_29", CubeListBuilder.m_171558_().m_171514_(64, 64).m_171481_(-1.5F, 10F, -3F, 1F, 3F, 2F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                    }
                    {
                        leftArm.m_171599_("edit_cube_30", CubeListBuilder.m_171558_().m_171514_(64, 64).m_171481_(0F, 10F, -3F, 1F, 3F, 2F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                    }
                }
                {
                    // Legs are posed at x -3 and 3 and y 13. The 4 by 10 by 4 leg cube ends at y
                    // 10, and the cube from 8 to 11 reaches 2 units further forward, from z -4,
                    // than the leg's front at -2.
                    PartDefinition rightLeg = root.m_171599_("right_leg", CubeListBuilder.m_171558_(),PartPose.m_171423_(-3f, 13f, 0f, -0f, -0f, 0f));
                    {
                        rightLeg.m_171599_("edit_cube_31", CubeListBuilder.m_171558_().m_171514_(0, 64).m_171481_(-2F, 0F, -2F, 4F, 10F, 4F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                    }
                    {
                        rightLeg.m_171599_("edit_cube_32", CubeListBuilder.m_171558_().m_171514_(64, 64).m_171481_(-2F, 8F, -4F, 4F, 3F, 6F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                    }
                }
                {
                    PartDefinition leftLeg = root.m_171599_("left_leg", CubeListBuilder.m_171558_(),PartPose.m_171423_(3f, 13f, 0f, -0f, -0f, 0f));
                    {
                        leftLeg.m_171599_("edit_cube_33", CubeListBuilder.m_171558_().m_171514_(0, 64).m_171481_(-2F, 0F, -2F, 4F, 10F, 4F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                    }
                    {
                        leftLeg.m_171599_("edit_cube_34", CubeListBuilder.m_171558_().m_171514_(64, 64).m_171481_(-2F, 8F, -4F, 4F, 3F, 6F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                    }
                }
            }
            // stone_gargoyle follows gargoyle's joint layout with the same wing and leg numbers.
            // It differs in the head details, the body cubes, a tail chain and stone_plate joints
            // on both arms. Its edit_cube numbers run from 1 to 45 without repeats, so no name
            // clashes within this tree.
            case "stone_gargoyle" -> {
                {
                    root.m_171599_("edit_cube_1", CubeListBuilder.m_171558_().m_171514_(64, 64).m_171481_(-4F, 6F, -2.5F, 8F, 3F, 5F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                }
                {
                    PartDefinition head = root.m_171599_("head", CubeListBuilder.m_171558_(),PartPose.m_171423_(0f, -1f, -2f, -0f, -0f, 0f));
                    {
                        head.m_171599_("edit_cube_2", CubeListBuilder.m_171558_().m_171514_(64, 64).m_171481_(-3F, -7F, -3F, 6F, 7F, 6F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                    }
                    {
                        // The small front cubes here are 1 wide instead of 0.6: -1.9 to -0.9 and
                        // 0.9 to 1.9, still mirrored.
                        head.m_171599_("edit_cube_3", CubeListBuilder.m_171558_().m_171514_(0, 192).m_171481_(-1.9F, -5.25F, -3.3F, 1F, 1F, 0.15F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                    }
                    {
                        head.m_171599_("edit_cube_4", CubeListBuilder.m_171558_().m_171514_(0, 192).m_171481_(0.9F, -5.25F, -3.3F, 1F, 1F, 0.15F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                    }
                    {
                        // edit_cube_5 and edit_cube_6 sit on top of the head, from y -9 to -7,
                        // above the head cube's top at -7, at x -3 to -1 and 1 to 3.
                        head.m_171599_("edit_cube_5", CubeListBuilder.m_171558_().m_171514_(64, 64).m_171481_(-3F, -9F, -2F, 2F, 2F, 3F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                    }
                    {
                        head.m_171599_("edit_cube_6", CubeListBuilder.m_171558_().m_171514_(64, 64).m_171481_(1F, -9F, -2F, 2F, 2F, 3F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                    }
                    {
                        PartDefinition brow___1 = head.m_171599_("brow-1", CubeListBuilder.m_171558_(),PartPose.m_171423_(-1.5f, -5f, -3.3f, -0f, -0f, 0.2000001f));
                        {
                            brow___1.m_171599_("edit_cube_7", CubeListBuilder.m_171558_().m_171514_(0, 64).m_171481_(-1.3F, -0.7F, -0.25F, 2.6F, 0.8F, 1F),PartPose.m_171423_(-0f, 0f, 0f, -0f, -0f, 0f));
                        }
                    }
                    {
                        PartDefinition brow1 = head.m_171599_("brow1", CubeListBuilder.m_171558_(),PartPose.m_171423_(1.5f, -5f, -3.3f, -0f, -0f, -0.2000001f));
                        {
                            brow1.m_171599_("edit_cube_8", CubeListBuilder.m_171558_().m_171514_(0, 64).m_171481_(-1.3F, -0.7F, -0.25F, 2.6F, 0.8F, 1F),PartPose.m_171423_(-0f, 0f, 0f, -0f, -0f, 0f));
                        }
                    }
                    {
                        // Here horn-1 carries a single cube centred on its joint, from x -1 to 1,
                        // instead of gargoyle's two.
                        PartDefinition horn___1 = head.m_171599_("horn-1", CubeListBuilder.m_171558_(),PartPose.m_171423_(-3f, -7f, 0f, -0f, -0f, -0.4f));
                        {
                            horn___1.m_171599_("edit_cube_9", CubeListBuilder.m_171558_().m_171514_(0, 64).m_171481_(-1f, -5f, -1f, 2F, 5F, 2F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                        }
                    }
                }
                {
                    PartDefinition body = root.m_171599_("body", CubeListBuilder.m_171558_(),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                    {
                        body.m_171599_("edit_cube_10", CubeListBuilder.m_171558_().m_171514_(0, 64).m_171481_(-5.5F, 0F, -3F, 11F, 6F, 6F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                    }
                    {
                        // As in gargoyle, horn1 is a body joint at (3, -8, -2), so its position is
                        // given in body space rather than head space.
                        PartDefinition horn1 = body.m_171599_("horn1", CubeListBuilder.m_171558_(),PartPose.m_171423_(3f, -8f, -2f, -0f, -0f, 0.4f));
                        {
                            horn1.m_171599_("edit_cube_11", CubeListBuilder.m_171558_().m_171514_(0, 64).m_171481_(-1f, -5f, -1f, 2F, 5F, 2F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                        }
                    }
                    {
                        body.m_171599_("edit_cube_12", CubeListBuilder.m_171558_().m_171514_(0, 64).m_171481_(-3.5F, 9F, -2.5F, 7F, 4F, 5F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                    }
                    {
                        // The two added body cubes are 2 wide, at x -5 to -3 and 3 to 5, from y 1
                        // to 6. At z -3.3 with depth 1, each straddles the body's front face at
                        // -3.
                        body.m_171599_("edit_cube_13", CubeListBuilder.m_171558_().m_171514_(64, 64).m_171481_(-5F, 1F, -3.3F, 2F, 5F, 1F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                    }
                    {
                        body.m_171599_("edit_cube_14", CubeListBuilder.m_171558_().m_171514_(64, 64).m_171481_(3F, 1F, -3.3F, 2F, 5F, 1F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                    }
                    {
                        PartDefinition leftWing = body.m_171599_("wing_-1", CubeListBuilder.m_171558_(),PartPose.m_171423_(-5f, 1f, 3f, -0f, -0.35f, 0.18f));
                        {
                            leftWing.m_171599_("edit_cube_15", CubeListBuilder.m_171558_().m_171514_(64, 64).m_171481_(-10F, -5F, 0F, 10F, 2F, 2F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                        }
                        {
                            leftWing.m_171599_("edit_cube_16", CubeListBuilder.m_171558_().m_171514_(0, 64).m_171481_(-3F, -3F, 0F, 3F, 12F, 1F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                        }
                        {
                            leftWing.m_171599_("edit_cube_17", CubeListBuilder.m_171558_().m_171514_(0, 64).m_171481_(-6F, -3F, 0F, 3F, 9F, 1F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                        }
                        {
                            leftWing.m_171599_("edit_cube_18", CubeListBuilder.m_171558_().m_171514_(0, 64).m_171481_(-9F, -3F, 0F, 3F, 6F, 1F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                        }
                        {
                            PartDefinition leftWingTip = leftWing.m_171599_("wing_tip_-1", CubeListBuilder.m_171558_(),PartPose.m_171423_(-9f, -4f, 0f, -0f, -0.1f, 0.2999999f));
                            {
                                leftWingTip.m_171599_("edit_cube_19", CubeListBuilder.m_171558_().m_171514_(64, 64).m_171481_(-7F, 0F, 0F, 7F, 2F, 1F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                            }
                            {
                                leftWingTip.m_171599_("edit_cube_20", CubeListBuilder.m_171558_().m_171514_(0, 64).m_171481_(-5F, 2F, 0F, 5F, 4F, 1F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                            }
                        }
                    }
                    {
                        PartDefinition rightWing = body.m_171599_("wing_1", CubeListBuilder.m_171558_(),PartPose.m_171423_(5f, 1f, 3f, -0f, 0.35f, -0.18f));
                        {
                            rightWing.m_171599_("edit_cube_21", CubeListBuilder.m_171558_().m_171514_(64, 64).m_171481_(0f, -5F, 0F, 10F, 2F, 2F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                        }
                        {
                            rightWing.m_171599_("edit_cube_22", CubeListBuilder.m_171558_().m_171514_(0, 64).m_171481_(0f, -3F, 0F, 3F, 12F, 1F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                        }
                        {
                            rightWing.m_171599_("edit_cube_23", CubeListBuilder.m_171558_().m_171514_(0, 64).m_171481_(3F, -3F, 0F, 3F, 9F, 1F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                        }
                        {
                            rightWing.m_171599_("edit_cube_24", CubeListBuilder.m_171558_().m_171514_(0, 64).m_171481_(6F, -3F, 0F, 3F, 6F, 1F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                        }
                        {
                            PartDefinition rightWingTip = rightWing.m_171599_("wing_tip_1", CubeListBuilder.m_171558_(),PartPose.m_171423_(9f, -4f, 0f, -0f, 0.1f, -0.2999999f));
                            {
                                rightWingTip.m_171599_("edit_cube_25", CubeListBuilder.m_171558_().m_171514_(64, 64).m_171481_(0f, 0f, 0F, 7F, 2F, 1F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                            }
                            {
                                rightWingTip.m_171599_("edit_cube_26", CubeListBuilder.m_171558_().m_171514_(0, 64).m_171481_(0f, 2f, 0F, 5F, 4F, 1F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                            }
                        }
                    }
                    {
                        PartDefinition heart = body.m_171599_("heart", CubeListBuilder.m_171558_(),PartPose.m_171423_(0f, 5f, -3.2f, -0f, -0f, 0f));
                        heart.m_171599_("edit_cube_27", CubeListBuilder.m_171558_().m_171514_(0, 192).m_171481_(-1f, -1f, -0.5f, 2F, 2F, 1F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                    }
                    {
                        // The tail joint sits at y 11, inside the lower body cube from 9 to 13,
                        // and at z 3.5, just past that cube's back face at 2.5, with a first angle
                        // of 0.35. Its 8-deep cube runs from z 0 to 8.
                        PartDefinition tail = body.m_171599_("tail", CubeListBuilder.m_171558_(),PartPose.m_171423_(0f, 11f, 3.5f, 0.35f, -0f, 0f));
                        tail.m_171599_("edit_cube_28", CubeListBuilder.m_171558_().m_171514_(64, 64).m_171481_(-1.5F, 0F, 0F, 3F, 3F, 8F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                        // tail_tip is a child of tail at z 7, one unit before the tail cube ends
                        // at 8, so the two overlap. Because child poses compose with their
                        // parent's about the same axis here, its first angle of -0.2499999
                        // combines with tail's 0.35 for a net of about 0.1.
                        PartDefinition tailTip = tail.m_171599_("tail_tip", CubeListBuilder.m_171558_(),PartPose.m_171423_(0f, 1f, 7f, -0.2499999f, -0f, 0f));
                        tailTip.m_171599_("edit_cube_29", CubeListBuilder.m_171558_().m_171514_(0, 64).m_171481_(-2F, -1F, 0F, 4F, 3F, 5F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                    }
                }
                {
                    PartDefinition rightArm = root.m_171599_("right_arm", CubeListBuilder.m_171558_(),PartPose.m_171423_(-7f, 3f, 0f, -0f, -0f, 0f));
                    {
                        // Unlike in gargoyle, both arm cubes here are 4 wide and centred, from -2
                        // to 2, and each arm carries three 1-wide cubes at x -1.5, 0 and 1.5.
                        rightArm.m_171599_("edit_cube_30", CubeListBuilder.m_171558_().m_171514_(0, 64).m_171481_(-2F, -2F, -2F, 4F, 14F, 4F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                    }
                    {
                        rightArm.m_171599_("edit_cube_31", CubeListBuilder.m_171558_().m_171514_(64, 64).m_171481_(-1.5F, 10F, -3F, 1F, 3F, 2F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                    }
                    {
                        rightArm.m_171599_("edit_cube_32", CubeListBuilder.m_171558_().m_171514_(64, 64).m_171481_(0F, 10F, -3F, 1F, 3F, 2F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                    }
                    {
                        rightArm.m_171599_("edit_cube_33", CubeListBuilder.m_171558_().m_171514_(64, 64).m_171481_(1.5F, 10F, -3F, 1F, 3F, 2F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                    }
                    {
                        // The stone_plate joints are posed at zero, so they add no offset and only
                        // group the plate cubes under one named part. The plate cube is 6.4 wide
                        // from -3.2, reaching 1.2 past the arm cube on each x side, and covers y
                        // -3.2 to 1.3 over the arm's top.
                        PartDefinition rightArmPlate = rightArm.m_171599_("stone_plate_-1", CubeListBuilder.m_171558_(),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                        {
                            rightArmPlate.m_171599_("edit_cube_34", CubeListBuilder.m_171558_().m_171514_(0, 64).m_171481_(-3.2F, -3.2F, -3.2F, 6.4F, 4.5F, 6.4F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                        }
                        {
                            // edit_cube_35 rises from y -5 to -3 above the plate, which starts at
                            // -3.2, so the two overlap by 0.2.
                            rightArmPlate.m_171599_("edit_cube_35", CubeListBuilder.m_171558_().m_171514_(64, 64).m_171481_(-2F, -5F, -1F, 4F, 2F, 3F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                        }
                    }
                }
                {
                    PartDefinition leftArm = root.m_171599_("left_arm", CubeListBuilder.m_171558_(),PartPose.m_171423_(7f, 3f, 0f, -0f, -0f, 0f));
                    {
                        leftArm.m_171599_("edit_cube_36", CubeListBuilder.m_171558_().m_171514_(0, 64).m_171481_(-2F, -2F, -2F, 4F, 14F, 4F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                    }
                    {
                        leftArm.m_171599_("edit_cube_37", CubeListBuilder.m_171558_().m_171514_(64, 64).m_171481_(-1.5F, 10F, -3F, 1F, 3F, 2F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                    }
                    {
                        leftArm.m_171599_("edit_cube_38", CubeListBuilder.m_171558_().m_171514_(64, 64).m_171481_(0F, 10F, -3F, 1F, 3F, 2F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                    }
                    {
                        leftArm.m_171599_("edit_cube_39", CubeListBuilder.m_171558_().m_171514_(64, 64).m_171481_(1.5F, 10F, -3F, 1F, 3F, 2F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                    }
                    {
                        // Mirrors stone_plate_-1 exactly, because both arm cubes in this case are
                        // already centred on their joints.
                        PartDefinition leftArmPlate = leftArm.m_171599_("stone_plate_1", CubeListBuilder.m_171558_(),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                        {
                            leftArmPlate.m_171599_("edit_cube_40", CubeListBuilder.m_171558_().m_171514_(0, 64).m_171481_(-3.2F, -3.2F, -3.2F, 6.4F, 4.5F, 6.4F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                        }
                        {
                            leftArmPlate.m_171599_("edit_cube_41", CubeListBuilder.m_171558_().m_171514_(64, 64).m_171481_(-2F, -5F, -1F, 4F, 2F, 3F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                        }
                    }
                }
                {
                    PartDefinition rightLeg = root.m_171599_("right_leg", CubeListBuilder.m_171558_(),PartPose.m_171423_(-3f, 13f, 0f, -0f, -0f, 0f));
                    {
                        rightLeg.m_171599_("edit_cube_42", CubeListBuilder.m_171558_().m_171514_(0, 64).m_171481_(-2F, 0F, -2F, 4F, 10F, 4F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                    }
                    {
                        rightLeg.m_171599_("edit_cube_43", CubeListBuilder.m_171558_().m_171514_(64, 64).m_171481_(-2F, 8F, -4F, 4F, 3F, 6F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                    }
                }
                {
                    PartDefinition leftLeg = root.m_171599_("left_leg", CubeListBuilder.m_171558_(),PartPose.m_171423_(3f, 13f, 0f, -0f, -0f, 0f));
                    {
                        leftLeg.m_171599_("edit_cube_44", CubeListBuilder.m_171558_().m_171514_(0, 64).m_171481_(-2F, 0F, -2F, 4F, 10F, 4F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                    }
                    {
                        leftLeg.m_171599_("edit_cube_45", CubeListBuilder.m_171558_().m_171514_(64, 64).m_171481_(-2F, 8F, -4F, 4F, 3F, 6F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                    }
                }
            }
            // cave_bloodsucker reuses gargoyle's joint layout for wings and legs. It has no cube
            // on root, a single 13-tall body cube and both horns on the head, and many of its
            // cubes use pair (192, 0).
            case "cave_bloodsucker" -> {
                {
                    // The head joint has the same pose as in both gargoyles, but its 8-wide cube
                    // is larger than their 6-wide head, so with the joint at y -1 it spans y -9 to
                    // -1.
                    PartDefinition head = root.m_171599_("head", CubeListBuilder.m_171558_(),PartPose.m_171423_(0f, -1f, -2f, -0f, -0f, 0f));
                    {
                        head.m_171599_("edit_cube_1", CubeListBuilder.m_171558_().m_171514_(192, 0).m_171481_(-4F, -8F, -4F, 8F, 8F, 8F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                    }
                    {
                        head.m_171599_("edit_cube_2", CubeListBuilder.m_171558_().m_171514_(0, 192).m_171481_(-2.4F, -5F, -4.23F, 0.7F, 0.5F, 0.1F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                    }
                    {
                        head.m_171599_("edit_cube_3", CubeListBuilder.m_171558_().m_171514_(0, 192).m_171481_(1.6F, -5F, -4.23F, 0.7F, 0.5F, 0.1F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                    }
                    {
                        // Both horns are children of the head here. They are mirrored at x -3 and
                        // 3 with last angles -0.4 and 0.4, and each carries a centred 2 by 5 by 2
                        // cube.
                        PartDefinition horn___1 = head.m_171599_("horn-1", CubeListBuilder.m_171558_(),PartPose.m_171423_(-3f, -7f, 0f, -0f, -0f, -0.4f));
                        {
                            horn___1.m_171599_("edit_cube_4", CubeListBuilder.m_171558_().m_171514_(192, 0).m_171481_(-1f, -5f, -1f, 2F, 5F, 2F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                        }
                    }
                    {
                        PartDefinition horn1 = head.m_171599_("horn1", CubeListBuilder.m_171558_(),PartPose.m_171423_(3f, -7f, 0f, -0f, -0f, 0.4f));
                        {
                            horn1.m_171599_("edit_cube_5", CubeListBuilder.m_171558_().m_171514_(192, 0).m_171481_(-1f, -5f, -1f, 2F, 5F, 2F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                        }
                    }
                }
                {
                    PartDefinition body = root.m_171599_("body", CubeListBuilder.m_171558_(),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                    {
                        // The body cube spans x -4 to 4, y 0 to 13 and z -3 to 3, so the wing
                        // joints at z 3 sit on its back face.
                        body.m_171599_("edit_cube_6", CubeListBuilder.m_171558_().m_171514_(192, 0).m_171481_(-4F, 0F, -3F, 8F, 13F, 6F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                    }
                    {
                        PartDefinition leftWing = body.m_171599_("wing_-1", CubeListBuilder.m_171558_(),PartPose.m_171423_(-5f, 1f, 3f, -0f, -0.35f, 0.18f));
                        {
                            leftWing.m_171599_("edit_cube_7", CubeListBuilder.m_171558_().m_171514_(64, 64).m_171481_(-10F, -5F, 0F, 10F, 2F, 2F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                        }
                        {
                            leftWing.m_171599_("edit_cube_8", CubeListBuilder.m_171558_().m_171514_(192, 0).m_171481_(-3F, -3F, 0F, 3F, 12F, 1F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                        }
                        {
                            leftWing.m_171599_("edit_cube_9", CubeListBuilder.m_171558_().m_171514_(192, 0).m_171481_(-6F, -3F, 0F, 3F, 9F, 1F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                        }
                        {
                            leftWing.m_171599_("edit_cube_10", CubeListBuilder.m_171558_().m_171514_(192, 0).m_171481_(-9F, -3F, 0F, 3F, 6F, 1F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                        }
                        {
                            PartDefinition leftWingTip = leftWing.m_171599_("wing_tip_-1", CubeListBuilder.m_171558_(),PartPose.m_171423_(-9f, -4f, 0f, -0f, -0.1f, 0.2999999f));
                            {
                                leftWingTip.m_171599_("edit_cube_11", CubeListBuilder.m_171558_().m_171514_(64, 64).m_171481_(-7F, 0F, 0F, 7F, 2F, 1F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                            }
                            {
                                leftWingTip.m_171599_("edit_cube_12", CubeListBuilder.m_171558_().m_171514_(192, 0).m_171481_(-5F, 2F, 0F, 5F, 4F, 1F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                            }
                        }
                    }
                    {
                        PartDefinition rightWing = body.m_171599_("wing_1", CubeListBuilder.m_171558_(),PartPose.m_171423_(5f, 1f, 3f, -0f, 0.35f, -0.18f));
                        {
                            rightWing.m_171599_("edit_cube_13", CubeListBuilder.m_171558_().m_171514_(64, 64).m_171481_(0f, -5F, 0F, 10F, 2F, 2F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                        }
                        {
                            rightWing.m_171599_("edit_cube_14", CubeListBuilder.m_171558_().m_171514_(192, 0).m_171481_(0f, -3F, 0F, 3F, 12F, 1F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                        }
                        {
                            rightWing.m_171599_("edit_cube_15", CubeListBuilder.m_171558_().m_171514_(192, 0).m_171481_(3F, -3F, 0F, 3F, 9F, 1F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                        }
                        {
                            rightWing.m_171599_("edit_cube_16", CubeListBuilder.m_171558_().m_171514_(192, 0).m_171481_(6F, -3F, 0F, 3F, 6F, 1F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                        }
                        {
                            PartDefinition rightWingTip = rightWing.m_171599_("wing_tip_1", CubeListBuilder.m_171558_(),PartPose.m_171423_(9f, -4f, 0f, -0f, 0.1f, -0.2999999f));
                            {
                                rightWingTip.m_171599_("edit_cube_17", CubeListBuilder.m_171558_().m_171514_(64, 64).m_171481_(0f, 0f, 0F, 7F, 2F, 1F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                            }
                            {
                                rightWingTip.m_171599_("edit_cube_18", CubeListBuilder.m_171558_().m_171514_(192, 0).m_171481_(0f, 2f, 0F, 5F, 4F, 1F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                            }
                        }
                    }
                    // heart is added with no cubes and nothing attached, so it adds no geometry;
                    // it only gives this tree a part named heart at (0, 5, -3.2), as the two
                    // gargoyle trees have.
                    body.m_171599_("heart", CubeListBuilder.m_171558_(),PartPose.m_171423_(0f, 5f, -3.2f, -0f, -0f, 0f));
                }
                {
                    PartDefinition rightArm = root.m_171599_("right_arm", CubeListBuilder.m_171558_(),PartPose.m_171423_(-7f, 3f, 0f, -0f, -0f, 0f));
                    {
                        // The right main arm cube runs from x -1 to 2 and the left from -2 to 1,
                        // each 3 wide and mirrored. This case has two small cubes per arm instead
                        // of three.
                        rightArm.m_171599_("edit_cube_19", CubeListBuilder.m_171558_().m_171514_(193, 0).m_171481_(-1F, -2F, -2F, 3F, 14F, 4F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                    }
                    {
                        rightArm.m_171599_("edit_cube_20", CubeListBuilder.m_171558_().m_171514_(64, 64).m_171481_(0F, 10F, -3F, 1F, 3F, 2F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                    }
                    {
                        rightArm.m_171599_("edit_cube_21", CubeListBuilder.m_171558_().m_171514_(64, 64).m_171481_(1.5F, 10F, -3F, 1F, 3F, 2F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                    }
                }
                {
                    PartDefinition leftArm = root.m_171599_("left_arm", CubeListBuilder.m_171558_(),PartPose.m_171423_(7f, 3f, 0f, -0f, -0f, 0f));
                    {
                        leftArm.m_171599_("edit_cube_22", CubeListBuilder.m_171558_().m_171514_(193, 0).m_171481_(-2F, -2F, -2F, 3F, 14F, 4F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                    }
                    {
                        leftArm.m_171599_("edit_cube_23", CubeListBuilder.m_171558_().m_171514_(64, 64).m_171481_(-1.5F, 10F, -3F, 1F, 3F, 2F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                    }
                    {
                        leftArm.m_171599_("edit_cube_24", CubeListBuilder.m_171558_().m_171514_(64, 64).m_171481_(0F, 10F, -3F, 1F, 3F, 2F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                    }
                }
                {
                    PartDefinition rightLeg = root.m_171599_("right_leg", CubeListBuilder.m_171558_(),PartPose.m_171423_(-3f, 13f, 0f, -0f, -0f, 0f));
                    {
                        rightLeg.m_171599_("edit_cube_25", CubeListBuilder.m_171558_().m_171514_(192, 0).m_171481_(-2F, 0F, -2F, 4F, 10F, 4F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                    }
                    {
                        rightLeg.m_171599_("edit_cube_26", CubeListBuilder.m_171558_().m_171514_(64, 64).m_171481_(-2F, 8F, -4F, 4F, 3F, 6F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                    }
                }
                {
                    PartDefinition leftLeg = root.m_171599_("left_leg", CubeListBuilder.m_171558_(),PartPose.m_171423_(3f, 13f, 0f, -0f, -0f, 0f));
                    {
                        leftLeg.m_171599_("edit_cube_27", CubeListBuilder.m_171558_().m_171514_(192, 0).m_171481_(-2F, 0F, -2F, 4F, 10F, 4F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                    }
                    {
                        leftLeg.m_171599_("edit_cube_28", CubeListBuilder.m_171558_().m_171514_(64, 64).m_171481_(-2F, 8F, -4F, 4F, 3F, 6F),PartPose.m_171423_(0f, 0f, 0f, -0f, -0f, 0f));
                    }
                }
            }
            // deep_trader returns to the flat hunter layout and attaches children to head and
            // torso. It drops the hunters' 9-wide head cubes and the centred cube at z -4.4, and
            // adds two gills and four mouth parts.
            case "deep_trader" -> {
                // Kept in head because the gills and the four mouth parts attach to it. The base
                // cube uses pair (128, 64) and is followed by the same six small front cubes as
                // the hunter heads.
                PartDefinition head = root.m_171599_("head", CubeListBuilder.m_171558_().m_171514_(128, 64).m_171481_(-4F, -8F, -4F, 8F, 8F, 8F).m_171514_(192, 192).m_171481_(-2.8F, -5F, -4.06F, 1.6F, 0.55F, 0.15F).m_171514_(192, 192).m_171481_(-2.4F, -5F, -4.23F, 0.7F, 0.5F, 0.1F).m_171514_(192, 192).m_171481_(-2.8F, -5.75F, -4.1F, 1.6F, 0.45F, 0.2F).m_171514_(192, 192).m_171481_(1.2F, -5F, -4.06F, 1.6F, 0.55F, 0.15F).m_171514_(192, 192).m_171481_(1.6F, -5F, -4.23F, 0.7F, 0.5F, 0.1F).m_171514_(192, 192).m_171481_(1.2F, -5.75F, -4.1F, 1.6F, 0.45F, 0.2F), PartPose.m_171423_(0f, 0f, 0f, 0f, 0f, 0f));
                // The added (64, 128) strip covers x -2 to 2 at y 2 to 3, 0.5 in front of the
                // torso's front face.
                PartDefinition torso = root.m_171599_("body", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-4F, 0F, -2F, 8F, 12F, 4F).m_171514_(192, 128).m_171481_(-4.1F, 9F, -2.1F, 8.2F, 1.3F, 4.2F).m_171514_(0, 128).m_171481_(-0.75F, 9F, -2.4F, 1.5F, 1.5F, 0.5F).m_171514_(64, 0).m_171481_(-1.1F, 0.1F, -2.15F, 2.2F, 8F, 0.25F).m_171514_(64, 128).m_171481_(-2F, 2F, -2.5F, 4F, 1F, 0.6F), PartPose.m_171423_(0f, 0f, 0f, 0f, 0f, 0f));
                // Each lower arm cube is followed by a 2 by 3 by 1 cube from y 9 to 12 at z -3,
                // one unit in front of the arm. The right one runs x -2 to 0 and the left 0 to 2,
                // which with arm poses at -5 and 5 gives -7 to -5 and 5 to 7 in root space.
                root.m_171599_("right_arm", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-3F, -2F, -2F, 4F, 8F, 4F).m_171514_(128, 64).m_171481_(-3F, 6F, -2F, 4F, 4F, 4F).m_171514_(128, 64).m_171481_(-2F, 9F, -3F, 2F, 3F, 1F), PartPose.m_171423_(-5F, 2F, 0f, 0f, 0f, 0f));
                root.m_171599_("left_arm", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-1F, -2F, -2F, 4F, 8F, 4F).m_171514_(128, 64).m_171481_(-1F, 6F, -2F, 4F, 4F, 4F).m_171514_(128, 64).m_171481_(0F, 9F, -3F, 2F, 3F, 1F), PartPose.m_171423_(5F, 2F, 0f, 0f, 0f, 0f));
                root.m_171599_("right_leg", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-2F, 0F, -2F, 4F, 9F, 4F).m_171514_(0, 0).m_171481_(-2F, 8F, -2.2F, 4F, 4F, 4.4F), PartPose.m_171423_(-2F, 12F, 0f, 0f, 0f, 0f));
                root.m_171599_("left_leg", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-2F, 0F, -2F, 4F, 9F, 4F).m_171514_(0, 0).m_171481_(-2F, 8F, -2.2F, 4F, 4F, 4.4F), PartPose.m_171423_(2F, 12F, 0f, 0f, 0f, 0f));
                // The gills are posed on the head's side faces at x -4 and 4 and y -4, with last
                // angles -0.4 and 0.4. gill-1's cube runs from 0 to -3 and gill1's from 0 to 3, so
                // each points away from the head.
                head.m_171599_("gill-1", CubeListBuilder.m_171558_().m_171514_(192, 64).m_171481_(-3F, -2F, -1F, 3F, 5F, 1F), PartPose.m_171423_(-4F, -4F, 0f, 0f, 0f, -0.4f));
                head.m_171599_("gill1", CubeListBuilder.m_171558_().m_171514_(192, 64).m_171481_(0F, -2F, -1F, 3F, 5F, 1F), PartPose.m_171423_(4F, -4F, 0f, 0f, 0f, 0.4f));
                torso.m_171599_("coat_-1", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-2.2F, 0F, -2.3F, 4.4F, 9F, 4.6F), PartPose.m_171423_(-2F, 10F, 0f, 0f, 0f, -0.05f));
                torso.m_171599_("coat_1", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-2.2F, 0F, -2.3F, 4.4F, 9F, 4.6F), PartPose.m_171423_(2F, 10F, 0f, 0f, 0f, 0.05f));
                // The four mouth parts form a fan on the head's front face at z -4. Their x
                // offsets, -2.2, -0.7, 0.7 and 2.2, step by 1.5, and their last angles, -0.225,
                // -0.075, 0.075 and 0.225, step by 0.15, so the outer ones splay the most. All
                // four share a first angle of 0.2.
                PartDefinition mouth0 = head.m_171599_("mouth_0", CubeListBuilder.m_171558_().m_171514_(128, 64).m_171481_(-0.6F, 0F, -0.5F, 1.2F, 3F, 1F), PartPose.m_171423_(-2.2f, -1f, -4f, 0.2f, 0f, -0.225f));
                // Each tip is posed at y 3, the bottom of its parent's 3-tall cube, and adds a
                // first angle of 0.35 on top of the parent's 0.2, bending the chain further at
                // that point.
                mouth0.m_171599_("mouth_tip_0", CubeListBuilder.m_171558_().m_171514_(128, 64).m_171481_(-0.5F, 0F, -0.5F, 1F, 2F, 1F), PartPose.m_171423_(0f, 3f, 0f, 0.35f, 0f, 0f));
                PartDefinition mouth1 = head.m_171599_("mouth_1", CubeListBuilder.m_171558_().m_171514_(128, 64).m_171481_(-0.6F, 0F, -0.5F, 1.2F, 3F, 1F), PartPose.m_171423_(-0.7f, -1f, -4f, 0.2f, 0f, -0.075f));
                mouth1.m_171599_("mouth_tip_1", CubeListBuilder.m_171558_().m_171514_(128, 64).m_171481_(-0.5F, 0F, -0.5F, 1F, 2F, 1F), PartPose.m_171423_(0f, 3f, 0f, 0.35f, 0f, 0f));
                PartDefinition mouth2 = head.m_171599_("mouth_2", CubeListBuilder.m_171558_().m_171514_(128, 64).m_171481_(-0.6F, 0F, -0.5F, 1.2F, 3F, 1F), PartPose.m_171423_(0.7f, -1f, -4f, 0.2f, 0f, 0.075f));
                mouth2.m_171599_("mouth_tip_2", CubeListBuilder.m_171558_().m_171514_(128, 64).m_171481_(-0.5F, 0F, -0.5F, 1F, 2F, 1F), PartPose.m_171423_(0f, 3f, 0f, 0.35f, 0f, 0f));
                PartDefinition mouth3 = head.m_171599_("mouth_3", CubeListBuilder.m_171558_().m_171514_(128, 64).m_171481_(-0.6F, 0F, -0.5F, 1.2F, 3F, 1F), PartPose.m_171423_(2.2f, -1f, -4f, 0.2f, 0f, 0.225f));
                mouth3.m_171599_("mouth_tip_3", CubeListBuilder.m_171558_().m_171514_(128, 64).m_171481_(-0.5F, 0F, -0.5F, 1F, 2F, 1F), PartPose.m_171423_(0f, 3f, 0f, 0.35f, 0f, 0f));
            }
            // Same head, gills and mouth fan as deep_trader, but the body has no children, and the
            // main cubes of the body, arms and legs use pair (192, 64).
            case "drowned_stalker" -> {
                PartDefinition head = root.m_171599_("head", CubeListBuilder.m_171558_().m_171514_(128, 64).m_171481_(-4F, -8F, -4F, 8F, 8F, 8F).m_171514_(192, 192).m_171481_(-2.8F, -5F, -4.06F, 1.6F, 0.55F, 0.15F).m_171514_(192, 192).m_171481_(-2.4F, -5F, -4.23F, 0.7F, 0.5F, 0.1F).m_171514_(192, 192).m_171481_(-2.8F, -5.75F, -4.1F, 1.6F, 0.45F, 0.2F).m_171514_(192, 192).m_171481_(1.2F, -5F, -4.06F, 1.6F, 0.55F, 0.15F).m_171514_(192, 192).m_171481_(1.6F, -5F, -4.23F, 0.7F, 0.5F, 0.1F).m_171514_(192, 192).m_171481_(1.2F, -5.75F, -4.1F, 1.6F, 0.45F, 0.2F), PartPose.m_171423_(0f, 0f, 0f, 0f, 0f, 0f));
                // The body is not stored because nothing attaches to it. Its four added 1 by 2 by
                // 4 cubes start at y 0, 3, 6 and 9, leaving a one-unit gap between each, and run
                // from z 2, the torso's back face, to 6.
                root.m_171599_("body", CubeListBuilder.m_171558_().m_171514_(192, 64).m_171481_(-4F, 0F, -2F, 8F, 12F, 4F).m_171514_(192, 128).m_171481_(-4.1F, 9F, -2.1F, 8.2F, 1.3F, 4.2F).m_171514_(0, 128).m_171481_(-0.75F, 9F, -2.4F, 1.5F, 1.5F, 0.5F).m_171514_(192, 64).m_171481_(-0.5F, 0F, 2F, 1F, 2F, 4F).m_171514_(192, 64).m_171481_(-0.5F, 3F, 2F, 1F, 2F, 4F).m_171514_(192, 64).m_171481_(-0.5F, 6F, 2F, 1F, 2F, 4F).m_171514_(192, 64).m_171481_(-0.5F, 9F, 2F, 1F, 2F, 4F), PartPose.m_171423_(0f, 0f, 0f, 0f, 0f, 0f));
                root.m_171599_("right_arm", CubeListBuilder.m_171558_().m_171514_(192, 64).m_171481_(-3F, -2F, -2F, 4F, 8F, 4F).m_171514_(128, 64).m_171481_(-3F, 6F, -2F, 4F, 4F, 4F).m_171514_(128, 64).m_171481_(-2F, 9F, -3F, 2F, 3F, 1F), PartPose.m_171423_(-5F, 2F, 0f, 0f, 0f, 0f));
                root.m_171599_("left_arm", CubeListBuilder.m_171558_().m_171514_(192, 64).m_171481_(-1F, -2F, -2F, 4F, 8F, 4F).m_171514_(128, 64).m_171481_(-1F, 6F, -2F, 4F, 4F, 4F).m_171514_(128, 64).m_171481_(0F, 9F, -3F, 2F, 3F, 1F), PartPose.m_171423_(5F, 2F, 0f, 0f, 0f, 0f));
                root.m_171599_("right_leg", CubeListBuilder.m_171558_().m_171514_(192, 64).m_171481_(-2F, 0F, -2F, 4F, 9F, 4F).m_171514_(0, 0).m_171481_(-2F, 8F, -2.2F, 4F, 4F, 4.4F), PartPose.m_171423_(-2F, 12F, 0f, 0f, 0f, 0f));
                root.m_171599_("left_leg", CubeListBuilder.m_171558_().m_171514_(192, 64).m_171481_(-2F, 0F, -2F, 4F, 9F, 4F).m_171514_(0, 0).m_171481_(-2F, 8F, -2.2F, 4F, 4F, 4.4F), PartPose.m_171423_(2F, 12F, 0f, 0f, 0f, 0f));
                head.m_171599_("gill-1", CubeListBuilder.m_171558_().m_171514_(192, 64).m_171481_(-3F, -2F, -1F, 3F, 5F, 1F), PartPose.m_171423_(-4F, -4F, 0f, 0f, 0f, -0.4f));
                head.m_171599_("gill1", CubeListBuilder.m_171558_().m_171514_(192, 64).m_171481_(0F, -2F, -1F, 3F, 5F, 1F), PartPose.m_171423_(4F, -4F, 0f, 0f, 0f, 0.4f));
                PartDefinition mouth0 = head.m_171599_("mouth_0", CubeListBuilder.m_171558_().m_171514_(128, 64).m_171481_(-0.6F, 0F, -0.5F, 1.2F, 3F, 1F), PartPose.m_171423_(-2.2f, -1f, -4f, 0.2f, 0f, -0.225f));
                mouth0.m_171599_("mouth_tip_0", CubeListBuilder.m_171558_().m_171514_(128, 64).m_171481_(-0.5F, 0F, -0.5F, 1F, 2F, 1F), PartPose.m_171423_(0f, 3f, 0f, 0.35f, 0f, 0f));
                PartDefinition mouth1 = head.m_171599_("mouth_1", CubeListBuilder.m_171558_().m_171514_(128, 64).m_171481_(-0.6F, 0F, -0.5F, 1.2F, 3F, 1F), PartPose.m_171423_(-0.7f, -1f, -4f, 0.2f, 0f, -0.075f));
                mouth1.m_171599_("mouth_tip_1", CubeListBuilder.m_171558_().m_171514_(128, 64).m_171481_(-0.5F, 0F, -0.5F, 1F, 2F, 1F), PartPose.m_171423_(0f, 3f, 0f, 0.35f, 0f, 0f));
                PartDefinition mouth2 = head.m_171599_("mouth_2", CubeListBuilder.m_171558_().m_171514_(128, 64).m_171481_(-0.6F, 0F, -0.5F, 1.2F, 3F, 1F), PartPose.m_171423_(0.7f, -1f, -4f, 0.2f, 0f, 0.075f));
                mouth2.m_171599_("mouth_tip_2", CubeListBuilder.m_171558_().m_171514_(128, 64).m_171481_(-0.5F, 0F, -0.5F, 1F, 2F, 1F), PartPose.m_171423_(0f, 3f, 0f, 0.35f, 0f, 0f));
                PartDefinition mouth3 = head.m_171599_("mouth_3", CubeListBuilder.m_171558_().m_171514_(128, 64).m_171481_(-0.6F, 0F, -0.5F, 1.2F, 3F, 1F), PartPose.m_171423_(2.2f, -1f, -4f, 0.2f, 0f, 0.225f));
                mouth3.m_171599_("mouth_tip_3", CubeListBuilder.m_171558_().m_171514_(128, 64).m_171481_(-0.5F, 0F, -0.5F, 1F, 2F, 1F), PartPose.m_171423_(0f, 3f, 0f, 0.35f, 0f, 0f));
            }
            // deep_fish builds a small tree with body as its only root child. head, both fins and
            // tail hang from it, so a pose on body carries all of them.
            case "deep_fish" -> {
                // The body joint is posed at y 19, and its 6 by 6 by 12 cube spans z -6 to 6. A
                // 1-wide second cube from y -5 to -2 rises above the main cube's top at -3 and
                // overlaps it by 1.
                PartDefinition torso = root.m_171599_("body", CubeListBuilder.m_171558_().m_171514_(128, 64).m_171481_(-3F, -3F, -6F, 6F, 6F, 12F).m_171514_(192, 64).m_171481_(-0.5F, -5F, -2F, 1F, 3F, 6F), PartPose.m_171423_(0f, 19f, 0f, 0f, 0f, 0f));
                // head is attached to torso, not to root, and is posed at zero, so its 5 by 5 by 4
                // cube from z -9 to -5 overlaps the body cube's front end at -6 by one unit. Two
                // (128, 128) cubes and two (0, 0) cubes follow it at z -8, near its sides.
                torso.m_171599_("head", CubeListBuilder.m_171558_().m_171514_(192, 64).m_171481_(-2.5F, -2.5F, -9F, 5F, 5F, 4F).m_171514_(128, 128).m_171481_(-2.8F, -1.5F, -8F, 1F, 1.5F, 1.5F).m_171514_(0, 0).m_171481_(-3.3F, -1.2F, -8F, 0.4F, 1F, 1F).m_171514_(128, 128).m_171481_(2.2F, -1.5F, -8F, 1F, 1.5F, 1.5F).m_171514_(0, 0).m_171481_(2.7F, -1.2F, -8F, 0.4F, 1F, 1F), PartPose.m_171423_(0f, 0f, 0f, 0f, 0f, 0f));
                // The fins are mirrored: x offsets -2 and 2 with last angles -0.35 and 0.35, and
                // cubes extending 4 outward from each joint, toward negative x for fin_-1 and
                // positive x for fin_1.
                torso.m_171599_("fin_-1", CubeListBuilder.m_171558_().m_171514_(192, 64).m_171481_(-4F, 0F, 0F, 4F, 1F, 4F), PartPose.m_171423_(-2f, 1f, -1f, 0f, 0f, -0.35f));
                torso.m_171599_("fin_1", CubeListBuilder.m_171558_().m_171514_(192, 64).m_171481_(0F, 0F, 0F, 4F, 1F, 4F), PartPose.m_171423_(2f, 1f, -1f, 0f, 0f, 0.35f));
                // The tail joint sits at z 6, the body cube's back end (-6 + 12), and its 1-wide
                // cube spans y -4 to 4 and z 0 to 5 from there.
                torso.m_171599_("tail", CubeListBuilder.m_171558_().m_171514_(192, 64).m_171481_(-0.5F, -4F, 0F, 1F, 8F, 5F), PartPose.m_171423_(0f, 0f, 6f, 0f, 0f, 0f));
            }
            // abyss_tentacle is a chain: an empty body joint, then six segments, each a child of
            // the one before. Each segment's pose is therefore applied on top of all the poses
            // above it.
            case "abyss_tentacle" -> {
                // The empty body joint only supplies the offset y 24, which every segment below
                // inherits.
                PartDefinition body = root.m_171599_("body", CubeListBuilder.m_171558_(), PartPose.m_171423_(0f, 24f, 0f, 0f, 0f, 0f));
                // segment0 is the widest, 7 by 7 by 7 from y -7 to 0. The two small (128, 64)
                // cubes at y -2 and -5 start at z -3.8 with depth 0.6, so they straddle the front
                // face at -3.5. Each later segment keeps that 0.3 lead: -3.3 for the face at -3,
                // -2.8 for -2.5, and so on.
                PartDefinition segment0 = body.m_171599_("segment0", CubeListBuilder.m_171558_().m_171514_(192, 64).m_171481_(-3.5F, -7F, -3.5F, 7F, 7F, 7F).m_171514_(128, 64).m_171481_(-0.65F, -2F, -3.8F, 1.3F, 1.3F, 0.6F).m_171514_(128, 64).m_171481_(-0.65F, -5F, -3.8F, 1.3F, 1.3F, 0.6F), PartPose.m_171423_(0f, 0f, 0f, 0.12f, 0f, 0.07f));
                // Every later segment is posed at y -6 in its parent, while the parent's cube
                // reaches up to -7, so consecutive segments overlap by one unit. Each also repeats
                // the angles 0.12 and 0.07, and because these compose through the chain, the bend
                // grows toward segment5.
                PartDefinition segment1 = segment0.m_171599_("segment1", CubeListBuilder.m_171558_().m_171514_(192, 64).m_171481_(-3F, -7F, -3F, 6F, 7F, 6F).m_171514_(128, 64).m_171481_(-0.65F, -2F, -3.3F, 1.3F, 1.3F, 0.6F).m_171514_(128, 64).m_171481_(-0.65F, -5F, -3.3F, 1.3F, 1.3F, 0.6F), PartPose.m_171423_(0f, -6f, 0f, 0.12f, 0f, 0.07f));
                PartDefinition segment2 = segment1.m_171599_("segment2", CubeListBuilder.m_171558_().m_171514_(192, 64).m_171481_(-2.5F, -7F, -2.5F, 5F, 7F, 5F).m_171514_(128, 64).m_171481_(-0.65F, -2F, -2.8F, 1.3F, 1.3F, 0.6F).m_171514_(128, 64).m_171481_(-0.65F, -5F, -2.8F, 1.3F, 1.3F, 0.6F), PartPose.m_171423_(0f, -6f, 0f, 0.12f, 0f, 0.07f));
                PartDefinition segment3 = segment2.m_171599_("segment3", CubeListBuilder.m_171558_().m_171514_(192, 64).m_171481_(-2F, -7F, -2F, 4F, 7F, 4F).m_171514_(128, 64).m_171481_(-0.65F, -2F, -2.3F, 1.3F, 1.3F, 0.6F).m_171514_(128, 64).m_171481_(-0.65F, -5F, -2.3F, 1.3F, 1.3F, 0.6F), PartPose.m_171423_(0f, -6f, 0f, 0.12f, 0f, 0.07f));
                PartDefinition segment4 = segment3.m_171599_("segment4", CubeListBuilder.m_171558_().m_171514_(192, 64).m_171481_(-1.5F, -7F, -1.5F, 3F, 7F, 3F).m_171514_(128, 64).m_171481_(-0.65F, -2F, -1.8F, 1.3F, 1.3F, 0.6F).m_171514_(128, 64).m_171481_(-0.65F, -5F, -1.8F, 1.3F, 1.3F, 0.6F), PartPose.m_171423_(0f, -6f, 0f, 0.12f, 0f, 0.07f));
                // segment5 ends the chain at 2 by 7 by 2. Widths fall by one per segment, 7, 6, 5,
                // 4, 3 and 2, so the chain narrows evenly to its last part.
                segment4.m_171599_("segment5", CubeListBuilder.m_171558_().m_171514_(192, 64).m_171481_(-1F, -7F, -1F, 2F, 7F, 2F).m_171514_(128, 64).m_171481_(-0.65F, -2F, -1.3F, 1.3F, 1.3F, 0.6F).m_171514_(128, 64).m_171481_(-0.65F, -5F, -1.3F, 1.3F, 1.3F, 0.6F), PartPose.m_171423_(0f, -6f, 0f, 0.12f, 0f, 0.07f));
            }
            // Reached for any non-null id that matches no label; the message includes the id, and
            // no layer is returned.
            default -> throw new IllegalArgumentException("Unknown creature model: " + id);
        }
        // Wraps the filled mesh with the two sizes 256 and 256. Every m_171514_ pair used above
        // stays at or below 193, within those bounds.
        return LayerDefinition.m_171565_(mesh, 256, 256);
    }
}
