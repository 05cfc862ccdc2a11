package traben.entity_model_features;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;

import org.jetbrains.annotations.Nullable;

import traben.entity_model_features.models.IEMFModel;
import traben.entity_model_features.models.animation.EMFAnimationHandler;
import traben.entity_model_features.models.parts.EMFModelPartRoot;
import traben.entity_model_features.utils.EMFEntity;

/**
 * Stand-in for EMF's manager: the loaded packs by model layer, the EMF parts baked for a layer a
 * pack animates, the entity each render state belongs to, and running a model's animation.
 */
public final class EMFManager {
    private static final Map<ModelLayerLocation, List<EMFAnimationHandler.AnimLineData>> PACKS = new HashMap<>();
    private static final Map<Object, EMFEntity> STATE_ENTITIES = new WeakHashMap<>();

    private EMFManager() {
    }

    /** Loads a pack's lines for a layer, as reading a resource pack does; models baked afterwards use it. */
    public static void loadPack(ModelLayerLocation layer, List<EMFAnimationHandler.AnimLineData> lines) {
        PACKS.put(layer, lines);
    }

    public static ModelPart injectIntoModelRootGetter(ModelLayerLocation layer, ModelPart vanillaRoot) {
        List<EMFAnimationHandler.AnimLineData> lines = PACKS.get(layer);
        if (lines == null) return vanillaRoot;
        EMFModelPartRoot root = new EMFModelPartRoot(vanillaRoot);
        root.setAnimationHandler(new EMFAnimationHandler(lines.stream().map(line -> line.bake(root)).toList()));
        return root;
    }

    public static void trackEntity(Object renderState, EMFEntity entity) {
        STATE_ENTITIES.put(renderState, entity);
    }

    /** Animates the model for the entity its render state belongs to, with that entity's paused parts. */
    public static void animate(Object model, Object renderState) {
        EMFModelPartRoot root = model instanceof IEMFModel emfModel ? emfModel.emf$getEMFRootModel() : null;
        if (root == null) return;
        @Nullable EMFEntity entity = STATE_ENTITIES.get(renderState);
        EMFAnimationApi.setCurrentEntity(entity);
        root.getAnimationHandler().animate(EMFAnimationApi.getPausedParts(entity));
    }
}
