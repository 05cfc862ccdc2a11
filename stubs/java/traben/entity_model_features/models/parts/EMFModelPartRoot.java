package traben.entity_model_features.models.parts;

import java.util.List;

import net.minecraft.client.model.geom.ModelPart;

import org.jetbrains.annotations.Nullable;

import traben.entity_model_features.models.animation.EMFAnimationHandler;

/** Stand-in for EMF's root of a model a pack animates: the copied part tree and the pack's compiled animation. */
public class EMFModelPartRoot extends EMFModelPartVanilla {
    private EMFAnimationHandler animationHandler;

    public EMFModelPartRoot(ModelPart vanillaRoot) {
        super("root", vanillaRoot);
    }

    /** Every copied vanilla part below the root. */
    public List<EMFModelPartVanilla> getAllVanillaPartsEMF() {
        return getAllParts().skip(1).filter(EMFModelPartVanilla.class::isInstance)
                .map(EMFModelPartVanilla.class::cast).toList();
    }

    @Nullable
    public EMFModelPartVanilla getVanillaPart(String name) {
        return getAllVanillaPartsEMF().stream().filter(part -> part.name.equals(name)).findFirst().orElse(null);
    }

    public EMFAnimationHandler getAnimationHandler() {
        return animationHandler;
    }

    public void setAnimationHandler(EMFAnimationHandler animationHandler) {
        this.animationHandler = animationHandler;
    }
}
