package net.neoforged.fml.common.asm.enumextension;

/** Stand-in for FML's enum extension info: how many constants the enum declared before extension. */
public record ExtensionInfo(int vanillaCount) {
}
