package traben.entity_model_features.models.parts;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;

/** Stand-in for EMF's copy of a vanilla part, under the part's name, with its children copied too. */
public class EMFModelPartVanilla extends ModelPart {
    final String name;

    public EMFModelPartVanilla(String name, ModelPart vanilla) {
        super(copyChildren(vanilla));
        this.name = name;
        setInitialPose(vanilla.getInitialPose());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, ModelPart> copyChildren(ModelPart vanilla) {
        try {
            Field children = ModelPart.class.getDeclaredField("children");
            children.setAccessible(true);
            Map<String, ModelPart> copies = new LinkedHashMap<>();
            ((Map<String, ModelPart>) children.get(vanilla)).forEach((name, child) ->
                    copies.put(name, new EMFModelPartVanilla(name, child)));
            return copies;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
