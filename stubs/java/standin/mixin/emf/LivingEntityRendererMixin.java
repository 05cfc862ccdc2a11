package standin.mixin.emf;

import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import traben.entity_model_features.EMFAnimationApi;
import traben.entity_model_features.EMFManager;

/** EMF stand-in's mixin: remembers which entity each render state was extracted from. */
@Mixin(LivingEntityRenderer.class)
public abstract class LivingEntityRendererMixin {
    @Inject(method = "extractRenderState", at = @At("HEAD"))
    private void emf$trackEntity(LivingEntity entity, LivingEntityRenderState state, float partialTick, CallbackInfo ci) {
        EMFManager.trackEntity(state, EMFAnimationApi.emfEntityOf(entity));
    }
}
