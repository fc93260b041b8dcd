// Stand-in for Mojang's authlib; not its code.
package com.mojang.authlib;

public record GameProfile(String getName) {}
