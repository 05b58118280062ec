// Stand-in for Mojang's GlStateManager: only its blend factor names (class_4535 source, class_4534
// destination).
package com.mojang.blaze3d.platform;

public class GlStateManager {
    public enum class_4535 {
        ZERO, ONE, SRC_ALPHA, ONE_MINUS_SRC_ALPHA, DST_ALPHA, ONE_MINUS_DST_ALPHA
    }

    public enum class_4534 {
        ZERO, ONE, SRC_ALPHA, ONE_MINUS_SRC_ALPHA, DST_ALPHA, ONE_MINUS_DST_ALPHA
    }
}
