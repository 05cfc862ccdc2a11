package net.minecraft.client.model;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.util.Mth;
import net.neoforged.fml.common.asm.enumextension.ExtensionInfo;

/** Stand-in for Minecraft's HumanoidModel: the vanilla pose from head angles, walking and arm poses. */
public class HumanoidModel<T extends HumanoidRenderState> extends EntityModel<T> {
    public final ModelPart head;
    public final ModelPart hat;
    public final ModelPart body;
    public final ModelPart rightArm;
    public final ModelPart leftArm;
    public final ModelPart rightLeg;
    public final ModelPart leftLeg;

    public HumanoidModel(ModelPart root) {
        super(root);
        head = root.getChild("head");
        hat = head.getChild("hat");
        body = root.getChild("body");
        rightArm = root.getChild("right_arm");
        leftArm = root.getChild("left_arm");
        rightLeg = root.getChild("right_leg");
        leftLeg = root.getChild("left_leg");
    }

    /** The parts by name; each entry's children map may be filled by a subclass's mesh. */
    protected static Map<String, Map<String, ModelPart>> createMesh(Map<String, ModelPart> rootChildren) {
        Map<String, Map<String, ModelPart>> childrenOf = new HashMap<>();
        PartPose[] poses = {PartPose.ZERO, PartPose.ZERO, PartPose.offset(-5.0F, 2.0F, 0.0F),
                PartPose.offset(5.0F, 2.0F, 0.0F), PartPose.offset(-1.9F, 12.0F, 0.0F), PartPose.offset(1.9F, 12.0F, 0.0F)};
        String[] names = {"head", "body", "right_arm", "left_arm", "right_leg", "left_leg"};
        for (int i = 0; i < names.length; i++) {
            Map<String, ModelPart> children = new HashMap<>();
            childrenOf.put(names[i], children);
            rootChildren.put(names[i], part(children, poses[i]));
        }
        childrenOf.get("head").put("hat", part(new HashMap<>(), PartPose.ZERO));
        return childrenOf;
    }

    protected static ModelPart part(Map<String, ModelPart> children, PartPose pose) {
        ModelPart part = new ModelPart(children);
        part.setInitialPose(pose);
        return part;
    }

    @Override
    public void setupAnim(T state) {
        // Only the head, the walking swing and held-arm poses are set; Minecraft's model also
        // handles crouching, riding, swimming, the attack swing and the idle arm bob.
        super.setupAnim(state);
        head.yRot = state.yRot * Mth.DEG_TO_RAD;
        head.xRot = state.xRot * Mth.DEG_TO_RAD;
        float swing = state.walkAnimationPos * 0.6662F;
        float speed = state.walkAnimationSpeed;
        rightArm.xRot = (float) Math.cos(swing + Math.PI) * speed;
        leftArm.xRot = (float) Math.cos(swing) * speed;
        rightLeg.xRot = (float) Math.cos(swing) * 1.4F * speed;
        leftLeg.xRot = (float) Math.cos(swing + Math.PI) * 1.4F * speed;
        poseArm(rightArm, state.rightArmPose);
        poseArm(leftArm, state.leftArmPose);
    }

    private void poseArm(ModelPart arm, ArmPose pose) {
        switch (pose) {
            case EMPTY -> { }
            case ITEM -> arm.xRot = arm.xRot * 0.5F - (float) Math.PI / 10.0F;
            // Only this arm turns to the head's angles; for a bow Minecraft poses both arms with
            // small yaw offsets, and a crossbow hold has its own animation.
            case BOW_AND_ARROW, CROSSBOW_HOLD -> {
                arm.xRot = head.xRot - (float) Math.PI / 2.0F;
                arm.yRot = head.yRot;
            }
            // What the other mod's pose transformer does with its arm.
            case CARRYING -> arm.xRot = -1.2F;
        }
    }

    public enum ArmPose {
        EMPTY(false),
        ITEM(false),
        BOW_AND_ARROW(true),
        CROSSBOW_HOLD(true),
        /** Stands for a pose another mod adds through NeoForge's enum extension. */
        CARRYING(true);

        private final boolean twoHanded;

        ArmPose(boolean twoHanded) {
            this.twoHanded = twoHanded;
        }

        public boolean isTwoHanded() {
            return twoHanded;
        }

        public static ExtensionInfo getExtensionInfo() {
            return new ExtensionInfo(CARRYING.ordinal());
        }
    }
}
