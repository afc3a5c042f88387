/* Stand-in for the image viewer library's pull-down styles (see TouchTileImageView). */
package com.ixigua.touchtileimageview;

/** How a pulled-down image leaves. */
public enum am {
    TransitionAndScale
}
