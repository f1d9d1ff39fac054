/*
 * A drinkable item stacked to 16 with a fixed use time of 32. When a player finishes drinking, the
 * holy variant calls Vampirism.cure, and the other one calls m_38707_(6, .6f) on the player only
 * while Vampirism.infected is true. The drink is then used up and an empty bottle is given back.
 */
package com.melnetia.vampiredagger;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

public class DrinkItem extends Item {
    private final boolean holy;
    public DrinkItem(boolean holy){ super(new Properties().m_41487_(16)); this.holy=holy; }

    @Override
    public int m_8105_(ItemStack s){ return 32; }
    @Override
    public UseAnim m_6164_(ItemStack s){ return UseAnim.DRINK; }
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level l, Player p, InteractionHand h){
        // Starts the drinking use through ItemUtils; the effects come later in m_5922_.
        return ItemUtils.m_150959_(l,p,h);
    }
    @Override
    public ItemStack m_5922_(ItemStack s, Level l, LivingEntity e){
        // Only players are handled. Any other entity gets the stack back unchanged, with no effect
        // and nothing used up.
        if(e instanceof Player p){
            // The effects run only where f_46443_ is false, but the stack change below runs on
            // both sides.
            if(!l.f_46443_){
                if(holy) Vampirism.cure(p);
                else if(Vampirism.infected(p)) p.m_36324_().m_38707_(6,.6f);
            }
            // When the f_35937_ ability flag is set, the drink is not used up and no bottle is
            // given.
            if(!p.m_150110_().f_35937_){
                s.m_41774_(1);
                // When the last drink is used, the bottle itself takes the stack's place.
                // Otherwise it goes into the inventory, or is dropped if the inventory refuses it.
                if(s.m_41619_()) return new ItemStack(Items.f_42590_);
                if(!p.m_150109_().m_36054_(new ItemStack(Items.f_42590_))) p.m_36176_(new ItemStack(Items.f_42590_),false);
            }
        }
        return s;
    }
}
