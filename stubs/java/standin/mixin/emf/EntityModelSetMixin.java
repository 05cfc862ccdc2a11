package standin.mixin.emf;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import traben.entity_model_features.EMFManager;

/** EMF stand-in's mixin: a layer a pack animates is baked into EMF parts. */
@Mixin(EntityModelSet.class)
public abstract class EntityModelSetMixin {
    @Inject(method = "bakeLayer", at = @At("RETURN"), cancellable = true)
    private void emf$injectRoot(ModelLayerLocation layer, CallbackInfoReturnable<ModelPart> cir) {
        cir.setReturnValue(EMFManager.injectIntoModelRootGetter(layer, cir.getReturnValue()));
    }
}
