package net.minecraft.client.model.player;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;

/** Stand-in for Minecraft's PlayerModel: the humanoid model with jacket, sleeves and pants as children. */
public class PlayerModel extends HumanoidModel<AvatarRenderState> {
    public final ModelPart jacket;
    public final ModelPart leftSleeve;
    public final ModelPart rightSleeve;
    public final ModelPart leftPants;
    public final ModelPart rightPants;

    public PlayerModel(ModelPart root) {
        super(root);
        jacket = body.getChild("jacket");
        leftSleeve = leftArm.getChild("left_sleeve");
        rightSleeve = rightArm.getChild("right_sleeve");
        leftPants = leftLeg.getChild("left_pants");
        rightPants = rightLeg.getChild("right_pants");
    }

    public static ModelPart createMesh() {
        Map<String, ModelPart> rootChildren = new HashMap<>();
        Map<String, Map<String, ModelPart>> childrenOf = HumanoidModel.createMesh(rootChildren);
        String[][] layers = {{"body", "jacket"}, {"left_arm", "left_sleeve"}, {"right_arm", "right_sleeve"},
                {"left_leg", "left_pants"}, {"right_leg", "right_pants"}};
        for (String[] layer : layers) {
            childrenOf.get(layer[0]).put(layer[1], part(new HashMap<>(), PartPose.ZERO));
        }
        return part(rootChildren, PartPose.ZERO);
    }

    /** The player's own setup, which mods hook into after the humanoid one. */
    @Override
    public void setupAnim(AvatarRenderState state) {
        // Passes straight to the humanoid setup; Minecraft's PlayerModel also shows or hides the
        // hat, jacket, sleeves and pants from the player's skin settings.
        super.setupAnim(state);
    }
}
