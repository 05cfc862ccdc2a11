/*
 * Sets the left leg's z rotation from OtherMod.leftLegZRot after HumanoidModel.setupAnim returns,
 * replacing the vanilla value; null leaves the leg as posed.
 */
package othermod.mixin;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import othermod.OtherMod;

@Mixin(value = HumanoidModel.class, priority = 1000)
public abstract class HumanoidModelMixin {
	@Inject(method = "setupAnim(Lnet/minecraft/client/renderer/entity/state/HumanoidRenderState;)V", at = @At("RETURN"))
	private void othermod$poseLeftLeg(HumanoidRenderState state, CallbackInfo ci) {
		// Casting through Object works because at runtime this is the HumanoidModel the mixin is
		// applied to.
		if (OtherMod.leftLegZRot != null) ((HumanoidModel<?>) (Object) this).leftLeg.zRot = OtherMod.leftLegZRot;
	}
}
