// Stand-in for the house-ad SDK: the aspect ratios an immersive campaign has creatives for.
package com.draviza.sdk.immersiveads;

public enum ImmersiveAdAspectRatioSize { Ratio16x9, Ratio4x3, Ratio1x1 }
