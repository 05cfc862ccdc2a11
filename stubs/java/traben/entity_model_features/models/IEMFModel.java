package traben.entity_model_features.models;

import traben.entity_model_features.models.parts.EMFModelPartRoot;

import org.jetbrains.annotations.Nullable;

/** Stand-in for EMF's view of a model; EMF's mixin gives every EntityModel this type. */
public interface IEMFModel {
    /** The root EMF baked for this model's layer, or {@code null} when no pack animates it. */
    @Nullable
    EMFModelPartRoot emf$getEMFRootModel();
}
