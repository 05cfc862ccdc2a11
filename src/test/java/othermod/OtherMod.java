package othermod;

/** A test mod that poses the player's left leg after the vanilla pose, while its pose is set. */
public final class OtherMod {
	public static Float leftLegZRot;

	private OtherMod() {
	}
}
