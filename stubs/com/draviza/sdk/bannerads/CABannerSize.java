// Stand-in for the house-ad SDK: the banner sizes a banner campaign has creatives for.
package com.draviza.sdk.bannerads;

public enum CABannerSize { Banner, LargeBanner, MediumRectangle }
