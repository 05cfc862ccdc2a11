package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.EntityModel;

/**
 * Stand-in for Minecraft's submit-node collector: keeps the models submitted during a frame and
 * draws them at its end, setting each model up again from its render state first.
 */
public class SubmitNodeCollector {
    private final List<ModelSubmit<?>> submits = new ArrayList<>();

    public <S> void submitModel(EntityModel<? super S> model, S state, PoseStack poseStack) {
        submits.add(new ModelSubmit<>(model, state, poseStack));
    }

    /** Draws every submitted model into a new buffer and returns it. */
    public VertexConsumer render() {
        VertexConsumer buffer = new VertexConsumer();
        for (ModelSubmit<?> submit : submits) {
            renderModel(submit, buffer);
        }
        submits.clear();
        return buffer;
    }

    private <S> void renderModel(ModelSubmit<S> submit, VertexConsumer buffer) {
        submit.model().setupAnim(submit.state());
        submit.model().renderToBuffer(submit.poseStack(), buffer);
    }

    public record ModelSubmit<S>(EntityModel<? super S> model, S state, PoseStack poseStack) {
    }
}
