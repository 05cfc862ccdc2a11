package traben.entity_model_features.utils;

/** Stand-in for EMF's view of an entity; EMF's mixin gives every Entity this type. */
public interface EMFEntity {
}
