/* Stand-in for the image viewer library's viewer handle (see TouchTileImageView). */
package com.ixigua.touchtileimageview;

/** A viewer kept between screens. */
public class aq {
}
