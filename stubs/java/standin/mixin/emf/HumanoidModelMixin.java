package standin.mixin.emf;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import traben.entity_model_features.EMFManager;

/** EMF stand-in's mixin: the pack animates after the vanilla pose and other mods' poses. */
@Mixin(value = HumanoidModel.class, priority = 1500)
public abstract class HumanoidModelMixin {
    @Inject(method = "setupAnim(Lnet/minecraft/client/renderer/entity/state/HumanoidRenderState;)V", at = @At("RETURN"))
    private void emf$animate(HumanoidRenderState state, CallbackInfo ci) {
        EMFManager.animate(this, state);
    }
}
