/*
 * Client-only NeoForge entry point whose constructor does all wiring at load. It registers the
 * client config and its config screen, and tells ModdedArmPoses how to separate modded arm poses
 * from vanilla ones. It defers EMFCompat initialisation to client setup and clears the EMFCompat
 * cache when the player logs out of a server.
 */
package com.priraro.neoforge;

import com.priraro.compat.EMFCompat;
import com.priraro.config.PriraRoConfigSpec;
import com.priraro.player.ModdedArmPoses;

import net.minecraft.client.model.HumanoidModel;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;

/**
 * NeoForge 模组入口。
 *
 * <p>{@code dist = CLIENT}：该入口只在客户端加载。
 */
@Mod(value = "entity_player_compat", dist = Dist.CLIENT)
public final class NeoForgePriraRo {

    public NeoForgePriraRo(IEventBus modBus, ModContainer container) {
        container.registerConfig(ModConfig.Type.CLIENT, PriraRoConfigSpec.SPEC);
        container.registerExtensionPoint(IConfigScreenFactory.class, (IConfigScreenFactory) ConfigurationScreen::new);
        // 排在原版之后追加的手臂姿态视为模组姿态
        int vanillaArmPoses = HumanoidModel.ArmPose.getExtensionInfo().vanillaCount();
        // If vanillaCount is N, ordinals 0 to N-1 are vanilla and any pose with ordinal N or
        // higher counts as modded. The count is read once and captured by the lambda.
        ModdedArmPoses.install(pose -> pose.ordinal() >= vanillaArmPoses);
        modBus.addListener(FMLClientSetupEvent.class, event -> EMFCompat.init());
        // 退出服务器时清空缓存
        NeoForge.EVENT_BUS.addListener(ClientPlayerNetworkEvent.LoggingOut.class,
                event -> EMFCompat.clearCache());
    }
}
