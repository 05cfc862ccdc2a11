package standin.mixin.emf;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

import traben.entity_model_features.models.IEMFModel;
import traben.entity_model_features.models.parts.EMFModelPartRoot;

/** EMF stand-in's mixin: a model whose root EMF baked answers with that root. */
@Mixin(EntityModel.class)
public abstract class EntityModelMixin implements IEMFModel {
    @Shadow
    @Final
    protected ModelPart root;

    @Override
    public EMFModelPartRoot emf$getEMFRootModel() {
        return root instanceof EMFModelPartRoot emfRoot ? emfRoot : null;
    }
}
