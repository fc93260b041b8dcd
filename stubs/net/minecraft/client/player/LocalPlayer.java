// Stand-in for Minecraft 1.21.1; not the game's code.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public class LocalPlayer {
    private final GameProfile profile;
    private Vec3 position = new Vec3(0.5, 64, 0.5);

    public LocalPlayer(GameProfile profile) {
        this.profile = profile;
    }

    public GameProfile getGameProfile() {
        return profile;
    }

    public Vec3 position() {
        return position;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(position);
    }

    public double getX() {
        return position.x();
    }

    public double getY() {
        return position.y();
    }

    public double getZ() {
        return position.z();
    }

    public float getYRot() {
        // Always 0 here; the game returns the player's yaw.
        return 0;
    }

    public float getXRot() {
        // Always 0, unlike the game's pitch.
        return 0;
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }
}
