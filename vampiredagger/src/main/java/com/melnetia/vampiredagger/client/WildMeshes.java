/*
 * Builds model layer definitions per creature id. Humanoid ids take the vanilla humanoid mesh plus
 * accessory boxes on a 64x64 texture. Every other id is assembled from boxes. For those, layer
 * installs a thread-local cursor, so box ignores the offsets it is given and packs each box into
 * its own region of a 128x128 atlas. The cursor must be cleared after the build, because box packs
 * whenever it is set.
 */
package com.melnetia.vampiredagger.client;

import java.util.Set;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/** Layer definitions for the simpler vanilla-style forms. Humanoids retain the vanilla texture mapping. */
public final class WildMeshes {
    /**
     * Ids in this set get the humanoid mesh; all others are built from packed boxes.
     */
    public static boolean humanoid(String id) { return Set.of("grave_collector","blind_bellringer","stone_watcher","lost_pilgrim","exiled_vampire","marsh_grabber","deep_shepherd").contains(id); }
    /**
     * Per-thread packing cursor: next free u, top v of the current row, and tallest box in that
     * row. While it is null, box keeps its given offsets.
     */
    private static final ThreadLocal<int[]> UV = new ThreadLocal<>();
    /** Texture size of the layer built for the given id. */
    public static int textureSize(String id) { return humanoid(id) ? 64 : 128; }
    private static PartDefinition box(PartDefinition p, String name, int u, int v, float x, float y, float z, int dx, int dy, int dz, float rx, float ry, float rz) {
        int[] m = UV.get();
        if (m != null) { // packs each box into its own region of a 128x128 atlas, row by row
            // A box's unwrapped faces span 2*(dx+dz) by dy+dz texels; e.g. the pale_deer body
            // 8x8x14 needs 44 by 22.
            int width = 2*(dx+dz), height = dy+dz;
            // Wraps to a new row below the row's tallest box, leaving a one-texel gap.
            if (m[0]+width > 128) { m[0]=0; m[1]+=m[2]+1; m[2]=0; }
            // Trace: after the deer body at (0,0) the cursor is u 45, so the 26-wide head lands at
            // (45,0) and the cursor moves to 72.
            u=m[0]; v=m[1]; m[0]+=width+1; m[2]=Math.max(m[2],height);
            // Only the bottom edge is checked; a layer that outgrows the atlas fails here rather
            // than overlapping UVs.
            if (v+height > 128) throw new IllegalStateException("UV atlas overflow: "+name);
        }
        return p.m_171599_(name, CubeListBuilder.m_171558_().m_171514_(u, v).m_171481_(x, y, z, dx, dy, dz), PartPose.m_171419_(rx, ry, rz));
    }
    public static LayerDefinition layer(String id) {
        // Clears any cursor left by a build that threw, so humanoid accessories keep their fixed
        // offsets.
        UV.remove();
        if (humanoid(id)) return humanoidLayer(id);
        UV.set(new int[]{0,0,0});
        MeshDefinition mesh = new MeshDefinition(); PartDefinition root = mesh.m_171576_();
        int tex = id.equals("pale_deer")||id.equals("ash_moth")||id.equals("leviathan") ? 64 : 32; int utex = id.equals("pale_fish")||id.equals("blind_eel") ? 64 : 32;
        switch (id) {
            case "pale_deer" -> { box(root,"body",18,20,-4,-4,-7,8,8,14,0,12,1); PartDefinition h=box(root,"head",0,0,-3,-6,-5,6,7,7,0,8,-6); box(h,"muzzle",0,20,-2,-1,-8,4,3,4,0,0,0); for(int s:new int[]{-1,1}){PartDefinition a=box(h,"antler"+s,40,0,-1,-10,-1,2,10,2,s*3,-5,0); box(a,"branch",48,0,s<0?-4.05F:1.05F,-1,-1,3,2,2,0,-6,0);} legs(root,2,12,3,3,12,-4,6); }
            case "ash_hound" -> { box(root,"body",18,14,-3,-3,-6,6,6,12,0,15,0); PartDefinition h=box(root,"head",0,0,-3,-3,-4,6,6,6,0,13,-6); box(h,"muzzle",0,16,-2,-1,-7,4,3,4,0,0,0); box(h,"ear_r",28,0,-1,-4,-1,2,4,2,-2,-2,0); box(h,"ear_l",28,0,-1,-4,-1,2,4,2,2,-2,0); legs(root,2,7,2,2,17,-4,5); box(root,"tail",44,0,-1,-1,0,2,2,9,0,14,6); }
            case "ash_moth" -> { box(root,"body",0,16,-2,-4,-2,4,8,4,0,16,0); PartDefinition h=box(root,"head",0,0,-3,-3,-2,6,5,4,0,10,0); for(int s:new int[]{-1,1}){box(h,"antenna"+s,26,0,0,-4,0,1,5,1,s*2,-2,-1); PartDefinition w=box(root,s<0?"right_wing":"left_wing",18,16,s<0?-9F:0F,-5,-.5F,9,10,1,s*2,14,0); box(w,"wing_tip",40,16,s<0?-5F:0F,-3,-.5F,5,7,1,s*9,1,0);} }
            case "pale_fish" -> { box(root,"body",0,0,-2,-3,-5,4,6,10,0,19,0); box(root,"head",0,16,-2,-2,-3,4,4,3,0,19,-5); box(root,"tail",16,16,-.5F,-3,0,1,6,5,0,19,5); box(root,"fin",24,0,-.5F,-3,-2,1,3,5,0,16,0); }
            case "blind_eel" -> { box(root,"head",0,0,-2,-2,-4,4,4,4,0,20,-8); box(root,"body",0,8,-2,-2,-5,4,4,10,0,20,-3); PartDefinition t=box(root,"tail",0,16,-1,-1,0,2,3,8,0,20,2); box(t,"tail_tip",18,20,-.5F,-1,0,1,2,5,0,0,8); }
            case "blood_leech" -> { box(root,"head",0,0,-2,-2,-3,4,3,3,0,23,-5); for(int i=0;i<5;i++) box(root,"body"+i,16,0,-2,-2,-1,4,3,3,0,23,-3+i*2); }
            case "shell_crawler" -> { box(root,"body",0,0,-4,-4,-5,8,5,10,0,22,0); box(root,"head",0,16,-2,-2,-3,4,3,3,0,22,-5); for(int i=0;i<3;i++) for(int s:new int[]{-1,1}) box(root,"leg"+i+"_"+s,32,18,s<0?-4F:0F,-1,-1,4,2,2,s*3,23,-3+i*3); }
            // Tentacles sit on a circle of radius 3.5 every 45 degrees; e.g. i 2 gives angle pi/2,
            // about x 0 and z 3.5.
            case "abyss_jelly" -> { box(root,"body",0,0,-5,-3,-5,10,6,10,0,10,0); for(int i=0;i<8;i++){double a=i*Math.PI/4; box(root,"tentacle"+i,42,0,-.5F,0,-.5F,1,10,1,(float)Math.cos(a)*3.5F,13,(float)Math.sin(a)*3.5F);} }
            case "leviathan" -> { box(root,"body",0,20,-5,-5,-12,10,10,24,0,13,0); PartDefinition h=box(root,"head",0,0,-5,-4,-7,10,8,8,0,12,-11); box(h,"jaw",36,0,-4,3,-6,8,2,7,0,0,0); PartDefinition t=box(root,"tail",0,48,-3,-3,0,6,6,16,0,13,12); box(t,"tail_tip",34,45,-.5F,-6,0,1,12,10,0,0,16); for(int s:new int[]{-1,1}) box(root,"fin"+s,38,17,s<0?-6F:0F,-.5F,-3,6,1,9,s*5,14,0); }
            // Unknown ids produce an empty 128x128 layer.
            default -> {}
        }
        // Clearing here stops later box calls from packing. The atlas size matches textureSize for
        // non-humanoid ids.
        UV.remove(); return LayerDefinition.m_171565_(mesh, 128, 128);
    }
    /**
     * Adds four legs centred on their pivots; side -1 names the right legs and zf the front ones.
     * For example, pale_deer puts right_front_leg at (-3,12,-4) and left_hind_leg at (3,12,6).
     */
    private static void legs(PartDefinition r,int dx,int dy,int dz,int x,int y,int zf,int zh){ for(int s:new int[]{-1,1})for(int z:new int[]{zf,zh}) box(r,(s<0?"right":"left")+(z==zf?"_front_leg":"_hind_leg"),0,32>dy+dz+16?16:0,-dx/2F,0,-dz/2F,dx,dy,dz,s*x,y,z); }
    /**
     * With the cursor cleared, accessories reuse fixed offsets of the 64x64 humanoid texture.
     * Arrow cases do not fall through.
     */
    private static LayerDefinition humanoidLayer(String id) { MeshDefinition m=HumanoidModel.m_170681_(CubeDeformation.f_171458_,0); PartDefinition r=m.m_171576_(); PartDefinition b=r.m_171597_("body"),h=r.m_171597_("head"); switch(id){case "grave_collector"->box(b,"satchel",20,20,-2,-2,0,4,5,2,4,8,2);case "blind_bellringer"->{box(h,"cowl",0,8,-4,-2,-3,8,2,3,0,-7,0);box(b,"bell",20,20,-2,-2,-1,4,4,2,0,10,-3);}case "stone_watcher"->{for(int s:new int[]{-1,1})box(b,"shoulder"+s,20,20,-2,-1,-2,4,3,4,s*5,1,0);}case "lost_pilgrim"->box(b,"backpack",20,20,-3,0,0,6,7,2,0,2,2);case "exiled_vampire"->{for(int s:new int[]{-1,1})box(b,"collar"+s,20,20,-1,-3,-1,2,4,2,s*3,0,1);}case "marsh_grabber"->{for(int s:new int[]{-1,1})box(h,"gill"+s,0,8,-.5F,-2,-1,1,4,2,s*4,-3,1);}case "deep_shepherd"->{for(int s:new int[]{-1,1})box(h,"tendril"+s,0,8,-.5F,0,-.5F,1,5,1,s*2,-1,-4);}} return LayerDefinition.m_171565_(m,64,64); }
    /**
     * Returns a fixed path fragment for each non-humanoid id; humanoid and unknown ids give an
     * empty string.
     */
    public static String template(String id) { return switch(id){case "pale_deer"->"goat/goat";case "ash_hound"->"wolf/wolf";case "ash_moth"->"bat";case "pale_fish"->"fish/cod";case "blind_eel"->"fish/salmon";case "blood_leech"->"silverfish";case "shell_crawler"->"endermite";case "abyss_jelly"->"squid/squid";case "leviathan"->"guardian";default->""; }; }
}
