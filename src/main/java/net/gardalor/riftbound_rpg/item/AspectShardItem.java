/*
 * Implements a consumable shard item. Right-clicking on the server with a stack of at least four
 * shards removes four of them and gives the player one aspect item, picked at random from a pool
 * of three. If the inventory can't take it, the item is dropped instead. With fewer than four
 * shards the player gets a warning message and nothing is consumed. The tooltip shows the usage
 * line only while Shift is held, and otherwise shows a hint to hold Shift.
 */
package net.gardalor.riftbound_rpg.item;

import java.util.List;
import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

   public class AspectShardItem extends Item {
       public AspectShardItem(Properties properties) {
           super(properties);
       }
       @Override
       public void m_7373_(ItemStack stack, @Nullable Level world, List<Component> tooltip, TooltipFlag flag) {
           if (Screen.m_96638_()) {
               tooltip.add(Component.m_237113_("§7Right-click to consume 4 Aspect Shards and create a random Aspect Stone"));
           } else {
               tooltip.add(Component.m_237113_("§eHold §6[Shift]§e for usage"));
           }
       }
       @Override
       public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
           ItemStack itemstack = player.m_21120_(hand);
           // The exchange runs only on the server side, so the stack is shrunk and rewarded once;
           // the client falls through to the pass result at the end.
           if (!level.f_46443_) {
               if (itemstack.m_41613_() >= 4) {
                   // Shards are removed before the reward is built, so a stack of 5 is left with 1
                   // and a stack of exactly 4 is emptied.
                   itemstack.m_41774_(4);
                   ItemStack[] pool = {
                           new ItemStack(ModItems.ASPECT_OF_CARNAGE.get()),
                           new ItemStack(ModItems.ASPECT_OF_BLOOM.get()),
                           new ItemStack(ModItems.ASPECT_OF_THE_TIDE.get())
                   };
                   Random random = new Random();
                   // Each of the three pool entries has an equal chance, since nextInt(3) returns
                   // 0, 1 or 2.
                   ItemStack reward = pool[random.nextInt(pool.length)].m_41777_();
                   if (!player.m_150109_().m_36054_(reward)) {
                       // When the inventory has no room for the reward, it is dropped into the
                       // world rather than lost.
                       player.m_36176_(reward, false);
                   }
                   return InteractionResultHolder.m_19092_(itemstack, level.m_5776_());
               } else {
                   player.m_5661_(Component.m_237113_("§cYou need at least 4 Aspect Shards!"), true);
               }
           }
           return InteractionResultHolder.m_19098_(itemstack);
       }
   }
