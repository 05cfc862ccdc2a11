package traben.entity_model_features;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.Nullable;

import traben.entity_model_features.models.IEMFModel;
import traben.entity_model_features.utils.EMFEntity;

/**
 * Stand-in for EMF's public API: variables other mods register for packs to read, the entity
 * being animated, and the parts whose custom animations are paused for an entity.
 */
public final class EMFAnimationApi {
    private static final Map<String, BooleanSupplier> VARIABLES = new LinkedHashMap<>();
    private static final Map<EMFEntity, ModelPart[]> PAUSED = new HashMap<>();
    @Nullable
    private static EMFEntity currentEntity;

    private EMFAnimationApi() {
    }

    /** Registers {@code namespace:name}; the value is read each time a pack evaluates it. */
    public static void registerSingletonAnimationVariable(String namespace, String name, String explanation,
                                                          BooleanSupplier value) {
        VARIABLES.put(namespace + ":" + name, value);
    }

    public static Set<String> getRegisteredVariables() {
        return VARIABLES.keySet();
    }

    /** A registered variable's value for the current entity: 1 for true, 0 for false or unknown. */
    public static float variable(String name) {
        BooleanSupplier value = VARIABLES.get(name);
        return value != null && value.getAsBoolean() ? 1.0F : 0.0F;
    }

    @Nullable
    public static EMFEntity getCurrentEntity() {
        return currentEntity;
    }

    public static void setCurrentEntity(@Nullable EMFEntity entity) {
        currentEntity = entity;
    }

    public static boolean isModelAnimatedByEMF(Object model) {
        return model instanceof IEMFModel emfModel && emfModel.emf$getEMFRootModel() != null;
    }

    public static EMFEntity emfEntityOf(Entity entity) {
        return (EMFEntity) entity;
    }

    public static void pauseCustomAnimationsForThesePartsOfEntity(EMFEntity entity, ModelPart... parts) {
        PAUSED.put(entity, parts);
    }

    public static void resumeAllCustomAnimationsForEntity(EMFEntity entity) {
        PAUSED.remove(entity);
    }

    @Nullable
    public static ModelPart[] getPausedParts(@Nullable EMFEntity entity) {
        return PAUSED.get(entity);
    }
}
